package cn.lannenia.maybe.dialog;

import android.content.Context;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import cn.lannenia.maybe.util.StringPair;
import kotlin.jvm.functions.Function1;

/**
 * Two linked wheels: the left lists the items, the right the children of the item turned to on the
 * left. {@link #getSelectPosition()} gives both positions (indexes into the items and into that
 * item's children). An item shows its public {@code name} field, or its text if it has none.
 */
public class CommonLinkedSelectDialog<T> extends CommonSelectDialog {
    private List<T> items = new ArrayList<>();
    private Function1<? super T, ? extends List<?>> children;

    public CommonLinkedSelectDialog(Context context) {
        super(context);
        wheelViewLeft.addChangingListener((wheel, oldValue, newValue) -> showChildren(newValue));
    }

    /** The items of the left wheel and how to get an item's children. */
    public void setData(List<T> data, Function1<? super T, ? extends List<?>> children) {
        this.items = data == null ? new ArrayList<>() : data;
        this.children = children;
        leftRows = rowsOf(items);
        setRows(wheelViewLeft, leftRows);
        showColumns(true);
        showChildren(0);
    }

    private void showChildren(int position) {
        List<?> list = position < items.size() ? children.invoke(items.get(position)) : null;
        rightRows = rowsOf(list);
        setRows(wheelViewRight, rightRows);
        wheelViewRight.setCurrentItem(0);
    }

    private static List<StringPair> rowsOf(List<?> list) {
        List<StringPair> rows = new ArrayList<>();
        if (list != null) {
            for (Object item : list) {
                rows.add(new StringPair(textOf(item), item));
            }
        }
        return rows;
    }

    private static String textOf(Object item) {
        try {
            Field name = item.getClass().getField("name");
            return String.valueOf(name.get(item));
        } catch (ReflectiveOperationException | NullPointerException e) {
            return String.valueOf(item);
        }
    }
}
