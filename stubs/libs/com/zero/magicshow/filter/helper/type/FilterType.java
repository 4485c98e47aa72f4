// Stand-in for MagicShow's filter kinds: colour filters and image adjustments.
package com.zero.magicshow.filter.helper.type;

public enum FilterType {
    NONE,
    GRAY,
    SEPIA,
    WARM,
    COOL,
    VIVID,
    INVERT,
    IMAGE_ADJUST,
    BRIGHTNESS,
    CONTRAST,
    EXPOSURE,
    HUE,
    SATURATION,
    SHARPEN
}
