package com.meldelix.gems;

/** A row of the game list: its kind, layout and background, and for a section header its section. */
public class ListItem {
    public final ListFeature feature;
    public final int layoutRes;
    public final int titleRes;
    public ListItemType itemType;
    public int backgroundRes;
    public SectionData section;

    public ListItem(ListFeature feature, int layoutRes, int titleRes) {
        this.feature = feature;
        this.layoutRes = layoutRes;
        this.titleRes = titleRes;
    }
}
