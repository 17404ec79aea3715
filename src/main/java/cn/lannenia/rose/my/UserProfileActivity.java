/*
 * Shows another user's profile page, opened through the "/me/info" route with a "uid" extra and an
 * optional "from" extra. onCreate reads the extras and calls loadProfile, which fetches the
 * profile over HTTP and keeps the request alive only until the activity is destroyed. showProfile
 * then fills every view and stores the bean in profile. onClick handles the back, greet/chat and
 * dating taps, and it reads profile for the greet and dating taps. After a successful greet, it
 * sets like to 1 on that same bean and redraws the button through updateGreetButton.
 */
package cn.lannenia.rose.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.core.main.account.AccountUtils;
import app.core.main.api.ApiUrls;
import app.core.main.api.RequestParams;
import d.g.a.a.ChatParamsBuilder;
import lib.app.feature.greet.GreetCallback;
import lib.app.feature.greet.GreetHelper;
import lib.app.main.route.Router;
import lib.core.app.util.AnalyticsUtils;
import core.app.main.user.util.CityPickerData;
import app.core.common.JsonObjectBuilder;
import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.error.ApiException;
import app.core.common.net.client.HttpClient;
import app.core.common.net.client.ResponseParser;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.common.image.NetImageView;
import cn.lannenia.rose.R;
import cn.lannenia.rose.bean.GreetHistory;
import cn.lannenia.rose.bean.GreetResult;
import cn.lannenia.rose.bean.UserProfileBean;

import com.alibaba.android.arouter.facade.annotation.Route;

import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/me/info")
public class UserProfileActivity extends BaseActivity {

    /**
     * These view fields are assigned by UserProfileActivity_ViewBinding. They are null until that
     * binding runs, and its unbind sets them back to null.
     */
    public ViewPager vpImages;
    public TextView tvUserNick;
    public TextView tvAge;
    public TextView tvCity;
    public ImageView ivVip;
    public TextView tvUserId;
    public TextView tvSignInfo;
    public TextView tvSign;
    public TextView tvBodyHeight;
    public TextView tvEducation;
    public TextView tvMarriage;
    public TextView tvIncome;
    public TextView tvOccupation;
    public TextView tvCondition;
    public TextView tvConditionTitle;
    public TextView tvDating;
    public TextView mBtGreet;
    public ImageView mIvRedMan;

    /**
     * Holds the last bean given to showProfile. It is null until the first successful load, and
     * onClick checks it before any greet, chat or room action.
     */
    public UserProfileBean profile;
    /**
     * The profile owner's id, taken from the "uid" extra with 0 as the default when the extra is
     * absent. It is formatted into the profile URL.
     */
    public long uid;
    /**
     * Only the value "from_live_room" changes behaviour, and only for the dating tap.
     */
    public String from;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        uid = getIntent().getLongExtra("uid", 0);
        // The greet button is made visible only when the viewed uid differs from the signed-in
        // account. Otherwise it keeps the visibility the layout gives it.
        if (uid != AccountUtils.getUid()) {
            mBtGreet.setVisibility(View.VISIBLE);
        }
        from = getIntent().getStringExtra("from");
        // loadProfile builds its URL from uid, so the extra must be read before this call.
        loadProfile();
    }


    public final void loadProfile() {
        // These are the common request parameters. The user id travels in the URL, not in this
        // map.
        Map<String, Object> param = new RequestParams.Builder().build(this);
        // USER_PROFILE is a format pattern that takes the uid. For example, a uid of 42 is placed
        // into the path.
        String url = String.format(ApiUrls.USER_PROFILE, uid);
        HttpClient client = HttpClient.getInstance();
        // The response is parsed into a UserProfileBean. bindUntilEvent ends the stream at
        // DESTROY, so no callback runs on a destroyed activity.
        Flowable<UserProfileBean> complete = client
                .get(url, param, new ResponseParser<>(UserProfileBean.class))
                .compose(bindUntilEvent(ActivityEvent.DESTROY));
        client.subscribe(complete, new ResponseCallback<UserProfileBean>() {
            @Override
            public void onSuccess(UserProfileBean userProfileBean) {
                showProfile(userProfileBean);
            }

            // On failure, profile is not updated and no view changes.
            @Override
            public void onError(ApiException e) {

            }
        });

    }

    /**
     * Stores the bean and writes each of its fields into the matching view. A null bean is
     * ignored, so the previous screen and profile stay as they were.
     */
    public final void showProfile(final UserProfileBean bean) {
        if (bean == null) {
            return;
        }
        profile = bean;
        mBtGreet.setEnabled(true);
        // The button's text, background and icon follow bean.like.
        updateGreetButton(bean);
        // Only a dating value of exactly 1 shows the dating entry. Any other value hides it.
        if (bean.dating == 1) {
            tvDating.setVisibility(View.VISIBLE);
        } else {
            tvDating.setVisibility(View.GONE);
        }
        tvUserNick.setText(bean.nick_name);
        // The displayed id is bean.code, not uid, placed into the string_user_id template.
        tvUserId.setText(getString(R.string.string_user_id, String.valueOf(bean.code)));
        //年龄
        if (bean.age <= 0) {
            tvAge.setVisibility(View.GONE);
        } else {
            // setCompoundDrawables uses the drawable's own bounds, so the sex icon appears only if
            // getSexIcon returns it with bounds already set.
            tvAge.setCompoundDrawables(CityPickerData.getSexIcon(this, bean.sex), null, null, null);
            tvAge.setText(getString(R.string.string_age, String.valueOf(bean.age)));
            tvAge.setVisibility(View.VISIBLE);
        }
        //城市
        if (TextUtils.isEmpty(bean.address)) {
            tvCity.setVisibility(View.GONE);
        } else {
            tvCity.setVisibility(View.VISIBLE);
            tvCity.setText(bean.address);
        }
        // Any red value above 0 shows the badge. For example, red 2 shows it, while 0 or a
        // negative value hides it.
        if (bean.red <= 0) {
            mIvRedMan.setVisibility(View.GONE);
        } else {
            mIvRedMan.setVisibility(View.VISIBLE);
        }
        //vip
        ivVip.setVisibility(bean.vip == 1 ? View.VISIBLE : View.GONE);
        //签名
        if (TextUtils.isEmpty(bean.sign)) {
            // The title and the signature text are hidden and shown together, so an empty heading
            // is never left behind.
            tvSign.setVisibility(View.GONE);
            tvSignInfo.setVisibility(View.GONE);
        } else {
            tvSign.setText(bean.sign);
            tvSign.setVisibility(View.VISIBLE);
            tvSignInfo.setVisibility(View.VISIBLE);
        }
        //身高
        tvBodyHeight.setText(bean.height <= 0 ? "保密" : String.valueOf(bean.height));
        //婚姻
        tvMarriage.setText(TextUtils.isEmpty(bean.marry_status_desc) ? getString(R.string.unknown_status) : bean.marry_status_desc);
        //学历
        tvEducation.setText(TextUtils.isEmpty(bean.education_desc) ? getString(R.string.unknown_status) : bean.education_desc);
        //职业
        tvOccupation.setText(TextUtils.isEmpty(bean.job_desc) ? getString(R.string.unknown_status) : bean.job_sup_desc + "-" + bean.job_desc);
        //收入
        tvIncome.setText(TextUtils.isEmpty(bean.salary_desc) ? getString(R.string.unknown_status) : bean.salary_desc);
        //理想恋爱对象
        if (TextUtils.isEmpty(bean.condition_sign)) {
            // The ideal-partner title and text follow the same rule: both hidden, or both shown.
            tvCondition.setVisibility(View.GONE);
            tvConditionTitle.setVisibility(View.GONE);
        } else {
            tvCondition.setText(bean.condition_sign);
            tvCondition.setVisibility(View.VISIBLE);
            tvConditionTitle.setVisibility(View.VISIBLE);
        }
        //更多照片
        List<String> coverList = bean.images == null ? new ArrayList<String>() : bean.images;
        // Each call sets a new adapter, so a reload replaces all pages. Each page is inflated only
        // when the pager asks for it.
        vpImages.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                return coverList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page is identified by its root view, which is the object instantiateItem
                // returns.
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // attachToRoot is false so that the page is added only once, by the addView call
                // below.
                View view = getLayoutInflater().inflate(R.layout.view_user_profile_cover, container, false);
                NetImageView ivCover = view.findViewById(R.id.iv_profile_more_photos);
                ivCover.load(coverList.get(position));
                container.addView(view);
                return view;
            }
        });
    }

    /**
     * A like of 1 selects the chat text, the success background and the chat icon. Any other value
     * selects the greet look. The bean must not be null.
     */
    public final void updateGreetButton(UserProfileBean bean) {
        if (bean.like == 1) {
            mBtGreet.setText(R.string.string_chat);
            mBtGreet.setBackgroundResource(R.drawable.profile_bg_send_success);
            mBtGreet.setCompoundDrawablesWithIntrinsicBounds(R.drawable.profile_icon_white_chat, 0, 0, 0);
        } else {
            mBtGreet.setText(R.string.string_greet);
            mBtGreet.setBackgroundResource(R.drawable.profile_bg_send);
            mBtGreet.setCompoundDrawablesWithIntrinsicBounds(R.drawable.profile_icon_greet, 0, 0, 0);
        }
    }

    /**
     * The view binding wires this handler to the back, greet and dating views. The greet and
     * dating taps do nothing while profile is still null.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_greet:
                if (profile != null) {
                    // A like of 1 means a greet was already sent, so the button opens chat
                    // instead, using the user's nick name, avatar, nim_id and uid.
                    if (profile.like == 1) {//聊天
                        Bundle bundle = ChatParamsBuilder.build(profile.nick_name, profile.avatar, profile.nim_id, profile.uid);
                        Router.navigate("/chat/greet", bundle);
                    } else {
                        // On failure, nothing changes. On success, the local bean is updated so
                        // the next tap opens chat without reloading the profile.
                        GreetHelper.greet(this, getString(R.string.string_greet_title), view, profile.uid, profile.nim_id, this, new GreetCallback() {

                            @Override
                            public void onFailure(String errorMessage) {

                            }

                            @Override
                            public void onSuccess(GreetResult result, GreetHistory history) {
                                // Only the in-memory profile is changed here, and then the button
                                // is restyled from it.
                                profile.like = 1;
                                updateGreetButton(profile);
                            }
                        });
                    }
                }
                break;
            case R.id.tv_dating:
                // When the page was opened from a live room, the dating tap only finishes this
                // activity. Otherwise it opens the user's room from profile.room_id, once a
                // profile is loaded.
                if (TextUtils.equals(from, "from_live_room")) {
                    finish();
                } else {
                    if (profile != null) {
                        AnalyticsUtils.openRoom(this,
                                profile.room_id,
                                7);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public View getContentView() {
        // Returns the view with id cl_content as this activity's content view.
        return findViewById(R.id.cl_content);
    }

    @Override
    public JSONObject getStatisticsInfo() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("content_id", -2);
        jsonObject.put("module", 4);
        boolean redMan = AccountUtils.isHost();
        boolean isMale = AccountUtils.isMale();
        String role;
        if (redMan) {
            role = isMale ? "malehost" : "femalehost";
        } else {
            role = isMale ? "male" : "female";
        }
        JsonObjectBuilder builder = JsonObjectBuilder.create();
        builder.put("role", role);
        jsonObject.put("args", builder.build());
        return jsonObject;
    }
}
