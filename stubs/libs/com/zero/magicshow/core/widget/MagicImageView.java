// Stand-in for MagicShow's image view: previews colour filters and adjustments on its bitmap and commits them.
package com.zero.magicshow.core.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zero.magicshow.filter.helper.type.FilterType;

public class MagicImageView extends ImageView {
    private Bitmap base;
    private Bitmap preview;
    private float brightness, contrast, exposure, hue, saturation, sharpen;

    public MagicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        resetAdjust();
    }

    /** Sets the base picture and drops any preview. */
    @Override
    public void setImageBitmap(Bitmap bm) {
        base = bm;
        preview = null;
        super.setImageBitmap(bm);
    }

    /**
     * Empty body, so the flag is ignored: on Android's SurfaceView this call puts the surface
     * above its window, but this ImageView-based stub draws in the normal view order whatever is
     * passed.
     */
    public void setZOrderOnTop(boolean onTop) {
    }

    /** Previews a colour filter on the base; IMAGE_ADJUST starts a fresh adjustment session, NONE shows the base. */
    public void setFilter(FilterType type) {
        resetAdjust();
        preview = null;
        ColorMatrix cm = filterMatrix(type);
        if (base != null && cm != null) {
            preview = applyMatrix(base, cm);
        }
        refreshImage();
    }

    /** Stores one adjustment's value and previews all adjustments together on the base. */
    public void adjustFilter(float value, FilterType type) {
        switch (type) {
            case BRIGHTNESS: brightness = value; break;
            case CONTRAST: contrast = value; break;
            case EXPOSURE: exposure = value; break;
            case HUE: hue = value; break;
            case SATURATION: saturation = value; break;
            case SHARPEN: sharpen = value; break;
            default: return;
        }
        if (base == null) {
            return;
        }
        Bitmap src = sharpen == 0f ? base : sharpen(base, sharpen > 0 ? sharpen : sharpen / 4f);
        preview = applyMatrix(src, adjustMatrix());
        refreshImage();
    }

    /** Makes the preview the new base. */
    public void commit() {
        if (preview != null) {
            base = preview;
            preview = null;
        }
        resetAdjust();
        refreshImage();
    }

    /** Drops the preview and shows the base again. */
    public void restore() {
        preview = null;
        resetAdjust();
        refreshImage();
    }

    public Bitmap getBitmap() {
        return base;
    }

    public void refreshImage() {
        super.setImageBitmap(preview != null ? preview : base);
        invalidate();
    }

    private void resetAdjust() {
        brightness = 0f;
        contrast = 1f;
        exposure = 0f;
        hue = 0f;
        saturation = 1f;
        sharpen = 0f;
    }

    private static ColorMatrix filterMatrix(FilterType type) {
        ColorMatrix cm = new ColorMatrix();
        switch (type) {
            case GRAY: cm.setSaturation(0f); return cm;
            case SEPIA: cm.set(new float[]{
                    0.393f, 0.769f, 0.189f, 0, 0,
                    0.349f, 0.686f, 0.168f, 0, 0,
                    0.272f, 0.534f, 0.131f, 0, 0,
                    0, 0, 0, 1, 0}); return cm;
            case WARM: cm.set(offsets(25f, 8f, -25f)); return cm;
            case COOL: cm.set(offsets(-25f, 0f, 30f)); return cm;
            case VIVID: cm.setSaturation(1.6f); return cm;
            case INVERT: cm.set(new float[]{
                    -1, 0, 0, 0, 255,
                    0, -1, 0, 0, 255,
                    0, 0, -1, 0, 255,
                    0, 0, 0, 1, 0}); return cm;
            default: return null;
        }
    }

    private static float[] offsets(float r, float g, float b) {
        return new float[]{1, 0, 0, 0, r, 0, 1, 0, 0, g, 0, 0, 1, 0, b, 0, 0, 0, 1, 0};
    }

    /** Exposure, brightness, contrast, saturation, then hue, as one matrix. */
    private ColorMatrix adjustMatrix() {
        ColorMatrix cm = new ColorMatrix();
        float e = (float) Math.pow(2, exposure);
        cm.setScale(e, e, e, 1f);
        float o = brightness * 255f;
        cm.postConcat(new ColorMatrix(offsets(o, o, o)));
        float c = contrast, t = 128f * (1f - c);
        cm.postConcat(new ColorMatrix(new float[]{c, 0, 0, 0, t, 0, c, 0, 0, t, 0, 0, c, 0, t, 0, 0, 0, 1, 0}));
        ColorMatrix sat = new ColorMatrix();
        sat.setSaturation(saturation);
        cm.postConcat(sat);
        double rad = Math.toRadians(hue);
        float cos = (float) Math.cos(rad), sin = (float) Math.sin(rad);
        cm.postConcat(new ColorMatrix(new float[]{
                0.213f + cos * 0.787f - sin * 0.213f, 0.715f - cos * 0.715f - sin * 0.715f, 0.072f - cos * 0.072f + sin * 0.928f, 0, 0,
                0.213f - cos * 0.213f + sin * 0.143f, 0.715f + cos * 0.285f + sin * 0.140f, 0.072f - cos * 0.072f - sin * 0.283f, 0, 0,
                0.213f - cos * 0.213f - sin * 0.787f, 0.715f - cos * 0.715f + sin * 0.715f, 0.072f + cos * 0.928f + sin * 0.072f, 0, 0,
                0, 0, 0, 1, 0}));
        return cm;
    }

    private static Bitmap applyMatrix(Bitmap src, ColorMatrix cm) {
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        new Canvas(out).drawBitmap(src, 0, 0, paint);
        return out;
    }

    /** 3x3 unsharp step: each channel moves away from (k > 0) or toward (k < 0) the mean of its 4 neighbours. */
    private static Bitmap sharpen(Bitmap src, float k) {
        int w = src.getWidth(), h = src.getHeight();
        int[] in = new int[w * h], out = new int[w * h];
        src.getPixels(in, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            int up = Math.max(y - 1, 0) * w, down = Math.min(y + 1, h - 1) * w, row = y * w;
            for (int x = 0; x < w; x++) {
                int left = Math.max(x - 1, 0), right = Math.min(x + 1, w - 1);
                int c = in[row + x], px = c & 0xff000000;
                for (int s = 0; s <= 16; s += 8) {
                    int v = (c >> s) & 0xff;
                    float mean = (((in[up + x] >> s) & 0xff) + ((in[down + x] >> s) & 0xff)
                            + ((in[row + left] >> s) & 0xff) + ((in[row + right] >> s) & 0xff)) / 4f;
                    int n = Math.round(v + k * (v - mean));
                    px |= Math.max(0, Math.min(255, n)) << s;
                }
                out[row + x] = px;
            }
        }
        return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
    }
}
