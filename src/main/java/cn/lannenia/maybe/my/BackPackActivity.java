package cn.lannenia.maybe.my;

import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.main.api.ApiRequest;

import cn.lannenia.im.custom.command.GiftAttachment.GiftBean;
import cn.lannenia.rose.R;

import com.alibaba.android.arouter.facade.annotation.Route;

import io.reactivex.Flowable;

import java.util.List;

/**
 * The backpack ("/me/back_pack", the link wlmaybe://back/pack/list): the gifts the logged-in user
 * owns unpaid, each with its icon, name and how many; a gift sent that the backpack holds comes out
 * of it.
 */
@Route(path = "/me/back_pack")
public class BackPackActivity extends GiftWallActivity {
    public static final String BACK_PACK = "/api/gift/back_pack";

    @Override
    protected int titleRes() {
        return R.string.back_pack_title;
    }

    @Override
    protected int emptyRes() {
        return R.string.back_pack_empty;
    }

    @Override
    protected Flowable<List<GiftBean>> request() {
        return ApiClient.getInstance().get(BACK_PACK, new ApiRequest.RequestParamsBuilder().build(this),
                new ResponseType<List<GiftBean>>(List.class, GiftBean.class));
    }
}
