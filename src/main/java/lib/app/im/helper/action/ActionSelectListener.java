package lib.app.im.helper.action;

/** Told which action of the chat's action panel was tapped ("GIFT", "PHOTO", ...). */
public interface ActionSelectListener {
    void onAction(String action);
}
