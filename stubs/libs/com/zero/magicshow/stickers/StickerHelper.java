// Stand-in for MagicShow's sticker helper: adds an image or a text sticker to a StickerView.
package com.zero.magicshow.stickers;

public class StickerHelper {

    public static void addImageSticker(StickerView view, int drawableResId) {
        view.addSticker(new DrawableSticker(view.getContext().getDrawable(drawableResId)));
    }

    public static void addTextSticker(StickerView view, String text, int color, int alpha) {
        TextSticker sticker = new TextSticker(view.getContext(), text);
        sticker.setTextColor(color);
        sticker.setAlpha(alpha);
        view.addSticker(sticker);
    }
}
