/*
 * Tests the picture selector and picture editor from hhsoftsdkkit under Robolectric. DeviceMedia,
 * registered under the MediaStore authority, answers media queries with three temporary files.
 * Before each test these files are recreated, storage permissions are granted, and the shared
 * PictureConfig singleton is set to selection mode 2 with up to nine picks and a camera cell.
 * Selector tests tap check marks in the grid and read the selectList result. Editor tests open the
 * edit screen with a PictureInfo, follow its started activities and results by hand, and collect
 * what it posts on the default EventBus through EditsSeen.
 */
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
import com.zenvirix.hhsoftsdkkit.base.BaseTitleActivity;
import com.zenvirix.hhsoftsdkkit.loading.TitleBar;
import com.zenvirix.hhsoftsdkkit.picture.model.PictureInfo;
import com.zenvirix.hhsoftsdkkit.pictureedit.HHSoftPictureEditIndexActivity;
import com.zenvirix.hhsoftsdkkit.pictureedit.HHSoftPictureEditWaterActivity;
import com.zenvirix.hhsoftsdkkit.pictureedit.HHSoftPictureEditWaterTextAddActivity;
import com.zenvirix.hhsoftsdkkit.pictureedit.PictureEditEvents;
import com.yalantis.ucrop.UCropActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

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
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

/** The picture selector over the device's media, its result and its selection rules; the picture editor. */
@RunWith(RobolectricTestRunner.class)
public class PictureSelectorJobsTest {

    /** The device's media as the media store lists it: the files of FILES, newest first. */
    public static class DeviceMedia extends ContentProvider {
        /**
         * The list is static, so the provider instance Robolectric creates and the test share it.
         */
        static final List<File> FILES = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // The cursor has exactly the requested columns and one row per file in FILES order;
            // the selection, arguments and sort order are ignored.
            MatrixCursor c = new MatrixCursor(columns);
            for (File f : FILES) {
                List<Object> row = new ArrayList<>();
                for (String col : columns) {
                    switch (col) {
                        case MediaStore.MediaColumns.DATA: row.add(f.getPath()); break;
                        // The MIME type comes from the file name: .mp4 is reported as video/mp4,
                        // anything else as image/jpeg.
                        case MediaStore.MediaColumns.MIME_TYPE: row.add(f.getName().endsWith(".mp4") ? "video/mp4" : "image/jpeg"); break;
                        // Every other requested column gets the number 100, whatever it holds.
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

        /**
         * Writes change nothing: insert returns null, and delete and update report zero rows.
         */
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
        // FILES is static, so without this clear the files of earlier tests would pile up.
        DeviceMedia.FILES.clear();
        File dir = Files.createTempDirectory("Camera").toFile();
        for (String name : new String[]{"photo-1.jpg", "photo-2.jpg", "clip-3.mp4"}) {
            File f = new File(dir, name);
            // Each file gets three bytes, so none of them is empty.
            Files.write(f.toPath(), new byte[]{1, 2, 3});
            DeviceMedia.FILES.add(f);
        }
        // Registers DeviceMedia under MediaStore.AUTHORITY, so media store queries in the app
        // reach it.
        Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // PictureConfig is a singleton that keeps its values, and one test changes selectionMode,
        // so every field is reset before each test.
        PictureConfig config = PictureConfig.getInstance();
        config.mediaType = 0;
        config.selectionMode = 2;
        config.maxSelectCount = 9;
        config.showCamera = true;
    }

    /**
     * Returns once the grid has four items and four bound child views, so that tapCheck can find
     * the cells.
     */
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
        // Relies on the cell layout: the check mark must be the cell's second child.
        cell.getChildAt(1).performClick();
    }

    @Test
    public void pickedPicturesAreReturnedInTheResult() throws Exception {
        HHSoftPictureSelectorActivity selector = openSelector();
        TextView sure = selector.findViewById(R.id.hhsoft_tv_picture_top_sure);
        // Nothing is picked yet, so the confirm button starts disabled.
        assertFalse(sure.isEnabled());

        // With the camera at position 0, position 2 is photo-2.jpg and position 1 is photo-1.jpg;
        // the result lists them in tap order.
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
        // Position 1 is photo-1.jpg and position 3 is clip-3.mp4.
        tapCheck(selector, 1);
        tapCheck(selector, 3); // a video after a picture is refused
        sure.performClick();
        List<PictureInfo> picked = shadowOf(selector).getResultIntent().getParcelableArrayListExtra("selectList");
        assertEquals(1, picked.size());

        // The singleton change applies to the next selector opened.
        PictureConfig.getInstance().selectionMode = 1;
        selector = openSelector();
        tapCheck(selector, 1);
        tapCheck(selector, 2); // single mode: the second pick replaces the first
        ((TextView) selector.findViewById(R.id.hhsoft_tv_picture_top_sure)).performClick();
        picked = shadowOf(selector).getResultIntent().getParcelableArrayListExtra("selectList");
        assertEquals(1, picked.size());
        // FILES.get(1) is photo-2.jpg, the file at position 2, so the second pick replaced the
        // first.
        assertEquals(DeviceMedia.FILES.get(1).getPath(), picked.get(0).getPath());
    }

    /** The edits the editor hands on when saved (PictureItemEvent) and the model events of its tool screens. */
    public static class EditsSeen {
        /**
         * Events are kept in arrival order; the tests read them by index.
         */
        final List<Object> events = new ArrayList<>();

        @Subscribe
        public void on(PictureEditEvents.PictureItemEvent e) {
            events.add(e);
        }

        @Subscribe
        public void on(PictureEditEvents.PictureModelEvent e) {
            events.add(e);
        }
    }

    /** A small real picture on the device, given to the editor as the selector's model (a file URI, as on Android Q). */
    private static HHSoftPictureEditIndexActivity openEditor(String path) {
        // The width of 40 and height of 30 match the PNG that picture() writes.
        PictureInfo model = new PictureInfo();
        model.setPath(path);
        model.setMimeType("image/png");
        model.setWidth(40);
        model.setHeight(30);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), HHSoftPictureEditIndexActivity.class)
                .putExtra("model", model).putExtra("position", 2);
        return Robolectric.buildActivity(HHSoftPictureEditIndexActivity.class, open).setup().get();
    }

    private static String picture() throws Exception {
        // Writes a 40 by 30 PNG from a new ARGB_8888 bitmap and returns its file: URI string.
        File f = File.createTempFile("photo", ".png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(f).toString();
    }

    private static void clickSave(BaseTitleActivity screen) throws Exception {
        // getTitleBar is reached through reflection with setAccessible, and the title bar's more
        // text acts as the save button.
        java.lang.reflect.Method bar = BaseTitleActivity.class.getDeclaredMethod("getTitleBar");
        bar.setAccessible(true);
        ((TitleBar) bar.invoke(screen)).getMoreTextView().performClick();
    }

    @Test
    public void aWatermarkTextIsSavedIntoTheEditedPicture() throws Exception {
        EditsSeen seen = new EditsSeen();
        // Registered before the editor opens, so no posted event is missed.
        EventBus.getDefault().register(seen);
        HHSoftPictureEditIndexActivity editor = openEditor(picture());
        editor.findViewById(R.id.hh_rb_image_edit_add_text).performClick();
        // Clicking the add-text button starts the watermark screen, whose intent is taken here.
        Intent toWater = shadowOf(editor).getNextStartedActivity();
        HHSoftPictureEditWaterActivity water = Robolectric.buildActivity(HHSoftPictureEditWaterActivity.class, toWater).setup().get();

        water.findViewById(R.id.tv_water_add).performClick();
        ShadowActivity.IntentForResult toText = shadowOf(water).getNextStartedActivityForResult();
        HHSoftPictureEditWaterTextAddActivity text =
                Robolectric.buildActivity(HHSoftPictureEditWaterTextAddActivity.class, toText.intent).setup().get();
        clickSave(text); // nothing typed: the screen stays
        assertFalse(text.isFinishing());
        ((TextView) text.findViewById(R.id.hh_et_content)).setText("  Sold  ");
        clickSave(text);
        // The typed text comes back trimmed: "  Sold  " becomes "Sold".
        assertEquals("Sold", shadowOf(text).getResultIntent().getStringExtra("content"));
        shadowOf(water).receiveResult(toText.intent, Activity.RESULT_OK, shadowOf(text).getResultIntent());

        // Saving the watermark screen finishes it and posts a PictureModelEvent, the first event
        // seen, whose picture has been written to editPath.
        clickSave(water);
        assertTrue(water.isFinishing());
        PictureInfo edited = ((PictureEditEvents.PictureModelEvent) seen.events.get(0)).getPictureModel();
        assertTrue(edited.isEdited());
        assertTrue(new File(edited.getEditPath()).length() > 0);

        // Saving the editor then posts a PictureItemEvent that carries position 2 and the same
        // edit path.
        clickSave(editor);
        PictureEditEvents.PictureItemEvent saved = (PictureEditEvents.PictureItemEvent) seen.events.get(1);
        assertEquals(2, saved.getPosition());
        assertEquals(edited.getEditPath(), saved.getPictureModel().getEditPath());
        EventBus.getDefault().unregister(seen);

        // a new picture is drawn again, on a copy and not on the bitmap handed in
        com.zenvirix.hhsoftsdkkit.pictureedit.view.operate.WaterView view = water.findViewById(R.id.iv_water);
        // The new 20 by 10 bitmap differs in size from the 40 by 30 canvas it is drawn onto.
        android.graphics.Bitmap next = android.graphics.Bitmap.createBitmap(20, 10, android.graphics.Bitmap.Config.ARGB_8888);
        view.setImageBitmap(next);
        view.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)));
        assertNotSame(next, view.getImageBitmap());
    }

    @Test
    public void aCropReplacesThePictureAndAFailedOneLeavesItUnedited() throws Exception {
        EditsSeen seen = new EditsSeen();
        EventBus.getDefault().register(seen);
        // The first path points at no file, so its crop fails; the second is a real picture.
        for (String path : new String[]{"file:///no/such/photo.png", picture()}) {
            HHSoftPictureEditIndexActivity editor = openEditor(path);
            editor.findViewById(R.id.hh_rb_image_edit_crop).performClick();
            ShadowActivity.IntentForResult toCrop = shadowOf(editor).getNextStartedActivityForResult();
            // Robolectric's resolver can't open a file: URI for writing on JDK 17 (FileDescriptor not opened to it): the device's file
            Uri out = com.yalantis.ucrop.UCrop.getOutput(toCrop.intent);
            // Each time the resolver is asked to write to out, the supplier opens out's path as a
            // plain file stream.
            shadowOf(editor.getContentResolver()).registerOutputStreamSupplier(out, () -> {
                try {
                    return new java.io.FileOutputStream(out.getPath());
                } catch (java.io.IOException e) {
                    throw new RuntimeException(e);
                }
            });
            UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, toCrop.intent).setup().get();
            // Passes the crop screen's result code and intent back to the editor, as
            // onActivityResult would receive them.
            shadowOf(editor).receiveResult(toCrop.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
            clickSave(editor);
            // Each editor finishes on save, whether or not its crop worked.
            assertTrue(editor.isFinishing());
        }
        assertEquals("only the crop that worked is handed on", 1, seen.events.size());
        PictureInfo cropped = ((PictureEditEvents.PictureItemEvent) seen.events.get(0)).getPictureModel();
        assertTrue(cropped.isEdited());
        assertTrue(new File(cropped.getEditPath()).length() > 0);
        // The width of 40 is the full width of the source picture.
        assertEquals(40, cropped.getWidth());
        EventBus.getDefault().unregister(seen);
    }
}
