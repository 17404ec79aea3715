/*
 * Renders an image chat message into its cell. When the item wraps an image-type IM message, it
 * sizes the view from the attachment's dimensions through computeFitSize and then setViewSize. It
 * then loads the best available source and makes a tap open the media viewer on that picture. For
 * outgoing private messages whose extension carries a money value, it also spins a wallet icon and
 * floats a "+amount" label. A zero dimension from computeFitSize ends up as wrap-content in
 * setViewSize.
 */
package im.cell.image;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import app.chat2.PrivateMessage;
import app.chat2.ChatItem;

import app.core.common.DensityUtil;
import app.core.common.RotateAnimation;

import cn.lannenia.common.bean.MediaItemBean;
import cn.lannenia.common.image.NetImageView;
import cn.lannenia.im.R;
import cn.lannenia.im.bean.keep.IMMessageEx;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import ext.router.core.params.RouteParams;

import java.util.ArrayList;

public class ImageMessageBinder {

    /**
     * Does nothing unless the package object is an IMMessage of type image, whose attachment is
     * then cast to ImageAttachment; isMySend only gates the wallet block at the end.
     */
    public static void bindImage(Context context, BaseViewHolder helper, final ChatItem item, boolean isMySend) {
        Object pakcgeObj = item.getPackageObj();
        if (pakcgeObj instanceof IMMessage) {
            IMMessage message = (IMMessage) pakcgeObj;
            if (message.getMsgType() == MsgTypeEnum.image) {
                ImageAttachment imageAttachment = (ImageAttachment) message.getAttachment();
                final String path = imageAttachment.getPath();
                final String thumbPath = imageAttachment.getThumbPath();
                final String url = imageAttachment.getUrl();
                final String extention = imageAttachment.getExtension();
                NetImageView imageView = helper.getView(R.id.image_view);
                // Both bounds are in pixels. With a 1080px screen where 35dp is 105px, maxSize is
                // 1080*3/5 − 105 = 543; multiplying before dividing matters because 3/5 alone is 0
                // in integer math.
                int minEdge = DensityUtil.dp2px(context, 60);
                //图片最大边按照屏幕宽度的3/5计算
                int maxSize = DensityUtil.getScreenWidth(context) * 3 / 5 - DensityUtil.dp2px(context, 35);
                int[] fitSize = computeFitSize(imageAttachment.getWidth(), imageAttachment.getHeight(), minEdge, maxSize);
                setViewSize(imageView, fitSize);
                // Source priority is local path, then thumbnail path, then remote url, and an
                // empty string when all three are empty.
                String imagePath = TextUtils.isEmpty(path) ? TextUtils.isEmpty(thumbPath) ? TextUtils
                        .isEmpty(url) ? "" : url : thumbPath : path;
                // The extension check is case-insensitive, so "GIF" also takes the plain load
                // without rounded corners.
                if (!TextUtils.isEmpty(extention) && extention.toLowerCase().endsWith("gif")) {
                    //gif不显示圆角
                    imageView.load(imagePath, 0);
                } else {
                    imageView.loadRoundImage(imagePath, DensityUtil.dp2px(context, 15), 0);
                }
                // The viewer prefers the remote url and falls back to whatever path was displayed.
                final String viewUrl = TextUtils.isEmpty(url) ? imagePath : url;
                // Each bind replaces the listener, so a recycled view opens its current message's
                // picture; the viewer gets a one-item list starting at index 0.
                imageView.setOnClickListener(view -> {
                    final ArrayList<MediaItemBean> resource =
                            new ArrayList<MediaItemBean>();
                    MediaItemBean resourceItem = new MediaItemBean();
                    resourceItem.type = MediaItemBean.RESOURCE_TYPE_PICTURE;
                    resourceItem.imageUrl = viewUrl;
                    resource.add(resourceItem);
                    ARouter.getInstance().build("/setting/media_viewer")
                            .with(RouteParams.forMediaViewer(resource, 0))
                            .navigation();
                });
                // Only outgoing cells reach this block, and only PrivateMessage items with a
                // non-empty money value animate.
                if (isMySend) {
                    try {
                        if (item instanceof PrivateMessage) {
                            PrivateMessage privateMessage = (PrivateMessage) item;
                            final IMMessageEx em = privateMessage.getExtMessage();
                            // Returning here only skips the animation, because the image, size and
                            // click are already bound.
                            if (TextUtils.isEmpty(em.money)) {
                                return;
                            }
                            // The icon is shown, rotated for 1200 ms and hidden again in
                            // onAnimationEnd.
                            final ImageView iv_wallet = helper.getView(R.id.iv_wallet);
                            iv_wallet.setVisibility(View.VISIBLE);
                            //旋转动画
                            Animation ani = new RotateAnimation();
                            // 动画执行时间
                            ani.setDuration(1200);
                            iv_wallet.startAnimation(ani);
                            ani.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    if (iv_wallet != null) {
                                        iv_wallet.setVisibility(View.GONE);
                                    }
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }
                            });
                            //拆开红包
                            final TextView tv_wallet = helper.getView(R.id.tv_wallet);
                            tv_wallet.setVisibility(View.VISIBLE);
                            tv_wallet.setText("+" + em.money);
                            float trans_y = tv_wallet.getTranslationY();//获取y坐标
                            // The label rises 10dp from its current translationY while alpha goes
                            // 0 → 1 → 0, both over 1200 ms, and the listener hides it at the end.
                            ObjectAnimator translation = ObjectAnimator.ofFloat(tv_wallet, "translationY", trans_y, trans_y - DensityUtil.dp2px(context, 10));
                            ObjectAnimator alpha = ObjectAnimator.ofFloat(tv_wallet, "alpha", 0, 1f, 0);
                            AnimatorSet animSet = new AnimatorSet();
                            animSet.play(alpha).with(translation);
                            animSet.setDuration(1200);
                            animSet.start();
                            animSet.addListener(new Animator.AnimatorListener() {

                                @Override
                                public void onAnimationStart(Animator animator) {
                                }

                                @Override
                                public void onAnimationRepeat(Animator animator) {
                                }

                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    if (tv_wallet != null) {
                                        tv_wallet.setVisibility(View.GONE);
                                    }
                                }

                                @Override
                                public void onAnimationCancel(Animator animator) {
                                }
                            });
                        }
                    } catch (Exception e) {
                        // An exception in the wallet block is only printed; the image itself is
                        // already bound by then.
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * Applies a {width, height} pair in pixels to the view's layout params.
     */
    public static void setViewSize(View v, int[] size) {
        int w = size[0];
        int h = size[1];
        // A zero in either slot makes both sides wrap content, for example the {minEdge, 0} that
        // computeFitSize returns for a 0×0 attachment.
        if (w == 0 || h == 0) {
            w = h = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // Existing params are updated in place, so the parent's subclass type and margins stay;
        // plain params are built only when the view has none.
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(w, h);
        } else {
            lp.width = w;
            lp.height = h;
        }
        v.setLayoutParams(lp);
    }

    //按最小边和最大边等比缩放图片尺寸
    public static int[] computeFitSize(int w, int h, int minEdge, int maxEdge) {
        // Scales between minEdge and maxEdge, keyed on the longer side, with ties taking the
        // height branch. With min 180 and max 600: 1200×800 becomes 600×400, 150×100 becomes
        // 270×180, 1000×100 becomes 600×180 (the short edge is raised and the ratio is not kept),
        // and 400×300 is returned unchanged.
        if (w > h) {
            if (w > maxEdge) {
                h = (int) ((h * 1.0f * maxEdge) / w);
                h = h < minEdge ? minEdge : h;
                w = maxEdge;
            } else if (h < minEdge) {
                // A zero height makes this float infinity, which casts to Integer.MAX_VALUE and
                // falls into the maxEdge × minEdge clamp.
                w = (int) ((w * 1.0f * minEdge) / h);
                // When stretching the short edge up to minEdge pushes the long edge past maxEdge,
                // both edges are clamped and the aspect ratio is dropped.
                if (w <= maxEdge) {
                    h = minEdge;
                } else {
                    w = maxEdge;
                    h = minEdge;
                }
            }
        } else {
            if (h > maxEdge) {
                w = (int) ((w * 1.0f * maxEdge) / h);
                w = w < minEdge ? minEdge : w;
                h = maxEdge;
            } else if (w < minEdge) {
                // For a 0×0 image this is 0f/0f, which is NaN and casts to 0, so the result is
                // {minEdge, 0}.
                h = (int) ((h * 1.0f * minEdge) / w);
                if (h <= maxEdge) {
                    w = minEdge;
                } else {
                    w = minEdge;
                    h = maxEdge;
                }
            }
        }
        return new int[]{w, h};
    }

}
