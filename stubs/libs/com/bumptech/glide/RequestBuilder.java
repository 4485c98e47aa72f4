// Stand-in for Glide's request builder: decodes a file path off the main thread and hands the Bitmap to the target.
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;

public final class RequestBuilder<T> {
    private boolean skipMemoryCache;
    private DiskCacheStrategy diskCacheStrategy;
    private String model;

    /** Skip the memory cache (kept; there is no cache). */
    public RequestBuilder<T> skipMemoryCache(boolean skip) {
        skipMemoryCache = skip;
        return this;
    }

    public RequestBuilder<T> diskCacheStrategy(DiskCacheStrategy strategy) {
        diskCacheStrategy = strategy;
        return this;
    }

    public RequestBuilder<T> load(String path) {
        model = path;
        return this;
    }

    /** Decodes the file on a worker thread; the result or the failure reaches the target on the main thread. */
    @SuppressWarnings("unchecked")
    public void into(CustomTarget<T> target) {
        String path = model != null && model.startsWith("file:") ? Uri.parse(model).getPath() : model;
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Bitmap bitmap = path != null ? decode(path) : null;
            main.post(() -> {
                if (bitmap != null) {
                    target.onResourceReady((T) bitmap, null);
                } else {
                    target.onLoadFailed(null);
                }
            });
        }).start();
    }

    /** Reads the file through a stream; null when it cannot be read. */
    private static Bitmap decode(String path) {
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
