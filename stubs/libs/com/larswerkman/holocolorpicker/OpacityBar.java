// Stand-in for HoloColorPicker's opacity bar: transparent to opaque of the picker's colour.
package com.larswerkman.holocolorpicker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * Unlike the library's OpacityBar, it has no getOpacity, setOpacity or listener.
 */
public class OpacityBar extends ColorBar {
    public OpacityBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    int[] colors() {
        int rgb = picker.getColor() & 0xFFFFFF;
        return new int[]{rgb, Color.BLACK | rgb};
    }

    @Override
    float position() {
        return Color.alpha(picker.getColor()) / 255f;
    }

    @Override
    void apply(float position) {
        picker.setOpacity(Math.round(position * 255));
    }
}
