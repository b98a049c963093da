/*
 * Exercises photo picking, full-screen image browsing and the custom camera through Robolectric.
 * DevicePictures answers MediaStore queries from the static FILES list, which devicePictures fills
 * with real temporary files before each picker test, so the assertions can compare returned paths
 * with FILES entries. openPicker, tiles and tapTile drive HHSelectPhotoActivity's grid by adapter
 * position. Activities that start one another are built separately, and results are carried back
 * by hand with receiveResult or read from the started intent.
 */
package merry.koreashopbuyer;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albetia.hhbaseutils.ui.HHSelectPhotoActivity;
import com.zenvirix.ddm.model.ImageItem;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import merry.koreashopbuyer.activity.basic.BasicUserQuestionAddActivity;
import merry.koreashopbuyer.activity.index.CustomerCameraActivity;
import merry.koreashopbuyer.activity.index.ImageSearchGoodsListActivity;
import merry.koreashopbuyer.brower.ui.BrowerImageActivity;
import merry.koreashopbuyer.brower.ui.VideoPlayerActivity;
import merry.koreashopbuyer.model.WjhShowImagePhotoListModel;
import merry.koreashopbuyer.util.ImageLoader;
import merry.koreashopbuyer.utils.CommonUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Picking photos for an upload, browsing images full screen, the custom camera. */
@RunWith(RobolectricTestRunner.class)
public class MediaJobsTest {

    /**
     * Runs once for the whole class before any test.
     */
    @BeforeClass
    public static void backend() throws Exception {
        StandIn.start();
    }

    /** The device's pictures as MediaStore lists them: three small files in one folder. */
    public static class DevicePictures extends ContentProvider {
        /**
         * Shared by devicePictures, query and the assertions; it must be filled before a screen
         * queries the provider, or the picker finds no pictures.
         */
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
                        case MediaStore.Images.Media.DATA: row.add(f.getPath()); break;
                        case MediaStore.Images.Media.DISPLAY_NAME: row.add(f.getName()); break;
                        // Every picture reports the same folder, so all of them fall into one
                        // group.
                        case MediaStore.Images.Media.BUCKET_DISPLAY_NAME: row.add("Camera"); break;
                        case MediaStore.Images.Media.SIZE: row.add(f.length()); break;
                        // Any column not handled above gets 0, so a row always has as many values
                        // as the cursor has columns.
                        default: row.add(0);
                    }
                }
                c.addRow(row);
            }
            return c;
        }

        /**
         * Only query carries data; the remaining operations answer null or 0.
         */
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

    /**
     * Clears FILES and writes count three-byte files into a new temporary folder: for count 3
     * these are photo-1.jpg to photo-3.jpg at FILES indexes 0 to 2.
     */
    private static void devicePictures(int count) throws Exception {
        DevicePictures.FILES.clear();
        File dir = Files.createTempDirectory("pictures").toFile();
        for (int i = 1; i <= count; i++) {
            File f = new File(dir, "photo-" + i + ".jpg");
            Files.write(f.toPath(), new byte[]{1, 2, 3});
            DevicePictures.FILES.add(f);
        }
        // Registering under MediaStore.AUTHORITY routes MediaStore queries to DevicePictures.
        Robolectric.setupContentProvider(DevicePictures.class, MediaStore.AUTHORITY);
        // Storage and camera permissions are granted up front so the screens that check them go on
        // without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** Opens the picker the question screen asks for and waits for its grid (camera tile first). */
    private static HHSelectPhotoActivity openPicker(Intent request) throws InterruptedException {
        HHSelectPhotoActivity picker = Robolectric.buildActivity(HHSelectPhotoActivity.class, request).setup().get();
        // More than one tile is needed because the first tile is the camera tile; one tile alone
        // would mean no picture has shown yet.
        assertTrue(AppScreens.waitFor(() -> tiles(picker) > 1));
        return picker;
    }

    /** The picker's tiles shown; its grid joins the page only once the pictures are read. */
    private static int tiles(HHSelectPhotoActivity picker) {
        RecyclerView grid = picker.findViewById(R.id.hh_rv_select_photo);
        // Gives 0 until the grid and its adapter exist; otherwise it counts the children laid out,
        // not the adapter's items.
        return grid == null || grid.getAdapter() == null ? 0 : grid.getChildCount();
    }

    private static void tapTile(HHSelectPhotoActivity picker, int position) {
        RecyclerView grid = picker.findViewById(R.id.hh_rv_select_photo);
        // The position is an adapter position, so with the camera tile at 0, position 1 is the
        // first picture.
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void questionPhotosArePickedFromTheDevicesPictures() throws Exception {
        devicePictures(3);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), BasicUserQuestionAddActivity.class).putExtra("p_id", "0");
        BasicUserQuestionAddActivity question = Robolectric.buildActivity(BasicUserQuestionAddActivity.class, open).setup().get();
        AdapterView<?> gallery = question.findViewById(R.id.gv_buqa_gallery);
        // Item 0 of the gallery is the add tile while no photo has been chosen, and it starts the
        // picker for a result.
        gallery.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult request = shadowOf(question).getNextStartedActivityForResult();
        assertEquals(HHSelectPhotoActivity.class.getName(), request.intent.getComponent().getClassName());
        // The question screen allows three photos.
        assertEquals(3, request.intent.getIntExtra("flag_select_count", 0));

        HHSelectPhotoActivity picker = openPicker(request.intent);
        // Because of the camera tile, positions 1 and 3 pick FILES 0 and 2, the order the result
        // list is checked in.
        tapTile(picker, 1);
        tapTile(picker, 3);
        TextView sure = picker.findViewById(R.id.hh_tv_top_more);
        sure.performClick();
        assertTrue(picker.isFinishing());
        Intent picked = shadowOf(picker).getResultIntent();
        assertEquals(Arrays.asList(DevicePictures.FILES.get(0).getPath(), DevicePictures.FILES.get(2).getPath()),
                picked.getStringArrayListExtra("flag_result"));

        // Hands the picker's result back; the gallery then holds the two photos plus the add tile,
        // 3 items.
        shadowOf(question).receiveResult(request.intent, android.app.Activity.RESULT_OK, picked);
        assertEquals("two photos and the add tile", 3, gallery.getAdapter().getCount());
    }

    @Test
    public void thePickerStopsAtTheCountItWasGiven() throws Exception {
        devicePictures(3);
        // Built directly with a limit of 2, without going through the question screen.
        Intent request = new Intent(RuntimeEnvironment.getApplication(), HHSelectPhotoActivity.class).putExtra("flag_select_count", 2);
        HHSelectPhotoActivity picker = openPicker(request);
        tapTile(picker, 1);
        tapTile(picker, 2);
        tapTile(picker, 3);
        // The expected text is the limit message filled with "2", matching the flag_select_count
        // above.
        String max = String.format(picker.getString(R.string.hh_select_photo_max), "2");
        // The third tap goes past the limit; the toast has its own layout, so its text is read
        // from hh_tv_toast_content.
        assertEquals(max, ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.hh_tv_toast_content)).getText().toString());
        picker.findViewById(R.id.hh_tv_top_more).performClick();
        // Only the first two choices come back; the refused third tap adds nothing.
        assertEquals(2, shadowOf(picker).getResultIntent().getStringArrayListExtra("flag_result").size());
    }

    @Test
    public void buyerShowImagesOpenFullScreenWithTheirPosition() throws Exception {
        ArrayList<WjhShowImagePhotoListModel> shots = new ArrayList<>();
        shots.add(new WjhShowImagePhotoListModel("1", "https://goods.example/show-1.jpg"));
        shots.add(new WjhShowImagePhotoListModel("2", "https://goods.example/show-2.jpg"));
        android.app.Activity page = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // Index 1 asks for the second of the two shots.
        CommonUtils.lookBigImg(page, shots, 1);
        Intent open = shadowOf(page).getNextStartedActivity();
        ImageBrowerActivity browser = Robolectric.buildActivity(ImageBrowerActivity.class, open).setup().get();
        // The counter label is built from the 1-based position 2 and the total 2, while the pager
        // below uses the 0-based index 1.
        assertTrue(AppScreens.texts(browser.getWindow().getDecorView())
                .contains(browser.getString(R.string.selection_img, "2", "2")));
        assertEquals(1, browser.getViewPager().getCurrentItem());
    }

    @Test
    public void aVideoInTheBrowserOpensThePlayerWithItsPath() throws Exception {
        ImageItem photo = new ImageItem("1");
        photo.setBigImage("https://goods.example/look-1.jpg");
        ImageItem video = new ImageItem("2");
        // The photo gets only a big image and the video only a source path ending in .mp4.
        video.setSourceImage("https://goods.example/look-2.mp4");
        android.app.Activity page = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ImageLoader.showImageBrowser(page, Arrays.asList(photo, video), 1);
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(BrowerImageActivity.class.getName(), open.getComponent().getClassName());
        BrowerImageActivity browser = Robolectric.buildActivity(BrowerImageActivity.class, open).setup().get();
        // The browser opens on index 1, the video, so the save button in the top bar is hidden.
        assertEquals("a video cannot be saved", View.INVISIBLE, browser.findViewById(R.id.hh_tv_top_more).getVisibility());
        // a tap on a photo closes the browser, a tap on a video opens the player: tap each page shown
        for (int i = 0; i < browser.getViewPager().getChildCount(); i++) {
            View image = browser.getViewPager().getChildAt(i).findViewById(R.id.hh_img_image_brower);
            long t = android.os.SystemClock.uptimeMillis();
            // A down and an up 50 ms apart at the same point make a tap; the looper is then idled
            // for a second so any delayed tap handling runs before the next page.
            image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
            image.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        }
        // Only the video page's tap is expected to start an activity, so the next started intent
        // is the player's.
        Intent play = shadowOf(browser).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        // The player receives the video's source path unchanged as the "path" extra.
        assertEquals("https://goods.example/look-2.mp4", play.getStringExtra("path"));
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, play).setup().get();
        assertTrue(!player.isFinishing());
    }

    /** The camera of the main screen's middle tab (opened as that tab opens it, for a paid member). */
    @Test
    public void theCameraTakesAPictureAndHandsBackItsPath() throws Exception {
        // Storage is marked mounted and a back camera is registered at id 0, so the camera screen
        // can open a camera and write its picture.
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        android.hardware.Camera.CameraInfo back = new android.hardware.Camera.CameraInfo();
        back.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        CustomerCameraActivity camera = Robolectric.buildActivity(CustomerCameraActivity.class).setup().get();
        // surfaceCreated is called by hand on every registered callback so the preview set-up that
        // waits for a surface runs.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) camera.findViewById(R.id.CameraView)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // saving before a picture is taken hands nothing back
        camera.findViewById(R.id.text).performClick();
        assertFalse(camera.isFinishing());
        // The picture is taken and saved later, so this waits for the screen to finish.
        camera.findViewById(R.id.iv_take).performClick();
        assertTrue(AppScreens.waitFor(camera::isFinishing));
        // The "info" extra holds the saved picture's path, and the file must exist there.
        String path = shadowOf(camera).getResultIntent().getStringExtra("info");
        assertTrue(path, new File(path).isFile());
    }

    @Test
    public void aGalleryPhotoFromTheCameraGoesToTheImageSearch() throws Exception {
        devicePictures(2);
        CustomerCameraActivity camera = Robolectric.buildActivity(CustomerCameraActivity.class).setup().get();
        camera.findViewById(R.id.ll_photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(camera).getNextStartedActivityForResult();
        // The camera screen asks the picker for a single photo.
        assertEquals(1, pick.intent.getIntExtra("flag_select_count", 0));
        HHSelectPhotoActivity picker = Robolectric.buildActivity(HHSelectPhotoActivity.class, pick.intent).setup().get();
        // With two pictures the grid shows two tiles, so here position 1 is FILES index 1, not
        // shifted by a camera tile as in the question picker.
        assertTrue(AppScreens.waitFor(() -> tiles(picker) == 2));
        tapTile(picker, 1);
        // With a limit of one, the single tap already sets the picker's result, which is read
        // without pressing the confirm button and handed to the camera as RESULT_OK.
        shadowOf(camera).receiveResult(pick.intent, android.app.Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        Intent search = shadowOf(camera).getNextStartedActivity();
        assertEquals(ImageSearchGoodsListActivity.class.getName(), search.getComponent().getClassName());
        // The camera passes the chosen path on to the image search as "img_path" and then
        // finishes.
        assertEquals(DevicePictures.FILES.get(1).getPath(), search.getStringExtra("img_path"));
        assertTrue(camera.isFinishing());
    }
}
