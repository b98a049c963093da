package merry.koreashopbuyer;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvirix.hhsoftsdkkit.picture.HHSoftPictureSelectorActivity;
import com.zenvirix.hhsoftsdkkit.picture.config.PictureConfig;
import com.zenvirix.hhsoftsdkkit.picture.model.PictureInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J145: the picture selector over the device's media, its result and its selection rules. */
@RunWith(RobolectricTestRunner.class)
public class PictureSelectorJobsTest {

    /** The device's media as the media store lists it: the files of FILES, newest first. */
    public static class DeviceMedia extends ContentProvider {
        static final List<File> FILES = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(columns);
            for (File f : FILES) {
                List<Object> row = new ArrayList<>();
                for (String col : columns) {
                    switch (col) {
                        case MediaStore.MediaColumns.DATA: row.add(f.getPath()); break;
                        case MediaStore.MediaColumns.MIME_TYPE: row.add(f.getName().endsWith(".mp4") ? "video/mp4" : "image/jpeg"); break;
                        default: row.add(100);
                    }
                }
                c.addRow(row);
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    @Before
    public void deviceMedia() throws Exception {
        DeviceMedia.FILES.clear();
        File dir = Files.createTempDirectory("Camera").toFile();
        for (String name : new String[]{"photo-1.jpg", "photo-2.jpg", "clip-3.mp4"}) {
            File f = new File(dir, name);
            Files.write(f.toPath(), new byte[]{1, 2, 3});
            DeviceMedia.FILES.add(f);
        }
        Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PictureConfig config = PictureConfig.getInstance();
        config.mediaType = 0;
        config.selectionMode = 2;
        config.maxSelectCount = 9;
        config.showCamera = true;
    }

    private static HHSoftPictureSelectorActivity openSelector() throws InterruptedException {
        HHSoftPictureSelectorActivity selector = Robolectric.buildActivity(HHSoftPictureSelectorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HHSoftPictureSelectorActivity.class)).setup().get();
        RecyclerView grid = selector.findViewById(R.id.hhsoft_picture_recycler);
        // camera cell + three files
        assertTrue(AppScreens.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 4
                && grid.getChildCount() == 4));
        return selector;
    }

    /** Taps the check mark of the grid cell at adapter position (0 is the camera cell). */
    private static void tapCheck(HHSoftPictureSelectorActivity selector, int position) throws InterruptedException {
        RecyclerView grid = selector.findViewById(R.id.hhsoft_picture_recycler);
        assertTrue(AppScreens.waitFor(() -> grid.findViewHolderForAdapterPosition(position) != null));
        ViewGroup cell = (ViewGroup) grid.findViewHolderForAdapterPosition(position).itemView;
        cell.getChildAt(1).performClick();
    }

    @Test
    public void pickedPicturesAreReturnedInTheResult() throws Exception {
        HHSoftPictureSelectorActivity selector = openSelector();
        TextView sure = selector.findViewById(R.id.hhsoft_tv_picture_top_sure);
        assertFalse(sure.isEnabled());

        tapCheck(selector, 2);
        tapCheck(selector, 1);
        assertTrue(sure.isEnabled());
        sure.performClick();

        ShadowActivity shadow = shadowOf(selector);
        assertTrue(selector.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        List<PictureInfo> picked = shadow.getResultIntent().getParcelableArrayListExtra("selectList");
        assertEquals(2, picked.size());
        assertEquals(DeviceMedia.FILES.get(1).getPath(), picked.get(0).getPath());
        assertEquals(DeviceMedia.FILES.get(0).getPath(), picked.get(1).getPath());
        assertEquals("image/jpeg", picked.get(0).getMimeType());
    }

    @Test
    public void selectionKeepsOneMediaTypeAndSingleModeReplaces() throws Exception {
        HHSoftPictureSelectorActivity selector = openSelector();
        TextView sure = selector.findViewById(R.id.hhsoft_tv_picture_top_sure);
        tapCheck(selector, 1);
        tapCheck(selector, 3); // a video after a picture is refused
        sure.performClick();
        List<PictureInfo> picked = shadowOf(selector).getResultIntent().getParcelableArrayListExtra("selectList");
        assertEquals(1, picked.size());

        PictureConfig.getInstance().selectionMode = 1;
        selector = openSelector();
        tapCheck(selector, 1);
        tapCheck(selector, 2); // single mode: the second pick replaces the first
        ((TextView) selector.findViewById(R.id.hhsoft_tv_picture_top_sure)).performClick();
        picked = shadowOf(selector).getResultIntent().getParcelableArrayListExtra("selectList");
        assertEquals(1, picked.size());
        assertEquals(DeviceMedia.FILES.get(1).getPath(), picked.get(0).getPath());
    }
}
