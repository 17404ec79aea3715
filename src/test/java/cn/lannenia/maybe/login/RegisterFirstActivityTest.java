/*
 * Drives the first registration step under Robolectric. The activity is built with a user-info
 * bean extra, and birthdays are chosen through its date dialog. The test then checks that the next
 * button starts the second step with the sex, the compact birthday and the same bean. pick needs a
 * set-up activity, because it reads the latest dialog that the birthday view opened.
 */
package cn.lannenia.maybe.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.lannenia.maybe.bean.WXUserInfoBean;
import cn.lannenia.maybe.dialog.SelectDateDialog;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Registration's first step: an under-18 birthday is refused; sex and a valid birthday go on to step 2. */
@RunWith(RobolectricTestRunner.class)
public class RegisterFirstActivityTest {

    /**
     * Tapping the birthday view opens the date dialog, and confirm applies the date. month is
     * 1-based here while DatePicker is 0-based, so 3 becomes 2 for March.
     */
    private static void pick(RegisterFirstActivity activity, int year, int month, int day) {
        activity.binding.tvBirthday.performClick();
        SelectDateDialog dialog = (SelectDateDialog) ShadowDialog.getLatestDialog();
        dialog.datePicker.updateDate(year, month - 1, day);
        dialog.tvConfirm.performClick();
    }

    @Test
    public void refusesUnder18AndOpensStepTwoWithSexAndBirthday() {
        WXUserInfoBean wx = new WXUserInfoBean();
        wx.sex = "2";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterFirstActivity.class).putExtra("user_info", wx);
        ActivityController<RegisterFirstActivity> controller = Robolectric.buildActivity(RegisterFirstActivity.class, intent).setup();
        RegisterFirstActivity activity = controller.get();
        // With the bean's sex "2", the activity holds 0, and the same 0 must reach step two
        // (checked below).
        assertEquals(0, activity.sex);

        // 1 January, seventeen years before the current year, is under 18 years ago. It is refused
        // with a toast and leaves the birthday view empty.
        pick(activity, Calendar.getInstance().get(Calendar.YEAR) - 17, 1, 1);
        assertEquals("不能小于18岁", ShadowToast.getTextOfLatestToast());
        assertEquals("", activity.binding.tvBirthday.getText().toString());

        pick(activity, 1990, 3, 4);
        // The view shows the dotted form, while the extra sent on carries "19900304".
        assertEquals("1990.03.04", activity.binding.tvBirthday.getText().toString());
        activity.binding.tvNext.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegisterSecondActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("sex", -1));
        assertEquals("19900304", next.getStringExtra("birthday"));
        assertNotNull(next.getParcelableExtra("user_info"));
        // Runs the remaining lifecycle so the activity does not outlive the test.
        controller.pause().stop().destroy();
    }
}
