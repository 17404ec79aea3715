package cn.lannenia.base.view.banner;

/** A tap on the banner page at {@code position} (the profile's media banner). */
public interface OnItemClickListener {
    void onItemClick(int position);
}
