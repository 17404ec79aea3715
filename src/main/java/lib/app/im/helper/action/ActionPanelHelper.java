/*
 * Builds a four-column grid adapter over two parallel arrays, ACTIONS and LABELS. Each cell is a
 * plain centred TextView, and its click listener hands the action name at that position to the
 * ActionSelectListener. Each bind call sets a new anonymous adapter.
 */
package lib.app.im.helper.action;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.lannenia.rose.R;

/**
 * Fills the chat's action panel (a RecyclerView) with its actions, four to a row; a tap on one
 * hands its name to the listener.
 */
public class ActionPanelHelper {
    /** The actions' names, and their labels. */
    public static final String[] ACTIONS = {"GIFT", "PHOTO", "VOICE"};
    /**
     * Must match ACTIONS in length and order: position i shows LABELS[i] and reports ACTIONS[i],
     * while the item count comes from ACTIONS, so a shorter LABELS would throw in
     * onBindViewHolder.
     */
    private static final int[] LABELS = {R.string.action_gift, R.string.action_photo, R.string.action_voice};

    public static void bind(Context context, RecyclerView recyclerView, final ActionSelectListener listener) {
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView view = new TextView(parent.getContext());
                view.setGravity(Gravity.CENTER);
                // A minimum height of 64 dp in pixels; at density 3.0 that is 192 px.
                view.setMinHeight((int) (64 * parent.getResources().getDisplayMetrics().density));
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                final String action = ACTIONS[position];
                ((TextView) holder.itemView).setText(LABELS[position]);
                // The action is captured at each bind, so a recycled view reports the action of
                // its latest position; with a null listener taps do nothing.
                holder.itemView.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onAction(action);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return ACTIONS.length;
            }
        });
    }
}
