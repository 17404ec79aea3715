/*
 * Binds the fragment's two buttons with the butterknife library. The constructor looks up each
 * view, assigns it to the fragment field, keeps it in a field of its own, and attaches a debounced
 * click listener that calls openRoom or applyRed. unbind reverses each step and may run only once.
 */
package cn.lannenia.rose.blinddate;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.rose.R;

public class BlindDateFragment_ViewBinding implements Unbinder {
    public BlindDateFragment target;

    /**
     * These fields hold the clicked views so unbind can remove their listeners after the fragment
     * fields are cleared.
     */
    public View view2131297146;
    public View view2131297027;

    public BlindDateFragment_ViewBinding(final BlindDateFragment target, View source) {
        this.target = target;

        View view;
        // Fails with an exception naming the field and method when the id is absent from the
        // layout.
        view = Utils.findRequiredView(source, R.id.tv_open_room, "field 'mTvOpenRoom' and method 'openRoom'");
        target.mTvOpenRoom = Utils.findRequiredViewAsType(view, R.id.tv_open_room, "field 'mTvOpenRoom'", TextView.class);
        view2131297146 = view;
        // The debouncing listener drops rapid repeat taps, so the permission check and
        // confirmation are not started twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openRoom(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_apply_red, "field 'mTvApplyRed' and method 'applyRed'");
        target.mTvApplyRed = Utils.findRequiredViewAsType(view, R.id.tv_apply_red, "field 'mTvApplyRed'", TextView.class);
        view2131297027 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.applyRed(p0);
            }
        });
    }

    @Override
    public void unbind() {
        BlindDateFragment target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvOpenRoom = null;
        target.mTvApplyRed = null;

        // Removing the listeners stops the views from keeping references to the fragment after
        // unbinding.
        view2131297146.setOnClickListener(null);
        view2131297146 = null;
        view2131297027.setOnClickListener(null);
        view2131297027 = null;
    }
}
