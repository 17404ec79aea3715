/*
 * Binds RecommendBean items to two-column grid cells. When a host is present it fills a header
 * row, then fills the main card from the guest or, failing that, the host. Age, area and the
 * avatar fall back to placeholders when data is missing. The card's avatar is sized square to the
 * shared column width, and an optional analytics layout gets tagged with the room.
 */
package cn.lannenia.rose.blinddate.list;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import app.core.rose.analytics.AnalyticsParams;
import lib.core.common.ColorUtil;
import app.core.common.DensityUtil;

import cn.lannenia.common.image.NetImageView;
import cn.lannenia.common.statistics.ETADLayout;
import cn.lannenia.rose.R;
import cn.lannenia.rose.bean.BasePerson;
import cn.lannenia.rose.bean.HostBean;
import cn.lannenia.rose.bean.RecommendBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class BlindAdapter extends BaseQuickAdapter<RecommendBean, BaseViewHolder> {

    /**
     * Shared by every cell and zero until the first convert call fills it. For example,
     * widthPixels 1080 with 15dp = 45px gives (1080 - 45) / 2 = 517 after integer division.
     */
    public int itemWidth;

    public BlindAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder helper, RecommendBean item) {
        // Two columns: half of the screen width minus the margins, computed once
        if (itemWidth == 0) {
            itemWidth = (mContext.getResources().getDisplayMetrics().widthPixels - DensityUtil.dpToPx(mContext, 15.0f)) / 2;
        }
        // Runs only when a host exists, so the header row is left untouched for items without one.
        if (item.host != null) {
            NetImageView headerIv = helper.getView(R.id.header_iv);
            HostBean hostBean = item.host;
            headerIv.loadAvatar(hostBean.avatar, ColorUtil.forSex(hostBean.sex));
            ((TextView) helper.getView(R.id.title_name_tv)).setText(item.host.nick_name);
        }
        NetImageView avatarIv = helper.getView(R.id.avatar_iv);
        TextView textName = helper.getView(R.id.name);
        TextView age = helper.getView(R.id.age);
        TextView area = helper.getView(R.id.area);
        View vip_iv = helper.getView(R.id.vip_iv);

        // Defaults used when both guest and host are null: sex 0, no age, empty area, avatar and
        // name, and not VIP.
        int sex = 0;
        int ageValue = 0;
        String areaValue = "";
        String avatarValue = "";
        String nameValue = "";
        boolean isVip = false;

        // Show the guest if there is one, otherwise fall back to the host
        if (item.guest != null) {
            sex = item.guest.sex;
            ageValue = item.guest.getAge();
            areaValue = item.guest.getAddress();
            avatarValue = item.guest.avatar;
            nameValue = item.guest.getNickName();
            isVip = item.guest.isVip();
        } else if (item.host != null) {
            sex = item.host.sex;
            avatarValue = item.host.avatar;
            ageValue = item.host.age;
            areaValue = item.host.province;
            nameValue = item.host.nick_name;
        }

        // Empty or null area and an age of 0 both show the no_actual string instead of a value.
        area.setText(TextUtils.isEmpty(areaValue) ? mContext.getString(R.string.no_actual) : areaValue);
        area.setTextColor(Color.WHITE);
        age.setText(ageValue == 0 ? mContext.getString(R.string.no_actual) : mContext.getString(R.string.age_int, ageValue));
        age.setTextColor(Color.WHITE);
        // Only sex 2 gets the girl icon, and any other value, including 0, gets the boy icon.
        age.setCompoundDrawablesWithIntrinsicBounds(sex == 2 ? R.drawable.rec_girl_iv : R.drawable.rec_boy_iv, 0, 0, 0);
        vip_iv.setVisibility(isVip ? View.VISIBLE : View.GONE);
        textName.setText(nameValue);
        ViewGroup.LayoutParams lp = avatarIv.getLayoutParams();
        // Applied only while the width is 0 or a negative layout constant such as MATCH_PARENT or
        // WRAP_CONTENT, so it makes the avatar an itemWidth square. Once a real width is set,
        // recycled views keep it.
        if (lp != null && lp.width <= 0) {
            lp.width = lp.height = itemWidth;
        }

        // The placeholder rule differs from the icon rule above: only sex 1 gets the boy default,
        // and every other value gets the girl default.
        avatarIv.loadImage(avatarValue, sex == 1 ? R.drawable.ic_boy_default : R.drawable.ic_girl_default);

        ETADLayout et = helper.getView(R.id.et);
        // Layouts without the et view skip analytics.
        if (et != null) {
            try {
                // parseLong throws on a null or non-numeric room_id, and then setEventArgs is
                // skipped and the exception is only printed.
                et.setEventData(Long.parseLong(item.room_id), 2, 0);
                et.setEventArgs(item.content_model,"",AnalyticsParams.getInstance().getParams().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
