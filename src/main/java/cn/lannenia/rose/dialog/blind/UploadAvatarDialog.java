/*
 * A confirmation dialog that urges the user to upload an avatar rather than continue. It reports
 * show and click events through EventReporter, all tagged with one analytics string. onBindContent
 * fills that string from AnalyticsParams and reports three show events. The cancel, confirm and
 * onClick paths each report the click matching one of those three event codes.
 */
package cn.lannenia.rose.dialog.blind;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.util.TypedValue;

import app.core.common.stat.EventReporter;
import app.core.main.dialog.ConfirmDialog;
import common.base.widget.dialog.ConfirmListener;
import common.base.widget.dialog.DialogView;
import app.core.rose.analytics.AnalyticsParams;
import lib.core.app.util.AnalyticsUtils;

import cn.lannenia.rose.R;

public class UploadAvatarDialog extends ConfirmDialog {
    /**
     * Starts empty and is filled in onBindContent, so any click before binding reports an empty
     * uid.
     */
    private String uid = "";

    public UploadAvatarDialog(Context context) {
        super(context);
    }

    @Override
    public int getTitleLayoutId() {
        return R.layout.dialog_common_confirm;
    }

    @Override
    public void onInitView() {
        setCancelText("继续打招呼");
        setConfirmText("上传头像");
        setCanceledOnTouchOutside(false);
        setContentText("上传真实头像，回复率将提升200%，确定不上传吗？");
        setListener(new ConfirmListener() {
            @Override
            public void onCancel() {
                EventReporter.reportClick(context, -204L, 4, "", uid, "");
            }

            @Override
            public void onConfirm() {
                // Marks this dialog as the analytics source before the confirm click is reported.
                AnalyticsUtils.setSource("from_upload_avatar");
                EventReporter.reportClick(context, -205L, 4, "", uid, "");
            }
        });
    }

    public void onClick() {
        dismiss();
        EventReporter.reportClick(context, -206L, 4, "", uid, "");
    }

    @Override
    public void onBindContent(DialogView content) {
        content.getTitleView().setTextColor(ContextCompat.getColor(context, R.color.c_ff5f77));
        content.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);

        uid = AnalyticsParams.getInstance().getArgs().toString();

        EventReporter.reportShow(context, -204L, 4, "", uid, "");
        EventReporter.reportShow(context, -205L, 4, "", uid, "");
        EventReporter.reportShow(context, -206L, 4, "", uid, "");
    }
}
