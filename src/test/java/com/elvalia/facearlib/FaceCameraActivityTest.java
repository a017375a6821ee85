/*
 * Runs FaceCameraActivity under Robolectric with native graphics, letting the camera, face tracker
 * and render threads work and checking pixels of the rendered frame. setUp points the mask list at
 * a local MockWebServer that answers 404 unless a test swaps its dispatcher, runs Rx io work
 * inline and selects the front camera. start() grants camera and audio permissions, switches the
 * tracker on and waits for a first rendered frame. Every wait goes through waitUntil, which keeps
 * stepping the main looper while the other threads run. tearDown takes the controller down to
 * destroy and undoes the tracker switch, the Rx hook and the server.
 */
package com.elvalia.facearlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.uls.multifacetrackerlib.UlsMultiTracker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import maskfiles.AppDirs;
import app.mask.MaskOnlineFragment;
import app.tracker.FaceTrackerFragment;
import app.tracker.SwipeTouchListener;
import mask.EffectAndFilterItemView;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceCameraActivityTest {
    /**
     * Kept in a field so tearDown can end the activity's threads; a test that destroys the
     * activity itself sets it to null first.
     */
    private ActivityController<FaceCameraActivity> controller;
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        // Io-scheduled Rx work runs inline on the thread that subscribes.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // no run reaches out: the mask list comes from this test's own server
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // The mask list is fetched from this server at /masks_v3/masks.txt.
        AppDirs.maskSource = server.url("/masks_v3/masks.txt").toString();
        // A static value, reset for each test because switching cameras flips it.
        CameraConfig.isFrontCamera = true;
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            // Pausing, stopping and destroying in lifecycle order lets the activity end its camera
            // and render work before the next test.
            controller.pause().stop().destroy();
        }
        UlsMultiTracker.setActivatedForTest(false);
        RxJavaPlugins.reset();
        server.shutdown();
    }

    private FaceCameraActivity start() {
        // Permissions must be granted before the build; without them the activity asks for the
        // camera instead, as the refused-permission test shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        UlsMultiTracker.setActivatedForTest(true);
        controller = Robolectric.buildActivity(FaceCameraActivity.class).setup();
        FaceCameraActivity activity = controller.get();
        // A non-null renderedFrame means at least one frame has been drawn, so pixel checks have
        // something to read.
        waitUntil(() -> activity.trackerFragment.renderThread != null && activity.trackerFragment.renderThread.renderedFrame != null);
        return activity;
    }

    /** Runs the main looper in 16 ms steps (a frame) while the camera and render threads work. */
    private static void waitUntil(BooleanSupplier condition) {
        // A 30-second wall-clock limit; fail throws an AssertionError that ends the test.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            try {
                // The real-time sleep gives the camera, tracker and render threads a chance to
                // progress between looper steps.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static void swipe(View view, float fromX, float toX) {
        // Press, move and release at y 100 within 20 ms. Equal start and end x give a tap, which
        // the wheel test relies on.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    private static String label(FaceCameraActivity activity) {
        // Reads the label of the currently selected strip item.
        return activity.effectItems.get(activity.selectedIndex).getLabel();
    }

    private static Fragment fragment(FaceCameraActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static void clickRow(Fragment fragment, int viewId) {
        RecyclerView list = fragment.requireView().findViewById(R.id.my_recycler_view);
        // The first row may be bound only after the adapter fills, so this waits for its holder.
        waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        (viewId == 0 ? row : row.findViewById(viewId)).performClick();
    }

    @Test
    public void swipeAppliesTheNextMaskWithItsStickerAtTheFace() throws Exception {
        FaceCameraActivity activity = start();
        // A face must be tracked before the swipe so its landmark points exist.
        waitUntil(() -> activity.trackerFragment.faceCount > 0);

        swipe(activity.trackerFragment.getView(), 500, 300);

        assertEquals("dog", label(activity));
        // the sticker is the mask's frame f1.png, drawn at landmark 30 (the nose tip) of the face
        int color = BitmapFactory.decodeFile(activity.cacheDir + "/masks_v3/dog/f1.png").getPixel(0, 0);
        float[] face = activity.trackerFragment.shapes[0];
        // Entries 60 and 61 are twice point_index 30 and are read as that point's x and y; the
        // wait ends when the frame shows the sticker colour there.
        waitUntil(() -> activity.trackerFragment.renderThread.renderedFrame.getPixel((int) face[60], (int) face[61]) == color);
    }

    @Test
    public void swipeRightFromTheFirstMaskWrapsToTheLast() {
        FaceCameraActivity activity = start();

        swipe(activity.trackerFragment.getView(), 300, 500);

        // the two blank entries at each end are never selected
        assertEquals(activity.effectItems.size() - 3, activity.selectedIndex);
        assertEquals("rainbow_ribbon", label(activity));
        swipe(activity.trackerFragment.getView(), 500, 300);
        // Swiping left from the last item wraps around to index 2, the first selectable entry,
        // whose label is empty.
        assertEquals("", label(activity));
        assertEquals(2, activity.selectedIndex);
    }

    @Test
    public void aVerticalFlingReportsASwipeUpAndNoTap() {
        // An array so the anonymous listener can count into it; slot 0 counts upward swipes and
        // slot 1 counts taps.
        int[] swipesUpAndTaps = new int[2];
        View view = new View(RuntimeEnvironment.getApplication());
        view.setOnTouchListener(new SwipeTouchListener(RuntimeEnvironment.getApplication()) {
            @Override
            public void onSwipeUp() {
                swipesUpAndTaps[0]++;
            }

            @Override
            public void onTap() {
                swipesUpAndTaps[1]++;
            }
        });
        long t = SystemClock.uptimeMillis();
        // A 200-pixel upward move in 20 ms with x fixed, which must count as a swipe up and not as
        // a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 500, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 300, 0));

        assertEquals(1, swipesUpAndTaps[0]);
        assertEquals(0, swipesUpAndTaps[1]);
    }

    /**
     * Gives the bundled "dog" mask two wheels of solid frames: w (red, green, blue) at the nose
     * tip and the one-frame v (yellow) at the chin; then applies it with a swipe.
     */
    private FaceCameraActivity startWithWheels() throws Exception {
        // Written to the cache before the activity starts, with version 3, so it is used as it
        // stands; the older-version test shows a file below version 3 being replaced.
        File dog = new File(RuntimeEnvironment.getApplication().getCacheDir(), "masks_v3/dog");
        dog.mkdirs();
        java.nio.file.Files.write(new File(dog, "mask.json").toPath(), ("{\"version\":3,\"face_sticker\":[],\"wheel_sticker\":["
                + "{\"frame_max\":3,\"frame_name\":\"w\",\"point_index\":30,\"scale\":\"1.0\",\"is_rotation_needed\":false},"
                + "{\"frame_max\":1,\"frame_name\":\"v\",\"point_index\":8,\"scale\":\"1.0\",\"is_rotation_needed\":false}],"
                + "\"scene_sticker\":[],\"mouth_sticker\":[],\"eye_bulge\":\"0.0\",\"is_mouth_open\":false,\"is_single_mask\":false,"
                + "\"is_clean_anim_needed\":false,\"clean_anim_index\":0,\"tone_curve\":\"default_curve\"}").getBytes("UTF-8"));
        // Frame files are named frame_name plus 1 up to frame_max, so w gets w1 to w3 and v gets
        // v1; each is a solid 16 by 16 square.
        String[] names = {"w1", "w2", "w3", "v1"};
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        for (int i = 0; i < names.length; i++) {
            Bitmap frame = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
            frame.eraseColor(colors[i]);
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(new File(dog, names[i] + ".png"))) {
                frame.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        FaceCameraActivity activity = start();
        waitUntil(() -> activity.trackerFragment.faceCount > 0);
        // A left swipe from the start applies the next mask, dog.
        swipe(activity.trackerFragment.getView(), 500, 300);
        // the strip's snap selects the item again, which restarts its wheels
        settle(activity);
        assertEquals("dog", label(activity));
        return activity;
    }

    /** Waits until the strip has settled: no scroll under way and no layout pending. */
    private static void settle(FaceCameraActivity activity) {
        RecyclerView strip = activity.recyclerView;
        waitUntil(() -> strip.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && !strip.getLayoutManager().isSmoothScrolling() && !strip.isLayoutRequested());
    }

    @Test
    public void tappingTwiceHoldsTheWheelsOnTheFrameDrawn() throws Exception {
        FaceCameraActivity activity = startWithWheels();
        // each pair of taps starts the wheels, then holds them on a random frame of w
        do {
            swipe(activity.trackerFragment.getView(), 300, 300);
            swipe(activity.trackerFragment.getView(), 300, 300);
        } while (activity.frameIndex == 0);

        int color = activity.frameIndex == 1 ? Color.GREEN : Color.BLUE;
        float[] face = activity.trackerFragment.shapes[0];
        waitUntil(() -> activity.trackerFragment.renderThread.renderedFrame.getPixel((int) face[60], (int) face[61]) == color);
    }

    @Test
    public void pauseFreesTheWheelImagesAndResumeLoadsThemAgain() throws Exception {
        FaceCameraActivity activity = startWithWheels();
        // The first wheel's first frame handle must be loaded before the pause is tried.
        waitUntil(() -> FaceARLibJNI.getImage(activity.wheelStickers.get(0).handles[0]) != null);
        long handle = activity.wheelStickers.get(0).handles[0];

        controller.pause();
        // After the pause, the same handle no longer yields an image.
        assertNull(FaceARLibJNI.getImage(handle));
        controller.resume();
        // After resuming, the wheels are read again because the sticker list and its handles may
        // be new.
        waitUntil(() -> activity.wheelStickers != null && FaceARLibJNI.getImage(activity.wheelStickers.get(0).handles[0]) != null);
    }

    @Test
    public void leavingTheCameraEndsFaceDetectionBeforeTheTrackerIsReleased() {
        FaceCameraActivity activity = start();
        FaceTrackerFragment tracker = activity.trackerFragment;
        // The detection executor exists once the tracker has started working.
        waitUntil(() -> tracker.executor != null);

        controller.pause().stop().destroy();
        controller = null;
        // Checked right after destroy without waiting, so the executor must already be terminated
        // when destroy returns.
        assertTrue(tracker.executor.isTerminated());
    }

    @Test
    public void shutterWritesAJpegAndOpensTheSharePageWhoseBackCloses() throws Exception {
        FaceCameraActivity activity = start();
        // In photo mode, the capture button takes a still picture.
        activity.findViewById(R.id.toggleCapture_button).performClick();
        waitUntil(() -> fragment(activity, "ImageShareFragment") != null);

        // the file of the MediaStore row the photo was given
        assertNotNull(activity.pendingUri);
        Bitmap saved;
        try (FileInputStream in = new FileInputStream(activity.outputPath)) {
            saved = BitmapFactory.decodeStream(in);
        }
        // The saved image is as wide as the preview, and the camera returns to idle photo mode.
        assertEquals(CameraConfig.previewWidth, saved.getWidth());
        assertEquals(FaceCameraActivity.CameraState.PHOTO_IDLE, activity.cameraState);
        // The share page's back button closes only that page and leaves the camera screen open.
        fragment(activity, "ImageShareFragment").requireView().findViewById(xk.R.id.buttonBack).performClick();
        waitUntil(() -> fragment(activity, "ImageShareFragment") == null);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void recordingWritesItsFileAndOpensTheSharePage() throws Exception {
        FaceCameraActivity activity = start();
        // The recording toggle switches to video mode; the capture button then starts and, on the
        // second press, stops recording.
        activity.findViewById(R.id.toggleRecording_button).performClick();
        assertEquals(FaceCameraActivity.CameraState.VIDEO_IDLE, activity.cameraState);

        activity.findViewById(R.id.toggleCapture_button).performClick();
        assertEquals(FaceCameraActivity.CameraState.VIDEO_CAPTURING, activity.cameraState);
        String path = activity.outputPath;
        // Waits until the progress view is full before stopping.
        waitUntil(() -> activity.progressView.getCurrentValue() >= 1.0F);
        activity.findViewById(R.id.toggleCapture_button).performClick();
        waitUntil(() -> fragment(activity, "ImageShareFragment") != null);

        // The path is taken while recording, before stopping, and must point to an .mp4 file.
        assertTrue(path.endsWith(".mp4"));
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(path)) {
            assertEquals(2, in.read(head));
        }
        // the stand-in's recording: JPEG frames one after another
        assertEquals((byte) 0xFF, head[0]);
        assertEquals((byte) 0xD8, head[1]);
        assertEquals(FaceCameraActivity.CameraState.VIDEO_CAPTURED, activity.cameraState);
    }

    @Test
    public void switchCameraOpensTheOtherCamera() {
        FaceCameraActivity activity = start();
        activity.findViewById(R.id.switch_camera).performClick();
        waitUntil(() -> !CameraConfig.isFrontCamera);
        // After switching away from the front camera, the last camera opened has id 0.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void refusedCameraPermissionFinishesFromTheDialog() {
        controller = Robolectric.buildActivity(FaceCameraActivity.class).setup();
        FaceCameraActivity activity = controller.get();
        // Without granted permissions, the activity asks for the camera permission alone.
        assertEquals(Arrays.asList(Manifest.permission.CAMERA),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));

        // Request code 1 with a denial brings up an alert; its positive button finishes the
        // activity.
        activity.onRequestPermissionsResult(1, new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_DENIED});
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        // The share page is never opened on this path.
        assertNull(fragment(activity, "ImageShareFragment"));
    }

    @Test
    public void backAsksWithTheExitDialogWhosePrimaryButtonCloses() {
        FaceCameraActivity activity = start();
        // Back shows the exit dialog instead of finishing.
        activity.onBackPressed();
        waitUntil(() -> fragment(activity, "FaceArLibExitDialog") != null);
        assertFalse(activity.isFinishing());

        ((DialogFragment) fragment(activity, "FaceArLibExitDialog")).requireDialog().findViewById(dialogslib.R.id.buttonPrimary).performClick();
        waitUntil(activity::isFinishing);
    }

    private static byte[] maskZip() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            // One folder, zmask, holding mask.json (a single face sticker f at point 30, scale
            // 4.0) and its only frame f1.png, a solid magenta square.
            zip.putNextEntry(new ZipEntry("zmask/mask.json"));
            zip.write(("{\"version\":3,\"face_sticker\":[{\"frame_max\":1,\"frame_name\":\"f\",\"point_index\":30,"
                    + "\"scale\":\"4.0\",\"is_rotation_needed\":false}],\"scene_sticker\":[],\"mouth_sticker\":[],"
                    + "\"eye_bulge\":\"0.0\",\"is_mouth_open\":false,\"is_single_mask\":false,"
                    + "\"is_clean_anim_needed\":false,\"clean_anim_index\":0,\"tone_curve\":\"default_curve\"}").getBytes("UTF-8"));
            zip.putNextEntry(new ZipEntry("zmask/f1.png"));
            Bitmap frame = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.MAGENTA);
            frame.compress(Bitmap.CompressFormat.PNG, 100, zip);
        }
        // Read after the try block, so the zip is closed and complete before its bytes are taken.
        return bytes.toByteArray();
    }

    /**
     * Opens the online masks from the strip's button and taps the one mask the server lists,
     * served as zip, until its download has ended.
     */
    private FaceCameraActivity download(byte[] zip) throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                switch (request.getPath()) {
                    case "/masks_v3/masks.txt":
                        // One list line: the thumbnail URL and the zip URL, separated by a comma.
                        return new MockResponse().setBody(server.url("/thumb/zmask.png") + "," + server.url("/zips/zmask.zip") + "\n");
                    case "/zips/zmask.zip":
                        return new MockResponse().setBody(new Buffer().write(zip));
                    default:
                        return new MockResponse().setResponseCode(404);
                }
            }
        });
        FaceCameraActivity activity = start();
        // Robolectric makes a provider when its authority is first asked for: this starts Picasso's
        activity.getContentResolver().getType(Uri.parse("content://com.elvalia.beauty.com.squareup.picasso"));
        File list = new File(AppDirs.INSTANCE.getEntriesPath(activity));
        // The entries file fills once the mask list has been fetched from the server.
        waitUntil(() -> list.length() > 0);

        activity.findViewById(R.id.mask_fragment).performClick();
        // The online mask page is opened from the strip's button and must be showing before a row
        // can be tapped.
        waitUntil(() -> fragment(activity, "MaskOnlineFragment") != null && fragment(activity, "MaskOnlineFragment").isVisible());
        MaskOnlineFragment online = (MaskOnlineFragment) fragment(activity, "MaskOnlineFragment");
        clickRow(online, 0);
        // The download has ended, successfully or not, once the row's downloading flag is false.
        waitUntil(() -> !online.items.get(0).downloading);
        return activity;
    }

    private FaceCameraActivity downloadMask() throws Exception {
        FaceCameraActivity activity = download(maskZip());
        settle(activity);
        assertEquals("zmask", label(activity));
        return activity;
    }

    @Test
    public void aDownloadThatIsNotAZipDoesNotJoinTheStrip() throws Exception {
        // The body is not a zip, so the download ends without adding a mask.
        FaceCameraActivity activity = download("not a zip".getBytes("UTF-8"));
        int size = activity.effectItems.size();
        MaskOnlineFragment online = (MaskOnlineFragment) fragment(activity, "MaskOnlineFragment");
        clickRow(online, 0);
        waitUntil(() -> !online.items.get(0).downloading);
        // Runs any main-thread updates posted when the download ended.
        ShadowLooper.idleMainLooper();

        // After the failure, the row offers its download button again, no zip file is left, the
        // strip keeps its size, and no path is recorded.
        assertEquals(View.VISIBLE, online.items.get(0).downloadButton.getVisibility());
        assertFalse(new File(activity.cacheDir + "/masks_v3/zmask.zip").exists());
        assertEquals(size, activity.effectItems.size());
        for (EffectAndFilterItemView item : activity.effectItems) {
            assertFalse("zmask".equals(item.getLabel()));
        }
        assertTrue(app.mask.MaskOnlineLauncher.sdPaths.isEmpty());
    }

    @Test
    public void aCachedMaskJsonOlderThanVersion3IsReplacedByTheBundledOne() throws Exception {
        File old = new File(RuntimeEnvironment.getApplication().getCacheDir(), "masks_v3/dog/mask.json");
        old.getParentFile().mkdirs();
        // A cached mask.json with version 2 is in place before the activity starts.
        java.nio.file.Files.write(old.toPath(), "{\"version\":2}".getBytes("UTF-8"));
        FaceCameraActivity activity = start();

        swipe(activity.trackerFragment.getView(), 500, 300);

        assertEquals("dog", label(activity));
        // The file now holds the bundled version-3 text, whose spacing differs from the cached
        // file and from the file the wheel helper writes.
        assertTrue(new String(java.nio.file.Files.readAllBytes(old.toPath()), "UTF-8").contains("\"version\": 3"));
        // Applying the replaced mask gives one face sticker.
        assertEquals(1, activity.faceStickers.size());
    }

    @Test
    public void downloadedMaskJoinsTheStripAndIsApplied() throws Exception {
        FaceCameraActivity activity = downloadMask();

        // The downloaded mask is the strip item at index 8 in this setup.
        assertTrue(activity.effectItems.get(8).isDownloaded);
        assertTrue(new File(activity.cacheDir + "/masks_v3/zmask/mask.json").exists());
        // The mask is unpacked into its own folder and the zip is removed afterwards.
        assertFalse(new File(activity.cacheDir + "/masks_v3/zmask.zip").exists());
        assertNotNull(activity.faceStickers);
        // Applying the downloaded mask loads its single face sticker.
        assertEquals(1, activity.faceStickers.size());
    }

    @Test
    public void deletingTheDownloadedMaskRemovesItAndFallsBackToNone() throws Exception {
        FaceCameraActivity activity = downloadMask();
        // The delete button on the online page opens the delete page.
        fragment(activity, "MaskOnlineFragment").requireView().findViewById(R.id.button_pattern_delete).performClick();
        waitUntil(() -> fragment(activity, "MaskDeleteFragment") != null && fragment(activity, "MaskDeleteFragment").isVisible());

        clickRow(fragment(activity, "MaskDeleteFragment"), R.id.pattern_delete_row_button);
        // Deletion asks for confirmation, and the positive button carries it out.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(new File(activity.cacheDir + "/masks_v3/zmask").exists());
        for (EffectAndFilterItemView item : activity.effectItems) {
            assertFalse("zmask".equals(item.getLabel()));
        }
        // With the applied mask gone, the selection falls back to index 2, the entry with an empty
        // label.
        assertEquals(2, activity.selectedIndex);
        assertEquals("", label(activity));
    }
}
