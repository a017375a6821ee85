/*
 * Checks the app's entry paths under Robolectric. The launcher intent leads to Splash, which
 * forwards to SelectBeautyImage and finishes. A picked photo there opens the makeup editor with
 * the file's path. A facecamera link opens the face camera, while a filter link or a cancelled
 * pick starts nothing. Each test builds a fresh activity and reads started intents from its
 * shadow, oldest first.
 */
package com.elvalia.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import com.elvalia.facearlib.FaceCameraActivity;
import com.elvalia.facearlib.Splash;
import com.elvalia.maquiagem.layout.MaqLayoutActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void launcherLeadsToTheSelectImageScreen() {
        // The manifest must name MyCustomApplication as the application class.
        assertTrue(app instanceof MyCustomApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Splash.class.getName(), launch.getComponent().getClassName());
        // No looper is idled here, so Splash's forward must already be recorded by the time setup
        // returns.
        Splash splash = Robolectric.buildActivity(Splash.class, launch).setup().get();
        assertEquals(SelectBeautyImage.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aPickedPhotoOpensTheMakeupEditorWithItsPath() {
        SelectBeautyImage screen = Robolectric.buildActivity(SelectBeautyImage.class).setup().get();
        screen.findViewById(R.id.photoSelectButton).performClick();
        ShadowActivity shadow = shadowOf(screen);
        Intent picker = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        // Answers the picker as if a photo file had been chosen.
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/DCIM/face.jpg")));
        Intent editor = shadow.getNextStartedActivity();
        assertEquals(MaqLayoutActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("/sdcard/DCIM/face.jpg", editor.getStringExtra("selectedImagePath"));
    }

    @Test
    public void aFaceCameraLinkOpensTheFaceCamera() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("com.elvalia.beauty://facecamera"));
        // Checks that the manifest's intent filter routes this link scheme to the select-image
        // screen.
        assertEquals(SelectBeautyImage.class.getName(),
                app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        SelectBeautyImage screen = Robolectric.buildActivity(SelectBeautyImage.class, link).setup().get();
        // The forward happens while the screen is being created, with no click needed.
        assertEquals(FaceCameraActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCancelledPickOrAFilterLinkOpensNothing() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("com.elvalia.beauty://filter/glitch"));
        SelectBeautyImage screen = Robolectric.buildActivity(SelectBeautyImage.class, link).setup().get();
        ShadowActivity shadow = shadowOf(screen);
        // The filter link must not start anything on creation.
        assertNull(shadow.getNextStartedActivity());
        screen.findViewById(R.id.photoSelectButton).performClick();
        // A cancelled result with null data must start nothing and leave the screen open.
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }
}
