// Stand-in for QMUI's view slide helper: slides a view in or out with a TranslateAnimation.
package com.qmuiteam.qmui.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class QMUIViewHelper {

    /** Slides the view in, moving in the given direction; it is made VISIBLE first when setVisible. */
    public static void slideIn(View view, int duration, Animation.AnimationListener listener, boolean setVisible, QMUIDirection direction) {
        if (setVisible) {
            view.setVisibility(View.VISIBLE);
        }
        slide(view, duration, listener, -dx(direction), -dy(direction), 0, 0, false);
    }

    /** Slides the view out, moving in the given direction; it is set GONE at the end when setVisible. */
    public static void slideOut(View view, int duration, Animation.AnimationListener listener, boolean setVisible, QMUIDirection direction) {
        slide(view, duration, listener, 0, 0, dx(direction), dy(direction), setVisible);
    }

    private static int dx(QMUIDirection d) {
        return d == QMUIDirection.LEFT_TO_RIGHT ? 1 : d == QMUIDirection.RIGHT_TO_LEFT ? -1 : 0;
    }

    private static int dy(QMUIDirection d) {
        return d == QMUIDirection.TOP_TO_BOTTOM ? 1 : d == QMUIDirection.BOTTOM_TO_TOP ? -1 : 0;
    }

    private static void slide(final View view, int duration, final Animation.AnimationListener listener,
                              float fromX, float fromY, float toX, float toY, final boolean goneAtEnd) {
        int self = Animation.RELATIVE_TO_SELF;
        TranslateAnimation anim = new TranslateAnimation(self, fromX, self, toX, self, fromY, self, toY);
        anim.setDuration(duration);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (listener != null) {
                    listener.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (goneAtEnd) {
                    view.setVisibility(View.GONE);
                }
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if (listener != null) {
                    listener.onAnimationRepeat(animation);
                }
            }
        });
        view.clearAnimation();
        view.startAnimation(anim);
    }
}
