// Stand-in for the media picker's result: the picked file's path, if any.
package com.doris.media.picker.result;

public class MediaPickerResult {
    private final String firstPath;

    public MediaPickerResult(String firstPath) {
        this.firstPath = firstPath;
    }

    /** True when a picture was picked. */
    public boolean isPicker() {
        return firstPath != null;
    }

    public String getFirstPath() {
        return firstPath;
    }
}
