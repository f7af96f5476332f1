/*
 * Creates one Volley queue and one ImageLoader on the first getInstance call and hands the same
 * pair to every later caller. The loader asks the in-memory cache for a bitmap before going to the
 * network and stores each loaded bitmap there, so screens such as ImageActivity reuse recent
 * images.
 */
package com.apps.articles;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.mobilesoft.MeteoMaroc;

/**
 * The app's one Volley request queue, with an image loader that keeps recent images in memory.
 */
public class RequestManager {

    private static RequestManager instance;

    private final RequestQueue requestQueue;

    private final ImageLoader imageLoader;

    private RequestManager() {
        // Needs the context that MeteoMaroc sets in its onCreate, so getInstance must not run
        // before the application has been created.
        requestQueue = Volley.newRequestQueue(MeteoMaroc.getAppContext());
        imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
            // LruCache's default sizeOf counts each entry as 1, so 20 means twenty bitmaps
            // whatever their byte size. Keys are the strings ImageLoader passes in.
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
     * Synchronized so that two threads calling at once cannot each build their own queue.
     */
    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
