/*
 * Text-input dialog whose body holds an EditText and a letter counter; confirming passes the typed
 * text as the result. Setters store maxLength, initialText, contentHeight and showLetterCount.
 * onBindContent, run from BaseDialog.onCreate after view binding, applies them and attaches a
 * watcher that trims input to maxLength and updates the counter. dismiss hides the keyboard before
 * closing, and because the body layout id is non-zero, BaseDialog always hides the message text
 * here.
 */
package cn.lannenia.rose.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.lannenia.rose.R;

import lib.core.common.ColorUtil;
import common.base.util.DensityUtils;
import core.app.common.ViewUtils;
import common.base.widget.dialog.ConfirmListener;
import common.base.widget.dialog.DialogView;

public class CommonEditDialog extends BaseDialog {

    /**
     * Counted in chars of the String; 0 or less turns off both trimming and the counter text.
     */
    public int maxLength = 100;
    public String initialText = "";

    public int contentHeight;
    public boolean showLetterCount = true;

    public EditText etContent;
    public TextView tvLetterCount;
    /**
     * Resolved once in onBindContent and reused by the watcher on every change.
     */
    public int normalColor = 0;

    public CommonEditDialog(Context context) {
        this(context, null);
    }

    public CommonEditDialog(Context context, ConfirmListener listener) {
        super(context, listener);
        centerContent();
    }

    @Override
    public int getBodyLayoutId() {
        return R.layout.modal_content_edit;
    }

    /**
     * 居中显示
     */
    public final void centerContent() {
        setGravity(Gravity.CENTER);
    }

    /**
     * 设置字数限制
     * @param maxLength 最大长度
     * @return Dialog
     */
    public CommonEditDialog setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        return this;
    }

    /**
     * 设置内容初始为
     * @param text 内容初始
     * @return Dialog
     */
    public CommonEditDialog setInitialText(String text) {
        this.initialText = text;
        return this;
    }

    public CommonEditDialog setContentHeight(int contentHeight) {
        this.contentHeight = contentHeight;
        return this;
    }

    /**
     * 设置是否展示字数统计
     * @param show Boolean
     * @return Dialog
     */
    public CommonEditDialog setShowLetterCount(boolean show) {
        this.showLetterCount = show;
        return this;
    }

    /**
     * Called by BaseDialog.click on confirm, so the listener receives the current input as a
     * String.
     */
    @Override
    public String getResult() {
        return getText();
    }

    @Override
    public void dismiss() {
        // Runs before super.dismiss and needs etContent, which is bound only in onCreate.
        ColorUtil.hideKeyboard(etContent);
        super.dismiss();
    }

    /**
     * 获取输入内容
     * @return 输入内容
     */
    public String getText() {
        return etContent.getText().toString();
    }

    @Override
    public void onBindContent(DialogView dialogView) {
        normalColor = ContextCompat.getColor(context, R.color.letter_count_normal);
        View contentLayout = bodyContainer.findViewById(R.id.mContentLayout);
        if (contentLayout != null) {
            ViewUtils.setCornerBackground(contentLayout, 6, context.getResources().getColor(R.color.white));
        }
        // setInitialText(null) skips this and keeps the layout's text. The cursor goes to the end;
        // for example, "abc" puts it at 3.
        if (initialText != null) {
            etContent.setText(initialText);
            etContent.setSelection(initialText.length());
        }
        // contentHeight is in dp; 0 keeps the layout's height.
        if (contentHeight != 0) {
            etContent.setHeight(DensityUtils.dpToPx(context, contentHeight));
        }
        tvLetterCount.setVisibility(showLetterCount ? View.VISIBLE : View.GONE);
        // The counter starts as, for example, "3/100字" for a three-char initial text.
        if (maxLength > 0) {
            int currentLetterCount = etContent.getText().length();
            tvLetterCount.setText(String.format("%1$s/%2$s字", currentLetterCount, maxLength));
            etContent.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s != null) {
                        int length = s.toString().length();
                        // 超出上限时截掉多余部分
                        if (length > maxLength) {
                            s.delete(maxLength, length);
                            tvLetterCount.setTextColor(Color.RED);
                        } else {
                            tvLetterCount.setTextColor(normalColor);
                            tvLetterCount.setText(String.format("%1$s/%2$s字", length, maxLength));
                        }
                    }
                }
            });
        }
    }

}
