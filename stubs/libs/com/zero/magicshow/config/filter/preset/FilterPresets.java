// Stand-in for MagicShow's filter list: no filter first, then the colour filters.
package com.zero.magicshow.config.filter.preset;

import com.zero.magicshow.filter.helper.type.FilterType;

public class FilterPresets {
    public static final FilterType[] FILTER_TYPES = {
            FilterType.NONE, FilterType.GRAY, FilterType.SEPIA, FilterType.WARM,
            FilterType.COOL, FilterType.VIVID, FilterType.INVERT
    };
}
