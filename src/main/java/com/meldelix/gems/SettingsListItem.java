package com.meldelix.gems;

/**
 * One row of a settings list (type 1 is a plain row, the only kind): its id, which
 * {@code SettingsFragment.onMenuItemSelected} gets, its title, description and icon.
 */
public class SettingsListItem {
    private final int id;
    private final int titleResId;
    private final int descriptionResId;
    private final int iconResId;

    public SettingsListItem(SettingsListBase owner, int type, int id, int titleResId,
            int descriptionResId, int iconResId) {
        this.id = id;
        this.titleResId = titleResId;
        this.descriptionResId = descriptionResId;
        this.iconResId = iconResId;
    }

    public int getId() {
        return id;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public int getDescriptionResId() {
        return descriptionResId;
    }

    public int getIconResId() {
        return iconResId;
    }
}
