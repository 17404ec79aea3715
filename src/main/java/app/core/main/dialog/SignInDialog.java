/*
 * Binds a check-in result into an inflated layout: its message, and a button labelled check in
 * while not yet checked in and ok otherwise. Tapping that button while unchecked posts check_in=1
 * to CHECK_IN through ApiClient. A success rebinds the dialog from the answer, so the same button
 * then closes it; a failure shows the error message as a toast. The close icon dismisses at any
 * time.
 */
package app.core.main.dialog;

import android.app.Activity;
import android.view.Window;

import androidx.appcompat.app.AppCompatDialog;

import app.binding.DialogSignBinding;
import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.common.net.error.ApiError;
import app.core.common.toast.ToastUtil;
import app.core.main.api.ApiPaths;
import app.core.main.api.ApiRequest;

import cn.lannenia.maybe.bean.SignWrapperBean;
import cn.lannenia.rose.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The daily check-in: shows today's check-in (its text); "check in" posts it to the backend
 * (CHECK_IN with check_in=1, once a day per account) and shows the answer, after which the button
 * closes the dialog. A refusal is shown as a toast.
 */
public class SignInDialog extends AppCompatDialog {
    public final DialogSignBinding binding;
    /**
     * The last bound result; while it is null the button only closes the dialog.
     */
    private SignWrapperBean.CheckInResult result;

    public SignInDialog(Activity activity) {
        super(activity);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = DialogSignBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.ivClose.setOnClickListener(v -> dismiss());
        binding.tvSign.setOnClickListener(v -> {
            // Only an unchecked result sends the request; once a successful answer rebinds with
            // checked_in true, the same tap closes the dialog.
            if (result != null && !result.checked_in) {
                checkIn();
            } else {
                dismiss();
            }
        });
    }

    public void show(SignWrapperBean bean) {
        // bean must be non-null; its result may be null, which shows an empty message and ok.
        bind(bean.getCheck_in_result());
        show();
    }

    private void bind(SignWrapperBean.CheckInResult checkIn) {
        result = checkIn;
        binding.tvMessage.setText(checkIn == null ? "" : checkIn.message);
        binding.tvSign.setText(checkIn != null && !checkIn.checked_in ? R.string.check_in : R.string.ok);
    }

    private void checkIn() {
        // The button is disabled while the request runs, so repeated taps cannot send it twice;
        // both callbacks enable it again.
        binding.tvSign.setEnabled(false);
        Map<String, Object> params = new ApiRequest.RequestParamsBuilder().put("check_in", 1).build(getContext());
        ApiClient.getInstance().subscribe(
                ApiClient.getInstance().post(ApiPaths.CHECK_IN, params, new HashMap<String, Object>(),
                        new ResponseType<>(SignWrapperBean.class)),
                new ResponseCallback<SignWrapperBean>() {
                    @Override
                    public void onSuccess(SignWrapperBean data) {
                        binding.tvSign.setEnabled(true);
                        // An answer without a check-in result keeps the old binding, so the button
                        // still offers check in.
                        if (data != null && data.getCheck_in_result() != null) {
                            bind(data.getCheck_in_result());
                        }
                    }

                    @Override
                    public void onFail(ApiError e) {
                        // The dialog stays open after a failure, so the user can tap check in
                        // again.
                        binding.tvSign.setEnabled(true);
                        ToastUtil.show(getContext(), e.getMessage());
                    }
                });
    }
}
