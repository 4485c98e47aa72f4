// Stand-in for RxAndroid's schedulers: a Scheduler on the Android main looper.
package io.reactivex.rxjava3.android.schedulers;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class AndroidSchedulers {
    private static final Scheduler MAIN =
            Schedulers.from(task -> new Handler(Looper.getMainLooper()).post(task));

    private AndroidSchedulers() {}

    /** Runs work posted to the main looper. */
    public static Scheduler mainThread() {
        return MAIN;
    }
}
