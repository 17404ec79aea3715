/*
 * Pages through topic prompts, one page per entry in tips, each showing that entry's tip_contents
 * in a vertical RecyclerView. instantiateItem builds a page's view once and keeps it in viewCache
 * by position, so later visits reuse the same view, and destroyItem only detaches it. The same
 * OnTopicClickListener is handed to every page's inner TopicPromptAdapter, which calls it with the
 * tapped tip.
 */
package chat.topic;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import cn.lannenia.im.R;
import cn.lannenia.im.bean.keep.SingleTopicPrompt;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * <p>单聊话题提示内容</p>
 */
public class TopicPromptPagerAdapter extends PagerAdapter {

    /**
     * Holds each built page by position. Entries stay after destroyItem, so a page's view and its
     * adapter are created only once per position.
     */
    public SparseArray<View> viewCache;
    public List<SingleTopicPrompt.SinglePromptList> tips;
    public OnTopicClickListener listener;

    public TopicPromptPagerAdapter(List<SingleTopicPrompt.SinglePromptList> tips, OnTopicClickListener listener) {
        this.listener = listener;
        this.tips = tips;
        this.viewCache = new SparseArray<>();
    }

    @Override
    public int getCount() {
        // tips must be non-null; its size is the number of pages.
        return tips.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = viewCache.get(position);
        if (view == null) {
            view = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_recycler_view, container, false);
            // If the view lookup or the tips access throws, the error is printed and the page is
            // still cached and shown, just without a working list.
            try {
                // config recycler view
                RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
                recyclerView.setLayoutManager(new LinearLayoutManager(container.getContext()));
                recyclerView.setAdapter(new TopicPromptAdapter(tips.get(position).tip_contents, listener));
            } catch (Exception e) {
                e.printStackTrace();
            }
            viewCache.put(position, view);
        }
        // A cached view was detached in destroyItem, so it can be added to the container again
        // without already having a parent.
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; it stays in viewCache for reuse.
        container.removeView((View) object);
    }

    /**
     * 提示内容点击回调接口
     */
    public interface OnTopicClickListener {
        void onTopicClick(SingleTopicPrompt.TipContentsBean tip);
    }

    /**
     * 单聊话题提示适配器
     */
    public static class TopicPromptAdapter extends BaseQuickAdapter<SingleTopicPrompt.TipContentsBean, BaseViewHolder> {

        public OnTopicClickListener listener;

        public TopicPromptAdapter(List<SingleTopicPrompt.TipContentsBean> data, OnTopicClickListener listener) {
            super(R.layout.item_topic, data);
            this.listener = listener;
        }

        @Override
        public void convert(BaseViewHolder holder, final SingleTopicPrompt.TipContentsBean item) {
            ConstraintLayout csRoot = holder.getView(R.id.cs_root);
            ((TextView) holder.getView(R.id.tv_content)).setText(item.title);

            // The click handler is set on each bind and captures that bind's item, so a recycled
            // row reports the tip it currently shows. With a null listener, taps do nothing.
            csRoot.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onTopicClick(item);
                }
            });
        }
    }
}
