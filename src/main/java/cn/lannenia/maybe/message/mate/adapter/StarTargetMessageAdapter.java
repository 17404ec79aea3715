/*
 * Binds each StarTargetBean to an item_star_target row: the avatar loaded from its URL, nick name,
 * signature, and a live tag shown only while live_status is above 0.
 */
package cn.lannenia.maybe.message.mate.adapter;

import app.core.feature.chat.friend.bean.StarTargetBean;

import cn.lannenia.common.image.NetImageView;
import cn.lannenia.rose.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/** Rows of the intimate-friend / star-mark list: avatar (tappable), nick name, signature, live tag. */
public class StarTargetMessageAdapter extends BaseQuickAdapter<StarTargetBean, BaseViewHolder> {

    public StarTargetMessageAdapter() {
        super(R.layout.item_star_target);
    }

    @Override
    protected void convert(BaseViewHolder helper, StarTargetBean item) {
        NetImageView avatar = helper.getView(R.id.iv_avatar);
        avatar.load(item.getAvatar());
        helper.setText(R.id.tv_name, item.getNick_name());
        helper.setText(R.id.tv_desc, item.getSign());
        // setGone shows the view when the flag is true, so the tag is hidden for a live_status of
        // 0 or less.
        helper.setGone(R.id.tv_status, item.getLive_status() > 0);
        // Avatar taps reach the adapter's item-child click listener; nothing else in the row is
        // registered.
        helper.addOnClickListener(R.id.iv_avatar);
    }
}
