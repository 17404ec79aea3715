/*
 * Extends the base dialog binding to look up InviteBlindDialog's host and guest views and store
 * them in its fields; no click listeners are added. unbind nulls the seven fields once, throws on
 * a repeated call, and then passes to the base unbind.
 */
package cn.lannenia.rose.dialog.blind;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import cn.lannenia.common.image.NetImageView;
import cn.lannenia.rose.R;
import cn.lannenia.rose.dialog.BaseDialog_ViewBinding;

public class InviteBlindDialog_ViewBinding extends BaseDialog_ViewBinding {
    /**
     * Kept apart from any target the base binding holds, so this class can tell whether its own
     * bindings were already cleared.
     */
    private InviteBlindDialog target4;

    public InviteBlindDialog_ViewBinding(final InviteBlindDialog target, View source) {
        super(target, source);
        this.target4 = target;

        target.mTvHostName = Utils.findRequiredViewAsType(source, R.id.tv_host_nick_name, "field 'mTvHostName'", TextView.class);
        target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_nick_name, "field 'mTvUserName'", TextView.class);
        target.mTvUserInfo = Utils.findRequiredViewAsType(source, R.id.tv_user_info, "field 'mTvUserInfo'", TextView.class);
        target.mIvHost = Utils.findRequiredViewAsType(source, R.id.iv_host_avatar, "field 'mIvHost'", NetImageView.class);
        target.mIvUser = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'mIvUser'", NetImageView.class);
        target.mLLHost = Utils.findRequiredView(source, R.id.ll_host, "field 'mLLHost'");
        // ll_host and ll_user are looked up as plain Views, which is enough for the background and
        // visibility calls the dialog makes on them.
        target.mLLUser = Utils.findRequiredView(source, R.id.ll_user, "field 'mLLUser'");
    }

    @Override
    public void unbind() {
        InviteBlindDialog target = this.target4;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target4 = null;

        target.mTvHostName = null;
        target.mTvUserName = null;
        target.mTvUserInfo = null;
        target.mIvHost = null;
        target.mIvUser = null;
        target.mLLHost = null;
        target.mLLUser = null;

        super.unbind();
    }
}
