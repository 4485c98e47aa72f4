/*
 * Bitmap helpers for combining images, rendering a view into a bitmap and writing PNG files.
 * overlayBitmap stretches the top image to the source size and draws it over the source on a new
 * ARGB_8888 bitmap. Saving runs from saveBitmapToDefault to saveBitmapToDirectory, which names the
 * file from the current time and a random number. It then reaches saveBitmap, which compresses the
 * bitmap, hands the path to a media scan and logs it.
 */
package com.zenrito.photof.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.Log;
import android.view.View;

import com.doris.media.picker.utils.MediaUtils;
import com.zenrito.photof.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 位图工具类
 */
public class BitmapUtil {

    private static final String TAG = "BitmapUtil";

    /**
     * source 为原图，top 为顶层图，自动缩放到与原图相等大小
     */
    public static Bitmap overlayBitmap(Bitmap source, Bitmap top) {
        if (source == null) {
            // No source means no result. A missing top returns the source object itself, not a
            // copy.
            return null;
        }
        if (top == null) {
            return source;
        }
        int w = source.getWidth();
        int h = source.getHeight();
        int tw = top.getWidth();
        int th = top.getHeight();
        // create the matrix to scale the top image bounds
        Matrix matrix = new Matrix();
        // setup the top image scaling
        float scalex = (float) w / tw;
        // Width and height scale separately, so the aspect ratio is not kept. A 200x100 top over a
        // 1000x300 source scales by 5 and 3 to become 1000x300.
        float scaley = (float) h / th;
        matrix.postScale(scalex, scaley);
        top = Bitmap.createBitmap(top, 0, 0, top.getWidth(), top.getHeight(), matrix, true);
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // The source is drawn first so the scaled top covers it from the origin.
        canvas.drawBitmap(source, 0, 0, null);
        canvas.drawBitmap(top, 0, 0, null);
        canvas.save();
        canvas.restore();
        return result;
    }

    public static String generateImageName() {
        // Gives names made of IMG_, the date_time stamp, an underscore, five random digits and
        // .png.
        return "IMG_" + FileUtil.defaultFileName() + ".png";
    }

    /**
     * 截取控件图片.
     */
    public static Bitmap captureView(View targetView) {
        // 创建对应大小的bitmap
        Bitmap bitmap = Bitmap.createBitmap(targetView.getWidth(), targetView.getHeight(), Bitmap.Config.ARGB_8888);
        // The view draws at its current size. It needs a non-zero width and height, since
        // createBitmap rejects zero sizes.
        Canvas canvas = new Canvas(bitmap);
        targetView.draw(canvas);
        // 返回bitmap
        return bitmap;
    }

    private static void logDebug(String... args) {
        StringBuilder buffer = new StringBuilder();
        // Null or empty arguments log an empty message.
        if (args != null && args.length > 0) {
            for (String content : args) {
                buffer.append(content);
            }
        }
        Log.d(TAG, buffer.toString());
    }

    /**
     * 保存位图到文件.
     *
     * @return 文件路径, or null when the file could not be written
     */
    public static String saveBitmap(Context context, Bitmap bitmap, Bitmap.CompressFormat format,
                                     String folderImg, String fileName, int qualityInt) {
        File file = new File(folderImg, fileName);
        // A write error is printed, the partial file is deleted, and null is returned without
        // passing the path to the media scan.
        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            if (!bitmap.compress(format, qualityInt, fileOutputStream)) {
                // Turning a false return into an exception sends failed compression through the
                // same delete-and-return-null path.
                throw new IOException("compress failed: " + file);
            }
            fileOutputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
            return null;
        }
        String path = file.getAbsolutePath();
        MediaUtils.scanFile(context, path);
        logDebug("saveBitmap(): ", path);
        return path;
    }

    public static String saveBitmapToDefault(Context context, Bitmap bitmap) {
        return saveBitmapToDirectory(context, bitmap, App.getInstance().getSaveDir());
    }

    public static String saveBitmapToDirectory(Context context, Bitmap bitmap, String directory) {
        String fileName = generateImageName();
        // Always PNG at quality 100. PNG is lossless, so the quality value has no visible effect.
        return saveBitmap(context, bitmap, Bitmap.CompressFormat.PNG, directory, fileName, 100);
    }
}
