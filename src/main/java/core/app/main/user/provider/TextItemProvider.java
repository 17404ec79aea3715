package core.app.main.user.provider;

import cn.lannenia.base.adapter.DefaultViewHolder;
import cn.lannenia.rose.R;

import com.chad.library.adapter.base.provider.BaseItemProvider;

/** A text cell (view type 0) of a user's picture list: the text item itself. */
public class TextItemProvider extends BaseItemProvider<Object, DefaultViewHolder> {
    @Override
    public int viewType() {
        return 0;
    }

    @Override
    public int layout() {
        return R.layout.layout_tag;
    }

    @Override
    public void convert(DefaultViewHolder helper, Object data, int position) {
        helper.setText(R.id.tv_tag_name, String.valueOf(data));
    }
}
