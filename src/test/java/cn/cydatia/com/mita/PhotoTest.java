/*
 * Robolectric tests for picking photos on IdealActivity, through GalleryActivity and
 * ImageGridActivity or the camera intent, and for removing one in PhotoActivity. Every screen here
 * is checked through the static BitmapSampler.pathList, which the tests seed, read and expect to
 * change. Before following a started activity, a test pauses and stops the picker; a later restart
 * and resume lets the picker redraw its grid from the list. Helpers write media-store rows that
 * have real JPEG files behind them, deliver a camera result, and read a cell's selection mark and
 * frame back.
 */
package cn.cydatia.com.mita;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import cn.cydatia.com.mita.activity.GalleryActivity;
import cn.cydatia.com.mita.activity.IdealActivity;
import cn.cydatia.com.mita.activity.ImageGridActivity;
import cn.cydatia.com.mita.activity.PhotoActivity;
import cn.cydatia.com.mita.bean.ImageItem;
import cn.cydatia.com.mita.utils.BitmapSampler;
import cn.cydatia.com.mita.utils.ImageLoader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static cn.cydatia.com.mita.OrdersTest.takePhotoAcrossRestore;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 32: photos picked for publishing (IdealActivity on PublishActivity): from the gallery's
 * albums, at most three in all, or from the camera; one viewed and deleted.
 */
public class PhotoTest extends ServerTestBase {

    /**
     * Full album route: two buckets are listed, DCIM is opened, two of its four photos are picked,
     * the second is deleted in the viewer, and back on the picker empties the list.
     */
    @Test
    public void picksPhotosFromAnAlbumThenViewsAndDeletesOne() throws Exception {
        seedGallery();
        // nothing in the app opens IdealActivity: built directly
        ActivityController<IdealActivity> controller = Robolectric.buildActivity(IdealActivity.class).setup();
        IdealActivity ideal = controller.get();
        GridView grid = ideal.findViewById(R.id.noScrollgridview);
        assertEquals(1, grid.getChildCount()); // the add cell
        // With an empty list, cell 0 is the only cell and it opens the source dialog; "图库" is the
        // album entry.
        chooseSource(grid, 0, "图库");
        // The picker is paused and stopped so that the later restart().resume() goes through its
        // resume path, which is where the grid is expected to refresh.
        controller.pause().stop();

        GalleryActivity gallery = follow(ideal, GalleryActivity.class);
        GridView albums = gallery.findViewById(R.id.gridview);
        // Albums load asynchronously; the seeded bucket ids 1001 and 1002 give two cells.
        waitUntil(() -> albums.getChildCount() == 2);
        List<String> shown = visibleTexts(albums);
        // Two albums, each with a name and a count, make four texts.
        assertEquals(4, shown.size());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("DCIM", "4张", "Pictures", "1张")));
        // Example: if shown is [Pictures, 1张, DCIM, 4张], DCIM sits at index 2, so it is cell 1.
        int dcim = shown.indexOf("DCIM") / 2; // each album shows its name and count
        albums.performItemClick(albums.getChildAt(dcim), dcim, dcim);
        // Opening an album finishes the gallery, so the next started activity is the image grid.
        assertTrue(gallery.isFinishing());

        ImageGridActivity images = follow(gallery, ImageGridActivity.class);
        GridView cells = images.findViewById(R.id.gridview);
        // One cell for each of the four photos saved under DCIM/Camera.
        waitUntil(() -> cells.getChildCount() == 4);
        tap(cells, 0);
        tap(cells, 2);
        Button done = images.findViewById(R.id.bt);
        // The done button counts the picks made in this grid.
        assertEquals("完成(2)", done.getText().toString());
        done.performClick();
        assertTrue(images.isFinishing());

        controller.restart().resume();
        waitUntil(() -> grid.getChildCount() == 3); // two photos and the add cell
        // A set of size two shows that the same path was not added twice.
        assertEquals(2, new HashSet<>(BitmapSampler.pathList).size());
        for (String path : BitmapSampler.pathList) {
            assertTrue(path, path.contains("/DCIM/Camera/"));
        }

        // Read before deleting, because removing it shifts the later indexes.
        String second = BitmapSampler.pathList.get(1);
        // Cell 1 holds a photo, not the add cell, so clicking it opens the viewer.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        controller.pause().stop();
        PhotoActivity photo = follow(ideal, PhotoActivity.class);
        photo.findViewById(R.id.photo_bt_del).performClick();
        // Delete first asks for confirmation; the positive button is what removes the path.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> BitmapSampler.pathList.size() == 1);
        assertFalse(BitmapSampler.pathList.contains(second));
        photo.findViewById(R.id.photo_bt_exit).performClick();
        assertTrue(photo.isFinishing());
        controller.restart().resume();
        waitUntil(() -> grid.getChildCount() == 2); // one photo and the add cell

        // Back on the picker finishes it and clears every chosen path, as the next line asserts.
        ideal.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ideal.isFinishing());
        assertTrue(BitmapSampler.pathList.isEmpty());
    }

    /**
     * Two seeded paths leave room for exactly one camera photo, and they put the add cell at
     * position 2.
     */
    @Test
    public void theCameraAddsATakenPhotoUpToThree() throws Exception {
        BitmapSampler.pathList.add(photoFile("one.jpg"));
        BitmapSampler.pathList.add(photoFile("two.jpg"));
        ActivityController<IdealActivity> controller = Robolectric.buildActivity(IdealActivity.class).setup();
        IdealActivity ideal = controller.get();
        GridView grid = ideal.findViewById(R.id.noScrollgridview);
        // The test's MediaScanner provider is registered under the media store authority before
        // any camera result arrives.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);

        // the camera closed without a photo: nothing is added
        chooseSource(grid, 2, "拍照");
        // The shadow records the capture request instead of launching a camera.
        ShadowActivity.IntentForResult shot = shadowOf(ideal).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // A cancelled capture must leave the two seeded paths unchanged.
        returnFromCamera(controller, shot, Activity.RESULT_CANCELED);
        assertEquals(2, BitmapSampler.pathList.size());

        chooseSource(grid, 2, "拍照");
        shot = shadowOf(ideal).getNextStartedActivityForResult();
        // EXTRA_OUTPUT carries the file Uri the picker chose; the test writes a JPEG at that path,
        // just as a camera app would.
        String taken = ((Uri) shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
        writeJpeg(new File(taken)); // the camera saves its photo where it was asked to
        returnFromCamera(controller, shot, Activity.RESULT_OK);
        // The taken photo is appended after the photos already chosen, and the order is checked.
        assertEquals(Arrays.asList(photoFile("one.jpg"), photoFile("two.jpg"), taken), BitmapSampler.pathList);

        // three photos: no add cell is left, the last cell is the camera's photo
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        // Position 2 is now a photo, so the viewer opens with ID set to that position, 2.
        Intent opened = shadowOf(ideal).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, opened.getIntExtra("ID", -1));
    }

    /** The system drops the screen while the camera is open: the photo taken is still added. */
    @Test
    public void aPhotoTakenWhileTheScreenWasDroppedIsAdded() throws Exception {
        BitmapSampler.pathList.add(photoFile("one.jpg"));
        IdealActivity ideal = Robolectric.buildActivity(IdealActivity.class).setup().get();
        // The camera round trip, with the screen dropped in between, is delegated to the helper
        // that OrdersTest shares.
        takePhotoAcrossRestore(ideal, (GridView) ideal.findViewById(R.id.noScrollgridview));
        assertEquals(2, BitmapSampler.pathList.size());
        // The appended path must name a file that exists on storage.
        assertTrue(new File(BitmapSampler.pathList.get(1)).isFile());
    }

    /** A chosen photo gone from the device: the viewer deletes the photo it shows, and what it leaves stays drawable. */
    @Test
    public void theViewerDeletesThePhotoShownWithAnotherGone() throws Exception {
        // gone.jpg is never written, so this first path names no file.
        BitmapSampler.pathList.add(new File(android.os.Environment.getExternalStorageDirectory(), "gone.jpg").getPath());
        BitmapSampler.pathList.add(photoFile("one.jpg"));
        BitmapSampler.pathList.add(photoFile("two.jpg"));
        ActivityController<PhotoActivity> viewer = Robolectric.buildActivity(PhotoActivity.class).setup();
        viewer.get().findViewById(R.id.photo_bt_del).performClick(); // on the first page, one.jpg
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs pending main-looper work so that the deletion has taken effect before the list is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Both gone.jpg and the one.jpg shown are removed, which leaves only two.jpg.
        assertEquals(Arrays.asList(photoFile("two.jpg")), BitmapSampler.pathList);
        viewer.get().findViewById(R.id.photo_bt_exit).performClick();
        // The viewer is fully destroyed before the check that no cached bitmap was recycled.
        viewer.pause().stop().destroy();
        for (Bitmap kept : BitmapSampler.bitmapCache) {
            assertFalse(kept.isRecycled());
        }
    }

    /**
     * chosen.jpg already counts toward the limit of three, so this grid accepts only two picks.
     */
    @Test
    public void selectsAtMostThreeWithThoseAlreadyChosen() throws Exception {
        BitmapSampler.pathList.add(photoFile("chosen.jpg"));
        ArrayList<ImageItem> album = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            ImageItem item = new ImageItem();
            item.imageId = String.valueOf(i + 1);
            item.imagePath = photoFile("album" + i + ".jpg");
            album.add(item);
        }
        // as the gallery opens an album
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageGridActivity.class)
                .putExtra("imagelist", (Serializable) album);
        ImageGridActivity images = Robolectric.buildActivity(ImageGridActivity.class, intent).setup().get();
        GridView cells = images.findViewById(R.id.gridview);
        waitUntil(() -> cells.getChildCount() == 4);
        Button done = images.findViewById(R.id.bt);

        tap(cells, 0);
        tap(cells, 1);
        assertEquals("完成(2)", done.getText().toString());
        assertTrue(framed(cells, 1));
        // A third pick would make four paths with chosen.jpg: the toast shows and the cell stays
        // unmarked.
        tap(cells, 2);
        assertEquals("最多选择3张图片", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.icon_queding_unfocused, icon(cells, 2));

        // Un-picking at the limit frees a slot, so cell 3 can be picked afterwards.
        tap(cells, 1); // taken back at the limit
        assertEquals("完成(1)", done.getText().toString());
        assertEquals(R.mipmap.icon_queding_unfocused, icon(cells, 1));
        assertFalse(framed(cells, 1));
        tap(cells, 3);
        assertEquals("完成(2)", done.getText().toString());

        // tapping beside a photo redraws the grid: the chosen ones keep their mark
        cells.performItemClick(cells.getChildAt(2), 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.mipmap.icon_data_select, icon(cells, 0));
        assertEquals(R.mipmap.icon_queding_unfocused, icon(cells, 1));
        assertEquals(R.mipmap.icon_data_select, icon(cells, 3));

        done.performClick();
        // Compared as sets, so order is not checked: chosen.jpg plus album cells 0 and 3.
        assertEquals(new HashSet<>(Arrays.asList(photoFile("chosen.jpg"), album.get(0).imagePath, album.get(3).imagePath)),
                new HashSet<>(BitmapSampler.pathList));

        // the grid's loader, asked without a callback, still shows the picture it loads
        ImageView shown = new ImageView(images);
        // The loader is called with null for both extra arguments, one of them the callback.
        new ImageLoader(images).display(shown, null, album.get(1).imagePath, null);
        waitUntil(() -> ((BitmapDrawable) shown.getDrawable()).getBitmap() != null);
    }

    // ---- helpers ----

    /** Four photos taken into DCIM/Camera and a screenshot, saved through the media store as a camera app saves them. */
    private static void seedGallery() throws Exception {
        // Bucket 1001 receives four rows and 1002 one, giving the "DCIM 4张" and "Pictures 1张"
        // albums.
        for (int i = 0; i < 4; i++) {
            savePhoto("IMG_" + i + ".jpg", "DCIM/Camera/", "1001");
        }
        savePhoto("shot.jpg", "Pictures/Screenshots/", "1002");
    }

    /**
     * Inserts a media-store row with a name, type, relative folder and bucket id, then writes a
     * JPEG at the DATA path the store reports, so the row and a real file match.
     */
    private static void savePhoto(String name, String folder, String bucketId) throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        row.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        row.put(MediaStore.Images.Media.RELATIVE_PATH, folder);
        row.put(MediaStore.Images.Media.BUCKET_ID, bucketId);
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        try (Cursor saved = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            // Fails fast if the inserted row cannot be read back.
            assertTrue(saved.moveToFirst());
            writeJpeg(new File(saved.getString(0))); // the file the store named
        }
    }

    /** A small real JPEG under the device's external storage; its path. */
    private static String photoFile(String name) throws Exception {
        File file = new File(android.os.Environment.getExternalStorageDirectory(), name);
        // A file is written only once per name, so later calls reuse it and return the same path.
        if (!file.exists()) {
            writeJpeg(file);
        }
        return file.getPath();
    }

    /** The camera finishes: the screen comes back to the front and gets its result. */
    private static void returnFromCamera(ActivityController<IdealActivity> screen, ShadowActivity.IntentForResult shot, int result) {
        // The result is delivered while the screen is stopped and before resume, the order in
        // which the platform calls onActivityResult ahead of onResume.
        screen.pause().stop().restart();
        shadowOf(screen.get()).receiveResult(shot.intent, result, null);
        screen.resume();
    }

    /** Taps the grid's cell and picks a source from the dialog it opens. */
    private static void chooseSource(GridView grid, int cell, String source) {
        // Passes the cell index as the position and 0 as the id.
        grid.performItemClick(grid.getChildAt(cell), cell, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        List<String> items = new ArrayList<>();
        for (CharSequence item : shadowOf(dialog).getItems()) {
            items.add(item.toString());
        }
        // Looks up the label's index so that the test does not depend on the order of the dialog's
        // items.
        shadowOf(dialog).clickOnItem(items.indexOf(source));
    }

    private static void tap(GridView cells, int cell) {
        // Clicks the R.id.image view inside the cell, not the grid item, then idles so the cell's
        // update runs.
        cells.getChildAt(cell).findViewById(R.id.image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the cell shows the frame of a chosen photo. */
    private static boolean framed(GridView cells, int cell) {
        Drawable frame = cells.getChildAt(cell).findViewById(R.id.item_image_grid_text).getBackground();
        // Only a transparent ColorDrawable counts as unframed; any other background, including
        // null, counts as framed.
        return !(frame instanceof ColorDrawable && ((ColorDrawable) frame).getColor() == Color.TRANSPARENT);
    }

    private static int icon(GridView cells, int cell) {
        ImageView mark = cells.getChildAt(cell).findViewById(R.id.isselected);
        // The shadow reports the resource id the mark's drawable was created from, which is
        // compared with the mipmap ids.
        return shadowOf(mark.getDrawable()).getCreatedFromResId();
    }
}
