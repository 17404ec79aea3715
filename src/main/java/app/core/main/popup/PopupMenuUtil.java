/*
 * Builds an anchored popup menu from ContextMenuItem entries, using each entry's array index as
 * its menu item id so that a click can look the entry back up and run its action.
 */
package app.core.main.popup;

import android.content.Context;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import app.message.list.ContextMenuItem;

/** Shows a long-press menu at a view; picking an entry runs its action. */
public final class PopupMenuUtil {

    private PopupMenuUtil() {
    }

    public static PopupMenu show(Context context, View anchor, ContextMenuItem... items) {
        PopupMenu menu = new PopupMenu(context, anchor);
        for (int i = 0; i < items.length; i++) {
            // The id and the order are both i, so items[0] is listed first and a click on id 2
            // maps back to items[2].
            menu.getMenu().add(Menu.NONE, i, i, items[i].getTitle());
        }
        menu.setOnMenuItemClickListener(item -> {
            Runnable action = items[item.getItemId()].getAction();
            if (action != null) {
                action.run();
            }
            // Returning true marks the click as handled, even when the entry has no action.
            return true;
        });
        menu.show();
        return menu;
    }
}
