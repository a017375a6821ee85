/*
 * Runs a photo makeup editor. It loads the chosen image into three bitmaps and hands face
 * detection and all pixel work to the processor of a FaceTrackerFragment. The user's edits are
 * kept as MaquiagemItem entries in makeupItems, one per effect for most effects. Mode buttons,
 * palette picks and seek-bar releases add or change an item and, in most paths, call
 * refreshEditor, which has reapplyItems rebuild the layers sorted before the current mode and then
 * applies that mode and everything sorted after it. The processor answers through a main-thread
 * handler whose message codes close the spinner, record detected faces, hide the busy overlay or
 * reset the makeup. Undo and redo move items between makeupItems and pendingItems, and
 * SaveImageTask logs the items and writes resultBitmap in the background.
 */
package com.elvalia.maquiagem.layout;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.elvalia.common_libs.PHEventName;
import com.elvalia.imagesharelib.ImageShareActivity;
import com.elvalia.maquiagem.MaqHelper;
import com.elvalia.maquiagem.model.Face;
import com.elvalia.maquiagem.model.MaquiagemItem;
import com.elvalia.maquiagem.model.MaquiagemModel;

import imaging.BitmapLoader;
import imaging.ImagePathResolver;
import makeup.DimenIds;
import makeup.DrawableIds;
import makeup.LayoutIds;
import makeup.MakeupItemStore;
import makeup.StringIds;
import makeup.ViewIds;
import promo.PromoHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class MaqLayoutActivity extends AppCompatActivity {

    //region Views
    public Context context = this;
    /**
     * Blocking spinner shown at the end of setup in onCreate. It is not cancelable, so the user
     * waits until the handler dismisses it on message 100, 106 or 107.
     */
    public ProgressDialog progressDialog;
    public ViewGroup mainLayout;
    /**
     * Help overlay for the acne tool. It is inflated on the first help click and kept for reuse.
     * onBackPressed hides it before doing anything else with the back key.
     */
    public View acneHelpView;
    /**
     * Holds the tool panels under the editor. Child 12 is the hidden panel. Each select method
     * shows its own child, for example 2 for lips, 4 for blush and 9 for eyelid.
     */
    public ViewFlipper beautyViewFlipper;
    /**
     * Number shown beside a seek bar while it is dragged. seekBarListener shows it on touch start
     * and hides it on release.
     */
    public TextView seekBarValueText;
    public TextView seekBarLabel1;
    public TextView seekBarLabel2;
    /**
     * Mode buttons in the order onCreate adds them. highlightBeautyButton indexes this list, so 0
     * is auto, 6 lips, 12 skin and 17 brighten, and each select method passes its own index.
     */
    public ArrayList<TextView> beautyButtons = new ArrayList<>();
    /**
     * Opens the manual landmark editor. The slim, acne and skin modes hide it, and the other modes
     * show it.
     */
    public TextView landmarksButton;
    /**
     * Intensity bar for the modes with one value. Eye colour and eyebrow use the two paired bars
     * instead, and slim uses radiusSeekBar.
     */
    public SeekBar singleSeekBar;
    /**
     * First paired bar. It holds the primary intensity for eye colour and eyebrow. On release,
     * seekBarListener writes it to the item's intensity.
     */
    public SeekBar seekBarMulti1;
    /**
     * Second paired bar. It holds the secondary intensity of the eye colour or eyebrow item that
     * is showing.
     */
    public SeekBar seekBarMulti2;

    //endregion

    //region App Variables
    public boolean faceDetected = false;
    /**
     * Set the first time a result reports several faces, so the face picker starts only once. It
     * is saved with the instance state, so a recreated activity keeps the same answer.
     */
    public boolean faceSelectOpened = false;
    /**
     * Static so that the static logSaveMakeupStatic can use it from the save task's worker thread.
     * Each onCreate assigns it again.
     */
    public static FirebaseAnalytics analytics;
    /**
     * Path from the selectedImagePath extra, or null when the intent has no extras. It is reused
     * to reload originalBitmap after recycling and is passed to FaceSelectActivity.
     */
    public String imagePath;

    //endregion

    //region Face Tracker Fragment
    public FaceTrackerFragment faceTrackerFragment;
    /**
     * Index of the chosen face, -1 until a detection result or the face picker sets it. Message
     * 100 copies the processor's index in only while this is still -1, so a later result does not
     * overwrite a face the user picked.
     */
    public int faceIndex = -1;
    /**
     * Editor view built from the three bitmaps. Besides drawing, it holds the eye, eyelash,
     * eyeline and eyebrow paints and the enable flags that the eye-area methods change directly,
     * without a processor pass.
     */
    public MaquiagemView maquiagemView;

    //endregion

    //region Bitmaps
    public Canvas canvas;
    /**
     * Bitmap decoded from imagePath. It sizes the tracker container and is passed to every Face
     * built from detection landmarks. Two places reload it when it has been recycled.
     */
    public Bitmap originalBitmap;
    /**
     * Mutable copy that the Canvas below draws on. It is null when decoding or copying fails, and
     * onCreate then ends the activity.
     */
    public Bitmap workingBitmap;
    /**
     * Starts as a copy of the unedited working bitmap. SaveImageTask compresses this bitmap, so
     * whatever it holds when the save runs is what ends up in the file.
     */
    public Bitmap resultBitmap;
    //endregion

    //region Maquiagem
    public MaquiagemItem.Modes currentMode = MaquiagemItem.Modes.NONE;
    /**
     * Palette and pattern choices per tool. In every colour and pattern pair, index 0 is used for
     * no selection. Picking 0 on one side forces the other to 0, and picking a non-zero value
     * while the partner is 0 sets the partner to its default, which is 1 for these fields.
     */
    public int lipColorIndex = 1;
    public int foundationIndex = 1;
    public int eyeColorIndex = 1;

    public int blushColorIndex = 1;
    /**
     * The default blush pattern is 2, not 1. selectBlushColor, selectBlushMode and most auto
     * presets use 2 whenever a blush needs a pattern again.
     */
    public int blushPatternIndex = 2;

    public int  eyelashPatternIndex = 1;
    public int eyelashColorIndex = 1;

    public int  eyelinePatternIndex = 1;
    public int eyelineColorIndex = 1;

    public int contourPatternIndex = 1;
    public int contourColorIndex = 1;

    public int eyelidPatternIndex = 1;
    public int eyelidColorIndex = 1;

    /**
     * Last auto preset applied. Preset 0 adds no items, and logSaveMakeupStatic reports the preset
     * only when this is not 0.
     */
    public int  autoPatternIndex = 1;

    public int  eyebrowPatternIndex = 1;
    public int eyebrowColorIndex = 1;


    //endregion

    //region Private Variables
    public List<MaquiagemItem> pendingItems = new ArrayList<>();
    /**
     * Edit history in the order items were added. pendingItems, just above, is the redo stack:
     * undo pushes at index 0, redo takes index 0, and each new edit empties it. Most paths call
     * getItem before adding, so each of those modes has one entry that later edits change in
     * place. Acne adds one entry per tap.
     */
    public MakeupItemStore makeupItems = new MakeupItemStore();
    public ImageAdapter eyelashPatternAdapter;
    public ImageAdapter eyelidPatternAdapter;
    public ImageAdapter eyelidColorAdapter;
    public ImageAdapter eyelinePatternAdapter;
    public ImageAdapter contourPatternAdapter;
    public ImageAdapter contourColorAdapter;
    public ImageAdapter eyebrowPatternAdapter;
    /**
     * Landmarks of the selected face. It goes into most processor models and stays null until
     * message 100 or the face picker sets it.
     */
    public Face face;
    /**
     * Faces from a multi-face result, in landmark order. Position i here is face index i in the
     * rectangles sent to FaceSelectActivity, and onActivityResult picks from this list by that
     * index.
     */
    public ArrayList<Face> faceList = new ArrayList<>();
    public ViewSwitcher eyelashSwitcher;
    public ViewSwitcher eyelineSwitcher;
    public ViewSwitcher eyelidSwitcher;
    public ViewSwitcher contourSwitcher;
    public ViewSwitcher eyebrowSwitcher;
    public TextView eyelashColorLabel;
    public TextView eyelashPatternLabel;
    public TextView eyelidPatternLabel;
    public TextView eyelidColorLabel;
    public TextView eyelinePatternLabel;
    public TextView eyelineColorLabel;
    public TextView contourPatternLabel;
    public TextView contourColorLabel;
    public TextView eyebrowPatternLabel;
    public TextView eyebrowColorLabel;
    /**
     * Most recent landmark editor that was opened. Message 101 and switchMode look at whether it
     * is visible and whether its modified flag is set.
     */
    public ManualLandmarkFragment landmarkFragment;
    //endregion

    //region Recycler View Adapters
    public ColorPickerAdapter lipColorAdapter;
    public ColorPickerAdapter foundationAdapter;
    public ColorPickerAdapter eyeColorAdapter;
    public ImageAdapter blushPatternAdapter;
    public ColorPickerAdapter blushColorAdapter;
    public ColorPickerAdapter eyelashColorAdapter;
    public ColorPickerAdapter eyelineColorAdapter;
    public ColorPickerAdapter eyebrowColorAdapter;
    public AutoImageAdapter autoAdapter;

    //endregion

    //region Handler
    public Handler handler;

    //endregion

    public ViewSwitcher blushSwitcher;
    public TextView blushColorLabel;
    public TextView blushPatternLabel;
    /**
     * Slim bar, cast to StartPositionSeekBar in onCreate. Progress 100 is its neutral point, which
     * seekBarListener shows as 0. selectSlimMode and resetAllMakeup return it there.
     */
    public SeekBar radiusSeekBar;

    //endregion
    public int saveAction = 4;
    /**
     * Action codes for SaveImageTask. The task compares the code it received with these two
     * fields: the save code finishes the activity after the toast, and the share code opens the
     * share screen.
     */
    public int shareAction = 3;

    //region Methods


    private void addAcneItem(int x, int y, int size) {
        // Called by the view's acne listener with a touch point and a size. Each spot becomes its
        // own ACNE item with params [x, y, size] and is appended without a lookup, so undo removes
        // spots one at a time, newest first.
        int[] acneParams = new int[]{x,y,size};
        MaquiagemItem acneItem = new MaquiagemItem(MaquiagemItem.Modes.ACNE);
        acneItem.setParams(acneParams);
        makeupItems.add(acneItem);
        // Without a forced reapply, the lower layers are not rebuilt. Application starts at the
        // first item of currentMode, which is ACNE while the acne tool is open.
        refreshEditor(currentMode, true, false);
    }

    /**
     * Callback from the lip palette. A new LIP_COLOR item starts at intensity 50, and the single
     * bar moves to 50 so that the next drag starts from the value shown. An existing item changes
     * colour only and keeps its intensity.
     */
    private void selectLipColor(int position) {
        lipColorIndex = position;
        MaquiagemItem item = makeupItems.getItem(MaquiagemItem.Modes.LIP_COLOR);
        if (item == null) {
            item = new MaquiagemItem(MaquiagemItem.Modes.LIP_COLOR, 50);
            item.setColorIndex(position);
            singleSeekBar.setProgress(50);
            makeupItems.add(item);
        } else {
            item.setColorIndex(position);
        }
        refreshEditor(currentMode, true, false);

        // A fresh edit makes anything undone earlier invalid to restore, so the redo stack is
        // emptied. Each edit path in this class ends the same way.
        if(pendingItems != null){
            pendingItems.clear();
        }
    }

    /**
     * Entered from the auto warning dialog, or directly when nothing is edited or auto is already
     * showing. It returns early when auto is active. reapplyItems with AUTO_BEAUTY resets the
     * processor and stops its loop at once, so the image shows no makeup until the user taps a
     * preset.
     */
    public final void selectAutoMode() {

        if(currentMode == MaquiagemItem.Modes.AUTO_BEAUTY){
            return;
        }

        beautyViewFlipper.setDisplayedChild(0);
        beautyViewFlipper.setVisibility(View.VISIBLE);
        highlightBeautyButton(0);
        landmarksButton.setVisibility(View.VISIBLE);

        currentMode = MaquiagemItem.Modes.AUTO_BEAUTY;
        reapplyItems(currentMode);
        singleSeekBar.setVisibility(View.GONE);
        seekBarMulti1.setVisibility(View.GONE);
        seekBarMulti2.setVisibility(View.GONE);
        // Only marks the remembered preset in the list. The items change only when
        // applyAutoPattern runs on a tap.
        autoAdapter.updateSelection(autoPatternIndex, true);

        if(pendingItems != null){
            pendingItems.clear();
        }
    }

    /**
     * Colour 0 means no blush and clears the pattern. Any other colour brings the pattern back to
     * 2 if it was 0. Example: with pattern 0, picking colour 4 sets blushPatternIndex to 2, and an
     * existing item gets colour 4 and pattern 2. A new item takes pattern 2 whatever the field
     * holds.
     */
    private void selectBlushColor(int position) {
        blushColorIndex = position;
        if(position == 0){
            blushPatternIndex = 0;
        } else{
            if(blushPatternIndex == 0){
                blushPatternIndex = 2;
            }
        }
        // Keeps the pattern list's highlight in step with the index that was just changed on the
        // other side of the pair.
        blushPatternAdapter.updateSelection(blushPatternIndex, false);
        MaquiagemItem item = makeupItems.getItem(MaquiagemItem.Modes.FACE_BLUSH);
        if (item == null) {
            item = new MaquiagemItem(MaquiagemItem.Modes.FACE_BLUSH, 50);
            item.setColorIndex(position);
            item.setPatternIndex(2);
            singleSeekBar.setProgress(50);
            makeupItems.add(item);
        } else {
            item.setColorIndex(position);
            item.setPatternIndex(blushPatternIndex);
        }
        refreshEditor(currentMode, true, false);
        if(pendingItems != null){
            pendingItems.clear();
        }
    }

    /**
     * A new FACE_BASE_COLOR item starts at intensity 25, lower than the 50 used for lips, and the
     * single bar moves to 25 to match. An existing item keeps its intensity.
     */
    private void selectFoundation(int position) {
        foundationIndex = position;
        MaquiagemItem item = makeupItems.getItem(MaquiagemItem.Modes.FACE_BASE_COLOR);
        if (item == null) {
            item = new MaquiagemItem(MaquiagemItem.Modes.FACE_BASE_COLOR, 25);
            item.setColorIndex(position);
            singleSeekBar.setProgress(25);
            makeupItems.add(item);
        } else {
            item.setColorIndex(position);
        }
        refreshEditor(currentMode, true, false);

        if(pendingItems != null){
            pendingItems.clear();
        }
    }

    /**
     * Only the first pick for the eye needs a processor pass through refreshEditor. Later picks
     * recolour the eye paint on the view and ask for a redraw. The paint alpha is intensity times
     * 1.5, so an intensity of 60 gives alpha 90.
     */
    private void selectEyeColor(int position) {
        eyeColorIndex = position;
        MaquiagemItem item = makeupItems.getItem(MaquiagemItem.Modes.EYECOLOR);
        if (item == null) {
            item = new MaquiagemItem(MaquiagemItem.Modes.EYECOLOR, 60, 40);
            item.setColorIndex(position);
            seekBarMulti1.setProgress(60);
            seekBarMulti2.setProgress(40);
            makeupItems.add(item);
            refreshEditor(currentMode, true, false);
        } else {
            item.setColorIndex(position);
            maquiagemView.eyePaint.setAlpha((int) (item.getIntensity() * 1.5f));
            // LightingColorFilter multiplies the paint's pixels by the palette colour and adds
            // nothing. The stored colour index must lie within ColorPaletteEyeColor, or the array
            // lookup throws.
            maquiagemView.eyePaint.setColorFilter(new LightingColorFilter(MaqHelper.ColorPaletteEyeColor.values()[item.getColorIndex()].getColorCode(), 0));
            if (faceTrackerFragment != null && faceTrackerFragment.getProcessor() != null) {
                // Here redraw receives a model holding only the handler. The same pattern is used
                // in each place that redraws after changing a view paint.
                MaquiagemModel model = new MaquiagemModel(handler);
                faceTrackerFragment.getProcessor().redraw(model);
            }
        }

        if(pendingItems != null){
            pendingItems.clear();
        }
    }

    /**
     * Pattern 0 means no lashes and clears the colour. Picking a pattern while the colour is 0
     * brings the colour back to 1. A new EYELASH item starts at 75 with colour 1. A pattern pick
     * marks the item enabled, while a colour pick clears that flag.
     */
    private void selectEyelashPattern(int position) {
        eyelashPatternIndex = position;
        if(position == 0){
            eyelashColorIndex = 0;
        } else{
            if(eyelashColorIndex == 0){
                eyelashColorIndex = 1;
            }
        }
        eyelashColorAdapter.updateSelection(eyelashColorIndex, false);
        MaquiagemItem item = makeupItems.getItem(MaquiagemItem.Modes.EYELASH);
        if (item == null) {
            item = new MaquiagemItem(MaquiagemItem.Modes.EYELASH, 75);
            item.setPatternIndex(position);
            item.setColorIndex(1);
            item.enabled = true;
            singleSeekBar.setProgress(75);
            makeupItems.add(item);
        } else {
            item.enabled = true;
            item.setPatternIndex(position);
            item.setColorIndex(eyelashColorIndex);
        }
        refreshEditor(currentMode, true, false);
        if(pendingItems != null){
            pendingItems.clear();
        }
    }
    /**
     * Colour side of the eyelash pair. For an existing item it sets the lash paint instead of
     * running a full refresh. The alpha is intensity times 2.55, so 50 becomes 127. SRC_ATOP tints
     * only pixels where lashes are already drawn.
     */
    private void selectEyelashColor(int position) {
        eyelashColorIndex = position;
        if(position == 0){
            eyelashPatternIndex = 0;
        }else {
            if (eyelashPatternIndex == 0) {
                eyelashPatternIndex = 1;
            }
        }

        eyelashPatternAdapter.updateSelection(eyelashPatternIndex, false);
        MaquiagemItem item = makeupItems.getItem(MaquiagemItem.Modes.EYELASH);
        if (item == null) {
            item = new MaquiagemItem(MaquiagemItem.Modes.EYELASH, 50);
            item.setColorIndex(position);
            item.setPatternIndex(1);
            // An item created from a colour pick starts at 50 with pattern 1 and enabled false. An
            // item created from a pattern pick starts at 75 with enabled true.
            item.enabled = false;
            singleSeekBar.setProgress(50);
            makeupItems.add(item);
            refreshEditor(currentMode, true, false);
        } else {
            item.enabled = false;
            item.setColorIndex(position);
            item.setPatternIndex(eyelashPatternIndex);
            maquiagemView.eyelashPaint.setAlpha((int) (item.getIntensity() * 2.55f));
            maquiagemView.eyelashPaint.setColorFilter(new PorterDuffColorFilter(MaqHelper.ColorPaletteEyelash.values()[item.getColorIndex()].getColorCode(), PorterDuff.Mode.SRC_ATOP));
            if (faceTrackerFragment != null && faceTrackerFragment.getProcessor() != null) {
                MaquiagemModel model = new MaquiagemModel(handler);
                faceTrackerFragment.getProcessor().redraw(model);
            }
        }
        if(pendingItems != null){
            pendingItems.clear();
        }
    }

    /**
     * Eyebrow items carry two intensities, both starting at 90, and both paired bars move to 90 to
     * match. A pattern pick marks the item enabled.
     */
    private void selectEyebrowPattern(int position) {
        eyebrowPatternIndex = position;
        if(position == 0){
            eyebrowColorIndex = 0;
        } else{
            if(eyebrowColorIndex == 0){
                eyebrowColorIndex = 1;
            }
        }
        eyebrowColorAdapter.updateSelection(eyebrowColorIndex, false);
        MaquiagemItem item = makeupItems.getItem(MaquiagemItem.Modes.EYEBROW);
        if (item == null) {
            item = new MaquiagemItem(MaquiagemItem.Modes.EYEBROW, 90, 90);
            item.setPatternIndex(position);
            item.setColorIndex(1);
            item.enabled = true;
            seekBarMulti1.setProgress(90);
            seekBarMulti2.setProgress(90);
            makeupItems.add(item);
        } else {
            item.enabled = true;
            item.setPatternIndex(position);
            item.setColorIndex(eyebrowColorIndex);
        }
        refreshEditor(currentMode, true, false);
        if(pendingItems != null){
            pendingItems.clear();
        }
    }
    /**
     * Colour side of the eyebrow pair. For an existing item only the brow paint's colour filter
     * changes before the redraw. The brow paint alpha is set from the first paired bar in
     * seekBarListener.
     */
    private void selectEyebrowColor(int position) {

        eyebrowColorIndex = position;
        if(position == 0){
            eyebrowPatternIndex = 0;
        }else {
            if (eyebrowPatternIndex == 0) {
                eyebrowPatternIndex = 1;
            }
        }
        eyebrowPatternAdapter.updateSelection(eyebrowPatternIndex, false);

        MaquiagemItem item = makeupItems.getItem(MaquiagemItem.Modes.EYEBROW);
        if (item == null) {
            item = new MaquiagemItem(MaquiagemItem.Modes.EYEBROW, 90,90);
            item.setColorIndex(position);
            item.setPatternIndex(1);
            item.enabled = false;
            seekBarMulti1.setProgress(90);
            seekBarMulti2.setProgress(90);
            makeupItems.add(item);
            refreshEditor(currentMode, true, false);
        } else {
            item.enabled = false;
            item.setColorIndex(position);
            item.setPatternIndex(eyebrowPatternIndex);
            maquiagemView.eyebrowPaint.setColorFilter(new PorterDuffColorFilter(MaqHelper.ColorPaletteEyebrow.values()[item.getColorIndex()].getColorCode(), PorterDuff.Mode.SRC_ATOP));
            if (faceTrackerFragment != null && faceTrackerFragment.getProcessor() != null) {
                MaquiagemModel model = new MaquiagemModel(handler);
                faceTrackerFragment.getProcessor().redraw(model);
            }
        }
        if(pendingItems != null){
            pendingItems.clear();
        }
    }

    /**
     * Pattern 0 clears the eyelid colour, and any other pattern restores colour 1 if the colour
     * was 0. A new EYELID item starts at 75 with colour 1 and enabled true.
     */
    private void selectEyelidPattern(int position) {
        eyelidPatternIndex = position;
        if(position == 0){
            eyelidColorIndex = 0;
        } else{
            if(eyelidColorIndex == 0){
                eyelidColorIndex = 1;
            }
        }
        eyelidColorAdapter.updateSelection(eyelidColorIndex, false);
        MaquiagemItem item = makeupItems.getItem(MaquiagemItem.Modes.EYELID);
        if (item == null) {
            item = new MaquiagemItem(MaquiagemItem.Modes.EYELID, 75);
            item.setPatternIndex(position);
            item.setColorIndex(1);
            item.enabled = true;
            singleSeekBar.setProgress(75);
            makeupItems.add(item);
        } else {
            item.enabled = true;
            item.setPatternIndex(position);
            item.setColorIndex(eyelidColorIndex);
        }
        refreshEditor(currentMode, true, false);
        if(pendingItems != null){
            pendingItems.clear();
        }
    }

    /**
     * Unlike the eyelash, eyeline and eyebrow colour pickers, the eyelid colour always goes
     * through refreshEditor, whether or not the item exists. There is no eyelid paint on the view
     * to change directly.
     */
    private void selectEyelidColor(int position) {

        eyelidColorIndex = position;
        if(position == 0){
            eyelidPatternIndex = 0;
        }else {
            if (eyelidPatternIndex == 0) {
                eyelidPatternIndex = 1;
            }
        }
        eyelidPatternAdapter.updateSelection(eyelidPatternIndex, false);

        MaquiagemItem item = makeupItems.getItem(MaquiagemItem.Modes.EYELID);
        if (item == null) {
            item = new MaquiagemItem(MaquiagemItem.Modes.EYELID, 50);
            item.setColorIndex(position);
            item.setPatternIndex(1);
            item.enabled = false;
            singleSeekBar.setProgress(50);
            makeupItems.add(item);
        } else {
            item.enabled = false;
            item.setColorIndex(position);
            item.setPatternIndex(eyelidPatternIndex);
        }
        refreshEditor(currentMode, true, false);
        if(pendingItems != null){
            pendingItems.clear();
        }
    }

    /**
     * Pattern 0 means no blush and clears the colour. Picking a pattern while the colour is 0
     * restores colour 1. A new FACE_BLUSH item gets the chosen pattern, colour 1 and intensity 50.
     */
    private void selectBlushPattern(int position) {
        blushPatternIndex = position;
        if(position == 0){
            blushColorIndex = 0;
        } else{
            if(blushColorIndex == 0){
                blushColorIndex = 1;
            }
        }
        blushColorAdapter.updateSelection(blushColorIndex, false);
        MaquiagemItem item = makeupItems.getItem(MaquiagemItem.Modes.FACE_BLUSH);
        if (item == null) {
            item = new MaquiagemItem(MaquiagemItem.Modes.FACE_BLUSH, 50);
            item.setPatternIndex(position);
            item.setColorIndex(1);
            singleSeekBar.setProgress(50);
            makeupItems.add(item);
        } else {
            item.setPatternIndex(position);
            item.setColorIndex(blushColorIndex);
        }
        refreshEditor(currentMode, true, false);
        if(pendingItems != null){
            pendingItems.clear();
        }
    }

    /**
     * Same pairing rules as eyelash. A new EYELINE item starts at 75 with colour 1, and any
     * pattern pick marks it enabled.
     */
    private void selectEyelinePattern(int position) {
        eyelinePatternIndex = position;
        if(position == 0){
            eyelineColorIndex = 0;
        } else{
            if(eyelineColorIndex == 0){
                eyelineColorIndex = 1;
            }
        }
        eyelineColorAdapter.updateSelection(eyelineColorIndex, false);
        MaquiagemItem item = makeupItems.getItem(MaquiagemItem.Modes.EYELINE);
        if (item == null) {
            item = new MaquiagemItem(MaquiagemItem.Modes.EYELINE, 75);
            item.enabled = true;
            item.setPatternIndex(position);
            item.setColorIndex(1);
            singleSeekBar.setProgress(75);
            makeupItems.add(item);
        } else {
            item.enabled = true;
            item.setPatternIndex(position);
            item.setColorIndex(eyelineColorIndex);
        }
        refreshEditor(currentMode, true, false);
        if(pendingItems != null){
            pendingItems.clear();
        }
    }

    /**
     * Eyeline colours index ColorPaletteEyelash. The eyeline colour adapter is built from that
     * same palette in onCreate, so the position picked there is valid here. For an existing item
     * only the eyeline paint filter changes.
     */
    private void selectEyelineColor(int position) {
        eyelineColorIndex = position;
        if(position == 0){
            eyelinePatternIndex = 0;
        }else {
            if (eyelinePatternIndex == 0) {
                eyelinePatternIndex = 1;
            }
        }
        eyelinePatternAdapter.updateSelection(eyelinePatternIndex, false);
        MaquiagemItem item = makeupItems.getItem(MaquiagemItem.Modes.EYELINE);
        if (item == null) {
            item = new MaquiagemItem(MaquiagemItem.Modes.EYELINE, 50);
            item.setColorIndex(position);
            item.setPatternIndex(1);
            item.enabled = false;
            singleSeekBar.setProgress(50);
            makeupItems.add(item);
            refreshEditor(currentMode, true, false);
        } else {
            item.enabled = false;
            item.setColorIndex(position);
            item.setPatternIndex(eyelinePatternIndex);
            maquiagemView.eyelinePaint.setColorFilter(new PorterDuffColorFilter(MaqHelper.ColorPaletteEyelash.values()[item.getColorIndex()].getColorCode(), PorterDuff.Mode.SRC_ATOP));
            if (faceTrackerFragment != null && faceTrackerFragment.getProcessor() != null) {
                MaquiagemModel model = new MaquiagemModel(handler);
                faceTrackerFragment.getProcessor().redraw(model);
            }
        }
        if(pendingItems != null){
            pendingItems.clear();
        }
    }

    /**
     * A new CONTOUR item starts at 75 when it is created from a pattern pick. It starts at 50 when
     * created from a colour pick.
     */
    private void selectContourPattern(int position) {
        contourPatternIndex = position;
        if(position == 0){
            contourColorIndex = 0;
        } else{
            if(contourColorIndex == 0){
                contourColorIndex = 1;
            }
        }
        contourColorAdapter.updateSelection(contourColorIndex, false);
        MaquiagemItem item = makeupItems.getItem(MaquiagemItem.Modes.CONTOUR);
        if (item == null) {
            item = new MaquiagemItem(MaquiagemItem.Modes.CONTOUR, 75);
            item.setPatternIndex(position);
            item.setColorIndex(1);
            singleSeekBar.setProgress(75);
            makeupItems.add(item);
        } else {
            item.setPatternIndex(position);
            item.setColorIndex(contourColorIndex);
        }
        refreshEditor(currentMode, true, false);
        if(pendingItems != null){
            pendingItems.clear();
        }
    }

    /**
     * Colour side of the contour pair. Colour 0 clears the pattern, and any other colour restores
     * pattern 1 if the pattern was 0. Both branches run refreshEditor.
     */
    private void selectContourColor(int position) {
        contourColorIndex = position;
        if(position == 0){
            contourPatternIndex = 0;
        }else {
            if (contourPatternIndex == 0) {
                contourPatternIndex = 1;
            }
        }
        contourPatternAdapter.updateSelection(contourPatternIndex, false);
        MaquiagemItem item = makeupItems.getItem(MaquiagemItem.Modes.CONTOUR);
        if (item == null) {
            item = new MaquiagemItem(MaquiagemItem.Modes.CONTOUR, 50);
            item.setColorIndex(position);
            item.setPatternIndex(1);
            singleSeekBar.setProgress(50);
            makeupItems.add(item);
        } else {
            item.setColorIndex(position);
            item.setPatternIndex(contourPatternIndex);
        }
        refreshEditor(currentMode, true, false);
        if(pendingItems != null){
            pendingItems.clear();
        }
    }

    /**
     * Undo takes the newest item, whichever mode it belongs to, and resets that mode's palette
     * indices and highlights to 0. A seek bar moves only when the undone mode is the one on
     * screen. Modes with no case here, such as acne and the manual landmark entries, are only
     * moved to the redo stack. An empty list leaves everything unchanged.
     */
    private void undo(View view) {
        List<MaquiagemItem> items = makeupItems.getItems();
        if (items == null || items.size() == 0) {
            return;
        }
        // The last entry is treated as the most recent edit.
        MaquiagemItem item = items.get(items.size() -1);
        switch (item.getMode()) {
            case LIP_COLOR:
                lipColorIndex = 0;
                lipColorAdapter.updateSelection(lipColorIndex, false);
                if(currentMode == MaquiagemItem.Modes.LIP_COLOR){
                    singleSeekBar.setProgress(50);
                }
                break;
            case FACE_BASE_COLOR:
                foundationIndex = 0;
                foundationAdapter.updateSelection(foundationIndex, false);
                if(currentMode == MaquiagemItem.Modes.FACE_BASE_COLOR){
                    singleSeekBar.setProgress(25);
                }
                break;
            case FACE_BLUSH:
                blushColorIndex = 0;
                blushPatternIndex = 0;
                blushColorAdapter.updateSelection(blushColorIndex, false);
                blushPatternAdapter.updateSelection(blushPatternIndex, false);
                if(currentMode == MaquiagemItem.Modes.FACE_BLUSH){
                    singleSeekBar.setProgress(50);
                }
                break;
            case EYECOLOR:
                eyeColorIndex = 0;
                // Eye colour, eyelash, eyeline and eyebrow are drawn by the view, so their view
                // flag is turned off as well as the palette index.
                maquiagemView.isEyeEnabled = false;
                eyeColorAdapter.updateSelection(eyeColorIndex, false);

                if(currentMode == MaquiagemItem.Modes.EYECOLOR){
                    seekBarMulti1.setProgress(50);
                }
                break;
            case EYELASH:
                eyelashColorIndex = 0;
                eyelashPatternIndex = 0;
                maquiagemView.isEyelashEnabled = false;
                eyelashColorAdapter.updateSelection(eyelashColorIndex, false);
                eyelashPatternAdapter.updateSelection(eyelashPatternIndex, false);
                if(currentMode == MaquiagemItem.Modes.EYELASH){
                    singleSeekBar.setProgress(50);
                }
                break;
            case EYELINE:
                eyelineColorIndex = 0;
                eyelinePatternIndex = 0;
                maquiagemView.isEyelineEnabled = false;
                eyelineColorAdapter.updateSelection(eyelineColorIndex, false);
                eyelinePatternAdapter.updateSelection(eyelinePatternIndex, false);
                if(currentMode == MaquiagemItem.Modes.EYELINE){
                    singleSeekBar.setProgress(50);
                }
                break;
            case EYELID:
                eyelidColorIndex = 0;
                eyelidPatternIndex = 0;
                eyelidColorAdapter.updateSelection(eyelidColorIndex, false);
                eyelidPatternAdapter.updateSelection(eyelidPatternIndex, false);
                if(currentMode == MaquiagemItem.Modes.EYELID){
                    singleSeekBar.setProgress(50);
                }
                break;
            case EYEBROW:
                eyebrowColorIndex = 0;
                eyebrowPatternIndex = 0;
                maquiagemView.isEyebrowEnabled = false;
                eyebrowColorAdapter.updateSelection(eyebrowColorIndex, false);
                eyebrowPatternAdapter.updateSelection(eyebrowPatternIndex, false);
                if(currentMode == MaquiagemItem.Modes.EYEBROW){
                    seekBarMulti1.setProgress(90);
                    seekBarMulti2.setProgress(90);
                }
                break;
            // Tooth, eye bag, brightening and nose have no palette, so only the bar returns to 0
            // when that mode is on screen. Slim changes nothing here.
            case TOOTH_COLOR:
                if(currentMode == MaquiagemItem.Modes.TOOTH_COLOR){
                    singleSeekBar.setProgress(0);
                }
                break;
            case FACE_SLIM:
                break;
            case EYEBAG:
                if(currentMode == MaquiagemItem.Modes.EYEBAG){
                    singleSeekBar.setProgress(0);
                }
                break;
            case EYE_BRIGHT:
                if(currentMode == MaquiagemItem.Modes.EYE_BRIGHT){
                    singleSeekBar.setProgress(0);
                }
                break;
            case NOSE_BEAUTY:
                if(currentMode == MaquiagemItem.Modes.NOSE_BEAUTY){
                    singleSeekBar.setProgress(0);
                }
                break;
            case CONTOUR:
                contourColorIndex = 0;
                contourPatternIndex = 0;
                contourColorAdapter.updateSelection(contourColorIndex, false);
                contourPatternAdapter.updateSelection(contourPatternIndex, false);
                if(currentMode == MaquiagemItem.Modes.CONTOUR){
                    singleSeekBar.setProgress(50);
                }
                break;
            // Enlarge and smoothing put their bar back to 50 instead of 0.
            case EYE_ENLARGE:
                if(currentMode == MaquiagemItem.Modes.EYE_ENLARGE){
                    singleSeekBar.setProgress(50);
                }
                break;
            case FACE_SMOOTH:
                if(currentMode == MaquiagemItem.Modes.FACE_SMOOTH){
                    singleSeekBar.setProgress(50);
                }
                break;
        }

        // Pushing at the front makes redo restore the most recently undone item first. Example:
        // from [A, B, C], undoing twice leaves [A] with pendingItems [B, C], and redo brings back
        // B.
        if (pendingItems != null) {
            pendingItems.add(0, item);
        }

        items.remove(item);
        // Removing an item can change layers below the current mode, so the image is rebuilt with
        // a forced reapply.
        refreshEditor(currentMode, true, true);
    }

    /**
     * Takes the front of the redo stack and restores the indices and highlights from the values
     * stored on the item. When its mode is on screen, the bar is restored too. The item is then
     * appended to the edit list. An empty stack does nothing.
     */
    private void redo(View view) {
        List<MaquiagemItem> items = makeupItems.getItems();
        if (pendingItems == null || pendingItems.size() == 0) {
            return;
        }
        MaquiagemItem item = pendingItems.get(0);
        switch (item.getMode()) {
            case LIP_COLOR:
                lipColorIndex = item.getColorIndex();
                lipColorAdapter.updateSelection(lipColorIndex, false);
                if(currentMode == MaquiagemItem.Modes.LIP_COLOR){
                    singleSeekBar.setProgress(item.getIntensity());
                }
                break;
            case FACE_BASE_COLOR:
                foundationIndex = item.getColorIndex();
                foundationAdapter.updateSelection(foundationIndex, false);
                if(currentMode == MaquiagemItem.Modes.FACE_BASE_COLOR){
                    singleSeekBar.setProgress(item.getIntensity());
                }
                break;
            case EYECOLOR:
                eyeColorIndex = item.getColorIndex();
                maquiagemView.isEyeEnabled = true;
                eyeColorAdapter.updateSelection(eyeColorIndex, false);
                if(currentMode == MaquiagemItem.Modes.EYECOLOR){
                    // Only the primary intensity goes back to the first paired bar. The second bar
                    // keeps its position, and the same holds for the eyebrow case below.
                    seekBarMulti1.setProgress(item.getIntensity());
                }
                break;
            case EYELASH:
                eyelashColorIndex = item.getColorIndex();
                eyelashPatternIndex = item.getPatternIndex();
                maquiagemView.isEyelashEnabled = true;
                eyelashColorAdapter.updateSelection(eyelashColorIndex, false);
                eyelashPatternAdapter.updateSelection(eyelashPatternIndex, false);
                if(currentMode == MaquiagemItem.Modes.EYELASH){
                    singleSeekBar.setProgress(item.getIntensity());
                }
                break;
            case EYELINE:
                eyelineColorIndex = item.getColorIndex();
                eyelinePatternIndex = item.getPatternIndex();
                maquiagemView.isEyelineEnabled = true;
                eyelineColorAdapter.updateSelection(eyelineColorIndex, false);
                eyelinePatternAdapter.updateSelection(eyelinePatternIndex, false);
                if(currentMode == MaquiagemItem.Modes.EYELINE){
                    singleSeekBar.setProgress(item.getIntensity());
                }
                break;
            case EYEBROW:
                eyebrowColorIndex = item.getColorIndex();
                eyebrowPatternIndex = item.getPatternIndex();
                maquiagemView.isEyebrowEnabled = true;
                eyebrowColorAdapter.updateSelection(eyebrowColorIndex, false);
                eyebrowPatternAdapter.updateSelection(eyebrowPatternIndex, false);
                if(currentMode == MaquiagemItem.Modes.EYEBROW){
                    seekBarMulti1.setProgress(item.getIntensity());
                }
                break;
            case EYELID:
                eyelidColorIndex = item.getColorIndex();
                eyelidPatternIndex = item.getPatternIndex();
                eyelidColorAdapter.updateSelection(eyelidColorIndex, false);
                eyelidPatternAdapter.updateSelection(eyelidPatternIndex, false);
                if(currentMode == MaquiagemItem.Modes.EYELID){
                    singleSeekBar.setProgress(item.getIntensity());
                }
                break;
            case FACE_BLUSH:
                blushColorIndex = item.getColorIndex();
                blushPatternIndex = item.getPatternIndex();
                blushColorAdapter.updateSelection(blushColorIndex, false);
                blushPatternAdapter.updateSelection(blushPatternIndex, false);
                if(currentMode == MaquiagemItem.Modes.FACE_BLUSH){
                    singleSeekBar.setProgress(item.getIntensity());
                }
                break;
            case CONTOUR:
                contourColorIndex = item.getColorIndex();
                contourPatternIndex = item.getPatternIndex();
                contourColorAdapter.updateSelection(contourColorIndex, false);
                contourPatternAdapter.updateSelection(contourPatternIndex, false);
                if(currentMode == MaquiagemItem.Modes.CONTOUR){
                    singleSeekBar.setProgress(item.getIntensity());
                }
                break;
            case TOOTH_COLOR:
                if(currentMode == MaquiagemItem.Modes.TOOTH_COLOR){
                    singleSeekBar.setProgress(item.getIntensity());
                }
                break;
            case FACE_SLIM:
                break;
            case EYEBAG:
                if(currentMode == MaquiagemItem.Modes.EYEBAG){
                    singleSeekBar.setProgress(item.getIntensity());
                }
                break;
            case EYE_BRIGHT:
                if(currentMode == MaquiagemItem.Modes.EYE_BRIGHT){
                    singleSeekBar.setProgress(item.getIntensity());
                }
                break;
            case NOSE_BEAUTY:
                if(currentMode == MaquiagemItem.Modes.NOSE_BEAUTY){
                    singleSeekBar.setProgress(item.getIntensity());
                }
                break;
            case EYE_ENLARGE:
                if(currentMode == MaquiagemItem.Modes.EYE_ENLARGE){
                    singleSeekBar.setProgress(item.getIntensity());
                }
                break;
            case FACE_SMOOTH:
                if(currentMode == MaquiagemItem.Modes.FACE_SMOOTH){
                    singleSeekBar.setProgress(item.getIntensity());
                }
                break;
        }
        // Appending puts the item back at the end, so a following undo would take this same item
        // again.
        if (items != null) {
            items.add(item);
        }
        pendingItems.remove(item);
        refreshEditor(currentMode, true, true);
    }

    /**
     * Places the first label margin pixels above the first paired bar. getTop has a value only
     * after layout, which is why onCreate calls this from a posted runnable.
     */
    private void positionSeekBarLabel(int margin) {
        seekBarLabel1.setY(seekBarMulti1.getTop() - margin);
    }

    /**
     * Same placement for the second label above the second paired bar.
     */
    private void positionSeekBarLabel2(int margin) {
        seekBarLabel2.setY(seekBarMulti2.getTop() - margin);
    }

    /**
     * Reset needs a detected face. Without one, only the failure toast appears.
     */
    private void resetClick(View view) {
        if(!faceDetected){
            showDetectFailure();
        }else {
            showResetDialog();
        }
    }

    /**
     * Short toast centred on screen. The offsets passed are half of the toast's own default
     * offsets.
     */
    public final void showDetectFailure() {
        Toast toast = Toast.makeText(context, getString(StringIds.detectFailed), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
        toast.show();
    }

    /**
     * Returns every control and the edit history to the empty state and starts the processor over
     * from the plain image: reset, resetImage, setArguments with the current face, index and
     * handler, render, then redraw. The handler reaches it on message 105 through
     * resetMakeupStatic. The slim bar goes to 100, its neutral point, and the paired bars to 90,
     * the eyebrow starting values.
     */
    public final void resetAllMakeup() {

        if(maquiagemView != null) {
            maquiagemView.isEyeEnabled = false;
            maquiagemView.isEyelineEnabled = false;
            maquiagemView.isEyelashEnabled = false;
            maquiagemView.isEyebrowEnabled = false;
        }

        radiusSeekBar.setProgress(100);
        seekBarMulti1.setProgress(90);
        seekBarMulti2.setProgress(90);

        autoPatternIndex = 0;
        autoAdapter.updateSelection(0, false);

        lipColorIndex = 0;
        lipColorAdapter.updateSelection(0, false);

        foundationIndex = 0;
        foundationAdapter.updateSelection(0, false);

        eyeColorIndex = 0;
        eyeColorAdapter.updateSelection(0, false);

        blushColorIndex = 0;
        blushColorAdapter.updateSelection(0, false);
        blushPatternIndex = 0;
        blushPatternAdapter.updateSelection(0, false);

        eyelashColorIndex = 0;
        eyelashColorAdapter.updateSelection(0, false);
        eyelashPatternIndex = 0;
        eyelashPatternAdapter.updateSelection(0, false);

        eyebrowColorIndex = 0;
        eyebrowColorAdapter.updateSelection(0, false);
        eyebrowPatternIndex = 0;
        eyebrowPatternAdapter.updateSelection(0, false);

        eyelidColorIndex = 0;
        eyelidColorAdapter.updateSelection(0, false);
        eyelidPatternIndex = 0;
        eyelidPatternAdapter.updateSelection(0, false);

        eyelineColorIndex = 0;
        eyelineColorAdapter.updateSelection(0, false);
        eyelinePatternIndex = 0;
        eyelinePatternAdapter.updateSelection(0, false);

        contourColorIndex = 0;
        contourColorAdapter.updateSelection(0, false);
        contourPatternIndex = 0;
        contourPatternAdapter.updateSelection(0, false);

        // Both the edit list and the redo stack are emptied, so neither undo nor redo has anything
        // left to act on.
        makeupItems.getItems().clear();
        if (pendingItems != null) {
            pendingItems.clear();
        }

        if (faceTrackerFragment != null && faceTrackerFragment.getProcessor() != null) {
            faceTrackerFragment.getProcessor().reset();
        }

        if(faceTrackerFragment != null && faceTrackerFragment.getProcessor() != null) {
            MaquiagemModel model = new MaquiagemModel();
            faceTrackerFragment.getProcessor().resetImage(model);
        }

        // Face, index and handler are handed over after resetImage and before render, in the same
        // order reapplyItems uses.
        if(faceTrackerFragment != null && faceTrackerFragment.getProcessor() != null) {
            MaquiagemModel model = new MaquiagemModel();
            model.setFaceIndex(faceIndex);
            model.setFace(face);
            model.setHandler(handler);
            faceTrackerFragment.getProcessor().setArguments(model);
        }

        if(faceTrackerFragment != null && faceTrackerFragment.getProcessor() != null) {
            faceTrackerFragment.getProcessor().render();
        }

        if(faceTrackerFragment != null && faceTrackerFragment.getProcessor() != null) {
            MaquiagemModel model = new MaquiagemModel(handler);
            faceTrackerFragment.getProcessor().redraw(model);
        }


    }

    /**
     * Opens ManualLandmarkFragment over the editor with the view, the face, the store's item list
     * and the current mode. The transaction goes on the back stack, so onBackPressed and the apply
     * and back buttons pop it. The container comes to the front so it sits above the mode panels.
     */
    private void openLandmarkEditor(FrameLayout manualLandmarkContainer, View view) {

        if(!faceDetected){
            showDetectFailure();
        }else {
            MaquiagemModel maquiagemModel = new MaquiagemModel();
            maquiagemModel.setMaquiagemView(maquiagemView);
            maquiagemModel.setFace(face);
            landmarkFragment = ManualLandmarkFragment.newInstance(maquiagemModel, makeupItems.getItems(), currentMode);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(ViewIds.maq_manual_landmark_container, landmarkFragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
            manualLandmarkContainer.bringToFront();
        }
    }

    /**
     * Press-and-hold compare. While the finger is down the view's compare flag is on and the view
     * redraws; on lift the flag is turned off. Returning true consumes the stream, which is what
     * lets this listener receive the ACTION_UP.
     */
    private boolean compareTouch(View view, MotionEvent event) {

        if(event.getAction() == MotionEvent.ACTION_DOWN ) {
            view.setPressed(true);

            maquiagemView.isCompare = true;
            maquiagemView.invalidate();
        }   else if(event.getAction() == MotionEvent.ACTION_UP ) {
                view.setPressed(false);

                maquiagemView.isCompare = false;
                    maquiagemView.invalidate();
        }
        // Always true, so the compare button's own click handling never sees these events.
        return true;
    }

    public static void onResetCancel(DialogInterface dialog, int which) {
    }

    /**
     * Asks the processor to reset its makeup, passing a model that holds the handler. The
     * activity's own lists and controls are cleared only by resetAllMakeup, which the handler runs
     * on message 105.
     */
    private void onResetConfirm(DialogInterface dialog, int which) {
        MaquiagemModel model = new MaquiagemModel(handler);
        if(faceTrackerFragment != null && faceTrackerFragment.getProcessor() != null){
            faceTrackerFragment.getProcessor().resetMakeup(model);
        }
    }

    /**
     * Confirmation before reset. OK goes to onResetConfirm and cancel does nothing. Because the
     * dialog is cancelable, touching outside or pressing back closes it as well.
     */
    public final void showResetDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder
                .setMessage(StringIds.reset_makeup)
                .setCancelable(true)
                .setPositiveButton(getString(StringIds.ok), (dialog, which) -> onResetConfirm(dialog, which))
                .setNegativeButton(getString(StringIds.cancel), (dialog, which) -> onResetCancel(dialog, which));
        dialogBuilder.create().show();
    }

    /**
     * Back first closes the acne help overlay if it is showing. If fragments are on the back
     * stack, such as the landmark editor, one is popped. If none are, DialogHelper decides what
     * leaving the editor does.
     */
    @Override
    public void onBackPressed() {

        if(acneHelpView != null && acneHelpView.getVisibility() == View.VISIBLE){
            acneHelpView.setVisibility(View.GONE);
            return;
        }
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            DialogHelper.INSTANCE.handleBackPressed(this);
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Shown when edits exist before entering auto, because the first preset tap removes everything
     * except the manual landmark corrections. OK enters auto mode and cancel does nothing.
     */
    public final void showAutoWarning() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder
                .setMessage(StringIds.auto_makeup_warning)
                .setCancelable(true)
                .setPositiveButton(getString(StringIds.ok), (dialog, which) -> onAutoWarningConfirm(dialog, which))
                .setNegativeButton(getString(StringIds.cancel), (dialog, which) -> onAutoWarningCancel(dialog, which));

        dialogBuilder.create().show();
    }

    /**
     * Confirming only switches the mode. Items are dropped later, when a preset is tapped.
     */
    private void onAutoWarningConfirm(DialogInterface dialog, int which) {
        selectAutoMode();
    }

    public static void onAutoWarningCancel(DialogInterface dialog, int which) {

    }

    /**
     * Preset callback. Landmark fixes survive across presets because the loop below keeps them. It
     * then builds the preset's items and applies them. While currentMode is AUTO_BEAUTY,
     * refreshEditor applies every item.
     */
    private void applyAutoPattern(int position) {
        // Keep only the manual landmark corrections
        Iterator<MaquiagemItem> i = makeupItems.getItems().iterator();
        // Removing through the iterator lets the list shrink during the walk without a
        // ConcurrentModificationException.
        while (i.hasNext()) {
            MaquiagemItem item = i.next(); // must be called before you can call i.remove()
            if(!item.getMode().equals(MaquiagemItem.Modes.MANUAL_UPDATE_LANDMARK)) {
                i.remove();
            }
        }

        autoPatternIndex = position;
        applyAutoPreset(position);
        seekBarMulti1.setProgress(75);
        refreshEditor(currentMode, true, false);

        if(pendingItems != null){
            pendingItems.clear();
        }
    }

    /**
     * Fills the edit list with preset number position. Each case first turns off the view-drawn
     * eye effects. For each effect it then looks up the item, creates it with the preset intensity
     * only if it is missing, and writes fixed colour and pattern indices to both the item and the
     * activity fields, so the palettes, undo and analytics agree. Every item a case touches is
     * marked selected. Case 0 adds nothing.
     */
    public final void applyAutoPreset(int position) {
        switch(position){
            case 0:
                maquiagemView.isEyeEnabled = false;
                maquiagemView.isEyelashEnabled = false;
                maquiagemView.isEyelineEnabled = false;
                maquiagemView.isEyebrowEnabled = false;
                break;
            case 1:
                maquiagemView.isEyeEnabled = false;
                maquiagemView.isEyelashEnabled = false;
                maquiagemView.isEyelineEnabled = false;
                maquiagemView.isEyebrowEnabled = false;
                // After applyAutoPattern the list holds no eyelash item, so this creates one at
                // 75. An item that already existed would keep its own intensity and only receive
                // the new indices.
                MaquiagemItem itemEyelash = makeupItems.getItem(MaquiagemItem.Modes.EYELASH);
                if (itemEyelash == null) {
                    itemEyelash = new MaquiagemItem(MaquiagemItem.Modes.EYELASH, 75);
                    makeupItems.add(itemEyelash);
                }
                eyelashPatternIndex = 1;
                eyelashColorIndex = 1;
                itemEyelash.setPatternIndex(eyelashPatternIndex);
                itemEyelash.setColorIndex(eyelashColorIndex);
                itemEyelash.enabled = true;
                itemEyelash.selected = true;

                MaquiagemItem itemEyeline = makeupItems.getItem(MaquiagemItem.Modes.EYELINE);
                if (itemEyeline == null) {
                    itemEyeline = new MaquiagemItem(MaquiagemItem.Modes.EYELINE, 75);
                    makeupItems.add(itemEyeline);
                }
                eyelineColorIndex = 1;
                eyelinePatternIndex = 1;
                itemEyeline.setPatternIndex(eyelinePatternIndex);
                itemEyeline.setColorIndex(eyelineColorIndex);
                itemEyeline.enabled = true;
                itemEyeline.selected= true;

                MaquiagemItem itemEyelid = makeupItems.getItem(MaquiagemItem.Modes.EYELID);
                if (itemEyelid == null) {
                    itemEyelid = new MaquiagemItem(MaquiagemItem.Modes.EYELID, 25);
                    makeupItems.add(itemEyelid);
                }
                eyelidPatternIndex = 1;
                eyelidColorIndex = 1;
                itemEyelid.setPatternIndex(eyelidPatternIndex);
                itemEyelid.setColorIndex(eyelidColorIndex);
                itemEyelid.enabled = true;
                itemEyelid.selected = true;

                // Lip, blush, contour and nose items are not marked enabled. Only eyelash,
                // eyeline, eyelid and eyebrow items get that flag in the presets.
                MaquiagemItem itemLips = makeupItems.getItem(MaquiagemItem.Modes.LIP_COLOR);
                if (itemLips == null) {
                    itemLips = new MaquiagemItem(MaquiagemItem.Modes.LIP_COLOR, 40);
                    makeupItems.add(itemLips);
                }
                lipColorIndex = 1;
                itemLips.setColorIndex(lipColorIndex);
                itemLips.selected = true;


                MaquiagemItem itemBlush = makeupItems.getItem(MaquiagemItem.Modes.FACE_BLUSH);
                if (itemBlush == null) {
                    itemBlush = new MaquiagemItem(MaquiagemItem.Modes.FACE_BLUSH, 25);
                    makeupItems.add(itemBlush);
                }
                blushColorIndex = 1;
                blushPatternIndex = 2;
                itemBlush.setPatternIndex(blushPatternIndex);
                itemBlush.setColorIndex(blushColorIndex);
                itemBlush.selected = true;

                MaquiagemItem itemContour = makeupItems.getItem(MaquiagemItem.Modes.CONTOUR);
                if (itemContour == null) {
                    itemContour = new MaquiagemItem(MaquiagemItem.Modes.CONTOUR, 50);
                    makeupItems.add(itemContour);
                }
                contourColorIndex = 1;
                contourPatternIndex = 1;
                itemContour.setPatternIndex(contourPatternIndex);
                itemContour.setColorIndex(contourColorIndex);
                itemContour.selected = true;

                // Nose items take only the default intensity of 50. No colour or pattern is set
                // for them.
                MaquiagemItem itemNose = makeupItems.getItem(MaquiagemItem.Modes.NOSE_BEAUTY);
                if (itemNose == null) {
                    itemNose = new MaquiagemItem(MaquiagemItem.Modes.NOSE_BEAUTY, 50);
                    makeupItems.add(itemNose);
                }

                MaquiagemItem itemEyebrow = makeupItems.getItem(MaquiagemItem.Modes.EYEBROW);
                if (itemEyebrow == null) {
                    // Preset eyebrows use intensities 100 and 50 with colour 8. A brow started by
                    // hand uses 90 and 90.
                    itemEyebrow = new MaquiagemItem(MaquiagemItem.Modes.EYEBROW, 100, 50);
                    makeupItems.add(itemEyebrow);
                }
                eyebrowPatternIndex = 2;
                eyebrowColorIndex = 8;

                itemEyebrow.setPatternIndex(eyebrowPatternIndex);
                itemEyebrow.setColorIndex(eyebrowColorIndex);
                itemEyebrow.enabled = true;
                itemEyebrow.selected = true;
                break;
            // Compared with case 1, this case adds foundation and leaves out eyeline. The numbers
            // are palette positions within each enum.
            case 2:
                maquiagemView.isEyeEnabled = false;
                maquiagemView.isEyelashEnabled = false;
                maquiagemView.isEyelineEnabled = false;
                maquiagemView.isEyebrowEnabled = false;
                MaquiagemItem itemEyelash2 = makeupItems.getItem(MaquiagemItem.Modes.EYELASH);
                if (itemEyelash2 == null) {
                    itemEyelash2 = new MaquiagemItem(MaquiagemItem.Modes.EYELASH, 75);
                    makeupItems.add(itemEyelash2);
                }

                eyelashPatternIndex = 7;
                eyelashColorIndex = 1;
                itemEyelash2.setPatternIndex(eyelashPatternIndex);
                itemEyelash2.setColorIndex(eyelashColorIndex);
                itemEyelash2.enabled = true;
                itemEyelash2.selected = true;


                MaquiagemItem itemAutolip2 = makeupItems.getItem(MaquiagemItem.Modes.LIP_COLOR);
                if (itemAutolip2 == null) {
                    itemAutolip2 = new MaquiagemItem(MaquiagemItem.Modes.LIP_COLOR, 50);
                    makeupItems.add(itemAutolip2);
                }
                lipColorIndex = 22;
                itemAutolip2.setColorIndex(lipColorIndex);
                itemAutolip2.selected= true;

                MaquiagemItem itemFoundation2 = makeupItems.getItem(MaquiagemItem.Modes.FACE_BASE_COLOR);
                if (itemFoundation2 == null) {
                    itemFoundation2 = new MaquiagemItem(MaquiagemItem.Modes.FACE_BASE_COLOR, 25);
                    makeupItems.add(itemFoundation2);
                }
                foundationIndex = 6;
                itemFoundation2.setColorIndex(foundationIndex);
                itemFoundation2.selected= true;


                MaquiagemItem itemEyelid2 = makeupItems.getItem(MaquiagemItem.Modes.EYELID);
                if (itemEyelid2 == null) {
                    itemEyelid2 = new MaquiagemItem(MaquiagemItem.Modes.EYELID, 25);
                    makeupItems.add(itemEyelid2);
                }
                eyelidPatternIndex = 4;
                eyelidColorIndex = 14;
                itemEyelid2.setPatternIndex(eyelidPatternIndex);
                itemEyelid2.setColorIndex(eyelidColorIndex);
                itemEyelid2.enabled = true;
                itemEyelid2.selected = true;


                MaquiagemItem itemBlush2 = makeupItems.getItem(MaquiagemItem.Modes.FACE_BLUSH);
                if (itemBlush2 == null) {
                    itemBlush2 = new MaquiagemItem(MaquiagemItem.Modes.FACE_BLUSH, 25);
                    makeupItems.add(itemBlush2);
                }
                blushColorIndex = 15;
                blushPatternIndex = 2;
                itemBlush2.setPatternIndex(blushPatternIndex);
                itemBlush2.setColorIndex(blushColorIndex);
                itemBlush2.selected = true;

                MaquiagemItem itemContour2 = makeupItems.getItem(MaquiagemItem.Modes.CONTOUR);
                if (itemContour2 == null) {
                    itemContour2 = new MaquiagemItem(MaquiagemItem.Modes.CONTOUR, 50);
                    makeupItems.add(itemContour2);
                }
                contourColorIndex = 1;
                contourPatternIndex = 1;
                itemContour2.setPatternIndex(contourPatternIndex);
                itemContour2.setColorIndex(contourColorIndex);
                itemContour2.selected = true;

                MaquiagemItem itemNose3 = makeupItems.getItem(MaquiagemItem.Modes.NOSE_BEAUTY);
                if (itemNose3 == null) {
                    itemNose3 = new MaquiagemItem(MaquiagemItem.Modes.NOSE_BEAUTY, 50);
                    makeupItems.add(itemNose3);
                }


                MaquiagemItem itemEyebrow3 = makeupItems.getItem(MaquiagemItem.Modes.EYEBROW);
                if (itemEyebrow3 == null) {
                    itemEyebrow3 = new MaquiagemItem(MaquiagemItem.Modes.EYEBROW, 100, 50);
                    makeupItems.add(itemEyebrow3);
                }

                eyebrowPatternIndex = 4;
                eyebrowColorIndex = 8;
                itemEyebrow3.setPatternIndex(eyebrowPatternIndex);
                itemEyebrow3.setColorIndex(eyebrowColorIndex);
                itemEyebrow3.enabled = true;
                itemEyebrow3.selected = true;
                break;

            // Like case 2 with eyeline added back. It uses eyeline pattern 11 and colour 3, which
            // cases 4 and 5 reuse.
            case 3:

                maquiagemView.isEyeEnabled = false;
                maquiagemView.isEyelashEnabled = false;
                maquiagemView.isEyelineEnabled = false;
                maquiagemView.isEyebrowEnabled = false;
                MaquiagemItem itemEyelash3 = makeupItems.getItem(MaquiagemItem.Modes.EYELASH);
                if (itemEyelash3 == null) {
                    itemEyelash3 = new MaquiagemItem(MaquiagemItem.Modes.EYELASH, 75);
                    makeupItems.add(itemEyelash3);
                }

                eyelashPatternIndex = 16;
                eyelashColorIndex = 1;
                itemEyelash3.setPatternIndex(eyelashPatternIndex);
                itemEyelash3.setColorIndex(eyelashColorIndex);
                itemEyelash3.enabled = true;
                itemEyelash3.selected = true;

                MaquiagemItem itemAutoline = makeupItems.getItem(MaquiagemItem.Modes.EYELINE);
                if (itemAutoline == null) {
                    itemAutoline = new MaquiagemItem(MaquiagemItem.Modes.EYELINE, 75);
                    makeupItems.add(itemAutoline);
                }
                eyelineColorIndex = 3;
                eyelinePatternIndex = 11;
                itemAutoline.setPatternIndex(eyelinePatternIndex);
                itemAutoline.setColorIndex(eyelineColorIndex);
                itemAutoline.enabled = true;
                itemAutoline.selected= true;

                MaquiagemItem itemAutolip3 = makeupItems.getItem(MaquiagemItem.Modes.LIP_COLOR);
                if (itemAutolip3 == null) {
                    itemAutolip3 = new MaquiagemItem(MaquiagemItem.Modes.LIP_COLOR, 25);
                    makeupItems.add(itemAutolip3);
                }
                lipColorIndex = 24;
                itemAutolip3.setColorIndex(lipColorIndex);
                itemAutolip3.selected= true;

                MaquiagemItem itemFoundation3 = makeupItems.getItem(MaquiagemItem.Modes.FACE_BASE_COLOR);
                if (itemFoundation3 == null) {
                    itemFoundation3 = new MaquiagemItem(MaquiagemItem.Modes.FACE_BASE_COLOR, 50);
                    makeupItems.add(itemFoundation3);
                }
                foundationIndex = 15;
                itemFoundation3.setColorIndex(foundationIndex);
                itemFoundation3.selected= true;


                MaquiagemItem itemEyelid3 = makeupItems.getItem(MaquiagemItem.Modes.EYELID);
                if (itemEyelid3 == null) {
                    itemEyelid3 = new MaquiagemItem(MaquiagemItem.Modes.EYELID, 25);
                    makeupItems.add(itemEyelid3);
                }
                eyelidPatternIndex = 1;
                eyelidColorIndex = 9;
                itemEyelid3.setPatternIndex(eyelidPatternIndex);
                itemEyelid3.setColorIndex(eyelidColorIndex);
                itemEyelid3.enabled = true;
                itemEyelid3.selected = true;


                MaquiagemItem itemBlush3 = makeupItems.getItem(MaquiagemItem.Modes.FACE_BLUSH);
                if (itemBlush3 == null) {
                    itemBlush3 = new MaquiagemItem(MaquiagemItem.Modes.FACE_BLUSH, 25);
                    makeupItems.add(itemBlush3);
                }
                blushColorIndex = 5;
                blushPatternIndex = 2;
                itemBlush3.setPatternIndex(blushPatternIndex);
                itemBlush3.setColorIndex(blushColorIndex);
                itemBlush3.selected = true;

                MaquiagemItem itemContour3 = makeupItems.getItem(MaquiagemItem.Modes.CONTOUR);
                if (itemContour3 == null) {
                    itemContour3 = new MaquiagemItem(MaquiagemItem.Modes.CONTOUR, 50);
                    makeupItems.add(itemContour3);
                }
                contourColorIndex = 1;
                contourPatternIndex = 1;
                itemContour3.setPatternIndex(contourPatternIndex);
                itemContour3.setColorIndex(contourColorIndex);
                itemContour3.selected = true;

                MaquiagemItem itemNose3_2 = makeupItems.getItem(MaquiagemItem.Modes.NOSE_BEAUTY);
                if (itemNose3_2 == null) {
                    itemNose3_2 = new MaquiagemItem(MaquiagemItem.Modes.NOSE_BEAUTY, 50);
                    makeupItems.add(itemNose3_2);
                }

                MaquiagemItem itemEyebrow3_2 = makeupItems.getItem(MaquiagemItem.Modes.EYEBROW);
                if (itemEyebrow3_2 == null) {
                    itemEyebrow3_2 = new MaquiagemItem(MaquiagemItem.Modes.EYEBROW, 100, 50);
                    makeupItems.add(itemEyebrow3_2);
                }
                eyebrowPatternIndex = 9;
                eyebrowColorIndex = 8;

                itemEyebrow3_2.setPatternIndex(eyebrowPatternIndex);
                itemEyebrow3_2.setColorIndex(eyebrowColorIndex);
                itemEyebrow3_2.enabled = true;
                itemEyebrow3_2.selected = true;
                break;

            // Same effects as case 3 but without an eyebrow item. Foundation starts at 30 here.
            case 4:

                maquiagemView.isEyeEnabled = false;
                maquiagemView.isEyelashEnabled = false;
                maquiagemView.isEyelineEnabled = false;
                maquiagemView.isEyebrowEnabled = false;
                MaquiagemItem itemEyelash4 = makeupItems.getItem(MaquiagemItem.Modes.EYELASH);
                if (itemEyelash4 == null) {
                    itemEyelash4 = new MaquiagemItem(MaquiagemItem.Modes.EYELASH, 75);
                    makeupItems.add(itemEyelash4);
                }

                eyelashPatternIndex = 4;
                eyelashColorIndex = 1;
                itemEyelash4.setPatternIndex(eyelashPatternIndex);
                itemEyelash4.setColorIndex(eyelashColorIndex);
                itemEyelash4.enabled = true;
                itemEyelash4.selected = true;

                MaquiagemItem itemAutoline4 = makeupItems.getItem(MaquiagemItem.Modes.EYELINE);
                if (itemAutoline4 == null) {
                    itemAutoline4 = new MaquiagemItem(MaquiagemItem.Modes.EYELINE, 75);
                    makeupItems.add(itemAutoline4);
                }
                eyelineColorIndex = 3;
                eyelinePatternIndex = 11;
                itemAutoline4.setPatternIndex(eyelinePatternIndex);
                itemAutoline4.setColorIndex(eyelineColorIndex);
                itemAutoline4.enabled = true;
                itemAutoline4.selected= true;

                MaquiagemItem itemAutolip4 = makeupItems.getItem(MaquiagemItem.Modes.LIP_COLOR);
                if (itemAutolip4 == null) {
                    itemAutolip4 = new MaquiagemItem(MaquiagemItem.Modes.LIP_COLOR, 30);
                    makeupItems.add(itemAutolip4);
                }
                lipColorIndex = 5;
                itemAutolip4.setColorIndex(lipColorIndex);
                itemAutolip4.selected= true;

                MaquiagemItem itemFoundation4 = makeupItems.getItem(MaquiagemItem.Modes.FACE_BASE_COLOR);
                if (itemFoundation4 == null) {
                    itemFoundation4 = new MaquiagemItem(MaquiagemItem.Modes.FACE_BASE_COLOR, 30);
                    makeupItems.add(itemFoundation4);
                }
                foundationIndex = 2;
                itemFoundation4.setColorIndex(foundationIndex);
                itemFoundation4.selected= true;


                MaquiagemItem itemEyelid4 = makeupItems.getItem(MaquiagemItem.Modes.EYELID);
                if (itemEyelid4 == null) {
                    itemEyelid4 = new MaquiagemItem(MaquiagemItem.Modes.EYELID, 30);
                    makeupItems.add(itemEyelid4);
                }
                eyelidPatternIndex = 1;
                eyelidColorIndex = 10;
                itemEyelid4.setPatternIndex(eyelidPatternIndex);
                itemEyelid4.setColorIndex(eyelidColorIndex);
                itemEyelid4.enabled = true;
                itemEyelid4.selected = true;


                MaquiagemItem itemBlush4 = makeupItems.getItem(MaquiagemItem.Modes.FACE_BLUSH);
                if (itemBlush4 == null) {
                    itemBlush4 = new MaquiagemItem(MaquiagemItem.Modes.FACE_BLUSH, 25);
                    makeupItems.add(itemBlush4);
                }
                blushColorIndex = 1;
                blushPatternIndex = 2;
                itemBlush4.setPatternIndex(blushPatternIndex);
                itemBlush4.setColorIndex(blushColorIndex);
                itemBlush4.selected = true;

                MaquiagemItem itemContour4 = makeupItems.getItem(MaquiagemItem.Modes.CONTOUR);
                if (itemContour4 == null) {
                    itemContour4 = new MaquiagemItem(MaquiagemItem.Modes.CONTOUR, 50);
                    makeupItems.add(itemContour4);
                }
                contourColorIndex = 1;
                contourPatternIndex = 1;
                itemContour4.setPatternIndex(contourPatternIndex);
                itemContour4.setColorIndex(contourColorIndex);
                itemContour4.selected = true;

                MaquiagemItem itemNose4 = makeupItems.getItem(MaquiagemItem.Modes.NOSE_BEAUTY);
                if (itemNose4 == null) {
                    itemNose4 = new MaquiagemItem(MaquiagemItem.Modes.NOSE_BEAUTY, 50);
                    makeupItems.add(itemNose4);
                }
                break;


            // Same set as case 3, with eyelash, eyeline and foundation stronger: 100, 100 and 70.
            case 5:

                maquiagemView.isEyeEnabled = false;
                maquiagemView.isEyelashEnabled = false;
                maquiagemView.isEyelineEnabled = false;
                maquiagemView.isEyebrowEnabled = false;
                MaquiagemItem itemEyelash5 = makeupItems.getItem(MaquiagemItem.Modes.EYELASH);
                if (itemEyelash5 == null) {
                    itemEyelash5 = new MaquiagemItem(MaquiagemItem.Modes.EYELASH, 100);
                    makeupItems.add(itemEyelash5);
                }

                eyelashPatternIndex = 9;
                eyelashColorIndex = 3;
                itemEyelash5.setPatternIndex(eyelashPatternIndex);
                itemEyelash5.setColorIndex(eyelashColorIndex);
                itemEyelash5.enabled = true;
                itemEyelash5.selected = true;

                MaquiagemItem itemAutoline5 = makeupItems.getItem(MaquiagemItem.Modes.EYELINE);
                if (itemAutoline5 == null) {
                    itemAutoline5 = new MaquiagemItem(MaquiagemItem.Modes.EYELINE, 100);
                    makeupItems.add(itemAutoline5);
                }
                eyelineColorIndex = 3;
                eyelinePatternIndex = 11;
                itemAutoline5.setPatternIndex(eyelinePatternIndex);
                itemAutoline5.setColorIndex(eyelineColorIndex);
                itemAutoline5.enabled = true;
                itemAutoline5.selected= true;

                MaquiagemItem itemAutolip5 = makeupItems.getItem(MaquiagemItem.Modes.LIP_COLOR);
                if (itemAutolip5 == null) {
                    itemAutolip5 = new MaquiagemItem(MaquiagemItem.Modes.LIP_COLOR, 50);
                    makeupItems.add(itemAutolip5);
                }
                lipColorIndex = 35;
                itemAutolip5.setColorIndex(lipColorIndex);
                itemAutolip5.selected= true;

                MaquiagemItem itemFoundation5 = makeupItems.getItem(MaquiagemItem.Modes.FACE_BASE_COLOR);
                if (itemFoundation5 == null) {
                    itemFoundation5 = new MaquiagemItem(MaquiagemItem.Modes.FACE_BASE_COLOR, 70);
                    makeupItems.add(itemFoundation5);
                }
                foundationIndex = 6;
                itemFoundation5.setColorIndex(foundationIndex);
                itemFoundation5.selected= true;


                MaquiagemItem itemEyelid5 = makeupItems.getItem(MaquiagemItem.Modes.EYELID);
                if (itemEyelid5 == null) {
                    itemEyelid5 = new MaquiagemItem(MaquiagemItem.Modes.EYELID, 50);
                    makeupItems.add(itemEyelid5);
                }
                eyelidPatternIndex = 5;
                eyelidColorIndex = 2;
                itemEyelid5.setPatternIndex(eyelidPatternIndex);
                itemEyelid5.setColorIndex(eyelidColorIndex);
                itemEyelid5.enabled = true;
                itemEyelid5.selected = true;


                MaquiagemItem itemBlush5 = makeupItems.getItem(MaquiagemItem.Modes.FACE_BLUSH);
                if (itemBlush5 == null) {
                    itemBlush5 = new MaquiagemItem(MaquiagemItem.Modes.FACE_BLUSH, 25);
                    makeupItems.add(itemBlush5);
                }
                blushColorIndex = 9;
                blushPatternIndex = 2;
                itemBlush5.setPatternIndex(blushPatternIndex);
                itemBlush5.setColorIndex(blushColorIndex);
                itemBlush5.selected = true;

                MaquiagemItem itemContour5 = makeupItems.getItem(MaquiagemItem.Modes.CONTOUR);
                if (itemContour5 == null) {
                    itemContour5 = new MaquiagemItem(MaquiagemItem.Modes.CONTOUR, 50);
                    makeupItems.add(itemContour5);
                }
                contourColorIndex = 1;
                contourPatternIndex = 1;
                itemContour5.setPatternIndex(contourPatternIndex);
                itemContour5.setColorIndex(contourColorIndex);
                itemContour5.selected = true;

                MaquiagemItem itemNose5_2 = makeupItems.getItem(MaquiagemItem.Modes.NOSE_BEAUTY);
                if (itemNose5_2 == null) {
                    itemNose5_2 = new MaquiagemItem(MaquiagemItem.Modes.NOSE_BEAUTY, 50);
                    makeupItems.add(itemNose5_2);
                }

                // This second NOSE_BEAUTY lookup finds the item the lines above just added, so
                // there is still only one nose item.
                MaquiagemItem itemNose5 = makeupItems.getItem(MaquiagemItem.Modes.NOSE_BEAUTY);
                if (itemNose5 == null) {
                    itemNose5 = new MaquiagemItem(MaquiagemItem.Modes.NOSE_BEAUTY, 50);
                    makeupItems.add(itemNose5);
                }

                MaquiagemItem itemEyebrow5 = makeupItems.getItem(MaquiagemItem.Modes.EYEBROW);
                if (itemEyebrow5 == null) {
                    itemEyebrow5 = new MaquiagemItem(MaquiagemItem.Modes.EYEBROW, 100, 50);
                    makeupItems.add(itemEyebrow5);
                }
                eyebrowPatternIndex = 8;
                eyebrowColorIndex = 8;

                itemEyebrow5.setPatternIndex(eyebrowPatternIndex);
                itemEyebrow5.setColorIndex(eyebrowColorIndex);
                itemEyebrow5.enabled = true;
                itemEyebrow5.selected = true;
                break;
            // No eyelid item in this preset. Eyelash, eyeline and lips start at 100, 100 and 75.
            case 6:
                maquiagemView.isEyeEnabled = false;
                maquiagemView.isEyelashEnabled = false;
                maquiagemView.isEyelineEnabled = false;
                maquiagemView.isEyebrowEnabled = false;
                MaquiagemItem itemEyelash6 = makeupItems.getItem(MaquiagemItem.Modes.EYELASH);
                if (itemEyelash6 == null) {
                    itemEyelash6 = new MaquiagemItem(MaquiagemItem.Modes.EYELASH, 100);
                    makeupItems.add(itemEyelash6);
                }

                eyelashPatternIndex = 14;
                eyelashColorIndex = 1;
                itemEyelash6.setPatternIndex(eyelashPatternIndex);
                itemEyelash6.setColorIndex(eyelashColorIndex);
                itemEyelash6.enabled = true;
                itemEyelash6.selected = true;

                MaquiagemItem itemAutoline6 = makeupItems.getItem(MaquiagemItem.Modes.EYELINE);
                if (itemAutoline6 == null) {
                    itemAutoline6 = new MaquiagemItem(MaquiagemItem.Modes.EYELINE, 100);
                    makeupItems.add(itemAutoline6);
                }
                eyelineColorIndex = 1;
                eyelinePatternIndex = 7;
                itemAutoline6.setPatternIndex(eyelinePatternIndex);
                itemAutoline6.setColorIndex(eyelineColorIndex);
                itemAutoline6.enabled = true;
                itemAutoline6.selected= true;

                MaquiagemItem itemAutolip6 = makeupItems.getItem(MaquiagemItem.Modes.LIP_COLOR);
                if (itemAutolip6 == null) {
                    itemAutolip6 = new MaquiagemItem(MaquiagemItem.Modes.LIP_COLOR, 75);
                    makeupItems.add(itemAutolip6);
                }
                lipColorIndex = 12;
                itemAutolip6.setColorIndex(lipColorIndex);
                itemAutolip6.selected= true;

                MaquiagemItem itemFoundation6 = makeupItems.getItem(MaquiagemItem.Modes.FACE_BASE_COLOR);
                if (itemFoundation6 == null) {
                    itemFoundation6 = new MaquiagemItem(MaquiagemItem.Modes.FACE_BASE_COLOR, 50);
                    makeupItems.add(itemFoundation6);
                }
                foundationIndex = 1;
                itemFoundation6.setColorIndex(foundationIndex);
                itemFoundation6.selected= true;


                MaquiagemItem itemBlush6 = makeupItems.getItem(MaquiagemItem.Modes.FACE_BLUSH);
                if (itemBlush6 == null) {
                    itemBlush6 = new MaquiagemItem(MaquiagemItem.Modes.FACE_BLUSH, 50);
                    makeupItems.add(itemBlush6);
                }
                blushColorIndex = 1;
                blushPatternIndex = 2;
                itemBlush6.setPatternIndex(blushPatternIndex);
                itemBlush6.setColorIndex(blushColorIndex);
                itemBlush6.selected = true;

                MaquiagemItem itemContour6 = makeupItems.getItem(MaquiagemItem.Modes.CONTOUR);
                if (itemContour6 == null) {
                    itemContour6 = new MaquiagemItem(MaquiagemItem.Modes.CONTOUR, 50);
                    makeupItems.add(itemContour6);
                }
                contourColorIndex = 1;
                contourPatternIndex = 1;
                itemContour6.setPatternIndex(contourPatternIndex);
                itemContour6.setColorIndex(contourColorIndex);
                itemContour6.selected = true;

                MaquiagemItem itemNose6 = makeupItems.getItem(MaquiagemItem.Modes.NOSE_BEAUTY);
                if (itemNose6 == null) {
                    itemNose6 = new MaquiagemItem(MaquiagemItem.Modes.NOSE_BEAUTY, 50);
                    makeupItems.add(itemNose6);
                }


                MaquiagemItem itemEyebrow6 = makeupItems.getItem(MaquiagemItem.Modes.EYEBROW);
                if (itemEyebrow6 == null) {
                    itemEyebrow6 = new MaquiagemItem(MaquiagemItem.Modes.EYEBROW, 100, 50);
                    makeupItems.add(itemEyebrow6);
                }

                eyebrowPatternIndex = 11;
                eyebrowColorIndex = 1;
                itemEyebrow6.setPatternIndex(eyebrowPatternIndex);
                itemEyebrow6.setColorIndex(eyebrowColorIndex);
                itemEyebrow6.enabled = true;
                itemEyebrow6.selected = true;

                break;
            // Only eyeline, lips, blush, contour and nose. Blush uses pattern 25 here, the one
            // preset whose blush is not on pattern 2.
            case 7:
                maquiagemView.isEyeEnabled = false;
                maquiagemView.isEyelashEnabled = false;
                maquiagemView.isEyelineEnabled = false;
                maquiagemView.isEyebrowEnabled = false;
                MaquiagemItem itemAutoline7 = makeupItems.getItem(MaquiagemItem.Modes.EYELINE);
                if (itemAutoline7 == null) {
                    itemAutoline7 = new MaquiagemItem(MaquiagemItem.Modes.EYELINE, 100);
                    makeupItems.add(itemAutoline7);
                }
                eyelinePatternIndex = 7;
                eyelineColorIndex = 1;
                itemAutoline7.setPatternIndex(eyelinePatternIndex);
                itemAutoline7.setColorIndex(eyelineColorIndex);
                itemAutoline7.enabled = true;
                itemAutoline7.selected = true;

                MaquiagemItem itemAutolip7 = makeupItems.getItem(MaquiagemItem.Modes.LIP_COLOR);
                if (itemAutolip7 == null) {
                    itemAutolip7 = new MaquiagemItem(MaquiagemItem.Modes.LIP_COLOR, 75);
                    makeupItems.add(itemAutolip7);
                }
                lipColorIndex = 38;
                itemAutolip7.setColorIndex(lipColorIndex);
                itemAutolip7.selected= true;


                MaquiagemItem itemBlush7 = makeupItems.getItem(MaquiagemItem.Modes.FACE_BLUSH);
                if (itemBlush7 == null) {
                    itemBlush7 = new MaquiagemItem(MaquiagemItem.Modes.FACE_BLUSH, 25);
                    makeupItems.add(itemBlush7);
                }
                blushColorIndex = 5;
                blushPatternIndex = 25;
                itemBlush7.setPatternIndex(blushPatternIndex);
                itemBlush7.setColorIndex(blushColorIndex);
                itemBlush7.selected = true;

                MaquiagemItem itemContour7 = makeupItems.getItem(MaquiagemItem.Modes.CONTOUR);
                if (itemContour7 == null) {
                    itemContour7 = new MaquiagemItem(MaquiagemItem.Modes.CONTOUR, 50);
                    makeupItems.add(itemContour7);
                }
                contourColorIndex = 1;
                contourPatternIndex = 1;
                itemContour7.setPatternIndex(contourPatternIndex);
                itemContour7.setColorIndex(contourColorIndex);
                itemContour7.selected = true;

                MaquiagemItem itemNose7 = makeupItems.getItem(MaquiagemItem.Modes.NOSE_BEAUTY);
                if (itemNose7 == null) {
                    itemNose7 = new MaquiagemItem(MaquiagemItem.Modes.NOSE_BEAUTY, 50);
                    makeupItems.add(itemNose7);
                }

                break;

            // Adds only smoothing, contour, nose and eyebrow items. There is no lip or eye colour
            // work.
            case 8:
                maquiagemView.isEyeEnabled = false;
                maquiagemView.isEyelashEnabled = false;
                maquiagemView.isEyelineEnabled = false;
                maquiagemView.isEyebrowEnabled = false;
                MaquiagemItem itemSmooth = makeupItems.getItem(MaquiagemItem.Modes.FACE_SMOOTH);
                if (itemSmooth == null) {
                    itemSmooth = new MaquiagemItem(MaquiagemItem.Modes.FACE_SMOOTH, 50);
                    makeupItems.add(itemSmooth);
                }
                itemSmooth.selected = true;

                MaquiagemItem itemContour8 = makeupItems.getItem(MaquiagemItem.Modes.CONTOUR);
                if (itemContour8 == null) {
                    itemContour8 = new MaquiagemItem(MaquiagemItem.Modes.CONTOUR, 50);
                    makeupItems.add(itemContour8);
                }
                contourColorIndex = 1;
                contourPatternIndex = 1;
                itemContour8.setPatternIndex(contourPatternIndex);
                itemContour8.setColorIndex(contourColorIndex);
                itemContour8.selected = true;

                MaquiagemItem itemNose8 = makeupItems.getItem(MaquiagemItem.Modes.NOSE_BEAUTY);
                if (itemNose8 == null) {
                    itemNose8 = new MaquiagemItem(MaquiagemItem.Modes.NOSE_BEAUTY, 50);
                    makeupItems.add(itemNose8);
                }


                MaquiagemItem itemEyebrow8 = makeupItems.getItem(MaquiagemItem.Modes.EYEBROW);
                if (itemEyebrow8 == null) {
                    itemEyebrow8 = new MaquiagemItem(MaquiagemItem.Modes.EYEBROW, 100, 50);
                    makeupItems.add(itemEyebrow8);
                }
                eyebrowPatternIndex = 8;
                eyebrowColorIndex = 8;

                itemEyebrow8.setPatternIndex(eyebrowPatternIndex);
                itemEyebrow8.setColorIndex(eyebrowColorIndex);
                itemEyebrow8.enabled = true;
                itemEyebrow8.selected = true;
                break;
        }
    }

    /**
     * Eye bag, brightening and nose share hidden panel 12 and use only the single bar. This method
     * has no early return for the current mode, so tapping the button again runs the forced
     * refresh again. A missing item starts at 75.
     */
    private void selectEyebagMode() {
        beautyViewFlipper.setDisplayedChild(12);
        highlightBeautyButton(15);
        landmarksButton.setVisibility(View.VISIBLE);
        currentMode = MaquiagemItem.Modes.EYEBAG;
        MaquiagemItem item = makeupItems.getItem(currentMode);
        if (item == null) {
            item = new MaquiagemItem(currentMode, 75);
            makeupItems.add(item);
        }
        singleSeekBar.setVisibility(View.VISIBLE);
        singleSeekBar.setProgress(item.getIntensity());
        seekBarMulti1.setVisibility(View.GONE);
        seekBarMulti2.setVisibility(View.GONE);
        refreshEditor(currentMode, true, true);
        if(pendingItems != null){
            pendingItems.clear();
        }
    }

    /**
     * A missing EYE_BRIGHT item starts at 50. As with eye bag, tapping the button again runs the
     * forced refresh again.
     */
    private void selectEyebrightnessMode() {
        beautyViewFlipper.setDisplayedChild(12);
        highlightBeautyButton(17);
        landmarksButton.setVisibility(View.VISIBLE);
        currentMode = MaquiagemItem.Modes.EYE_BRIGHT;
        MaquiagemItem item = makeupItems.getItem(currentMode);
        if (item == null) {
            item = new MaquiagemItem(currentMode, 50);
            makeupItems.add(item);
        }
        singleSeekBar.setVisibility(View.VISIBLE);
        singleSeekBar.setProgress(item.getIntensity());
        seekBarMulti1.setVisibility(View.GONE);
        seekBarMulti2.setVisibility(View.GONE);
        refreshEditor(currentMode, true, true);
        if(pendingItems != null){
            pendingItems.clear();
        }
    }

    /**
     * Returns early when enlarge is already active. A missing EYE_ENLARGE item starts at 75, while
     * undo returns the bar to 50.
     */
    private void selectEyeEnlargeMode() {
        if(currentMode == MaquiagemItem.Modes.EYE_ENLARGE){
            return;
        }
        beautyViewFlipper.setDisplayedChild(12);
        highlightBeautyButton(16);
        landmarksButton.setVisibility(View.VISIBLE);
        currentMode = MaquiagemItem.Modes.EYE_ENLARGE;
        MaquiagemItem item = makeupItems.getItem(currentMode);
        if (item == null) {
            item = new MaquiagemItem(currentMode, 75);
            makeupItems.add(item);
        }
        singleSeekBar.setVisibility(View.VISIBLE);
        singleSeekBar.setProgress(item.getIntensity());
        seekBarMulti1.setVisibility(View.GONE);
        seekBarMulti2.setVisibility(View.GONE);
        refreshEditor(currentMode, true, true);
        if(pendingItems != null){
            pendingItems.clear();
        }
    }

    /**
     * Shows panel 1 with both paired bars and their labels. A colour index of 0, left by undo or
     * reset, is raised to 1, so a new item never starts without a colour. For a new item the bars
     * show 60 and 40.
     */
    private void selectEyeMode() {
        if(currentMode == MaquiagemItem.Modes.EYECOLOR){
            return;
        }
        beautyViewFlipper.setDisplayedChild(1);
        beautyViewFlipper.setVisibility(View.VISIBLE);
        highlightBeautyButton(1);
        landmarksButton.setVisibility(View.VISIBLE);
        currentMode = MaquiagemItem.Modes.EYECOLOR;
        MaquiagemItem item = makeupItems.getItem(MaquiagemItem.Modes.EYECOLOR);
        if (item == null) {
            item = new MaquiagemItem(currentMode, 60, 40);
            if (eyeColorIndex == 0) {
                eyeColorIndex = 1;
            }
            item.setColorIndex(eyeColorIndex);
            makeupItems.add(item);
        }
        seekBarMulti1.setVisibility(View.VISIBLE);
        seekBarMulti1.setProgress(item.getIntensity());
        seekBarMulti2.setVisibility(View.VISIBLE);
        seekBarMulti2.setProgress(item.getSecondaryIntensity());
        seekBarLabel1.setText(getString(StringIds.intensity));
        seekBarLabel2.setText(getString(StringIds.iris));
        seekBarLabel1.setVisibility(View.VISIBLE);
        seekBarLabel2.setVisibility(View.VISIBLE);

        singleSeekBar.setVisibility(View.GONE);
        eyeColorAdapter.updateSelection(eyeColorIndex, false);
        refreshEditor(currentMode, true, true);
        if(pendingItems != null){
            pendingItems.clear();
        }
    }

    /**
     * A missing LIP_COLOR item gets intensity 50 and the current lip index, raised to 1 if it was
     * 0. The forced refresh rebuilds everything below lips first.
     */
    private void selectLipsMode() {
        if(currentMode == MaquiagemItem.Modes.LIP_COLOR){
            return;
        }
        beautyViewFlipper.setDisplayedChild(2);
        beautyViewFlipper.setVisibility(View.VISIBLE);
        highlightBeautyButton(6);
        landmarksButton.setVisibility(View.VISIBLE);
        currentMode = MaquiagemItem.Modes.LIP_COLOR;
        MaquiagemItem item = makeupItems.getItem(MaquiagemItem.Modes.LIP_COLOR);
        if (item == null) {
            item = new MaquiagemItem(currentMode, 50);
            if (lipColorIndex == 0) {
                lipColorIndex = 1;
            }
            item.setColorIndex(lipColorIndex);
            makeupItems.add(item);
        }
        singleSeekBar.setVisibility(View.VISIBLE);
        singleSeekBar.setProgress(item.getIntensity());
        seekBarMulti1.setVisibility(View.GONE);
        seekBarMulti2.setVisibility(View.GONE);
        lipColorAdapter.updateSelection(lipColorIndex, false);
        refreshEditor(currentMode, true, true);
        if(pendingItems != null){
            pendingItems.clear();
        }
    }

    /**
     * Teeth have no palette, so panel 12 is chosen and hidden and only the single bar is used. A
     * missing item starts at 75.
     */
    private void selectTeethMode() {
        if(currentMode == MaquiagemItem.Modes.TOOTH_COLOR){
            return;
        }
        beautyViewFlipper.setDisplayedChild(12);
        beautyViewFlipper.setVisibility(View.INVISIBLE);
        highlightBeautyButton(9);
        landmarksButton.setVisibility(View.VISIBLE);
        currentMode = MaquiagemItem.Modes.TOOTH_COLOR;
        MaquiagemItem item = makeupItems.getItem(MaquiagemItem.Modes.TOOTH_COLOR);
        if (item == null) {
            item = new MaquiagemItem(currentMode, 75);
            makeupItems.add(item);
        }
        singleSeekBar.setVisibility(View.VISIBLE);
        singleSeekBar.setProgress(item.getIntensity());
        seekBarMulti1.setVisibility(View.GONE);
        seekBarMulti2.setVisibility(View.GONE);
        refreshEditor(currentMode, true, true);
        if(pendingItems != null){
            pendingItems.clear();
        }
    }

    /**
     * Before a new item is made, colour 0 is raised to 1 and pattern 0 to 2, the same defaults the
     * blush pickers use. Both lists are then highlighted.
     */
    private void selectBlushMode() {
        if(currentMode == MaquiagemItem.Modes.FACE_BLUSH){
            return;
        }
        beautyViewFlipper.setDisplayedChild(4);
        beautyViewFlipper.setVisibility(View.VISIBLE);
        highlightBeautyButton(10);
        landmarksButton.setVisibility(View.VISIBLE);
        currentMode = MaquiagemItem.Modes.FACE_BLUSH;
        MaquiagemItem item = makeupItems.getItem(MaquiagemItem.Modes.FACE_BLUSH);
        if (item == null) {
            item = new MaquiagemItem(currentMode, 50);
            if (blushColorIndex == 0) {
                blushColorIndex = 1;
            }
            if (blushPatternIndex == 0) {
                blushPatternIndex = 2;
            }
            item.setColorIndex(blushColorIndex);
            item.setPatternIndex(blushPatternIndex);
            makeupItems.add(item);
        }
        singleSeekBar.setVisibility(View.VISIBLE);
        singleSeekBar.setProgress(item.getIntensity());
        seekBarMulti1.setVisibility(View.GONE);
        seekBarMulti2.setVisibility(View.GONE);
        blushPatternAdapter.updateSelection(blushPatternIndex, false);
        blushColorAdapter.updateSelection(blushColorIndex, false);
        refreshEditor(currentMode, true, true);
        if(pendingItems != null){
            pendingItems.clear();
        }
    }

    /**
     * A missing FACE_BASE_COLOR item gets intensity 25 and the foundation index, raised to 1 if it
     * was 0.
     */
    private void selectBaseMode() {
        if(currentMode == MaquiagemItem.Modes.FACE_BASE_COLOR){
            return;
        }
        beautyViewFlipper.setDisplayedChild(3);
        beautyViewFlipper.setVisibility(View.VISIBLE);
        highlightBeautyButton(11);
        landmarksButton.setVisibility(View.VISIBLE);
        currentMode = MaquiagemItem.Modes.FACE_BASE_COLOR;
        MaquiagemItem item = makeupItems.getItem(MaquiagemItem.Modes.FACE_BASE_COLOR);
        if (item == null) {
            item = new MaquiagemItem(currentMode, 25);
            if (foundationIndex == 0) {
                foundationIndex = 1;
            }
            item.setColorIndex(foundationIndex);
            makeupItems.add(item);
        }
        singleSeekBar.setVisibility(View.VISIBLE);
        singleSeekBar.setProgress(item.getIntensity());
        seekBarMulti1.setVisibility(View.GONE);
        seekBarMulti2.setVisibility(View.GONE);
        foundationAdapter.updateSelection(foundationIndex, false);
        refreshEditor(currentMode, true, true);
        if(pendingItems != null){
            pendingItems.clear();
        }
    }

    /**
     * Slim uses its own radius bar. With no FACE_SLIM item the bar goes to 100, the neutral point,
     * and nothing is applied. With an item, the bar shows its intensity and the image is rebuilt.
     * A redraw is requested in both cases.
     */
    private void selectSlimMode() {
        if(currentMode == MaquiagemItem.Modes.FACE_SLIM){
            return;
        }
        highlightBeautyButton(14);
        landmarksButton.setVisibility(View.INVISIBLE);
        beautyViewFlipper.setDisplayedChild(5);
        beautyViewFlipper.setVisibility(View.VISIBLE);

        currentMode = MaquiagemItem.Modes.FACE_SLIM;
        radiusSeekBar.setVisibility(View.VISIBLE);
        singleSeekBar.setVisibility(View.GONE);
        seekBarMulti1.setVisibility(View.GONE);
        seekBarMulti2.setVisibility(View.GONE);
        MaquiagemItem item = makeupItems.getItem(currentMode);
        if (item == null) {
            radiusSeekBar.setProgress(100);
        } else {
            radiusSeekBar.setProgress(item.getIntensity());
            refreshEditor(currentMode, true, true);
        }

        if (faceTrackerFragment != null && faceTrackerFragment.getProcessor() != null) {
            MaquiagemModel model = new MaquiagemModel(handler);
            faceTrackerFragment.getProcessor().redraw(model);
        }
        if(pendingItems != null){
            pendingItems.clear();
        }
    }

    /**
     * Creates a missing EYELASH item at 50, with colour and pattern raised to 1 if they were 0,
     * and marks it enabled. The single bar then shows the item's intensity.
     */
    private void selectLashMode() {
        if(currentMode == MaquiagemItem.Modes.EYELASH){
            return;
        }
        beautyViewFlipper.setDisplayedChild(7);
        beautyViewFlipper.setVisibility(View.VISIBLE);
        highlightBeautyButton(2);
        landmarksButton.setVisibility(View.VISIBLE);

        currentMode = MaquiagemItem.Modes.EYELASH;
        MaquiagemItem item = makeupItems.getItem(currentMode);
        if (item == null) {
            item = new MaquiagemItem(currentMode, 50);
            if (eyelashColorIndex == 0) {
                eyelashColorIndex = 1;
            }
            if(eyelashPatternIndex == 0){
                eyelashPatternIndex = 1;
            }
            item.setColorIndex(eyelashColorIndex);
            item.setPatternIndex(eyelashPatternIndex);
            item.enabled = true;
            makeupItems.add(item);

        }
        singleSeekBar.setVisibility(View.VISIBLE);
        singleSeekBar.setProgress(item.getIntensity());
        seekBarMulti1.setVisibility(View.GONE);
        seekBarMulti2.setVisibility(View.GONE);
        eyelashPatternAdapter.updateSelection(eyelashPatternIndex, false);
        eyelashColorAdapter.updateSelection(eyelashColorIndex, false);

        refreshEditor(currentMode, true, true);
        if(pendingItems != null){
            pendingItems.clear();
        }
    }

    /**
     * Creates a missing EYELINE item at 50, with colour and pattern raised to 1 from 0, and marks
     * it enabled, as the lash mode does.
     */
    private void selectEyelineMode() {
        if(currentMode == MaquiagemItem.Modes.EYELINE){
            return;
        }
        beautyViewFlipper.setDisplayedChild(8);
        beautyViewFlipper.setVisibility(View.VISIBLE);
        highlightBeautyButton(4);
        landmarksButton.setVisibility(View.VISIBLE);

        currentMode = MaquiagemItem.Modes.EYELINE;
        MaquiagemItem item = makeupItems.getItem(currentMode);
        if (item == null) {
            item = new MaquiagemItem(currentMode, 50);
            if (eyelineColorIndex == 0) {
                eyelineColorIndex = 1;
            }
            if(eyelinePatternIndex == 0){
                eyelinePatternIndex = 1;
            }
            item.setColorIndex(eyelineColorIndex);
            item.setPatternIndex(eyelinePatternIndex);
            item.enabled = true;
            makeupItems.add(item);
        }
        singleSeekBar.setVisibility(View.VISIBLE);
        singleSeekBar.setProgress(item.getIntensity());
        seekBarMulti1.setVisibility(View.GONE);
        seekBarMulti2.setVisibility(View.GONE);
        eyelinePatternAdapter.updateSelection(eyelinePatternIndex, false);
        eyelineColorAdapter.updateSelection(eyelineColorIndex, false);
        refreshEditor(currentMode, true, true);
        if(pendingItems != null){
            pendingItems.clear();
        }
    }

    /**
     * The two paired bars show the brow's intensity and secondary intensity, 90 and 90 for a new
     * item. The labels get their text before they are made visible.
     */
    private void selectEyebrowMode() {
        if(currentMode == MaquiagemItem.Modes.EYEBROW){
            return;
        }
        beautyViewFlipper.setDisplayedChild(6);
        beautyViewFlipper.setVisibility(View.VISIBLE);
        highlightBeautyButton(3);
        landmarksButton.setVisibility(View.VISIBLE);

        currentMode = MaquiagemItem.Modes.EYEBROW;
        MaquiagemItem item = makeupItems.getItem(currentMode);
        if (item == null) {
            item = new MaquiagemItem(currentMode,90,90);
            if (eyebrowColorIndex == 0) {
                eyebrowColorIndex = 1;
            }
            if(eyebrowPatternIndex == 0){
                eyebrowPatternIndex = 1;
            }
            item.setColorIndex(eyebrowColorIndex);
            item.setPatternIndex(eyebrowPatternIndex);
            item.enabled = true;
            makeupItems.add(item);
        }
        singleSeekBar.setVisibility(View.GONE);
        seekBarMulti1.setVisibility(View.VISIBLE);
        seekBarLabel2.setText(getString(StringIds.save_image_lib_footer_shape));
        seekBarLabel1.setText(getString(StringIds.text_lib_menu_color));
        seekBarLabel1.setVisibility(View.VISIBLE);
        seekBarLabel2.setVisibility(View.VISIBLE);
        seekBarMulti2.setVisibility(View.VISIBLE);

        seekBarMulti1.setProgress(item.getIntensity());
        seekBarMulti2.setProgress(item.getSecondaryIntensity());

        eyebrowPatternAdapter.updateSelection(eyebrowPatternIndex, false);
        eyebrowColorAdapter.updateSelection(eyebrowColorIndex, false);
        refreshEditor(currentMode, true, true);
        if(pendingItems != null){
            pendingItems.clear();
        }
    }

    /**
     * Creates a missing EYELID item at 50, with colour and pattern raised to 1 from 0, and marks
     * it enabled. Eyelid then uses the single bar.
     */
    private void selectEyelidMode() {
        if(currentMode == MaquiagemItem.Modes.EYELID){
            return;
        }
        beautyViewFlipper.setDisplayedChild(9);
        beautyViewFlipper.setVisibility(View.VISIBLE);
        highlightBeautyButton(5);
        landmarksButton.setVisibility(View.VISIBLE);

        currentMode = MaquiagemItem.Modes.EYELID;
        MaquiagemItem item = makeupItems.getItem(currentMode);
        if (item == null) {
            item = new MaquiagemItem(currentMode, 50);
            if (eyelidColorIndex == 0) {
                eyelidColorIndex = 1;
            }
            if(eyelidPatternIndex == 0){
                eyelidPatternIndex = 1;
            }
            item.setColorIndex(eyelidColorIndex);
            item.setPatternIndex(eyelidPatternIndex);
            item.enabled = true;
            makeupItems.add(item);
        }
        singleSeekBar.setVisibility(View.VISIBLE);
        singleSeekBar.setProgress(item.getIntensity());
        seekBarMulti1.setVisibility(View.GONE);
        seekBarMulti2.setVisibility(View.GONE);
        eyelidPatternAdapter.updateSelection(eyelidPatternIndex, false);
        eyelidColorAdapter.updateSelection(eyelidColorIndex, false);
        refreshEditor(currentMode, true, true);
        if(pendingItems != null){
            pendingItems.clear();
        }
    }

    /**
     * The view's acne flag is set before the early return because myClickHandler clears it on
     * every click, including a second tap on the acne button. No item is made here, since spots
     * arrive through addAcneItem. The processor only renders; there is no refresh.
     */
    private void selectAcneMode() {
        maquiagemView.isAcne = true;
        if(currentMode == MaquiagemItem.Modes.ACNE){
            return;
        }
        highlightBeautyButton(13);
        landmarksButton.setVisibility(View.INVISIBLE);
        beautyViewFlipper.setDisplayedChild(10);
        beautyViewFlipper.setVisibility(View.VISIBLE);
        seekBarMulti1.setVisibility(View.INVISIBLE);
        seekBarMulti2.setVisibility(View.INVISIBLE);
        singleSeekBar.setVisibility(View.GONE);
        currentMode = MaquiagemItem.Modes.ACNE;

        if (faceTrackerFragment != null && faceTrackerFragment.getProcessor() != null){
            faceTrackerFragment.getProcessor().render();
        }
    }

    /**
     * Smoothing uses hidden panel 12 and the single bar. A missing FACE_SMOOTH item starts at 50
     * and is applied with a forced rebuild.
     */
    private void selectSkinMode() {
        if(currentMode == MaquiagemItem.Modes.FACE_SMOOTH){
            return;
        }
        highlightBeautyButton(12);
        landmarksButton.setVisibility(View.INVISIBLE);
        beautyViewFlipper.setDisplayedChild(12);
        currentMode = MaquiagemItem.Modes.FACE_SMOOTH;
        MaquiagemItem item = makeupItems.getItem(MaquiagemItem.Modes.FACE_SMOOTH);
        if (item == null) {
            item = new MaquiagemItem(MaquiagemItem.Modes.FACE_SMOOTH, 50);
            makeupItems.add(item);
        }
        singleSeekBar.setVisibility(View.VISIBLE);
        singleSeekBar.setProgress(item.getIntensity());
        seekBarMulti1.setVisibility(View.GONE);
        seekBarMulti2.setVisibility(View.GONE);
        refreshEditor(currentMode, true, true);
        if(pendingItems != null){
            pendingItems.clear();
        }
    }

    /**
     * Creates a missing CONTOUR item at 50, with colour and pattern raised to 1 from 0, then
     * highlights both contour lists.
     */
    private void selectContourMode() {
        if(currentMode == MaquiagemItem.Modes.CONTOUR){
            return;
        }
        beautyViewFlipper.setDisplayedChild(11);
        beautyViewFlipper.setVisibility(View.VISIBLE);
        highlightBeautyButton(8);
        landmarksButton.setVisibility(View.VISIBLE);

        currentMode = MaquiagemItem.Modes.CONTOUR;
        MaquiagemItem item = makeupItems.getItem(currentMode);
        if (item == null) {
            item = new MaquiagemItem(currentMode, 50);
            if (contourColorIndex == 0) {
                contourColorIndex = 1;
            }
            if(contourPatternIndex == 0){
                contourPatternIndex = 1;
            }
            item.setColorIndex(contourColorIndex);
            item.setPatternIndex(contourPatternIndex);
            makeupItems.add(item);
        }
        singleSeekBar.setVisibility(View.VISIBLE);
        singleSeekBar.setProgress(item.getIntensity());
        seekBarMulti1.setVisibility(View.GONE);
        seekBarMulti2.setVisibility(View.GONE);

        contourPatternAdapter.updateSelection(contourPatternIndex, false);
        contourColorAdapter.updateSelection(contourColorIndex, false);
        refreshEditor(currentMode, true, true);
        if(pendingItems != null){
            pendingItems.clear();
        }
    }

    /**
     * No early return, so tapping the nose button again runs the forced refresh again. A missing
     * NOSE_BEAUTY item starts at 50.
     */
    private void selectNoseMode() {
        highlightBeautyButton(7);
        landmarksButton.setVisibility(View.VISIBLE);
        beautyViewFlipper.setDisplayedChild(12);
        currentMode = MaquiagemItem.Modes.NOSE_BEAUTY;
        MaquiagemItem item = makeupItems.getItem(currentMode);
        if (item == null) {
            item = new MaquiagemItem(currentMode, 50);
            makeupItems.add(item);
        }
        singleSeekBar.setVisibility(View.VISIBLE);
        singleSeekBar.setProgress(item.getIntensity());
        seekBarMulti1.setVisibility(View.GONE);
        seekBarMulti2.setVisibility(View.GONE);
        refreshEditor(currentMode, true, true);
        if(pendingItems != null){
            pendingItems.clear();
        }
    }

    /**
     * Removes the tint and greys the text on every button, then tints the chosen one with the
     * accent colour. Index 1 of getCompoundDrawables is the top drawable, so each button needs one
     * there. A negative index leaves every button grey, as onCreate's call with -1 does.
     */
    public void highlightBeautyButton(int selectedButtonIndex) {
        for (int i = 0; i < beautyButtons.size(); i++) {
            beautyButtons.get(i).getCompoundDrawables()[1].setColorFilter(null);
            beautyButtons.get(i).setTextColor(Color.GRAY);

        }
        if (selectedButtonIndex >= 0) {
            beautyButtons.get(selectedButtonIndex).getCompoundDrawables()[1].setColorFilter(0xFFF23B77, PorterDuff.Mode.SRC_ATOP);
            beautyButtons.get(selectedButtonIndex).setTextColor(0xFFF23B77);
        }
    }



    /**
     * Builds the editor. Order matters: the window feature is set before the layout, the bitmaps
     * exist before the view, and the handler exists before the fragment receives it. The adapters
     * and bars must exist before any select method runs, because those methods use them directly.
     * Saved state is read last, after the fragment has been added.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the platform rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        analytics = FirebaseAnalytics.getInstance(context);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(LayoutIds.content_maquiagem_layout);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            imagePath = extras.getString("selectedImagePath");
        }

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(StringIds.pleaseWait));
        progressDialog.setCancelable(false);

        // The same size argument is passed wherever this bitmap is reloaded, so reloads are
        // decoded the same way as this first load.
        originalBitmap = BitmapLoader.load(imagePath, 1500);

        if (originalBitmap != null) {
            // The copy is mutable, which the Canvas below needs, and the decoded original stays
            // unchanged.
            workingBitmap = originalBitmap.copy(originalBitmap.getConfig(), true);
        }

        // A failed decode or copy ends the activity here, before any view or handler that needs a
        // bitmap is created.
        if (workingBitmap == null) {
            Toast toast = Toast.makeText(context, StringIds.square_lib_load_error, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
            toast.show();
            finish();
            return;
        }

        DialogHelper.INSTANCE.init(this);

        canvas = new Canvas(workingBitmap);
        // For a new activity this is always null, so resultBitmap starts as an untouched copy of
        // the image.
        if (resultBitmap == null) {
            resultBitmap = workingBitmap.copy(workingBitmap.getConfig(), true);
        }


        maquiagemView = new MaquiagemView(context, workingBitmap, originalBitmap, resultBitmap);

        // Acne taps on the view come back as x, y and size and become items through addAcneItem.
        maquiagemView.setAcneListener((x, y, size) -> addAcneItem(x,y,size));

        // Built on the main looper so that processor results can touch views directly. Each case
        // returns once its message code is handled.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                MaquiagemModel model;
                switch (msg.what) {
                    // Detection result. The bundle model under maquiagemTask carries the flat
                    // landmark array, the processor's face index and the face count. A missing
                    // model or missing landmarks counts as no face.
                    case 100:
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        float[] landmarks = null;
                        int faceIndex = -1;
                        int faceCount = 0;

                        Bundle data = msg.getData();
                        model = data.getParcelable("maquiagemTask");

                        if(model != null){
                            landmarks = model.getLandmarks();
                            faceIndex = model.getFaceIndex();
                            faceCount = model.getFaceCount();
                        }

                        if (landmarks != null) {
                            // The local faceIndex hides the field, so the field is reached through
                            // MaqLayoutActivity.this. It takes the reported index only if no face
                            // was chosen earlier.
                            if(MaqLayoutActivity.this.faceIndex == -1 ){
                                MaqLayoutActivity.this.faceIndex = faceIndex;
                            }
                            // Zero faces means detection failed. The method returns before the
                            // flag is set at the end.
                            if (faceCount == 0) {
                                faceDetected = false;
                                return;
                            } else if (faceCount == 1) {
                                faceDetected = true;
                                face = new Face(landmarks, originalBitmap);

                                model = new MaquiagemModel();
                                model.setFace(face);
                                model.setFaceIndex(MaqLayoutActivity.this.faceIndex);
                                if (originalBitmap == null || originalBitmap.isRecycled()) {
                                    originalBitmap = BitmapLoader.load(imagePath, 1500);
                                }
                        } else {
                                // Several faces: each face takes its own slice of the landmark
                                // array and four rectangle ints: left, top, right and bottom. With
                                // 3 faces, face 1 reads landmark values 234 up to 467 and fills
                                // rectangle slots 4 to 7.
                                final int[] rectangles = new int[faceCount * 4];
                                faceList.clear();
                                // Each face has 234 landmark values
                                for (int i = 0; i < faceCount; i++) {
                                    Face faceItem = new Face(Arrays.copyOfRange(landmarks, i * 234, (i + 1) * 234), originalBitmap);
                                    faceList.add(faceItem);
                                    Rect faceRect = faceItem.getBounds();
                                    rectangles[i * 4] = faceRect.left;
                                    rectangles[i * 4 + 1] = faceRect.top;
                                    rectangles[i * 4 + 2] = faceRect.right;
                                    rectangles[i * 4 + 3] = faceRect.bottom;
                                }

                                // The picker opens only while faceSelectOpened is false. Its
                                // answer comes back in onActivityResult with request code 20.
                                if(!faceSelectOpened) {
                                    faceSelectOpened = true;
                                    Intent intent = new Intent(context, FaceSelectActivity.class);
                                    intent.putExtra("selectedImagePath", imagePath);
                                    intent.putExtra("rectFs", rectangles);
                                    intent.putExtra("faceIndex", MaqLayoutActivity.this.faceIndex);
                                    MaqLayoutActivity.this.startActivityForResult(intent, 20);
                                }

                        }
                            // Any result with landmarks and at least one face counts as detected,
                            // including several faces before one has been picked.
                            faceDetected = true;
                        } else {
                            faceDetected = false;
                        }
                        return;

                    // The processor finished an update. The busy overlay that refreshEditor showed
                    // is hidden. msg.obj must be a Boolean, and true makes the view redraw. If the
                    // landmark editor is showing with changes, its landmarks are refreshed once
                    // and its flag is cleared.
                    case 101:
                        findViewById(ViewIds.dialog_container).setVisibility(View.GONE);
                        boolean reset = (Boolean) msg.obj;
                        if(reset){
                            maquiagemView.invalidate();
                        }
                        if (landmarkFragment != null && landmarkFragment.isVisible() && landmarkFragment.modified) {
                            landmarkFragment.refreshLandmarks();
                            landmarkFragment.modified = false;
                        }
                        return;

                    // Plain redraw request with no state change.
                    case 103:
                        maquiagemView.invalidate();
                        return;

                    // Reset request: controls, items and processor state are cleared through
                    // resetAllMakeup.
                    case 105:
                        resetMakeupStatic(MaqLayoutActivity.this);
                        return;

                    // Detection failed. The spinner closes and a toast shows, and mode buttons
                    // keep refusing until a later result reports a face.
                    case 106:
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        faceDetected = false;
                        Toast.makeText(context,  getString(StringIds.detectFailed), Toast.LENGTH_LONG).show();
                        return;

                    // Processor error. It is handled like 106 except for the fixed message.
                    case 107: //  Maquiagem something went wrong
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        faceDetected = false;
                        Toast.makeText(context, "Something went wrong, please restart application!", Toast.LENGTH_LONG).show();
                        return;

                    // Rebuilds the image for the current mode with a forced reapply.
                    case 108:
                        refreshEditor(currentMode, true, true);
                        return;
                }
            }
        };
        FrameLayout faceTrackerLayout = findViewById(ViewIds.maq_face_tracker_container);
        // The tracker container is sized to the bitmap's pixel size, not to the screen.
        faceTrackerLayout.setLayoutParams(new RelativeLayout.LayoutParams(originalBitmap.getWidth(), originalBitmap.getHeight()));
        // The spinner stays up until the handler receives 100, 106 or 107.
        progressDialog.show();

        // The fragment receives a key string from resources and the handler it reports through.
        faceTrackerFragment = FaceTrackerFragment.newInstance(getResources().getString(StringIds.key), handler);
        getSupportFragmentManager().beginTransaction().replace(ViewIds.maq_face_tracker_container, faceTrackerFragment).commit();
        mainLayout = findViewById(ViewIds.maq_main_layout);
        // The editor view fills the space between the banner and the bottom menu.
        RelativeLayout.LayoutParams mqvParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mqvParams.addRule(RelativeLayout.ABOVE, ViewIds.maq_bottom_menu);
        mqvParams.addRule(RelativeLayout.BELOW, ViewIds.banner);
        mainLayout.addView(maquiagemView, mqvParams);
        ViewGroup controlsContainer = findViewById(ViewIds.seekbar_container);
        controlsContainer.bringToFront();
        singleSeekBar = findViewById(ViewIds.maq_seekbar_single);
        singleSeekBar.bringToFront();
        singleSeekBar.setOnSeekBarChangeListener(seekBarListener);

        // Defining the seekBar size.
        final RelativeLayout.LayoutParams seekBarParam = (RelativeLayout.LayoutParams) singleSeekBar.getLayoutParams();
        Point size = new Point();
        MaqLayoutActivity.this.getWindowManager().getDefaultDisplay().getSize(size);
        // The top and bottom margins of the single bar are each the screen height divided by 3.5.
        // On a 1920-pixel-high screen each margin is 548, so the bar covers the middle of the
        // screen.
        int heightVal = (int) (size.y / 3.5f);
        seekBarParam.setMargins(0, heightVal, (int) this.getResources().getDimension(DimenIds.maq_vertical_seekbar_margin), heightVal);
        singleSeekBar.setLayoutParams(seekBarParam);

        seekBarMulti1 = findViewById(ViewIds.maq_seekbar_multi_1);
        seekBarMulti1.setVisibility(View.INVISIBLE);
        seekBarMulti1.bringToFront();
        seekBarMulti1.setOnSeekBarChangeListener(seekBarListener);
        seekBarLabel1 = findViewById(ViewIds.maq_seekbar_label_1);
        seekBarLabel1.setVisibility(View.INVISIBLE);
        final int topMargin = (int) this.getResources().getDimension(DimenIds.maq_vertical_seekbar_label_margin);
        // Posted so that it runs after the first layout pass, when the bar's getTop has a value.
        seekBarMulti1.post(new Runnable() {
            @Override
            public void run() {
                positionSeekBarLabel(topMargin);
            }
        });
        seekBarLabel2 = findViewById(ViewIds.maq_seekbar_label_2);
        seekBarLabel2.setVisibility(View.INVISIBLE);
        seekBarMulti2 = findViewById(ViewIds.maq_seekbar_multi_2);
        seekBarMulti2.setVisibility(View.INVISIBLE);
        seekBarMulti2.bringToFront();
        seekBarMulti2.setOnSeekBarChangeListener(seekBarListener);
        seekBarMulti2.post(new Runnable() {
            @Override
            public void run() {

                positionSeekBarLabel2(topMargin);
            }
        });
        seekBarValueText = findViewById(ViewIds.maq_text_view_seekbar_value);
        seekBarValueText.bringToFront();
        // Undo and redo act on the whole edit list, whatever mode is on screen.
        findViewById(ViewIds.maq_button_undo).setOnClickListener(view -> undo(view));
        findViewById(ViewIds.maq_button_redo).setOnClickListener(view -> redo(view));
        findViewById(ViewIds.maq_button_reset).setOnClickListener(view -> resetClick(view));
        // A touch listener rather than a click listener, so compare lasts exactly as long as the
        // finger is down.
        findViewById(ViewIds.maq_button_compare).setOnTouchListener((view, event) -> compareTouch(view, event));
        FrameLayout manualLandmarkContainer = findViewById(ViewIds.maq_manual_landmark_container);
        landmarksButton = findViewById(ViewIds.maq_button_landmarks);
        landmarksButton.setOnClickListener(view -> openLandmarkEditor(manualLandmarkContainer, view));
        beautyViewFlipper = findViewById(ViewIds.beauty_view_flipper);
        // Panel 12 is the hidden panel, so no tool panel shows until a mode is picked.
        beautyViewFlipper.setDisplayedChild(12); //hidden panel
        beautyViewFlipper.bringToFront();

        // The order of these adds sets the indices that highlightBeautyButton receives. Inserting
        // a button here shifts every index after it, and each select method's number would have to
        // change.
        beautyButtons.add(findViewById(ViewIds.beauty_button_auto));
        beautyButtons.add(findViewById(ViewIds.beauty_button_eyecolor));
        beautyButtons.add(findViewById(ViewIds.beauty_button_eyelash));
        beautyButtons.add(findViewById(ViewIds.beauty_button_eyebrow));
        beautyButtons.add(findViewById(ViewIds.beauty_button_eyeline));
        beautyButtons.add(findViewById(ViewIds.beauty_button_eyelid));
        beautyButtons.add(findViewById(ViewIds.beauty_button_lips));
        beautyButtons.add(findViewById(ViewIds.beauty_button_nose));
        beautyButtons.add(findViewById(ViewIds.beauty_button_contour));
        beautyButtons.add(findViewById(ViewIds.beauty_button_teeth));
        beautyButtons.add(findViewById(ViewIds.beauty_button_blush));
        beautyButtons.add(findViewById(ViewIds.beauty_button_base));
        beautyButtons.add(findViewById(ViewIds.beauty_button_skin));
        beautyButtons.add(findViewById(ViewIds.beauty_button_acne));
        beautyButtons.add(findViewById(ViewIds.beauty_button_slim));
        beautyButtons.add(findViewById(ViewIds.beauty_button_eye_bag));
        beautyButtons.add(findViewById(ViewIds.beauty_button_enlarge));
        beautyButtons.add(findViewById(ViewIds.beauty_button_brighten));

        // Each palette enum is turned into a code array in enum order. An adapter position
        // therefore equals the enum ordinal that the select methods and logSaveMakeupStatic look
        // up with values().
        final MaqHelper.PatternPaletteAuto[] autoPatterns = MaqHelper.PatternPaletteAuto.values();
        final int[] autoPatternPaths = new int[autoPatterns.length];

        for (int i = 0; i < autoPatterns.length; i++) {
            autoPatternPaths[i] = autoPatterns[i].getPatternCode();
        }

        // Auto previews get originalBitmap as well as the pattern codes.
        autoAdapter =  new AutoImageAdapter(autoPatternPaths, true, originalBitmap);
        autoAdapter.setListener(position -> applyAutoPattern(position));
        RecyclerView autoPatternRecView = findViewById(ViewIds.maq_auto_retouch_recycler_view);
        LinearLayoutManager layoutManagerAuto = new LinearLayoutManager(context);
        layoutManagerAuto.setOrientation(RecyclerView.HORIZONTAL);
        autoPatternRecView.setLayoutManager(layoutManagerAuto);

        autoPatternRecView.setAdapter(autoAdapter);
        autoPatternRecView.setItemAnimator(new DefaultItemAnimator());


        MaqHelper.ColorPaletteLip[] lips = MaqHelper.ColorPaletteLip.values();
        int[] codesLip = new int[lips.length];
        for (int i = 0; i < lips.length; i++) {
                codesLip[i] = lips[i].getColorCode();
            }

        lipColorAdapter = new ColorPickerAdapter(codesLip);
            lipColorAdapter.setListener(position -> selectLipColor(position));
        RecyclerView lipColorRecyclerView = findViewById(ViewIds.maq_lip_color_recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        lipColorRecyclerView.setLayoutManager(layoutManager);
        lipColorRecyclerView.setAdapter(lipColorAdapter);
        lipColorRecyclerView.setItemAnimator(new DefaultItemAnimator());

        final MaqHelper.ColorPaletteFoundation[] foundations =  MaqHelper.ColorPaletteFoundation.values();
        final int[] foundationColors = new int[foundations.length];
        for (int i = 0; i < foundations.length; i++) {
            foundationColors[i] = foundations[i].getColorCode();
        }
        foundationAdapter = new ColorPickerAdapter(foundationColors);
        foundationAdapter.setListener(position -> selectFoundation(position));
        RecyclerView baseColorRecyclerView = findViewById(ViewIds.maq_foundation_color_recycler_view);

        LinearLayoutManager layoutManagerBase = new LinearLayoutManager(context);
        layoutManagerBase.setOrientation(RecyclerView.HORIZONTAL);
        baseColorRecyclerView.setLayoutManager(layoutManagerBase);
        baseColorRecyclerView.setAdapter(foundationAdapter);
        baseColorRecyclerView.setItemAnimator(new DefaultItemAnimator());

        final MaqHelper.ColorPaletteEyeColor[] eyeColors =  MaqHelper.ColorPaletteEyeColor.values();
        final int[] eyeSamples = new int[eyeColors.length];
        for (int i = 0; i < eyeColors.length; i++) {
            eyeSamples[i] = eyeColors[i].getColorCode();
        }
        eyeColorAdapter = new ColorPickerAdapter(eyeSamples);
        eyeColorAdapter.setListener(position -> selectEyeColor(position));
        RecyclerView eyeColorRecyclerView = findViewById(ViewIds.maq_eye_color_recycler_view);

        LinearLayoutManager layoutManagerEye = new LinearLayoutManager(context);
        layoutManagerEye.setOrientation(RecyclerView.HORIZONTAL);
        eyeColorRecyclerView.setLayoutManager(layoutManagerEye);
        eyeColorRecyclerView.setAdapter(eyeColorAdapter);
        eyeColorRecyclerView.setItemAnimator(new DefaultItemAnimator());

        final MaqHelper.PatternPaletteBlush[] blushPatterns =  MaqHelper.PatternPaletteBlush.values();
        final int[] blushPatternPaths = new int[blushPatterns.length];

        for (int i = 0; i < blushPatterns.length; i++) {
            blushPatternPaths[i] = blushPatterns[i].getPatternCode();
        }
        blushSwitcher = findViewById(ViewIds.maq_blush_rec_container);
        blushColorLabel = findViewById(ViewIds.maq_blush_color_label);
        blushPatternLabel = findViewById(ViewIds.maq_blush_pattern_label);

        blushPatternAdapter =  new ImageAdapter(blushPatternPaths, true);
        blushPatternAdapter.setListener(position -> selectBlushPattern(position));
        RecyclerView blushPatternRecyclerView = findViewById(ViewIds.maq_blush_pattern_recycler_view);
        RecyclerView.ItemAnimator blushPatternAnimator = blushPatternRecyclerView.getItemAnimator();
        if (blushPatternAnimator != null) {
            blushPatternAnimator.setChangeDuration(0L);
        }
        LinearLayoutManager layoutManagerBlushPattern = new LinearLayoutManager(context);
        layoutManagerBlushPattern.setOrientation(RecyclerView.HORIZONTAL);
        blushPatternRecyclerView.setLayoutManager(layoutManagerBlushPattern);
        blushPatternRecyclerView.setAdapter(blushPatternAdapter);
        blushPatternRecyclerView.setItemAnimator(new DefaultItemAnimator());


        final MaqHelper.ColorPaletteBlush[] blushColors =  MaqHelper.ColorPaletteBlush.values();
        final int[] blushColorSamples = new int[blushColors.length];
        for (int i = 0; i < blushColors.length; i++) {
            blushColorSamples[i] = blushColors[i].getColorCode();
        }
        blushColorAdapter = new ColorPickerAdapter(blushColorSamples);
        blushColorAdapter.setListener(position -> selectBlushColor(position));
        RecyclerView blushColorRecyclerView = findViewById(ViewIds.maq_blush_color_recycler_view);
        RecyclerView.ItemAnimator blushColorAnimator = blushColorRecyclerView.getItemAnimator();
        if (blushColorAnimator != null) {
            blushColorAnimator.setChangeDuration(0L);
        }
        LinearLayoutManager layoutManagerBlushColor = new LinearLayoutManager(context);
        layoutManagerBlushColor.setOrientation(RecyclerView.HORIZONTAL);
        blushColorRecyclerView.setLayoutManager(layoutManagerBlushColor);
        blushColorRecyclerView.setAdapter(blushColorAdapter);
        blushColorRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // The slim bar shares seekBarListener. The listener recognises it by the customSeekBar id.
        radiusSeekBar = (StartPositionSeekBar) findViewById(ViewIds.customSeekBar);
        radiusSeekBar.setOnSeekBarChangeListener(seekBarListener);

        // This bar only remembers its progress during a drag and gives it to the view's radius
        // scale on release. It creates no item, so undo, presets and saving never see it.
        SeekBar customSeekBar = findViewById(ViewIds.maq_custom_seekbar);
            customSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            private int progressValue = 0;
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                progressValue= progress;
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                maquiagemView.setRadiusScale(progressValue);
            }
        });

        // Each switcher holds the colour list at child 0 and the pattern list at child 1. The
        // pattern list is shown first, and the label backgrounds mark the pattern label as the
        // active one.
        eyelashSwitcher = findViewById(ViewIds.maq_eyelash_rec_container);
        eyelashSwitcher.setDisplayedChild(1);

        eyelashColorLabel = findViewById(ViewIds.maq_eyelash_color_label);
        eyelashPatternLabel = findViewById(ViewIds.maq_eyelash_pattern_label);
        eyelashColorLabel.setBackgroundResource(0);
        eyelashPatternLabel.setBackgroundResource(DrawableIds.beauty_color_recylcer_bg);

        eyelashPatternAdapter =  new ImageAdapter(MaqHelper.EYELASH_PATTERNS, false);
        eyelashPatternAdapter.setListener(position -> selectEyelashPattern(position));
        RecyclerView eyelashPatternRV = findViewById(ViewIds.maq_eyelash_pattern_recycler_view);
        RecyclerView.ItemAnimator eyelashPatternAnimator = eyelashPatternRV.getItemAnimator();
        if (eyelashPatternAnimator != null) {
            eyelashPatternAnimator.setChangeDuration(0L);
        }
        LinearLayoutManager layoutManagerEyelashPattern = new LinearLayoutManager(context);
        layoutManagerEyelashPattern.setOrientation(RecyclerView.HORIZONTAL);
        eyelashPatternRV.setLayoutManager(layoutManagerEyelashPattern);
        eyelashPatternRV.setAdapter(eyelashPatternAdapter);
        eyelashPatternRV.setItemAnimator(new DefaultItemAnimator());

        final MaqHelper.ColorPaletteEyelash[] eyelashColors =  MaqHelper.ColorPaletteEyelash.values();
        final int[] eyelashColorCodes = new int[eyelashColors.length];
        for (int i = 0; i < eyelashColors.length; i++) {
            eyelashColorCodes[i] = eyelashColors[i].getColorCode();
        }
        eyelashColorAdapter = new ColorPickerAdapter(eyelashColorCodes);
        eyelashColorAdapter.setListener(position -> selectEyelashColor(position));
        RecyclerView eyelashColorRecyclerView = findViewById(ViewIds.maq_eyelash_color_recycler_view);
        RecyclerView.ItemAnimator eyelashColorAnimator = eyelashColorRecyclerView.getItemAnimator();
        if (eyelashColorAnimator != null) {
            eyelashColorAnimator.setChangeDuration(0L);
        }
        LinearLayoutManager layoutManagerEyelashColor = new LinearLayoutManager(context);
        layoutManagerEyelashColor.setOrientation(RecyclerView.HORIZONTAL);
        eyelashColorRecyclerView.setLayoutManager(layoutManagerEyelashColor);
        eyelashColorRecyclerView.setAdapter(eyelashColorAdapter);
        eyelashColorRecyclerView.setItemAnimator(new DefaultItemAnimator());

        eyebrowSwitcher = findViewById(ViewIds.maq_eyebrow_rec_container);
        eyebrowSwitcher.setDisplayedChild(1);

        eyebrowColorLabel = findViewById(ViewIds.maq_eyebrow_color_label);
        eyebrowPatternLabel = findViewById(ViewIds.maq_eyebrow_pattern_label);
        eyebrowColorLabel.setBackgroundResource(0);
        eyebrowPatternLabel.setBackgroundResource(DrawableIds.beauty_color_recylcer_bg);

        eyebrowPatternAdapter =  new ImageAdapter(MaqHelper.EYEBROW_PATTERNS, false);
        eyebrowPatternAdapter.setListener(position -> selectEyebrowPattern(position));
        RecyclerView eyebrowPatternRecyclerView = findViewById(ViewIds.maq_eyebrow_pattern_recycler_view);
        RecyclerView.ItemAnimator eyebrowPatternAnimator = eyebrowPatternRecyclerView.getItemAnimator();
        if (eyebrowPatternAnimator != null) {
            eyebrowPatternAnimator.setChangeDuration(0L);
        }
        LinearLayoutManager layoutManagerEyebrowPattern = new LinearLayoutManager(context);
        layoutManagerEyebrowPattern.setOrientation(RecyclerView.HORIZONTAL);
        eyebrowPatternRecyclerView.setLayoutManager(layoutManagerEyebrowPattern);
        eyebrowPatternRecyclerView.setAdapter(eyebrowPatternAdapter);
        eyebrowPatternRecyclerView.setItemAnimator(new DefaultItemAnimator());

        final MaqHelper.ColorPaletteEyebrow[] eyebrowColors =  MaqHelper.ColorPaletteEyebrow.values();
        final int[] eyebrowColorCodes = new int[eyebrowColors.length];
        for (int i = 0; i < eyebrowColors.length; i++) {
            eyebrowColorCodes[i] = eyebrowColors[i].getColorCode();
        }
        eyebrowColorAdapter = new ColorPickerAdapter(eyebrowColorCodes);
        eyebrowColorAdapter.setListener(position -> selectEyebrowColor(position));
        RecyclerView eyebrowColorRecyclerView = findViewById(ViewIds.maq_eyebrow_color_recycler_view);
        RecyclerView.ItemAnimator eyebrowColorAnimator = eyebrowColorRecyclerView.getItemAnimator();
        if (eyebrowColorAnimator != null) {
            eyebrowColorAnimator.setChangeDuration(0L);
        }
        LinearLayoutManager layoutManagerEyebrowColor = new LinearLayoutManager(context);
        layoutManagerEyebrowColor.setOrientation(RecyclerView.HORIZONTAL);
        eyebrowColorRecyclerView.setLayoutManager(layoutManagerEyebrowColor);
        eyebrowColorRecyclerView.setAdapter(eyebrowColorAdapter);
        eyebrowColorRecyclerView.setItemAnimator(new DefaultItemAnimator());

        final MaqHelper.PatternPaletteEyelid[] eyelidPatternList = MaqHelper.PatternPaletteEyelid.values();
        int[] eyelidPatterns = new int[eyelidPatternList.length];
        for (int i = 0; i < eyelidPatternList.length; i++) {
            eyelidPatterns[i] = eyelidPatternList[i].getPatternCode();
        }

        eyelidSwitcher = findViewById(ViewIds.maq_eyelid_rec_container);
        eyelidSwitcher.setDisplayedChild(1);

        eyelidColorLabel = findViewById(ViewIds.maq_eyelid_color_label);
        eyelidPatternLabel = findViewById(ViewIds.maq_eyelid_pattern_label);
        eyelidColorLabel.setBackgroundResource(0);
        eyelidPatternLabel.setBackgroundResource(DrawableIds.beauty_color_recylcer_bg);

        eyelidPatternAdapter =  new ImageAdapter(eyelidPatterns, true);
        eyelidPatternAdapter.setListener(position -> selectEyelidPattern(position));
        RecyclerView eyelidPatternRecyclerView = findViewById(ViewIds.maq_eyelid_pattern_recycler_view);
        RecyclerView.ItemAnimator eyelidPatternAnimator = eyelidPatternRecyclerView.getItemAnimator();
        if (eyelidPatternAnimator != null) {
            eyelidPatternAnimator.setChangeDuration(0L);
        }
        LinearLayoutManager layoutManagerEyelidPattern = new LinearLayoutManager(context);
        layoutManagerEyelidPattern.setOrientation(RecyclerView.HORIZONTAL);
        eyelidPatternRecyclerView.setLayoutManager(layoutManagerEyelidPattern);
        eyelidPatternRecyclerView.setAdapter(eyelidPatternAdapter);
        eyelidPatternRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Eyelid colours use an image adapter over a fixed array instead of palette codes.
        // Positions still follow the 0-means-none rule of selectEyelidColor.
        eyelidColorAdapter =  new ImageAdapter(MaqHelper.EYELID_COLORS, true);
        eyelidColorAdapter.setListener(position -> selectEyelidColor(position));
        RecyclerView eyelidColorRecyclerView = findViewById(ViewIds.maq_eyelid_color_recycler_view);
        RecyclerView.ItemAnimator eyelidColorAnimator = eyelidColorRecyclerView.getItemAnimator();
        if (eyelidColorAnimator != null) {
            eyelidColorAnimator.setChangeDuration(0L);
        }
        LinearLayoutManager layoutManagerEyelidColor = new LinearLayoutManager(context);
        layoutManagerEyelidColor.setOrientation(RecyclerView.HORIZONTAL);
        eyelidColorRecyclerView.setLayoutManager(layoutManagerEyelidColor);
        eyelidColorRecyclerView.setAdapter(eyelidColorAdapter);
        eyelidColorRecyclerView.setItemAnimator(new DefaultItemAnimator());

        eyelineSwitcher = findViewById(ViewIds.maq_eyeline_rec_container);
        eyelineSwitcher.setDisplayedChild(1);

        eyelineColorLabel = findViewById(ViewIds.maq_eyeline_color_label);
        eyelinePatternLabel = findViewById(ViewIds.maq_eyeline_pattern_label);
        eyelineColorLabel.setBackgroundResource(0);
        eyelinePatternLabel.setBackgroundResource(DrawableIds.beauty_color_recylcer_bg);

        eyelinePatternAdapter =  new ImageAdapter(MaqHelper.EYELINE_PATTERNS, false);
        eyelinePatternAdapter.setListener(position -> selectEyelinePattern(position));
        RecyclerView eyeLinePatternRecyclerView = findViewById(ViewIds.maq_eyeline_pattern_recycler_view);
        RecyclerView.ItemAnimator eyelinePatternAnimator = eyeLinePatternRecyclerView.getItemAnimator();
        if (eyelinePatternAnimator != null) {
            eyelinePatternAnimator.setChangeDuration(0L);
        }
        LinearLayoutManager layoutManagerEyelinePattern = new LinearLayoutManager(context);
        layoutManagerEyelinePattern.setOrientation(RecyclerView.HORIZONTAL);
        eyeLinePatternRecyclerView.setLayoutManager(layoutManagerEyelinePattern);
        eyeLinePatternRecyclerView.setAdapter(eyelinePatternAdapter);
        eyeLinePatternRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Eyeline reuses the eyelash colour codes, in line with the ColorPaletteEyelash lookups in
        // selectEyelineColor and logSaveMakeupStatic.
        eyelineColorAdapter = new ColorPickerAdapter(eyelashColorCodes);
        eyelineColorAdapter.setListener(position -> selectEyelineColor(position));
        RecyclerView eyelineColorRecyclerView = findViewById(ViewIds.maq_eyeline_color_recycler_view);
        RecyclerView.ItemAnimator eyelineColorAnimator = eyelineColorRecyclerView.getItemAnimator();
        if (eyelineColorAnimator != null) {
            eyelineColorAnimator.setChangeDuration(0L);
        }
        LinearLayoutManager layoutManagerEyelineColor= new LinearLayoutManager(context);
        layoutManagerEyelineColor.setOrientation(RecyclerView.HORIZONTAL);
        eyelineColorRecyclerView.setLayoutManager(layoutManagerEyelineColor);
        eyelineColorRecyclerView.setAdapter(eyelineColorAdapter);
        eyelineColorRecyclerView.setItemAnimator(new DefaultItemAnimator());


        final MaqHelper.IconPaletteContour[] contourPatternList = MaqHelper.IconPaletteContour.values();
        int[] contourPatterns = new int[contourPatternList.length];
        for (int i = 0; i < contourPatternList.length; i++) {
            contourPatterns[i] = contourPatternList[i].getIconCode();
        }

        contourSwitcher = findViewById(ViewIds.maq_contour_rec_container);
        contourSwitcher.setDisplayedChild(1);

        contourColorLabel = findViewById(ViewIds.maq_contour_color_label);
        contourPatternLabel = findViewById(ViewIds.maq_contour_pattern_label);
        contourColorLabel.setBackgroundResource(0);
        contourPatternLabel.setBackgroundResource(DrawableIds.beauty_color_recylcer_bg);

        contourPatternAdapter =  new ImageAdapter(contourPatterns, false);
        contourPatternAdapter.setListener(position -> selectContourPattern(position));
        RecyclerView contourPatternRecyclerView = findViewById(ViewIds.maq_contour_pattern_recycler_view);
        RecyclerView.ItemAnimator contourPatternAnimator = contourPatternRecyclerView.getItemAnimator();
        if (contourPatternAnimator != null) {
            contourPatternAnimator.setChangeDuration(0L);
        }
        LinearLayoutManager layoutManagerContourPattern = new LinearLayoutManager(context);
        layoutManagerContourPattern.setOrientation(RecyclerView.HORIZONTAL);
        contourPatternRecyclerView.setLayoutManager(layoutManagerContourPattern);
        contourPatternRecyclerView.setAdapter(contourPatternAdapter);
        contourPatternRecyclerView.setItemAnimator(new DefaultItemAnimator());

        contourColorAdapter =  new ImageAdapter(MaqHelper.CONTOUR_COLORS, true);
        contourColorAdapter.setListener(position -> selectContourColor(position));
        RecyclerView contourColorRecyclerView = findViewById(ViewIds.maq_contour_color_recycler_view);
        RecyclerView.ItemAnimator contourColorAnimator = contourColorRecyclerView.getItemAnimator();
        if (contourColorAnimator != null) {
            contourColorAnimator.setChangeDuration(0L);
        }
        LinearLayoutManager layoutManagerContourColor = new LinearLayoutManager(context);
        layoutManagerContourColor.setOrientation(RecyclerView.HORIZONTAL);
        contourColorRecyclerView.setLayoutManager(layoutManagerContourColor);
        contourColorRecyclerView.setAdapter(contourColorAdapter);
        contourColorRecyclerView.setItemAnimator(new DefaultItemAnimator());

        findViewById(ViewIds.maq_menu_container).bringToFront();

        // Nothing is highlighted until a mode is chosen.
        highlightBeautyButton(-1);

    //region Restore from previous state
        if (savedInstanceState != null) {
            // These keys match those written in onSaveInstanceState. Renaming a key on one side
            // breaks restoring.
            faceSelectOpened = savedInstanceState.getBoolean("isFaceSelectViewOpened");
            faceList = savedInstanceState.getParcelableArrayList("faceList");
            face = savedInstanceState.getParcelable("face");
            faceIndex = savedInstanceState.getInt("faceIndex");
            // The mode is stored as a number and turned back into an enum with getById.
            currentMode = MaquiagemItem.Modes.getById(savedInstanceState.getInt("maquiagemMode"));
            if (makeupItems == null) {
                makeupItems = new MakeupItemStore();
            }
            // The store may already exist from field setup. The saved item list is put into it
            // either way.
            makeupItems.setItems(savedInstanceState.getParcelableArrayList("maquiagemItemList"));

            // The fragment is told that a redraw is pending and receives, through restore, a model
            // that holds only the handler.
            if (faceTrackerFragment != null) {
                 faceTrackerFragment.redrawPending= true;
                 MaquiagemModel model = new MaquiagemModel();
                 model.setHandler(handler);
                 faceTrackerFragment.restore(model);
            }
        }
        //endregion
    }

    /**
     * Queued handler messages are dropped first, so none of them runs after the bitmaps below are
     * recycled.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if (originalBitmap != null) {
            originalBitmap.recycle();
        }

        if (workingBitmap != null) {
            workingBitmap.recycle();
        }

        if (resultBitmap != null) {
            resultBitmap.recycle();
        }

        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Answer from FaceSelectActivity, request code 20. On OK the chosen index replaces faceIndex
     * unless it is -1. An index beyond faceList counts as no face; otherwise a negative index
     * becomes 0 and face is taken from the list. Example: with three faces, result 2 picks the
     * third, and result 3 leaves faceDetected false. Cancel keeps the current index and runs the
     * same checks.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 20) {
            if (resultCode == Activity.RESULT_OK) {
                // The current index is the default, so a missing extra keeps it.
                int result = data.getIntExtra("result", faceIndex);
                if(result != -1){
                    faceIndex = result;
                }
                if(faceList!= null && faceList.size() < faceIndex + 1) {
                    faceDetected = false;
                    return;
                }
                if(faceList!= null && faceList.size() > 0) {
                    faceIndex = faceIndex < 0 ? 0: faceIndex;
                    face = faceList.get(faceIndex);
                }
            }

            if (resultCode == Activity.RESULT_CANCELED) {
                if(faceList!= null && faceList.size() < faceIndex + 1) {
                    faceDetected = false;
                    return;
                }
                if(faceList!= null && faceList.size() > 0) {
                    faceIndex = faceIndex < 0 ? 0: faceIndex;
                    face = faceList.get(faceIndex);
                }
            }
            MaquiagemModel model = new MaquiagemModel();
            model.setFace(face);
            model.setFaceIndex(faceIndex);

            // Reloaded only when the bitmap has been recycled, with the same arguments as in
            // onCreate.
            if (originalBitmap == null || originalBitmap.isRecycled()) {
                originalBitmap = BitmapLoader.load(imagePath, 1500);
            }
        }
    }

    /**
     * Saves the face choice, the detected faces, the mode and the edit list, so a recreated
     * activity can rebuild the same image. The redo stack and the palette index fields are not
     * saved.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putBoolean("isFaceSelectViewOpened", faceSelectOpened);
        bundle.putParcelableArrayList("faceList", faceList);
        bundle.putInt("faceIndex", faceIndex);
        bundle.putParcelable("face", face);
        bundle.putInt("maquiagemMode", currentMode.getModeNo());
        if (makeupItems != null) {
            bundle.putParcelableArrayList("maquiagemItemList", makeupItems.getItems());
        }
    }

    /**
     * Main update path. It shows the busy overlay that message 101 hides, and with forceReapply it
     * first rebuilds the layers below mode through reapplyItems. Between beginUpdate and endUpdate
     * it then applies sorted items from the first match onward. Example: with sorted order A, B, C
     * and mode B, reapplyItems applies A and this method applies B and C. With AUTO_BEAUTY every
     * item is applied here.
     */
    public void refreshEditor(MaquiagemItem.Modes mode, boolean bulkUpdate, boolean forceReapply) {
        FrameLayout dialogContainer = findViewById(ViewIds.dialog_container);
        dialogContainer.setVisibility(View.VISIBLE);
        dialogContainer.bringToFront();

        if(forceReapply) {
            reapplyItems(mode);
        }
        // A sorted copy keeps makeupItems in history order for undo, while the processor receives
        // items in BY_MODE_NO order.
        sortedItems.clear();
        sortedItems.addAll(makeupItems.getItems());
        Collections.sort(sortedItems, MaquiagemItem.BY_MODE_NO);

        if (faceTrackerFragment != null && faceTrackerFragment.getProcessor() != null) {
            faceTrackerFragment.getProcessor().beginUpdate();
        }
        // Items are applied from the first one of the given mode onwards
        boolean applymodel = false;
        for (MaquiagemItem item : sortedItems) {
            // The flag stays true once set, so everything after the first match is applied. A
            // manual landmark or mouth-open item also turns it on, so these corrections, and every
            // item sorted after them, are applied even when mode sorts later.
            if ((item.getMode() == mode) || mode == MaquiagemItem.Modes.AUTO_BEAUTY ||(item.getMode() == MaquiagemItem.Modes.MANUAL_UPDATE_MOUTH_OPEN) || (item.getMode() == MaquiagemItem.Modes.MANUAL_UPDATE_LANDMARK)) {
                applymodel = true;
            }
            if (!applymodel) {
                continue;
            }
            applyItemToModel(item);
        }
        MaquiagemModel model = new MaquiagemModel(handler);
        // bulkUpdate is only passed through to endUpdate. Callers choose it, and switchMode is the
        // one that passes false.
        model.setBulkUpdate(bulkUpdate);
        if (faceTrackerFragment != null && faceTrackerFragment.getProcessor() != null) {
            faceTrackerFragment.getProcessor().endUpdate(model);
        }
    }

    /**
     * Starts the processor over from the plain image with the current face, index and handler. It
     * then applies sorted items up to the first item of the given mode and renders. For
     * AUTO_BEAUTY the loop stops at once, so nothing is applied here and refreshEditor applies the
     * whole list. The parameter hides the currentMode field, and the view's eye-colour flag is
     * cleared before the rebuild.
     */
    public final void reapplyItems(MaquiagemItem.Modes currentMode) {
        sortedItems.clear();
        sortedItems.addAll(makeupItems.getItems());
        Collections.sort(sortedItems, MaquiagemItem.BY_MODE_NO);
        maquiagemView.isEyeEnabled = false;

        if (faceTrackerFragment != null && faceTrackerFragment.getProcessor() != null) {
            faceTrackerFragment.getProcessor().reset();
        }
        if (faceTrackerFragment != null && faceTrackerFragment.getProcessor() != null) {
            faceTrackerFragment.getProcessor().resetOverlays();
        }
        if(faceTrackerFragment != null && faceTrackerFragment.getProcessor() != null) {
            MaquiagemModel model = new MaquiagemModel();
            faceTrackerFragment.getProcessor().resetImage(model);
        }
        if(faceTrackerFragment != null && faceTrackerFragment.getProcessor() != null) {
            MaquiagemModel model = new MaquiagemModel();
            model.setFaceIndex(faceIndex);
            model.setFace(face);
            model.setHandler(handler);
            faceTrackerFragment.getProcessor().setArguments(model);
        }

        // Apply only the items that come before the given mode
        for (MaquiagemItem item : sortedItems) {
            if (item.getMode().equals(currentMode) || currentMode.equals(MaquiagemItem.Modes.AUTO_BEAUTY)) {
                break;
            }
            applyItemToModel(item);
        }
        if (faceTrackerFragment != null && faceTrackerFragment.getProcessor() != null) {
            faceTrackerFragment.getProcessor().render();
        }
    }

    /**
     * Sends one item to its processor call, building a fresh MaquiagemModel for each call with
     * what that effect needs: the face for most effects, the view for the eye effects it draws,
     * and the face index for enlarge and manual landmarks. Foundation, slim, enlarge and smoothing
     * call resetImage first, and mouth-open ends with a redraw. Modes with no branch, such as
     * AUTO_BEAUTY, do nothing.
     */
    public final void applyItemToModel(MaquiagemItem item) {
        if (item.getMode() == MaquiagemItem.Modes.LIP_COLOR) {
            if (faceTrackerFragment != null && faceTrackerFragment.getProcessor() != null) {
                MaquiagemModel model = new MaquiagemModel();
                model.setFace(face);
                model.setItem(item);
                faceTrackerFragment.getProcessor().applyLipColor(model);
            }
        }  else if (item.getMode() == MaquiagemItem.Modes.FACE_BASE_COLOR) {
            if (faceTrackerFragment != null && faceTrackerFragment.getProcessor() != null) {
                MaquiagemModel model = new MaquiagemModel(handler);
                faceTrackerFragment.getProcessor().resetImage(model);
                MaquiagemModel baseModel = new MaquiagemModel(item);
                baseModel.setHandler(handler);
                baseModel.setFace(face);
                faceTrackerFragment.getProcessor().applyFoundation(baseModel);
            }
        } else if (item.getMode() == MaquiagemItem.Modes.FACE_BLUSH) {
            if (faceTrackerFragment != null && faceTrackerFragment.getProcessor() != null) {
                MaquiagemModel model = new MaquiagemModel();
                model.setFace(face);
                model.setItem(item);
                faceTrackerFragment.getProcessor().applyBlush(model);
            }
        } else if (item.getMode() == MaquiagemItem.Modes.TOOTH_COLOR) {
            if (faceTrackerFragment != null && faceTrackerFragment.getProcessor() != null) {
                MaquiagemModel model = new MaquiagemModel();
                model.setFace(face);
                model.setItem(item);
                faceTrackerFragment.getProcessor().applyToothColor(model);
            }
        } else if (item.getMode() == MaquiagemItem.Modes.FACE_SLIM) {

            if (faceTrackerFragment != null && faceTrackerFragment.getProcessor() != null) {
                MaquiagemModel model = new MaquiagemModel();
                faceTrackerFragment.getProcessor().resetImage(model);
            }

            if (faceTrackerFragment != null && faceTrackerFragment.getProcessor() != null) {
                MaquiagemModel model = new MaquiagemModel();
                model.setItem(item);
                model.setFace(face);
                faceTrackerFragment.getProcessor().applyFaceSlim(model);
            }
        } else if (item.getMode() == MaquiagemItem.Modes.EYECOLOR) {
            if (faceTrackerFragment.getProcessor() != null) {
                MaquiagemModel model = new MaquiagemModel(item);
                model.setFace(face);
                model.setMaquiagemView(maquiagemView);
                faceTrackerFragment.getProcessor().applyEyeColor(model);
            }
        } else if (item.getMode() == MaquiagemItem.Modes.EYEBAG) {
            if (faceTrackerFragment.getProcessor() != null) {
                MaquiagemModel model = new MaquiagemModel(item);
                model.setFace(face);
                faceTrackerFragment.getProcessor().applyEyeBag(model);
            }


        } else if (item.getMode() == MaquiagemItem.Modes.EYELASH) {
            if (faceTrackerFragment.getProcessor() != null) {
                MaquiagemModel model = new MaquiagemModel(item);
                model.setFace(face);
                model.setMaquiagemView(maquiagemView);
                faceTrackerFragment.getProcessor().applyEyelash(model);
            }
        } else if (item.getMode() == MaquiagemItem.Modes.EYELINE) {
            if (faceTrackerFragment.getProcessor() != null) {
                MaquiagemModel model = new MaquiagemModel(item);
                model.setFace(face);
                model.setMaquiagemView(maquiagemView);
                faceTrackerFragment.getProcessor().applyEyeline(model);
            }
        } else if (item.getMode() == MaquiagemItem.Modes.EYEBROW) {
            if (faceTrackerFragment.getProcessor() != null) {
                MaquiagemModel model = new MaquiagemModel(item);
                model.setFace(face);
                model.setMaquiagemView(maquiagemView);
                faceTrackerFragment.getProcessor().applyEyebrow(model);
            }
        } else if (item.getMode() == MaquiagemItem.Modes.EYELID) {
            if (faceTrackerFragment.getProcessor() != null) {
                MaquiagemModel model = new MaquiagemModel(item);
                model.setFace(face);
                model.setMaquiagemView(maquiagemView);
                faceTrackerFragment.getProcessor().applyEyelid(model);
            }
        } else if (item.getMode() == MaquiagemItem.Modes.CONTOUR) {
            if (faceTrackerFragment.getProcessor() != null) {
                MaquiagemModel model = new MaquiagemModel(item);
                model.setFace(face);
                faceTrackerFragment.getProcessor().applyContour(model);
            }
        } else if (item.getMode() == MaquiagemItem.Modes.ACNE) {
            if (faceTrackerFragment.getProcessor() != null) {
                MaquiagemModel model = new MaquiagemModel(item);
                faceTrackerFragment.getProcessor().applyAcne(model);
            }
       } else if (item.getMode() == MaquiagemItem.Modes.EYE_BRIGHT) {
            if (faceTrackerFragment.getProcessor() != null) {
                MaquiagemModel model = new MaquiagemModel(item);
                model.setFace(face);
                faceTrackerFragment.getProcessor().applyEyeBright(model);
            }
        } else if (item.getMode() == MaquiagemItem.Modes.NOSE_BEAUTY) {
            if (faceTrackerFragment.getProcessor() != null) {
                MaquiagemModel model = new MaquiagemModel(item);
                model.setFace(face);
                faceTrackerFragment.getProcessor().applyNoseBeauty(model);
            }
        } else if (item.getMode() == MaquiagemItem.Modes.EYE_ENLARGE) {

            if (faceTrackerFragment != null && faceTrackerFragment.getProcessor() != null) {
                MaquiagemModel model = new MaquiagemModel();
                faceTrackerFragment.getProcessor().resetImage(model);
            }
            if (faceTrackerFragment != null && faceTrackerFragment.getProcessor() != null) {
                MaquiagemModel model = new MaquiagemModel();
                model.setItem(item);
                faceTrackerFragment.getProcessor().prepareEyeEnlarge(model);
            }
            if (faceTrackerFragment != null && faceTrackerFragment.getProcessor() != null) {
                MaquiagemModel model = new MaquiagemModel();
                model.setFaceIndex(faceIndex);
                model.setFace(face);
                model.setItem(item);
                faceTrackerFragment.getProcessor().applyEyeEnlarge(model);
            }
        } else if (item.getMode() == MaquiagemItem.Modes.FACE_SMOOTH) {
            if (faceTrackerFragment != null && faceTrackerFragment.getProcessor() != null) {
                MaquiagemModel model = new MaquiagemModel();
                faceTrackerFragment.getProcessor().resetImage(model);
            }
            if (faceTrackerFragment != null && faceTrackerFragment.getProcessor() != null) {
                MaquiagemModel model = new MaquiagemModel();
                model.setItem(item);
                faceTrackerFragment.getProcessor().applyFaceSmooth(model);
            }

        } else if (item.getMode() == MaquiagemItem.Modes.MANUAL_UPDATE_LANDMARK) {
            if (faceTrackerFragment != null && faceTrackerFragment.getProcessor() != null) {
                MaquiagemModel model = new MaquiagemModel();
                model.setItem(item);
                model.setFaceIndex(faceIndex);
                model.setFace(face);
                faceTrackerFragment.getProcessor().applyManualLandmark(model);
            }
        } else if (item.getMode() == MaquiagemItem.Modes.MANUAL_UPDATE_MOUTH_OPEN) {
            if (faceTrackerFragment != null && faceTrackerFragment.getProcessor() != null) {
                MaquiagemModel model = new MaquiagemModel();
                model.setItem(item);
                model.setFace(face);
                faceTrackerFragment.getProcessor().applyMouthOpen(model);
            }
            if(faceTrackerFragment != null && faceTrackerFragment.getProcessor() != null) {
                MaquiagemModel model = new MaquiagemModel(handler);
                faceTrackerFragment.getProcessor().redraw(model);
            }
        }
    }

    /**
     * Static entry for the handler's message 105. It only forwards to resetAllMakeup.
     */
    public static void resetMakeupStatic(MaqLayoutActivity activity) {
        activity.resetAllMakeup();
    }

    /**
     * Sends one save_makeup analytics event per item, keyed by the mode's name, with a value built
     * from palette names, pattern names and intensities. Acne spots are counted and sent once as a
     * total. The auto preset is sent only under the conditions checked at the end. Runs on the
     * save task's worker thread.
     */
    public static void logSaveMakeupStatic(MaqLayoutActivity activity) {
        String pattern = "";
        List<MaquiagemItem> items = activity.makeupItems.getItems();
        int accneCount = 0;
        boolean autoPatternChange = false;
        String modeVal = "";
        for (int i = 0; i < items.size(); i++) {
            MaquiagemItem item = items.get(i);
            Bundle params = new Bundle();
            MaquiagemItem.Modes mode = item.getMode();
            switch (mode) {
                case LIP_COLOR:
                    // Example: a lip item at intensity 40 logs its colour's name followed by _d40.
                    // The colour index must lie within the palette, or values() throws.
                    pattern = MaqHelper.ColorPaletteLip.values()[item.getColorIndex()].getName();
                    modeVal = pattern + "_d" + item.getIntensity();
                    break;
                case FACE_BASE_COLOR:
                    pattern = MaqHelper.ColorPaletteFoundation.values()[item.getColorIndex()].getName();
                    modeVal = pattern + "_d" + item.getIntensity();
                    break;
                case FACE_BLUSH:
                    pattern = MaqHelper.ColorPaletteBlush.values()[item.getColorIndex()].getName();
                    // The blush pattern name comes from the activity's current blushPatternIndex,
                    // not from the item. The eyelash, eyeline, eyelid, eyebrow and contour pattern
                    // names below work the same way.
                    modeVal = pattern + "_" + MaqHelper.PatternPaletteBlush.values()[activity.blushPatternIndex].getName() + "_d" + item.getIntensity();
                    break;
                case EYECOLOR:
                    pattern = MaqHelper.ColorPaletteEyeColor.values()[item.getColorIndex()].getName();
                    modeVal = pattern + "_p" + item.getSecondaryIntensity() + "_d" + item.getIntensity();
                    break;
                case EYELASH:
                    pattern = MaqHelper.ColorPaletteEyelash.values()[item.getColorIndex()].getName();
                    modeVal =  pattern + "_" + MaqHelper.PatternPaletteEyelash.values()[activity.eyelashPatternIndex].getName() + "_d" + item.getIntensity();
                    // Records the eyelash item's selected flag, which the auto presets set. It
                    // decides below whether the preset is reported.
                    autoPatternChange = item.selected;
                    break;
                case EYELINE:
                    pattern = MaqHelper.ColorPaletteEyelash.values()[item.getColorIndex()].getName();
                    modeVal =  pattern + "_" + MaqHelper.PatternPaletteEyeline.values()[activity.eyelinePatternIndex].getName() + "_d" + item.getIntensity();

                    break;
                case EYELID:
                    pattern = MaqHelper.ColorPaletteEyelid.values()[item.getColorIndex()].getName();
                    modeVal =  pattern + "_" + MaqHelper.PatternPaletteEyelid.values()[activity.eyelidPatternIndex].getName() + "_d" + item.getIntensity();
                    break;
                case EYEBROW:
                    pattern = MaqHelper.ColorPaletteEyebrow.values()[item.getColorIndex()].getName();
                    modeVal =  pattern + "_" + MaqHelper.PatternPaletteEyebrow.values()[activity.eyebrowPatternIndex].getName() + "_p" + item.getSecondaryIntensity() + "_d" + item.getIntensity();
                    break;
                case CONTOUR:
                    pattern = MaqHelper.ColorPaletteColorContour.values()[item.getColorIndex()].getName();
                    modeVal =  pattern + "_" + MaqHelper.IconPaletteContour.values()[activity.contourPatternIndex].getName() + "_d" + item.getIntensity();
                    break;
                // Acne is only counted, and continue skips the per-item event.
                case ACNE:
                    accneCount += 1;
                    continue;
                case TOOTH_COLOR:
                    modeVal = "d" + item.getIntensity();
                    break;
                // Slim, eye bag, brightening, enlarge and smoothing have no palette. Their prefix
                // is whatever pattern still holds from an earlier item, or empty if there was
                // none.
                case FACE_SLIM:
                    modeVal = pattern + "_d" + item.getIntensity();
                    break;

                case EYEBAG:
                    modeVal = pattern + "_d" + item.getIntensity();
                    break;
                case EYE_BRIGHT:
                    modeVal = pattern + "_d" + item.getIntensity();
                    break;
                case NOSE_BEAUTY:
                    modeVal = "d" + item.getIntensity();
                    break;
                case EYE_ENLARGE:
                    modeVal = pattern + "_d" + item.getIntensity();
                    break;
                case FACE_SMOOTH:
                    modeVal = pattern + "_d" + item.getIntensity();
                    break;
                case MANUAL_UPDATE_LANDMARK:
                    // A manual landmark item logs the index of the landmark that was moved, and a
                    // mouth-open item logs its new mouth position.
                    modeVal = "manual_landmark_index:" + item.getLandmarkUpdate().getIndex();
                    break;
                case MANUAL_UPDATE_MOUTH_OPEN:
                    modeVal = "manual_mouth_position_change_to:" + item.getMouthPosition();
                    break;
                default:
                    modeVal = "unknownMode";
            }

            if(mode.equals(MaquiagemItem.Modes.ACNE)){
                continue;
            }
            params.putString(mode.getModeName(), modeVal);
            analytics.logEvent("save_makeup", params);
        }

        // All spots go into one event, so five acne taps send the value 5.
        if(accneCount > 0){
            pattern =  String.valueOf(accneCount);
            Bundle params = new Bundle();
            params.putString(MaquiagemItem.Modes.ACNE.getModeName(), pattern);
            analytics.logEvent("save_makeup", params);
        }

        // Both conditions are needed: a preset other than 0, and an eyelash item whose selected
        // flag a preset set.
        if (activity.autoPatternIndex != 0 && autoPatternChange) {
            pattern = MaqHelper.PatternPaletteAuto.values()[activity.autoPatternIndex].getName();
            Bundle params = new Bundle();
            params.putString(MaquiagemItem.Modes.AUTO_BEAUTY.getModeName(), pattern);
            analytics.logEvent("save_makeup", params);
        }
    }

    /**
     * Clears the processor's overlays first for eyebrow and auto. If the landmark editor is
     * visible with changes, it applies from mode onward with the bulk flag and without rebuilding
     * the lower layers. Otherwise it runs a full forced rebuild with the bulk flag off.
     */
    public void switchMode(MaquiagemItem.Modes mode) {
        if (mode == MaquiagemItem.Modes.EYEBROW || mode == MaquiagemItem.Modes.AUTO_BEAUTY) {
            if (faceTrackerFragment != null && faceTrackerFragment.getProcessor() != null) {
                faceTrackerFragment.getProcessor().resetOverlays();
            }
        }

        if (landmarkFragment != null && landmarkFragment.isVisible()) {
            if(landmarkFragment.modified){
                refreshEditor(mode, true, false);
            }else{
                refreshEditor(mode, false, true);
            }
        } else {
            refreshEditor(mode, false, true);
        }
    }

    /**
     * Writes resultBitmap off the main thread. On the main thread afterwards it either finishes
     * the activity (save) or opens the share screen (share), or says the image could not be
     * saved. The activity is held through a WeakReference, so a pending task does not keep a
     * destroyed activity reachable.
     */
    public static class SaveImageTask extends AsyncTask<Object, Object, Object> {

        /**
         * Spinner for the save. It is created in onPreExecute only when the activity is still
         * alive, so it can be null later.
         */
        public ProgressDialog progressDialog;
        /**
         * get() returns null once the activity has been collected. onPreExecute and onPostExecute
         * check for that, and for isFinishing, before using it.
         */
        public WeakReference<MaqLayoutActivity> activityRef;
        /**
         * Code received in doInBackground and compared in onPostExecute with the activity's
         * saveAction and shareAction.
         */
        public int saveAction = 0;
        /**
         * Set by the worker thread and read on the main thread in onPostExecute. Null there means
         * the save failed.
         */
        public String savedPath = null;

        public SaveImageTask(MaqLayoutActivity activity) {
            activityRef = new WeakReference<MaqLayoutActivity>(activity);
        }

        /**
         * Runs on the main thread before the background work. No spinner is made if the activity
         * is gone or finishing.
         */
        @Override
        public void onPreExecute() {
            MaqLayoutActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage(activity.getString(StringIds.save_image_lib_saving_message));
                progressDialog.show();
            }
        }

        /**
         * Worker thread. The first parameter must be an Integer action code. The outcome is kept
         * in savedPath, and the returned value is not read.
         */
        @Override
        public Object doInBackground(Object... params) {

            if (params != null) {
                saveAction = (Integer) params[0];
            }

            savedPath = saveImageToDisk();

            return null;
        }

        /**
         * Back on the main thread. Closing the spinner is wrapped in try so that a failure there
         * does not stop the rest. If the activity is alive, a null path shows the error toast; the
         * save code shows a message, starts a media scan and finishes; the share code opens the
         * share screen and starts a scan. The promo event is tracked in each case that reaches
         * this block, failed saves included.
         */
        @SuppressLint("StringFormatInvalid")
        @Override
        public void onPostExecute(Object o) {

            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            MaqLayoutActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {

                if (savedPath == null) {

                    Toast.makeText(activity, StringIds.save_image_lib_save_error, Toast.LENGTH_LONG).show();

                } else if (saveAction == activity.saveAction) {

                    super.onPostExecute(o);

                    // The saved-message format takes the resource directory string as its
                    // argument.
                    Toast toast = Toast.makeText(activity, String.format(activity.getString(StringIds.save_image_lib_image_saved_message), activity.getString(StringIds.directory)), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                    toast.show();
                    new MediaScanHelper(activity, new File(savedPath));
                    activity.finish();

                } else if (saveAction == activity.shareAction) {

                    activity.shareImage(savedPath);
                    new MediaScanHelper(activity, new File(savedPath));
                }

                PromoHelper.INSTANCE.trackEvent(activity, "com.elvalia.colorizer.lite", PHEventName.MAKEUP_PHOTO_SAVED);
            }
        }

        /**
         * Saves the edited image to disk.
         *
         * @return The saved image file path, or null when the image could not be written.
         */
        public final String saveImageToDisk() {

            // Analytics are logged before writing, so a save that then fails still reports its
            // items. Both branches write JPEG at quality 100, and any exception sets the result to
            // null.
            String _savedPath = null;
            MaqLayoutActivity activity = activityRef.get();
            logSaveMakeupStatic(activity);

            if (Build.VERSION.SDK_INT < 29) {
                // A failed write is logged and gives null.
                try {
                    String timeStamp = String.valueOf(System.currentTimeMillis());
                    // The file name is the current time in milliseconds plus .jpg. The directory
                    // string is placed directly between the storage root and the name, so it must
                    // start and end with a path separator.
                    _savedPath = Environment.getExternalStorageDirectory().toString() + activity.getString(StringIds.directory) + timeStamp + ".jpg";
                    File file = new File(_savedPath);
                    // Creates any missing parent folders. Folders that already exist are left as
                    // they are.
                    file.getParentFile().mkdirs();
                    OutputStream fOut = new FileOutputStream(file);
                    activity.resultBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                    fOut.flush();
                    fOut.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    _savedPath = null;
                }
            } else {
                Uri uri;
                ContentValues contentValues;

                contentValues = new ContentValues();
                // On API 29 and later the image goes through MediaStore: a row is inserted under
                // Pictures, named with the time in milliseconds and typed as JPEG, and the bitmap
                // is written to that row's output stream.
                contentValues.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, System.currentTimeMillis());
                contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);

                uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

                ImagePathResolver sdk29FilePathResolver = new ImagePathResolver(activity);
                // The path is resolved from the new uri, so onPostExecute and the media scan also
                // get a file path on newer systems.
                _savedPath = sdk29FilePathResolver.getPath(uri);

                try {
                    OutputStream fOut = activity.getContentResolver().openOutputStream(uri);
                    activity.resultBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                    fOut.flush();
                    fOut.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    _savedPath = null;
                }
            }
            return _savedPath;
        }
    }

    /**
     * Opens the share screen for the saved file through ImageShareActivity's intent factory.
     */
    public void shareImage(String path) {
        startActivity(ImageShareActivity.Companion.newIntent(context, path));
    }

    /**
     * Asks the media scanner to index one saved file. It connects in the constructor, scans once
     * connected and disconnects when the scan completes, so each file needs its own instance.
     */
    public static final class MediaScanHelper implements MediaScannerConnection.MediaScannerConnectionClient {

        public String filePath;
        public MediaScannerConnection scanner;

        public MediaScanHelper(Context context, File file) {
            this.filePath = file.getAbsolutePath();
            this.scanner = new MediaScannerConnection(context, this);
            scanner.connect();
        }

        @Override
        public void onMediaScannerConnected() {
            scanner.scanFile(filePath, "");
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            scanner.disconnect();

        }
    }

    //region OnClickHandlerMethod
    public void myClickHandler(View v) {

        // Shared onClick target for the mode buttons, palette labels, help, save, landmark apply
        // and back. The view's acne flag is cleared on every click, so any other button ends acne
        // tapping, and selectAcneMode sets the flag again.
        int viewId = v.getId();
        maquiagemView.isAcne = false;

        // The paired-bar labels are hidden on most clicks. The landmark, back and apply buttons
        // leave them alone, so opening and closing the landmark editor keeps them as they were.
        if(viewId != ViewIds.maq_button_landmarks && viewId != ViewIds.maq_back &&  viewId != ViewIds.maq_landmark_apply) {
            seekBarLabel1.setVisibility(View.INVISIBLE);
            seekBarLabel2.setVisibility(View.INVISIBLE);
        }
        // Every mode button below refuses with the failure toast until a face is detected.
        if (viewId == ViewIds.beauty_button_auto) {
            if (!faceDetected) {
                showDetectFailure();
                return;
            }

            // Auto with existing edits asks first, because the next preset removes them. Inside
            // auto, or with an empty list, it switches directly.
            if (makeupItems.getItems().size() > 0 && currentMode != MaquiagemItem.Modes.AUTO_BEAUTY) {
                showAutoWarning();
            } else {
                selectAutoMode();
            }
            return;
        }

        if (viewId == ViewIds.beauty_button_eyecolor) {
            if (!faceDetected) {
                showDetectFailure();
                return;
            }
            selectEyeMode();
            return;
        }

        if (viewId == ViewIds.beauty_button_lips) {
            if (!faceDetected) {
                showDetectFailure();
                return;
            }
            selectLipsMode();
            return;
        }

        if (viewId == ViewIds.beauty_button_teeth) {
            if (!faceDetected) {
                showDetectFailure();
                return;
            }
            selectTeethMode();
            return;
        }

        if (viewId == ViewIds.beauty_button_blush) {
            if (!faceDetected) {
                showDetectFailure();
                return;
            }
            selectBlushMode();
            return;
        }

        if (viewId == ViewIds.beauty_button_base) {
            if (!faceDetected) {
                showDetectFailure();
                return;
            }
            selectBaseMode();
            return;
        }

        if (viewId == ViewIds.beauty_button_skin) {
            if (!faceDetected) {
                showDetectFailure();
                return;
            }
            selectSkinMode();
            return;
        }
        if(viewId == ViewIds.beauty_button_acne){
            if (!faceDetected) {
                showDetectFailure();
                return;
            }
            selectAcneMode();
            return;
        }
        if (viewId == ViewIds.beauty_button_slim) {
            if (!faceDetected) {
                showDetectFailure();
                return;
            }
            selectSlimMode();
            return;
        }
        if (viewId == ViewIds.beauty_button_eye_bag) {
            if (!faceDetected) {
                showDetectFailure();
                return;
            }
            selectEyebagMode();
            return;
        }
        if (viewId == ViewIds.beauty_button_enlarge) {
            if (!faceDetected) {
                showDetectFailure();
                return;
            }
            selectEyeEnlargeMode();
            return;
        }
        if (viewId == ViewIds.beauty_button_brighten) {
            if (!faceDetected) {
                showDetectFailure();
                return;
            }
            selectEyebrightnessMode();
            return;
        }
        if (viewId == ViewIds.beauty_button_eyebrow) {
            if (!faceDetected) {
                showDetectFailure();
                return;
            }
            selectEyebrowMode();
            return;
        }

        if (viewId == ViewIds.beauty_button_nose) {
            if (!faceDetected) {
                showDetectFailure();
                return;
            }
            selectNoseMode();
            return;
        }

        if (viewId == ViewIds.beauty_button_contour) {
            if (!faceDetected) {
                showDetectFailure();
                return;
            }
            selectContourMode();
            return;
        }
        if(viewId == ViewIds.beauty_button_eyelash) {
            if (!faceDetected) {
                showDetectFailure();
                return;
            }
            selectLashMode();
            return;
        }
        if(viewId == ViewIds.beauty_button_eyeline) {
            if (!faceDetected) {
                showDetectFailure();
                return;
            }
            selectEyelineMode();
            return;
        }

        if(viewId == ViewIds.beauty_button_eyelid) {
            if (!faceDetected) {
                showDetectFailure();
                return;
            }
            selectEyelidMode();
            return;
        }
        // Palette labels flip their switcher: child 0 shows colours and child 1 shows patterns.
        // The active label gets the highlight background and the other label loses it.
        if(viewId == ViewIds.maq_blush_color_label) {
            blushSwitcher.setDisplayedChild(0);
            blushColorLabel.setBackgroundResource(DrawableIds.beauty_color_recylcer_bg);
            blushPatternLabel.setBackgroundResource(0);
            return;
        }

        if(viewId == ViewIds.maq_blush_pattern_label) {
            blushSwitcher.setDisplayedChild(1);
            blushColorLabel.setBackgroundResource(0);
            blushPatternLabel.setBackgroundResource(DrawableIds.beauty_color_recylcer_bg);
            return;
        }
        if(viewId == ViewIds.maq_eyelash_color_label) {
            eyelashSwitcher.setDisplayedChild(0);
            eyelashColorLabel.setBackgroundResource(DrawableIds.beauty_color_recylcer_bg);
            eyelashPatternLabel.setBackgroundResource(0);
            return;
        }

        if(viewId == ViewIds.maq_eyelash_pattern_label) {
            eyelashSwitcher.setDisplayedChild(1);
            eyelashColorLabel.setBackgroundResource(0);
            eyelashPatternLabel.setBackgroundResource(DrawableIds.beauty_color_recylcer_bg);
            return;
        }
        if(viewId == ViewIds.maq_eyebrow_color_label) {
            eyebrowSwitcher.setDisplayedChild(0);
            eyebrowColorLabel.setBackgroundResource(DrawableIds.beauty_color_recylcer_bg);
            eyebrowPatternLabel.setBackgroundResource(0);
            return;
        }
        if(viewId == ViewIds.maq_eyebrow_pattern_label) {
            eyebrowSwitcher.setDisplayedChild(1);
            eyebrowColorLabel.setBackgroundResource(0);
            eyebrowPatternLabel.setBackgroundResource(DrawableIds.beauty_color_recylcer_bg);
            return;
        }
        if(viewId == ViewIds.maq_eyeline_color_label) {
            eyelineSwitcher.setDisplayedChild(0);
            eyelineColorLabel.setBackgroundResource(DrawableIds.beauty_color_recylcer_bg);
            eyelinePatternLabel.setBackgroundResource(0);
            return;
        }

        if(viewId == ViewIds.maq_eyeline_pattern_label) {
            eyelineSwitcher.setDisplayedChild(1);
            eyelineColorLabel.setBackgroundResource(0);
            eyelinePatternLabel.setBackgroundResource(DrawableIds.beauty_color_recylcer_bg);
            return;
        }
        if(viewId == ViewIds.maq_eyelid_color_label) {
            eyelidSwitcher.setDisplayedChild(0);
            eyelidColorLabel.setBackgroundResource(DrawableIds.beauty_color_recylcer_bg);
            eyelidPatternLabel.setBackgroundResource(0);
            return;
        }

        if(viewId == ViewIds.maq_eyelid_pattern_label) {
            eyelidSwitcher.setDisplayedChild(1);
            eyelidColorLabel.setBackgroundResource(0);
            eyelidPatternLabel.setBackgroundResource(DrawableIds.beauty_color_recylcer_bg);
            return;
        }
        if(viewId == ViewIds.maq_contour_color_label) {
            contourSwitcher.setDisplayedChild(0);
            contourColorLabel.setBackgroundResource(DrawableIds.beauty_color_recylcer_bg);
            contourPatternLabel.setBackgroundResource(0);
            return;
        }
        if(viewId == ViewIds.maq_contour_pattern_label) {
            contourSwitcher.setDisplayedChild(1);
            contourColorLabel.setBackgroundResource(0);
            contourPatternLabel.setBackgroundResource(DrawableIds.beauty_color_recylcer_bg);
            return;
        }
        // The help overlay is inflated once, added to the main layout only when it has no parent
        // yet, and then shown.
        if(viewId == ViewIds.maq_help) {
            if(mainLayout == null) {
                mainLayout = findViewById(ViewIds.maq_main_layout);
            }
            if(acneHelpView == null) {
                acneHelpView = getLayoutInflater().inflate(LayoutIds.maq_acne_help, mainLayout, false);
            }
            if(acneHelpView.getParent() == null){
                mainLayout.addView(acneHelpView);
            }
            if(acneHelpView.getVisibility() != View.VISIBLE){
                acneHelpView.setVisibility(View.VISIBLE);
            }
            return;
        }
        // Tapping the help layout hides it; the back key does the same through onBackPressed.
        if(viewId == ViewIds.beauty_acne_help_layout) {
            if(acneHelpView != null && acneHelpView.getVisibility() == View.VISIBLE){
                acneHelpView.setVisibility(View.GONE);
            }
            return;
        }
        // Hides the panel and starts the save task with shareAction, so this button ends in the
        // share branch of onPostExecute.
        if (viewId == ViewIds.maq_button_save_image) {
                beautyViewFlipper.setDisplayedChild(12);
                new SaveImageTask(this).execute(shareAction);
                return;
            }

        // Landmark apply and back both request a redraw and then go back, which pops the landmark
        // editor when it is on the back stack.
        if (viewId == ViewIds.maq_landmark_apply) {
            if(faceTrackerFragment != null && faceTrackerFragment.getProcessor() != null) {
                MaquiagemModel model = new MaquiagemModel(handler);
                faceTrackerFragment.getProcessor().redraw(model);
            }
            onBackPressed();
            return;
        }
        if(viewId == ViewIds.maq_back){
            if(faceTrackerFragment != null && faceTrackerFragment.getProcessor() != null) {
                MaquiagemModel model = new MaquiagemModel(handler);
                faceTrackerFragment.getProcessor().redraw(model);
            }
            onBackPressed();
            return;
        }
        // Any other click shows hidden panel 12.
        beautyViewFlipper.setDisplayedChild(12);
        beautyViewFlipper.setVisibility(View.VISIBLE);
    }
    //endregion

    //region Seekbar listener
    public SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        // Last progress seen during a drag, which onStopTrackingTouch commits. One listener serves
        // the single, paired and slim bars, so this holds the value of whichever bar moved last.
        private int progressValue;

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // The value text is visible only while a bar is being dragged.
            seekBarValueText.setVisibility(View.VISIBLE);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, final int progress, boolean fromUser) {
            progressValue = progress;
            // Ordinary bars show 0 to 100. Slim clamps to 0 to 200 and shows progress minus 100,
            // so 100 reads 0, 150 reads 50 and 40 reads -60.
            if (currentMode !=  MaquiagemItem.Modes.FACE_SLIM) {
                if (progress < 0) {
                    progressValue = 0;
                }
                if (progressValue > 100) {
                    progressValue = 100;
                }
                seekBarValueText.setText(String.format(Locale.getDefault(), "%d", progressValue));
            } else {
                // Slim values are shown centred around zero
                if (progress < 0) {
                    progressValue = 0;
                }
                if (progressValue > 200) {
                    progressValue = 200;
                }
                seekBarValueText.setText(String.format(Locale.getDefault(), "%d", progressValue - 100));
            }

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

            seekBarValueText.setVisibility(View.INVISIBLE);
            // Commits the final value for the current mode. Each case acts only on the bar that
            // belongs to it, so a release of any other bar in that mode changes nothing.
            switch (currentMode) {
                case AUTO_BEAUTY:
                    // Keeps the value in an AUTO_BEAUTY item, created on the first release.
                    // applyItemToModel has no branch for this mode.
                    if (seekBar.getId() == ViewIds.maq_seekbar_single) { //Handle single seekbar
                        MaquiagemItem item = makeupItems.getItem(MaquiagemItem.Modes.AUTO_BEAUTY);
                        if (item == null) {
                            item = new MaquiagemItem(MaquiagemItem.Modes.AUTO_BEAUTY, 50);
                            item.setIntensity(progressValue);
                            makeupItems.add(item);
                        } else {
                            item.setIntensity(progressValue);
                        }
                        refreshEditor(currentMode, true, false);

                        if(pendingItems != null){
                            pendingItems.clear();
                        }
                    }
                    break;
                case LIP_COLOR:
                    if (seekBar.getId() == ViewIds.maq_seekbar_single) { //Handle single seekbar
                        MaquiagemItem item = makeupItems.getItem(MaquiagemItem.Modes.LIP_COLOR);
                        if (item == null) {
                            item = new MaquiagemItem(MaquiagemItem.Modes.LIP_COLOR, 50);
                            item.setIntensity(progressValue);
                            makeupItems.add(item);
                        } else {
                            item.setIntensity(progressValue);
                        }
                        refreshEditor(currentMode, true, false);

                        if(pendingItems != null){
                            pendingItems.clear();
                        }
                    }
                    break;
                case TOOTH_COLOR:
                    if (seekBar.getId() == ViewIds.maq_seekbar_single) { //Handle single seekbar
                        MaquiagemItem item = makeupItems.getItem(MaquiagemItem.Modes.TOOTH_COLOR);
                        if (item == null) {
                            item = new MaquiagemItem(MaquiagemItem.Modes.TOOTH_COLOR, progressValue);
                            makeupItems.add(item);
                        } else {
                            item.setIntensity(progressValue);
                        }
                        refreshEditor(currentMode, true, false);

                        if(pendingItems != null){
                            pendingItems.clear();
                        }
                    }
                    break;

                // Slim reads the custom radius bar and forces a full rebuild. It is the only case
                // here that passes true for forceReapply.
                case FACE_SLIM:
                    if (seekBar.getId() == ViewIds.customSeekBar) {
                        MaquiagemItem item = makeupItems.getItem(MaquiagemItem.Modes.FACE_SLIM);
                        if (item == null) {
                            item = new MaquiagemItem(MaquiagemItem.Modes.FACE_SLIM, progressValue);
                            makeupItems.add(item);
                        } else {
                            item.setIntensity(progressValue);
                        }
                        refreshEditor(currentMode, true, true);

                        if(pendingItems != null){
                            pendingItems.clear();
                        }
                    }
                    break;
                case EYEBAG:
                    if (seekBar.getId() == ViewIds.maq_seekbar_single) { //Handle single seekbar
                        MaquiagemItem item = makeupItems.getItem(MaquiagemItem.Modes.EYEBAG);
                        if (item == null) {
                            item = new MaquiagemItem(MaquiagemItem.Modes.EYEBAG, progressValue);
                            makeupItems.add(item);
                        } else {
                            item.setIntensity(progressValue);
                        }
                        refreshEditor(currentMode, true, false);
                        if(pendingItems != null){
                            pendingItems.clear();
                        }
                    }
                    break;
                case EYE_BRIGHT:
                    if (seekBar.getId() == ViewIds.maq_seekbar_single) { //Handle single seekbar
                        MaquiagemItem item = makeupItems.getItem(MaquiagemItem.Modes.EYE_BRIGHT);
                        if (item == null) {
                            item = new MaquiagemItem(MaquiagemItem.Modes.EYE_BRIGHT, progressValue);
                            makeupItems.add(item);
                        } else {
                            item.setIntensity(progressValue);
                        }
                        refreshEditor(currentMode, true, false);
                        if(pendingItems != null){
                            pendingItems.clear();
                        }
                    }

                    break;
                case NOSE_BEAUTY:
                    if (seekBar.getId() == ViewIds.maq_seekbar_single) { //Handle single seekbar
                        MaquiagemItem item = makeupItems.getItem(MaquiagemItem.Modes.NOSE_BEAUTY);
                        if (item == null) {
                            item = new MaquiagemItem(MaquiagemItem.Modes.NOSE_BEAUTY, progressValue);
                            makeupItems.add(item);
                        } else {
                            item.setIntensity(progressValue);
                        }
                        refreshEditor(currentMode, true, false);
                        if(pendingItems != null){
                            pendingItems.clear();
                        }
                    }
                    break;
                case CONTOUR:
                    if (seekBar.getId() == ViewIds.maq_seekbar_single) { //Handle single seekbar
                        MaquiagemItem item = makeupItems.getItem(MaquiagemItem.Modes.CONTOUR);
                        if (item == null) {
                            item = new MaquiagemItem(MaquiagemItem.Modes.CONTOUR, progressValue);
                            makeupItems.add(item);
                        } else {
                            item.setIntensity(progressValue);
                        }
                        refreshEditor(currentMode, true, false);
                        if(pendingItems != null){
                            pendingItems.clear();
                        }
                    }

                    break;
                case EYE_ENLARGE:
                    if (seekBar.getId() == ViewIds.maq_seekbar_single) { //Handle single seekbar
                        MaquiagemItem item = makeupItems.getItem(MaquiagemItem.Modes.EYE_ENLARGE);
                        if (item == null) {
                            item = new MaquiagemItem(MaquiagemItem.Modes.EYE_ENLARGE, progressValue);
                            makeupItems.add(item);
                        } else {
                            item.setIntensity(progressValue);
                        }
                        refreshEditor(currentMode, true, false);
                        if(pendingItems != null){
                        pendingItems.clear();
                    }
                    }
                    break;
                case FACE_SMOOTH:
                    if (seekBar.getId() == ViewIds.maq_seekbar_single) { //Handle single seekbar
                        MaquiagemItem item = makeupItems.getItem(MaquiagemItem.Modes.FACE_SMOOTH);
                        if (item == null) {
                            item = new MaquiagemItem(MaquiagemItem.Modes.FACE_SMOOTH, progressValue);
                            makeupItems.add(item);
                        } else {
                            item.setIntensity(progressValue);
                        }
                        refreshEditor(currentMode, true, false);
                        if(pendingItems != null){
                            pendingItems.clear();
                        }
                    }
                    break;
                case FACE_BASE_COLOR:
                    if (seekBar.getId() == ViewIds.maq_seekbar_single) { //Handle single seekbar
                        MaquiagemItem item = makeupItems.getItem(MaquiagemItem.Modes.FACE_BASE_COLOR);
                        if (item == null) {
                            item = new MaquiagemItem(MaquiagemItem.Modes.FACE_BASE_COLOR, progressValue);
                            makeupItems.add(item);
                        } else {
                            item.setIntensity(progressValue);
                        }
                        refreshEditor(currentMode, true, false);
                        if(pendingItems != null){
                            pendingItems.clear();
                        }
                    }
                    break;
                case EYEBROW:
                    // On an existing brow, intensity changes only the brow paint alpha, intensity
                    // times 2.55 so 90 gives 229, and requests a redraw. The first release creates
                    // the item with secondary intensity 90 and runs the full refresh.
                    if (seekBar.getId() == ViewIds.maq_seekbar_multi_1) { //Handle multi seekbar
                        MaquiagemItem item = makeupItems.getItem(MaquiagemItem.Modes.EYEBROW);
                        if (item == null) {
                            item = new MaquiagemItem(MaquiagemItem.Modes.EYEBROW, progressValue, 90);
                            makeupItems.add(item);
                            refreshEditor(currentMode, true, false);
                        } else {
                            item.setIntensity(progressValue);
                            maquiagemView.eyebrowPaint.setAlpha((int) (item.getIntensity() * 2.55f));
                            if (faceTrackerFragment != null && faceTrackerFragment.getProcessor() != null) {
                                MaquiagemModel model = new MaquiagemModel(handler);
                                faceTrackerFragment.getProcessor().redraw(model);
                            }
                        }
                        if(pendingItems != null){
                            pendingItems.clear();
                        }
                    }
                    // The second bar sets the brow's secondary intensity, which needs a processor
                    // pass rather than a paint change.
                    if (seekBar.getId() == ViewIds.maq_seekbar_multi_2) {
                        MaquiagemItem item = makeupItems.getItem(MaquiagemItem.Modes.EYEBROW);
                        if (item == null) {
                            item = new MaquiagemItem(MaquiagemItem.Modes.EYEBROW, 90, progressValue);
                            makeupItems.add(item);
                        } else {
                            item.setSecondaryIntensity(progressValue);
                        }
                        refreshEditor(currentMode, true, false);
                        if(pendingItems != null){
                            pendingItems.clear();
                        }
                    }
                    break;
                case EYECOLOR:
                    // On an existing eye item, intensity changes only the eye paint alpha at 1.5
                    // per step, so 100 gives 150. The first release creates the item with
                    // secondary intensity 40.
                    if (seekBar.getId() == ViewIds.maq_seekbar_multi_1) { //Handle multi seekbar
                        MaquiagemItem item = makeupItems.getItem(MaquiagemItem.Modes.EYECOLOR);
                        if (item == null) {
                            item = new MaquiagemItem(MaquiagemItem.Modes.EYECOLOR, progressValue, 40);
                            makeupItems.add(item);
                            refreshEditor(currentMode, true, false);
                        } else {
                            item.setIntensity(progressValue);
                            maquiagemView.eyePaint.setAlpha((int) (item.getIntensity() * 1.5f));

                            if (faceTrackerFragment != null && faceTrackerFragment.getProcessor() != null) {
                                MaquiagemModel model = new MaquiagemModel(handler);
                                faceTrackerFragment.getProcessor().redraw(model);
                            }
                        }

                        if(pendingItems != null){
                            pendingItems.clear();
                        }
                    }
                    // The iris value goes to the item's secondary intensity and needs a full
                    // refresh.
                    if (seekBar.getId() == ViewIds.maq_seekbar_multi_2) {
                        MaquiagemItem item = makeupItems.getItem(MaquiagemItem.Modes.EYECOLOR);
                        if (item == null) {
                            item = new MaquiagemItem(MaquiagemItem.Modes.EYECOLOR, 60, progressValue);
                            makeupItems.add(item);
                        } else {
                            item.setSecondaryIntensity(progressValue);
                        }
                        refreshEditor(currentMode, true, false);
                        if(pendingItems != null){
                            pendingItems.clear();
                        }
                    }
                    break;
                case FACE_BLUSH:
                    if (seekBar.getId() == ViewIds.maq_seekbar_single) { //Handle single seekbar
                        MaquiagemItem item = makeupItems.getItem(MaquiagemItem.Modes.FACE_BLUSH);
                        if (item == null) {
                            item = new MaquiagemItem(MaquiagemItem.Modes.FACE_BLUSH, 50);
                            item.setIntensity(progressValue);
                            makeupItems.add(item);
                        } else {
                            item.setIntensity(progressValue);
                        }
                        refreshEditor(currentMode, true, false);
                        if(pendingItems != null){
                            pendingItems.clear();
                        }
                    }
                    break;
                case EYELASH:
                    // An existing lash item gets a new paint alpha and a redraw, and its enabled
                    // flag is cleared on this path, as on colour picks.
                    if (seekBar.getId() == ViewIds.maq_seekbar_single) { //Handle single seekbar
                        MaquiagemItem item = makeupItems.getItem(MaquiagemItem.Modes.EYELASH);
                        if (item == null) {
                            item = new MaquiagemItem(MaquiagemItem.Modes.EYELASH, progressValue);
                            makeupItems.add(item);
                            refreshEditor(currentMode, true, false);
                        } else {
                            item.enabled = false;
                            item.setIntensity(progressValue);
                            maquiagemView.eyelashPaint.setAlpha((int) (item.getIntensity() * 2.55f));

                            if (faceTrackerFragment != null && faceTrackerFragment.getProcessor() != null) {
                                MaquiagemModel model = new MaquiagemModel(handler);
                                faceTrackerFragment.getProcessor().redraw(model);
                            }
                        }

                        if(pendingItems != null){
                            pendingItems.clear();
                        }
                    }
                    break;
                // Eyelid has no view paint, so every release goes through refreshEditor, and an
                // existing item has its enabled flag cleared.
                case EYELID:
                    if (seekBar.getId() == ViewIds.maq_seekbar_single) { //Handle single seekbar
                        MaquiagemItem item = makeupItems.getItem(MaquiagemItem.Modes.EYELID);
                        if (item == null) {
                            item = new MaquiagemItem(MaquiagemItem.Modes.EYELID, progressValue);
                            makeupItems.add(item);
                        } else {
                            item.enabled = false;
                            item.setIntensity(progressValue);
                        }
                        refreshEditor(currentMode, true, false);
                        if(pendingItems != null){
                            pendingItems.clear();
                        }
                    }
                    break;
                // Same paint-only path as eyelash: alpha is intensity times 2.55, followed by a
                // redraw for an existing item.
                case EYELINE:
                    if (seekBar.getId() == ViewIds.maq_seekbar_single) { //Handle single seekbar
                        MaquiagemItem item = makeupItems.getItem(MaquiagemItem.Modes.EYELINE);
                        if (item == null) {
                            item = new MaquiagemItem(MaquiagemItem.Modes.EYELINE, progressValue);
                            makeupItems.add(item);
                            refreshEditor(currentMode, true, false);
                        } else {
                            item.enabled = false;
                            item.setIntensity(progressValue);
                            maquiagemView.eyelinePaint.setAlpha((int) (item.getIntensity() * 2.55f));

                            if (faceTrackerFragment != null && faceTrackerFragment.getProcessor() != null) {
                                MaquiagemModel model = new MaquiagemModel(handler);
                                faceTrackerFragment.getProcessor().redraw(model);
                            }
                        }

                        if(pendingItems != null){
                            pendingItems.clear();
                        }
                    }
                    break;
                // Other modes, such as acne and slim's single bar, ignore releases.
                default:
                    break;
            }
        }

    };


    /**
     * Scratch list that refreshEditor and reapplyItems clear and refill on each call. Field
     * initialisers run when the activity object is constructed, so placing it at the end of the
     * class has no effect on its use.
     */
    public List<MaquiagemItem> sortedItems = new ArrayList<>();
    //endregion
    //endregion
}
