/*
 * Connects a withdraw activity to its inflated views and click handlers. The constructor looks up
 * each required view by id, stores four of them in the activity's fields, and attaches debouncing
 * click listeners to the auth text, back and submit views. All three listeners call the activity's
 * onViewClicked with the clicked view. unbind must run once when the views go away: it clears the
 * fields and listeners, and a second call throws.
 */
package cn.lannenia.rose.my.withdraw;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.rose.R;

public class WithDrawBindWeChatActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled; it is set to null by unbind, which is how a repeated
     * unbind is detected.
     */
    public WithDrawBindWeChatActivity target;
    /**
     * Kept only so unbind can detach the click listener; the activity's mTvToAuth field is cleared
     * separately.
     */
    public View viewToAuth;
    /**
     * Back view, kept only for listener removal; no activity field refers to it.
     */
    public View view2131296368;
    /**
     * Submit view, kept only for listener removal, like the back view.
     */
    public View view2131297188;

    public WithDrawBindWeChatActivity_ViewBinding(final WithDrawBindWeChatActivity withDrawBindWeChatActivity, View view) {
        this.target = withDrawBindWeChatActivity;
        withDrawBindWeChatActivity.mTvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        // The text only names the field and method in the error raised when this id is missing
        // from the layout.
        View toAuth = Utils.findRequiredView(view, R.id.tv_to_auth, "field 'mTvToAuth' and method 'onViewClicked'");
        // The same view is both the mTvToAuth field and a click target, so it is cast once and
        // also kept in viewToAuth.
        withDrawBindWeChatActivity.mTvToAuth = Utils.castView(toAuth, R.id.tv_to_auth, "field 'mTvToAuth'", TextView.class);
        this.viewToAuth = toAuth;
        // The debouncing listener filters rapid repeat taps, so one burst of taps produces a
        // single onViewClicked call.
        toAuth.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // Each handler passes the clicked view so that one onViewClicked method can branch
                // on which view was tapped.
                withDrawBindWeChatActivity.onViewClicked(view);
            }
        });
        withDrawBindWeChatActivity.mEtRealName = Utils.findRequiredViewAsType(view, R.id.et_real_name, "field 'mEtRealName'", EditText.class);
        withDrawBindWeChatActivity.mEtIdCard = Utils.findRequiredViewAsType(view, R.id.et_id_card, "field 'mEtIdCard'", EditText.class);
        View clickView368 = Utils.findRequiredView(view, R.id.iv_back, "method 'onViewClicked'");
        this.view2131296368 = clickView368;
        clickView368.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                withDrawBindWeChatActivity.onViewClicked(view);
            }
        });
        View clickView188 = Utils.findRequiredView(view, R.id.tv_submit, "method 'onViewClicked'");
        this.view2131297188 = clickView188;
        clickView188.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                withDrawBindWeChatActivity.onViewClicked(view);
            }
        });
    }

    @Override
    public void unbind() {
        // Copy target and clear it before doing any other work, so a second unbind finds null and
        // reaches the throw below.
        WithDrawBindWeChatActivity withDrawBindWeChatActivity = this.target;
        if (withDrawBindWeChatActivity != null) {
            this.target = null;
            withDrawBindWeChatActivity.mTvTitle = null;
            withDrawBindWeChatActivity.mTvToAuth = null;
            withDrawBindWeChatActivity.mEtRealName = null;
            withDrawBindWeChatActivity.mEtIdCard = null;
            // Removing the listeners drops the anonymous classes that hold the activity, so the
            // views no longer reference it.
            this.viewToAuth.setOnClickListener(null);
            this.viewToAuth = null;
            this.view2131296368.setOnClickListener(null);
            this.view2131296368 = null;
            this.view2131297188.setOnClickListener(null);
            this.view2131297188 = null;
            return;
        }
        // Reached only when unbind is called again after the bindings were already cleared.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
