/*
 * Shows a user's profile, or the viewer's own. bindProfile fills the fixed text rows, builds one
 * tag section per category inside the container view, and passes the questions to a
 * ProfileQuestionHelper. Tag sections are inflated only when first needed and found again by a
 * view tag equal to their category number, so binding again reuses them. On one's own profile each
 * section also gets an add entry that opens TagsDialog. A sticky TagEditEvent carrying "type" and
 * "tag_list" is routed to updateTags, which swaps the list into the cached profile, redraws that
 * section and sends params only when the list changed.
 */
package cn.lannenia.rose.my.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import core.app.common.ParamsBuilder;
import core.app.common.ViewUtils;
import app.core.common.json.JsonUtil;
import app.core.common.stat.EventReporter;
import core.app.feature.event.TagEditEvent;
import core.app.feature.my.ProfileParams;
import core.app.feature.my.ProfileQuestionHelper;
import app.core.rose.analytics.AnalyticsParams;

import cn.lannenia.rose.R;
import cn.lannenia.rose.bean.TagBean;
import cn.lannenia.rose.bean.UserProfileBean;
import cn.lannenia.rose.dialog.TagsDialog;

import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserProfileFragment extends ProfileBaseFragment {
    /**
     * Created in onViewCreated, so bindProfile must not run before the view exists or setQuestions
     * would be called on null.
     */
    public ProfileQuestionHelper questionHelper;

    /**
     * These view fields are assigned by UserProfileFragment_ViewBinding from the inflated layout
     * and set back to null by its unbind.
     */
    public TextView tvSign;
    public View mViewSign;
    public TextView tvBodyHeight;
    public TextView tvEducation;
    public TextView tvMarriage;
    public TextView tvIncome;
    public TextView tvOccupation;

    public TextView tvConditionTitle;
    public TextView tvCondition;
    public View mViewCondition;
    /**
     * Root view handed to ProfileQuestionHelper in onViewCreated.
     */
    public View mViewQuestionRoot;
    public TextView mTvRecommendReason;
    public NestedScrollView mNestedScrollView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_profile;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with register in onViewCreated; without it the bus would keep delivering
        // TagEditEvent to a fragment whose views are gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky, so an event posted while the fragment is not registered is still delivered when it
     * registers; removing it first means it is handled once and not replayed on the next
     * registration. Delivered on the main thread because it redraws views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void OnTagEdit(TagEditEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        Intent intent = event.intent;
        if (intent == null) {
            return;
        }
        // A missing "type" extra reads as 0, which updateTags treats as the self category.
        int type = intent.getIntExtra("type", 0);
        Serializable listObj = intent.getSerializableExtra("tag_list");
        if (listObj == null) {
            return;
        }
        // Only an ArrayList is accepted, and its element type is not checked by the cast.
        if (listObj instanceof ArrayList) {
            updateTags(type, (ArrayList<TagBean>) listObj);
        }
    }

    @Override
    public void bindProfile(UserProfileBean bean) {
        super.bindProfile(bean);

        // A non-empty "args" argument wins over the profile's recommend_reason, which is used when
        // the argument is absent or empty; the line stays hidden on one's own profile even when a
        // reason exists.
        String recommendReason = "";
        if (getArguments() != null) {
            recommendReason = getArguments().getString("args");
        }
        if (TextUtils.isEmpty(recommendReason)) {
            recommendReason = bean.recommend_reason;
        }
        if (!TextUtils.isEmpty(recommendReason) && !isSelf()) {
            mTvRecommendReason.setVisibility(View.VISIBLE);
            mTvRecommendReason.setText(getString(R.string.label_recommend_reason, recommendReason));
        } else {
            mTvRecommendReason.setVisibility(View.GONE);
        }
        // The sign and condition rows are only ever made visible here, never hidden, so with empty
        // text they keep whatever visibility the layout gives them.
        if (!TextUtils.isEmpty(bean.sign)) {
            tvSign.setText(bean.sign);
            mViewSign.setVisibility(View.VISIBLE);
        }
        // Each row falls back to the not-written text: height when zero or negative, the others
        // when their description is empty. Occupation joins two parts, so job_sup_desc "IT" and
        // job_desc "Engineer" show as "IT-Engineer".
        final String notWrite = getString(R.string.if_not_write);
        tvBodyHeight.setText(bean.height <= 0 ? notWrite : String.valueOf(bean.height));
        tvMarriage.setText(TextUtils.isEmpty(bean.marry_status_desc) ? notWrite : bean.marry_status_desc);
        tvEducation.setText(TextUtils.isEmpty(bean.education_desc) ? notWrite : bean.education_desc);
        tvOccupation.setText(TextUtils.isEmpty(bean.job_desc) ? notWrite : (bean.job_sup_desc + "-" + bean.job_desc));
        tvIncome.setText(TextUtils.isEmpty(bean.salary_desc) ? notWrite : bean.salary_desc);
        if (!TextUtils.isEmpty(bean.condition_sign)) {
            tvCondition.setText(bean.condition_sign);
            mViewCondition.setVisibility(View.VISIBLE);
        }
        // The first bind appends sections to the container in this call order, which fixes their
        // order on screen: self, entertainment, city, sport, food, other.
        bindSelfTags(bean);
        bindEntertainmentTags(bean);
        bindCityTags(bean);
        bindSportTags(bean);
        bindFoodTags(bean);
        bindOtherTags(bean);
        questionHelper.setQuestions(bean.question);
    }

    /**
     * The type number passed to addTagSection must match the case in updateTags and is the view
     * tag the section is found by; the key string is used only in the add-entry click report.
     */
    public final void bindCityTags(UserProfileBean bean) {
        addTagSection(2, getString(R.string.title_tag_type_city), "cities", (ViewGroup) getView().findViewById(R.id.container), bean.city_visit_tag, R.color.color_FF4BAC, R.color.color_FFF4F8);
    }

    public final void bindFoodTags(UserProfileBean bean) {
        addTagSection(4, getString(R.string.title_tag_type_food), "food", (ViewGroup) getView().findViewById(R.id.container), bean.favorite_food_tag, R.color.color_1AC1D2, R.color.color_E8F8FA);
    }

    public final void bindEntertainmentTags(UserProfileBean bean) {
        addTagSection(1, getString(R.string.title_tag_type_entertainment), "entertainment", (ViewGroup) getView().findViewById(R.id.container), bean.favorite_active_tag, R.color.color_2FA0F9, R.color.color_EFF7FF);
    }

    /**
     * Other and self tags use the same two color pairs, swapped between sex 1 and any other value.
     */
    public final void bindOtherTags(UserProfileBean bean) {
        boolean isBoy = bean.sex == 1;
        addTagSection(5, getString(R.string.title_tag_type_other), "otherlable", (ViewGroup) getView().findViewById(R.id.container), bean.other_tag, isBoy ? R.color.color_FF8DDB : R.color.color_FE6E5D, isBoy ? R.color.color_FFF9FD : R.color.color_FFF1EF);
    }

    public final void bindSelfTags(UserProfileBean bean) {
        boolean isBoy = bean.sex == 1;
        addTagSection(0, getString(R.string.title_tag_type_self), "personalable", (ViewGroup) getView().findViewById(R.id.container), bean.self_tag, isBoy ? R.color.color_FE6E5D : R.color.color_FF8DDB, isBoy ? R.color.color_FFF1EF : R.color.color_FFF9FD);
    }

    public final void bindSportTags(UserProfileBean bean) {
        addTagSection(3, getString(R.string.title_tag_type_sport), "motions", (ViewGroup) getView().findViewById(R.id.container), bean.favorite_sport_tag, R.color.color_28D0BF, R.color.color_EFF9F7);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registering here delivers any pending sticky TagEditEvent at once; updateTags then
        // returns early if no profile has been bound yet.
        EventBus.getDefault().register(this);

        mNestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Every scroll change forwards the vertical position to switchTab.
                switchTab(scrollY);
            }
        });

        questionHelper = new ProfileQuestionHelper(getActivity(), mViewQuestionRoot, isSelf(), true);
        questionHelper.attach(this);
    }

    /**
     * Finds or creates the section for one category and redraws its tags. A missing section is
     * created only when the profile is the viewer's own or there is at least one tag, so a visitor
     * sees no section for an empty category. Returns without doing anything if the container is
     * missing or no inflater is available.
     */
    public final void addTagSection(final int type, String title, final String typeKey, ViewGroup container, final ArrayList<TagBean> tags, int textColorId, int bgColorId) {
        if (container == null) {
            return;
        }
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) {
            return;
        }
        // findViewWithTag compares with equals, so the boxed type found here matches the one set
        // when the section was created.
        ViewGroup sectionView = (ViewGroup) container.findViewWithTag(type);
        if (sectionView == null) {
            if (isSelf() || (tags != null && tags.size() != 0)) {
                sectionView = (ViewGroup) inflater.inflate(R.layout.section_user_profile, container, false);
                container.addView(sectionView);
                sectionView.setTag(type);
                ((TextView) sectionView.findViewById(R.id.tv_section_title)).setText(title);
            }
        }
        if (sectionView == null) {
            return;
        }
        ViewGroup containerLayout = sectionView.findViewById(R.id.fl_tag_container);
        // Cleared every time so that a redraw after editing does not duplicate tags or the add
        // entry.
        containerLayout.removeAllViews();

        if (tags != null && tags.size() != 0) {
            for (TagBean tag : tags) {
                View tagView = inflater.inflate(R.layout.layout_tag, containerLayout, false);
                // Each tag gets a background with corner radius 6 in the section's background
                // color, and text in its text color.
                ViewUtils.setRoundBackground(tagView, 6.0F, getResources().getColor(bgColorId));

                TextView textView = tagView.findViewById(R.id.tv_tag_name);
                textView.setText(tag.name);
                textView.setTextColor(ContextCompat.getColor(mContext, textColorId));

                containerLayout.addView(tagView);
            }
        }
        if (isSelf()) {
            // Entry for editing this tag group; its hint shows only while the group is empty
            View addView = inflater.inflate(R.layout.layout_add_tag, containerLayout, false);
            TextView textView = addView.findViewById(R.id.tv_add_tag_hint);
            textView.setVisibility(tags == null || tags.size() == 0 ? View.VISIBLE : View.GONE);
            // The listener captures this call's tags list, so the dialog opens with the list as
            // last drawn; every redraw installs a fresh listener with the new list.
            addView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TagsDialog.newInstance(getParentFragmentManager(), type, tags);
                    // Reports the click with the category key under "type".
                    ParamsBuilder b2 = AnalyticsParams.newBuilder();
                    b2.put("type", typeKey);
                    String params = b2.build().toString();
                    EventReporter.report(mContext, -205L, 4, "", params, "");
                }
            });
            containerLayout.addView(addView);
        }
    }

    /**
     * Replaces one category's list in the cached profile and redraws only that section. Old and
     * new lists are compared as JSON: the same tags in the same order send nothing, anything else
     * has ProfileParams.putTags fill params for sendProfileParams. Returns without doing anything
     * while no profile is loaded.
     */
    public final void updateTags(int type, ArrayList<TagBean> list) {
        UserProfileBean bean = profile;
        if (bean == null){
            return;
        }
        ArrayList<TagBean> oldList;
        // 1 entertainment, 2 city, 3 sport, 4 food, 5 other, anything else self
        switch (type) {
            case 1:
                oldList = bean.favorite_active_tag;
                bean.favorite_active_tag = list;
                bindEntertainmentTags(bean);
                break;
            case 2:
                oldList = bean.city_visit_tag;
                bean.city_visit_tag = list;
                bindCityTags(bean);
                break;
            case 3:
                oldList = bean.favorite_sport_tag;
                bean.favorite_sport_tag = list;
                bindSportTags(bean);
                break;
            case 4:
                oldList = bean.favorite_food_tag;
                bean.favorite_food_tag = list;
                bindFoodTags(bean);
                break;
            case 5:
                oldList = bean.other_tag;
                bean.other_tag = list;
                bindOtherTags(bean);
                break;
            default:
                oldList = bean.self_tag;
                bean.self_tag = list;
                bindSelfTags(bean);
                break;
        }

        // The same tags in a different order serialize differently and so count as a change.
        String oldJson = JsonUtil.toJson(oldList);
        String newJson = JsonUtil.toJson(list);
        if (!TextUtils.equals(oldJson, newJson)) {
            JsonObject params = new JsonObject();
            ProfileParams.putTags(type, list, params);
            sendProfileParams(params);
        }
    }

}
