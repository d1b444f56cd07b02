package com.meldelix.gems;

/** The events of a rich-media (ORMMA) ad's page. */
public interface OrmmaViewListener {
    boolean onResizeClosed();

    boolean onResize();

    boolean onClosed();

    boolean onExpanded();

    void onUrlCalled(String url);

    void onFinishedLoading();

    void onBillableEvent();

    void onOpenScreen();

    void onClick();
}
