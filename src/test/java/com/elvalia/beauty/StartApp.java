/*
 * Walks the app from its launcher intent through the screens it opens, building each one in
 * Robolectric with native graphics so its views draw real pixels. Each pass does one of two
 * things. If the pending intent asks for content, it answers that request on the current screen
 * with the photo file. Otherwise it builds the named activity, waits for its work to settle, and
 * saves a PNG of its window. After each pass, the intent the current screen started becomes the
 * next one to handle. If the screen started nothing, its photo select button is clicked to bring
 * up the picker.
 */
package com.elvalia.beauty;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app (README): the application from the manifest, its launcher, then each screen that
 * opens; the select-image screen's button is pressed and the picker answers with the photo named by
 * -Dphoto=. Each screen is drawn to target/screens/NN-Name.png. Run only by name (-Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        File photo = new File(System.getProperty("photo", ""));
        // Checked before anything starts, so a wrong path fails with the usage hint instead of
        // later, when the picker is answered.
        if (!photo.isFile()) throw new IllegalArgumentException("no photo: give -Dphoto=/path/to/photo.jpg");
        File screens = new File("target/screens");
        // The folder is relative to the working directory, and mkdirs also succeeds quietly when
        // it already exists.
        screens.mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        // This resolves the launcher entry of the manifest. If there is none, it is null and the
        // loop never runs.
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Stays null until the first screen is built, so an intent asking for content can only be
        // answered once some screen exists to receive the result.
        Activity current = null;
        int shot = 0;
        boolean picked = false;
        // The cap of ten counts only built screens, because shot is incremented in the build
        // branch alone; answering the picker does not use up a slot.
        while (next != null && shot < 10) {
            if (Intent.ACTION_GET_CONTENT.equals(next.getAction())) {
                // Delivers the result to the current screen's onActivityResult as if the picker
                // had returned a file URI for the photo.
                shadowOf(current).receiveResult(next, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
                picked = true;
            } else {
                // The intent must name its component class explicitly; setup takes the activity
                // through create, start and resume before its window is drawn.
                current = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                        .setup().get();
                settle();
                shot++;
                // %02d keeps the files in order when sorted by name; for example, the third screen
                // is saved as 03-<simple class name>.png.
                save(current, new File(screens, String.format("%02d-%s.png", shot, current.getClass().getSimpleName())));
                System.out.println("screen " + shot + ": " + current.getClass().getName());
            }
            // Takes the oldest intent the current screen started. After a picker answer, this is
            // whatever the screen's result handling started.
            next = shadowOf(current).getNextStartedActivity();
            View select = current.findViewById(R.id.photoSelectButton);
            // The button is clicked only while no photo has been picked. Once the pick is done, a
            // screen that starts nothing ends the loop instead of reopening the picker.
            if (next == null && !picked && select != null) {
                select.performClick();
                next = shadowOf(current).getNextStartedActivity();
            }
        }
    }

    /** Lets the screen's posted work and background loading finish. */
    private static void settle() throws InterruptedException {
        // Ten rounds of idling and 100 ms sleeps give about a second of real time for background
        // threads to post their results to the main looper.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        // One last idle runs anything those threads posted during the final sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void save(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // The decor view is measured and laid out at exactly the display size before drawing, so
        // every PNG is a full screen whatever layout the window had before.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
