/*
 * Binds the login screen's protocol text into mTvProtocol and routes clicks on the WeChat and
 * phone login views to onViewClicked through debouncing listeners. unbind clears the field and
 * both listeners, and throws if called a second time.
 */
package cn.lannenia.rose.login;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.rose.R;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;
    private View viewLoginWx;
    private View viewLoginPhone;

    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        this.target = target;

        View view;
        target.mTvProtocol = Utils.findRequiredViewAsType(source, R.id.tv_protocol, "field 'mTvProtocol'", TextView.class);
        // The WeChat button gets no field, only a click handler; its view is kept so unbind can
        // detach the listener.
        view = Utils.findRequiredView(source, R.id.iv_login_wx, "method 'onViewClicked'");
        viewLoginWx = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_login_phone, "method 'onViewClicked'");
        viewLoginPhone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // A second unbind fails here, before anything is cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvProtocol = null;

        viewLoginWx.setOnClickListener(null);
        viewLoginWx = null;
        viewLoginPhone.setOnClickListener(null);
        viewLoginPhone = null;
    }
}
