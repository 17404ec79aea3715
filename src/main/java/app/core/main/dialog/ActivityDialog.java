package app.core.main.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.LinearLayout;

import app.core.common.stat.EventReporter;
import cn.lannenia.common.image.NetImageView;
import cn.lannenia.maybe.dialog.BaseDialog;
import cn.lannenia.rose.R;

/**
 * A campaign pop-up (link "dialog/activity/open"): its background and picture, its text and a
 * close button. The show is reported under the campaign's event id.
 */
public class ActivityDialog extends BaseDialog {
    private final Activity activity;

    public ActivityDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * @param img     the picture
     * @param bgUrl   the background picture
     * @param oiUrl   the picture over the content
     * @param content the text
     * @param ccUrl   the picture of the close button (the button shows text here)
     * @param eventId the campaign's event id, reported with the show
     */
    public void show(String img, String bgUrl, String oiUrl, String content, String ccUrl, String eventId) {
        LinearLayout images = new LinearLayout(activity);
        images.setOrientation(LinearLayout.VERTICAL);
        for (String url : new String[]{bgUrl, img, oiUrl}) {
            if (!TextUtils.isEmpty(url)) {
                NetImageView image = new NetImageView(activity);
                image.load(url);
                images.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }
        setCustomView(images);
        if (!TextUtils.isEmpty(content)) {
            setContentText(content);
        }
        setSingleButton(true);
        setConfirmText(activity.getString(R.string.got_it));
        showDialog();
        try {
            EventReporter.reportShow(activity, Long.parseLong(eventId), 10);
        } catch (NumberFormatException ignored) {
            // no campaign id to report
        }
    }

    @Override
    protected void onConfirmClick() {
    }

    @Override
    protected void onCancelClick() {
    }
}
