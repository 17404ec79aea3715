/*
 * Binds the avatar and title of the people_enter layout, looking each up once by id under its
 * LinearLayout root when inflate builds the binding.
 */
package app.main.databinding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lannenia.common.image.NetImageView;
import cn.lannenia.rose.R;

/** View binding of layout people_enter (a menu row: the user is in a voice room). */
public final class PeopleEnterBinding {
    public final LinearLayout rootView;
    public final NetImageView avatar;
    public final TextView title;

    private PeopleEnterBinding(LinearLayout rootView) {
        this.rootView = rootView;
        avatar = rootView.findViewById(R.id.avatar);
        title = rootView.findViewById(R.id.title);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static PeopleEnterBinding inflate(LayoutInflater inflater) {
        // The cast requires the layout's root to be a LinearLayout; with no parent given, the
        // caller adds getRoot() to its own container.
        return new PeopleEnterBinding((LinearLayout) inflater.inflate(R.layout.people_enter, null, false));
    }
}
