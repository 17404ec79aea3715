/*
 * Requests a scene's emoticons from the server and, on success, shows a list dialog of their
 * names; the chosen entry goes to the listener. The static show forwards to the Companion, which
 * makes the request and builds the fragment. It fills the public emojis and listener fields before
 * showing the fragment, because onCreateDialog reads both. A failed request only shows its error
 * message as a toast.
 */
package app.core.main.widget.emoticon.panel.chooser;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.common.net.error.ApiError;
import app.core.common.toast.ToastUtil;
import app.core.main.api.ApiRequest;

import cn.lannenia.common.bean.EmoticonBean;
import cn.lannenia.maybe.dialog.BaseDialogFragment;
import cn.lannenia.maybe.message.voiceroom.model.bean.EmoticonCombineBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks one emoji of a scene (CHAT_VIDEO, CHAT_VOICE): the scene's emojis come from the server and
 * are listed in a dialog; the chosen one goes to the listener.
 */
public class EmojiChooser extends BaseDialogFragment {
    public static final String EMOTICON_LIST = "/api/emoticon/list";
    /**
     * A single shared instance, so that callers can use Companion.show as well as the static show.
     */
    public static final Companion Companion = new Companion();

    /** Told the chosen emoji. */
    public interface OnEmojiSelectListener {
        void onSelect(EmoticonBean emoji);
    }

    /** Told the chosen emoticon (a voice room's emoticon panel). */
    public interface Callback extends OnEmojiSelectListener {
    }

    /** Loads the scene's emoticons and shows them; the chosen one goes to the listener. */
    public static void show(Activity activity, String scene, FragmentManager fm, OnEmojiSelectListener listener) {
        Companion.show(activity, scene, fm, listener);
    }

    /**
     * Filled before the dialog is shown; its order is the order of the rows, so a row's position
     * indexes straight into this list.
     */
    public List<EmoticonBean> emojis = new ArrayList<>();
    /**
     * Set by the Companion; when it is null, a pick only closes the dialog.
     */
    public OnEmojiSelectListener listener;

    public static final class Companion {
        private Companion() {
        }

        public void show(Activity activity, String scene, FragmentManager fm, OnEmojiSelectListener listener) {
            ApiRequest.RequestParamsBuilder params = new ApiRequest.RequestParamsBuilder().put("scene", scene);
            ApiClient.getInstance().get(EMOTICON_LIST, params.build(activity), new ResponseType<>(EmoticonCombineBean.class),
                    new ResponseCallback<EmoticonCombineBean>() {
                        @Override
                        public void onSuccess(EmoticonCombineBean data) {
                            // After the FragmentManager has saved its state a show would throw, so
                            // a response that arrives then is dropped without a dialog.
                            if (fm.isStateSaved()) {
                                return;
                            }
                            EmojiChooser chooser = new EmojiChooser();
                            // A null body or a null list still shows the dialog, just with no
                            // rows.
                            if (data != null && data.emoticon_info != null) {
                                chooser.emojis.addAll(data.emoticon_info);
                            }
                            chooser.listener = listener;
                            chooser.show(fm, "EmojiChooser");
                        }

                        @Override
                        public void onFail(ApiError error) {
                            // Only the error's message is shown; the listener is not told of the
                            // failure.
                            ToastUtil.show(activity, error.getMessage());
                        }
                    });
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Row labels are the emoticons' names in list order, so three emoticons give three rows,
        // with which running from 0 to 2.
        String[] names = new String[emojis.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = emojis.get(i).name;
        }
        return new AlertDialog.Builder(requireContext())
                .setItems(names, (dialog, which) -> {
                    if (listener != null) {
                        // which is the row position, which is also the emoticon's index in emojis.
                        listener.onSelect(emojis.get(which));
                    }
                })
                .create();
    }
}
