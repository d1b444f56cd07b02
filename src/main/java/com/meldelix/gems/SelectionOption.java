package com.meldelix.gems;

import android.content.Context;
import android.view.View;

/**
 * A container for a gift selection option in the custom UI.
 */
public class SelectionOption {
    private static final int[] TIERS_DEFAULT = { 1, 10, 20 };
    private static final int[] TIERS_ALT = { 3, 10, 20 };

    private boolean selected = false;
    private String label = null;
    private String subtitle = null;

    /**
     * Return true if this option can currently be selected in the UI.
     * Subclasses should overload this.
     */
    public boolean isAvailable() {
        // The default is unavailable, so an option that overrides nothing is neither selectable
        // nor shown.
        return false;
    }

    /**
     * Return the string that describes this option in the UI.
     * Subclasses should overload this.
     */
    public String getDescription(Context ctx) {
        return "";
    }

    /**
     * Create the visual representation of the object for the UI.
     * Subclasses should overload this.
     */
    public View createView(Context ctx) {
        // The default builds no view. Callers get null unless a subclass builds one.
        return null;
    }

    /**
     * Return true if we want to show this row in the UI.
     *
     * Defaults to isAvailable(); overload this to determine whether or not your option should show.
     */
    public boolean isShown() {
        // Overriding isAvailable alone also controls whether the row is shown.
        return isAvailable();
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
