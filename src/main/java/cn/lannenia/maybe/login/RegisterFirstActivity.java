/*
 * Registration step that collects gender and birthday, then opens RegisterSecondActivity with the
 * incoming extras plus "sex" and "birthday". Gender starts from the WeChat user_info extra when
 * present. The birthday is pre-filled with a random date in 1995, so only gender can block the
 * next step. The date picker replaces the birthday only with a date that passes
 * TimeFormatter.isAdult. Any FinishLoginEvent posted while the screen is registered closes it.
 */
package cn.lannenia.maybe.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.core.common.JsonObjectBuilder;
import app.core.common.stat.EventReporter;
import app.core.common.stat.StatisticsUtils;
import app.core.common.time.TimeFormatter;
import app.core.common.toast.ToastUtil;
import lib.core.app.databinding.ActivityRegisterFirstBinding;
import lib.core.app.dialog.DialogListener;
import lib.core.app.event.FinishLoginEvent;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.maybe.bean.WXUserInfoBean;
import cn.lannenia.maybe.dialog.SelectDateDialog;
import cn.lannenia.rose.R;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * description: 个人信息页面
 */
public class RegisterFirstActivity extends BaseActivity implements View.OnClickListener {
    /**
     * -1 means not chosen, 1 male and 0 female; the click statistics send 1 as "1" and 0 as "2".
     */
    public int sex = -1;
    public String birthday;
    public Calendar calendar;
    public SelectDateDialog dateDialog;

    /**
     * Kept so that tv_next forwards it, WeChat user info included, with sex and birthday added.
     */
    public Bundle extras;
    public ActivityRegisterFirstBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityRegisterFirstBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        //获取传递的数据
        extras = getIntent().getExtras();
        // Without extras the page sets up no listeners and no EventBus registration, so none of
        // its buttons respond.
        if (extras == null) {
            return;
        }
        WXUserInfoBean wxUserInfoBean = extras.getParcelable("user_info");
        if (wxUserInfoBean != null) {
            // A WeChat sex of "2" maps to 0 (female); any other value, including null, maps to 1.
            this.sex = TextUtils.equals("2", wxUserInfoBean.sex) ? 0 : 1;
            updateGenderViews();
        }
        // The random date is stored as birthday (yyyyMMdd) and shown only as a hint, and the
        // picker opens on it.
        this.calendar = TimeFormatter.randomCalendar("1995.01.01", "1996.01.01", "yyyy.MM.dd");
        this.birthday = TimeFormatter.format(calendar.getTimeInMillis(), "yyyyMMdd");
        String showBirthday = TimeFormatter.format(calendar.getTimeInMillis(), "yyyy.MM.dd");
        binding.tvBirthday.setHint(showBirthday);
        binding.titleBar.btnBack.setOnClickListener(this);
        binding.ivMale.setOnClickListener(this);
        binding.ivFemale.setOnClickListener(this);
        binding.tvBirthday.setOnClickListener(this);
        binding.tvNext.setOnClickListener(this);
        EventReporter.reportShow(activity, -131L, 10);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FinishLoginEvent event) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.iv_male:
                // Male tap: -1 or 0 becomes 1, and 1 becomes 0, so tapping the selected male again
                // switches to female.
                sex = (sex == 1 ? 0 : 1);
                updateGenderViews();
                break;
            case R.id.iv_female:
                // Female tap: -1 or 1 becomes 0, and 0 becomes 1.
                sex = (sex == 0 ? 1 : 0);
                updateGenderViews();
                break;
            case R.id.tv_birthday:
                showBirthdayPicker();
                break;
            case R.id.tv_next:
                if (sex == -1) {
                    ToastUtil.show(this, "请选择性别");
                    return;
                } else if (TextUtils.isEmpty(birthday)) {
                    ToastUtil.show(this, "请选择出生日期");
                    return;
                }
                JsonObjectBuilder builder = JsonObjectBuilder.create();
                builder.put("sex", sex == 1 ? "1" : "2");
                EventReporter.reportClickWithArgs(activity, -131L, 10, "", builder.build().toString(), "");
                Intent intent = new Intent(RegisterFirstActivity.this, RegisterSecondActivity.class);
                extras.putInt("sex", sex);
                extras.putString("birthday", birthday);
                intent.putExtras(extras);
                startActivity(intent);
                break;
            default:
        }
    }

    /**
     * Changes only alpha, not clickability; onClick still checks both values before moving on.
     */
    public final void updateNextButton() {
        boolean complete = sex != -1 && !TextUtils.isEmpty(birthday);
        binding.tvNext.setAlpha(complete ? 1f : 0.2f);
    }

    public final void updateGenderViews() {
        // A sex of -1 would render as female selected, but every call comes after sex has been
        // set.
        boolean isMan = sex == 1;
        //男
        binding.ivMale.setBackgroundResource(isMan ? R.drawable.shape_s_5_ff3543 : 0);
        binding.ivMaleChecked.setVisibility(isMan ? View.VISIBLE : View.GONE);

        //女
        binding.ivFemale.setBackgroundResource(isMan ? 0 : R.drawable.shape_s_5_ff3543);
        binding.ivFemaleChecked.setVisibility(isMan ? View.GONE : View.VISIBLE);
        updateNextButton();
    }

    public final void showBirthdayPicker() {
        if (dateDialog == null) {
            dateDialog = new SelectDateDialog(activity);
        }
        Calendar calendar = Calendar.getInstance();
        // Years run from 1940 to 16 years before the current year, so the picker can offer a date
        // that isAdult then refuses.
        dateDialog.setYearRange(1940, calendar.get(Calendar.YEAR) - 16);
        // Calendar months are zero-based, hence +1. The preset always comes from the random
        // calendar, because picking a date updates birthday but not calendar.
        dateDialog.setSelectedDate(this.calendar.get(Calendar.YEAR), this.calendar.get(Calendar.MONTH) + 1, this.calendar.get(Calendar.DATE));
        dateDialog.setDialogListener(new DialogListener() {
            @Override
            public void onConfirm(Object o) {
                if (o instanceof String) {
                    // The dialog returns its date as text in the yyyy年MM月dd日 pattern. Anything
                    // that is not a String is ignored and leaves birthday unchanged.
                    long millis = TimeFormatter.parse((String) o, "yyyy年MM月dd日");
                    if (TimeFormatter.isAdult(millis)) {
                        String showBirth = TimeFormatter.format(millis, "yyyy.MM.dd");
                        binding.tvBirthday.setText(showBirth);
                        RegisterFirstActivity.this.birthday = TimeFormatter.format(millis, "yyyyMMdd");
                        updateNextButton();
                    } else {
                        ToastUtil.show(RegisterFirstActivity.this.activity, "不能小于18岁");
                    }
                }
            }

            @Override
            public void onCancel() {

            }
        });
        dateDialog.showDialog();
    }

    @Override
    public JSONObject getTrackParams() {
        return StatisticsUtils.buildPageParams(-13L, 10);
    }
}
