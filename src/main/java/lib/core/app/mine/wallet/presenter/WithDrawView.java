package lib.core.app.mine.wallet.presenter;

import app.core.common.net.error.ApiError;

import cn.lannenia.rose.bean.WithDrawData;

/** The withdraw screen as its presenter sees it. */
public interface WithDrawView {
    void showWithDrawData(WithDrawData data);

    /** A withdrawal's answer: null when it went through. */
    void onWithDrawResult(ApiError error);

    /** Loading the withdraw data failed. */
    void onWithDrawError(ApiError error);
}
