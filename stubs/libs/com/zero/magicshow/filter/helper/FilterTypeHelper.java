// Stand-in for MagicShow's filter helper: a filter's display name and thumbnail.
package com.zero.magicshow.filter.helper;

import com.zero.magicshow.filter.helper.type.FilterType;

public class FilterTypeHelper {

    /** The filter's display name. */
    public static String FilterType2Name(FilterType type) {
        switch (type) {
            case NONE: return "原图";
            case GRAY: return "黑白";
            case SEPIA: return "怀旧";
            case WARM: return "暖色";
            case COOL: return "冷色";
            case VIVID: return "鲜艳";
            case INVERT: return "反色";
            default: return type.name();
        }
    }

    /** The filter's thumbnail drawable. */
    public static int FilterType2Thumb(FilterType type) {
        return type == FilterType.NONE ? android.R.drawable.ic_menu_gallery : android.R.drawable.ic_menu_view;
    }
}
