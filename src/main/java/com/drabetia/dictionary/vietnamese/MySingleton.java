/*
 * Lazily creates one Volley queue, built on the application context so it never holds an activity,
 * and an ImageLoader over it whose cache keeps bitmaps by URL in memory.
 */
package com.drabetia.dictionary.vietnamese;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley request queue and the image loader that NetworkImageViews use.
 */
public class MySingleton {

    private static MySingleton instance;
    private final ImageLoader imageLoader;

    private MySingleton(Context context) {
        RequestQueue requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
            // With no sizeOf override the LruCache counts entries, so at most 20 bitmaps stay and
            // the least recently used one is dropped first.
            private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);

            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    /**
     * Synchronized so two threads asking at once cannot build two queues; the context of later
     * calls is ignored.
     */
    public static synchronized MySingleton getInstance(Context context) {
        if (instance == null) {
            instance = new MySingleton(context);
        }
        return instance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
