/*
 * Binds SuitBean items to list rows: name, avatar tinted by sex, and role text. It registers
 * avatar taps as child clicks for the adapter's listener and tags an optional analytics layout
 * with the room id and the source string given at construction.
 */
package cn.lannenia.rose.blinddate.list;

import androidx.annotation.LayoutRes;

import lib.core.common.ColorUtil;

import cn.lannenia.base.adapter.DefaultViewHolder;
import cn.lannenia.common.image.NetImageView;
import cn.lannenia.common.statistics.ETADLayout;
import cn.lannenia.rose.R;
import cn.lannenia.rose.bean.SuitBean;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class PopBindAdapter extends BaseQuickAdapter<SuitBean, DefaultViewHolder> {
    /**
     * Passed unchanged as the third event argument for every row.
     */
    public String source;

    public PopBindAdapter(@LayoutRes int layoutResId,String showSource) {
        super(layoutResId);
        source = showSource;
    }

    @Override
    public void convert(DefaultViewHolder helper, SuitBean item) {
        helper.setText(R.id.tv_name, item.nick_name);
        NetImageView hostHeaderStart = helper.getView(R.id.header_civ);
        hostHeaderStart.loadAvatar(item.avatar, ColorUtil.forSex(item.sex));
        helper.setText(R.id.tv_sex, item.role);
        // Taps on the avatar go to the adapter's item-child click listener, not the row click.
        helper.addOnClickListener(R.id.header_civ);
        ETADLayout et = helper.getView(R.id.et);
        if (et != null){
            try {
                // A null or non-numeric room_id makes parseLong throw, so setEventArgs is skipped
                // for that row and the error is only printed.
                et.setEventData(Long.parseLong(item.room_id),99,0);
                et.setEventArgs("","",source);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
