// Stand-in for Glide's request manager: starts bitmap requests.
package com.bumptech.glide;

import android.graphics.Bitmap;

public final class RequestManager {
    public RequestBuilder<Bitmap> asBitmap() {
        return new RequestBuilder<>();
    }
}
