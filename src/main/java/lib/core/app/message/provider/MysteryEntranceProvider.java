package lib.core.app.message.provider;

import com.chad.library.adapter.base.provider.BaseItemProvider;

import app.core.common.time.TimeFormatter;
import cn.lannenia.base.adapter.DefaultViewHolder;
import cn.lannenia.common.image.NetImageView;
import cn.lannenia.maybe.bean.MysteryPeopleEntranceBean;
import cn.lannenia.rose.R;

/**
 * Draws the mystery-people entry of the recent-contact list (view type 3): its icon and texts,
 * and the time left before the mystery can be revealed.
 */
public class MysteryEntranceProvider extends BaseItemProvider<MysteryPeopleEntranceBean, DefaultViewHolder> {

    @Override
    public int viewType() {
        return 3;
    }

    @Override
    public int layout() {
        return R.layout.item_mystery_entrance;
    }

    @Override
    public void convert(DefaultViewHolder helper, MysteryPeopleEntranceBean item, int position) {
        NetImageView icon = helper.getView(R.id.iv_icon);
        icon.loadImage(item.icon);
        helper.setText(R.id.tv_title, item.title);
        helper.setText(R.id.tv_content, item.content);
        helper.setText(R.id.tv_count_down, item.count_down_time > 0 ? TimeFormatter.formatCountdown(item.count_down_time) : "");
    }
}
