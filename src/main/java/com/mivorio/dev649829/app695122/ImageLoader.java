/*
 * Serves decoded asset images through one shared instance. A hit in the LRU memory cache returns
 * at once. A miss queues a decode on a single background thread, stores the result in the cache
 * and posts it to the main thread. There the request sets it only on a view still tagged for that
 * path. The executor has one thread, so decodes run one after another in the order they were asked
 * for.
 */
package com.mivorio.dev649829.app695122;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes asset images off the main thread and keeps them in a memory cache.
 */
public class ImageLoader {

    /**
     * Shared by every caller and created lazily under the class lock in getInstance.
     */
    private static ImageLoader instance;

    private final Resources resources;
    private final LruCache<String, BitmapDrawable> cache;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageLoader(Context context) {
        // Takes the application context's resources, so the shared instance holds no reference to
        // the caller's activity context.
        resources = context.getApplicationContext().getResources();
        // An eighth of the heap, counted in kilobytes.
        cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                // Sizes are in kilobytes to match the limit: a 640x480 bitmap at 4 bytes a pixel
                // counts 640 * 480 * 4 / 1024 = 1200.
                return value.getBitmap().getByteCount() / 1024;
            }
        };
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context);
        }
        return instance;
    }

    /**
     * Returns the cached image at once; else returns null, decodes the image in the background and
     * hands it to the request on the main thread.
     */
    public BitmapDrawable loadDrawable(final String assetPath, final ImageLoadRequest request) {
        BitmapDrawable cached = cache.get(assetPath);
        if (cached != null) {
            return cached;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final BitmapDrawable drawable = decode(assetPath);
                // A failed decode is neither cached nor delivered, so the next request for the
                // same path tries again.
                if (drawable != null) {
                    cache.put(assetPath, drawable);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            request.deliver(drawable);
                        }
                    });
                }
            }
        });
        return null;
    }

    private BitmapDrawable decode(String assetPath) {
        try (InputStream in = resources.getAssets().open(assetPath)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            return bitmap == null ? null : new BitmapDrawable(resources, bitmap);
        } catch (IOException e) {
            Log.w("ImageLoader", "Unable to read " + assetPath, e);
            return null;
        }
    }
}
