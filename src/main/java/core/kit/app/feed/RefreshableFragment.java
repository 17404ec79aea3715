package core.kit.app.feed;

import app.core.base.fragment.BaseFragment;

/** A home feed page that reloads its data (on pull to refresh) or refreshes in place. */
public abstract class RefreshableFragment extends BaseFragment {
    public abstract void reload();

    public void refresh() {
        reload();
    }
}
