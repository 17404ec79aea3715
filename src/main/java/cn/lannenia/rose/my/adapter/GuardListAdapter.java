/*
 * Loads guard avatars into list rows and sets each avatar's right margin by position. The first
 * row keeps the layout's own right margin; every later row gets a right margin of minus 5 dp. The
 * layout margin is read once, from the first view bound, and reused after that.
 */
package cn.lannenia.rose.my.adapter;

import android.view.ViewGroup;

import app.core.common.DensityUtil;

import cn.lannenia.base.adapter.DefaultViewHolder;
import cn.lannenia.common.image.NetImageView;
import cn.lannenia.rose.R;
import cn.lannenia.rose.bean.RoomUserInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class GuardListAdapter extends BaseQuickAdapter<RoomUserInfo, DefaultViewHolder> {

    /**
     * Holds the right margin from the inflated layout, or null before the first bind. It is needed
     * because reused holders still carry the negative margin set below.
     */
    private Integer mLayoutRightMargin;

    public GuardListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(DefaultViewHolder helper, RoomUserInfo item) {
        NetImageView niv = helper.getView(R.id.niv_guard_avatar);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) niv.getLayoutParams();
        if (mLayoutRightMargin == null) {
            mLayoutRightMargin = params.rightMargin;
        }
        if (helper.getAdapterPosition() != 0) {
            params.rightMargin = -DensityUtil.dp2px(mContext, 5.0F);
        } else {
            params.rightMargin = mLayoutRightMargin;
        }
        niv.loadWithPlaceholder(item.getAvatar(), R.drawable.placeholder_guard_avatar);
    }
}
