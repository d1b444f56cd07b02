package com.meldelix.wfframework.ui.general;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldelix.gems.googleplay.R;

/** The header of a section of a list: its title and the image of the tab it hangs from. */
public class SectionHeader extends LinearLayout {
    public SectionHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitle(CharSequence title) {
        ((TextView) findViewById(R.id.section_header_title)).setText(title);
    }

    public void setTabImageResource(int resId) {
        ((ImageView) findViewById(R.id.section_header_tab)).setImageResource(resId);
    }
}
