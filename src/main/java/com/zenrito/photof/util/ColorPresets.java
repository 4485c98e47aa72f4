package com.zenrito.photof.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The colour choices of the text and graffiti panels, and the edited picture handed back to the
 * frame screen.
 */
public class ColorPresets {
    /** The picture the photo editor produced last. */
    public static Bitmap resultBitmap;

    /**
     * Slot 0 is the custom-colour slot (transparent, which leaves the picker icon untinted); the
     * presets follow, white first.
     */
    public static List<Integer> getColorList() {
        return new ArrayList<>(Arrays.asList(
                Color.TRANSPARENT,
                Color.WHITE,
                Color.BLACK,
                Color.GRAY,
                0xFFE53935, // red
                0xFFFB8C00, // orange
                0xFFFDD835, // yellow
                0xFF43A047, // green
                0xFF00ACC1, // cyan
                0xFF1E88E5, // blue
                0xFF8E24AA, // purple
                0xFFEC407A, // pink
                0xFF6D4C41  // brown
        ));
    }
}
