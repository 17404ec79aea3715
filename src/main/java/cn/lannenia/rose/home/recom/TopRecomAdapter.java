/*
 * Fills each row of a top recommendation list from a RecommendBean. It shows the guest's avatar
 * and nickname, or the host's when there is no guest. It then tags the row's ETADLayout with the
 * room id, content model and page source for analytics events.
 */
package cn.lannenia.rose.home.recom;

import android.widget.TextView;

import lib.core.common.ColorUtil;
import app.core.rose.analytics.AnalyticsParams;

import cn.lannenia.base.adapter.DefaultViewHolder;
import cn.lannenia.common.image.NetImageView;
import cn.lannenia.common.statistics.ETADLayout;
import cn.lannenia.rose.R;
import cn.lannenia.rose.bean.BasePerson;
import cn.lannenia.rose.bean.HostBean;
import cn.lannenia.rose.bean.RecommendBean;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class TopRecomAdapter extends BaseQuickAdapter<RecommendBean, DefaultViewHolder> {
    //页面来源
    public String pageSource = AnalyticsParams.getInstance().getPageParams().toString();

    public TopRecomAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(DefaultViewHolder helper, RecommendBean item) {
        NetImageView icon = (NetImageView) helper.getView(R.id.iv_comment_avatar);
        String avatar = "";
        String nickName = "";
        // When both guest and host are null, the row keeps empty strings and sex 0, so it shows
        // the default avatar chosen for sex 0 and a blank name.
        int sex = 0;
        BasePerson guest = item.guest;
        if (guest != null) {
            avatar = guest.avatar;
            nickName = guest.nick_name;
            sex = guest.sex;
        } else {
            HostBean host = item.host;
            if (host != null) {
                avatar = host.avatar;
                nickName = host.nick_name;
                sex = host.sex;
            }
        }
        icon.loadAvatar(avatar, ColorUtil.getDefaultAvatar(sex));

        TextView username = (TextView) helper.getView(R.id.tv_nick_name);
        username.setText(nickName);


        ETADLayout etadLayout = helper.getView(R.id.cl_top_item);
        if (etadLayout != null) {
            // A room_id that is null or not a number makes Long.parseLong throw; the catch logs it
            // and skips setEventArgs, and the bind still completes.
            try {
                etadLayout.setEventData(Long.parseLong(item.room_id), 1, 0);
                etadLayout.setEventArgs(item.content_model, "", pageSource);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
