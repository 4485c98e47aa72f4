// Stand-in for HoloColorPicker's saturation/value bar: white to the pure hue (saturation), then to black (value).
package com.larswerkman.holocolorpicker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

public class SVBar extends ColorBar {
    public SVBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    int[] colors() {
        return new int[]{Color.WHITE, Color.HSVToColor(new float[]{picker.hsv()[0], 1f, 1f}), Color.BLACK};
    }

    @Override
    float position() {
        float[] hsv = picker.hsv();
        return hsv[2] >= 1f ? hsv[1] / 2 : 1f - hsv[2] / 2;
    }

    @Override
    void apply(float position) {
        if (position <= 0.5f) {
            picker.setSV(position * 2, 1f);
        } else {
            picker.setSV(1f, 2f - position * 2);
        }
    }
}
