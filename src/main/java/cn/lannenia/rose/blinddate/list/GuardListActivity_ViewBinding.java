package cn.lannenia.rose.blinddate.list;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.rose.R;

/**
 * Wires GuardListActivity's title view and back click from a view tree. It finds both views at
 * construction, failing if either id is missing, and undoes the wiring in unbind.
 */
public class GuardListActivity_ViewBinding implements Unbinder {
    public GuardListActivity target;

    public View viewBack;

    public GuardListActivity_ViewBinding(GuardListActivity target, View source) {
        this.target = target;

        View view;
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
        viewBack = view;
        // The debouncing listener drops taps that come too close after one it already handled, so
        // repeated taps finish the activity once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBack();
            }
        });
    }

    @Override
    public void unbind() {
        GuardListActivity target = this.target;
        // A second unbind call throws because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;

        // Removing the listener releases its reference to the activity, which the anonymous
        // listener holds.
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
