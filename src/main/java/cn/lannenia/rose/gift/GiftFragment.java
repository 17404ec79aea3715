/*
 * Shows one category of gifts as a ViewPager of eight-gift grid pages with a circle indicator. The
 * gifts are read as JSON from preferences, under the key given by the gift_type argument. Each
 * page's adapter works on a subList of the shared giftCells, so a bean's selection flag is seen by
 * whichever page shows it. Clicks route through onItemClick to clearSelection and selectGift,
 * which keep at most one gift in selectedGift and pass each change to the OnGiftSelectListener.
 * That listener receives null when the selection is cleared.
 */
package cn.lannenia.rose.gift;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.core.base.fragment.BaseFragment;
import lib.core.common.PreferenceUtil;
import app.core.common.json.JsonUtil;
import cn.core.feature.gift.OnGiftSelectListener;

import cn.lannenia.rose.R;
import cn.lannenia.rose.bean.GiftCellBean;

import com.chad.library.adapter.base.BaseQuickAdapter;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.circlenavigator.CircleNavigator;

public class GiftFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {
    /**
     * Stays null when gift_type is missing; the pager is only created once this list is non-empty,
     * so the page adapter never reads a null list.
     */
    public List<GiftCellBean> giftCells;
    public String giftType;
    public MagicIndicator mIndicatorGiftList;
    public ViewPager mViewPagerList;
    public OnGiftSelectListener selectedListener;
    public GiftCellBean selectedGift;

    public class GiftPagerAdapter extends PagerAdapter {
        /**
         * clearSelection divides by the literal 8, so this size and that divisor must change
         * together.
         */
        public int pageSize = 8;
        public SparseArray<View> pageViews = new SparseArray<>();

        public GiftPagerAdapter() {
        }

        // number of pages
        @Override
        public int getCount() {
            // Ceiling division: 17 gifts give 17/8 = 2 full pages, plus one for the remainder of
            // 1, so 3 pages; 16 gifts give exactly 2.
            int pageSum = GiftFragment.this.giftCells.size() / this.pageSize;
            return GiftFragment.this.giftCells.size() % this.pageSize != 0 ? pageSum + 1 : pageSum;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        // builds (or reuses) the grid for one page of gifts
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are cached by position and never evicted, so destroyItem only detaches the
            // view, and a revisited page keeps its adapter and row state.
            View pageView = this.pageViews.get(position);
            if (pageView == null) {
                int startPos = this.pageSize * position;
                int endPos = startPos + this.pageSize;
                // The last page may be short: for 17 gifts, page 2 spans 16 to 24, which is
                // clamped to 17, so it holds one gift.
                if (endPos > GiftFragment.this.giftCells.size()) {
                    endPos = GiftFragment.this.giftCells.size();
                }
                pageView = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_gift_page, container, false);
                RecyclerView rvList = (RecyclerView) pageView.findViewById(R.id.rv_list);
                rvList.setItemAnimator(null);
                // subList is a view backed by giftCells, so the page holds the same bean objects
                // that clearSelection later finds with indexOf; vip styling applies only when the
                // type equals vip_gift.
                GiftCellAdapter adapter = new GiftCellAdapter(R.layout.item_gift_cell, GiftFragment.this.giftCells.subList(startPos, endPos), TextUtils.equals(GiftFragment.this.giftType, "vip_gift"));
                adapter.setOnItemClickListener(GiftFragment.this);
                rvList.setAdapter(adapter);
                this.pageViews.put(position, pageView);
            }
            container.addView(pageView);
            return pageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.giftType = bundle.getString("gift_type");
        }
        if (!TextUtils.isEmpty(this.giftType)) {
            // The preference key is the gift type string itself, so each tab reads its own stored
            // list.
            this.giftCells = (List) JsonUtil.fromJson(PreferenceUtil.getString(this.giftType), List.class, GiftCellBean.class);
        }
        List<GiftCellBean> list = this.giftCells;
        // With no gifts no adapter is set, and initIndicator, which reads the adapter, is skipped
        // as well.
        if (list != null && list.size() > 0) {
            initPager();
            initIndicator();
        }
    }

    public final void initPager() {
        this.mViewPagerList.setAdapter(new GiftPagerAdapter());
    }

    public final void initIndicator() {
        CircleNavigator navigator = new CircleNavigator(getContext());
        // Reads the adapter set by initPager, so initPager must run first; the indicator draws one
        // circle per page.
        navigator.setCircleCount(this.mViewPagerList.getAdapter().getCount());
        navigator.setCircleColor(-1);
        this.mIndicatorGiftList.setNavigator(navigator);
        ViewPagerHelper.bind(this.mIndicatorGiftList, this.mViewPagerList);
    }

    public final void selectGift(BaseQuickAdapter adapter, GiftCellBean itemData, int position) {
        // Flips the bean's own flag, then refreshes that row so it redraws in the new state.
        itemData.toggleSelect();
        adapter.notifyItemChanged(position);
        OnGiftSelectListener listener = this.selectedListener;
        if (listener != null) {
            listener.onGiftSelected(itemData);
        }
        // The listener has already been told about the new state before selectedGift is updated
        // here.
        if (itemData.getSelected()) {
            this.selectedGift = itemData;
        } else {
            this.selectedGift = null;
        }
    }

    public final void clearSelection() {
        GiftCellBean giftCellBean = this.selectedGift;
        if (giftCellBean == null) {
            return;
        }
        giftCellBean.toggleSelect();
        // Finds the page that holds the gift: list index 10 divided by 8 gives page 1, and the row
        // position is then looked up in that page's own data.
        int pageIndex = this.giftCells.indexOf(this.selectedGift) / 8;
        GiftPagerAdapter adapter = (GiftPagerAdapter) this.mViewPagerList.getAdapter();
        if (adapter != null) {
            View pageView = adapter.pageViews.get(pageIndex);
            // If that page was never built there is no row to refresh; the bean flag is already
            // reset and is drawn correctly when the page is created.
            if (pageView != null) {
                BaseQuickAdapter rvAdapter = (BaseQuickAdapter) ((RecyclerView) pageView.findViewById(R.id.rv_list)).getAdapter();
                if (rvAdapter != null) {
                    int position = rvAdapter.getData().indexOf(this.selectedGift);
                    if (position != -1) {
                        rvAdapter.notifyItemChanged(position);
                    }
                }
            }
        }
        this.selectedGift = null;
        OnGiftSelectListener listener = this.selectedListener;
        if (listener != null) {
            listener.onGiftSelected(null);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A tab that becomes hidden drops its selection, so the listener is told null and no gift
        // stays selected on a tab that is no longer shown.
        if (hasSelection() && !isVisibleToUser) {
            clearSelection();
        }
    }

    public final boolean isGiftSelected(GiftCellBean itemData) {
        return this.selectedGift == itemData;
    }

    public final boolean hasSelection() {
        return this.selectedGift != null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_gift;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Object itemData = adapter.getItem(position);
        if (itemData instanceof GiftCellBean) {
            GiftCellBean giftItemData = (GiftCellBean) itemData;
            // Tapping the selected gift toggles it off; tapping another gift first clears the old
            // one, which may be on another page, then selects the new one.
            if (isGiftSelected(giftItemData)) {
                selectGift(adapter, giftItemData, position);
                return;
            }
            clearSelection();
            selectGift(adapter, giftItemData, position);
        }
    }

    public void setOnSelectedListener(OnGiftSelectListener listener) {
        this.selectedListener = listener;
    }
}
