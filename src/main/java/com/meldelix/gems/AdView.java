/*
 * Interface for an ad's view; OrmmaListener calls attachView with the layout once loading
 * finishes.
 */
package com.meldelix.gems;

import android.view.View;

public interface AdView {

    void setAnimationType(String type);

    boolean isVisible();

    View getView();

    void attachView(View view);

    void onRefreshTimeout();

}
