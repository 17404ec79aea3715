/*
 * Binds the views of the header layout, whose root is a LinearLayout: a banner with its close
 * button, a CP rank view, and a say-hello container with its image. inflate builds the tree and
 * the constructor looks up each view once by id.
 */
package app.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.lannenia.base.view.banner.Banner;
import app.main.widget.CpRankView;
import cn.lannenia.common.image.NetImageView;
import cn.lannenia.rose.R;

/** View binding of layout header (a chat room's header: ads, CP rank, say-hello entrance). */
public final class HeaderBinding {
    public final LinearLayout rootView;
    public final Banner banner;
    public final View bannerClose;
    public final CpRankView cpRank;
    public final View helloContainer;
    public final NetImageView helloImage;

    private HeaderBinding(LinearLayout rootView) {
        this.rootView = rootView;
        banner = rootView.findViewById(R.id.banner);
        bannerClose = rootView.findViewById(R.id.banner_close);
        cpRank = rootView.findViewById(R.id.cp_rank);
        helloContainer = rootView.findViewById(R.id.hello_container);
        helloImage = rootView.findViewById(R.id.hello_image);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static HeaderBinding inflate(LayoutInflater inflater) {
        // The cast fails if the layout's root is not a LinearLayout; the view is inflated without
        // a parent, so the caller must attach getRoot().
        return new HeaderBinding((LinearLayout) inflater.inflate(R.layout.header, null, false));
    }
}
