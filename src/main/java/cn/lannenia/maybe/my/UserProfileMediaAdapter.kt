/*
 * Binds one media cell. It hides the photo, delete button and tag first, then, if a frame URL
 * exists, loads it over a placeholder color. It shows the photo and delete button, shows the tag
 * only for videos, and routes delete taps to the adapter's child-click listener.
 */
package cn.lannenia.maybe.my

import android.view.View
import android.widget.ImageView
import cn.lannenia.base.adapter.DefaultViewHolder
import cn.lannenia.common.image.NetImageView
import cn.lannenia.maybe.bean.MediaBean
import cn.lannenia.rose.R
import com.chad.library.adapter.base.BaseQuickAdapter

class UserProfileMediaAdapter(list: MutableList<MediaBean>?) : BaseQuickAdapter<MediaBean, DefaultViewHolder>(R.layout.layout_user_profile_media, list) {

    override fun convert(helper: DefaultViewHolder, item: MediaBean?) {
        // Reset first because holders are recycled. A null item or null frame_url leaves all three
        // views hidden.
        helper.setGone(R.id.ivPhoto, false).setGone(R.id.ivDelete, false).setGone(R.id.ivTag, false)
        item?.let {
            if (item.frame_url == null) {
                return
            }

            val ivPhoto: NetImageView = helper.getView(R.id.ivPhoto)
            ivPhoto.load(item.frame_url, R.color.color_f2f1f4)

            helper.setVisible(R.id.ivPhoto, true)
                    .setVisible(R.id.ivDelete, true)

            val tagView = helper.getView<ImageView>(R.id.ivTag)
            helper.setVisible(R.id.ivDelete, true)

            // Stays 0 for anything that is not a video, so the tag stays gone.
            var resId = 0
            when {
                item.isVideo -> resId = R.drawable.icon_tag_video
                else -> {
                    tagView.visibility = View.GONE
                }
            }

            if (resId != 0) {
                tagView.visibility = View.VISIBLE
                tagView.setImageResource(resId)
            }

            // Delete taps reach the adapter's OnItemChildClickListener, not the item click.
            helper.addOnClickListener(R.id.ivDelete)
        }
    }
}
