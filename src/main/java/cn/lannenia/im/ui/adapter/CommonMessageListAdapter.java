/*
 * Picks, for each chat message, the registered item provider that draws its row, and builds rows
 * whose per-kind content goes into a shared message container. getViewType turns a message's kind,
 * or for custom messages its command attachment's kind, into a view type number, often one of a
 * pair chosen by the message's direct value. That number must equal the viewType of a provider
 * registered in registerItemProvider, because the base class looks providers up by that key.
 * onCreateDefViewHolder adds the provider's content layout once per created holder. convert lets
 * the provider bind the row, then shows or hides the time header the base class marked.
 */
package cn.lannenia.im.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import app.chat2.ChatItem;
import app.core.chat.ui.cell.DefaultMessageProvider;
import app.core.chat.ui.cell.barrage.BarrageComboInProvider;
import app.core.chat.ui.cell.barrage.BarrageComboOutProvider;
import app.core.chat.ui.cell.barrage.BarrageGroupProvider;
import app.core.chat.ui.cell.barrage.BarrageProvider;
import app.core.chat.ui.cell.barrage.BarrageStyleProvider;
import app.core.chat.ui.cell.barrage.BarrageTypeProvider;
import app.core.chat.ui.cell.barrage.SuperBarrageInProvider;
import app.core.chat.ui.cell.barrage.SuperBarrageOutProvider;
import app.core.chat.ui.cell.base.ContentLayoutProvider;
import app.core.chat.ui.cell.batch.GiftBatchInProvider;
import app.core.chat.ui.cell.batch.GiftBatchOutProvider;
import app.core.chat.ui.cell.countdown.CountdownInProvider;
import app.core.chat.ui.cell.countdown.CountdownOutProvider;
import app.core.chat.ui.cell.event.OnlineProvider;
import app.core.chat.ui.cell.event.RedPacketInProvider;
import app.core.chat.ui.cell.event.RedPacketOutProvider;
import app.core.chat.ui.cell.event.WelcomeProvider;
import im.cell.groupinvite.GroupInviteInItem;
import im.cell.groupinvite.GroupInviteOutItem;
import app.core.chat.ui.cell.hint.BarrageHintInProvider;
import app.core.chat.ui.cell.hint.BarrageHintOutProvider;
import im.cell.image.ImageInItem;
import im.cell.image.ImageOutItem;
import im.cell.voiceroominvite.VoiceRoomInviteInItem;
import im.cell.voiceroominvite.VoiceRoomInviteOutItem;
import app.core.chat.ui.cell.live.MagicInProvider;
import app.core.chat.ui.cell.live.MagicOutProvider;
import app.core.chat.ui.cell.live.MicDownProvider;
import app.core.chat.ui.cell.live.MicUpProvider;
import app.core.chat.ui.cell.live.PkLoseProvider;
import app.core.chat.ui.cell.live.PkTimeoutInProvider;
import app.core.chat.ui.cell.live.PkTimeoutOutProvider;
import app.core.chat.ui.cell.live.PkWinProvider;
import app.core.chat.ui.cell.room.BoxTransferProvider;
import app.core.chat.ui.cell.room.CoupleRoomInProvider;
import app.core.chat.ui.cell.room.CoupleRoomOutProvider;
import app.core.chat.ui.cell.room.CoupleRoomProvider;
import app.core.chat.ui.cell.room.GiftEnterRoomProvider;
import app.core.chat.ui.cell.room.GoldEggProvider;
import app.core.chat.ui.cell.room.LandscapeSwitchProvider;
import app.core.chat.ui.cell.room.ManualTransferProvider;
import app.core.chat.ui.cell.room.OwnerTransferProvider;
import app.core.chat.ui.cell.room.PortraitSwitchProvider;
import app.core.chat.ui.cell.room.RoomCardInProvider;
import app.core.chat.ui.cell.room.RoomCardOutProvider;
import app.core.chat.ui.cell.room.SessionEnterRoomProvider;
import app.core.chat.ui.cell.service.ServiceTransferProvider;
import app.core.chat.ui.cell.text.TextInProvider;
import app.core.chat.ui.cell.text.TextOutProvider;
import app.core.chat.ui.cell.tip.ReplaceTipProvider;
import app.core.chat.ui.cell.tip.TransferTipProvider;
import app.core.chat.ui.cell.voice.VoiceInProvider;
import app.core.chat.ui.cell.voice.VoiceOutProvider;
import app.core.common.MessageActionListener;
import app.core.common.time.TimeFormatter;

import cn.lannenia.base.adapter.DefaultViewHolder;
import cn.lannenia.im.R;
import cn.lannenia.im.custom.ChatConstant;
import cn.lannenia.im.custom.CommandAttachment;
import cn.lannenia.im.custom.CommandAttachmentUtil;
import cn.lannenia.im.custom.IAttachmentBean;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.util.List;

public class CommonMessageListAdapter extends BaseMessageListAdapter {

    /**
     * Providers are registered during super, before this constructor's body runs, so
     * registerItemProvider must not rely on fields set by this class.
     */
    public CommonMessageListAdapter(List<ChatItem> data, MessageActionListener onClickItemListener) {
        super(data, onClickItemListener);
    }

    @Override
    public int getViewType(ChatItem item) {
        int messageType = item.getMessageType();
        int direct = item.getDirect();
        //自定义消息
        if (messageType == ChatConstant.MESSAGE_TYPE_CUSTOM) {
            // For custom messages the kind comes from the attachment: a CommandAttachment with
            // data gives CommandAttachmentUtil's command type, a CommandAttachment whose data is
            // null keeps MESSAGE_TYPE_CUSTOM, and any other attachment or none gives
            // MESSAGE_TYPE_UNDEF.
            MsgAttachment attachment = item.getAttachment();
            if (attachment != null) {
                if (attachment instanceof CommandAttachment) {
                    // The command type read from this bean replaces the custom kind for every
                    // check below.
                    IAttachmentBean bean = ((CommandAttachment) attachment).getData();
                    if (bean != null) {
                        messageType = CommandAttachmentUtil.getCommandType(bean);
                    }
                } else {
                    messageType = ChatConstant.MESSAGE_TYPE_UNDEF;
                }
            } else {
                messageType = ChatConstant.MESSAGE_TYPE_UNDEF;
            }
        }
        //文本消息
        if (messageType == ChatConstant.MESSAGE_TYPE_TEXT || messageType == 36) {
            // Paired kinds choose by direct: 0 gives the higher number of the pair, any other
            // value the lower, e.g. a text message with direct 0 gets 2 and with direct 1 gets 1.
            return direct == 0 ? 2 : 1;
        } else if (messageType == ChatConstant.MESSAGE_TYPE_AUDIO) {
            return direct == 0 ? 4 : 3;
        } else if (messageType == ChatConstant.MESSAGE_TYPE_IMAGE) {
            return direct == 0 ? 6 : 5;
        } else if (messageType == ChatConstant.MESSAGE_TYPE_TIP) {
            // Kinds that return one number ignore direct; the tip kind and kind 12 share view type
            // 7, so a single provider draws both.
            return 7;
        } else if (messageType == 12) {
            return 7;
        } else if (messageType == 13) {
            return 8;
        } else if (messageType == 14 || messageType == 43) {
            // Two kinds can share a pair, as 14 and 43 do here, 25 and 28 below, and text and 36
            // above.
            return direct == 0 ? 10 : 9;
        } else if (messageType == 16) {
            return 11;
        } else if (messageType == 17) {
            // Worked case: a custom message whose command type is 17 and whose direct is 0 gets
            // view type 13; with direct 1 it gets 12.
            return direct == 0 ? 13 : 12;
        } else if (messageType == 18) {
            return direct == 0 ? 15 : 14;
        } else if (messageType == 19) {
            return direct == 0 ? 17 : 16;
        } else if (messageType == 21) {
            return 20;
        } else if (messageType == 25 || messageType == 28) {
            return direct == 0 ? 22 : 21;
        } else if (messageType == 26) {
            return 23;
        } else if (messageType == 29) {
            return direct == 0 ? 25 : 24;
        } else if (messageType == 30) {
            return direct == 0 ? 27 : 26;
        } else if (messageType == 31) {
            return 28;
        } else if (messageType == 39) {
            return 29;
        } else if (messageType == 47) {
            return direct == 0 ? 36 : 35;
        } else if (messageType == 54) {
            return direct == 0 ? 39 : 38;
        } else if (messageType == 56) {
            return direct == 0 ? 42 : 41;
        } else if (messageType == 41) {
            return 30;
        } else if (messageType == 59) {
            return 43;
        } else if (messageType == 60) {
            return direct == 0 ? 45 : 44;
        } else if (messageType == 61) {
            return 46;
        } else if (messageType == 55) {
            return direct == 0 ? 48 : 47;
        } else if (messageType == 74) {
            return 49;
        } else if (messageType == 78) {
            return 50;
        } else if (messageType == 81) {
            return direct == 0 ? 52 : 51;
        } else if (messageType == 82) {
            return direct == 0 ? 54 : 53;
        } else if (messageType == 83) {
            return 55;
        } else if (messageType == 87) {
            return 60;
        } else if (messageType == 85) {
            return direct == 0 ? 57 : 56;
        } else if (messageType == 86) {
            return direct == 0 ? 59 : 58;
        } else if (messageType == 88) {
            return direct == 0 ? 62 : 61;
        }
        // Any kind not listed above gets -1.
        return -1;
    }

    @Override
    public void registerItemProvider() {
        // Each provider is stored under its own viewType, so a row's provider is chosen by the
        // number from getViewType, not by registration order; a second provider with the same
        // viewType would replace the first in the map.
        mProviderDelegate.registerProvider(new DefaultMessageProvider());
        mProviderDelegate.registerProvider(new TextInProvider());
        mProviderDelegate.registerProvider(new TextOutProvider());
        mProviderDelegate.registerProvider(new VoiceInProvider());
        mProviderDelegate.registerProvider(new VoiceOutProvider());
        mProviderDelegate.registerProvider(new ImageInItem());
        mProviderDelegate.registerProvider(new ImageOutItem());
        mProviderDelegate.registerProvider(new RoomCardInProvider());
        mProviderDelegate.registerProvider(new RoomCardOutProvider());
        mProviderDelegate.registerProvider(new RedPacketInProvider());
        mProviderDelegate.registerProvider(new RedPacketOutProvider());
        mProviderDelegate.registerProvider(new GoldEggProvider());
        mProviderDelegate.registerProvider(new app.core.chat.ui.cell.gift.GiftInProvider());
        mProviderDelegate.registerProvider(new app.core.chat.ui.cell.gift.GiftOutProvider());

        mProviderDelegate.registerProvider(new GiftBatchInProvider());
        mProviderDelegate.registerProvider(new GiftBatchOutProvider());
        mProviderDelegate.registerProvider(new PkTimeoutInProvider());
        mProviderDelegate.registerProvider(new PkTimeoutOutProvider());

        mProviderDelegate.registerProvider(new GiftEnterRoomProvider());
        mProviderDelegate.registerProvider(new WelcomeProvider());
        mProviderDelegate.registerProvider(new OnlineProvider());
        mProviderDelegate.registerProvider(new SessionEnterRoomProvider());
        mProviderDelegate.registerProvider(new MicUpProvider());
        mProviderDelegate.registerProvider(new MicDownProvider());
        mProviderDelegate.registerProvider(new CountdownInProvider());
        mProviderDelegate.registerProvider(new CountdownOutProvider());
        mProviderDelegate.registerProvider(new BoxTransferProvider());

        mProviderDelegate.registerProvider(new PortraitSwitchProvider());
        mProviderDelegate.registerProvider(new LandscapeSwitchProvider());
        mProviderDelegate.registerProvider(new PkWinProvider());
        mProviderDelegate.registerProvider(new PkLoseProvider());
        mProviderDelegate.registerProvider(new VoiceRoomInviteInItem());
        mProviderDelegate.registerProvider(new VoiceRoomInviteOutItem());
        mProviderDelegate.registerProvider(new CoupleRoomProvider());
        mProviderDelegate.registerProvider(new CoupleRoomInProvider());
        mProviderDelegate.registerProvider(new CoupleRoomOutProvider());
        mProviderDelegate.registerProvider(new GroupInviteInItem());
        mProviderDelegate.registerProvider(new GroupInviteOutItem());
        mProviderDelegate.registerProvider(new OwnerTransferProvider());
        mProviderDelegate.registerProvider(new ReplaceTipProvider());
        mProviderDelegate.registerProvider(new TransferTipProvider());
        mProviderDelegate.registerProvider(new ServiceTransferProvider());
        mProviderDelegate.registerProvider(new ManualTransferProvider());

        mProviderDelegate.registerProvider(new BarrageStyleProvider());
        mProviderDelegate.registerProvider(new BarrageTypeProvider());
        mProviderDelegate.registerProvider(new SuperBarrageInProvider());
        mProviderDelegate.registerProvider(new SuperBarrageOutProvider());
        mProviderDelegate.registerProvider(new BarrageProvider());
        mProviderDelegate.registerProvider(new BarrageGroupProvider());
        mProviderDelegate.registerProvider(new BarrageComboInProvider());
        mProviderDelegate.registerProvider(new BarrageComboOutProvider());
        mProviderDelegate.registerProvider(new MagicInProvider());
        mProviderDelegate.registerProvider(new MagicOutProvider());

        mProviderDelegate.registerProvider(new BarrageHintInProvider());
        mProviderDelegate.registerProvider(new BarrageHintOutProvider());

    }


    @Override
    public DefaultViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // super builds the row from the layout tied to this view type.
        DefaultViewHolder defaultViewHolder = super.onCreateDefViewHolder(parent, viewType);
        if (itemProviders != null) {
            BaseItemProvider itemProvider = itemProviders.get(viewType);
            // Only ContentLayoutProvider providers add content; a layout id of 0 means none, and
            // the row keeps only its own layout.
            if (itemProvider instanceof ContentLayoutProvider) {
                // The content is inflated once per created holder, so reused rows keep it and
                // convert only rebinds; if the row has no fl_msg_container, the inflated view gets
                // no parent and is not shown.
                int layoutResId = ((ContentLayoutProvider) itemProvider).getContentLayout();
                if (layoutResId != 0) {
                    //把内容布局加载进消息容器
                    View.inflate(parent.getContext(), layoutResId,
                            (ViewGroup) defaultViewHolder.itemView.findViewById(R.id.fl_msg_container));
                }
            }
        }
        return defaultViewHolder;
    }

    @Override
    public void convert(DefaultViewHolder holder, ChatItem item) {
        // super hands the row to the provider registered for its view type.
        super.convert(holder, item);
        // Rows whose layout has no tv_post_time skip the time header entirely.
        if (holder.getView(R.id.tv_post_time) != null) {
            // The header state is set on every bind because holders are reused; without the else
            // branch a row could keep the time of a message it showed before.
            if (isTimeMarked(item.getPackageObj())) {
                // The label shows the message's own time, not the anchor's.
                holder.setText(R.id.tv_post_time, TimeFormatter.format(item.getMessageTime()));
                holder.setVisible(R.id.tv_post_time, true);
            } else {
                // setGone with false makes the label GONE, so it takes no space in the row.
                holder.setGone(R.id.tv_post_time, false);
            }
        }
    }
}
