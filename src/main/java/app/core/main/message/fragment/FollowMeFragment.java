/*
 * Fills the PagedListFragment hooks for follower rows: the page path, the bean class each page is
 * parsed into, the shared message-list row layout, the row binding and the tap action.
 * FollowMatchmakerFragment and FriendListFragment reuse this binding and change only the path or
 * the tap.
 */
package app.core.main.message.fragment;

import com.chad.library.adapter.base.BaseViewHolder;

import app.core.main.api.ApiUrls;
import cn.lannenia.rose.R;
import cn.lannenia.rose.bean.FollowBean;
import d.g.a.a.ChatParamsBuilder;
import lib.core.app.util.AnalyticsUtils;

/** The users who follow me (a matchmaker); a tap opens their profile. */
public class FollowMeFragment extends PagedListFragment<FollowBean> {

    @Override
    public String getPath() {
        return ApiUrls.FOLLOW_ME_LIST;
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
        // With false, the action view is hidden, so follower rows have no button.
        holder.setGone(R.id.tv_action, false);
    }

    @Override
    public void onItemClicked(FollowBean item) {
        // The profile screen is opened with the row's uid, the same route NoticeFragment uses.
        AnalyticsUtils.route("/me/info", ChatParamsBuilder.forUser(item.getUid()));
    }
}
