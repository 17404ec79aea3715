package core.app.main.user.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import cn.lannenia.rose.R;

/** The age picker's range (adults) and the age it starts on. */
public class CityPickerData {
    public static int getLeftItems() {
        return 18;
    }

    public static int getRightItems() {
        return 70;
    }

    public static Integer getDefaultAge() {
        return 25;
    }

    /** The sex icon (1 male, else female), sized to its bounds for setCompoundDrawables. */
    public static Drawable getSexIcon(Context context, int sex) {
        Drawable icon = ContextCompat.getDrawable(context, sex == 1 ? R.drawable.ic_sex_male : R.drawable.ic_sex_female);
        if (icon != null) {
            int fallback = (int) (12 * context.getResources().getDisplayMetrics().density);
            icon.setBounds(0, 0, icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : fallback,
                    icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : fallback);
        }
        return icon;
    }
}
