package com.meldelix.gems;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.InputStream;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Pictures from URLs, kept in memory. {@link #getBitmap} answers at once: the picture when it is
 * loaded, else null while it loads in the background for a later call.
 */
public class ImageLoader {
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(32);
    private final Set<String> loading = new HashSet<String>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public synchronized Bitmap getBitmap(final String url) {
        if (url == null) {
            return null;
        }
        Bitmap bitmap = cache.get(url);
        if (bitmap == null && loading.add(url)) {
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    load(url);
                }
            });
        }
        return bitmap;
    }

    private void load(String url) {
        Bitmap bitmap = null;
        try (InputStream in = new URL(url).openStream()) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            // not loaded: the caller keeps its placeholder
        }
        synchronized (this) {
            if (bitmap != null) {
                cache.put(url, bitmap);
            }
            loading.remove(url);
        }
    }
}
