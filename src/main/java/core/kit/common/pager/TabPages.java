package core.kit.common.pager;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a tabbed pager: each a title and the fragment class made for it, with its arguments.
 * The first commit also names it PagerItems (Builder.create() = build()); its adapter PagerItemAdapter /
 * FragmentPageAdapter is {@link TabPagerAdapter}.
 */
public class TabPages {
    /** One page. */
    public static class Page {
        public final String title;
        public final Class<? extends Fragment> fragmentClass;
        public final Bundle args;

        Page(String title, Class<? extends Fragment> fragmentClass, Bundle args) {
            this.title = title;
            this.fragmentClass = fragmentClass;
            this.args = args;
        }
    }

    final List<Page> pages = new ArrayList<>();

    public int size() {
        return pages.size();
    }

    public Page get(int index) {
        return pages.get(index);
    }

    /** Adds pages in order. */
    public static class Builder {
        private final TabPages tabPages = new TabPages();

        public Builder(Context context) {
        }

        public Builder add(String title, Class<? extends Fragment> fragmentClass) {
            return addWithArgs(title, fragmentClass, null);
        }

        public Builder addWithArgs(String title, Class<? extends Fragment> fragmentClass, Bundle args) {
            tabPages.pages.add(new Page(title, fragmentClass, args));
            return this;
        }

        public TabPages build() {
            return tabPages;
        }
    }
}
