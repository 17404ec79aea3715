package app.core.chat.ui.cell.room;

import android.text.TextUtils;

import app.chat2.ChatItem;
import app.chat2.PrivateMessage;
import app.core.chat.ui.cell.base.ContentLayoutProvider;

import cn.lannenia.base.adapter.DefaultViewHolder;
import cn.lannenia.im.R;
import cn.lannenia.im.custom.CommandAttachmentUtil;
import cn.lannenia.im.custom.IAttachmentBean;
import cn.lannenia.im.custom.command.CpExpressAttach;

import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;

/**
 * Chat list cell of view type 50: a CP confession card. Its state is the answer this device gave
 * (kept with the message) or the one the card carries; a received card without one offers accept
 * and refuse, whose taps go to the screen as its actions.
 */
public class CoupleRoomProvider extends ContentLayoutProvider {

    public CoupleRoomProvider() {
        super(50, SIDE_CENTER);
    }

    @Override
    public int getContentLayout() {
        return R.layout.cell_cp_express;
    }

    @Override
    public void convert(DefaultViewHolder helper, ChatItem item, int position) {
        IAttachmentBean bean = CommandAttachmentUtil.getCommand(item);
        String status = item instanceof PrivateMessage ? ((PrivateMessage) item).getCpExpressStatus() : null;
        if (TextUtils.isEmpty(status) && bean instanceof CpExpressAttach) {
            status = ((CpExpressAttach) bean).cp_express_local_status;
        }
        boolean incoming = item.getDirect() == MsgDirectionEnum.In.getValue();
        boolean waiting = !"EXPRESS_ACCEPTED".equals(status) && !"EXPRESS_REFUSED".equals(status);
        helper.setText(R.id.tv_content, helper.itemView.getContext().getString("EXPRESS_ACCEPTED".equals(status)
                ? R.string.cp_express_accepted : "EXPRESS_REFUSED".equals(status) ? R.string.cp_express_refused
                : incoming ? R.string.cp_express_in : R.string.cp_express_out));
        helper.setGone(R.id.express_accept_txt, waiting && incoming);
        helper.setGone(R.id.express_refuse_txt, waiting && incoming);
        helper.addOnClickListener(R.id.express_accept_txt, R.id.express_refuse_txt);
    }
}
