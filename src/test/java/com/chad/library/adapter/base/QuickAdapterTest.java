package com.chad.library.adapter.base;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.provider.BaseItemProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job: the BRVAH replacement binds rows, reports clicks by data position and dispatches to providers. */
@RunWith(RobolectricTestRunner.class)
public class QuickAdapterTest {

    static class TextAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        TextAdapter(List<String> data) {
            super(android.R.layout.simple_list_item_1, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(android.R.id.text1, item);
        }
    }

    static class TextProvider extends BaseItemProvider<Object, BaseViewHolder> {
        final int type;

        TextProvider(int type) {
            this.type = type;
        }

        @Override
        public int viewType() {
            return type;
        }

        @Override
        public int layout() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public void convert(BaseViewHolder helper, Object data, int position) {
            helper.setText(android.R.id.text1, type + ":" + data + "@" + position);
        }
    }

    static class MixedAdapter extends MultipleItemRvAdapter<Object, BaseViewHolder> {
        MixedAdapter(List<Object> data) {
            super(data);
            finishInitialize();
        }

        @Override
        protected int getViewType(Object item) {
            return item instanceof String ? 0 : 1;
        }

        @Override
        public void registerItemProvider() {
            mProviderDelegate.registerProvider(new TextProvider(0));
            mProviderDelegate.registerProvider(new TextProvider(1));
        }
    }

    private static RecyclerView laidOut(BaseQuickAdapter<?, ?> adapter) {
        RecyclerView rv = new RecyclerView(RuntimeEnvironment.getApplication());
        rv.setLayoutManager(new LinearLayoutManager(rv.getContext()));
        adapter.bindToRecyclerView(rv);
        relayout(rv);
        return rv;
    }

    private static void relayout(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 1600);
    }

    private static String text(RecyclerView rv, int child) {
        return ((TextView) rv.getChildAt(child).findViewById(android.R.id.text1)).getText().toString();
    }

    @Test
    public void bindsItemsAndReportsClicksByDataPositionBelowAHeader() {
        TextAdapter adapter = new TextAdapter(new ArrayList<>(Arrays.asList("a", "b", "c")));
        RecyclerView rv = laidOut(adapter);
        assertEquals(3, rv.getChildCount());
        assertEquals("b", text(rv, 1));

        int[] clicked = {-1};
        adapter.setOnItemClickListener((a, view, position) -> clicked[0] = position);
        rv.getChildAt(1).performClick();
        assertEquals(1, clicked[0]);

        adapter.addHeaderView(new TextView(rv.getContext()));
        relayout(rv);
        assertEquals(4, rv.getChildCount());
        assertEquals("a", text(rv, 1));
        rv.getChildAt(3).performClick();
        assertEquals(2, clicked[0]);
        assertEquals("c", adapter.getItem(clicked[0]));
    }

    @Test
    public void multipleItemAdapterDrawsEachItemWithTheProviderOfItsType() {
        RecyclerView rv = laidOut(new MixedAdapter(new ArrayList<>(Arrays.asList("x", 5, "y"))));
        assertEquals("0:x@0", text(rv, 0));
        assertEquals("1:5@1", text(rv, 1));
        assertEquals("0:y@2", text(rv, 2));
    }
}
