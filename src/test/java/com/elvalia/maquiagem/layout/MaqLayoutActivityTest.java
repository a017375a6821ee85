/*
 * Robolectric tests that drive the makeup editor from launch to save, share and recreation. setUp
 * writes a striped skin-coloured JPEG and records its path in photoPath. launch() starts the
 * activity with that path, hands the tracker fragment a 400x500 surface and waits for the progress
 * dialog to close. openEditor() also turns tracker activation on first and waits until a face is
 * found. Tests then click buttons and compare pixels, either at landmark positions averaged by
 * point() or across whole bitmaps with changed(). tearDown turns activation off again so each test
 * starts from the same state.
 */
package com.elvalia.maquiagem.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.elvalia.imagesharelib.ImageShareActivity;
import com.elvalia.maquiagem.model.Landmark;
import com.elvalia.maquiagem.model.MaquiagemItem;
import com.elvalia.maquiagem.model.MaquiagemModel;
import com.uls.multifacetrackerlib.UlsMultiTracker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Arrays;

import makeup.ViewIds;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MaqLayoutActivityTest {

    /**
     * Background colour of the written photo, and the fill of the two ovals in the two-faces test.
     */
    private static final int SKIN = 0xFFC89070;
    /**
     * Absolute path of the last photo written by writePhoto. launch passes it as
     * "selectedImagePath", and the details test passes it as both photos, so a test that draws its
     * own photo must write it before launching.
     */
    private String photoPath;

    /** MediaStore as this test's provider: rows are files in the cache directory. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Maps a row URI to a cache file by its last path segment. Because insert hands out id 7,
         * a saved image resolves to media_7.jpg, the file the save test reads back.
         */
        private File file(Uri uri) {
            return new File(getContext().getCacheDir(), "media_" + uri.getLastPathSegment() + ".jpg");
        }

        @Override public boolean onCreate() { return true; }
        /**
         * Every insert gets id 7 appended, so all saves land in one row, and the save test
         * registers its output stream for exactly that URI.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return ContentUris.withAppendedId(uri, 7); }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // Whatever projection or selection is asked for, the cursor has one row with only the
            // DATA column, holding that row's file path.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[]{file(uri).getAbsolutePath()});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        /**
         * Delete and update report zero rows touched.
         */
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** MediaStore that takes no new row, as when the storage is not there. */
    public static class RefusingMediaProvider extends MediaProvider {
        /**
         * A null URI from insert is what makes the save fail and show the save error toast in the
         * failing-save test.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    }

    @Before
    public void setUp() throws Exception {
        // Skin with darker stripes, so that warps and blurs show.
        Bitmap bitmap = Bitmap.createBitmap(400, 500, Bitmap.Config.ARGB_8888);
        // Every 6 columns the first 3 are darker. For example, x = 0..2 are dark, 3..5 are skin
        // and 6..8 are dark again, across the full height of 500.
        bitmap.eraseColor(SKIN);
        for (int x = 0; x < 400; x += 6) {
            for (int dx = 0; dx < 3; dx++) {
                for (int y = 0; y < 500; y++) bitmap.setPixel(x + dx, y, 0xFFA87050);
            }
        }
        writePhoto(bitmap);
    }

    private void writePhoto(Bitmap bitmap) throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // JPEG at quality 95 is lossy, so tests read expected colours from the activity's
            // bitmaps rather than from SKIN.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        photoPath = photo.getAbsolutePath();
    }

    @After
    public void tearDown() {
        // Without this reset, a test that never activates the tracker would still inherit
        // activation from an earlier test.
        UlsMultiTracker.setActivatedForTest(false);
    }

    private ActivityController<MaqLayoutActivity> launch() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MaqLayoutActivity.class);
        intent.putExtra("selectedImagePath", photoPath);
        // setup() takes the activity through create, start and resume, so detection starts before
        // the surface calls below.
        ActivityController<MaqLayoutActivity> controller = Robolectric.buildActivity(MaqLayoutActivity.class, intent).setup();
        MaqLayoutActivity activity = controller.get();
        // The system hands the tracker fragment its surface.
        SurfaceView surface = (SurfaceView) activity.faceTrackerFragment.getView();
        // The surface callbacks are called by hand with the photo's own size, 400x500.
        activity.faceTrackerFragment.surfaceCreated(surface.getHolder());
        activity.faceTrackerFragment.surfaceChanged(surface.getHolder(), 0, 400, 500);
        // The dialog closing marks the end of detection, whether or not a face was found.
        waitFor(() -> !activity.progressDialog.isShowing());
        return controller;
    }

    private MaqLayoutActivity openEditor() {
        // Activation must be on before launch, because detection runs while launching.
        UlsMultiTracker.setActivatedForTest(true);
        MaqLayoutActivity activity = launch().get();
        waitFor(() -> activity.faceDetected);
        // The assertion message carries the latest toast, so a failure shows what the editor
        // reported instead of a face.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), activity.faceDetected);
        return activity;
    }

    /**
     * Polls for up to 30 seconds, idling the main looper every 10 ms. It returns without failing
     * on timeout, so callers assert the condition afterwards. The final idle runs whatever the
     * last step posted.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Averages landmark positions: each point is divided by the count before summing. For example,
     * (100,200) and (110,210) give (105,205). With no indices the result stays (0,0).
     */
    private static PointF point(MaqLayoutActivity activity, int... indices) {
        PointF p = new PointF();
        for (int i : indices) {
            p.x += activity.face.getLandmarks().get(i).getPoint().x / indices.length;
            p.y += activity.face.getLandmarks().get(i).getPoint().y / indices.length;
        }
        return p;
    }

    /**
     * performClick returns true only when a click listener ran, so a button with no listener fails
     * here.
     */
    private static void click(Activity activity, int id) {
        assertTrue(activity.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void lipsColourTheLipsAndUndoTakesThemOff() {
        MaqLayoutActivity activity = openEditor();
        // The colour is sampled midway between landmarks 87 and 93. Landmark 111, taken 5 pixels
        // lower, is the spot the test expects lips mode to leave untouched.
        PointF lip = point(activity, 87, 93);
        int before = activity.resultBitmap.getPixel((int) lip.x, (int) lip.y);
        PointF forehead = point(activity, 111);

        click(activity, ViewIds.beauty_button_lips);

        int after = activity.resultBitmap.getPixel((int) lip.x, (int) lip.y);
        assertNotEquals(before, after);
        // Redness is measured as red minus green, so the check holds even if the overall
        // brightness shifts.
        assertTrue("lips turn redder", Color.red(after) - Color.green(after) > Color.red(before) - Color.green(before));
        assertEquals(before, activity.resultBitmap.getPixel((int) forehead.x, (int) forehead.y + 5));

        click(activity, ViewIds.maq_button_undo);
        assertEquals(before, activity.resultBitmap.getPixel((int) lip.x, (int) lip.y));

        click(activity, ViewIds.maq_button_redo);
        assertEquals(after, activity.resultBitmap.getPixel((int) lip.x, (int) lip.y));
        // The makeup view must start below the top bar's bottom edge.
        assertTrue(activity.maquiagemView.getTop() >= activity.findViewById(R.id.maq_top_bar).getBottom());

        // A tap on another colour chip recolours the lips.
        RecyclerView chips = activity.findViewById(ViewIds.maq_lip_color_recycler_view);
        // After trying chip 3, chip 1 is tapped and its colour is stored in after, so the slider
        // checks start from chip 1's result.
        assertTrue(chips.findViewHolderForAdapterPosition(3).itemView.performClick());
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(after, activity.resultBitmap.getPixel((int) lip.x, (int) lip.y));
        assertTrue(chips.findViewHolderForAdapterPosition(1).itemView.performClick());
        shadowOf(Looper.getMainLooper()).idle();
        after = activity.resultBitmap.getPixel((int) lip.x, (int) lip.y);

        // The slider sets the intensity: the same value again gives the same colour, more gives more.
        activity.singleSeekBar.setProgress(50);
        // setProgress alone changes nothing; the value is applied only when onStopTrackingTouch is
        // called, as on a finger lift.
        activity.seekBarListener.onStopTrackingTouch(activity.singleSeekBar);
        shadowOf(Looper.getMainLooper()).idle();
        // A value of 50 must reproduce the chip 1 pixel exactly, and 100 must make it redder than
        // that.
        assertEquals(after, activity.resultBitmap.getPixel((int) lip.x, (int) lip.y));
        activity.singleSeekBar.setProgress(100);
        activity.seekBarListener.onStopTrackingTouch(activity.singleSeekBar);
        shadowOf(Looper.getMainLooper()).idle();
        int stronger = activity.resultBitmap.getPixel((int) lip.x, (int) lip.y);
        assertTrue(Color.red(stronger) - Color.green(stronger) > Color.red(after) - Color.green(after));
    }

    /**
     * Samples every second pixel in both directions, so a 400x500 image gives 200*250 = 50000
     * checks. b must be at least as large as a.
     */
    private static int changed(Bitmap a, Bitmap b) {
        int n = 0;
        for (int y = 0; y < a.getHeight(); y += 2) {
            for (int x = 0; x < a.getWidth(); x += 2) {
                if (a.getPixel(x, y) != b.getPixel(x, y)) n++;
            }
        }
        return n;
    }

    /**
     * Presses the positive button of the most recent dialog and runs the posted work.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void everyModeChangesThePhotoAndResetTakesAllOff() {
        MaqLayoutActivity activity = openEditor();
        int[] buttons = {ViewIds.beauty_button_eyecolor, ViewIds.beauty_button_eyelash, ViewIds.beauty_button_eyebrow,
                ViewIds.beauty_button_eyeline, ViewIds.beauty_button_eyelid, ViewIds.beauty_button_lips,
                ViewIds.beauty_button_nose, ViewIds.beauty_button_contour, ViewIds.beauty_button_teeth,
                ViewIds.beauty_button_blush, ViewIds.beauty_button_base, ViewIds.beauty_button_skin,
                ViewIds.beauty_button_eye_bag, ViewIds.beauty_button_enlarge, ViewIds.beauty_button_brighten};
        // Modes stack on one another. A fresh immutable copy is taken before each click, so only
        // that button's own change is counted.
        for (int button : buttons) {
            Bitmap before = activity.resultBitmap.copy(Bitmap.Config.ARGB_8888, false);
            click(activity, button);
            assertTrue(activity.getResources().getResourceEntryName(button), changed(before, activity.resultBitmap) > 0);
        }

        // Slim: the slider's new value is taken when the finger lifts.
        click(activity, ViewIds.beauty_button_slim);
        Bitmap before = activity.resultBitmap.copy(Bitmap.Config.ARGB_8888, false);
        // Slim uses the radius slider, and the change shows only after the simulated finger lift.
        activity.radiusSeekBar.setProgress(40);
        activity.seekBarListener.onStopTrackingTouch(activity.radiusSeekBar);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("slim", changed(before, activity.resultBitmap) > 0);

        // Acne: a tap on the photo covers the spot with the skin around it.
        click(activity, ViewIds.beauty_button_acne);
        MaquiagemView view = activity.maquiagemView;
        // Laying the view out at the photo's size puts the touch coordinates inside it. The tap
        // lands 20 pixels right of landmark 19.
        view.layout(0, 0, 400, 500);
        PointF cheek = point(activity, 19);
        before = activity.resultBitmap.copy(Bitmap.Config.ARGB_8888, false);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cheek.x + 20, cheek.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, cheek.x + 20, cheek.y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The tap must be recorded as the newest item with mode ACNE.
        assertEquals(MaquiagemItem.Modes.ACNE, activity.makeupItems.getItems().get(activity.makeupItems.getItems().size() - 1).getMode());
        assertTrue("acne", changed(before, activity.resultBitmap) > 0);

        // Auto: with makeup on, the editor asks first; a preset replaces it all.
        click(activity, ViewIds.beauty_button_auto);
        // Confirming the dialog is needed because makeup is already on. The preset at position 1
        // is then selected through the adapter directly.
        confirm();
        activity.autoAdapter.updateSelection(1, true);
        shadowOf(Looper.getMainLooper()).idle();
        // The preset leaves exactly 8 items, so the earlier items are replaced rather than kept.
        assertEquals(8, activity.makeupItems.getItems().size());
        assertTrue(changed(activity.originalBitmap, activity.resultBitmap) > 0);

        // Reset needs confirmation too. Afterwards the item list is empty and the result matches
        // the original at every sampled pixel.
        click(activity, ViewIds.maq_button_reset);
        confirm();
        assertTrue(activity.makeupItems.getItems().isEmpty());
        assertEquals(0, changed(activity.originalBitmap, activity.resultBitmap));
    }

    @Test
    public void saveWritesJpegAndOpensShareScreen() throws Exception {
        // The provider is registered before the editor opens, so the activity's resolver already
        // uses it when saving.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        MaqLayoutActivity activity = openEditor();
        File saved = new File(activity.getCacheDir(), "media_7.jpg");
        // Writes to the id-7 row are routed into media_7.jpg in the cache.
        shadowOf(activity.getContentResolver()).registerOutputStreamSupplier(
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 7), () -> {
                    try {
                        return new FileOutputStream(saved);
                    } catch (FileNotFoundException e) {
                        throw new RuntimeException(e);
                    }
                });
        click(activity, ViewIds.beauty_button_lips);

        click(activity, ViewIds.maq_button_save_image);
        // The share screen's start is polled, and its arrival marks the end of the save.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageShareActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(saved.length() > 0);
        Bitmap jpeg;
        try (java.io.InputStream in = new java.io.FileInputStream(saved)) {
            jpeg = BitmapFactory.decodeStream(in);
        }
        // The decoded JPEG must be as wide as the edited bitmap.
        assertEquals(activity.resultBitmap.getWidth(), jpeg.getWidth());
        // The failure message lists the extras' keys. The check only asks that some extra holds
        // the saved file's path.
        assertTrue(Arrays.toString(share.getExtras().keySet().toArray()), share.getExtras().toString().contains(saved.getAbsolutePath()));
    }

    @Test
    public void aSaveThatCannotWriteSaysSoAndStaysInTheEditor() {
        // The refusing provider makes insert return null.
        Robolectric.setupContentProvider(RefusingMediaProvider.class, MediaStore.AUTHORITY);
        MaqLayoutActivity activity = openEditor();
        String error = activity.getString(makeup.StringIds.save_image_lib_save_error);

        click(activity, ViewIds.maq_button_save_image);
        waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(error, ShadowToast.getTextOfLatestToast());
        // After a failed save, no screen is started and the editor stays open.
        assertNull(shadowOf(activity).peekNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void draggingALipPointMovesItAndRedoesTheLips() {
        MaqLayoutActivity activity = openEditor();
        click(activity, ViewIds.beauty_button_lips);
        click(activity, ViewIds.maq_button_landmarks);
        // The landmark view is measured and laid out at 400x400 by hand, so updateMatrix can fit
        // the landmarks to it. Every mapped point must then fall inside the view.
        ManualLandmarkFragment fragment = activity.landmarkFragment;
        ManualLandmarkView view = fragment.landmarkView;
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);
        view.updateMatrix();
        for (Landmark landmark : view.landmarks) {
            float[] shown = {landmark.getPoint().x, landmark.getPoint().y};
            view.matrix.mapPoints(shown);
            assertTrue(new android.graphics.RectF(0, 0, 400, 400).contains(shown[0], shown[1]));
        }

        // The test drags the first landmark of the view. The later check ties it to face landmark
        // 84.
        Landmark corner = view.landmarks.get(0);
        float[] at = {corner.getPoint().x, corner.getPoint().y};
        view.matrix.mapPoints(at);
        float startX = corner.getPoint().x;
        long t = SystemClock.uptimeMillis();
        // Down, a move 30 view pixels to the left, then up at the new spot.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, at[0] - 30, at[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, at[0] - 30, at[1], 0));
        shadowOf(Looper.getMainLooper()).idle();

        // The point moves left in image coordinates and the face's landmark 84 follows it. The
        // move is recorded as a MANUAL_UPDATE_LANDMARK item for index 84.
        assertTrue(corner.getPoint().x < startX);
        assertEquals(corner.getPoint().x, activity.face.getLandmarks().get(84).getPoint().x, 0.01f);
        boolean found = false;
        for (MaquiagemItem item : activity.makeupItems.getItems()) {
            found |= item.getMode() == MaquiagemItem.Modes.MANUAL_UPDATE_LANDMARK && item.getLandmark().getIndex() == 84;
        }
        assertTrue(found);
        // The lip colour now reaches the moved corner.
        PointF reach = new PointF(corner.getPoint().x + 3, corner.getPoint().y);
        assertNotEquals(activity.originalBitmap.getPixel((int) reach.x, (int) reach.y), activity.resultBitmap.getPixel((int) reach.x, (int) reach.y));

        // Mouth open: the inside of the mouth keeps the photo's colour.
        PointF mouth = point(activity, 98, 102);
        assertNotEquals(activity.originalBitmap.getPixel((int) mouth.x, (int) mouth.y), activity.resultBitmap.getPixel((int) mouth.x, (int) mouth.y));
        ((androidx.appcompat.widget.SwitchCompat) fragment.getView().findViewById(R.id.maq_switch_mouth)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.face.isValid());
        assertEquals(activity.originalBitmap.getPixel((int) mouth.x, (int) mouth.y), activity.resultBitmap.getPixel((int) mouth.x, (int) mouth.y));

        // Apply must detach the landmark fragment.
        click(activity, R.id.maq_landmark_apply);
        assertFalse(fragment.isAdded());
    }

    @Test
    public void recreatedEditorRedrawsItsMakeup() {
        // launch() is used here instead of openEditor(), with activation turned on by hand first.
        UlsMultiTracker.setActivatedForTest(true);
        ActivityController<MaqLayoutActivity> controller = launch();
        MaqLayoutActivity activity = controller.get();
        click(activity, ViewIds.beauty_button_lips);
        PointF lip = point(activity, 87, 93);
        int after = activity.resultBitmap.getPixel((int) lip.x, (int) lip.y);
        // getShape(0) returns a shape while the old screen is alive and null once it is recreated,
        // which shows its tracker was released.
        UlsMultiTracker oldTracker = activity.faceTrackerFragment.tracker;
        assertNotNull(oldTracker.getShape(0));

        controller.recreate();
        // The old screen's tracker is let go with its fragment.
        assertNull(oldTracker.getShape(0));
        MaqLayoutActivity again = controller.get();
        // The new instance's fragment needs the surface handed over again before it can detect.
        SurfaceView surface = (SurfaceView) again.faceTrackerFragment.getView();
        again.faceTrackerFragment.surfaceCreated(surface.getHolder());
        again.faceTrackerFragment.surfaceChanged(surface.getHolder(), 0, 400, 500);
        // The wait ends only when a face is found and the lip pixel shows the same colour as
        // before recreation.
        waitFor(() -> again.faceDetected && again.resultBitmap.getPixel((int) lip.x, (int) lip.y) == after);

        // Lips mode and the single item survive recreation.
        assertEquals(MaquiagemItem.Modes.LIP_COLOR, again.currentMode);
        assertEquals(1, again.makeupItems.getItems().size());
        assertEquals(after, again.resultBitmap.getPixel((int) lip.x, (int) lip.y));
    }

    @Test
    public void backAsksBeforeLeaving() {
        MaqLayoutActivity activity = openEditor();
        // Back only shows a dialog; the activity finishes only after the positive button.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutActivationNoFaceIsFoundAndModesRefuse() {
        // With activation off, the launch toast reports the failed key. Lips then shows the
        // detection-failed toast and the mode stays NONE.
        MaqLayoutActivity activity = launch().get();
        assertFalse(activity.faceDetected);
        assertTrue(ShadowToast.showedToast("Activation key failed."));
        click(activity, ViewIds.beauty_button_lips);
        assertEquals(activity.getString(makeup.StringIds.detectFailed), ShadowToast.getTextOfLatestToast());
        assertEquals(MaquiagemItem.Modes.NONE, activity.currentMode);
    }

    @Test
    public void plainPhotoHasNoFace() throws Exception {
        // A uniform blue photo with no face at all.
        Bitmap blue = Bitmap.createBitmap(400, 500, Bitmap.Config.ARGB_8888);
        blue.eraseColor(0xFF3050A0);
        writePhoto(blue);
        UlsMultiTracker.setActivatedForTest(true);
        MaqLayoutActivity activity = launch().get();
        assertFalse(activity.faceDetected);
        assertEquals(activity.getString(makeup.StringIds.detectFailed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void twoFacesOpenTheChooserAndItsAnswerPicksTheFace() throws Exception {
        // Two skin-coloured ovals on blue, one per face.
        Bitmap two = Bitmap.createBitmap(400, 500, Bitmap.Config.ARGB_8888);
        two.eraseColor(0xFF3050A0);
        android.graphics.Canvas canvas = new android.graphics.Canvas(two);
        android.graphics.Paint skin = new android.graphics.Paint();
        skin.setColor(SKIN);
        canvas.drawOval(20, 100, 180, 320, skin);
        canvas.drawOval(220, 140, 380, 360, skin);
        writePhoto(two);
        MaqLayoutActivity activity = openEditor();

        // The chooser is started for a result and receives 8 ints in "rectFs" for the two ovals.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(FaceSelectActivity.class.getName(), chooser.getComponent().getClassName());
        assertEquals(8, chooser.getIntArrayExtra("rectFs").length);

        FaceSelectActivity select = Robolectric.buildActivity(FaceSelectActivity.class, chooser).setup().get();
        FaceSelectView view = select.faceSelectView;
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 500);
        // The tap point is 2 pixels inside the top of rectangle 1 and outside rectangle 0, so only
        // face 1 can be hit.
        float x = view.faceRects[1].centerX(), y = view.faceRects[1].top + 2;
        assertFalse(view.faceRects[0].contains(x, y));
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        click(select, R.id.maq_accept_face_selection);

        assertTrue(select.isFinishing());
        Intent result = shadowOf(select).getResultIntent();
        assertEquals(1, result.getIntExtra("result", -1));
        // The chooser's result is delivered to the editor by hand with request code 20. The face
        // at index 1 becomes the current face.
        activity.onActivityResult(20, shadowOf(select).getResultCode(), result);
        assertEquals(1, activity.faceIndex);
        assertEquals(activity.faceList.get(1), activity.face);
    }

    @Test
    public void beforeAndAfterScreenShowsBothPhotos() {
        // The same photo is given as both before and after.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class);
        intent.putExtra("beforePath", photoPath);
        intent.putExtra("afterPath", photoPath);
        DetailsActivity activity = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        View content = ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        DetailsActivity.DualBitmapView view = (DetailsActivity.DualBitmapView) content;
        assertNotNull(view.leftBitmap);
        assertNotNull(view.rightBitmap);
        // The view's bitmap width must match the 400-pixel photo.
        assertEquals(400, (int) view.bitmapWidth);
    }
}
