package cn.lannenia.rose.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import cn.lannenia.rose.bean.TagBean;
import core.app.feature.event.TagEditEvent;

/**
 * Edits the tags of one group (arguments "type" and "tag_list"): each tag can be unticked, a new
 * one typed in. submitSelectedTags hands the ticked tags (and the typed one) to the profile as a
 * sticky {@link TagEditEvent}.
 */
public class TagsFragment extends Fragment {
    private final List<CheckBox> boxes = new ArrayList<>();
    private final List<TagBean> tags = new ArrayList<>();
    private EditText input;

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        Serializable list = getArguments() == null ? null : getArguments().getSerializable("tag_list");
        if (list instanceof List) {
            tags.addAll((List<TagBean>) list);
        }
        for (TagBean tag : tags) {
            CheckBox box = new CheckBox(inflater.getContext());
            box.setText(tag.name);
            box.setChecked(true);
            boxes.add(box);
            root.addView(box);
        }
        input = new EditText(inflater.getContext());
        input.setSingleLine(true);
        root.addView(input);
        return root;
    }

    /** Posts the ticked tags and the typed one (if new) for the group. */
    public void submitSelectedTags() {
        ArrayList<TagBean> selected = new ArrayList<>();
        for (int i = 0; i < boxes.size(); i++) {
            if (boxes.get(i).isChecked()) {
                selected.add(tags.get(i));
            }
        }
        String typed = input == null ? "" : input.getText().toString().trim();
        if (!TextUtils.isEmpty(typed)) {
            TagBean tag = new TagBean();
            tag.name = typed;
            selected.add(tag);
        }
        TagEditEvent event = new TagEditEvent();
        event.intent = new Intent()
                .putExtra("type", getArguments() == null ? 0 : getArguments().getInt("type"))
                .putExtra("tag_list", selected);
        EventBus.getDefault().postSticky(event);
    }
}
