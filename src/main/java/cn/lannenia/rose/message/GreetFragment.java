/*
 * Shows the greeting conversation with one user before a chat relation exists. It pages greet
 * history from the server into the message list, sends new greetings through GreetHelper and
 * listens for incoming IM messages. A send that reports the relation as built, or the first
 * incoming message, triggers flushMessages. That copies the listed text messages into local IM
 * storage and tells GreetActivity, which swaps in the regular chat fragment. onCreate reads the
 * uid and IM id and builds the listener; onViewCreated registers it and sets up the keyboard and
 * action panel; onDestroyView undoes both.
 */
package cn.lannenia.rose.message;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.core.base.BasePresenter;
import app.core.base.mvp.ui.list.BaseListFragment;
import app.core.common.NetworkUtils;
import lib.app.common.page.PageLoader;
import app.core.common.stat.EventReporter;
import app.core.common.toast.ToastUtil;
import app.core.common.net.client.HttpClient;
import app.core.common.net.client.JsonRequestType;
import app.core.common.net.callback.LoginApiCallback;
import app.core.common.net.error.ApiError;
import app.chat.ChatRoomManager;
import lib.app.im.message.ChatMessage;
import lib.core.im.message.ImMessage;
import lib.app.im.ui.view.MessageViewHost;
import lib.core.im.helper.ImHelper;
import app.chat.list.ChatListener;
import lib.app.im.helper.SimpleMessageListener;
import lib.app.im.helper.action.ActionPanelHelper;
import lib.app.im.helper.action.ActionSelectListener;
import app.core.common.MessageActionListener;
import lib.app.im.helper.text.TextChangeHelper;
import app.core.main.account.AccountUtils;
import lib.app.feature.greet.GreetCallback;
import lib.app.feature.greet.GreetHelper;
import app.core.main.api.ApiUrls;
import app.core.main.api.ApiParams.CommonParamsBuilder;
import lib.core.app.util.AnalyticsUtils;
import d.g.a.a.ChatParamsBuilder;
import com.effective.android.panel.PanelSwitchHelper;
import com.effective.android.panel.interfaces.listener.OnKeyboardStateListener;
import com.effective.android.panel.interfaces.listener.OnPanelChangeListener;
import com.trello.rxlifecycle3.android.FragmentEvent;

import cn.lannenia.base.adapter.DefaultViewHolder;
import cn.lannenia.im.ui.adapter.MessageListAdapter;
import cn.lannenia.rose.R;
import cn.lannenia.rose.bean.BasePageBean;
import cn.lannenia.rose.bean.GreetHistory;
import cn.lannenia.rose.bean.GreetResult;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.effective.android.panel.view.PanelSwitchLayout;
import com.effective.android.panel.view.PanelView;

import java.util.List;
import java.util.Map;

public class GreetFragment extends BaseListFragment<BasePresenter, Object, ChatMessage, DefaultViewHolder>
        implements PageLoader, GreetCallback, MessageViewHost {

    public EditText mEtMessage;
    public ImageView mBtnMore;
    public TextView mTvSend;
    public PanelSwitchLayout mPanelSwitchLayout;
    public View mViewEmpty;
    public RecyclerView mRecyclerViewAction;
    public long uid;
    public String imId;
    public ChatListener messageListener;
    public PanelSwitchHelper panelHelper;

    public MessageActionListener actionListener;
    public TextWatcher inputWatcher;

    /**
     * Set by flushMessages when the host is GreetActivity; after that, incoming IM messages no
     * longer cause a flush.
     */
    public boolean relationBuilt = false;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_greet;
    }

    /**
     * Returns at most the first 20 items. For a longer list this is a subList view backed by the
     * list, not a copy.
     */
    @Override
    public List<ChatMessage> getRecentMessages() {
        List<ChatMessage> data = getListData();
        if (data.size() > 20) {
            return data.subList(0, 20);
        }
        return data;
    }

    /**
     * The text watcher is removed while mEtMessage is still bound, before super tears the view
     * down. The panel helper is reset and removed as a global layout listener from the decor view
     * only while the activity is alive.
     */
    @Override
    public void onDestroyView() {
        if (inputWatcher != null) {
            mEtMessage.removeTextChangedListener(inputWatcher);
        }
        super.onDestroyView();
        if (panelHelper != null) {
            panelHelper.resetState();
            if (NetworkUtils.isActivityAlive(getActivity()) && getActivity() != null && getActivity().getWindow() != null) {
                getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(panelHelper);
            }
        }
        // Pairs with the register call in onViewCreated.
        ChatRoomManager.unregister(mContext, messageListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
        // Built once per fragment instance, so the same object is registered and unregistered each
        // time the view is rebuilt.
        messageListener = new SimpleMessageListener() {

            @Override
            public String getSessionId() {
                return imId;
            }

            @Override
            public void onMessage(ChatMessage message) {
                super.onMessage(message);
                // Only messages that arrive before the relation is marked built trigger a flush.
                if (relationBuilt) {
                    return;
                }
                flushMessages();
            }
        };
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        ChatRoomManager.register(mContext, messageListener);
        initPanel();
        loadData();
    }

    /**
     * actionListener is already set here because GreetActivity calls setActionListener before
     * returning the fragment.
     */
    @Override
    public BaseQuickAdapter<ChatMessage, DefaultViewHolder> createAdapter() {
        return new MessageListAdapter(null, actionListener);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);
        switch (view.getId()) {
            case R.id.mIvAvatarLeft:
                Object object = adapter.getItem(position);
                if (object instanceof ChatMessage) {
                    final long uid = ((ChatMessage) object).getUid();
                    // Messages with uid 0 open no profile.
                    if (uid != 0) {
                        AnalyticsUtils.navigate("/me/info", ChatParamsBuilder.forUser(uid));
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Both voice views only toast the VIP prompt title string.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mBtnVoice:
            case R.id.mViewVoice:
                ToastUtil.showToast(requireContext(), getString(R.string.open_vip_dialog_title));
                break;
        }
    }

    /**
     * Inserting at index 0 of mContentLayout places the view before the existing content. Nothing
     * happens before the view exists or if that layout is absent.
     */
    @Override
    public void addTopView(View contentView) {
        ViewGroup rootView = (ViewGroup) getView();
        if (rootView == null || contentView == null) {
            return;
        }
        ViewGroup targetView = rootView.findViewById(R.id.mContentLayout);
        if (targetView == null) {
            return;
        }
        targetView.addView(contentView, 0);
    }

    @Override
    public void onGreetError(String text) {
        if (!NetworkUtils.isActivityAlive(getActivity())) {
            return;
        }
        ToastUtil.showToast(requireContext(), text);
    }

    /**
     * The list's offset is sent to the server as the page number.
     */
    @Override
    public void loadPage(boolean refresh, int offset, boolean pageable) {
        loadHistory(offset, refresh);
    }

    public final void readArguments() {
        Bundle argument = getArguments();
        if (argument != null) {
            uid = argument.getLong("PARAMS_UID");
            imId = argument.getString("PARAMS_IM_ID", "");
        }
    }

    /**
     * The ids bind the action list as the panel, et_message as the input and btn_more as the
     * panel's trigger.
     */
    public final void initPanel() {
        PanelSwitchHelper.Builder builder = new PanelSwitchHelper.Builder(this);
        builder.bindPanelView(R.id.recycler_view_action);
        builder.bindEditText(R.id.et_message);
        builder.bindPanelTrigger(R.id.btn_more);

        builder.addKeyboardStateListener(new OnKeyboardStateListener() {
            @Override
            public void onKeyboardChange(boolean visible) {

                // When the keyboard opens, the list scrolls to the newest message; mViewEmpty is
                // shown only while the keyboard is up.
                if (visible) {
                    scrollToBottom(true);
                }
                mViewEmpty.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });
        builder.addPanelChangeListener(new OnPanelChangeListener() {
            @Override
            public void onKeyboard() {

            }

            @Override
            public void onPanelSizeChange(PanelView panelView, boolean b, int w, int h, int oU, int oR) {

            }

            @Override
            public void onPanel(PanelView panelView) {
                // Opening the action panel also shows mViewEmpty, scrolls to the bottom and
                // notifies the host.
                mViewEmpty.setVisibility(View.VISIBLE);
                scrollToBottom(true);
                if (actionListener != null) {
                    actionListener.onPanelShown();
                }
            }

            @Override
            public void onNone() {

            }
        });

        panelHelper = builder.build();

        ActionPanelHelper.bind(requireContext(), mRecyclerViewAction, new ActionSelectListener() {
            @Override
            public void onAction(String action) {
                // Only GIFT is forwarded to the host; every other action toasts the VIP prompt.
                if (TextUtils.equals(action, "GIFT")) {
                    if (actionListener != null) {
                        actionListener.onGiftSelected();
                    }
                } else {
                    ToastUtil.showToast(requireContext(), getString(R.string.open_vip_dialog_title));
                }
            }
        });


        mTvSend.setOnClickListener(v -> {
            // The "args" extra, or an empty string when absent, goes into the reported event.
            String fromLabel = "";
            if (getArguments() != null) {
                fromLabel = getArguments().getString("args", "");
            }
            EventReporter.reportEvent(requireContext(), -26L, 3, "", fromLabel, "");

            // The input is trimmed before sending. This fragment is passed for two parameters, and
            // the result comes back through onGreetSuccess or onGreetError.
            GreetHelper.sendGreet(mContext, mEtMessage.getText().toString()
                            .trim(),
                    mTvSend,
                    uid,
                    imId,
                    true,
                    GreetFragment.this,
                    GreetFragment.this);

        });
        inputWatcher = new TextWatcher() {
            // onTextChanged stores the start and length of the inserted text because
            // afterTextChanged receives no range; typing one character at index 3 gives start 3
            // and count 1.
            private int start;
            private int count;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                this.start = start;
                this.count = count;
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null) {
                    return;
                }
                // Empty input shows the more button; any text shows send instead.
                setActionVisible(TextUtils.isEmpty(s.toString()));
                TextChangeHelper.processInput(mContext, s, start, count);
            }
        };
        mEtMessage.addTextChangedListener(inputWatcher);
    }

    public final void setActionVisible(boolean visible) {
        if (visible) {
            mBtnMore.setVisibility(View.VISIBLE);
            mTvSend.setVisibility(View.GONE);
        } else {
            mBtnMore.setVisibility(View.GONE);
            mTvSend.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The input is cleared on success. If the server built the relation the conversation is handed
     * over; otherwise the returned history item is appended and scrolled into view.
     */
    @Override
    public void onGreetSuccess(GreetResult data, GreetHistory history) {
        if (!NetworkUtils.isActivityAlive(getActivity())) {
            return;
        }
        mEtMessage.setText("");
        if (data != null && data.build_relation) {
            flushMessages();
        } else if (history != null) {
            addItem(history);
            scrollToBottom(true);
        }
    }

    /**
     * Saves each listed text message to local IM storage, then marks the relation built. Direction
     * 0 is saved as sent from the user's own IM account and any other direction as sent from imId.
     * Non-text messages are skipped, and with an empty imId nothing is saved but the handover
     * still happens.
     */
    public final void flushMessages() {
        if (!TextUtils.isEmpty(imId)) {
            List<ChatMessage> data = getListData();
            if (data != null && data.size() > 0) {
                for (ChatMessage result : data) {
                    if (result.getMessageType() == ChatMessage.TYPE_TEXT) {
                        int direction = result.getDirect();
                        String from = direction == 0 ? AccountUtils.getImAccount() : imId;
                        // The cast relies on text messages holding their content as a String.
                        String stamp = (String) result.getMessage();
                        ImHelper.saveMessage(from, stamp, direction);

                    }
                }
            }
        }
        FragmentActivity activity = getActivity();
        // Outside GreetActivity the flag stays false, so later incoming messages flush again.
        if (activity instanceof GreetActivity) {
            relationBuilt = true;
            ((GreetActivity) activity).updateRelation(true);
        }
    }

    @Override
    public void onNewMessage(ImMessage messageObject) {
        addItem(messageObject);
        scrollToBottom(true);
    }

    @Override
    public void setActionListener(MessageActionListener callback) {
        actionListener = callback;
    }

    /**
     * Requests one page of 50 greet history messages for uid, with uid also formatted into the
     * URL. Binding to DESTROY_VIEW means no callback runs once the view is gone.
     */
    public final void loadHistory(int offset, boolean refresh) {
        CommonParamsBuilder builder = new CommonParamsBuilder();
        builder.put("to_uid", uid);
        builder.put("page", offset);
        builder.put("size", 50);
        Map<String, Object> params = builder.build(requireContext());
        HttpClient client = HttpClient.getInstance();
        JsonRequestType type = new JsonRequestType(BasePageBean.class, GreetHistory.class);
        String api = String.format(ApiUrls.GREET_HISTORY, uid);
        client.subscribe(client.get(api, params, type).compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW)), new LoginApiCallback<BasePageBean<ChatMessage>>() {
            @Override
            public void onFailure(ApiError error) {
                onLoadFailed();
            }

            @Override
            public void onSuccess(BasePageBean<ChatMessage> data) {
                List<ChatMessage> messages = data.content;
                // Each page is inserted at position 0, ahead of the messages already listed, and
                // the list jumps to the bottom without animation.
                insertData(0, messages);
                scrollToBottom(false);
            }

            @Override
            public void onComplete() {
            }
        });

    }

}
