/*
 * Binds WithDrawBindAlipayActivity's title and three input fields by id, and sends clicks on the
 * back and submit views to onViewClicked. unbind clears all of these and may run only once.
 */
package cn.lannenia.rose.my.withdraw;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import cn.lannenia.rose.R;

public class WithDrawBindAlipayActivity_ViewBinding implements Unbinder {
    public WithDrawBindAlipayActivity target;

    /**
     * Kept so unbind can remove the click listeners; the activity has no fields for these views.
     */
    public View backView;
    public View submitView;

    public WithDrawBindAlipayActivity_ViewBinding(final WithDrawBindAlipayActivity target, View source) {
        this.target = target;

        View view;
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mEtAlipayAccount = Utils.findRequiredViewAsType(source, R.id.et_alipay_account, "field 'mEtAlipayAccount'", EditText.class);
        target.mEtRealName = Utils.findRequiredViewAsType(source, R.id.et_real_name, "field 'mEtRealName'", EditText.class);
        target.mEtIdCard = Utils.findRequiredViewAsType(source, R.id.et_id_card, "field 'mEtIdCard'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // target is nulled before clearing, so a repeated unbind throws.
        WithDrawBindAlipayActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTvTitle = null;
        target.mEtAlipayAccount = null;
        target.mEtRealName = null;
        target.mEtIdCard = null;

        // Detaching the listeners drops the references they hold to the activity.
        backView.setOnClickListener(null);
        backView = null;
        submitView.setOnClickListener(null);
        submitView = null;
    }
}
