/*
 * Drives UserProfileActivity under Robolectric against an ApiServer that setUp starts for each
 * test, with ApiClient pointed at it before any login. setUp logs in two accounts. The first is
 * other, whose profile is viewed and whose age and sign are set on the server. The second is the
 * viewer, saved after it. open builds the activity with a uid extra and waits until the fragment
 * holds a loaded profile. open also keeps the controller that tearDown pauses, stops and destroys
 * before stopping the server. The tests then click buttons and check both the views and the
 * server's records.
 */
package cn.lannenia.rose.my.profile;

import static cn.lannenia.maybe.TestSupport.waitFor;
import static cn.lannenia.maybe.TestSupport.roseLogin;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.main.account.AccountUtils;
import app.core.main.api.ApiUrls;

import cn.lannenia.rose.R;
import cn.lannenia.rose.bean.UserInfo;
import cn.lannenia.rose.bean.UserProfileBean;

import com.google.gson.JsonArray;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stub.server.ApiServer;

/** The rose profile page shows the backend's profile and sends greetings and follows. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileActivityTest {
    /** The gallery's media store: every picture it is asked about is the file in {@link #galleryFile}. */
    private static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric.setupContentProvider creates the provider itself, so the test
         * cannot hand a path to an instance. It must be set before the provider is queried, and it
         * keeps its value between tests.
         */
        static String galleryFile;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Returns one row with only the DATA column, whatever Uri, projection, selection or
            // sort is asked for. A lookup of a picked content Uri's file path therefore resolves
            // to galleryFile.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{galleryFile});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every Uri is reported as PNG, matching the picture the gallery test writes.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: nothing is stored, and update and delete report zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private ApiServer server;
    private ActivityController<UserProfileActivity> controller;
    /**
     * uid of the account whose profile open() shows by default; set in setUp.
     */
    private long other;

    /**
     * Logs phone in on the server, then sets the nickname on the server's account so profile
     * requests for it carry nick. It then saves the login locally as the app's account and returns
     * its uid. PublishActivityTest reuses it.
     */
    public static long login(ApiServer server, String phone, String nick) {
        UserInfo info = roseLogin(server, phone);
        server.accountByPhone(phone).nickName = nick;
        AccountUtils.saveUserInfo(info);
        return info.uid;
    }

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        ApiClient.setBaseUrl(server.baseUrl());
        other = login(server, "13600136020", "小红");
        // Age 28 and this sign are what showsTheProfileTheBackendHolds expects to see rendered as
        // "28岁" and the sign text.
        server.roseProfile(other).age = 28;
        server.datingInfo(other).addProperty("sign", "喜欢旅行");
        // The viewer's uid is not kept here; the gallery test reads it back through
        // AccountUtils.getUid.
        login(server, "13600136021", "小明");
    }

    @After
    public void tearDown() {
        // controller is set only by open(), so every test has to call open before tearDown runs,
        // or this line throws a NullPointerException.
        controller.pause().stop().destroy();
        server.stop();
    }

    private UserProfileActivity open() throws InterruptedException {
        return open(other);
    }

    private UserProfileActivity open(long uid) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserProfileActivity.class)
                .putExtra("uid", uid);
        // setup() takes the activity through create, start and resume with the uid extra in its
        // intent.
        controller = Robolectric.buildActivity(UserProfileActivity.class, intent).setup();
        UserProfileActivity activity = controller.get();
        // The profile arrives from the server after creation, so views are read only once the
        // fragment exists and has its profile.
        waitFor(() -> activity.profileFragment != null && activity.profileFragment.profile != null);
        return activity;
    }

    @Test
    public void showsTheProfileTheBackendHolds() throws Exception {
        UserProfileActivity activity = open();
        assertEquals("小红", activity.profileFragment.tvUserNick.getText().toString());
        assertEquals("28岁", activity.profileFragment.tvAge.getText().toString());
        // The cast requires an ordinary user's page to use UserProfileFragment, which has the sign
        // view; followingAMatchmaker expects RedUserProfileFragment for a host.
        assertEquals("喜欢旅行", ((UserProfileFragment) activity.profileFragment).tvSign.getText().toString());
    }

    @Test
    public void greetingSendsItAndTurnsTheButton() throws Exception {
        UserProfileActivity activity = open();
        activity.mViewGreet.performClick();
        // The greeting goes through the server, and the screen's profile shows like == 1 once the
        // reply is handled.
        waitFor(() -> activity.profile.like == 1);
        assertEquals(activity.getString(R.string.btn_text_say_hello_again),
                ((TextView) activity.findViewById(R.id.bt_greet)).getText().toString());
        // Fetches the profile again straight from the server with the same client, so the like is
        // proved stored on the server and not only set on the screen.
        UserProfileBean again = ApiClient.getInstance().get(String.format(ApiUrls.USER_PROFILE, other),
                new app.core.main.api.RequestParams.Builder().build(activity),
                new ResponseType<>(UserProfileBean.class)).blockingFirst();
        assertEquals(1, again.like);
    }

    @Test
    public void followingAMatchmaker() throws Exception {
        // Marks other as a host before the screen opens, so the page is expected to build
        // RedUserProfileFragment for it.
        server.setRoseHost(other);
        UserProfileActivity activity = open();
        RedUserProfileFragment red = (RedUserProfileFragment) activity.profileFragment;
        red.mTvButton.performClick();
        waitFor(() -> red.profile.isAttention());
        assertEquals(activity.getString(R.string.own_attention_title), red.mTvButton.getText().toString());
    }

    /** A picture the gallery hands back as a content Uri is uploaded and saved to one's own profile. */
    @Test
    public void aGalleryPictureAddedOnTheOwnProfileIsUploadedAndSaved() throws Exception {
        long me = AccountUtils.getUid();
        UserProfileActivity activity = open(me);
        File picture = new File(activity.getCacheDir(), "gallery.png");
        try (FileOutputStream os = new FileOutputStream(picture)) {
            // A real 20x20 PNG, so the uploaded bytes can be compared with the file afterwards.
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        Gallery.galleryFile = picture.getPath();
        // Registers Gallery under the "media" authority that the picked Uri below uses, so the
        // screen's query on that Uri reaches Gallery.
        Robolectric.setupContentProvider(Gallery.class, "media");

        activity.mButtonUploadImage.performClick();
        // The click is expected to start a picker for a result. Its intent is captured and
        // answered with RESULT_OK and a content Uri, as a gallery app would answer.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // Waits until the server's dating info for me has an images entry. The checks then require
        // exactly one saved image whose stored upload matches the picture byte for byte.
        waitFor(() -> server.datingInfo(me).has("images"));
        JsonArray images = server.datingInfo(me).getAsJsonArray("images");
        assertEquals(1, images.size());
        assertArrayEquals(Files.readAllBytes(picture.toPath()), server.uploadedFile(images.get(0).getAsString()));
    }
}
