/*
 * Renders the "mine" page list as four row kinds keyed by item type: 0 is a profile header, 1 a
 * verification status row, 2 a layout that is inflated but never filled here, and 3 a configurable
 * tab entry. convert switches on the type and reads the matching payload from the MineItem. Clicks
 * on child views are registered on the holder, so the adapter's child-click listener receives them
 * by view id. Tab rows also set analytics event data on an ETADLayout.
 */
package cn.lannenia.rose.my.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import core.app.common.ViewUtils;
import core.app.main.user.MineItem;
import core.app.main.user.util.CityPickerData;
import app.core.rose.analytics.AnalyticsParams;

import cn.lannenia.common.image.NetImageView;
import cn.lannenia.common.statistics.ETADLayout;
import cn.lannenia.rose.R;
import cn.lannenia.rose.bean.RealAuthBean;
import cn.lannenia.rose.bean.SchemaBean;
import cn.lannenia.rose.bean.UserTabItem;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MineAdapter extends BaseMultiItemQuickAdapter<MineItem, BaseViewHolder> {
    public MineAdapter(List<MineItem> data) {
        super(data);
        // Each type constant maps to one layout and must match the values returned by
        // MineItem.getItemType.
        addItemType(0, R.layout.my_layout_mine_header);
        addItemType(1, R.layout.my_layout_mine_pre_line);
        addItemType(2, R.layout.my_layout_mine_bacs);
        addItemType(3, R.layout.my_layout_item_user_tab);
    }

    @Override
    public void convert(BaseViewHolder helper, MineItem item) {
        // Type 2 has no case, so its rows show the layout exactly as inflated.
        switch (item.getItemType()) {
            case 0:
                SchemaBean bean = item.getSchema();
                helper.setText(R.id.tv_user_name, bean.nick_name);
                // An age of zero or below shows the unknown text. For example, age 25 fills the
                // my_age format with "25".
                helper.setText(R.id.tv_age,
                        bean.age <= 0 ? mContext.getString(R.string.my_age_unknown) : mContext.getResources().getString(R.string.my_age, String.valueOf(bean.age)));
                // This setGone takes a visible flag: true shows the view and false hides it, as
                // the city branch below also relies on.
                helper.setGone(R.id.tv_age, true);
                TextView mTvAge = helper.getView(R.id.tv_age);
                // setCompoundDrawables uses the drawable's existing bounds, so the sex icon draws
                // only if getSexIcon has set them.
                mTvAge.setCompoundDrawables(CityPickerData.getSexIcon(mContext, bean.sex), null, null, null);
                if (TextUtils.isEmpty(bean.address)) {
                    helper.setGone(R.id.tv_city, false);
                } else {
                    helper.setText(R.id.tv_city, bean.address);
                    helper.setGone(R.id.tv_city, true);
                }
                // The VIP icon is shown only when vip equals 1. Otherwise its image is cleared
                // with resource 0.
                helper.setGone(R.id.iv_vip_icon, bean.vip == 1);
                helper.setImageResource(R.id.iv_vip_icon, bean.vip == 1 ? R.drawable.ic_my_vip : 0);
                helper.setText(R.id.tv_user_code, mContext.getString(R.string.my_platform_code, bean.code));
                ViewUtils.setRoundStroke(helper.getView(R.id.line_user_id), 10.0F, mContext.getResources().getColor(R.color.white), 0.5f, mContext.getResources().getColor(R.color.color_5e656c));
                NetImageView mIvAvatar = helper.getView(R.id.iv_avatar);
                // With no avatar URL, the verify mark is hidden and a neutral placeholder is
                // shown. Otherwise the loading placeholder depends on sex: 1 gives the man
                // placeholder and any other value the female one.
                if (TextUtils.isEmpty(bean.avatar)) {
                    helper.setGone(R.id.iv_verify_mark, false);
                    mIvAvatar.setImageResource(R.drawable.placeholder_avatar);
                } else {
                    helper.setGone(R.id.iv_verify_mark, true);
                    mIvAvatar.loadWithPlaceholder(bean.avatar, bean.sex == 1 ? R.drawable.placeholder_man : R.drawable.placeholder_female);
                }
                // Clicks are registered on every bind, because holders are reused across items.
                helper.addOnClickListener(R.id.iv_avatar);
                helper.addOnClickListener(R.id.line_user_id);
                helper.addOnClickListener(R.id.tv_user_name);
                helper.addOnClickListener(R.id.tv_age);
                helper.addOnClickListener(R.id.tv_city);
                helper.addOnClickListener(R.id.tv_user_code);
                helper.addOnClickListener(R.id.iv_vip);
                break;
            case 1:
                RealAuthBean realAuthBean = item.getRealAuth();
                helper.setText(R.id.tv_realname, realAuthBean.id_card_auth ? R.string.my_verified : R.string.my_unverified);
                helper.setText(R.id.tv_phone, realAuthBean.phone_auth ? R.string.my_verified : R.string.my_unverified);
                // The start button is wired for clicks only when ID-card verification is missing.
                if (!realAuthBean.id_card_auth) {
                    helper.addOnClickListener(R.id.btn_start_real);
                }
                break;
            case 3:
                UserTabItem tabItem = item.getTabItem();
                NetImageView mTabIcon = helper.getView(R.id.iv_tab_icon);
                NetImageView mAdIcon = helper.getView(R.id.iv_tab_ad);
                // The ad icon is loaded and shown only when ad_icon is non-empty. Otherwise it is
                // cleared and hidden, so a reused row shows no earlier ad.
                mTabIcon.loadUrl(tabItem.icon);
                if (!TextUtils.isEmpty(tabItem.ad_icon)) {
                    mAdIcon.loadSource((Object) tabItem.ad_icon, 0);
                    mAdIcon.setVisibility(View.VISIBLE);
                } else {
                    mAdIcon.setImageResource(0);
                    mAdIcon.setVisibility(View.GONE);
                }
                helper.setText(R.id.tv_title, tabItem.title);
                // A null desc is shown as empty text.
                helper.setText(R.id.tv_tab_text, tabItem.desc == null ? "" : tabItem.desc);
                // desc_rgb is a hex colour without "#"; for example "FF0000" becomes "#FF0000".
                // Color.parseColor throws IllegalArgumentException on text it cannot parse. When
                // desc_rgb is empty, the text keeps whatever colour it had before.
                if (!TextUtils.isEmpty(tabItem.desc_rgb)) {
                    helper.setTextColor(R.id.tv_tab_text, Color.parseColor("#" + tabItem.desc_rgb));
                }
                helper.addOnClickListener(R.id.tv_tab_text);
                ETADLayout tabItemLayout = helper.getView(R.id.layout_tab_item);

                // statistics event id for each tab type, 0 means none
                int itemId = 0;
                // Types not listed leave itemId at 0. A null type makes the string switch throw
                // NullPointerException.
                switch (tabItem.type) {
                    case "INFO":
                        itemId = -106;
                        break;
                    case "ROSE":
                        itemId = -101;
                        break;
                    case "VIP":
                        itemId = -102;
                        break;
                    case "WALLET":
                        itemId = -103;
                        break;
                    case "SETTING":
                        itemId = -107;
                        break;
                    case "FEEDBACK":
                        itemId = -108;
                        break;
                }
                // For a zero id, the extra params and event data are blanked, so a reused row does
                // not carry the previous tab's event. Otherwise the event id is set with the fixed
                // value 4, and the current AnalyticsParams are passed as a string.
                if (itemId == 0) {
                    tabItemLayout.setExtraParams("", "", "");
                    tabItemLayout.setEventData(0L, 0, 0);
                } else {
                    tabItemLayout.setExtraParams("", "", AnalyticsParams.get().getParams().toString());
                    tabItemLayout.setEventData(itemId, 4, 0);
                }
                break;
        }
    }
}
