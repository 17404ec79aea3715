/*
 * Binds each RecommendUser row of a recycler list by handing the context, view holder and item to
 * RecommendUtils.bind, with the row layout set by the id given to the constructor.
 */
package cn.lannenia.rose.home.recom;

import app.core.main.recommend.RecommendUtils;

import cn.lannenia.base.adapter.DefaultViewHolder;
import cn.lannenia.rose.bean.RecommendUser;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class RecommendAdapter extends BaseQuickAdapter<RecommendUser, DefaultViewHolder> {

    public RecommendAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(DefaultViewHolder helper, RecommendUser item) {
        RecommendUtils.bind(mContext, helper, item);
    }
}
