/*
 * Binds one comment row in a multi-type list. It fills in the author's avatar, gender icon,
 * nickname and formatted time, then builds a content line that, for a reply, starts with a prefix
 * naming the user replied to. layout() and viewType() give the adapter this row's layout and the
 * key 101 it uses to pick this provider.
 */
package app.trend.provider;

import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import lib.core.common.span.RichTextBuilder;
import app.core.common.time.TimeFormatter;
import app.util.GenderUtils;

import cn.lannenia.base.adapter.DefaultViewHolder;
import cn.lannenia.common.image.NetImageView;
import cn.lannenia.maybe.bean.TrendCommentBean;
import cn.lannenia.rose.R;

import com.chad.library.adapter.base.provider.BaseItemProvider;

public class TrendCommentProvider extends BaseItemProvider<TrendCommentBean, DefaultViewHolder> {

    @Override
    public void convert(DefaultViewHolder helper, TrendCommentBean data, int position) {
        // A null item returns before any view is touched, so a recycled row keeps what its
        // previous item showed.
        if (data == null) {
            return;
        }
        NetImageView ivAvatar = helper.getView(R.id.iv_avatar);
        ImageView ivSex = helper.getView(R.id.iv_sex);
        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvTime = helper.getView(R.id.tv_time);
        TextView tvContent = helper.getView(R.id.tv_content);
        // Only an unlocked relation loads the avatar with loadImage; both a locked and a missing
        // relation take the loadCropImage path.
        if (data.relation != null && data.relation.unlock) {
            ivAvatar.loadImage(data.avatar, R.drawable.icon_avatar_default);
        } else {
            ivAvatar.loadCropImage(data.avatar, R.drawable.icon_avatar_default);
        }
        ivSex.setImageResource(GenderUtils.Companion.getSexIconRes(data.sex));
        tvName.setText(data.nick);
        tvTime.setText(TimeFormatter.format(data.create_time));
        RichTextBuilder builder = new RichTextBuilder();
        String reply = "回复 ";
        // For a reply the text is the prefix, the replied-to nick and a full-width colon, then the
        // comment. setColor runs after those appends and before the content is added.
        if (!TextUtils.isEmpty(data.reply_nick)) {
            builder.append(reply);
            builder.append(data.reply_nick + "：");
            builder.setColor(ContextCompat.getColor(mContext, R.color.color_472bff));
        }
        builder.append(data.content);
        tvContent.setText(builder.build());
        // This lets clickable spans in the built text respond to taps.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public int layout() {
        return R.layout.item_trend_comment;
    }

    @Override
    public int viewType() {
        return 101;
    }
}
