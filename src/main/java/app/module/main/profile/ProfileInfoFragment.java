/*
 * Builds the profile info tab entirely in code. onCreateView reads the parcelable profile from the
 * "object" argument, takes its user_info and passes each field to add, which appends one
 * "title：value" text line to a vertical list wrapped in a scroll view. Numbers count only when
 * positive, height and weight get units, and all labels are joined into one line. With no
 * arguments, no profile or no user_info the tab is an empty scrolling list.
 */
package app.module.main.profile;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.lannenia.maybe.bean.UserInfo;
import cn.lannenia.maybe.bean.UserProfileBean;

/**
 * The profile's "资料" tab: the user's signature, basic and more info and labels from the profile
 * in the "object" argument, one line each for what is filled in.
 */
public class ProfileInfoFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        // Converts 16dp to pixels. At density 2.0 this gives 32 px of padding on every side.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        list.setPadding(pad, pad, pad, pad);
        UserProfileBean profile = getArguments() == null ? null : getArguments().getParcelable("object");
        UserInfo info = profile == null ? null : profile.user_info;
        if (info != null) {
            add(list, "签名", info.signature);
            // A non-positive age, height or weight becomes null, so add drops its line. A height
            // of 170 shows as "身高：170cm".
            add(list, "年龄", info.age > 0 ? String.valueOf(info.age) : null);
            add(list, "星座", info.constellation);
            add(list, "身高", info.height > 0 ? info.height + "cm" : null);
            add(list, "体重", info.body_weight > 0 ? info.body_weight + "kg" : null);
            add(list, "所在地", info.cur_city);
            add(list, "家乡", info.hometown);
            add(list, "职业", info.profession);
            add(list, "学历", info.education);
            add(list, "年收入", info.annual_income);
            add(list, "情感状态", info.emotional_state);
            if (info.labels != null && !info.labels.isEmpty()) {
                StringBuilder labels = new StringBuilder();
                for (UserInfo.UserLabel label : info.labels) {
                    // Two spaces go between titles and none before the first, so titles A and B
                    // give "A  B".
                    labels.append(labels.length() == 0 ? "" : "  ").append(label.title);
                }
                add(list, "标签", labels.toString());
            }
        }
        ScrollView scroll = new ScrollView(inflater.getContext());
        scroll.addView(list);
        return scroll;
    }

    private static void add(LinearLayout list, String title, String value) {
        // Null or empty values add nothing, so unfilled fields leave no blank line behind.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        TextView line = new TextView(list.getContext());
        line.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        line.setTextColor(0xFF333333);
        line.setText(title + "：" + value);
        list.addView(line);
    }
}
