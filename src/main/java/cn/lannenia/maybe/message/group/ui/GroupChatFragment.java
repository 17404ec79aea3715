/*
 * Builds the group chat body in code and fills it from the fragment arguments: "nick" is shown as
 * the name at once, and a positive "group_id" then selects one of two paths. With a non-empty
 * "group_im_id", a GroupChatPresenter is wired to a MessageProvider for that IM team as a team
 * session, plus a MessageListPanel and a ChatPresenter input panel, all given the same root
 * layout. Without it, the group's info is loaded once through GroupChatLoader. When the presenter
 * exists it receives the fragment's resume, pause, stop, destroy and OK activity results, and it
 * calls back through the GroupChatView methods, several of which do nothing here.
 */
package cn.lannenia.maybe.message.group.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.trello.rxlifecycle3.LifecycleProvider;

import app.chat.list.ChatPresenter;
import app.chat.list.MessageListPanel;
import app.chat.list.MessageProvider;
import app.chat2.ChatItem;
import app.chat2.ChatRoomMessage2;
import app.core.base.fragment.BaseFragment;
import app.core.common.MessageActionListener;
import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.error.ApiError;
import app.core.main.chat.group.model.GroupChatLoader;
import app.groupchat.presenter.GroupChatPresenter;
import app.message.list.GroupChatView;
import cn.lannenia.im.bean.keep.GroupVoiceRoomInfoBean;
import cn.lannenia.im.custom.command.ChatRoomEnterAttachment;
import cn.lannenia.im.custom.command.GiftChatRoomAttachment;
import cn.lannenia.maybe.message.group.bean.GroupChatInfo;
import cn.lannenia.rose.R;

/**
 * The body of the group chat page: the group's name, notice and declaration, loaded from the
 * backend by the page's "group_id", and, when the page names the group's IM team ("group_im_id"),
 * the team's messages and the input panel, run by GroupChatPresenter.
 */
public class GroupChatFragment extends BaseFragment implements GroupChatView, MessageActionListener {
    public TextView tvName;
    public TextView tvNotice;
    public TextView tvDeclaration;
    public LinearLayout root;
    /**
     * Null unless the arguments name an IM team, which is why every lifecycle forward checks it
     * first.
     */
    public GroupChatPresenter presenter;
    /**
     * Created only on the IM path; while it is null, gift messages are not appended anywhere.
     */
    public MessageListPanel listPanel;
    public ChatPresenter inputPanel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are made in code. root is kept as a field because the list and input panels
        // are built on it later in onViewCreated.
        root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(32, 32, 32, 32);
        tvName = new TextView(inflater.getContext());
        tvNotice = new TextView(inflater.getContext());
        tvDeclaration = new TextView(inflater.getContext());
        root.addView(tvName);
        root.addView(tvNotice);
        root.addView(tvDeclaration);
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setId(R.id.rv_list);
        // Height 0 with weight 1 lets the list fill the height left under the three text rows.
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        // Without arguments, nothing is shown or loaded.
        if (args == null) {
            return;
        }
        tvName.setText(args.getString("nick"));
        long groupId = args.getLong("group_id");
        // A missing group_id reads as 0 from the Bundle, so the page keeps only the nick and
        // starts neither path.
        if (groupId <= 0) {
            return;
        }
        // With an IM team id, the presenter path runs and returns early, so the backend info
        // request below is not made.
        if (!TextUtils.isEmpty(args.getString("group_im_id"))) {
            presenter = new GroupChatPresenter(this);
            MessageProvider provider = new MessageProvider(presenter, args.getString("group_im_id"), SessionTypeEnum.Team);
            listPanel = new MessageListPanel(provider, root, this);
            inputPanel = new ChatPresenter(provider, root, this, "GROUP_CHAT");
            // initData is called only after both panels exist, since it receives them.
            presenter.initData(listPanel, inputPanel);
            return;
        }
        new GroupChatLoader(requireContext()).loadGroupInfo(groupId, new ResponseCallback<GroupChatInfo>() {
            @Override
            public void onSuccess(GroupChatInfo info) {
                // The answer can arrive after the view is destroyed. A null getView() means the
                // text views are no longer shown, so the result is dropped.
                if (info != null && getView() != null) {
                    setGroupInfo(info);
                }
            }

            @Override
            public void onFailure(ApiError e) {
                // Failures show the error message in the notice row instead of a toast.
                if (getView() != null) {
                    tvNotice.setText(e.getMessage());
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.onStop();
        }
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results reach the presenter; cancelled or failed results are ignored.
        if (presenter != null && resultCode == Activity.RESULT_OK) {
            presenter.onActivityResultOK(requestCode, data);
        }
    }

    // ---- GroupChatView

    @Override
    public LifecycleProvider<?> getLifecycleProvider() {
        // The fragment itself is returned as the lifecycle provider, so BaseFragment has to be a
        // LifecycleProvider for this to compile.
        return this;
    }

    @Override
    public void showRedPackResult(String result) {
    }

    @Override
    public void showRedPackError(ApiError error) {
        if (error != null) {
            showToast(error.getMessage());
        }
    }

    @Override
    public void onGiftMessage(ChatRoomMessage2 message, GiftChatRoomAttachment gift) {
        if (listPanel != null) {
            listPanel.appendItem(message, false);
        }
    }

    @Override
    public void showToast(int resId) {
        // Resource ids are resolved to text and passed to the String overload, which shows nothing
        // once the fragment has no context.
        showToast(getString(resId));
    }

    @Override
    public void showToast(String text) {
        if (getContext() != null) {
            Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onReceiveFilterMsg(ChatItem item) {
    }

    @Override
    public void finishForBanned() {
        // A ban closes the whole hosting activity, not just this fragment.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void setGroupInfo(GroupChatInfo info) {
        // Guards against calls arriving after the view is gone.
        if (getView() == null) {
            return;
        }
        // An empty name keeps the nick shown from the arguments. Notice and declaration are always
        // overwritten, even with empty values.
        if (!TextUtils.isEmpty(info.getName())) {
            tvName.setText(info.getName());
        }
        tvNotice.setText(info.getNotice_tip());
        tvDeclaration.setText(info.getDeclaration());
    }

    @Override
    public void showEnterAnimation(ChatRoomMessage2 message, ChatRoomEnterAttachment attachment) {
    }

    @Override
    public void setVoiceRoomState(boolean muted) {
    }

    @Override
    public void setVoiceRoomVisible(boolean playing, boolean visible) {
    }

    @Override
    public void showVoiceRoomInfo(GroupVoiceRoomInfoBean info) {
    }

    @Override
    public void showReputation(Integer reputation) {
        if (reputation != null) {
            // A reputation of 12 shows as "+12"; null shows nothing.
            showToast("+" + reputation);
        }
    }

    @Override
    public void showApplyNumber(int applyNumber) {
    }

    @Override
    public void onUnhandledAction(String action) {
    }
}
