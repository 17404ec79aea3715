package core.kit.common.pager;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/** Collects the pages of a tabbed pager for {@link TabPagerAdapter}. */
public final class TabPagerCreator {
    private TabPagerCreator() {
    }

    /** A {@link TabPages.Builder} that also takes each page's arguments in {@code add}. */
    public static class TabPagerCreatorItem extends TabPages.Builder {
        public TabPagerCreatorItem(Context context) {
            super(context);
        }

        public TabPagerCreatorItem add(String title, Class<? extends Fragment> fragmentClass, Bundle args) {
            addWithArgs(title, fragmentClass, args);
            return this;
        }

        /** The pages added so far. */
        public TabPages getFragments() {
            return build();
        }
    }
}
