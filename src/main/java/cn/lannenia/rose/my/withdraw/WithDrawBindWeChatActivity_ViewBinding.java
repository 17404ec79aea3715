package cn.lannenia.rose.my.withdraw;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the activity's fields and click handlers to views in the given root. findRequiredView and
 * findRequiredViewAsType throw when a view is missing or has the wrong type, so binding fails
 * early instead of leaving null fields.
 */
public class WithDrawBindWeChatActivity_ViewBinding implements Unbinder {
    public WithDrawBindWeChatActivity target;
    public View viewToAuth;
    public View view2131296368;
    public View view2131297188;

    public WithDrawBindWeChatActivity_ViewBinding(final WithDrawBindWeChatActivity withDrawBindWeChatActivity, View view) {
        this.target = withDrawBindWeChatActivity;
        withDrawBindWeChatActivity.mTvTitle = Utils.findRequiredViewAsType(view, 2131297206, "field 'mTvTitle'", TextView.class);
        // This view is both a field and a click target. It is looked up once as a plain View and
        // cast afterwards, and the raw reference is kept so unbind can clear its listener.
        View toAuth = Utils.findRequiredView(view, 2131297207, "field 'mTvToAuth' and method 'onViewClicked'");
        withDrawBindWeChatActivity.mTvToAuth = Utils.castView(toAuth, 2131297207, "field 'mTvToAuth'", TextView.class);
        this.viewToAuth = toAuth;
        // All three clickable views call the same onViewClicked, which has to tell them apart by
        // the view passed in. The listeners are debounced, so rapid repeat taps are dropped.
        toAuth.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                withDrawBindWeChatActivity.onViewClicked(view);
            }
        });
        withDrawBindWeChatActivity.mEtRealName = Utils.findRequiredViewAsType(view, 2131296469, "field 'mEtRealName'", EditText.class);
        withDrawBindWeChatActivity.mEtIdCard = Utils.findRequiredViewAsType(view, 2131296464, "field 'mEtIdCard'", EditText.class);
        View clickView368 = Utils.findRequiredView(view, 2131296368, "method 'onViewClicked'");
        this.view2131296368 = clickView368;
        clickView368.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                withDrawBindWeChatActivity.onViewClicked(view);
            }
        });
        View clickView188 = Utils.findRequiredView(view, 2131297188, "method 'onViewClicked'");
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
        WithDrawBindWeChatActivity withDrawBindWeChatActivity = this.target;
        if (withDrawBindWeChatActivity != null) {
            this.target = null;
            withDrawBindWeChatActivity.mTvTitle = null;
            withDrawBindWeChatActivity.mTvToAuth = null;
            withDrawBindWeChatActivity.mEtRealName = null;
            withDrawBindWeChatActivity.mEtIdCard = null;
            this.viewToAuth.setOnClickListener(null);
            this.viewToAuth = null;
            this.view2131296368.setOnClickListener(null);
            this.view2131296368 = null;
            this.view2131297188.setOnClickListener(null);
            this.view2131297188 = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
