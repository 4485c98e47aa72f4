// Stand-in for RxAndroid's schedulers: a Scheduler on the Android main looper.
package f.a.a.a.b;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class b {
    private static final Scheduler MAIN =
            Schedulers.from(task -> new Handler(Looper.getMainLooper()).post(task));

    private b() {}

    /** Runs work posted to the main looper. */
    public static Scheduler b() {
        return MAIN;
    }
}
