package com.meldelix.gems;

import android.view.View;

import com.meldelix.gems.googleplay.R;
import com.meldelix.wfframework.ui.general.SectionHeader;

/**
 * The views of a section header: the header itself (shown expanded), the collapsed arrow, and the
 * summary that stands in for the section's games while it is collapsed.
 */
public class SectionViewHolder {
    public final SectionHeader header;
    public final View expandedView;
    public final View collapsedIndicator;
    public final View itemsContainer;

    SectionViewHolder(View view) {
        header = (SectionHeader) view.findViewById(R.id.section_header);
        expandedView = header;
        collapsedIndicator = view.findViewById(R.id.section_collapsed_indicator);
        itemsContainer = view.findViewById(R.id.section_items_summary);
    }
}
