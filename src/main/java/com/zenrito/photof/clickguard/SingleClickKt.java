/*
 * Throttles clicks for each view. The time of the last accepted click is stored as a tag on the
 * view itself under key 1766613352, so the state goes with the view rather than with the listener.
 * setOnSingleClickListener installs a wrapper that sends each click through onSingleClick, which
 * forwards the click only when enough time has passed.
 */
package com.zenrito.photof.clickguard;

import android.view.View;
import android.widget.Checkable;

import java.util.Objects;

public final class SingleClickKt {
    // The last click time is kept as a view tag under this key
    public static final <T extends View> long getLastClickTime(T view) {
        Objects.requireNonNull(view);
        Object tag = view.getTag(1766613352);
        // A missing tag, or a tag of another type under this key, counts as 0, so the first click
        // on a view passes as long as the current time exceeds the interval.
        Long l = tag instanceof Long ? (Long) tag : null;
        if (l == null) {
            return 0;
        }
        return l.longValue();
    }

    public static final <T extends View> void setLastClickTime(T view, long time) {
        Objects.requireNonNull(view);
        view.setTag(1766613352, time);
    }

    /**
     * The wrapper is set on view itself, so the view handed to onClickListener is the same view
     * that was clicked.
     */
    public static final <T extends View> void setOnSingleClickListener(final T view, final View.OnClickListener onClickListener, final long interval) {
        Objects.requireNonNull(view);
        Objects.requireNonNull(onClickListener);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
                SingleClickKt.onSingleClick(view, interval, onClickListener, clicked);
            }
        });
    }

    /**
     * When bit 2 of mask is set the interval becomes 200 ms. Other bits and the last argument are
     * ignored.
     */
    public static /* synthetic */ void setOnSingleClickListener$default(View view, View.OnClickListener onClickListener, long interval, int mask, Object unused) {
        if ((mask & 2) != 0) {
            interval = 200;
        }
        setOnSingleClickListener(view, onClickListener, interval);
    }

    // Ignores clicks that come within the interval, except on checkable views
    private static final void onSingleClick(View view, long interval, View.OnClickListener onClickListener, View clicked) {
        Objects.requireNonNull(view);
        Objects.requireNonNull(onClickListener);
        long currentTimeMillis = System.currentTimeMillis();
        // Example with interval 200 and a last click at 1000: a click at 1150 gives 150, which is
        // not greater than 200, so it is dropped; a click at 1201 gives 201 and passes. A gap of
        // exactly 200 is dropped.
        if (currentTimeMillis - getLastClickTime(view) > interval || (view instanceof Checkable)) {
            // The time is updated only for accepted clicks, so dropped clicks do not extend the
            // waiting period.
            setLastClickTime(view, currentTimeMillis);
            onClickListener.onClick(view);
        }
    }
}
