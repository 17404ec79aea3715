/*
 * Shows each room type by name and marks the one whose selected flag is set, by text color and by
 * the view's selected state.
 */
package cn.lannenia.maybe.message.voiceroom.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import cn.lannenia.maybe.bean.VoiceRoomOpenDetailBean;
import cn.lannenia.rose.R;

/** The room types of the open-room screen; the selected one is highlighted. */
public class VoiceRoomTypeAdapter extends BaseQuickAdapter<VoiceRoomOpenDetailBean.VoiceRoomType, BaseViewHolder> {
    public VoiceRoomTypeAdapter(List<VoiceRoomOpenDetailBean.VoiceRoomType> data) {
        super(R.layout.item_voice_room_type, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VoiceRoomOpenDetailBean.VoiceRoomType item) {
        TextView name = helper.getView(R.id.tv_name);
        name.setText(item.name);
        // Each bind sets both the color and the selected state, so a recycled row never keeps a
        // previous type's highlight.
        name.setTextColor(item.selected ? Color.parseColor("#7B6CF6") : Color.parseColor("#333333"));
        name.setSelected(item.selected);
    }
}
