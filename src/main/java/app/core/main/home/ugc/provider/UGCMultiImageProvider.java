/*
 * Reuses the parent's post binding and replaces the single picture with a three-column grid. The
 * grid's layout manager and adapter are created on the first bind of a row. Later binds of a
 * recycled row only swap the data.
 */
package app.core.main.home.ugc.provider;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.lannenia.base.adapter.DefaultViewHolder;
import cn.lannenia.rose.R;
import cn.lannenia.rose.bean.UGCBean;
import cn.lannenia.rose.home.ugc.adapter.ImagesAdapter;

/** A feed post with two or more pictures (view type 1): the pictures in a grid of three (ImagesAdapter). */
public class UGCMultiImageProvider extends UGCSingleImageProvider {
    public UGCMultiImageProvider(boolean showExtra, int styleType) {
        super(showExtra, styleType);
    }

    @Override
    public int viewType() {
        return 1;
    }

    @Override
    public int layout() {
        return R.layout.ugc_item_multi_image;
    }

    @Override
    public void convert(DefaultViewHolder helper, UGCBean data, int position) {
        bindPost(helper, data);
        RecyclerView images = helper.getView(R.id.rv_ugc_images);
        ImagesAdapter adapter = (ImagesAdapter) images.getAdapter();
        // A recycled row already has its adapter, so only new data is set. Building it again on
        // every bind would replace the grid's adapter each time.
        if (adapter == null) {
            images.setLayoutManager(new GridLayoutManager(images.getContext(), 3));
            adapter = new ImagesAdapter(R.layout.ugc_item_image);
            images.setAdapter(adapter);
        }
        adapter.setNewData(data.getImages());
    }
}
