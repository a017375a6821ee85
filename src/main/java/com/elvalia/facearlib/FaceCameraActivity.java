/*
 * Runs a camera screen that draws animated face stickers over a live preview, takes photos or
 * records videos, and opens a share page for each result. onCreate builds the effect strip from
 * maskItems, sizes the preview frame and starts a permission chain: camera, then storage, then on
 * one app notifications and consent, then loadMaskFiles, which attaches the tracker fragment.
 * Every mask change, whether from snapping the strip, a CaptureListener swipe or a download, ends
 * in applyMask. applyMask reads the mask's mask.json from the cache, rebuilds the StickerSpec
 * lists and starts a 40 ms frame loop on mainHandler that draws through FaceRenderer. The fields
 * position (mask index), selectedIndex and scrollPosition (strip index, always mask index plus 2)
 * and frameIndex are shared by all of these paths, and cameraState decides what the shutter, back
 * and volume keys do.
 */
package com.elvalia.facearlib;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import config.AppConfig;
import appcommon.EventManager;
import app.mask.EffectAdapter;
import app.mask.MaskFileCache;
import app.mask.MaskOnlineLauncher;
import maskfiles.AppDirs;
import maskfiles.AssetCopier;
import extraction.FaceFoundResult;
import maskfiles.MaskDirectoryHelper;
import maskfiles.TextFiles;
import imaging.ImagePathResolver;
import storage.StoragePermission;
import app.tracker.CaptureListener;
import app.tracker.FaceTrackerFragment;
import app.tracker.RecordCallback;

import at.grabner.circleprogress.CircleProgressView;

import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.elvalia.common_libs.PHEventName;
import com.elvalia.facearlib.ffmpeg.FfmpegExtractor;
import com.elvalia.imagesharelib.ImageShareFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import mask.EffectAndFilterItemView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public class FaceCameraActivity
  extends AppCompatActivity
  implements CaptureListener, View.OnClickListener
{
  /**
   * Set once by the static initializer below; recordPermissions is cameraPermissions plus
   * RECORD_AUDIO, and both begin with the storage permission only when
   * StoragePermission.isRequired() is true.
   */
  public static String[] cameraPermissions;
  public static String[] recordPermissions;
  /**
   * The storage permission name comes from StoragePermission when the class loads, so it is fixed
   * for the life of the process.
   */
  public static final String STORAGE_PERMISSION;
  /**
   * Stickers from the optional "wheel_sticker" array. The frame loop either holds them on
   * frameIndex or animates them, and onFrameCycle switches between the two.
   */
  public List<StickerSpec> wheelStickers;
  /**
   * Copied from the mouth sticker's continuous flag each tick it plays. While true, the mouth
   * animation keeps running without an open-mouth face, and the flag drops back to false when the
   * animation wraps.
   */
  public boolean continuousMouth;
  /**
   * Strip index of the applied mask, set by applyMask to its argument plus 2. The frame loop and
   * the capture code read it to find the current label.
   */
  public int selectedIndex = -1;
  /**
   * -1 animates the wheel stickers, and any other value holds them on that 0-based frame. Mask
   * changes and the record toggle reset it to 0, and onFrameCycle flips it.
   */
  public int frameIndex = 0;
  /**
   * Runs progressRunnable, which polls the recording progress ring once a second.
   */
  public final Handler delayHandler = new Handler();
  public Runnable progressRunnable;
  /**
   * Posts strip notifications from markEffectFound to the queue of the thread that built the
   * activity, instead of notifying the adapter from inside the extractor's result subscriber.
   */
  public final Handler postHandler = new Handler();
  /**
   * Holds the extractor result and mask-directory subscriptions made in onCreate; onDestroy
   * disposes them.
   */
  public final CompositeDisposable disposables = new CompositeDisposable();
  /**
   * Built in onCreate with the preview offsets. The capture paths recreate it if it is null, and
   * loadMaskFiles adds it to the container.
   */
  public FaceTrackerFragment trackerFragment;
  /**
   * The app cache directory as a string. A mask with label L lives in cacheDir + "/masks_v3/" + L.
   */
  public String cacheDir;
  /**
   * Mask index: strip index minus 2. Position 0 is the "none" entry, whose empty label clears all
   * stickers.
   */
  public int position = 0;
  /**
   * Photo flow is PHOTO_IDLE, then PHOTO_CAPTURING, then PHOTO_IDLE again on save or failure.
   * Video flow is VIDEO_IDLE, then VIDEO_CAPTURING, then VIDEO_CAPTURED while the share page
   * shows, then VIDEO_IDLE.
   */
  public CameraState cameraState = CameraState.PHOTO_IDLE;
  /**
   * Unpacks mask folders. The results it publishes mark strip items ready or not through
   * markEffectFound.
   */
  public final FfmpegExtractor extractor = new FfmpegExtractor();
  public List<StickerSpec> faceStickers;
  public List<StickerSpec> mouthStickers;
  public RecyclerView recyclerView;
  /**
   * Strip index last scrolled to. smoothScrollTo compares a new target against it to pick the
   * scroll direction.
   */
  public int scrollPosition = 2;
  public Button captureButton;
  public AppCompatImageView recordingButton;
  public CircleProgressView progressView;
  public MaskOnlineLauncher maskLauncher;
  public EffectAdapter effectAdapter;
  /**
   * Screen width in pixels, set in onCreate; the strip items and the shutter use a fifth of it.
   */
  public int itemSize;
  public FirebaseAnalytics analytics;
  /**
   * Path of the photo or video being produced. An empty string lets startRecording begin, and
   * switchCaptureMode and onBackPressed clear it.
   */
  public String outputPath = "";
  public final ArrayList<EffectAndFilterItemView> effectItems = new ArrayList<>();
  /**
   * MediaStore entry made for a photo on API 29 and up; it is passed to exportMedia with
   * outputPath.
   */
  public Uri pendingUri;
  public Context appContext;
  public LinearLayout promptLayout;
  public TextView promptText;
  public Handler mainHandler;
  /**
   * Margins that centre the preview frame on screen. They are zero or negative, because the frame
   * is sized to cover the whole screen and the overflow is cropped evenly on both sides.
   */
  public int offsetX;
  public int offsetY;
  /**
   * Non-cancelable wait dialog shown while a recording is stopped; showSharePage cancels it.
   */
  public ProgressDialog progressDialog;
  /**
   * Strip entries in order. The first two and last two are padding with empty labels, so the first
   * and last real masks can reach the middle of the strip; entry 2 is "none", also with an empty
   * label. Strip index is mask position plus 2. Every entry starts with detected false, because
   * the two-argument constructor leaves it at its default. Labels name the mask folders under
   * masks_v3.
   */
  public MaskItem[] maskItems = {
        new MaskItem(R.drawable.empty, ""),
        new MaskItem(R.drawable.empty, ""),
        new MaskItem(R.drawable.none, ""),
        new MaskItem(R.drawable.dog, "dog"),
        new MaskItem(R.drawable.polkadog, "polkadog"),
        new MaskItem(R.drawable.swag, "aaswag"),
        new MaskItem(R.drawable.snow_icon, "snow"),
        new MaskItem(R.drawable.dalmatian, "dalmatian"),
        new MaskItem(R.drawable.kiss_face, "kiss_face"),
        new MaskItem(R.drawable.flower_glass, "flower_glass"),
        new MaskItem(R.drawable.cartoon_icon, "cartoon"),
        new MaskItem(R.drawable.cat2, "cat2"),
        new MaskItem(R.drawable.angel, "angel"),
        new MaskItem(R.drawable.elven, "elf"),
        new MaskItem(R.drawable.deer_icon, "deer3"),
        new MaskItem(R.drawable.googles_icon, "googles"),
        new MaskItem(R.drawable.pirate, "pirate"),
        new MaskItem(R.drawable.love_meter, "love_meter"),
        new MaskItem(R.drawable.yellow_glitter, "yellow_glitter"),
        new MaskItem(R.drawable.cupid, "cupid"),
        new MaskItem(R.drawable.floral_mouse, "floral_mouse"),
        new MaskItem(R.drawable.blinking_stars, "blinking_stars"),
        new MaskItem(R.drawable.flower_cat, "flower_cat"),
        new MaskItem(R.drawable.jumping_heart, "jumping_heart"),
        new MaskItem(R.drawable.rain, "rain"),
        new MaskItem(R.drawable.rose, "rose"),
        new MaskItem(R.drawable.baloon_heart, "baloon_heart"),
        new MaskItem(R.drawable.butterfly, "butterfly"),
        new MaskItem(R.drawable.kitty, "aakitty", false),
        new MaskItem(R.drawable.rabbit, "rabbit"),
        new MaskItem(R.drawable.red_ribbon, "red_ribbon"),
        new MaskItem(R.drawable.flower, "flower"),
        new MaskItem(R.drawable.glitter_mouse, "glitter_mouse"),
        new MaskItem(R.drawable.flamengo, "flamengo"),
        new MaskItem(R.drawable.tree_icon, "tree"),
        new MaskItem(R.drawable.rainbow_bunny, "rainbow_bunny"),
        new MaskItem(R.drawable.carnival, "carnival_makeup"),
        new MaskItem(R.drawable.fish, "aafish", false),
        new MaskItem(R.drawable.deer, "deer"),
        new MaskItem(R.drawable.christmas_deer, "aadeer2"),
        new MaskItem(R.drawable.eye_heart, "aheart_anim"),
        new MaskItem(R.drawable.glitter_cat, "glitter_cat"),
        new MaskItem(R.drawable.nerd, "nerd_glasses"),
        new MaskItem(R.drawable.start_2021, "2021_start"),
        new MaskItem(R.drawable.deer_horn, "deer_horn"),
        new MaskItem(R.drawable.blowing_heart, "blowing_heart"),
        new MaskItem(R.drawable.cat, "cat"),
        new MaskItem(R.drawable.catgirl, "catgirl"),
        new MaskItem(R.drawable.love_wheel, "alove_wheel"),
        new MaskItem(R.drawable.heart_glass, "heartglass"),
        new MaskItem(R.drawable.hearttiara, "heart_tiara"),
        new MaskItem(R.drawable.battery, "abattery_face"),
        new MaskItem(R.drawable.flower_deer, "flower_deer"),
        new MaskItem(R.drawable.fox, "fox"),
        new MaskItem(R.drawable.panda, "panda"),
        new MaskItem(R.drawable.leopard, "leopard_glasses"),
        new MaskItem(R.drawable.doctor_icon, "doctor"),
        new MaskItem(R.drawable.mice, "mice"),
        new MaskItem(R.drawable.burger, "stun_hamburger"),
        new MaskItem(R.drawable.angel_calc, "aangel_calc"),
        new MaskItem(R.drawable.devil_calc, "adevil_calc"),
        new MaskItem(R.drawable.rainbow_ribbon, "rainbow_ribbon"),
        new MaskItem(R.drawable.empty, ""),
        new MaskItem(R.drawable.empty, "") };
  
  /**
   * Called by requestConsent once the consent information has updated; it shows the UMP form only
   * if one is required, and form errors are ignored.
   */
  private void loadConsentForm() {
    UserMessagingPlatform.loadAndShowConsentFormIfRequired(this, formError -> {});
  }
  
  /**
   * Chooses the permission sets once, depending on whether storage access must be asked for on
   * this device.
   */
  static
  {
    STORAGE_PERMISSION = StoragePermission.getPermission();
    if (StoragePermission.isRequired())
    {
      cameraPermissions = new String[] { STORAGE_PERMISSION, "android.permission.CAMERA" };
      recordPermissions = new String[] { STORAGE_PERMISSION, "android.permission.CAMERA", "android.permission.RECORD_AUDIO" };
    }
    else
    {
      cameraPermissions = new String[] { "android.permission.CAMERA" };
      recordPermissions = new String[] { "android.permission.CAMERA", "android.permission.RECORD_AUDIO" };
    }
  }
  
  /**
   * Snap listener target. The strip snaps to its start edge, and items are a fifth of the screen
   * wide, so the item in the middle of the five visible ones is the snapped index plus 2, which is
   * the strip index of mask position equal to the snapped index. For example, a snap at 3 centres
   * strip item 5 and applies mask 3, which is "aaswag". scrollPosition is updated without
   * scrolling because the strip is already there. A failure in applyMask is printed and the old
   * stickers stay released.
   */
  private void selectPosition(int position)
  {
    scrollPosition = (position + 2);
    this.position = position;
    try
    {
      frameIndex = 0;
      applyMask(position);
    }
    catch (Exception e1)
    {
      e1.printStackTrace();
    }
  }
  
  /**
   * Applies "none" first so nothing is drawn, starts a cache download of the masks_v3 set whose
   * callbacks do nothing, then adds the tracker fragment to the container.
   */
  public final void loadMaskFiles()
  {
    try
    {
      applyMask(0);
    }
    catch (Exception e1)
    {
      e1.printStackTrace();
    }
    MaskFileCache.DownloadCallback downloadCallback = new MaskFileCache.DownloadCallback()
    {
      @Override
      public void onSuccess(String path) {}
      
      @Override
      public void onFailure() {}
    };
    
    MaskFileCache.downloadToCache(appContext, AppDirs.maskSource, "/masks_v3/", downloadCallback);
    // The isAdded guard means that a second call, for example after a later permission result,
    // does not replace the fragment or report a second camera opening.
    if ((trackerFragment != null) && (!trackerFragment.isAdded()))
    {
      EventManager.INSTANCE.onCameraOpened();
      
      getSupportFragmentManager().beginTransaction().replace(R.id.container, trackerFragment).commit();
    }
  }
  
  /**
   * Creates the launcher for the online mask screen, wired to the shared effectAdapter. onCreate
   * calls it, and the mask button calls it again only if it is still null.
   */
  public final void initMaskLauncher()
  {
    maskLauncher = new MaskOnlineLauncher(this, new MaskOnlineLauncher.OnEffectSelectedListener()
    {
      @Override
      public void onEffectSelected(EffectAndFilterItemView effectItem)
      {
        String maskName = effectItem.getLabel();
        FaceCameraActivity.this.logCameraEvent(FaceCameraActivity.CameraMode.MASK_DELETED, maskName);
        // One item leaves the strip, so scrollPosition is lowered by one to stay in step with the
        // shifted items.
        FaceCameraActivity.this.scrollPosition = (FaceCameraActivity.this.scrollPosition - 1);
        EffectAndFilterItemView delItem = new EffectAndFilterItemView(FaceCameraActivity.this.appContext, FaceCameraActivity.this.itemSize);
        delItem.setLabel(maskName);
        delItem.path = effectItem.path;
        FaceCameraActivity.this.effectItems.remove(delItem);
        FaceCameraActivity.this.position = 0;
        FaceCameraActivity.this.refreshSelection();
        try
        {
          FaceCameraActivity.this.applyMask(0);
        }
        catch (Exception e1)
        {
          e1.printStackTrace();
        }
      }
      
      @Override
      public void onEffectDownloaded(EffectAndFilterItemView effectItem)
      {
        String maskName = effectItem.getLabel();
        FaceCameraActivity.this.logCameraEvent(FaceCameraActivity.CameraMode.MASK_DOWNLOADED, maskName);
        List<String> items = new ArrayList<>();
        if (FaceCameraActivity.this.effectItems != null) {
          for (EffectAndFilterItemView e : FaceCameraActivity.this.effectItems) {
            items.add(e.getLabel());
          }
        }
        Fragment f = FaceCameraActivity.this.getSupportFragmentManager().findFragmentByTag("MaskOnlineFragment");
        // indexOf gives the strip index, and selectEffect subtracts 2 to get the mask position.
        if ((items.contains(maskName)) && (f != null) && (f.isVisible()))
        {
          MaskOnlineLauncher.popFragment(FaceCameraActivity.this);
          FaceCameraActivity.this.selectEffect(items.indexOf(maskName));
        }
        else if ((!items.contains(maskName)) && (f != null) && (!f.isVisible()))
        {
          FaceCameraActivity.this.scrollPosition = (FaceCameraActivity.this.scrollPosition - 1);
          // Strip index 8 is mask position 6. Scrolling item 6 to the start edge puts item 8 in
          // the middle of the five, and selectPosition(6) applies the new mask.
          FaceCameraActivity.this.effectItems.add(8, effectItem);
          FaceCameraActivity.this.effectAdapter.notifyItemInserted(8);
          FaceCameraActivity.this.extractor.extractFiles(effectItem.path, maskName);
          // A jump: a smooth seek started before the insertion is laid out aims at a stale view.
          ((LinearLayoutManager) FaceCameraActivity.this.recyclerView.getLayoutManager()).scrollToPositionWithOffset(6, 0);
          FaceCameraActivity.this.selectPosition(6);
        }
        else if ((!items.contains(maskName)) && (f != null) && (f.isVisible()))
        {
          // The same insertion as the branch above, without the scrollPosition adjustment. Here
          // the files are extracted after the mask is applied rather than before.
          FaceCameraActivity.this.effectItems.add(8, effectItem);
          FaceCameraActivity.this.effectAdapter.notifyItemInserted(8);
          ((LinearLayoutManager) FaceCameraActivity.this.recyclerView.getLayoutManager()).scrollToPositionWithOffset(6, 0);
          FaceCameraActivity.this.selectPosition(6);
          FaceCameraActivity.this.extractor.extractFiles(effectItem.path, maskName);
        }
      }
    }, effectAdapter, itemSize);
  }
  
  /**
   * Takes a strip index, and does nothing for indexes below 2. LinearSmoothScroller stops once the
   * target row is visible, so the scroll aims two items past the target in the direction of
   * travel, which leaves the target in the middle. For example, going from 5 to 9 scrolls to 11;
   * 11 ends at the right edge and 9 in the middle.
   */
  public final void smoothScrollTo(int position)
  {
    if (position >= 2)
    {
      if (recyclerView.getLayoutManager() == null) {
        return;
      }
      if (position > scrollPosition) {
        recyclerView.getLayoutManager().smoothScrollToPosition(recyclerView, null, position + 2);
      } else {
        recyclerView.getLayoutManager().smoothScrollToPosition(recyclerView, null, position - 2);
      }
      scrollPosition = position;
    }
  }
  
  /**
   * Sets ready on the first strip item whose label matches, then stops; an unknown label changes
   * nothing. The redraw is posted rather than run inline.
   */
  public final void markEffectFound(final String effect, boolean found)
  {
    if (effectItems == null) {
      return;
    }
    int size = effectItems.size();
    for (int i = 0; i < size; i++)
    {
      EffectAndFilterItemView item = effectItems.get(i);
      if ((item.getLabel() == null) || (!item.getLabel().equals(effect))) {
        continue;
      }
      item.ready = found;
      final int index = i;
      postHandler.post(new Runnable()
      {
        public void run()
        {
          effectAdapter.notifyItemChanged(index);
        }
      });
      return;
    }
  }
  
  /**
   * Returns false without capturing while the back stack is not empty or a camera-set permission
   * is missing.
   * True means the export was started, not that it succeeded.
   */
  public final boolean takePicture()
  {
    if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
      return false;
    }
    if (!hasPermissions(appContext, cameraPermissions)) {
      return false;
    }

    // The state changes before the export starts, so a second shutter press or volume key during
    // the export is not handled as a new photo.
    cameraState = CameraState.PHOTO_CAPTURING;

    logCameraEvent(CameraMode.PIC, effectItems.get(selectedIndex).getLabel());

    // Below API 29 the photo goes to a file path from AppDirs. From API 29 on, a MediaStore row is
    // inserted under Pictures with the current time in milliseconds as its display name, and the
    // row's URI is resolved to a file path.
    if (Build.VERSION.SDK_INT < 29)
    {
      outputPath = AppDirs.INSTANCE.imagePath(appContext);
    }
    else
    {
      ContentValues cv = new ContentValues();
      cv.put("_display_name", Long.valueOf(System.currentTimeMillis()));
      cv.put("mime_type", "image/jpeg");
      cv.put("relative_path", Environment.DIRECTORY_PICTURES);

      pendingUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);
      outputPath = new ImagePathResolver(this).getPath(pendingUri);
    }

    if (trackerFragment == null) {
      trackerFragment = FaceTrackerFragment.newInstance(getString(R.string.key), offsetX, offsetY);
    }
    // Both callbacks return the state to PHOTO_IDLE. On success the share page opens first; on
    // failure an information dialog appears whose OK button only closes it.
    trackerFragment.exportMedia(outputPath, pendingUri, new RecordCallback()
    {
      @Override
      public void onSaved()
      {
        try {
          Thread.sleep(500L);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }

        // Reports the saved photo to EventManager under a fixed package identifier and the
        // photo-saved event name.
        EventManager.INSTANCE.onMediaSaved(FaceCameraActivity.this, "com.elvalia.colorizer.lite", PHEventName.CAMERA_PHOTO_SAVED);

        showSharePage(outputPath);

        cameraState = FaceCameraActivity.CameraState.PHOTO_IDLE;
      }

      @Override
      public void onFailed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(FaceCameraActivity.this);
        builder.setMessage(R.string.fail_take_picture);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setTitle(android.R.string.dialog_alert_title);
        builder.setCancelable(true);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
          }
        });
        builder.show();
        cameraState = FaceCameraActivity.CameraState.PHOTO_IDLE;
      }
    });
    // Analytics are best effort: any exception here is swallowed, so they never change the result.
    // For mask position 3, item_id is "aaswag" and item_name is "5", the strip index.
    try
    {
      if (analytics == null) {
        analytics = FirebaseAnalytics.getInstance(this);
      }
      if (position >= 0)
      {
        Bundle bundle = new Bundle();
        bundle.putString("item_id", effectItems.get(position + 2).getLabel());
        bundle.putString("item_name", "" + (position + 2));
        bundle.putString("item_category", "capture");
        bundle.putString("content_type", "capture_2");
        analytics.logEvent("select_content", bundle);
      }
    }
    catch (Exception localException) {}
    return true;
  }
  
  /**
   * A null class is ignored, so a launcher class that failed to load leaves the share page open.
   */
  public void openActivity(Class<?> intentClass)
  {
    if (intentClass == null) {
      return;
    }
    Intent intent = new Intent(getApplicationContext(), intentClass);
    // An existing instance of the target is reused and the activities above it are closed.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
  }
  
  /**
   * Marks the video as captured and opens the share page after one second on mainHandler.
   * applyMask, onPause and onDestroy all clear every mainHandler callback, so a mask change or a
   * pause within that second also drops the pending share.
   */
  public void onVideoRecorded(final String outputPath)
  {
    try
    {
      cameraState = CameraState.VIDEO_CAPTURED;
      mainHandler.postDelayed(new Runnable()
      {
        public void run()
        {
          showSharePage(outputPath);
        }
      }, 1000L);
    }
    catch (Exception e1)
    {
      // If posting fails, the state returns to VIDEO_IDLE and the wait dialog is cancelled, so the
      // screen does not stay blocked.
      e1.printStackTrace();
      cameraState = CameraState.VIDEO_IDLE;
      if (progressDialog != null) {
        progressDialog.cancel();
      }
    }
  }
  
  /**
   * First link of the startup chain. Request code 1 is used both for a direct request and for the
   * request sent from the rationale dialog. An already granted camera goes straight on to the
   * storage check.
   */
  public final void checkCameraPermission()
  {
    // Any result other than PackageManager.PERMISSION_GRANTED counts as not granted.
    if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED)
    {
      if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.CAMERA")) {
        showPermissionRationale(getString(appcommon.R.string.prompt_permission_camera_storage), "android.permission.CAMERA", 1);
      } else {
        requestPermission("android.permission.CAMERA", 1);
      }
    }
    else {
      checkStoragePermission();
    }
  }
  
  /**
   * Run by the record/photo toggle in both directions. Switching modes needs the microphone, and
   * the grant result (code 0) performs the switch that was asked for.
   */
  public final void checkAudioPermission()
  {
    if (ContextCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
      requestPermission("android.permission.RECORD_AUDIO", 0);
    } else {
      switchCaptureMode();
    }
  }
  
  /**
   * Requests one permission. onRequestPermissionsResult tells the step of the chain by
   * requestCode: 0 is audio, 1 camera, 2 storage, 3 notifications.
   */
  public final void requestPermission(String permission, int requestCode)
  {
    ActivityCompat.requestPermissions(this, new String[] { permission }, requestCode);
  }
  
  /**
   * Second link of the chain. Where storage access is not needed, startup goes on at once;
   * otherwise it waits for the code 2 result.
   */
  public final void checkStoragePermission()
  {
    if (StoragePermission.isRequired())
    {
      if (ContextCompat.checkSelfPermission(this, STORAGE_PERMISSION) != PackageManager.PERMISSION_GRANTED) {
        requestPermission(STORAGE_PERMISSION, 2);
      } else {
        proceedWithStartup();
      }
    }
    else
    {
      proceedWithStartup();
    }
  }
  
  /**
   * Only the one app whose package name matches gets the notification and consent steps; any other
   * package goes straight to loadMaskFiles. Below API 33, notifications need no runtime grant, so
   * consent and masks follow at once. Otherwise a code 3 request is made, and its result, granted
   * or not, continues the chain.
   */
  public final void proceedWithStartup()
  {
    if (!Objects.equals(getApplication().getPackageName(), "com.elvalia.face_camera"))
    {
      loadMaskFiles();
      return;
    }
    if (Build.VERSION.SDK_INT < 33)
    {
      requestConsent();
      loadMaskFiles();
      return;
    }
    if (ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
      requestPermission("android.permission.POST_NOTIFICATIONS", 3);
    } else {
      requestConsent();
      loadMaskFiles();
    }
  }
  
  /**
   * Maps each mode to one analytics event carrying the mask label. The four capture and save modes
   * also record whether the front or the back camera is active. It relies on analytics having been
   * set in onCreate.
   */
  public final void logCameraEvent(CameraMode cameraMode, String effect)
  {
    Bundle bundle = new Bundle();
    bundle.putString("label", effect);
    if (cameraMode == CameraMode.PIC)
    {
      bundle.putString("camera", CameraConfig.isFrontCamera ? "front" : "back");
      analytics.logEvent("takepic_fcamera", bundle);
    }
    else if (cameraMode == CameraMode.VIDEO)
    {
      bundle.putString("camera", CameraConfig.isFrontCamera ? "front" : "back");
      analytics.logEvent("takevideo_fcamera", bundle);
    }
    else if (cameraMode == CameraMode.PIC_SAVED)
    {
      bundle.putString("camera", CameraConfig.isFrontCamera ? "front" : "back");
      analytics.logEvent("savepic_fcamera", bundle);
    }
    else if (cameraMode == CameraMode.VIDEO_SAVED)
    {
      bundle.putString("camera", CameraConfig.isFrontCamera ? "front" : "back");
      analytics.logEvent("savevideo_fcamera", bundle);
    }
    else if (cameraMode == CameraMode.MASK_DOWNLOADED)
    {
      analytics.logEvent("mask_downloaded_fcamera", bundle);
    }
    else if (cameraMode == CameraMode.MASK_DELETED)
    {
      analytics.logEvent("mask_deleted_fcamera", bundle);
    }
  }
  
  /**
   * Takes a strip index, where -1 (from indexOf not finding the label) is ignored, and turns it
   * into a mask position. For example, index 8 becomes position 6, the strip scrolls there and the
   * mask is applied.
   */
  public final void selectEffect(int index)
  {
    if (index == -1) {
      return;
    }
    position = (index - 2);
    refreshSelection();
    try
    {
      applyMask(position);
    }
    catch (Exception e1)
    {
      e1.printStackTrace();
    }
  }
  
  /**
   * The OK button only repeats the permission request. A dialog dismissed another way leaves the
   * chain waiting until the next call.
   */
  public final void showPermissionRationale(String rationale, final String permission, final int requestCode)
  {
    new AlertDialog.Builder(this).setMessage(rationale).setPositiveButton(appContext.getResources().getString(appcommon.R.string.ok), new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface dialog, int which)
      {
        requestPermission(permission, requestCode);
      }
    }).create().show();
  }
  
  /**
   * No prompt appears while the back stack is not empty or camera permissions are missing. The
   * prompt hides after 2.5 s; applyMask cancels that timer and hides the prompt at once when the
   * mask changes.
   */
  public final void showPrompt(String text)
  {
    if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
      return;
    }
    if (!hasPermissions(appContext, cameraPermissions)) {
      return;
    }
    // The view is looked up again only if onCreate did not find it. A null view skips the text,
    // but promptLayout is still shown.
    if (promptText == null) {
      promptText = findViewById(R.id.prompt_text_view);
    }
    if (promptText != null) {
      promptText.setText(text);
    }
    promptLayout.setVisibility(View.VISIBLE);
    promptLayout.bringToFront();
    // applyMask calls this after it has cleared mainHandler, so the hide timer posted here
    // survives the mask change that showed it.
    mainHandler.postDelayed(new Runnable()
    {
      public void run()
      {
        promptLayout.setVisibility(View.INVISIBLE);
      }
    }, 2500L);
  }
  
  /**
   * Cancels the wait dialog, logs a save event chosen by the last three characters of the path
   * ("mp4" for video, "jpg" for a photo, nothing otherwise), and asks the media scanner to index
   * the file. The share fragment then goes on the back stack. While it is there, takePicture and
   * showPrompt do nothing, and back goes through exitScreen.
   */
  public final void showSharePage(String outputPath)
  {
    if (progressDialog != null) {
      progressDialog.cancel();
    }
    if (getExtension(outputPath).equals("mp4")) {
      logCameraEvent(CameraMode.VIDEO_SAVED, effectItems.get(selectedIndex).getLabel());
    } else if (getExtension(outputPath).equals("jpg")) {
      logCameraEvent(CameraMode.PIC_SAVED, effectItems.get(selectedIndex).getLabel());
    }
    new MediaScanner(appContext, new File(outputPath), null);
    
    ImageShareFragment imageShareFragment = ImageShareFragment.Companion.newInstance(outputPath);
    imageShareFragment.setOnBackListener(() -> {
      onBackPressed();
      return null;
    });
    // Home leaves by resolving the launcher class named in AppConfig. When that is a given splash
    // class, it simply goes back. Otherwise the class is loaded by name and started with
    // CLEAR_TOP. Any exception along the way falls back to onBackPressed.
    imageShareFragment.setOnHomeListener(() -> {
      try
      {
        Class<?> clazz;
        String classPath = new Intent(FaceCameraActivity.this, AppConfig.getInstance().getLauncherClass()).getComponent().getClassName();
        if (classPath.equals("com.elvalia.face_camera.SplashActivity")) {
          onBackPressed();
        } else {
          try
          {
            clazz = Class.forName(classPath);
          }
          catch (ClassNotFoundException e1)
          {
            e1.printStackTrace();
            clazz = null;
          }
          openActivity(clazz);
        }
      }
      catch (Exception e1)
      {
        onBackPressed();
      }
      return null;
    });
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    transaction.addToBackStack("ImageShareFragment");
    transaction.add(R.id.save_fragment_container, imageShareFragment, "ImageShareFragment");
    transaction.commit();
  }
  
  /**
   * A non-empty outputPath means a recording already has its path, so a repeat tap is ignored. The
   * ring animates from 0 to 101 over 30 s and the poll starts after 10 ms and then runs each
   * second. The value reaches 100 only after about 29.7 s, so the poll at about 30.01 s is the
   * first to see it and it stops the recording.
   */
  public final void startRecording()
  {
    if (!outputPath.equals("")) {
      return;
    }
    delayHandler.postDelayed(progressRunnable, 10L);
    progressView.setValueAnimated(0.0F, 101.0F, 30000L);
    
    outputPath = AppDirs.INSTANCE.videoPath(appContext);
    if (trackerFragment == null) {
      trackerFragment = FaceTrackerFragment.newInstance(getString(R.string.key), offsetX, offsetY);
    }
    logCameraEvent(CameraMode.VIDEO, effectItems.get(selectedIndex).getLabel());
    
    // The state is set before startRecording, so the poll and the shutter already see a capture in
    // progress.
    cameraState = CameraState.VIDEO_CAPTURING;
    trackerFragment.startRecording(outputPath);
    try
    {
      if (analytics == null) {
        analytics = FirebaseAnalytics.getInstance(this);
      }
      if (position >= 0)
      {
        Bundle bundle = new Bundle();
        bundle.putString("item_id", effectItems.get(position + 2).getLabel());
        bundle.putString("item_name", "" + (position + 2));
        bundle.putString("item_category", "record");
        bundle.putString("content_type", "record_2");
        analytics.logEvent("select_content", bundle);
      }
    }
    catch (Exception localException) {}
  }
  
  /**
   * Stops the current recording: it flips the wheel mode through onFrameCycle, calls
   * stopRecording(true) and blocks the screen with a wait dialog until showSharePage or the
   * failure path cancels it. The dialog has to exist already, since onCreate creates it.
   */
  public final void startRecordingWithProgress()
  {
    if (trackerFragment == null) {
      trackerFragment = FaceTrackerFragment.newInstance(getString(R.string.key), offsetX, offsetY);
    }
    onFrameCycle();
    trackerFragment.stopRecording(true);
    progressDialog.setMessage(getString(appcommon.R.string.pleaseWait));
    progressDialog.setCancelable(false);
    progressDialog.show();
  }
  
  /**
   * Skips this class's onBackPressed override and runs the platform behaviour, which pops the top
   * back-stack entry or finishes the activity.
   */
  public void superOnBackPressed()
  {
    super.onBackPressed();
  }
  
  /**
   * Takes a mask position. It releases the old stickers, parses the mask's mask.json into
   * StickerSpec lists, loads the tone curve into the tracker and starts the frame loop. Any parse
   * or resource failure is thrown to the caller, and each caller only prints it. In that case the
   * old stickers are already released and no new loop runs.
   */
  public final void applyMask(final int index)
    throws Exception
  {
    selectedIndex = (index + 2);
    
    // A mask change during a recording is logged as another video event with the new label.
    if (cameraState == CameraState.VIDEO_CAPTURING) {
      logCameraEvent(CameraMode.VIDEO, effectItems.get(selectedIndex).getLabel());
    }
    continuousMouth = false;
    // Clearing every mainHandler callback stops the previous frame loop, the prompt hide timer and
    // any pending video share before the new mask starts.
    promptLayout.setVisibility(View.INVISIBLE);
    mainHandler.removeCallbacksAndMessages(null);
    // Frees the native image handles of the old stickers. The lists are replaced further down, and
    // onPause sets them to null, so no handle is freed twice.
    if (faceStickers != null)
    {
      Iterator<StickerSpec> localIterator = faceStickers.iterator();
      while (localIterator.hasNext())
      {
        StickerSpec s = localIterator.next();
        s.release();
      }
    }
    if (wheelStickers != null)
    {
      Iterator<StickerSpec> localIterator = wheelStickers.iterator();
      while (localIterator.hasNext())
      {
        StickerSpec s = localIterator.next();
        s.release();
      }
    }
    if (mouthStickers != null)
    {
      Iterator<StickerSpec> localIterator = mouthStickers.iterator();
      while (localIterator.hasNext())
      {
        StickerSpec s = localIterator.next();
        s.release();
      }
    }
    // Padding entries and "none" have empty labels. They take the else branch below, which loads
    // the default curve, resets the eye zoom and clears every drawing.
    if (!effectItems.get(selectedIndex).getLabel().equals(""))
    {
      extractor.extractFiles(cacheDir + "/masks_v3/" + effectItems.get(selectedIndex).getLabel(), effectItems.get(selectedIndex).getLabel());
      
      String jsonPath = cacheDir + "/masks_v3/" + effectItems.get(selectedIndex).getLabel() + "/mask.json";
      // A missing or malformed mask.json makes the JSONObject constructor throw, which ends
      // applyMask.
      String json = TextFiles.INSTANCE.read(jsonPath);

      JSONObject mask = new JSONObject(json);
      faceStickers = new ArrayList<>();
      mouthStickers = new ArrayList<>();
      wheelStickers = new ArrayList<>();
      // Masks whose version is below 3 are replaced by the copy bundled in the app assets and read
      // again; the version of the replacement is not checked.
      if (mask.getInt("version") < 3) {
        new File(jsonPath).delete();
        
        AssetCopier.INSTANCE.copy(cacheDir, "/masks_v3/" + effectItems.get(selectedIndex).getLabel() + "/mask.json", getAssets());
        
        json = TextFiles.INSTANCE.read(jsonPath);
        mask = new JSONObject(json);
      }
      // "face_sticker" is required. Sticker scales are given for a 1280-pixel-wide preview: a
      // scale of "1.5" becomes 3.0 when the preview is 640 wide, and stays 1.5 at 1280.
      JSONArray stickers = mask.getJSONArray("face_sticker");
      for (int i = 0; i < stickers.length(); i++)
      {
        JSONObject obj = stickers.getJSONObject(i);
        StickerSpec sticker = new StickerSpec(obj.getInt("frame_max"), obj.getString("frame_name"));
        sticker.frameMax = obj.getInt("frame_max");
        sticker.frameName = obj.getString("frame_name");
        sticker.pointIndex = obj.getInt("point_index");
        sticker.scale = (Float.parseFloat(obj.getString("scale")) * (1280.0F / CameraConfig.previewWidth));
        sticker.rotationNeeded = obj.getBoolean("is_rotation_needed");
        faceStickers.add(sticker);
      }
      // "wheel_sticker" is optional. A missing key, or a bad entry, throws a JSONException that is
      // caught here; the list keeps whatever was added before that, and the tap prompt appears
      // only if the array has entries.
      try
      {
        stickers = mask.getJSONArray("wheel_sticker");
        for (int i = 0; i < stickers.length(); i++)
        {
          JSONObject obj = stickers.getJSONObject(i);
          StickerSpec sticker = new StickerSpec(obj.getInt("frame_max"), obj.getString("frame_name"));
          sticker.frameMax = obj.getInt("frame_max");
          sticker.frameName = obj.getString("frame_name");
          sticker.pointIndex = obj.getInt("point_index");
          sticker.scale = (Float.parseFloat(obj.getString("scale")) * (1280.0F / CameraConfig.previewWidth));
          sticker.rotationNeeded = obj.getBoolean("is_rotation_needed");
          wheelStickers.add(sticker);
        }
        if (stickers.length() > 0) {
          showPrompt("TAP TO START&STOP");
        }
      } catch (JSONException localJSONException) {}
      // "scene_sticker" is required but may be empty. isNull(0) is true for an empty array, and
      // only element 0 is used. Its anchor is given in 1280 by 720 space, so point_x 640 becomes
      // 960 on a 1920-wide preview. Its scale is not adjusted, and it joins faceStickers, so the
      // face loop draws it.
      stickers = mask.getJSONArray("scene_sticker");
      if (!stickers.isNull(0))
      {
        JSONObject obj = stickers.getJSONObject(0);
        StickerSpec sticker = new StickerSpec(obj.getInt("frame_max"), obj.getString("frame_name"));
        sticker.frameMax = obj.getInt("frame_max");
        sticker.frameName = obj.getString("frame_name");
        sticker.pointIndex = obj.getInt("point_index");
        sticker.pointX = (int)(obj.getInt("point_x") * (CameraConfig.previewWidth / 1280.0F));
        sticker.pointY = (int)(obj.getInt("point_y") * (CameraConfig.previewHeight / 720.0F));
        sticker.scale = Float.parseFloat(obj.getString("scale"));
        sticker.rotationNeeded = false;
        sticker.loop = obj.getBoolean("is_loop");
        faceStickers.add(sticker);
      }
      // "mouth_sticker" is also required and only its first entry counts. Its anchor point is
      // taken as is, while its scale is adjusted like the face stickers. Loading one also shows
      // the open-mouth prompt.
      stickers = mask.getJSONArray("mouth_sticker");
      if (!stickers.isNull(0))
      {
        JSONObject obj = stickers.getJSONObject(0);
        StickerSpec sticker = new StickerSpec(obj.getInt("frame_max"), obj.getString("frame_name"));
        sticker.frameMax = obj.getInt("frame_max");
        sticker.frameName = obj.getString("frame_name");
        sticker.pointIndex = obj.getInt("point_index");
        sticker.pointX = obj.getInt("point_x");
        sticker.pointY = obj.getInt("point_y");
        sticker.scale = (Float.parseFloat(obj.getString("scale")) * (1280.0F / CameraConfig.previewWidth));
        sticker.rotationNeeded = obj.getBoolean("is_rotation_needed");
        sticker.continuous = obj.getBoolean("is_continous");
        mouthStickers.add(sticker);
        showPrompt(getString(appcommon.R.string.open_mouth));
      }
      // These keys are all required, and a missing one throws. eye_bulge is stored as a string and
      // parsed as a float.
      final float eyeBulge = Float.parseFloat(mask.getString("eye_bulge"));
      
      final boolean isMouthOpen = mask.getBoolean("is_mouth_open");
      
      final boolean multiMask = !mask.getBoolean("is_single_mask");
      
      final boolean cleanAnim = mask.getBoolean("is_clean_anim_needed");
      final int cleanAnimIndex = mask.getInt("clean_anim_index");

      // The tone curve is looked up as a raw resource by name. An unknown name gives id 0, and
      // openRawResource then throws Resources.NotFoundException.
      String toneCurve = mask.getString("tone_curve");
      if (trackerFragment != null) {
        trackerFragment.loadMask(getResources().openRawResource(getResources().getIdentifier(toneCurve, "raw", getPackageName())));
      }
      // Renders one animation frame of every sticker and reschedules itself
      Runnable frameTask = new Runnable()
      {
        public void run()
        {
          if (trackerFragment != null) {
            trackerFragment.setZoom(eyeBulge);
          }
          int i = 0;
          String path;
          for (i = 0; i < faceStickers.size(); i++)
          {
            FaceCameraActivity.StickerSpec sticker = faceStickers.get(i);
            // Frames are 1-based PNG files: a sticker named "ear" on frame 3 of mask "dog" reads
            // cacheDir/masks_v3/dog/ear3.png.
            String fileName = cacheDir + "/masks_v3/" + effectItems.get(selectedIndex).getLabel() + File.separator + sticker.frameName + sticker.frame + ".png";
            // When multiMask is set ("is_single_mask" false), each frame is decoded into its own
            // native handle only once, with loaded[] caching the result, and is drawn at a
            // landmark index or, when pointIndex is -1, at a fixed point. Single masks instead
            // show the whole frame file as the overlay.
            if (multiMask)
            {
              if (!sticker.loaded[(sticker.frame - 1)]) {
                sticker.loaded[(sticker.frame - 1)] = FaceARLibJNI.loadImage(fileName, sticker.handles[(sticker.frame - 1)], sticker.sizes);
              }
              // A non-looping sticker stops drawing after its first full cycle, but its frame
              // counter keeps advancing.
              if ((sticker.loop) || (!sticker.finished)) {
                if (sticker.pointIndex != -1) {
                  FaceRenderer.drawAtLandmark(i, fileName, sticker.handles[(sticker.frame - 1)], sticker.sizes, sticker.pointIndex, sticker.rotationNeeded, sticker.scale);
                } else {
                  FaceRenderer.drawAtPoint(i, fileName, sticker.handles[(sticker.frame - 1)], sticker.sizes, sticker.pointX, sticker.pointY, sticker.rotationNeeded, sticker.scale);
                }
              }
            }
            else
            {
              FaceRenderer.setOverlay(fileName);
            }
            if (sticker.frame < sticker.frameMax) {
              sticker.frame += 1;
            } else {
              sticker.frame = 1;
              sticker.finished = true;
            }
          }
          // The mouth plays on a mouth-open mask while a face is tracked, or while a continuous
          // mouth animation is still running even without a face.
          if (((isMouthOpen) && (mouthStickers != null) && (mouthStickers.size() > 0) && (trackerFragment != null) && (trackerFragment.hasFace())) || ((continuousMouth) && (mouthStickers != null)))
          {
            FaceCameraActivity.StickerSpec sticker = mouthStickers.get(0);
            continuousMouth = sticker.continuous;
            String fileName = cacheDir + "/masks_v3/" + effectItems.get(selectedIndex).getLabel() + File.separator + sticker.frameName + sticker.frame + ".png";
            // A frameName containing ".." has its first two characters dropped and is resolved
            // against the masks_v3 root instead of the mask's own folder.
            if (sticker.frameName.contains(".."))
            {
              fileName = cacheDir + "/masks_v3/" + sticker.frameName.substring(2) + sticker.frame + ".png";
            }
            if (!sticker.loaded[(sticker.frame - 1)]) {
              sticker.loaded[(sticker.frame - 1)] = FaceARLibJNI.loadImage(fileName, sticker.handles[(sticker.frame - 1)], sticker.sizes);
            }
            // Only a looping mouth sticker is drawn, in the slot numbered faceStickers.size().
            if (sticker.loop) {
              if (sticker.pointIndex != -1) {
                FaceRenderer.drawAtLandmark(faceStickers.size(), fileName, sticker.handles[(sticker.frame - 1)], sticker.sizes, sticker.pointIndex, sticker.rotationNeeded, sticker.scale);
              } else {
                FaceRenderer.drawAtPoint(faceStickers.size(), fileName, sticker.handles[(sticker.frame - 1)], sticker.sizes, sticker.pointX, sticker.pointY, sticker.rotationNeeded, sticker.scale);
              }
            }
            if (sticker.frame < sticker.frameMax) {
              sticker.frame += 1;
            } else {
              sticker.frame = 1;
              continuousMouth = false;
            }
          }
          else
          {
            // With no mouth in play, the animation rewinds to frame 1 and its slot is cleared, so
            // the next open mouth starts from the beginning.
            if ((isMouthOpen) && (mouthStickers != null) && (mouthStickers.size() > 0))
            {
              mouthStickers.get(0).frame = 1;
              FaceRenderer.clearSticker(faceStickers.size());
            }
          }
          int scIndex = 0;
          for (;scIndex < wheelStickers.size(); scIndex++)
          {
            FaceCameraActivity.StickerSpec sticker = wheelStickers.get(scIndex);
            path = cacheDir + "/masks_v3/" + effectItems.get(selectedIndex).getLabel() + File.separator + sticker.frameName + sticker.frame + ".png";
            // Any frameIndex other than -1 holds every wheel sticker on that 0-based frame (a
            // shorter wheel on its last one); -1 animates them.
            if (frameIndex != -1)
            {
              // For example, frameIndex 7 on a wheel sticker with frameMax 5 gives held 4 and
              // draws the file ending in 5.png.
              int held = Math.min(frameIndex, sticker.frameMax - 1);
              path = cacheDir + "/masks_v3/" + effectItems.get(selectedIndex).getLabel() + File.separator + sticker.frameName + (held + 1) + ".png";
              if (!sticker.loaded[held]) {
                sticker.loaded[held] = FaceARLibJNI.loadImage(path, sticker.handles[held], sticker.sizes);
              }
              FaceRenderer.drawAtLandmark(scIndex, path, sticker.handles[held], sticker.sizes, sticker.pointIndex, sticker.rotationNeeded, sticker.scale);
            }
            else
            {
              if (multiMask)
              {
                if (!sticker.loaded[(sticker.frame - 1)]) {
                  sticker.loaded[(sticker.frame - 1)] = FaceARLibJNI.loadImage(path, sticker.handles[(sticker.frame - 1)], sticker.sizes);
                }
                if ((sticker.loop) || (!sticker.finished)) {
                  if (sticker.pointIndex != -1) {
                    FaceRenderer.drawAtLandmark(scIndex, path, sticker.handles[(sticker.frame - 1)], sticker.sizes, sticker.pointIndex, sticker.rotationNeeded, sticker.scale);
                  } else {
                    FaceRenderer.drawAtPoint(scIndex, path, sticker.handles[(sticker.frame - 1)], sticker.sizes, sticker.pointX, sticker.pointY, sticker.rotationNeeded, sticker.scale);
                  }
                }
              }
              else
              {
                FaceRenderer.setOverlay(path);
              }
              if (sticker.frame < sticker.frameMax) {
                sticker.frame += 1;
              } else {
                // An animated wheel sticker wraps to frame 2, not 1, so its first frame is shown
                // only on the first cycle.
                sticker.frame = 2;
                sticker.finished = true;
              }
            }
          }
          // Slot cleanAnimIndex is cleared after every tick's drawing, so nothing stays in that
          // slot once the tick ends.
          if (cleanAnim) {
            FaceRenderer.clearSticker(cleanAnimIndex);
          }
          // A 40 ms delay gives about 25 ticks a second. The loop ends only when mainHandler's
          // callbacks are removed, in applyMask, onPause or onDestroy.
          mainHandler.postDelayed(this, 40L);
        }
      };
      // The overlay and every slot are cleared before the first tick, so no sticker from the old
      // mask remains.
      FaceRenderer.setOverlay(null);
      FaceRenderer.clearAll();
      mainHandler.post(frameTask);
    }
    else
    {
      if (trackerFragment != null)
      {
        trackerFragment.loadMask(getResources().openRawResource(getResources().getIdentifier("default_curve", "raw", getPackageName())));
        trackerFragment.setZoom(0.0F);
      }
      FaceRenderer.clearAll();
      FaceRenderer.setOverlay(null);
    }
  }
  
  /**
   * Switches only between the two idle states; during a capture or while the share page shows, the
   * toggle changes nothing. Both directions clear outputPath, so the next recording can start.
   */
  public final void switchCaptureMode()
  {
    if (cameraState == CameraState.PHOTO_IDLE)
    {
      captureButton.setBackground(getResources().getDrawable(R.drawable.record_button));
      
      progressView.setVisibility(View.VISIBLE);
      recordingButton.setImageResource(R.drawable.ic_camera);
      
      cameraState = CameraState.VIDEO_IDLE;
      outputPath = "";
    }
    else if (cameraState == CameraState.VIDEO_IDLE)
    {
      captureButton.setVisibility(View.VISIBLE);
      
      progressView.setVisibility(View.GONE);
      
      captureButton.setBackground(getResources().getDrawable(R.drawable.shutter_button));
      recordingButton.setImageResource(R.drawable.ic_videocam);
      
      cameraState = CameraState.PHOTO_IDLE;
      outputPath = "";
    }
  }
  
  @Override
  public void onFrameCycle()
  {
    if ((wheelStickers != null) && (wheelStickers.size() > 0))
    {
      if (frameIndex == 0) {
        frameIndex = -1;
      } else if (frameIndex == -1) {
        frameIndex = new Random().nextInt(wheelStickers.get(0).frameMax);
      } else {
        frameIndex = -1;
      }
    }
  }
  
  @Override
  public void onNextEffect()
  {
    // The strip minus the four padding entries gives the number of positions. With 64 items there
    // are 60, so position 59 wraps to 0. The pre-increment changes position before the modulo is
    // taken.
    int newEff = ++position % (effectItems.size() - 4);
    position = newEff;
    try
    {
      applyMask(newEff);
    }
    catch (Exception e1)
    {
      e1.printStackTrace();
    }
    refreshSelection();
    frameIndex = 0;
  }
  
  @Override
  public void onPreviousEffect()
  {
    // Position 0 wraps to the last real mask. With 64 items that is position 59, strip index 61.
    if (position == 0) {
      position = (effectItems.size() - 5);
    } else {
      position -= 1;
    }
    try
    {
      applyMask(position);
    }
    catch (Exception e1)
    {
      e1.printStackTrace();
    }
    refreshSelection();
    frameIndex = 0;
  }
  
  public void exitScreen()
  {
    superOnBackPressed();
  }
  
  /**
   * Returns the last three characters, or "" for shorter strings. "/a/b.mp4" gives "mp4", while a
   * ".jpeg" path gives "peg", which matches neither save event.
   */
  public final String getExtension(String path)
  {
    if (path.length() == 3) {
      return path;
    }
    if (path.length() > 3) {
      return path.substring(path.length() - 3);
    }
    return "";
  }
  
  /**
   * Requests updated UMP consent information without the under-age tag; on success the form is
   * loaded and shown if required, and errors are ignored.
   */
  public final void requestConsent()
  {
    ConsentRequestParameters params = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build();
    
    UserMessagingPlatform.getConsentInformation(this).requestConsentInfoUpdate(this, params, () -> loadConsentForm(), formError -> {});
  }
  
  /**
   * Scrolls the strip to the current mask and marks it selected, both at strip index position + 2.
   */
  public final void refreshSelection()
  {
    int pos = position + 2;
    
    smoothScrollTo(pos);
    
    effectAdapter.setSelectedPosition(pos);
  }
  
  /**
   * Returns true only if every listed permission is granted. A null context or a null array also
   * returns true, and so does an empty list.
   */
  public final boolean hasPermissions(Context context, String... permissions)
  {
    if ((context != null) && (permissions != null)) {
      for (String permission : permissions) {
        if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
          return false;
        }
      }
    }
    return true;
  }
  
  /**
   * Hides the parent of the system title view, if there is one, and makes the window full screen.
   */
  public final void setupWindow()
  {
    try
    {
      ((View) findViewById(android.R.id.title).getParent()).setVisibility(View.GONE);
    }
    catch (Exception localException) {}
    // A missing title view is ignored above.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
  }
  
  /**
   * Clears the pending output first. When the back stack is empty and a video capture is running,
   * the capture is aborted and the screen stays; else the exit dialog asks. Otherwise
   * super.onBackPressed runs, which pops the share fragment when it is on the back stack.
   */
  @Override
  public void onBackPressed()
  {
    outputPath = "";
    if (getSupportFragmentManager().getBackStackEntryCount() == 0)
    {
      if (cameraState == CameraState.VIDEO_CAPTURING)
      {
        progressView.setValue(0.0F);
        cameraState = CameraState.VIDEO_IDLE;
        trackerFragment.stopRecording(false);
        return;
      }
      // The exit dialog asks first; its primary button closes the screen.
      DialogHelper.INSTANCE.observeExitDialogResult(this);
    }
    else
    {
      // Leaving the share page after a video returns the state to VIDEO_IDLE, so the shutter can
      // record again.
      if (cameraState == CameraState.VIDEO_CAPTURED) {
        cameraState = CameraState.VIDEO_IDLE;
      }
      exitScreen();
    }
  }
  
  @Override
  public void onClick(View view)
  {
    int id = view.getId();
    if (id == R.id.switch_camera)
    {
      trackerFragment.switchCamera();
    }
    else if (id == R.id.toggleRecording_button)
    {
      frameIndex = 0;
      checkAudioPermission();
    }
    else if ((id == R.id.toggleCapture_button) || (id == R.id.progressview))
    {
      if (cameraState == CameraState.PHOTO_IDLE) {
        takePicture();
      } else if (cameraState == CameraState.VIDEO_IDLE) {
        if (hasPermissions(appContext, recordPermissions)) {
          startRecording();
        }
      } else if ((cameraState == CameraState.VIDEO_CAPTURING) && (hasPermissions(appContext, recordPermissions)) && (progressView.getCurrentValue() >= 1.0F))
      {
        progressView.setValue(0.0F);
        startRecordingWithProgress();
      }
    }
    else if (id == R.id.mask_fragment)
    {
      if ((cameraState != CameraState.PHOTO_IDLE) && (cameraState != CameraState.VIDEO_IDLE)) {
        return;
      }
      if (maskLauncher == null) {
        initMaskLauncher();
      }
      maskLauncher.show(this);
    }
  }
  
  @Override
  @SuppressLint("SourceLockedOrientationActivity")
  public void onCreate(Bundle savedInstanceState)
  {
    Log.e("FaceCrash", "onCreate");
    super.onCreate(savedInstanceState);
    
    setupWindow();
    
    setContentView(R.layout.activity_face_camera);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    // When extras exist and "show_all_assets" is not true (a missing key reads as false), four
    // named masks are removed. The new array is sized for exactly four matches, so 64 entries
    // become 60. If the intent carries no extras, every mask is kept.
    if ((getIntent() != null) && (getIntent().getExtras() != null)) {
      if (getIntent().getExtras().getBoolean("show_all_assets") != true)
      {
        MaskItem[] newMaskItems = new MaskItem[maskItems.length - 4];
        int count = 0;
        for (int i = 0; i < maskItems.length; i++) {
          if ((!maskItems[i].label.equals("dog")) && (!maskItems[i].label.equals("polkadog")) && (!maskItems[i].label.equals("dalmatian")) && (!maskItems[i].label.equals("flower")))
          {
            newMaskItems[count] = maskItems[i];
            count++;
          }
        }
        maskItems = newMaskItems;
      }
    }
    appContext = getApplicationContext();
    analytics = FirebaseAnalytics.getInstance(this);
    MaskDirectoryHelper directoryHelper = new MaskDirectoryHelper(appContext);
    mainHandler = new Handler(getMainLooper());
    progressDialog = new ProgressDialog(this);
    // Builds one strip view per mask entry. Strip order matches maskItems, which keeps the +2
    // offset between strip index and mask position.
    for (MaskItem item : maskItems)
    {
      EffectAndFilterItemView effectItem = new EffectAndFilterItemView(appContext, itemSize);
      effectItem.iconResId = item.drawableId;
      effectItem.setLabel(item.label);
      effectItem.ready = item.detected;
      effectItems.add(effectItem);
    }
    cacheDir = (getCacheDir() + "");
    
    findViewById(R.id.switch_camera).setOnClickListener(this);
    findViewById(R.id.mask_fragment).setOnClickListener(this);
    progressView = findViewById(R.id.progressview);
    progressView.setOnClickListener(this);
    // While recording, the ring reaching 100 stops the capture; in any other case the runnable
    // reposts itself each second, and only onDestroy removes it.
    progressRunnable = new Runnable()
    {
      public void run()
      {
        if ((cameraState == FaceCameraActivity.CameraState.VIDEO_CAPTURING) && ((int)progressView.getCurrentValue() >= 100))
        {
          progressView.setValue(0.0F);
          startRecordingWithProgress();
        }
        else
        {
          delayHandler.postDelayed(this, 1000L);
        }
      }
    };
    WindowManager wm = getWindowManager();
    Display display = wm.getDefaultDisplay();
    Point size = new Point();
    display.getSize(size);
    
    // itemSize is the full screen width, and the shutter and strip items are a fifth of it: 1080
    // px gives 216 px.
    itemSize = size.x;
    int buttonSize = itemSize / 5;
    captureButton = findViewById(R.id.toggleCapture_button);
    captureButton.setOnClickListener(this);
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(buttonSize, buttonSize, Gravity.CENTER);
    captureButton.setLayoutParams(params);
    
    recordingButton = findViewById(R.id.toggleRecording_button);
    recordingButton.setOnClickListener(this);
    promptLayout = findViewById(R.id.activity_prompt_layout);
    promptText = findViewById(R.id.prompt_text_view);
    
    // Predictive item animations are off, and smooth scrolls are slowed to 150 ms per inch. At 440
    // dpi that is about 0.34 ms per pixel.
    LinearLayoutManager layoutManager = new LinearLayoutManager(this)
    {
      @Override
      public boolean supportsPredictiveItemAnimations()
      {
        return false;
      }
      
      @Override
      public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position)
      {
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(appContext)
        {
          @Override
          public float calculateSpeedPerPixel(DisplayMetrics displayMetrics)
          {
            return 150.0F / displayMetrics.densityDpi;
          }
        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
      }
    };
    layoutManager.setOrientation(RecyclerView.HORIZONTAL);
    recyclerView = findViewById(R.id.recycler_styles);
    recyclerView.setLayoutManager(layoutManager);
    
    effectAdapter = new EffectAdapter(effectItems, buttonSize);
    // A tap on a strip item only scrolls to it; the mask is applied by the snap listener when the
    // strip settles.
    effectAdapter.setListener(selected -> smoothScrollTo(selected));
    initMaskLauncher();
    
    recyclerView.setAdapter(effectAdapter);
    new GravitySnapHelper(Gravity.START, true, selected -> selectPosition(selected)).attachToRecyclerView(recyclerView);
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    
    FrameLayout frameLayout = findViewById(R.id.container);
    DisplayMetrics metrics = new DisplayMetrics();
    display.getMetrics(metrics);
    int actualScreenWidth = metrics.widthPixels;
    int actualScreenHeight = metrics.heightPixels;
    // factorY is the preview's width-to-height ratio, matched against the portrait screen height.
    // For a 1280 by 720 preview (1.778) on a 1080 by 2340 screen: 1080 times 1.778 is 1920, which
    // is below 2340. So width becomes 2340 / 1.778 = 1316, rounded down to an even number, and
    // offsetX = (1080 - 1316) / 2 = -118, with offsetY 0.
    final float factorY = (float) CameraConfig.previewWidth / CameraConfig.previewHeight;
    float screenAspect = actualScreenWidth * factorY;
    int width = actualScreenWidth;
    int height = actualScreenHeight;
    if (actualScreenHeight < screenAspect)
    {
      height = (int)screenAspect;
      height = height / 2 * 2;
    }
    else
    {
      width = (int)(actualScreenHeight / factorY);
      width = width / 2 * 2;
    }
    offsetX = ((actualScreenWidth - width) / 2);
    offsetY = ((actualScreenHeight - height) / 2);
    RelativeLayout.LayoutParams frameParams = new RelativeLayout.LayoutParams(width, height);
    frameParams.setMargins(offsetX, offsetY, offsetX, offsetY);
    frameLayout.setLayoutParams(frameParams);
    
    // The offsets tell the tracker how far the preview frame overhangs the screen.
    trackerFragment = FaceTrackerFragment.newInstance(getString(R.string.key), offsetX, offsetY);
    
    trackerFragment.setSwipeCallback(this);
    
    // Starts the permission chain. The fragment is not attached until the chain reaches
    // loadMaskFiles.
    checkCameraPermission();
    
    // Each extractor result marks its label ready when it is a FaceFoundResult, and not ready
    // otherwise.
    disposables.add(extractor.observeResults().subscribe(faceFindResult -> markEffectFound(faceFindResult.getLabel(), faceFindResult instanceof FaceFoundResult)));
    // Prepares the mask directory on the io scheduler, then runs extractTongue on the masks_v3
    // root once preparation completes.
    disposables.add(directoryHelper.prepare().subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).doOnComplete(() -> extractor.extractTongue(cacheDir + "/masks_v3/")).subscribe());
  }
  
  @Override
  public void onDestroy()
  {
    // Removing every handler callback stops the frame loop, the progress poll and any pending
    // strip notification.
    super.onDestroy();
    if (mainHandler != null) {
      mainHandler.removeCallbacksAndMessages(null);
    }
    delayHandler.removeCallbacksAndMessages(null);
    postHandler.removeCallbacksAndMessages(null);
    if ((disposables != null) && (!disposables.isDisposed())) {
      disposables.dispose();
    }
    extractor.disposeAll();
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Volume down and volume up act as a shutter only in photo idle, and only when the
    // capture starts; otherwise the keys keep their default behaviour.
    if (((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) || (keyCode == KeyEvent.KEYCODE_VOLUME_UP)) && 
      (cameraState == CameraState.PHOTO_IDLE) && (takePicture())) {
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }
  
  @Override
  public void onPause()
  {
    // Leaving the screen abandons a running capture, stops the frame loop and frees the native
    // images of face, mouth and wheel stickers. onResume rebuilds them and restarts the loop by
    // applying the current mask again.
    super.onPause();
    if (mainHandler != null) {
      mainHandler.removeCallbacksAndMessages(null);
    }
    progressView.stopSpinning();
    progressView.setValue(0.0F);
    if (cameraState == CameraState.VIDEO_CAPTURING) {
      cameraState = CameraState.VIDEO_IDLE;
    }
    if (faceStickers != null)
    {
      Iterator<StickerSpec> localIterator = faceStickers.iterator();
      while (localIterator.hasNext())
      {
        StickerSpec s = localIterator.next();
        s.release();
      }
    }
    if (mouthStickers != null)
    {
      Iterator<StickerSpec> localIterator = mouthStickers.iterator();
      while (localIterator.hasNext())
      {
        StickerSpec s = localIterator.next();
        s.release();
      }
    }
    if (wheelStickers != null)
    {
      Iterator<StickerSpec> localIterator = wheelStickers.iterator();
      while (localIterator.hasNext())
      {
        StickerSpec s = localIterator.next();
        s.release();
      }
    }
    // Released once: applyMask in onResume has no old stickers left to free again.
    faceStickers = null;
    mouthStickers = null;
    wheelStickers = null;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
  {
    // An empty permissions array comes from an interrupted request and is ignored.
    if (permissions.length == 0) {
      return;
    }
    switch (requestCode)
    {
      case 0:
        // Exactly one permission is requested each time, so one granted result is required. A
        // refused microphone only shows a warning and the mode stays as it was.
        if ((grantResults.length == 1) && (grantResults[(grantResults.length - 1)] == PackageManager.PERMISSION_GRANTED)) {
          switchCaptureMode();
        } else {
          new AlertDialog.Builder(this)
                  .setMessage(appcommon.R.string.permission_warn_mic)
                  .setPositiveButton(appContext.getResources().getString(appcommon.R.string.ok), new DialogInterface.OnClickListener()
                  {
                    public void onClick(DialogInterface dialog, int i) {}
                  }).setCancelable(false).create().show();
        }
        break;
      case 1:
        if ((grantResults.length == 1) && (grantResults[(grantResults.length - 1)] == PackageManager.PERMISSION_GRANTED))
        {
          checkStoragePermission();
        }
        else
        {
          // A refused camera or storage permission ends the screen when the warning's only button
          // is pressed, and the dialog cannot be cancelled any other way.
          new AlertDialog.Builder(this)
                  .setMessage(appcommon.R.string.permission_warn_camera)
                  .setPositiveButton(appContext.getResources().getString(appcommon.R.string.ok), new DialogInterface.OnClickListener()
                  {
                    public void onClick(DialogInterface dialog, int i)
                    {
                      finish();
                    }
                  }).setCancelable(false).create().show();
        }
        break;
      case 2:
        if ((grantResults.length == 1) && (grantResults[(grantResults.length - 1)] == PackageManager.PERMISSION_GRANTED))
        {
          proceedWithStartup();
        }
        else
        {
          new AlertDialog.Builder(this)
                  .setMessage(appcommon.R.string.permission_warn_storage)
                  .setPositiveButton(appContext.getResources().getString(appcommon.R.string.ok), new DialogInterface.OnClickListener()
                  {
                    public void onClick(DialogInterface dialog, int i)
                    {
                      finish();
                    }
                  }).setCancelable(false).create().show();
        }
        break;
      // The notification result does not matter; startup goes on with consent and the mask files
      // either way.
      case 3:
        requestConsent();
        loadMaskFiles();
        break;
      default:
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }
  
  @Override
  public void onResume()
  {
    // Reapplies the current mask, which rebuilds the stickers that onPause released and restarts
    // the frame loop, then brings the strip back to it. On the first start this applies "none",
    // which only clears.
    super.onResume();
    try
    {
      applyMask(position);
      refreshSelection();
    }
    catch (Exception e1)
    {
      e1.printStackTrace();
    }
  }
  
  @Override
  @SuppressLint({"MissingSuperCall"})
  public void onSaveInstanceState(Bundle outState) {}
  
  /**
   * Kinds of analytics event that logCameraEvent maps to event names.
   */
  public static enum CameraMode
  {
    PIC,  VIDEO,  PIC_SAVED,  VIDEO_SAVED,  MASK_DOWNLOADED,  MASK_DELETED;
  }
  
  /**
   * One strip entry: an icon resource, the label that names the mask folder, and detected, the
   * initial ready flag of its strip view.
   */
  public class MaskItem
  {
    public int drawableId;
    
    public String label;
    
    public boolean detected;
    
    public MaskItem(int drawableId,String label)
    {
      this.drawableId = drawableId;
      this.label = label;
    }
    
    public MaskItem(int drawableId, String label, boolean detected)
    {
      this.drawableId = drawableId;
      this.label = label;
      this.detected = detected;
    }
  }
  
  /**
   * Screen states that gate the shutter, toggle, back and volume key handling.
   */
  public static enum CameraState
  {
    PHOTO_IDLE,  PHOTO_CAPTURING,  VIDEO_IDLE,  VIDEO_CAPTURING,  VIDEO_CAPTURED;
  }
  
  /**
   * Animation state of one sticker. It holds one native image handle per frame, with loaded[]
   * marking which handles already hold their decoded PNG, and a two-int sizes buffer that is
   * passed to every load and draw. frame counts from 1 to frameMax.
   */
  public class StickerSpec
  {
    public long[] handles;
    public boolean[] loaded;
    public int[] sizes;
    public boolean loop = true;
    public boolean finished = false;
    public String frameName;
    public int frame = 1;
    public int frameMax;
    public int pointX;
    public int pointY;
    public float scale;
    public boolean rotationNeeded;
    public int pointIndex;
    public boolean continuous = false;
    
    /**
     * Creates fMax native images up front. The caller must call release to free them, as applyMask
     * and onPause do before dropping a list.
     */
    public StickerSpec(int fMax, String fName)
    {
      frameMax = fMax;
      frameName = fName;
      handles = new long[fMax];
      loaded = new boolean[fMax];
      sizes = new int[2];
      for (int i = 0; i < handles.length; i++) {
        handles[i] = FaceARLibJNI.createImage();
      }
    }
    
    /**
     * Frees every handle whether or not it was loaded; the object must not be drawn afterwards.
     */
    public void release()
    {
      for (int i = 0; i < handles.length; i++)
      {
        FaceARLibJNI.releaseImage(handles[i]);
      }
    }
  }
  
  /**
   * Asks the platform media scanner to index one file. It connects on construction, scans once
   * connected, and disconnects when the scan completes.
   */
  public final class MediaScanner
    implements MediaScannerConnection.MediaScannerConnectionClient
  {
    public final MediaScannerConnection connection;
    public final String filePath;
    public String mimeType;
    
    public MediaScanner(Context context, File file, String mimeType)
    {
      filePath = file.getAbsolutePath();
      connection = new MediaScannerConnection(context, this);
      connection.connect();
    }
    
    @Override
    public void onMediaScannerConnected()
    {
      connection.scanFile(filePath, mimeType);
    }
    
    @Override
    public void onScanCompleted(String path, Uri uri)
    {
      connection.disconnect();
    }
  }
}
