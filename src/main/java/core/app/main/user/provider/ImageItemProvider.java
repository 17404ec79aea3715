package core.app.main.user.provider;

import cn.lannenia.base.adapter.DefaultViewHolder;
import cn.lannenia.common.image.NetImageView;
import cn.lannenia.rose.R;
import cn.lannenia.rose.bean.ImagesBean;

import com.chad.library.adapter.base.provider.BaseItemProvider;

/** A picture cell (view type 1) of a user's picture list: an ImagesBean's url, or the item as a url. */
public class ImageItemProvider extends BaseItemProvider<Object, DefaultViewHolder> {
    @Override
    public int viewType() {
        return 1;
    }

    @Override
    public int layout() {
        return R.layout.my_item_user_image;
    }

    @Override
    public void convert(DefaultViewHolder helper, Object data, int position) {
        NetImageView image = helper.getView(R.id.iv_image);
        image.loadUrl(data instanceof ImagesBean ? ((ImagesBean) data).url : String.valueOf(data));
    }
}
