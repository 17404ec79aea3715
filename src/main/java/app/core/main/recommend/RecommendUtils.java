/*
 * Fills one recommended-user row from a RecommendUser. A missing age or city falls back to the
 * no_actual text, and the sign, state and reason lines are toggled by whether their text is empty.
 */
package app.core.main.recommend;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.lannenia.base.adapter.DefaultViewHolder;
import cn.lannenia.common.image.NetImageView;
import cn.lannenia.rose.R;
import cn.lannenia.rose.bean.RecommendUser;

import lib.core.common.ColorUtil;

/** Binds a recommended user's card (layout item_recommend_user): avatar, name, age, city, sign, state and reason. */
public class RecommendUtils {
    /** The backend list of recommended users; "type" 0 all, 1 the same city. */
    public static final String RECOMMEND_LIST = "/rose/api/recommend/list";

    public static void bind(Context context, DefaultViewHolder holder, RecommendUser user) {
        NetImageView avatar = holder.getView(R.id.iv_avatar);
        // The colour passed with the avatar URL is chosen from the user's sex.
        avatar.loadAvatar(user.avatar, ColorUtil.forSex(user.sex));
        holder.setText(R.id.tv_nick_name, user.nick_name);
        // An age of 0 or less counts as unknown, so age 0 shows the no_actual text, while age 25
        // is formatted through age_int.
        holder.setText(R.id.tv_age, user.age > 0 ? context.getString(R.string.age_int, user.age)
                : context.getString(R.string.no_actual));
        holder.setText(R.id.tv_city, TextUtils.isEmpty(user.address) ? context.getString(R.string.no_actual) : user.address);
        holder.setText(R.id.tv_sign, user.sign);
        holder.setGone(R.id.tv_sign, !TextUtils.isEmpty(user.sign));
        holder.setText(R.id.tv_status, user.status_desc);
        holder.setGone(R.id.tv_status, !TextUtils.isEmpty(user.status_desc));
        holder.setText(R.id.tv_recommend_reason, user.recommend_reason);
        // An empty reason hides the line with GONE, so it takes no space in the card.
        holder.getView(R.id.tv_recommend_reason)
                .setVisibility(TextUtils.isEmpty(user.recommend_reason) ? View.GONE : View.VISIBLE);
    }
}
