package com.meldelix.gems;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Which app this build is, and access to its bundled assets. */
public final class AppInfo {
    /** The apps built from this code; this build is the Gems app for the Google Play store. */
    public enum App {
        GEMS("gems", "googleplay");

        private final String name;
        private final String sku;

        App(String name, String sku) {
            this.name = name;
            this.sku = sku;
        }

        /** The qualifier of this build that the server's Client-Version header names. */
        public String getAppSkuQualifierString() {
            return name + "_" + sku;
        }
    }

    private AppInfo() {
    }

    public static App getApp() {
        return App.GEMS;
    }

    public static App getAppInfo(App app) {
        return app;
    }

    /** Reads an asset whole; null when it is not there. */
    public static byte[] readAssetBytes(Context context, String assetPath) {
        try (InputStream in = context.getAssets().open(assetPath)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }
}
