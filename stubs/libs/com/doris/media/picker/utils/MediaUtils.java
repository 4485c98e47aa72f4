// Stand-in for the media picker's file helpers: scan a saved file into the media store, delete a file.
package com.doris.media.picker.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

public final class MediaUtils {
    private MediaUtils() {
    }

    /** Scans the file so the media store knows it. */
    public static void scanFile(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /** Deletes the file if it exists and tells the media store. */
    public static void deleteFile(Context context, String path) {
        File file = new File(path);
        if (file.exists() && file.delete()) {
            scanFile(context, path);
        }
    }
}
