/*
 * Shows gifts with their counts in a four-column grid and serves as the base for other gift lists.
 * onCreate sets the title from titleRes() and runs request() into GiftCountAdapter. On the answer
 * it shows either the grid or a label holding emptyRes() or the error message. A subclass changes
 * the title, the empty text and the data source by overriding these three protected hooks, as
 * BackPackActivity does. The hooks are called from the base onCreate, so an override must not rely
 * on state the subclass sets up later.
 */
package cn.lannenia.maybe.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.base.net.lifecycle.LifecycleRequestHelper;
import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.common.net.error.ApiError;
import app.core.main.api.ApiRequest;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.base.adapter.DefaultViewHolder;
import cn.lannenia.common.image.NetImageView;
import cn.lannenia.im.custom.command.GiftAttachment.GiftBean;
import cn.lannenia.rose.R;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A user's gift wall ("/me/gift_wall", the link wlmaybe://gift/wall?uid=N): the gifts the user
 * received, each with its icon, name and how many. "uid" 0 or none: the logged-in user.
 */
@Route(path = "/me/gift_wall")
public class GiftWallActivity extends BaseActivity {
    public static final String GIFT_WALL = "/api/gift/wall";

    /** Gifts with their counts: the icon, then "name ×count". */
    public static class GiftCountAdapter extends BaseQuickAdapter<GiftBean, DefaultViewHolder> {
        /**
         * The adapter starts empty; onCreate fills it through replaceData once the request
         * answers.
         */
        public GiftCountAdapter() {
            super(R.layout.item_trend_mode_gift, new ArrayList<>());
        }

        @Override
        protected void convert(DefaultViewHolder helper, GiftBean item) {
            ((NetImageView) helper.getView(R.id.iv_gift)).loadImage(item.icon, R.drawable.img_loading_placeholder);
            ((TextView) helper.getView(R.id.tv_gift_name)).setText(
                    helper.itemView.getContext().getString(R.string.gift_count, item.name, item.gift_num));
        }
    }

    /**
     * A single adapter shared with subclasses, bound to the grid in onCreate.
     */
    public final GiftCountAdapter adapter = new GiftCountAdapter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_wall);
        ((TextView) findViewById(R.id.tv_gift_wall_title)).setText(titleRes());
        TextView empty = findViewById(R.id.tv_gift_wall_empty);
        RecyclerView list = findViewById(R.id.rv_gift_wall);
        // Four gifts per row.
        list.setLayoutManager(new GridLayoutManager(this, 4));
        list.setAdapter(adapter);
        LifecycleRequestHelper.execute(this, request(), new ResponseCallback<List<GiftBean>>() {
            @Override
            public void onSuccess(List<GiftBean> gifts) {
                // A null list is treated as empty, so the empty label appears.
                adapter.replaceData(gifts == null ? Collections.emptyList() : gifts);
                // The label's text is chosen per answer: emptyRes() on success and the error on
                // failure, so one view serves both.
                empty.setText(emptyRes());
                empty.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(ApiError e) {
                // On failure the adapter is left untouched, so on the first load the grid stays
                // empty and only this message is visible.
                empty.setText(e == null || TextUtils.isEmpty(e.getMessage()) ? getString(R.string.net_error) : e.getMessage());
                empty.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Override point for the title; BackPackActivity returns its own string.
     */
    protected int titleRes() {
        return R.string.gift_wall_title;
    }

    /**
     * Override point for the text shown when the list comes back empty.
     */
    protected int emptyRes() {
        return R.string.gift_wall_empty;
    }

    /** The gifts received by the "uid" of the intent. */
    protected Flowable<List<GiftBean>> request() {
        // getLongExtra reads only a long extra; a "uid" put as an int or a string is read as the
        // default 0.
        return ApiClient.getInstance().get(GIFT_WALL,
                new ApiRequest.RequestParamsBuilder().put("uid", getIntent().getLongExtra("uid", 0)).build(this),
                new ResponseType<List<GiftBean>>(List.class, GiftBean.class));
    }
}
