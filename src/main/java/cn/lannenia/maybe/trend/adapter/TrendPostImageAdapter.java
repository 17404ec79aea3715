package cn.lannenia.maybe.trend.adapter;

import com.chad.library.adapter.base.MultipleItemRvAdapter;

import java.util.List;

import app.trend.provider.TrendPostAddProvider;
import app.trend.provider.TrendPostImageProvider;
import cn.lannenia.base.adapter.DefaultViewHolder;
import cn.lannenia.maybe.bean.TrendPostImageWrapper;

/** The post screen's media grid: picture/video tiles (type 0) and the "add" tile (type 1). */
public class TrendPostImageAdapter extends MultipleItemRvAdapter<TrendPostImageWrapper, DefaultViewHolder> {
    /** The trend will be charged (its media are shown to others locked). */
    public boolean chargeMode;

    public TrendPostImageAdapter(List<TrendPostImageWrapper> data) {
        super(data);
        finishInitialize();
    }

    public void setChargeMode(boolean chargeMode) {
        this.chargeMode = chargeMode;
    }

    @Override
    protected int getViewType(TrendPostImageWrapper item) {
        return item.isAddTile() ? 1 : 0;
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new TrendPostImageProvider(true));
        mProviderDelegate.registerProvider(new TrendPostAddProvider());
    }
}
