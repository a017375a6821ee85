/*
 * Shows and hides an exit screen inside the activity, with an optional native ad. The constructor
 * finds the exit layout and its OK, cancel and save buttons by id, so the activity's content view
 * must already be set. All three buttons share one click handler. OK finishes the activity, cancel
 * hides the screen, and save calls back to the listener's saveImage. The ad is built only when the
 * user has neither purchased nor has the pro app. showExitMenu makes the screen visible and brings
 * it to the front.
 */
package com.elvalia.ads;

import android.app.Activity;
import android.view.View;

import com.elvalia.adlib.R;
import com.elvalia.common_libs.CommonLibrary;

public class NativeExitMainHelper
{
    public interface NativeExitMainListener
    {
        void saveImage();
    }

    private Activity activity;
    private View  exitScreen    = null;
    private NativeExitMainListener nativeExitMainListener;

    public NativeExitMainHelper(Activity _activity, NativeExitMainListener _nativeExitMainListener)
    {
        activity = _activity;

        exitScreen = activity.findViewById(R.id.layout_admob_native_exit);

        View exitAdButtonOk = activity.findViewById(R.id.exit_screen_ok);
        exitAdButtonOk.setOnClickListener(exitAdListener);

        View exitAdButtonCancel = activity.findViewById(R.id.exit_screen_cancel);
        exitAdButtonCancel.setOnClickListener(exitAdListener);

        View exitAdButtonSave = activity.findViewById(R.id.exit_screen_save);
        exitAdButtonSave.setOnClickListener(exitAdListener);

        nativeExitMainListener = _nativeExitMainListener;

        // Users who purchased or have the pro app skip the ad entirely.
        if (!CommonLibrary.purchased && !CommonLibrary.isAppPro(activity))
        {
            AdmobNativeAdvancedHelper admobNativeAdvancedHelper =
            new AdmobNativeAdvancedHelper(activity,
                                          R.string.admob_native_advanced_exit_ad_main,
                                          R.id.exit_nativeAdContainer,
                                          R.layout.admob_native_ad_app_install_front,
                                          R.layout.admob_native_ad_content_front, false,
                                          -1);
        }
    }

    /**
     * Field initializers run before the constructor body, so this handler is already set when the
     * buttons are wired.
     */
    private View.OnClickListener exitAdListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            int id = v.getId();

            if (id == R.id.exit_screen_cancel)
            {
                exitScreen.setVisibility(View.INVISIBLE);
            }
            else if (id == R.id.exit_screen_ok)
            {
                activity.finish();
            }
            else if (id == R.id.exit_screen_save)
            {
                nativeExitMainListener.saveImage();
            }
        }
    };

    public void showExitMenu()
    {
        // The layout is looked up again if the constructor found none.
        if(exitScreen == null)
        {
            exitScreen = activity.findViewById(R.id.layout_admob_native_exit);
        }
        exitScreen.setVisibility(View.VISIBLE);
        // The screen is raised above its siblings so the exit menu draws over other content.
        exitScreen.bringToFront();
    }

    public void hideExitMenu()
    {
        exitScreen.setVisibility(View.INVISIBLE);
    }
}
