// Stand-in for AndroidX FragmentPagerAdapter: pages given as fragments with optional titles.
package androidx.fragment.app;

public abstract class FragmentPagerAdapter {
    public FragmentPagerAdapter(FragmentManager fm) {
    }

    public abstract int getCount();

    public abstract Fragment getItem(int position);

    public CharSequence getPageTitle(int position) {
        return null;
    }
}
