package app.core.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.trello.rxlifecycle3.components.support.RxFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's fragments: an RxFragment (requests bind to its lifecycle with
 * bindUntilEvent) that inflates {@link #getLayoutId()}, binds its ButterKnife views before the
 * subclass's onViewCreated code runs, and tells the subclass when it is shown or hidden.
 */
public abstract class BaseFragment extends RxFragment {

    /** The host context, set on attach. */
    public Context mContext;
    public Context context;
    /** The fragment's view, set in onViewCreated. */
    public View rootView;
    public View mRootView;

    private Unbinder unbinder;

    /**
     * The layout inflated as the fragment's view; 0 when the subclass makes its view itself.
     */
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        return layoutId != 0 ? inflater.inflate(layoutId, container, false)
                : super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        mRootView = view;
        unbinder = ButterKnife.bind(this, view);
        reportPageCreate();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            reportPageResume();
            onFragmentShown();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isHidden()) {
            onFragmentHidden();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!isResumed()) {
            return;
        }
        if (hidden) {
            onFragmentHidden();
        } else {
            onFragmentShown();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /** The fragment became visible: resumed while not hidden, or un-hidden while resumed. */
    public void onFragmentShown() {
    }

    /** The fragment stopped being visible: paused or hidden. */
    public void onFragmentHidden() {
    }

    /** Reloads the page's data (on a tab re-select or pull to refresh). */
    public void onPageRefresh() {
    }

    /** Page report hook, once the view is created. */
    public void reportPageCreate() {
    }

    /** Page report hook, on every visible resume. */
    public void reportPageResume() {
    }
}
