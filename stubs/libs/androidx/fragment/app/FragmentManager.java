// Stand-in for AndroidX FragmentManager: the fragments shown on one FragmentActivity.
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
    final FragmentActivity activity;
    private final List<Fragment> fragments = new ArrayList<>();

    FragmentManager(FragmentActivity activity) {
        this.activity = activity;
    }

    void add(Fragment fragment) {
        fragment.host = activity;
        fragments.add(fragment);
    }

    /** Takes the fragment off the activity and destroys it. */
    void remove(Fragment fragment) {
        if (fragments.remove(fragment)) {
            fragment.onDestroy();
            fragment.host = null;
        }
    }

    void destroyAll() {
        for (Fragment fragment : new ArrayList<>(fragments)) {
            if (fragment instanceof DialogFragment) {
                ((DialogFragment) fragment).dismiss();
            } else {
                remove(fragment);
            }
        }
    }
}
