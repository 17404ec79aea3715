/*
 * Two-wheel dialog for a two-level list: the left wheel shows the items and the right wheel shows
 * the sub-list of the chosen left item. setItems stores the list and formatter. onBindContent
 * builds both adapters and rebuilds the right one whenever the left wheel changes. Confirming
 * passes the right wheel's displayed text as the result.
 */
package cn.lannenia.rose.dialog;

import android.content.Context;
import android.view.Gravity;

import cn.lannenia.rose.R;

import common.base.widget.dialog.ConfirmListener;
import common.base.widget.dialog.DialogView;
import common.base.widget.dialog.ItemFormatter;
import common.base.widget.dialog.LinkedItem;
import common.base.widget.dialog.WheelAdapter;
import lib.app.business.util.LinkedSelection;

import cn.lannenia.rose.view.wheel.WheelView;

import java.util.List;

public class CommonLinkedSelectDialog<T extends LinkedItem> extends BaseDialog {

    public WheelView wheelViewLeft;
    public WheelView wheelViewRight;

    public WheelAdapter leftAdapter, rightAdapter;

    public ItemFormatter formatter;
    public List<T> items;

    public CommonLinkedSelectDialog(Context context) {
        this(context, null);
    }

    public CommonLinkedSelectDialog(Context context, ConfirmListener listener) {
        super(context, listener);
        setGravity(Gravity.CENTER);
    }

    @Override
    public int getBodyLayoutId() {
        return R.layout.modal_content_wheel;
    }

    public CommonLinkedSelectDialog setItems(List<T> items, ItemFormatter formatter) {
        this.items = items;
        this.formatter = formatter;
        return this;
    }

    @Override
    public Object getResult() {
        // Reads the display text of the right wheel's current item, using the adapter last set by
        // the change listener.
        return rightAdapter.getDisplayValue(wheelViewRight.getCurrentItem());
    }

    /**
     * 获取已选信息
     * @return LinkedSelection
     */
    public LinkedSelection getSelectedPosition() {
        return new LinkedSelection(wheelViewLeft.getCurrentItem(), wheelViewRight.getCurrentItem());
    }

    /**
     * 获取已选右侧item
     * @return <T extends LinkedItem>
     */
    public T getSelectedRightItem() {
        int position = wheelViewRight.getCurrentItem();
        return (T) rightAdapter.getItem(position);
    }

    @Override
    public void onBindContent(DialogView dialogView) {
        // With no items, no adapters are made, both wheels stay without adapters, and rightAdapter
        // stays null.
        if (items == null || items.size() == 0) {
            return;
        }
        // The position the left wheel holds before any adapter is set; it picks the first right
        // sub-list.
        int parentPosition = wheelViewLeft.getCurrentItem();

        leftAdapter = new WheelAdapter(context, items, formatter);
        rightAdapter = new WheelAdapter(context, items.get(parentPosition).getSubList(), formatter);

        wheelViewLeft.setAdapter(leftAdapter);
        wheelViewRight.setAdapter(rightAdapter);

        // 左侧切换时用其子列表刷新右侧
        wheelViewLeft.addChangingListener((wheel, oldValue, newValue) -> {
            rightAdapter = new WheelAdapter(context, items.get(newValue).getSubList(), formatter);
            wheelViewRight.setAdapter(rightAdapter);
            wheelViewRight.setRangeDefault(0, 0);
            wheelViewRight.setCurrentItem(0);
        });
    }

}
