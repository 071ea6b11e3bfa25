/*
 * Tests the image picker screens against a fake device gallery. Before each test, a temporary
 * folder stands in for the storage card and receives small image files. An in-memory SQLite
 * content provider, registered under the media store authority "media", receives one row per file.
 * Rows must be inserted after the provider is registered, because addImage goes through the
 * content resolver. Each test launches the picker, runs posted main-thread work with the looper's
 * idle(), then clicks cells or buttons and checks labels, toasts and result intents. After each
 * test the provider's database is closed.
 */
package com.lorsavel.meizhuang;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore.Images.Media;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsavel.meizhuang.entity.ImageBean;
import com.lorsavel.meizhuang.view.activity.SelectGroupActivity;
import com.lorsavel.meizhuang.view.activity.SelectImageActivity;
import com.lorsavel.meizhuang.view.activity.SelectImageScanActivity;
import com.lorsavel.meizhuang.view.activity.UserInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Photo picker: images from the media store, grouped by folder. */
public class PhotoPickerJobTest extends JobTest {

    @Rule
    public TemporaryFolder sdcard = new TemporaryFolder();

    private MediaStoreProvider mediaStore;

    /** The device's gallery: image files on the card and their media store rows, newest first. */
    @Before
    public void gallery() throws Exception {
        // The provider is registered first so that every insert into Media.EXTERNAL_CONTENT_URI
        // below lands in its table.
        mediaStore = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The DATE_MODIFIED values set the expected order: a.jpg (500), then b.jpg (400), then
        // c.png (200). anim.gif and deleted.jpg sit between them but are not expected in the grid.
        addImage("Camera/a.jpg", "jpg", "image/jpeg", 500, true);
        addImage("Camera/b.jpg", "jpg", "image/jpeg", 400, true);
        addImage("Camera/anim.gif", "gif", "image/gif", 350, true);
        // The false flag inserts a media row whose file is never written.
        addImage("Camera/deleted.jpg", "jpg", "image/jpeg", 300, false);
        addImage("Screenshots/c.png", "png", "image/png", 200, true);
    }

    @After
    public void closeGallery() {
        mediaStore.shutdown();
    }

    @Test
    public void avatarPickTakesOneImageAndReturnsIt() {
        SelectImageActivity picker = openPicker(SelectImageActivity.TYPE_HEAD, null);
        // Five rows yield three cells. The assertion requires that the GIF row and the row without
        // a file are both left out, leaving a.jpg at 0, b.jpg at 1 and c.png at 2.
        assertEquals(3, grid(picker).getAdapter().getCount());
        // the thumbnails fill their 110dp cells
        assertEquals(Math.round(110 * picker.getResources().getDisplayMetrics().density),
                cell(picker, 1).findViewById(R.id.item_select_photo).getHeight());
        TextView done = (TextView) picker.findViewById(R.id.activity_select_image_bottom_layout_send);
        // The check bar stays hidden in TYPE_HEAD mode.
        assertEquals(View.GONE, picker.findViewById(R.id.activity_select_image_bottom_layout_check).getVisibility());

        cell(picker, 1).performClick();
        // The label update is posted to the main thread, so the looper is idled before the text is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // The label shows selected count over limit; avatar mode allows one image.
        assertEquals("完成(1/1)", done.getText().toString());
        cell(picker, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A second pick at the limit raises the limit toast and leaves that cell's box unchecked.
        assertEquals("你最多只能选择1张图片", ShadowToast.getTextOfLatestToast());
        assertFalse(((CheckBox) cell(picker, 0).findViewById(R.id.item_select_check)).isChecked());

        done.performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        List<ImageBean> picked = shadowOf(picker).getResultIntent().getParcelableArrayListExtra(SelectImageActivity.IMAGES_SELECTED);
        assertEquals(1, picked.size());
        // Cell 1 is b.jpg in newest-first order.
        assertTrue(picked.get(0).getImagePath().endsWith("Camera/b.jpg"));
    }

    @Test
    public void evaluationLimitCountsImagesAlreadyHeld() {
        ArrayList<ImageBean> held = new ArrayList<ImageBean>();
        // One image is passed in as already held under IMAGES_SELECTED.
        held.add(new ImageBean(0, 1, null, Uri.parse("file:///held.jpg"), "/held.jpg", "x", 0, true));
        SelectImageActivity picker = openPicker(SelectImageActivity.TYPE_GOODS_EVALUATE, held);
        cell(picker, 0).performClick();
        cell(picker, 1).performClick();
        cell(picker, 2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("完成(3/3)", ((TextView) picker.findViewById(R.id.activity_select_image_bottom_layout_send)).getText().toString());
        // Three new picks reach the shown limit of 3 without any limit toast.
        assertNull(ShadowToast.getTextOfLatestToast());
        // unchecking at the limit is still allowed
        cell(picker, 2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("完成(2/3)", ((TextView) picker.findViewById(R.id.activity_select_image_bottom_layout_send)).getText().toString());
    }

    @Test
    public void folderPickShowsOnlyThatFolder() {
        SelectImageActivity picker = openPicker(SelectImageActivity.TYPE_HEAD, null);
        // The title's left control opens the folder list.
        picker.findViewById(R.id.activity_select_image_title_layout_left).performClick();
        Activity groups = startedActivity();
        assertTrue(groups instanceof SelectGroupActivity);
        ListView list = (ListView) groups.findViewById(R.id.activity_select_group_dir_list);
        shadowOf(Looper.getMainLooper()).idle();
        // The doubled newlines are collapsed so that each row reads as name then count. "All
        // images" counts 3, Camera 2 (a.jpg and b.jpg) and Screenshots 1.
        assertEquals("所有图片\n3张\nCamera\n2张\nScreenshots\n1张\n", allText(list).replace("\n\n", "\n"));

        // Row 2 is Screenshots, after the all-images row and Camera.
        list.performItemClick(list.getChildAt(2), 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(groups.isFinishing());
        assertEquals("Screenshots", ((TextView) picker.findViewById(R.id.activity_select_image_title_layout_left)).getText().toString());
        assertEquals(1, grid(picker).getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idle();
        // The cell's tag_first tag holds the ImageBean bound to it.
        assertTrue(((ImageBean) cell(picker, 0).getTag(R.id.tag_first)).getImagePath().endsWith("Screenshots/c.png"));
    }

    @Test
    public void previewTogglesAndItsDoneGoesToTheProfile() {
        // The profile is launched before the picker. The crop intent later appears on it without
        // any receiveResult call in this test.
        registerAndLogin();
        UserInfoActivity profile = launch(UserInfoActivity.class, new Intent());
        SelectImageActivity picker = openPicker(SelectImageActivity.TYPE_HEAD, null);
        TextView done = (TextView) picker.findViewById(R.id.activity_select_image_bottom_layout_send);
        // Cell 2 is c.png, the oldest shown image.
        cell(picker, 2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        picker.findViewById(R.id.activity_select_image_bottom_layout_preview).performClick();
        Activity preview = startedActivity();
        assertTrue(preview instanceof SelectImageScanActivity);
        // The preview title shows position over the number of selected images.
        assertEquals("1/1", ((TextView) preview.findViewById(R.id.common_title_bar_middle)).getText().toString());
        CheckBox check = (CheckBox) preview.findViewById(R.id.activity_image_scan_bottom_layout_check);
        assertTrue(check.isChecked());

        check.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Unchecking in the preview removes the only pick, and the picker's label drops its count.
        assertEquals("完成", done.getText().toString());
        check.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("完成(1/1)", done.getText().toString());

        preview.findViewById(R.id.activity_image_scan_bottom_layout_finish).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(preview.isFinishing());
        // Finishing the preview also finishes the picker.
        assertTrue(picker.isFinishing());
        // the profile crops the picked image for the new avatar
        Intent crop = shadowOf(profile).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop input is the c.png file under the temporary card root.
        assertEquals(Uri.fromFile(new File(sdcard.getRoot(), "Screenshots/c.png")), crop.getData());
    }

    @Test
    public void noCardShowsAToast() {
        // With storage removed, the picker is launched directly, without openPicker, which would
        // wait for an adapter.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        SelectImageActivity picker = launch(SelectImageActivity.class, new Intent().putExtra(SelectImageActivity.TYPE_HANDLER, SelectImageActivity.TYPE_HEAD));
        assertEquals("暂无外部存储", ShadowToast.getTextOfLatestToast());
        // No adapter is ever set when there is no card.
        assertNull(grid(picker).getAdapter());
    }

    /**
     * The held list is optional; null sends no IMAGES_SELECTED extra.
     */
    private static SelectImageActivity openPicker(int type, ArrayList<ImageBean> held) {
        Intent intent = new Intent().putExtra(SelectImageActivity.TYPE_HANDLER, type);
        if (held != null) {
            intent.putParcelableArrayListExtra(SelectImageActivity.IMAGES_SELECTED, held);
        }
        final SelectImageActivity picker = launch(SelectImageActivity.class, intent);
        // The grid's adapter is only set once images are loaded, so the test waits for it before
        // touching cells.
        waitUntil("images", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid(picker).getAdapter() != null;
            }
        });
        // Idling runs work queued while loading, so the cells and their labels are current.
        shadowOf(Looper.getMainLooper()).idle();
        return picker;
    }

    private static GridView grid(Activity picker) {
        return (GridView) picker.findViewById(R.id.activity_select_image_title_layout_grid);
    }

    /**
     * getChildAt indexes visible children, which match adapter positions only while the grid is
     * scrolled to its top, as it is with three cells.
     */
    private static View cell(Activity picker, int position) {
        return grid(picker).getChildAt(position).findViewById(R.id.item_select_photo_layout);
    }

    /** Writes a small image file (unless it is gone) and its media store row. */
    private void addImage(String path, String format, String mime, long modified, boolean exists) throws Exception {
        File file = new File(sdcard.getRoot(), path);
        // The folder is created even for a missing image, so the row's path has a real parent.
        file.getParentFile().mkdirs();
        if (exists) {
            // An 8×8 RGB image is encoded in the given format so that the file is a readable
            // image.
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), format, file);
        }
        ContentValues row = new ContentValues();
        row.put(Media.DATA, file.getAbsolutePath());
        row.put(Media.MIME_TYPE, mime);
        // File.length() is 0 for a file never written, so the deleted.jpg row records size 0.
        row.put(Media.SIZE, file.length());
        row.put(Media.DATE_MODIFIED, modified);
        RuntimeEnvironment.getApplication().getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, row);
    }

    /** The device's media store, images only: an SQLite table of rows. */
    public static class MediaStoreProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path gives a database held only in memory, empty for each new provider.
            db = SQLiteDatabase.create(null);
            db.execSQL("create table images (_id integer primary key, _data text, mime_type text, _size integer, date_modified integer)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The uri is ignored. Projection, selection, arguments and sort order pass straight
            // through with no grouping, so the app's newest-first sort is applied by SQLite.
            return db.query("images", projection, selection, selectionArgs, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new row id is appended to the given uri; SQLiteDatabase.insert returns -1 when
            // an insert fails.
            return ContentUris.withAppendedId(uri, db.insert("images", null, values));
        }

        /**
         * The scan the platform asks for when an app targeting API 22 hands the camera a file://
         * output (Intent.maybeConvertFileToContentUri; arg is the file's path). A device answers
         * with a content:// Uri of the same file; this answers with the file's own Uri, where the
         * test then writes the shot.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public void shutdown() {
            // Called from closeGallery; queries after this fail.
            db.close();
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
