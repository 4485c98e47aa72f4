// Stand-in for the media picker's request settings (the system pick takes none).
package com.doris.media.picker.model;

public class MediaPickerParameter {
}
