/*
 * Shows a mixed list of UGC posts with three row kinds: video posts, posts with more than one
 * image, and all others, each drawn by its own item provider. The constructor stores the detail
 * flag and style before finishInitialize so registerItemProvider can pass them to the providers.
 * It then keeps the provider map, which onCreateDefViewHolder uses to inflate a provider's extra
 * layout into each new row.
 */
package cn.lannenia.rose.home.ugc.adapter;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import app.core.common.TraceUtils;
import app.core.main.home.ugc.provider.ExtraLayoutProvider;
import app.core.main.home.ugc.provider.UGCMultiImageProvider;
import app.core.main.home.ugc.provider.UGCSingleImageProvider;
import app.core.main.home.ugc.provider.UGCVideoProvider;

import cn.lannenia.base.adapter.DefaultViewHolder;
import cn.lannenia.rose.R;
import cn.lannenia.rose.bean.UGCBean;

import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.chad.library.adapter.base.provider.BaseItemProvider;

import java.util.List;

/**
 * UGC
 */
public class UGCAdapter extends MultipleItemRvAdapter<UGCBean, DefaultViewHolder> {
    /**
     * When true, every provider is built with its show flag off.
     */
    public boolean isDetail;

    public int styleType;

    public SparseArray<BaseItemProvider> itemProviders;

    public UGCAdapter(List<UGCBean> data, boolean isDetail, int styleType) {
        super(data);
        this.isDetail = isDetail;
        this.styleType = styleType;
        // Must run after both fields are set, because it registers the providers and
        // registerItemProvider reads isDetail and styleType.
        finishInitialize();
        // Read only after finishInitialize, when the delegate holds the registered providers.
        itemProviders = mProviderDelegate.getItemProviders();
    }

    @Override
    public int getViewType(UGCBean entity) {
        // TextUtils.equals is null-safe, so a null type falls through to the image checks; the
        // returned number is the key later looked up in itemProviders.
        if (TextUtils.equals(entity.getType(), "VIDEO")) {
            return 2;
        }
        // A post with one image or none gets type 0.
        if (entity.getImagesSize() > 1) {
            return 1;
        }
        return 0;
    }

    @Override
    public void registerItemProvider() {
        boolean isShow = !isDetail;
        mProviderDelegate.registerProvider(new UGCSingleImageProvider(isShow, styleType));
        mProviderDelegate.registerProvider(new UGCMultiImageProvider(isShow, styleType));
        mProviderDelegate.registerProvider(new UGCVideoProvider(isShow, styleType));
    }

    @Override
    public DefaultViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        TraceUtils.trace("onCreateDefViewHolder");
        DefaultViewHolder holder = super.onCreateDefViewHolder(parent, viewType);

        if (itemProviders != null) {
            BaseItemProvider provider = itemProviders.get(viewType);
            if (provider instanceof ExtraLayoutProvider) {
                int layoutId = ((ExtraLayoutProvider) provider).getExtraLayoutId();
                // A layout id of 0 means the provider has no extra layout, so nothing is inflated
                // into the container.
                if (layoutId != 0) {
                    // inflate the provider's extra layout into the item's extra container
                    ViewGroup extraView = (ViewGroup) holder.itemView.findViewById(R.id.fl_v2_extra_view);
                    View.inflate(parent.getContext(), layoutId, extraView);
                }
            }
        }
        return holder;
    }

}
