// Stand-in for AndroidX ViewPager2's FragmentStateAdapter: pages created as fragments.
package androidx.viewpager2.adapter;

import androidx.fragment.app.Fragment;

public abstract class FragmentStateAdapter {
    public FragmentStateAdapter(Fragment fragment) {
    }

    public abstract int getItemCount();

    public abstract Fragment createFragment(int position);
}
