/*
 * Base class for confirm-style dialogs with a title, a message or a custom body, and
 * cancel/confirm buttons. Setters called before showing only record values in fields and in the
 * two TextStyle holders. onCreate then builds the content view, fills the title and body
 * containers, binds the views with ButterKnife, applies the styles, lays out the buttons and hands
 * off to the subclass through onBindContent. Button taps come back through click, which dismisses
 * when dismissOnClick is set and reports to the DialogListener, passing getResult() on confirm.
 */
package cn.lannenia.rose.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import cn.lannenia.rose.R;

import common.base.util.DensityUtils;

import common.base.widget.dialog.DialogBase;
import lib.core.app.dialog.DialogListener;
import common.base.widget.dialog.DialogView;

public abstract class BaseDialog extends DialogBase implements DialogView {

	/**
	 * Filled by ButterKnife.bind in onCreate and null until then, so refreshButtons and the
	 * TextStyle applies must not run before binding.
	 */
	public TextView mTvTitle;
	public TextView mTvMessage;
	public TextView mTvConfirm;
	public TextView mTvCancel;
	public LinearLayout mViewCancel;
	public LinearLayout mViewConfirm;

	/**
	 * Looked up in onCreate. A subclass may preset titleView or bodyView to be placed in its
	 * container when no layout id is given; after inflation by id, these fields hold the container
	 * itself.
	 */
	public FrameLayout titleContainer, bodyContainer;
	public TextStyle titleStyle, messageStyle;
	public View titleView, bodyView;
	public CharSequence confirmText, cancelText;
	/**
	 * Both default to true; refreshButtons reads them to set visibility and widths.
	 */
	public boolean showCancel = true, showConfirm = true;

	public DialogListener listener;

	/**
	 * 点击按钮后是否关闭对话框
	 */
	public boolean dismissOnClick = true;


	public BaseDialog(Context context) {
		this(context, null);
	}

	public BaseDialog(Context context, DialogListener listener) {
		super(context);

		setListener(listener);
		// Title is 19dp, bold and centered; the message is 17dp, regular and start-aligned. Both
		// start with empty text, so each stays GONE until text is set.
		titleStyle = new TextStyle(19, "", true, R.color.dialog_text, true);
		messageStyle = new TextStyle(17, "", false, R.color.dialog_text, false);

		// Runs inside the base constructor, before any subclass field initializers, so a subclass
		// override sees its own fields at their defaults.
		onInit();
	}

	/**
	 * 初始化，可以在应用段进行一些默认的dialog样式{@link TextStyle#applyTo(TextView)}配置。
	 */
	public void onInit() {

	}


	/**
	 * 设置点击结果监听
	 *
	 * @param listener 确认接口{@link DialogListener}
	 * @return dialog
	 */
	public BaseDialog setListener(DialogListener listener) {
		this.listener = listener;
		return this;
	}

	public BaseDialog setTitleText(CharSequence text) {
		titleStyle.text = text;
		return this;
	}

	public BaseDialog setTitleCentered(boolean centered) {
		titleStyle.centered = centered;
		return this;
	}

	public BaseDialog setMessageText(CharSequence text) {
		messageStyle.text = text;
		return this;
	}

	public BaseDialog setMessageCentered(boolean centered) {
		messageStyle.centered = centered;
		return this;
	}

	public BaseDialog setConfirmText(CharSequence text) {
		confirmText = text;
		return this;
	}

	public BaseDialog setCancelText(CharSequence text) {
		cancelText = text;
		return this;
	}

	public BaseDialog setDismissOnClick(boolean dismiss) {
		dismissOnClick = dismiss;

		return this;
	}

	/**
	 * Checked only on a confirm tap; returning false leaves the dialog open and skips the
	 * listener, whatever dismissOnClick is.
	 */
	public boolean canConfirm() {
		return true;
	}

	public BaseDialog setShowCancel(boolean show) {
		showCancel = show;
		return this;
	}

	public BaseDialog setShowConfirm(boolean show) {
		showConfirm = show;
		return this;
	}

	public abstract int getBodyLayoutId();

	/**
	 * 0 means no title layout; onCreate then falls back to a preset titleView or to the dialog
	 * layout's own title.
	 */
	public int getTitleLayoutId() {
		return 0;
	}

	public int getDialogLayoutId() {
		return R.layout.dialog_confirm_bottom;
	}

	/**
	 * Cancel dismisses (if dismissOnClick is set) and then calls onCancel. Confirm first asks
	 * canConfirm, then dismisses, then passes getResult() to onConfirm, so getResult is read after
	 * dismiss has been called.
	 */
	public void click(View v) {
		switch (v.getId()) {
			case R.id.mViewCancel:
				if (dismissOnClick) {
					dismiss();
				}
				if (listener != null) {
					listener.onCancel();
				}
				break;
			case R.id.mViewConfirm:
				if (!canConfirm()) {
					return;
				}
				if (dismissOnClick) {
					dismiss();
				}
				if (null != listener) {
					listener.onConfirm(getResult());
				}
				break;
			default:
				break;
		}
	}

	public Object getResult() {
		return null;
	}

	public abstract void onBindContent(DialogView dialogView);

	@Override
	public void setTitle(int resId) {
		setTitleText(context.getText(resId));
	}

	@Override
	public void setTitle(CharSequence title) {
		setTitleText(title);
	}

	@Override
	public TextView getTitleView() {
		return mTvTitle;
	}

	@Override
	public TextView getMessageView() {
		return mTvMessage;
	}

	/**
	 * Keeps the layout's button text when no custom text is set. With both buttons shown, each is
	 * 125dp wide; with only one shown, that one is 175dp. If neither is shown, the else branch
	 * still sizes mViewConfirm to 175dp while it is GONE.
	 */
	public final void refreshButtons() {
		if (!TextUtils.isEmpty(cancelText)) {
			mTvCancel.setText(cancelText);
		}
		mViewCancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);

		if (!TextUtils.isEmpty(confirmText)) {
			mTvConfirm.setText(confirmText);
		}
		mViewConfirm.setVisibility(showConfirm ? View.VISIBLE : View.GONE);

		if (showCancel && showConfirm) {
			int width = DensityUtils.dpToPx(context, 125);
			setViewWidth(mViewCancel, width);
			setViewWidth(mViewConfirm, width);
		} else {
			LinearLayout view = showCancel ? mViewCancel : mViewConfirm;
			setViewWidth(view, DensityUtils.dpToPx(context, 175));
		}
	}

	/**
	 * Needs the view to already have layout params, that is, to sit in a parent; the width is in
	 * pixels.
	 */
	public final void setViewWidth(View view, int width) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.width = width;
		view.setLayoutParams(params);
	}


	public BaseDialog showDialog() {
		show();
		return this;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(getDialogLayoutId());

		bodyContainer = (FrameLayout) findViewById(R.id.mBodyContainer);

		titleContainer =
				(FrameLayout) findViewById(R.id.mTitleContainer);

		// A non-zero layout id wins over a preset titleView. inflate with a root attaches the
		// layout and returns the root, so titleView becomes titleContainer itself rather than the
		// inflated child.
		if (getTitleLayoutId() != 0) {
			titleContainer.removeAllViews();
			titleView = LayoutInflater.from(context).inflate(getTitleLayoutId(), titleContainer);
		} else if (titleView != null) {
			titleContainer.removeAllViews();
			titleContainer.addView(titleView);
		}

		if (getBodyLayoutId() != 0) {
			bodyContainer.removeAllViews();
			bodyView = LayoutInflater.from(context).inflate(getBodyLayoutId(), bodyContainer);
		} else if (bodyView != null) {
			bodyContainer.removeAllViews();
			bodyContainer.addView(bodyView);
		}

		// Must follow the inflation above so that ids inside the title and body layouts are found;
		// every later step uses the bound fields.
		ButterKnife.bind(this);

		titleStyle.applyTo(mTvTitle);
		messageStyle.applyTo(mTvMessage);

		refreshButtons();

		// Any body view hides the message text. With no body and no message, the title gets 50dp
		// top and bottom padding and 30dp side padding.
		if (bodyView != null) {
			mTvMessage.setVisibility(View.GONE);
		} else if (TextUtils.isEmpty(messageStyle.text)) {
			// 无正文也无提示文字时，加大标题的内边距
			int top = DensityUtils.dpToPx(context, 50);
			int side = DensityUtils.dpToPx(context, 30);

			mTvTitle.setPadding(side, top, side, top);
		}

		// Subclass content is bound after the buttons and styles are set, and only then is the
		// listener's onCreated told.
		onBindContent(this);
		if (listener != null) {
			listener.onCreated(this);
		}
	}


	/**
	 * Mutable text settings held until onCreate. The class is inner (non-static) so that applyTo
	 * can use the dialog's context to resolve the color.
	 */
	public class TextStyle {
		public int textSize;
		public CharSequence text;
		public boolean bold;
		public int color;
		public boolean centered;

		public TextStyle(int textSize, CharSequence text, boolean bold, int color, boolean centered) {
			this.textSize = textSize;
			this.text = text;
			this.bold = bold;
			this.color = color;
			this.centered = centered;
		}

		/**
		 * color is a resource id, not a color value. Null or empty text hides the view; any other
		 * text shows it.
		 */
		public void applyTo(TextView textView) {
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
			textView.setTextColor(ContextCompat.getColor(context, color));
			textView.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
			textView.setText(text);
			textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);

			if (centered) {
				textView.setGravity(Gravity.CENTER_HORIZONTAL);
			} else {
				textView.setGravity(Gravity.START);
			}
		}
	}
}
