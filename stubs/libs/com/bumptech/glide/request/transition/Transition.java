// Stand-in for Glide's transition (none is run).
package com.bumptech.glide.request.transition;

public interface Transition<R> {
}
