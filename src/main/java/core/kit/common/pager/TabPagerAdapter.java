/*
 * Serves a pager with one fragment per TabPages page, made by reflection and given that page's
 * arguments. It records the fragment for each position as the pager instantiates it, and
 * getFragment reads that record.
 */
package core.kit.common.pager;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/** Pager adapter over {@link TabPages}: makes each page's fragment and keeps the ones made. */
public class TabPagerAdapter extends FragmentPagerAdapter {
    private final TabPages pages;
    private final SparseArray<Fragment> made = new SparseArray<>();

    public TabPagerAdapter(FragmentManager fm, TabPages pages) {
        // Only the current page's fragment is resumed; the others go no further than started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        TabPages.Page page = pages.get(position);
        try {
            // The fragment class needs a public no-argument constructor; any reflection failure
            // becomes an IllegalStateException.
            Fragment fragment = page.fragmentClass.newInstance();
            fragment.setArguments(page.args);
            return fragment;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The parent returns the fragment the fragment manager already holds for this position, or
        // else calls getItem. This means made also records fragments restored after recreation.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        made.put(position, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).title;
    }

    /** The fragment of page {@code position}, or null while it is not made yet. */
    public Fragment getFragment(int position) {
        return made.get(position);
    }
}
