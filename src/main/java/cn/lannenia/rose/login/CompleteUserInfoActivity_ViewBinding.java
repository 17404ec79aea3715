/*
 * Binds the completion screen's views into CompleteUserInfoActivity's public fields and routes
 * clicks on six of them to OnclickItem through debouncing listeners. The constructor looks up each
 * view by id in source and fails if a required one is missing. The clickable views are also kept
 * here so unbind can detach their listeners. unbind clears the target's fields and those
 * listeners, and a second call throws IllegalStateException.
 */
package cn.lannenia.rose.login;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.rose.R;

public class CompleteUserInfoActivity_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind; null marks the bindings as cleared.
     */
    private CompleteUserInfoActivity target;
    /**
     * These references exist only so unbind can remove click listeners; tv_man and tv_woman are
     * not clickable, so they are not kept.
     */
    private View viewMan;
    private View viewWoman;
    private View viewEditName;
    private View viewSelectAge;
    private View viewSelectLocation;
    private View viewBack;

    public CompleteUserInfoActivity_ViewBinding(CompleteUserInfoActivity target, View source) {
        this.target = target;

        View view;
        // The description string appears in the error raised when the view is missing from source.
        view = Utils.findRequiredView(source, R.id.view_man, "field 'mViewMan' and method 'OnclickItem'");
        target.mViewMan = view;
        viewMan = view;
        // The debouncing listener drops a second click delivered right after the first before
        // calling OnclickItem.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnclickItem(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_woman, "field 'mViewWoman' and method 'OnclickItem'");
        target.mViewWoman = view;
        viewWoman = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnclickItem(v);
            }
        });
        target.mTvMan = Utils.findRequiredViewAsType(source, R.id.tv_man, "field 'mTvMan'", TextView.class);
        target.mTvWoman = Utils.findRequiredViewAsType(source, R.id.tv_woman, "field 'mTvWoman'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_edit_name, "field 'mTvEditName' and method 'OnclickItem'");
        // castView checks that the already-found view is a TextView before assigning the field.
        target.mTvEditName = Utils.castView(view, R.id.tv_edit_name, "field 'mTvEditName'", TextView.class);
        viewEditName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnclickItem(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_select_age, "field 'mTvSelectAge' and method 'OnclickItem'");
        target.mTvSelectAge = Utils.castView(view, R.id.tv_select_age, "field 'mTvSelectAge'", TextView.class);
        viewSelectAge = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnclickItem(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_select_location, "field 'mTvSelectLocation' and method 'OnclickItem'");
        target.mTvSelectLocation = Utils.castView(view, R.id.tv_select_location, "field 'mTvSelectLocation'", TextView.class);
        viewSelectLocation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnclickItem(v);
            }
        });
        // The back arrow is only a click target, so no activity field receives it.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'OnclickItem'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnclickItem(v);
            }
        });
    }

    @Override
    public void unbind() {
        CompleteUserInfoActivity target = this.target;
        // A second unbind fails here, before anything is cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewMan = null;
        target.mViewWoman = null;
        target.mTvMan = null;
        target.mTvWoman = null;
        target.mTvEditName = null;
        target.mTvSelectAge = null;
        target.mTvSelectLocation = null;

        // Listeners are removed so the views no longer call back into the released activity.
        viewMan.setOnClickListener(null);
        viewMan = null;
        viewWoman.setOnClickListener(null);
        viewWoman = null;
        viewEditName.setOnClickListener(null);
        viewEditName = null;
        viewSelectAge.setOnClickListener(null);
        viewSelectAge = null;
        viewSelectLocation.setOnClickListener(null);
        viewSelectLocation = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
