// Small working replacement for BaseRecyclerViewAdapterHelper 2.9's BaseItemProvider (com.chad.library, not served).
package com.chad.library.adapter.base.provider;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;

/** Draws the rows of one view type of a MultipleItemRvAdapter: its layout and its binding. */
public abstract class BaseItemProvider<T, V extends BaseViewHolder> {
    /** The context of the row being bound, set before each convert. */
    public Context mContext;

    public abstract int viewType();

    public abstract int layout();

    public abstract void convert(V helper, T data, int position);
}
