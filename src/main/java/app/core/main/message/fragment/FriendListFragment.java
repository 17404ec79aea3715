package app.core.main.message.fragment;

import app.core.main.api.ApiUrls;
import cn.lannenia.rose.bean.FollowBean;
import d.g.a.a.ChatParamsBuilder;
import lib.core.app.util.AnalyticsUtils;

/** My friends, in the rows of {@link FollowMeFragment}; a tap opens the chat with the friend. */
public class FriendListFragment extends FollowMeFragment {

    @Override
    public String getPath() {
        return ApiUrls.FRIEND_LIST;
    }

    @Override
    public void onItemClicked(FollowBean item) {
        AnalyticsUtils.route("/chat/single", ChatParamsBuilder.build(item.getNickName(), item.getAvatar(), item.getNimId(), item.getUid()));
    }
}
