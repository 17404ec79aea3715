/*
 * Handles the chat red-packet response. On success it passes the counters to the fragment, closes
 * the red-packet dialog and shows a record dialog with the amount; on failure it only closes the
 * dialog.
 */
package app.message.list;

import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.error.ApiError;

import cn.lannenia.maybe.bean.ChatRedPackageBean;
import cn.lannenia.maybe.bean.CommonRedPackageBean;
import cn.lannenia.maybe.message.MessageFragment;

public class RedPacketCallback extends ResponseCallback<ChatRedPackageBean> {

    public final MessageFragment.RedPackEventHolder eventHolder;

    public RedPacketCallback(MessageFragment.RedPackEventHolder eventHolder) {
        this.eventHolder = eventHolder;
    }

    @Override
    public void onSuccess(ChatRedPackageBean chatRedPackageBean) {
        // A null bean does nothing, so the dialog stays open.
        if (chatRedPackageBean != null) {
            // The third argument is true only when getLeft_red_pack is above zero; a value of 0
            // gives false.
            MessageFragment.forwardRedPackProgress(eventHolder.messageFragment, chatRedPackageBean.getLeft_msg_cnt(),
                    chatRedPackageBean.getPer_red_pack_msg_cnt(), chatRedPackageBean.getLeft_red_pack() > 0, false);

            MessageFragment.getRedPackDialogHelper(eventHolder.messageFragment).dismiss();

            CommonRedPackageBean redPackageBean = new CommonRedPackageBean("", "聊天红包",
                    "红包最多金额20元", "聊天奖励", "继续聊天还会获得现金红包", "获得现金奖励", "元",
                    chatRedPackageBean.getMoney());

            // The record dialog is built from fixed texts and the returned money, and shown with
            // type "TYPE_CHAT".
            MessageFragment.getRedPackRecordHelper(eventHolder.messageFragment).show(redPackageBean, "TYPE_CHAT", false);
        }
    }

    @Override
    public void onFail(ApiError apiError) {
        super.onFail(apiError);
        MessageFragment.getRedPackDialogHelper(eventHolder.messageFragment).dismiss();
    }
}
