/*
 * Runs the message screen: a tab pager bound to a top indicator, with a notification or location
 * permission banner, a notice badge and several entrances inflated on demand. These entrances are
 * the one-key audio pickup button, the female video-match card, the online-friend avatar carousel,
 * the video-invite card and the chat red-package progress ring. onViewCreated builds the parallel
 * tab lists before the adapter reads them, starts the first red-package load and registers on
 * EventBus. onDestroyView unregisters, so the main-thread @Subscribe handlers run between those
 * two calls. Those handlers and the network callbacks all write into shared fields such as
 * unreadInteractCount, rewardsTaskGuide and the lazily inflated views, which later refreshes read
 * back.
 */
package cn.lannenia.maybe.message;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import app.core.base.fragment.BaseFragment;
import app.core.common.DensityUtil;
import app.core.common.JsonObjectBuilder;
import app.core.common.LocationPermissionUtil;
import app.core.common.NetworkUtils;
import app.core.common.RotateAnimation;
import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.error.ApiError;
import app.core.common.stat.EventReporter;
import app.core.common.toast.ToastUtil;
import shared.core.common.indicator.helper.IndicatorBinder;
import app.chat.list.ImMessageSender;
import app.chat2.ChatItem;
import app.core.im.event.TakePayEvent;
import app.binding.BadgeBinding;
import app.chat.dialog.ChatRedPackageDialog;
import app.chat.dialog.RedPackDialogHelper;
import app.chat.dialog.RedPackRecordHelper;
import app.core.main.event.IntimateBadgeEvent;
import app.core.main.event.ConversationListEvent;
import app.core.main.event.ConversationEvent;
import app.core.main.event.InteractiveEvent;
import app.core.main.event.MatchStateEvent;
import app.core.main.event.VideoInviteEvent;
import app.core.main.event.GuideRefreshEvent;
import app.core.main.event.RedPackStateEvent;
import app.relation.RelationService;
import app.core.main.invite.VideoInviteHelper;
import app.core.main.avchat.MeetingHelper;
import app.core.main.match.MatchManager;
import app.deeplink.Navigator;
import app.config.AppConfig;
import app.core.main.config.PickupSettings;
import app.avchat.state.AvChatState;
import app.message.list.InviteSendCallback;
import app.message.list.RedPacketCallback;
import app.message.list.MessageTabFragment;
import app.message.list.PickupHelper;
import app.message.list.RecentContactFragment;
import app.message.list.RedPackRequest;
import app.chat.combine.CombineConversation;

import cn.lannenia.common.image.NetImageView;
import cn.lannenia.im.custom.command.ChatTakePayMsgAttachment;
import cn.lannenia.maybe.bean.AudioPickupInfoResult;
import cn.lannenia.maybe.bean.ChatRedPackageBean;
import cn.lannenia.maybe.bean.ChattedPickUpUserResult;
import cn.lannenia.maybe.bean.CommonRedPackageBean;
import cn.lannenia.maybe.bean.MakeFriendsItemBean;
import cn.lannenia.maybe.bean.NewbieRewardsTaskGuide;
import cn.lannenia.maybe.bean.VideoInviteEntranceBean;
import cn.lannenia.maybe.bean.VideoInviteUserBean;
import cn.lannenia.maybe.dialog.AudioPickupDialog;
import cn.lannenia.maybe.dialog.OnlineFriendListDialog;
import cn.lannenia.maybe.dialog.StatusSwitchDialog;
import cn.lannenia.maybe.view.CircleProgressBar;
import cn.lannenia.rose.R;

import com.airbnb.lottie.LottieAnimationView;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.umeng.commonsdk.statistics.common.MLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息Fragment.
 *
 */

public class MessageFragment extends BaseFragment {
  @BindView(R.id.indicator)
  public MagicIndicator indicator;
  @BindView(R.id.view_pager)
  public ViewPager view_pager;
  @BindView(R.id.cl_layout)
  public ConstraintLayout clLayout;
  @BindView(R.id.tv_inform_open)
  public TextView tvInformOpen;
  @BindView(R.id.tv_inform_title)
  public TextView tvInformTitle;
  @BindView(R.id.iv_inform_close)
  public ImageView ivInformClose;
  @BindView(R.id.tv_notice_count)
  public TextView tv_notice_count;
  @BindView(R.id.iv_one_key_pickup)
  public ImageView ivOneKeyPickup;
  @BindView(R.id.iv_status)
  public ImageView mIvStatus;
  @BindView(R.id.iv_status_guide)
  public ImageView mIvStatusGuide;
  @BindView(R.id.interact_friends_guide_iv)
  public ImageView interactFriendsGuideIv;
  @BindView(R.id.message_guide_border_iv)
  public ImageView messageGuideBorderIv;
  @BindView(R.id.view_status_bar)
  public View mViewStatusBar;

  /**
   * Inflated from its ViewStub the first time a male user (sex 1) reaches setupVideoInviteView,
   * then reused; a ViewStub can be inflated only once.
   */
  public View videoInviteView;

  /**
   * Both tab fragments stay null until TabPagerAdapter.getItem creates them, so every caller
   * checks them for null first.
   */
  public RecentContactFragment messageTabFragment;
  public MessageTabFragment intimateTabFragment;

  /**
   * tabTitles and tabKeys are parallel: index i of one belongs to index i of the other.
   * onViewCreated adds a single "MESSAGE" entry, so tabKeys.indexOf("INTIMATE") is -1 and
   * updateIntimateBadge returns early.
   */
  public List<String> tabTitles;
  public List<String> tabKeys;
  public CombineConversation unreadNotice;
  public Activity hostActivity;

  /**
   * Kept equal to tabKeys.get(tabIndex) by onPageSelected; onStop compares it against "MESSAGE".
   */
  public String currentTab = "MESSAGE";
  public int tabIndex = 0;
  /**
   * Set when the banner sends the user to system settings, or when the fragment stops on the
   * MESSAGE tab. onResume reads it once to re-check permissions and then clears it.
   */
  public boolean resumeRefresh = false;
  public int unreadInteractCount;
  /**
   * After the user closes the banner, this makes refreshNotificationTip return at once for the
   * rest of this fragment instance; it is held in memory only.
   */
  public boolean notificationTipDismissed = false;
  /**
   * Written by refreshNotificationTip; when true, the location tip is checked next.
   */
  public boolean notificationEnabled = false;

  public PickupHelper pickupHelper;

  public View onlineFriendView;
  public NetImageView onlineAvatarImg;
  /**
   * A fresh carousel task is built on each updateOnlineFriendEntrance call. The old one is removed
   * first, so only one rotation loop posts to onlineAvatarImg at a time.
   */
  public Runnable avatarRotateTask;
  public View redPackageView;
  public View femaleMatchView;
  public LottieAnimationView femaleMatchLottie;

  public ImageView redPackageGuideIv;
  public ImageView redPackageIconIv;
  public CircleProgressBar redPackageProgress;
  public ImageView redPackageOpenGuideIv;

  public ChatRedPackageDialog redPackPresenter;
  public RedPackDialogHelper redPackDialogHelper;
  public RedPackRecordHelper redPackRecordHelper;
  public RedPackRequest redPackRequest;
  /**
   * A non-null value, delivered by RedPackStateEvent, makes refreshOneKeyPickup leave every pickup
   * and match entrance untouched.
   */
  public NewbieRewardsTaskGuide rewardsTaskGuide;

  public VideoInviteHelper videoInviteHelper;
  public MeetingHelper meetingHelper;

  /**
   * Posted by showRedPackageGuide to hide the guide bubble 3000 ms later.
   */
  public Runnable hideGuideTask = new Runnable() {
    @Override
    public void run() {
      if (redPackageGuideIv != null) {
        redPackageGuideIv.setVisibility(View.GONE);
      }
    }
  };

  /**
   * Reached only from refreshNotificationTip once notifications are enabled. It reuses the same
   * banner views and replaces their click listeners with location-specific ones.
   */
  public final void showLocationTip() {
    if (LocationPermissionUtil.isEnabled(mContext)) {
      setInformVisible(false);
    } else {
      JsonObjectBuilder builder = JsonObjectBuilder.create();
      builder.put("title", "开启定位，曝光率提升200%");
      String ext = builder.build().toString();
      EventReporter.reportShow(mContext, -1173L, 5, ext);
      setInformVisible(true);
      tvInformTitle.setText(R.string.open_location_tips);
      // The settings screen changes permission outside the app, so resumeRefresh makes onResume
      // run refreshNotificationTip again on return.
      clLayout.setOnClickListener(v -> {
        EventReporter.reportClick(mContext, -1173L, 5, ext);
        LocationPermissionUtil.openSettings(mContext);
        resumeRefresh = true;
      });
      ivInformClose.setOnClickListener(v -> {
        setInformVisible(false);
        notificationTipDismissed = true;
      });
    }
  }

  /**
   * Removing the pending hide before posting restarts the 3-second window. For example, calls at 0
   * s and 2 s hide the bubble at 5 s rather than at 3 s.
   */
  public final void showRedPackageGuide() {
    if (redPackageGuideIv != null) {
      redPackageGuideIv.removeCallbacks(hideGuideTask);
      redPackageGuideIv.setVisibility(View.VISIBLE);
      redPackageGuideIv.postDelayed(hideGuideTask, 3000);
    }
  }

  /**
   * The ViewStub and the MatchManager listener are set up only while femaleMatchView is null, so
   * the stub is inflated and the listener registered once per view lifetime. Later calls only make
   * the card visible.
   */
  public final void showFemaleMatchView() {
    if (femaleMatchView == null) {
      ViewStub stub = mRootView.findViewById(R.id.female_match_vs);
      femaleMatchView = stub.inflate();
      femaleMatchLottie = femaleMatchView.findViewById(R.id.female_match_lottie_view);
      ConstraintLayout femaleMatchCS = femaleMatchView.findViewById(R.id.female_match_cs);
      femaleMatchCS.setOnClickListener(v -> {
        String status;
        // The reported status is "2" while AvChatState is waiting and "1" otherwise; the match
        // starts in both cases.
        if (AvChatState.getInstance().isWaiting()) {
          status = "2";
        } else {
          status = "1";
        }
        JsonObjectBuilder builder = JsonObjectBuilder.create();
        builder.put("status", status);
        String ext = builder.build().toString();
        EventReporter.reportClick(mContext, -1815L, 5, ext);
        MatchManager.Companion.getInstance().startMatch("VIDEO", true, false, "");
      });
      // The listener swaps the Lottie animation to match the state: the matching animation when
      // startMatch is true, the not-matching one when it is false. It cancels the current
      // animation first so the new one starts cleanly.
      MatchManager.Companion.getInstance().setListener((startMatch, data) -> {
        if (startMatch) {
          if (femaleMatchLottie != null) {
            femaleMatchLottie.cancelAnimation();
            femaleMatchLottie.setAnimation("lottie_female_video_matching.json");
            femaleMatchLottie.playAnimation();
          }
        } else {
          if (femaleMatchLottie != null) {
            femaleMatchLottie.cancelAnimation();
            femaleMatchLottie.setAnimation("lottie_female_video_not_matching.json");
            femaleMatchLottie.playAnimation();
          }
        }
      });
    }
    femaleMatchView.setVisibility(View.VISIBLE);
  }

  /**
   * One click handler for the three top-bar icons, dispatched by view id.
   */
  @OnClick({R.id.iv_notice, R.id.iv_one_key_pickup, R.id.iv_status})
  public void clickToFriend(View v) {
    switch (v.getId()) {
      case R.id.iv_notice:
        // Opening the interactive list hides the notice badge locally and posts ConversationEvent
        // to the rest of the app.
        Navigator.navigate("/message/interactive/list", null);
        tv_notice_count.setVisibility(View.INVISIBLE);
        EventBus.getDefault().post(new ConversationEvent());
        break;
      case R.id.iv_one_key_pickup:
        // Loads recommended users for a voice greeting. An API error shows its message, and a null
        // or empty recommendation list shows the generic server error instead of opening the
        // dialog.
        pickupHelper.getAudioPickup(new ResponseCallback<AudioPickupInfoResult>() {
          @Override
          public void onError(ApiError error) {
            super.onError(error);
            ToastUtil.show(mContext, error.getMessage());
          }

          @Override
          public void onSuccess(AudioPickupInfoResult result) {
            List<MakeFriendsItemBean> infos = result.pickup_recommend_infos;
            if (infos == null || infos.isEmpty()) {
              ToastUtil.show(mContext, R.string.server_error);
              return;
            }
            AudioPickupDialog dialog = new AudioPickupDialog(hostActivity);
            // The dialog returns the recorded file path and duration. A null path means nothing
            // was recorded, so the dialog just closes and nothing is sent.
            dialog.show(result.pickup_recommend_infos, (audioPath, audioDuration) -> {
              dialog.dismiss();
              if (audioPath == null) {
                return;
              }
              // One P2P audio message is built for each recommended user, and entries without an
              // IM account are skipped. A message is sent only when user info for its from-account
              // is found. The msg_env tag is "audio_pick_up_female" when AppConfig.getSex() is 0.
              for (MakeFriendsItemBean item : result.pickup_recommend_infos) {
                if (item.getIm_account() == null) {
                  continue;
                }
                Map<String, Object> env = new HashMap<>();
                env.put("msg_env", AppConfig.getSex() == 0 ? "audio_pick_up_female" : "audio_pick_up_male");
                IMMessage message = ImMessageSender.createAudioMessage(item.getIm_account().accid, audioPath, audioDuration, env, SessionTypeEnum.P2P);
                NimUserInfo userInfo = ImMessageSender.getUserInfo(message.getFromAccount());
                if (userInfo != null) {
                  ImMessageSender.send(message, userInfo.getName(), userInfo.getAvatar(), userInfo.getGenderEnum() == GenderEnum.FEMALE, false);
                }
              }
              // Once the dialog has returned a path, the pending pickup is cleared and the button
              // hidden, whatever number of messages the loop actually sent.
              pickupHelper.clearPending();
              ivOneKeyPickup.setVisibility(View.GONE);
              ToastUtil.show(mContext, "搭讪成功！已发出搭讪语音消息");
            });
          }
        });
        break;
      case R.id.iv_status:
        // Tapping the status icon dismisses its guide bubble before the status dialog opens.
        if (mIvStatusGuide != null) {
          mIvStatusGuide.setVisibility(View.GONE);
        }
        StatusSwitchDialog.Companion.show(getChildFragmentManager(), false);
        break;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  /**
   * Stops the avatar carousel, which would otherwise keep reposting itself on the view, and
   * unregisters from EventBus to match the register call in onViewCreated.
   */
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (onlineAvatarImg != null) {
      onlineAvatarImg.removeCallbacks(avatarRotateTask);
    }
    EventBus.getDefault().unregister(this);
  }

  /**
   * A non-empty conversation list marks the pickup guide as shown in PickupSettings, only while it
   * is still pending. An empty or null list hides the interact-friends guide.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(ConversationListEvent event) {
    if (event == null) {
      return;
    }

    List<ChatItem> chatItemList = event.chatItems;
    if (chatItemList != null && !chatItemList.isEmpty()) {
      if (PickupSettings.shouldShowGuide()) {
        hideInteractiveGuide();
        PickupSettings.markGuideShown();
      }
    } else {
      if (interactFriendsGuideIv != null) {
        interactFriendsGuideIv.setVisibility(View.GONE);
      }
    }
  }

  public final void hideInteractiveGuide() {
    if (interactFriendsGuideIv == null) return;
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMainEvent(GuideRefreshEvent event) {
    showStatusGuide();
  }

  /**
   * Runs only when the status icon is visible. post() defers the measuring until after layout so
   * getLeft and getWidth are real. The right margin is screen width minus the icon's left edge,
   * minus half its width, minus 22 dp. For example, 1080 − 960 − 40 − 66 (22 dp at 3x) = 14 px,
   * which puts the bubble near the icon's centre. The bubble hides after 3 s.
   */
  public final void showStatusGuide() {
    if (mIvStatus != null && mIvStatus.getVisibility() == View.VISIBLE) {
      mIvStatus.post(() -> {
        if (mIvStatus != null && mIvStatusGuide != null) {
          int right = DensityUtil.getScreenWidth(mContext) - mIvStatus.getLeft() - mIvStatus.getWidth() / 2 -
                  DensityUtil.dp2px(mContext, 22);
          ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mIvStatusGuide.getLayoutParams();
          layoutParams.rightMargin = right;
          mIvStatusGuide.setVisibility(View.VISIBLE);
          mIvStatusGuide.postDelayed(() -> mIvStatusGuide.setVisibility(View.GONE), 3000);
        }
      });
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Runs only when a settings trip or an onStop on the MESSAGE tab set the flag; clearing it
    // afterwards keeps ordinary resumes from re-reporting the banner.
    if (resumeRefresh) {
      refreshNotificationTip();
    }
    resumeRefresh = false;
  }

  @Override
  public void onStop() {
    super.onStop();
    // A stop while another tab is current does not set the flag, so the next resume skips the
    // banner check.
    if ("MESSAGE".equals(currentTab)) {
      resumeRefresh = true;
    }
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Order matters in this method. The tab lists must exist before the adapter is set, because
    // getCount reads tabTitles. EventBus registration comes after the pager, so sticky events
    // delivered during register() already find the indicator and tab lists.
    hostActivity = getActivity();
    ViewGroup.LayoutParams layoutParams = mViewStatusBar.getLayoutParams();
    // The spacer view is sized to the status bar height so the content starts below it.
    layoutParams.height = NetworkUtils.getStatusBarHeight(mContext);

    pickupHelper = new PickupHelper(mContext, this);

    tabTitles = new ArrayList<>();
    tabKeys = new ArrayList<>();

    tabTitles.add("消息");
    tabKeys.add("MESSAGE");

    view_pager.setAdapter(new TabPagerAdapter(getChildFragmentManager()));
    // The offscreen page limit equals the tab count, so the pager keeps every tab fragment alive
    // instead of recreating it on swipe.
    view_pager.setOffscreenPageLimit(tabTitles.size());
    view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        // The old tab is reported as left before tabIndex changes, then the new tab is reported as
        // entered.
        trackTabSwitch(tabIndex, false);
        tabIndex = position;
        currentTab = tabKeys.get(position);
        trackTabSwitch(tabIndex, true);
        updateIntimateBadge();
        // The permission banner and guides belong to the MESSAGE tab only; selecting any other tab
        // hides all three.
        if ("MESSAGE".equals(currentTab)) {
          refreshNotificationTip();
        } else {
          interactFriendsGuideIv.setVisibility(View.GONE);
          clLayout.setVisibility(View.GONE);
          messageGuideBorderIv.setVisibility(View.GONE);
        }
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    });
    IndicatorBinder.bind(mContext, indicator, view_pager, tabTitles, false, R.color.color_333333,
        DensityUtil.dp2px(mContext, 4),
        R.color.color_666666, R.color.color_333333, DensityUtil.dp2px(mContext, 15),
        DensityUtil.dp2px(mContext, 20), Typeface.DEFAULT_BOLD);
    view_pager.setCurrentItem(tabIndex);
    updateIntimateBadge();
    EventBus.getDefault().register(this);

    // The first load only restores the ring state (openDialog false) and may show the guide bubble
    // (showGuide true).
    requestRedPackage(false, true);

    setupVideoInviteView();

    // The status-switch icon is shown only when the server config flag show_user_control is true.
    int status = AppConfig.getConfig().show_user_control == true ? View.VISIBLE : View.GONE;
    mIvStatus.setVisibility(status);
    refreshNotificationTip();

    // Any touch on the indicator's inner scroll view dismisses the interact-friends guide. The
    // listener returns false so the scroll view still handles the gesture.
    HorizontalScrollView horizontalScrollView = indicator.findViewById(R.id.scroll_view);
    if (horizontalScrollView != null) {
      horizontalScrollView.setOnTouchListener((v, event) -> {
        if (interactFriendsGuideIv != null) {
          interactFriendsGuideIv.setVisibility(View.GONE);
        }
        return false;
      });
    }
  }

  /**
   * The notification banner takes priority over the location banner: the location tip is checked
   * only once notifications are enabled. Each time the banner is shown, a show event is reported
   * and the click and close listeners are replaced.
   */
  public final void refreshNotificationTip() {
    if (notificationTipDismissed) return;

    if (LocationPermissionUtil.isNotificationEnabled(mContext)) {
      setInformVisible(false);
      notificationEnabled = true;
    } else {
      JsonObjectBuilder builder = JsonObjectBuilder.create();
      builder.put("title", "开启通知，及时接收新消息");
      String ext = builder.build().toString();
      EventReporter.reportShow(mContext, -1173L, 5, ext);
      notificationEnabled = false;
      setInformVisible(true);
      tvInformTitle.setText(R.string.open_notification_tips);
      clLayout.setOnClickListener(v -> {
        EventReporter.reportClick(mContext, -1173L, 5, ext);
        // Permission cannot be read back from the settings screen directly, so resumeRefresh
        // triggers a re-check in onResume.
        LocationPermissionUtil.openNotificationSettings(getActivity());
        resumeRefresh = true;
      });
      ivInformClose.setOnClickListener(v -> {
        setInformVisible(false);
        notificationTipDismissed = true;
      });
    }
    if (notificationEnabled) {
      showLocationTip();
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_message;
  }

  @Override
  public void onFragmentHidden() {
    super.onFragmentHidden();
    trackTabSwitch(tabIndex, false);
  }

  @Override
  public void onFragmentShown() {
    super.onFragmentShown();
    trackTabSwitch(tabIndex, true);
    // Each time the fragment is shown, the pickup entrance state is re-evaluated and the recent
    // contacts are reloaded, if that tab fragment exists yet.
    refreshOneKeyPickup();
    if (messageTabFragment != null) {
      messageTabFragment.loadRecentContacts(false, 1, false);
    }
  }

  /**
   * When the chatted-pickup feature is off, the entrance is hidden and its carousel stopped
   * without a request. Otherwise the entrance is loaded, and an error is handled exactly like an
   * empty result.
   */
  public void refreshOnlineFriendEntrance() {
    if (!AppConfig.isChattedPickupEnabled()) {
      if (onlineFriendView != null) {
        onlineFriendView.setVisibility(View.GONE);
      }
      if (onlineAvatarImg != null) {
        onlineAvatarImg.removeCallbacks(avatarRotateTask);
      }
      return;
    }
    pickupHelper.getChattedPickUpUsers(new ResponseCallback<ChattedPickUpUserResult>() {
      @Override
      public void onSuccess(ChattedPickUpUserResult result) {
        updateOnlineFriendEntrance(result);
      }

      @Override
      public void onError(ApiError error) {
        super.onError(error);
        updateOnlineFriendEntrance((ChattedPickUpUserResult) null);
      }
    });
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMainEvent(VideoInviteEvent event) {
    if (event == null) {
      return;
    }
    VideoInviteEntranceBean entranceBean = event.entrance;
    if (entranceBean != null) {
      videoInviteHelper.setEntrance(entranceBean);
    }
  }

  /**
   * Priority order: a pending rewards guide wins and changes nothing; the female-match config
   * shows the match card; otherwise the match card is hidden and the pickup button is considered.
   * The button shows only when one-key pickup is enabled and the stored expire time is already
   * past. For example, an expire time of 0 shows it.
   */
  public final void refreshOneKeyPickup() {
    if (rewardsTaskGuide != null) {
      return;
    }
    if (AppConfig.getConfig().showFemaleMatch()) {
      showFemaleMatchView();
      return;
    }
    if (femaleMatchView != null) {
      femaleMatchView.setVisibility(View.GONE);
    }
    if (!AppConfig.isOneKeyPickupEnabled()) {
      ivOneKeyPickup.setVisibility(View.GONE);
      return;
    }
    if (PickupSettings.getOneKeyExpireTime() < System.currentTimeMillis()) {
      ivOneKeyPickup.setVisibility(View.VISIBLE);
    } else {
      ivOneKeyPickup.setVisibility(View.GONE);
    }
  }

  @SuppressLint("SetTextI18n")
  public final void updateOnlineFriendEntrance(ChattedPickUpUserResult result) {
    // A null or empty result hides the entrance and stops the carousel, and no show event is
    // reported.
    if (result == null || result.isEmpty()) {
      if (onlineFriendView != null) {
        onlineFriendView.setVisibility(View.GONE);
      }
      if (onlineAvatarImg != null) {
        onlineAvatarImg.removeCallbacks(avatarRotateTask);
      }
      return;
    }
    EventReporter.reportShow(mContext, -333L, 5);
    // The stub is inflated and the avatar view looked up only on the first non-empty result; later
    // results reuse them.
    if (onlineFriendView == null) {
      ViewStub stub = mRootView.findViewById(R.id.vs_online_friend_entrance);
      onlineFriendView = stub.inflate();
    }
    if (onlineAvatarImg == null) {
      onlineAvatarImg = onlineFriendView.findViewById(R.id.online_friend_avatar_img);
    }
    onlineAvatarImg.removeCallbacks(avatarRotateTask);

    TextView countView = onlineFriendView.findViewById(R.id.online_friend_count_txt);
    // The label reads the online string, a space, then the number of returned users.
    countView.setText(getString(R.string.chatted_user_online) + " " + result.user_infos.size());
    onlineAvatarImg.setImageUrl(result.user_infos.get(0).avatar, R.drawable.icon_avatar_default);
    // The carousel runs only with two or more users. The one-element array lets the anonymous
    // Runnable change its index. With 3 users it shows avatar 0 first, then 1, 2 and 0 again, one
    // every 3 s, each run posting itself again.
    if (result.user_infos.size() > 1) {
      final int[] index = {0};
        avatarRotateTask = new Runnable() {
          @Override
          public void run() {
            index[0]++;
            if (index[0] >= result.user_infos.size()) {
              index[0] = 0;
            }
            MLog.d("头像角标：" + index[0]);
            onlineAvatarImg.setImageUrl(result.user_infos.get(index[0]).avatar);
            onlineAvatarImg.postDelayed(this, 3000L);
          }
        };
      onlineAvatarImg.postDelayed(avatarRotateTask, 3000L);
    }
    onlineFriendView.findViewById(R.id.cs_online_friend_entrance).setOnClickListener(v -> {
      EventReporter.reportClick(mContext, -333L, 5);
      OnlineFriendListDialog dialog = new OnlineFriendListDialog(mContext);
      // The dialog hands back the chosen users and ids, and invites go out through pickupHelper.
      // The callback returns null to satisfy its Kotlin-style function type.
      dialog.show(result, (users, selectedIds) -> {
        pickupHelper.inviteUsers(users, new InviteSendCallback(this, selectedIds, dialog));
        return null;
      });
      // Closing the list dialog reloads the entrance so the count and avatars reflect the invites
      // just sent.
      dialog.setOnDismissListener(dialog1 -> refreshOnlineFriendEntrance());
    });
    onlineFriendView.setVisibility(View.VISIBLE);
  }

  public final void setInformVisible(boolean visibility) {
  }

  /**
   * Returns without changes when there is no "INTIMATE" tab. A count of 0 or less clears the
   * indicator badge, counts above 99 show the holder_99 string, and anything else shows the
   * number.
   */
  public void updateIntimateBadge() {
    int index = tabKeys.indexOf("INTIMATE");
    if (index < 0) {
      return;
    }
    if (intimateTabFragment != null) {
      intimateTabFragment.setUnreadCount(unreadInteractCount);
    }
    if (unreadInteractCount <= 0) {
      IndicatorBinder.clearBadge(indicator, index);
      return;
    }
    BadgeBinding binding = BadgeBinding.inflate(getLayoutInflater());
    if (unreadInteractCount > 99) {
      binding.countText.setText(R.string.holder_99);
    } else {
      binding.countText.setText(String.valueOf(unreadInteractCount));
    }
    IndicatorBinder.setBadge(mContext, indicator, index, binding.getRoot());
  }

  /**
   * Only sex 1 gets the video-invite card; for other values an already inflated card is hidden. A
   * new VideoInviteHelper is created and bound on each call, replacing the previous one.
   */
  public final void setupVideoInviteView() {
    if (AppConfig.getSex() == 1) {
      if (videoInviteView == null) {
        ViewStub stub = mRootView.findViewById(R.id.vs_video_invite);
        videoInviteView = stub.inflate();
      }
      videoInviteHelper = new VideoInviteHelper(videoInviteView, new VideoInviteHelper.Listener() {
        @Override
        public void onInviteClick() {
          EventReporter.reportClick(mContext, -172L, 5);
          // Both response paths end the loading state; an error passes null as the invite list.
          RelationService.INSTANCE.loadVideoInvites(mContext, MessageFragment.this, new ResponseCallback<List<VideoInviteUserBean>>() {
            @Override
            public void onSuccess(List<VideoInviteUserBean> videoInviteUserBeans) {
              super.onSuccess(videoInviteUserBeans);
              if (videoInviteHelper != null) {
                videoInviteHelper.setLoading(false);
                videoInviteHelper.setInviteUsers(videoInviteUserBeans);
              }
            }

            @Override
            public void onError(ApiError error) {
              super.onError(error);
              if (videoInviteHelper != null) {
                videoInviteHelper.setLoading(false);
                videoInviteHelper.setInviteUsers(null);
              }
            }
          });
        }

        @Override
        public void onEntranceLoad() {
          RelationService.INSTANCE.loadVideoInviteEntrance(mContext, MessageFragment.this, new ResponseCallback<VideoInviteEntranceBean>() {
            @Override
            public void onSuccess(VideoInviteEntranceBean videoInviteEntranceBean) {
              super.onSuccess(videoInviteEntranceBean);
              EventReporter.reportShow(mContext, -172L, 5);
              if (videoInviteHelper != null) {
                videoInviteHelper.setEntrance(videoInviteEntranceBean);
              }
            }

            @Override
            public void onError(ApiError error) {
              super.onError(error);
            }
          });
        }

        @Override
        public void onMeetingSelected(long meetingId, String type) {

          String activeTab;
          boolean defaultVideo;

          if ("VOICE".equals(type)) {
            activeTab = "MEETING_TAB_AUDIO";
            defaultVideo = false;
          } else if ("VIDEO".equals(type)) {
            activeTab = "VIDEO_TAB";
            defaultVideo = true;
          } else {
            return;
          }

          if (meetingHelper == null) {
            meetingHelper = new MeetingHelper(mContext, MessageFragment.this);
          }
          if (getActivity() instanceof AppCompatActivity) {
            meetingHelper.enter((AppCompatActivity) getActivity(), meetingId, activeTab, defaultVideo);
          }
        }

        @Override
        public void onDismiss() {

        }
      });
      videoInviteHelper.bind();
    } else {
      if (videoInviteView != null) {
        videoInviteView.setVisibility(View.GONE);
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMainEvent(InteractiveEvent event) {
    if (event == null) {
      return;
    }
    CombineConversation conversation = event.conversation;
    if (conversation != null) {
      unreadNotice = conversation;
      int count = conversation.getUnreadNum();
      tv_notice_count.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
      if (count < 100) {
        tv_notice_count.setText(String.valueOf(count));
      } else {
        tv_notice_count.setText(R.string.holder_99);
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMainEvent(TakePayEvent event) {
    if (event == null || event.getMessage() == null) {
      return;
    }
    // Only take-pay attachments matter here. The ring gets the message counts, and a pack counts
    // as ready once the red-pack message count reaches the per-pack count, with no guide bubble.
    if (event.getMessage().getData() instanceof ChatTakePayMsgAttachment) {
      ChatTakePayMsgAttachment takePayMsg = (ChatTakePayMsgAttachment) event.getMessage().getData();
      updateRedPackProgress(takePayMsg.getRedPackMsgCnt(), takePayMsg.getPerRedPackMsgCnt(), takePayMsg.getRedPackMsgCnt() >= takePayMsg.getPerRedPackMsgCnt(), false);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMainEvent(MatchStateEvent event) {
    if (event == null) {
      return;
    }
    if (AppConfig.getSex() == 0) {
      showRedPackageGuide();
    }
    if (messageTabFragment != null && messageTabFragment.isVisible()) {
      messageTabFragment.scrollToFirstUnread();
    } else if (intimateTabFragment != null && intimateTabFragment.isVisible()) {
      intimateTabFragment.notifyHidden();
    }
  }

  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onMainEvent(IntimateBadgeEvent event) {
    if (event == null) {
      return;
    }
    if (event.update) {
      unreadInteractCount = event.count;
      updateIntimateBadge();
    }
    EventBus.getDefault().removeStickyEvent(event);
  }

  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onMainEvent(RedPackStateEvent event) {
    if (event == null) {
      return;
    }
    rewardsTaskGuide = event.guide;
    EventBus.getDefault().removeStickyEvent(event);
  }

  /**
   * The first visible call inflates the ring and creates the red-package dialogs and helpers.
   * Those helpers exist only after this point. Tapping the ring reloads the state with openDialog
   * true.
   */
  public final void setRedPackageVisible(boolean visible) {
    if (visible) {
      if (redPackageView == null) {
        ViewStub stub = mRootView.findViewById(R.id.chatRedPackageVs);
        redPackageView = stub.inflate();
        redPackageProgress = redPackageView.findViewById(R.id.progressBar);
        redPackageGuideIv = redPackageView.findViewById(R.id.ivRedPackageGuide);
        redPackageOpenGuideIv = redPackageView.findViewById(R.id.ivRedPackageOpenGuide);
        redPackageIconIv = redPackageView.findViewById(R.id.iv_red_package_icon);
        redPackPresenter = new ChatRedPackageDialog(mContext);
        redPackDialogHelper = new RedPackDialogHelper(mContext);
        redPackRecordHelper = new RedPackRecordHelper(mContext);
        redPackageProgress.setOnClickListener(v -> requestRedPackage(true, false));
      }
      redPackageView.setVisibility(View.VISIBLE);
    } else {
      if (redPackageView != null) {
        redPackageView.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Fetches the red-package state. An error or null data hides the ring. Otherwise has_permission
   * decides visibility, the ring is updated, and when openDialog is true a dialog follows. A pack
   * left over opens the claim dialog, which sends the claim through RedPacketCallback; none left
   * shows the package info dialog.
   */
  public final void requestRedPackage(boolean openDialog, boolean showGuide) {
    if (redPackRequest == null) {
      redPackRequest = new RedPackRequest(this);
    }
    redPackRequest.request(mContext, new ResponseCallback<ChatRedPackageBean>() {
      @Override
      public void onError(ApiError error) {
        super.onError(error);
        setRedPackageVisible(false);
      }

      @Override
      public void onSuccess(ChatRedPackageBean data) {
        if (data != null) {
          setRedPackageVisible(data.getHas_permission());
          // A ring marked as having a pack spins its icon. The guide bubble appears only when no
          // pack is left and the caller allowed it.
          updateRedPackProgress(data.getLeft_msg_cnt(), data.getPer_red_pack_msg_cnt(), data.getLeft_red_pack() > 0, showGuide);
          if (!openDialog) {
            return;
          }
          if (data.getLeft_red_pack() > 0) {
            CommonRedPackageBean bean = new CommonRedPackageBean(
                "",
                "聊天红包",
                "红包最多金额20元",
                data.getTip_msg(),
                "",
                "",
                "",
                ""
            );
            redPackDialogHelper.show(bean, "TYPE_CHAT", () -> {
              redPackRequest.sendRedPack(mContext, new RedPacketCallback(new RedPackEventHolder(MessageFragment.this)));
              return null;
            });
          } else {
            redPackPresenter.showRedPackage(data);
          }
        } else {
          setRedPackageVisible(false);
        }
      }
    });
  }

  /**
   * Does nothing until the ring has been inflated. A total of 0 or less leaves the progress
   * untouched. A left count above the total wraps modulo the total, with 0 mapped to a full ring.
   * For example, with a total of 10, 23 shows 3, 20 shows 10 and 7 shows 7.
   */
  public final void updateRedPackProgress(int leftMsgCount, int totalMsgCount, boolean leftRedPack, boolean guide) {
    if (redPackageProgress != null && redPackageOpenGuideIv != null && redPackageIconIv != null) {
      if (totalMsgCount > 0) {
        redPackageProgress.setLineCount(totalMsgCount);
        redPackageProgress.setMax(totalMsgCount);
        if (leftMsgCount > totalMsgCount) {
          int progress = leftMsgCount % totalMsgCount;
          if (progress == 0) {
            progress = totalMsgCount;
          }
          redPackageProgress.setProgress(progress);
        } else {
          redPackageProgress.setProgress(leftMsgCount);
        }
      }
      if (leftRedPack) {
        redPackageOpenGuideIv.setVisibility(View.VISIBLE);
        // Each call with a pack left starts a fresh endlessly repeating rotation, 1200 ms per
        // cycle, replacing any animation already on the icon; the other branch cancels it.
        Animation anim = new RotateAnimation();
        anim.setRepeatMode(Animation.RESTART);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setDuration(1200);
        redPackageIconIv.startAnimation(anim);
      } else {
        redPackageOpenGuideIv.setVisibility(View.GONE);
        if (guide) {
          showRedPackageGuide();
        }
        if (redPackageIconIv.getAnimation() != null) {
          redPackageIconIv.getAnimation().cancel();
        }
      }
    }
  }

  /**
   * A negative index is ignored. Entering a tab reports the sex ("2" when getSex() is 0, otherwise
   * "1") and the tab title; leaving reports a bare click event.
   */
  public void trackTabSwitch(int tabIndex, boolean focus) {
    if (tabIndex < 0) {
      return;
    }
    if (focus) {
      JsonObjectBuilder builder = JsonObjectBuilder.create();
      builder.put("sex", AppConfig.getSex() == 0 ? "2" : "1");
      builder.put("tab", tabTitles.get(tabIndex));
      EventReporter.reportClick(this, -10,
          5,
          "",
          builder.build().toString());
    } else {
      EventReporter.reportClick(this, -10, 5);
    }
  }

  /**
   * Every key other than "INTIMATE" maps to the recent-contact list. Each fragment is cached in
   * the outer fields, so repeated getItem calls return the same instance.
   */
  public class TabPagerAdapter extends FragmentPagerAdapter {

    public TabPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public Fragment getItem(int position) {
      final String tabKey = tabKeys.get(position);
      switch (tabKey) {
        case "INTIMATE":
          if (intimateTabFragment == null) {
            intimateTabFragment = new MessageTabFragment();
          }
          return intimateTabFragment;
        default:
          if (messageTabFragment == null) {
            messageTabFragment = new RecentContactFragment();
          }
          return messageTabFragment;
      }
    }

    @Override
    public int getItemPosition(Object object) {
      // -2 is PagerAdapter.POSITION_NONE, so every page is treated as changed and rebuilt on
      // notifyDataSetChanged.
      return -2;
    }

    @Override
    public int getCount() {
      return tabTitles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return tabTitles.get(position);
    }
  }

  /** The fragment whose red-package views a claim result updates (RedPacketCallback). */
  public static class RedPackEventHolder {
    public final MessageFragment messageFragment;

    public RedPackEventHolder(MessageFragment messageFragment) {
      this.messageFragment = messageFragment;
    }
  }

  /**
   * Static bridges that give outside callers the fragment's ring update, its red-package helpers
   * and its context. The helpers stay null until setRedPackageVisible(true) has run.
   */
  public static void forwardRedPackProgress(MessageFragment fragment, int leftMsgCount, int totalMsgCount,
                                            boolean leftRedPack, boolean guide) {
    fragment.updateRedPackProgress(leftMsgCount, totalMsgCount, leftRedPack, guide);
  }

  public static RedPackDialogHelper getRedPackDialogHelper(MessageFragment fragment) {
    return fragment.redPackDialogHelper;
  }

  public static RedPackRecordHelper getRedPackRecordHelper(MessageFragment fragment) {
    return fragment.redPackRecordHelper;
  }

  public static android.content.Context getRedPackDialogContext(MessageFragment fragment) {
    return fragment.mContext;
  }

  public static android.content.Context getRedPackLoadContext(MessageFragment fragment) {
    return fragment.mContext;
  }

  /**
   * The recent contacts were pulled to refresh (RecentContactFragment): the red-package ring and
   * the online-friend entrance above them are reloaded too.
   */
  public void onRecentContactsRefreshed() {
    // Passes showGuide false so a pull-to-refresh never pops the red-package guide bubble.
    requestRedPackage(false, false);
    refreshOnlineFriendEntrance();
  }
}
