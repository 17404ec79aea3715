package core.lib.app.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lannenia.rose.R;

/**
 * One settings row (R.layout.layout_setting_item) over an inflated row view: icon (0 hides it),
 * title and value text; a tap on the row goes to the item click listener.
 */
public class SettingItemView {
    public final View root;
    public final ImageView ivIcon;
    public final TextView tvTitle;
    public final TextView tvValue;

    public SettingItemView(View root, int iconRes, String title, String value) {
        this.root = root;
        ivIcon = root.findViewById(R.id.iv_setting_icon);
        tvTitle = root.findViewById(R.id.tv_setting_title);
        tvValue = root.findViewById(R.id.tv_setting_value);
        if (iconRes != 0) {
            ivIcon.setImageResource(iconRes);
        } else {
            ivIcon.setVisibility(View.GONE);
        }
        tvTitle.setText(title);
        tvValue.setText(value);
    }

    public void setItemClickListener(View.OnClickListener listener) {
        root.setOnClickListener(listener);
    }

    public void setValueText(String text) {
        tvValue.setText(text);
    }
}
