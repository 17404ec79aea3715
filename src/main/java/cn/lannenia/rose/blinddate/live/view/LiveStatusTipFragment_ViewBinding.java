/*
 * Connects LiveStatusTipFragment to its inflated layout: each of the six view fields is looked up
 * by id in source and cast to its declared type. The apply layout is wired to applyUpMic and the
 * pay button to toPlay through DebouncingOnClickListener, which drops rapid repeat clicks. unbind
 * undoes all of this and may run only once.
 */
package cn.lannenia.rose.blinddate.live.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.rose.R;

public class LiveStatusTipFragment_ViewBinding implements Unbinder {
    private LiveStatusTipFragment target;

    /**
     * The two clickable views are held here so unbind can detach their listeners after the
     * fragment's fields are cleared.
     */
    private View view2131296345;
    private View view2131297212;

    @UiThread
    public LiveStatusTipFragment_ViewBinding(final LiveStatusTipFragment target, View source) {
        this.target = target;

        View view;
        target.mTvApply = Utils.findRequiredViewAsType(source, R.id.tv_apply, "field 'mTvApply'", TextView.class);
        target.mTvApplyDesc = Utils.findRequiredViewAsType(source, R.id.tv_apply_desc, "field 'mTvApplyDesc'", TextView.class);
        // The description string names both the field and the method, and it is used in the error
        // raised when the id is missing from the layout.
        view = Utils.findRequiredView(source, R.id.apply_layout, "field 'mApplyLayout' and method 'applyUpMic'");
        target.mApplyLayout = view;
        view2131296345 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.applyUpMic();
            }
        });
        target.mTvCountTime = Utils.findRequiredViewAsType(source, R.id.tv_count_time, "field 'mTvCountTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_to_pay, "field 'mTvToPay' and method 'toPlay'");
        target.mTvToPay = Utils.castView(view, R.id.tv_to_pay, "field 'mTvToPay'", TextView.class);
        view2131297212 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toPlay();
            }
        });
        target.mCountTimeLayout = Utils.findRequiredView(source, R.id.count_time_layout, "field 'mCountTimeLayout'");
    }

    @Override
    public void unbind() {
        LiveStatusTipFragment target = this.target;
        // Clearing target first makes a second unbind throw instead of nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvApply = null;
        target.mTvApplyDesc = null;
        target.mApplyLayout = null;
        target.mTvCountTime = null;
        target.mTvToPay = null;
        target.mCountTimeLayout = null;

        view2131296345.setOnClickListener(null);
        view2131296345 = null;
        view2131297212.setOnClickListener(null);
        view2131297212 = null;
    }
}
