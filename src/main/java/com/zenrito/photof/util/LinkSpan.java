/*
 * Clickable span whose click does nothing. It keeps the default link look.
 */
package com.zenrito.photof.util;

import android.text.style.ClickableSpan;
import android.view.View;

class LinkSpan extends ClickableSpan {

    @Override
    public void onClick(View widget) {
    }
}
