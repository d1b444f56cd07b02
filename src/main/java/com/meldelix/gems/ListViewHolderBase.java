package com.meldelix.gems;

import android.view.View;
import android.widget.ImageView;

import com.meldelix.gems.googleplay.R;
import com.meldelix.wfframework.ui.widget.TextView;

/** The views of one cell of a request list: checkbox, texts, and the "asks you" mark. */
public class ListViewHolderBase {
    final ListAdapterBase adapter;
    public final ImageView checkboxView;
    public final TextView giftTextView;
    public final TextView senderTextView;
    public final View requestedView;

    public ListViewHolderBase(ListAdapterBase adapter, View view) {
        this.adapter = adapter;
        checkboxView = (ImageView) view.findViewById(R.id.gift_checkbox);
        giftTextView = (TextView) view.findViewById(R.id.gift_text);
        senderTextView = (TextView) view.findViewById(R.id.gift_sender);
        requestedView = view.findViewById(R.id.gift_requested);
    }
}
