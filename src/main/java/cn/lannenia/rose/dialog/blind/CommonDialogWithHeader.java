/*
 * A BaseDialog variant with a header image and a close button; chained setters configure the
 * content padding and whether the close button shows. onBindContent applies these settings to the
 * bound views. clickClose, wired up by the binding class, dismisses the dialog and notifies the
 * inherited listener's onCancel.
 */
package cn.lannenia.rose.dialog.blind;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import common.base.util.DensityUtils;
import common.base.widget.dialog.DialogView;

import cn.lannenia.common.image.NetImageView;
import cn.lannenia.rose.R;
import cn.lannenia.rose.dialog.BaseDialog;

public class CommonDialogWithHeader extends BaseDialog {
    NetImageView mIvHeader;
    ImageView mIvClose;

    String title;
    /**
     * Values are in dp; a value of zero skips the conversion and gives no padding.
     */
    private int paddingTop = 30, paddingBottom = 40;
    private boolean closeVisible = true;

    public CommonDialogWithHeader(Context context) {
        super(context);
    }

    public CommonDialogWithHeader setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonDialogWithHeader setPadding(int top, int bottom) {
        paddingTop = top;
        paddingBottom = bottom;
        return this;
    }

    public void clickClose() {
        dismiss();
        if (listener != null) {
            listener.onCancel();
        }
    }

    @Override
    public int getDialogLayoutId() {
        return R.layout.dialog_common_header;
    }

    @Override
    public int getBodyLayoutId() {
        return 0;
    }

    public void setCloseVisible(boolean closeVisible) {
        this.closeVisible = closeVisible;
    }

    @Override
    public void onBindContent(DialogView content) {
        // An empty title leaves the header image untouched.
        if (!TextUtils.isEmpty(title)) {
            mIvHeader.load(title);
        }
        int paddingTopPx = paddingTop == 0 ? 0 : DensityUtils.dp2px(context, paddingTop);
        int paddingBottomPx = paddingBottom == 0 ? 0 : DensityUtils.dp2px(context, paddingBottom);
        // Only the top and bottom are configurable; the left and right padding are always set to
        // 0.
        content.getContentView().setPadding(0, paddingTopPx, 0, paddingBottomPx);
        mIvClose.setVisibility(closeVisible ? View.VISIBLE : View.GONE);
    }
}
