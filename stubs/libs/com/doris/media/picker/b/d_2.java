// Stand-in for the media picker's file helpers: scan a saved file into the media store, delete a file.
package com.doris.media.picker.b;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

public final class d_2 {
    private d_2() {
    }

    /** Scans the file so the media store knows it. */
    public static void p(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /** Deletes the file if it exists and tells the media store. */
    public static void d(Context context, String path) {
        File file = new File(path);
        if (file.exists() && file.delete()) {
            p(context, path);
        }
    }
}
