package cn.lannenia.base.view.banner.listener;

/** A tap on the banner page at position. */
public interface OnBannerClickListener {
    void onClick(int position);
}
