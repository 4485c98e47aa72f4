// Stand-in for MagicShow's text sticker: one line of text with a colour and an alpha.
package com.zero.magicshow.stickers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

public class TextSticker extends Sticker {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;
    private final int padding;
    private int textColor = 0xFF000000;
    private int alpha = 255;

    public TextSticker(Context context, String text) {
        this.text = text;
        float density = context.getResources().getDisplayMetrics().density;
        paint.setTextSize(28 * density);
        padding = (int) (6 * density);
    }

    public String getText() {
        return text;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setAlpha(int alpha) {
        this.alpha = Math.max(0, Math.min(255, alpha));
    }

    public int getAlpha() {
        return alpha;
    }

    @Override
    public int getWidth() {
        return (int) Math.ceil(paint.measureText(text)) + 2 * padding;
    }

    @Override
    public int getHeight() {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.ascent) + 2 * padding;
    }

    @Override
    protected void drawContent(Canvas canvas) {
        paint.setColor(textColor);
        paint.setAlpha(alpha);
        canvas.drawText(text, padding, padding - paint.getFontMetrics().ascent, paint);
    }
}
