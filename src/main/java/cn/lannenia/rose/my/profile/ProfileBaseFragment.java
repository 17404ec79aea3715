/*
 * Base for user profile screens. onCreate reads the profiled user's id from the "uid" argument.
 * Subclasses then call bindProfile with loaded data, which fills the header views, the guard strip
 * and an image pager, checking each view for null first. The pager adapter shares the fragment's
 * images list, so appendImages only adds to it and notifies. Clicking an image opens a viewer over
 * all images at the current page. switchTab and sendProfileParams forward to UserProfileActivity
 * and do nothing under any other host.
 */
package cn.lannenia.rose.my.profile;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.core.base.fragment.BaseFragment;
import core.app.common.ClickUtil;
import app.core.main.account.AccountUtils;
import core.app.main.user.GuardUtils;
import core.app.main.user.util.CityPickerData;

import cn.lannenia.common.image.NetImageView;
import cn.lannenia.rose.R;
import cn.lannenia.rose.bean.UserProfileBean;
import cn.lannenia.rose.view.photoview.ImageViewer;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class ProfileBaseFragment extends BaseFragment {
    /**
     * These fields are filled by view binding. Every use below checks them for null first.
     */
    public ViewPager vpImages;
    public TextView tvUserNick;
    public TextView tvAge;
    public TextView tvCity;
    public ImageView ivVip;
    public TextView tvUserId;
    public ImageView mIvRedMan;
    public TextView mTvStatus;
    public View mViewAuth;
    public TextView mTvIndicator;
    public ViewGroup mGuardView;
    public TextView mTvButton;

    /**
     * Id of the profiled user, or 0 when the "uid" argument is absent. isSelf compares it with the
     * signed-in id.
     */
    public long userId;
    public UserProfileBean profile;
    /**
     * Backing list for the image pager. The adapter holds this same list, so every change must be
     * followed by notifyDataSetChanged.
     */
    public List<String> images = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
    }

    public final void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            userId = args.getLong("uid", 0);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public boolean isSelf() {
        // With no uid argument, userId is 0 and matches only when the account id is also 0.
        return userId == AccountUtils.getUserId();
    }

    public void bindProfile(UserProfileBean userProfileBean) {
        profile = userProfileBean;
        // Guards are bound first and use isSelf, so userId must already be set.
        bindGuards(userProfileBean);
        // Shared fallback text for both an unknown age and an empty address.
        String unknowText = getString(R.string.my_age_unknown);
        if (tvUserNick != null) {
            tvUserNick.setText(userProfileBean.nick_name);
        }
        if (tvUserId != null) {
            tvUserId.setText(getString(R.string.my_platform_code, String.valueOf(userProfileBean.code)));
        }
        if (tvAge != null) {
            int age = userProfileBean.age;
            if (age <= 0) {
                tvAge.setText(unknowText);
            } else {
                tvAge.setText(getString(R.string.my_age, String.valueOf(age)));
            }
            tvAge.setCompoundDrawables(CityPickerData.getSexIcon(mContext, userProfileBean.sex), null, null, null);
        }
        if (tvCity != null) {
            String address = unknowText;
            if (!TextUtils.isEmpty(userProfileBean.address)) {
                address = userProfileBean.address;
            }
            tvCity.setText(address);
        }
        if (mIvRedMan != null) {
            // A red value of zero or below hides the badge.
            if (userProfileBean.red <= 0) {
                mIvRedMan.setVisibility(View.GONE);
            } else {
                mIvRedMan.setVisibility(View.VISIBLE);
                mIvRedMan.setImageResource(R.drawable.ic_my_red_man);
            }
        }
        if (ivVip != null)
            ivVip.setVisibility(userProfileBean.vip == 1 ? View.VISIBLE : View.GONE);
        if (mViewAuth != null)
            mViewAuth.setVisibility(userProfileBean.id_card_auth ? View.VISIBLE : View.GONE);
        if (mTvStatus != null)
            mTvStatus.setText(userProfileBean.active_message);

        if (null != vpImages) {
            List<String> list = userProfileBean.images;
            if (null == list) list = new ArrayList<>();
            // The profile's images are appended to the existing list, which is not cleared first.
            images.addAll(list);
            ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    if (mTvIndicator != null && vpImages != null && vpImages.getAdapter() != null) {
                        // The indicator is 1-based: selecting index 2 of 5 images renders the
                        // format with 3 and 5.
                        mTvIndicator.setText(getString(R.string.my_indicator, i + 1, vpImages.getAdapter().getCount()));
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            };
            vpImages.addOnPageChangeListener(onPageChangeListener);
            vpImages.setAdapter(new ImagePagerAdapter(images));
            // Called once by hand so the indicator is filled without waiting for a swipe. With no
            // images it shows position 1 over a count of 0.
            onPageChangeListener.onPageSelected(vpImages.getCurrentItem());
        }

    }

    public void bindGuards(UserProfileBean bean) {
        if (mGuardView != null) {
            // Passes whether this is the user's own profile and the bean's uid along with the
            // guard list.
            GuardUtils.showGuards(getActivity(), mGuardView, bean.guard_list, isSelf(), bean.uid);
        }
    }

    public void switchTab(int index) {
        FragmentActivity activity = getActivity();
        if (activity instanceof UserProfileActivity) {
            ((UserProfileActivity) activity).onScrollOffset(index);
        }
    }

    public View.OnClickListener imageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Fast repeat clicks are ignored. The viewer gets the URLs copied into an array and
            // opens at the pager's current page.
            if (null == vpImages || ClickUtil.isFastClick()) return;
            String[] picUrls = new String[images.size()];
            picUrls = images.toArray(picUrls);
            ImageViewer.show(mContext, picUrls, vpImages.getCurrentItem());
        }
    };

    public void sendProfileParams(JsonObject params) {
        FragmentActivity activity = getActivity();
        if (activity instanceof UserProfileActivity) {
            ((UserProfileActivity) activity).uploadDatingInfo(params);
        }
    }

    public void appendImages(Collection<String> newImages) {
        if (null == vpImages) return;
        // The old size becomes the index of the first new image. For example, 3 images plus 2 new
        // ones moves the pager to index 3, the first added image.
        int mSize = images.size();
        images.addAll(newImages);
        PagerAdapter pagerAdapter = vpImages.getAdapter();
        if (pagerAdapter != null)
            pagerAdapter.notifyDataSetChanged();
        vpImages.setCurrentItem(mSize);
    }

    public class ImagePagerAdapter extends PagerAdapter {

        /**
         * Same list instance as the fragment's images field.
         */
        public List<String> images;

        public ImagePagerAdapter(List<String> images) {
            this.images = images;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager destroy and rebuild every page on
            // notifyDataSetChanged, so appended images appear instead of stale pages being kept.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View imageView = getLayoutInflater().inflate(R.layout.my_item_user_image, container, false);
            NetImageView mIvImage = imageView.findViewById(R.id.iv_image);
            ViewGroup.LayoutParams layoutParams = mIvImage.getLayoutParams();
            if (layoutParams != null) {
                // Makes the image square, with each side equal to the screen width in pixels.
                layoutParams.width = layoutParams.height = getResources().getDisplayMetrics().widthPixels;
            }
            mIvImage.loadUrl(images.get(position));
            container.addView(imageView);
            // Every page shares one click listener, which reads the current page from the pager.
            imageView.setOnClickListener(imageClickListener);
            return imageView;
        }
    }

}
