/*
 * Turns the system content picker's answer into file paths for the caller. onCreate launches
 * ACTION_GET_CONTENT once. onActivityResult gathers the returned uris through pickedPaths, which
 * copies content items into the cache, and then builds the result. The first video found is
 * returned alone, with a cover from saveCover; otherwise up to "select_num" picture paths are
 * returned. A cancel, a failure or an empty pick answers RESULT_CANCELED. Videos are recognised
 * only by file extension, so a copied item counts as a video only if its MIME type gave it a video
 * extension.
 */
package cn.lannenia.maybe.trend;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks pictures or one video through the system picker. Extras in: "select_num" (most files),
 * "show_camera", "from". Result: "image_list" (picture paths), or "video_url" with "video_cover"
 * (a frame of the video saved as JPEG, when one can be read).
 */
public class SelectVideoAndPhotoActivity extends Activity {
    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The picker is launched only on a fresh start; after recreation it is already open and
        // its result still comes back here.
        if (savedInstanceState == null) {
            // Defaults to 9 when the caller sets no limit; a limit of 1 turns off multiple
            // selection in the picker.
            int max = getIntent().getIntExtra("select_num", 9);
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*")
                    .putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"})
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, max > 1);
            startActivityForResult(intent, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel, a null intent and a pick with no readable item all end in the same cancelled
        // result below.
        List<String> paths = resultCode == RESULT_OK && data != null ? pickedPaths(data) : null;
        if (paths == null || paths.isEmpty()) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // The limit is applied again because the picker may return more items than asked;
        // select_num 3 with 5 pictures keeps the first 3.
        int max = getIntent().getIntExtra("select_num", 9);
        Intent result = new Intent();
        ArrayList<String> images = new ArrayList<>();
        for (String path : paths) {
            if (isVideo(path)) {
                // One video alone is the result.
                result.putExtra("video_url", path);
                // The cover may be null, in which case the video is returned without one.
                String cover = saveCover(path);
                if (cover != null) {
                    result.putExtra("video_cover", cover);
                }
                // Pictures collected before the video are dropped; picture, picture, video returns
                // only the video.
                images.clear();
                break;
            }
            if (images.size() < max) {
                images.add(path);
            }
        }
        // image_list is left out entirely when a video was chosen.
        if (!images.isEmpty()) {
            result.putStringArrayListExtra("image_list", images);
        }
        setResult(RESULT_OK, result);
        finish();
    }

    /** The file paths of the items the system picker returned; a content item is copied into the cache first. */
    private List<String> pickedPaths(Intent data) {
        // Multi-select answers arrive as ClipData and single ones through getData(); items without
        // a uri are skipped.
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        List<String> paths = new ArrayList<>();
        for (Uri uri : uris) {
            // file: uris are used where they are; only other schemes are copied.
            if ("file".equals(uri.getScheme())) {
                paths.add(uri.getPath());
                continue;
            }
            // The extension comes from the resolver's MIME type. An unknown type gives a file with
            // no extension, which isVideo never counts as a video.
            String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(uri));
            File file = new File(getCacheDir(), "pick_" + System.nanoTime() + (ext == null ? "" : "." + ext));
            try (InputStream in = getContentResolver().openInputStream(uri);
                 FileOutputStream out = new FileOutputStream(file)) {
                // openInputStream may return null; the file just created is removed and the item
                // skipped.
                if (in == null) {
                    file.delete();
                    continue;
                }
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
                paths.add(file.getPath());
            } catch (IOException | RuntimeException e) {
                file.delete();
            }
        }
        return paths;
    }

    private static boolean isVideo(String path) {
        // Lower-casing lets ".MP4" match as well as ".mp4".
        String lower = path.toLowerCase();
        return lower.endsWith(".mp4") || lower.endsWith(".3gp") || lower.endsWith(".mov")
                || lower.endsWith(".mkv") || lower.endsWith(".webm");
    }

    /** The video's first frame as a JPEG in the cache, or null when no frame can be read. */
    private String saveCover(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            Bitmap frame = retriever.getFrameAtTime(0);
            if (frame == null) {
                return null;
            }
            // Each cover gets a timestamped name in the cache.
            File file = new File(getCacheDir(), "cover_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return file.getPath();
        } catch (RuntimeException | IOException e) {
            return null;
        } finally {
            // release() may itself throw; a failure there does not change the answer already
            // chosen.
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
                // nothing to free
            }
        }
    }
}
