/*
 * Serves one PNG from a JDK HttpServer on loopback and drives NetImageView against it. The first
 * test sets the image host through UrlHelper and checks that a relative path loads the exact
 * bitmap served. The second test checks that a missing path calls onFailed and keeps the
 * placeholder. The third test starts a load of the served image, replaces it with a failing one,
 * waits until the first download is cached, and checks that its late result does not replace the
 * placeholder. After each test, the server stops and the image host is reset.
 */
package cn.lannenia.common.image;

import static cn.lannenia.maybe.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import app.core.common.UrlHelper;
import app.core.common.image.ImageLoader;
import cn.lannenia.common.R;

/**
 * NetImageView fetches over HTTP through ImageLoader, joins relative paths to the image host, keeps
 * the placeholder when a load fails and drops the result of a load it has moved on from.
 */
@RunWith(RobolectricTestRunner.class)
public class NetImageViewTest {
    private HttpServer server;
    private String host;

    /** Stands for the INIT_INFO bean. */
    static class InitInfo {
        /**
         * The only field set; the object is handed to UrlHelper.update as the source of the image
         * host.
         */
        String image_host;
    }

    @Before
    public void serve() throws Exception {
        // An 8 by 4 red bitmap, encoded once as PNG. Its width, height and a pixel are checked
        // after loading.
        Bitmap png = Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888);
        png.eraseColor(Color.RED);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        png.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        // Loopback with port 0 picks a free port. A backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only this path is served. Any other path, such as img/missing.png, gets the server's 404
        // because no context matches.
        server.createContext("/img/a.png", exchange -> {
            exchange.sendResponseHeaders(200, bytes.size());
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes.toByteArray());
            }
        });
        server.start();
        // The host ends in "/", so the absolute URLs below append "img/..." without a leading
        // slash.
        host = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stop() {
        server.stop(0);
        // Resets the image host so it does not carry into other tests.
        UrlHelper.update(null);
    }

    @Test
    public void relativePathLoadsFromImageHost() throws Exception {
        InitInfo info = new InitInfo();
        info.image_host = host;
        UrlHelper.update(info);
        NetImageView view = new NetImageView(RuntimeEnvironment.getApplication());
        boolean[] loaded = {false};
        // The path starts with "/" and has no host, so the load only works if it is joined to the
        // image host.
        view.loadImage("/img/a.png", R.drawable.blank, new NetImageView.ImageLoadListener() {
            @Override
            public void onLoadSuccess() {
                loaded[0] = true;
            }
        });
        waitFor(() -> loaded[0]);
        assertTrue(loaded[0]);
        Bitmap shown = view.getImageBitmap();
        assertEquals(8, shown.getWidth());
        assertEquals(4, shown.getHeight());
        // Pixel (3, 2) lies inside the 8 by 4 image, which was filled entirely with red.
        assertEquals(Color.RED, shown.getPixel(3, 2));
    }

    @Test
    public void failedLoadKeepsPlaceholder() throws Exception {
        NetImageView view = new NetImageView(RuntimeEnvironment.getApplication());
        boolean[] failed = {false};
        view.loadWithCallback(host + "img/missing.png", R.drawable.blank, new NetImageView.LoadListener() {
            @Override
            public void onFailed() {
                failed[0] = true;
            }
        });
        waitFor(() -> failed[0]);
        assertTrue(failed[0]);
        // The placeholder is still the drawable shown after the failure.
        assertTrue(view.getDrawable() instanceof ColorDrawable);
    }

    @Test
    public void olderLoadArrivingLateIsDropped() throws Exception {
        NetImageView view = new NetImageView(RuntimeEnvironment.getApplication());
        String first = host + "img/a.png";
        // The first load is never awaited and is replaced at once by the failing load below.
        view.load(first);
        boolean[] failed = {false};
        view.loadWithCallback(host + "img/missing.png", R.drawable.blank, new NetImageView.LoadListener() {
            @Override
            public void onFailed() {
                failed[0] = true;
            }
        });
        // The cache file for the first URL appears once that download has finished, so its
        // existence shows the late result has arrived.
        File cached = ImageLoader.cacheFile(view.getContext(), first);
        waitFor(() -> failed[0] && cached.exists());
        // The sleep plus idling the main looper let any result the first load posts to the main
        // thread run before the assertions.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(failed[0]);
        // Still the placeholder, so the finished first load was not applied.
        assertTrue(view.getDrawable() instanceof ColorDrawable);
    }
}
