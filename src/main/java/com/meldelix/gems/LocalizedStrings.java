package com.meldelix.gems;

import android.content.Context;

/** Strings looked up by resource name, for names that come from the server. */
public final class LocalizedStrings {
    private LocalizedStrings() {
    }

    /** The string resource of that name, or the fallback when there is none. */
    public static String getString(Context context, String resourceName, String fallback) {
        int id = context.getResources().getIdentifier(resourceName, "string", context.getPackageName());
        return id != 0 ? context.getString(id) : fallback;
    }
}
