/*
 * Bottom-sheet report form: it shows one tag per reason string as a single-choice group, a note
 * field capped at 40 characters and a photo picker, then posts the report as JSON to the report
 * endpoint. newInstance stores the reported uid and a type in the arguments, and submitReport
 * reads them back. submitReport runs when OK is tapped, through onViewClicked, and again from the
 * picker's upload callback if the tap came while uploads were running; submitPending carries that
 * hand-off. Chat messages to attach arrive as a sticky EventBus event, received once onCreate has
 * registered the dialog.
 */
package cn.lannenia.rose.dialog;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import app.core.common.DensityUtil;
import core.app.common.ViewUtils;
import app.core.common.toast.ToastUtil;
import app.core.common.json.JsonUtil;
import app.core.common.net.client.HttpClient;
import app.core.common.net.client.JsonRequestType;
import app.core.common.net.callback.ApiCallback;
import app.core.common.net.error.ApiError;
import lib.core.app.event.ReportMessagesEvent;
import lib.picker.PhotoPicker;
import app.core.main.api.ApiUrls;
import app.core.main.api.CommonParamsBuilder;
import core.app.feature.api.upload.ImageUploadCallback;

import cn.lannenia.rose.R;
import cn.lannenia.rose.bean.ReportMessageBean;

import com.google.android.flexbox.FlexboxLayout;

import com.google.gson.JsonObject;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 举报
 */
public class ReportDialog extends DialogFragment {

    public FlexboxLayout mFlexReasonLayout;

    public EditText mEtContent;

    public RecyclerView mListPhoto;

    public TextView mTvOk;

    public TextView mTvLetterHint;

    public View mEditView;

    /**
     * Created in initPhotoPicker. submitReport asks it whether uploads are running and which photo
     * paths to send, and onActivityResult feeds it picked photos.
     */
    public PhotoPicker photoPicker;
    /** The user tapped OK while photos were still uploading: the upload's success submits. */
    public boolean submitPending;
    /**
     * Set only by onReportChatMessages. It stays null when no event arrived, and then the request
     * carries no msg field.
     */
    public List<ReportMessageBean> reportMessages;

    /**
     * Shows the dialog at once. A uid of 0 or an empty type makes submitReport just dismiss, so
     * callers must pass both.
     */
    public static void newInstance(FragmentManager fm, long uid, String type) {
        ReportDialog reportDialog = new ReportDialog();
        Bundle args = new Bundle();
        args.putLong("uid", uid);
        args.putString("type", type);
        reportDialog.setArguments(args);
        reportDialog.show(fm, ReportDialog.class.getName());
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // -1 and -2 are the platform's match-parent and wrap-content sizes, so the window is
            // full-width, as tall as its content and pinned to the bottom.
            lp.width = -1;
            lp.height = -2;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(2, R.style.MyDialogStyleBottom);
        // Paired with the EventBus call in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_report, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding fills the view fields and wires the OK and close clicks before initViews touches
        // them.
        ButterKnife.bind(this, view);
        initViews();
    }

    public final void initViews() {
        ViewUtils.setRoundBackground(mEditView, 6.0F, getResources().getColor(R.color.report_edit_bg));
        addReasonViews();
        setupContentWatcher();
        initPhotoPicker();
    }


    /**
     * Clearing every tag before selecting the tapped one makes the reasons single-choice. Tapping
     * the already selected tag leaves it selected.
     */
    public View.OnClickListener reasonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            clearReasonSelection();
            v.setSelected(true);
        }
    };

    /**
     * 动态添加原因的tag view
     */
    public final void addReasonViews() {
        String[] reasons = getResources().getStringArray(R.array.report_reasons);
        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // This gives three tags per row: on a 1080 px wide screen where dpToPx(50) is 150, each
        // tag is (1080 − 150) / 3 = 310 px wide.
        int width = (getResources().getDisplayMetrics().widthPixels - DensityUtil.dpToPx(getContext(), 50.0F)) / 3;
        int height = DensityUtil.dpToPx(getContext(), 35.0F);
        for (String reason : reasons) {
            View view = inflater.inflate(R.layout.item_report_reason, mFlexReasonLayout,
                    false);
            view.setOnClickListener(reasonClickListener);
            // The tag holds the reason text that getSelectedReason returns and the request sends.
            view.setTag(reason);
            ((TextView) view.findViewById(R.id.report_tv_reason)).setText(reason);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width, height);
            mFlexReasonLayout.addView(view, lp);
        }
    }

    public final void clearReasonSelection() {
        if (mFlexReasonLayout != null) {
            int child = mFlexReasonLayout.getChildCount();
            for (int i = 0; i < child; i++) {
                mFlexReasonLayout.getChildAt(i).setSelected(false);
            }
        }
    }

    /**
     * Returns the text of the first selected tag. With none selected, or before binding, it
     * returns the empty string, which submitReport treats as no reason chosen.
     */
    public final String getSelectedReason() {
        if (mFlexReasonLayout != null) {
            int child = mFlexReasonLayout.getChildCount();
            for (int i = 0; i < child; i++) {
                View view = mFlexReasonLayout.getChildAt(i);
                if (view.isSelected()) {
                    return (String) view.getTag();
                }
            }
        }
        return "";
    }

    /**
     * Reached through the bindings' debounced click listeners for the close icon and the OK
     * button.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_player_close:
                dismiss();
                break;
            case R.id.report_tv_ok:
                submitReport();
                break;
            default:
                break;
        }
    }

    public final void setupContentWatcher() {
        // The hint shows the current length over the 40-character cap from the start, then tracks
        // edits.
        int initialLength = mEtContent.getText().length();
        int maxLength = 40;
        mTvLetterHint.setText(getString(R.string.report_letter_hint,
                initialLength,
                maxLength));
        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (null != s) {
                    String content = s.toString();
                    int length = content.length();
                    // Pasting 45 characters deletes positions 40 to 44. That edit fires
                    // afterTextChanged again with length 40, which takes the else branch and
                    // updates the hint.
                    if (length > maxLength) {
                        s.delete(maxLength, length);
                    } else {
                        mTvLetterHint.setText(getString(R.string.report_letter_hint,
                                length,
                                maxLength));
                    }
                }
            }
        });
    }

    public final void initPhotoPicker() {
        // Only the success and finish callbacks act. onUploadSuccess completes a submit that was
        // put off while uploads ran.
        photoPicker = new PhotoPicker(this, mListPhoto, false, 3, new ImageUploadCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onUploadSuccess(Collection<String> images) {
                if (submitPending) {
                    submitReport();
                }
            }

            @Override
            public void onUploadFailed(Collection<String> images) {
            }

            @Override
            public void onUploadFinish() {
                // onUploadFailed does not submit, so once this clears the flag, a submit put off
                // during a failed run is dropped and the user must tap OK again.
                submitPending = false;
            }
        });
    }

    /**
     * Checks run in order and each failure returns before any request. Missing arguments dismiss
     * the dialog, a missing reason or a LiveRoom report without photos shows a toast, and running
     * uploads put the call off.
     */
    public final void submitReport() {
        Bundle b = getArguments();
        if (b == null || b.getLong("uid") == 0 || TextUtils.isEmpty(b.getString("type"))) {
            dismiss();
            return;
        }
        final long uid = b.getLong("uid");
        final String type = b.getString("type");
        String reason = getSelectedReason();
        if (TextUtils.isEmpty(reason)) {
            ToastUtil.show(getContext(), "请选择举报原因");
            return;
        }
        String note = "";
        if (mEtContent != null) {
            note = mEtContent.getText().toString().trim();
        }
        Collection<String> photos = null;
        if (photoPicker != null) {
            // Put off rather than sent without shots. onUploadSuccess calls back into this method
            // while submitPending is set.
            if (photoPicker.isUploading()) {
                submitPending = true;
                return;
            }
            photos = photoPicker.getPhotoPaths();
        }
        // Only the LiveRoom type requires at least one photo.
        if (TextUtils.equals(type, "LiveRoom")) {
            if (null == photos || photos.size() == 0) {
                ToastUtil.show(getContext(), "请上传截图");
                return;
            }
        }
        JsonObject jsonParamMap = new JsonObject();
        jsonParamMap.addProperty("reason", reason);
        // anti_uid carries the reported uid from the arguments.
        jsonParamMap.addProperty("anti_uid", Long.valueOf(uid));
        jsonParamMap.addProperty("type", type);

        // note and shots are added only when non-empty. shots and msg are serialized to JSON text
        // and embedded as string values inside the outer body.
        if (!TextUtils.isEmpty(note)) {
            jsonParamMap.addProperty("note", note);
        }
        if (null != photos &&
                photos.size() != 0) {
            jsonParamMap.addProperty("shots", JsonUtil.getInstance().toJson(photos));
        }
        if (reportMessages != null) {
            jsonParamMap.addProperty("msg", JsonUtil.getInstance().toJson(reportMessages));
        }
        // The shared common parameters go alongside the JSON body.
        Map<String, Object> params = new CommonParamsBuilder.Builder().build(getContext());
        HttpClient.getInstance()
                .request(ApiUrls.REPORT,
                        jsonParamMap.toString(), params, new JsonRequestType(String.class),
                        new ApiCallback<String>() {
                            @Override
                            public void onSuccess(String res) {
                                super.onSuccess(res);
                                // Only success closes the dialog. On error the dialog stays open
                                // with the input intact, so the user can tap OK again.
                                ReportDialog.this.dismiss();
                                ToastUtil.show(ReportDialog.this.getContext(), "举报成功");
                            }

                            @Override
                            public void onError(ApiError error) {
                                super.onError(error);
                                ToastUtil.show(ReportDialog.this.getContext(), "举报失败，请重试");
                            }
                        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picked photos come back through this dialog's result. Only request code 100 with
        // RESULT_OK and a non-empty list reaches the picker.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            if (data != null) {
                List<String> photos = PhotoPicker.obtainResult(data);
                if (photoPicker != null && photos != null && photos.size() != 0) {
                    photoPicker.addPhotos(photos);
                }
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the registration in onCreate, so the destroyed dialog no longer
        // receives events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky delivery hands over an event posted before this dialog registered. Removing it
     * afterwards keeps it from reaching later dialogs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReportChatMessages(ReportMessagesEvent event) {
        reportMessages = event.messages;
        EventBus.getDefault().removeStickyEvent(event);
    }
}
