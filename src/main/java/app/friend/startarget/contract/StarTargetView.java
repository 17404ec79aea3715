/*
 * Callbacks the star-target presenter uses to send a list screen a loaded page with its reload
 * flag, a message to show, and load errors.
 */
package app.friend.startarget.contract;

import base.mvp.view.BaseView;
import app.core.common.net.error.ApiError;
import app.core.feature.chat.friend.bean.StarTargetBean;

import cn.lannenia.rose.bean.BasePageBean;

/**
 * 星标列表内容
 */
public interface StarTargetView extends BaseView {
    /**
     * 星标列表
     */
    void showList(BasePageBean<StarTargetBean> list, boolean isReload);

    /**
     * 提示信息
     */
    void showToast(String msg);

    void showError(ApiError error);

}
