package app.core.main.message.fragment;

import com.chad.library.adapter.base.BaseViewHolder;

import app.core.main.api.ApiUrls;
import cn.lannenia.rose.R;
import cn.lannenia.rose.bean.FollowBean;
import d.g.a.a.ChatParamsBuilder;
import lib.core.app.util.AnalyticsUtils;

/** My friends; a tap opens the chat with the friend. */
public class FriendListFragment extends PagedListFragment<FollowBean> {

    @Override
    public String getPath() {
        return ApiUrls.FRIEND_LIST;
    }

    @Override
    public Class<FollowBean> getItemClass() {
        return FollowBean.class;
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_message_list;
    }

    @Override
    public void bind(BaseViewHolder holder, FollowBean item) {
        holder.setText(R.id.tv_nick_name, item.getNickName());
        holder.setText(R.id.tv_content, item.sign);
        holder.setGone(R.id.tv_action, false);
    }

    @Override
    public void onItemClicked(FollowBean item) {
        AnalyticsUtils.route("/chat/single", ChatParamsBuilder.build(item.getNickName(), item.getAvatar(), item.getNimId(), item.getUid()));
    }
}
