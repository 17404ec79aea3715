// Small working replacement for BaseRecyclerViewAdapterHelper 2.9's MultiItemEntity (com.chad.library, not served).
package com.chad.library.adapter.base.entity;

/** An item that names its own view type, for BaseMultiItemQuickAdapter. */
public interface MultiItemEntity {
    int getItemType();
}
