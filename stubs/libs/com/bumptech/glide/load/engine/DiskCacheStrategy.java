// Stand-in for Glide's disk cache strategies.
package com.bumptech.glide.load.engine;

public enum DiskCacheStrategy {
    NONE
}
