/*
 * Runs a fine-tuning screen where the user drags face landmarks for one makeup mode while a
 * preview image zooms toward the matching guide point. onCreateView reads the model, item list and
 * mode from the arguments. It picks the draggable landmarks, guide points and bounding rect for
 * that mode and hands them to a ManualLandmarkView. That view's listener drives everything else: a
 * drag start zooms the preview around the selected guide point, and a drag end animates it back to
 * the fitted frame. Each landmark change updates or appends an item in the shared list and calls
 * the activity's switchMode. The matrix, rect and animation fields are state shared by
 * fitImageToView, animateMatrix, zoomIn, zoomOut and scaleAroundFeature, so fitImageToView must
 * have run before a zoom-out can use endRect and the image size.
 */
package com.elvalia.maquiagem.layout;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import bk.IdRes;
import bk.LayoutIds;
import bk.StringIds;

import com.elvalia.maquiagem.MaqHelper;
import com.elvalia.maquiagem.model.Face;
import com.elvalia.maquiagem.model.Landmark;
import com.elvalia.maquiagem.model.MaquiagemItem;
import com.elvalia.maquiagem.model.MaquiagemModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Must be hosted by a MaqLayoutActivity, because onCreateView and both listeners cast
 * getActivity() to that class.
 */
public class ManualLandmarkFragment extends Fragment {

    public Bitmap bitmap;
    public Face face;
    public MaquiagemView maquiagemView;

    public ManualLandmarkView landmarkView;

    public ImageViewLandmark preview;

    /**
     * Single matrix for the preview: fitImageToView rebuilds it, zoom frames post-multiply onto
     * it, and each return-animation frame replaces it with a rect-to-rect mapping.
     */
    public final Matrix matrix = new Matrix();

    /**
     * Set by zoomIn and cleared by zoomOut, so the return animation runs only after a zoom-in has
     * started one.
     */
    public boolean animating = false;

    public float imageWidth;
    public float imageHeight;
    /**
     * Scratch array the scale-mode frame fills with getValues to read the current horizontal
     * scale.
     */
    public float[] matrixValues = new float[9];
    /**
     * Scratch pair reused by every zoom frame to map one guide point into view coordinates,
     * instead of allocating per frame.
     */
    public final float[] point = new float[2];
    public TextView label;

    /**
     * Fitted scale from fitImageToView, the smallest zoom of the preview; the scale-mode frame
     * compares its result against this floor.
     */
    public float scale = 1f;

    public boolean modified = false;

    /**
     * Guide points for the current mode in image coordinates, looked up by
     * landmarkView.selectedIndex in scaleAroundFeature.
     */
    public final List<PointF> featurePoints = new ArrayList<>();

    /**
     * startRect holds the zoomed image bounds at drag end, sourceRect the unscaled image bounds,
     * currentRect the interpolated frame, and endRect the fitted bounds the return animation lands
     * on.
     */
    public final RectF startRect = new RectF();
    public final RectF sourceRect = new RectF();
    public final RectF currentRect = new RectF();
    public final RectF endRect = new RectF();

    public ManualLandmarkFragment() {
    }

    /**
     * Frame counter that animateMatrix resets to 0 and each frame increments before use, so frames
     * see 1 through maxSteps.
     */
    public int animStep = 0;

    /**
     * With 20 frames posted 15 ms apart, an animation lasts roughly 300 ms plus scheduling delay.
     */
    public final int maxSteps = 20;
    public Runnable animationRunnable;
    public final int frameDelay = 15;

    /**
     * Packs the values onCreateView reads back under the same keys; the mode travels as its mode
     * number and is restored with getById, which receives -1 when the key is absent.
     */
    public static ManualLandmarkFragment newInstance(MaquiagemModel model, final ArrayList<MaquiagemItem> items, MaquiagemItem.Modes mode) {

        Bundle args = new Bundle();
        args.putParcelable("model", model);
        args.putParcelableArrayList("itemList", items);
        args.putInt("mode", mode.getModeNo());

        ManualLandmarkFragment fragment = new ManualLandmarkFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Recomputes the fitted matrix and applies it to the preview; onCreateView posts this so the
     * preview has a size first.
     */
    private void refreshMatrix() {
        fitImageToView();
        preview.setImageMatrix(matrix);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             final ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, since the fragment manager adds the returned root to the
        // container itself.
        final RelativeLayout root = (RelativeLayout) inflater.inflate(
                LayoutIds.activity_manuel_landmark, container, false);
        final FrameLayout landmarkViewContainer = root.findViewById(IdRes.landmark_view_container);

        final TextView title = root.findViewById(IdRes.maq_land_label);

        Bundle args = getArguments();

        MaquiagemModel model = args.getParcelable("model");

        final ArrayList<MaquiagemItem> items = args.getParcelableArrayList("itemList");

        MaquiagemItem.Modes mode = MaquiagemItem.Modes.getById(args.getInt("mode", -1));

        // bitmap, face and maquiagemView are set only when a model was passed. Everything below reads
        // face.
        if (model != null) {
            // The bitmap comes from the hosting activity's working copy, not from the model.
            bitmap = ((MaqLayoutActivity) getActivity()).workingBitmap;
            face = model.getFace();
            maquiagemView = model.getMaquiagemView();
        }

        // landmarks are the points handed to ManualLandmarkView for dragging; rect is the region
        // passed along with them.
        final List<Landmark> landmarks = new ArrayList<>();
        RectF rect = new RectF();
        // Sentinel bounds so that the first point compared replaces every side; this works for
        // coordinates between 0 and 10000.
        rect.left = 10000f;
        rect.top = 10000f;
        rect.right = 0f;
        rect.bottom = 0f;

        // Marker size is a seventh of the vertical gap between the first two landmarks, so the
        // face needs at least two landmarks; a gap of 70 gives 10.
        float markerSize = Math.abs((face.getLandmarks().get(0).getPoint().y - face.getLandmarks().get(1).getPoint().y) / 7f);

        String fineTuneStr = getString(StringIds.fine_tune);

        // Each case sets the title, chooses the draggable landmarks and matching guide points, and
        // grows rect to the bounding box of one point set. It then pads rect horizontally by a
        // twentieth of its width on each side. Because width is re-read after left moves, right
        // gains slightly more: left 100 and right 500 give width 400, so left becomes 80, width
        // becomes 420, and right becomes 521.
        switch (mode) {
            case EYEBROW:

                title.setText(String.format("%s - %s", getString(StringIds.eyebrow), fineTuneStr));

                // Both eyebrows go into one list, so the bounds span the two of them.
                landmarks.addAll(face.getLeftEyebrowLandmarks());

                landmarks.addAll(face.getRightEyebrowLandmarks());
                featurePoints.addAll(Arrays.asList(MaqHelper.eyebrowGuidePoints));

                for (Landmark p : landmarks) {
                    if (rect.left > p.getPoint().x) {
                        rect.left = p.getPoint().x;
                    }
                    if (rect.top > p.getPoint().y) {
                        rect.top = p.getPoint().y;
                    }
                    if (rect.right < p.getPoint().x) {
                        rect.right = p.getPoint().x;
                    }
                    if (rect.bottom < p.getPoint().y) {
                        rect.bottom = p.getPoint().y;
                    }
                }

                // Only left and right are padded; top and bottom stay on the extreme landmarks.
                rect.left -= (rect.width() / 20f);
                rect.right += (rect.width() / 20f);

                break;
            case EYELID:

                title.setText(String.format("%s - %s", getString(StringIds.eye_shadow), fineTuneStr));

                // Eye modes add each eye's pupil point after its contour points, so the pupil can
                // be dragged and also counts toward the bounds.
                landmarks.addAll(face.getLeftEyeLandmarks());
                landmarks.add(face.getLeftPupilLandmark());

                landmarks.addAll(face.getRightEyeLandmarks());
                landmarks.add(face.getRightPupilLandmark());
                featurePoints.addAll(Arrays.asList(MaqHelper.eyeGuidePoints));

                for (Landmark p : landmarks) {
                    if (rect.left > p.getPoint().x) {
                        rect.left = p.getPoint().x;
                    }
                    if (rect.top > p.getPoint().y) {
                        rect.top = p.getPoint().y;
                    }
                    if (rect.right < p.getPoint().x) {
                        rect.right = p.getPoint().x;
                    }
                    if (rect.bottom < p.getPoint().y) {
                        rect.bottom = p.getPoint().y;
                    }
                }

                rect.left -= (rect.width() / 20f);
                rect.right += (rect.width() / 20f);

                break;

            case LIP_COLOR:

                title.setText(String.format("%s - %s", getString(StringIds.lip), fineTuneStr));

                landmarks.addAll(face.getMouthLandmarks());
                // Mouth points are the ones edited, and lip and teeth modes share the same guide
                // points.
                featurePoints.addAll(Arrays.asList(MaqHelper.lipGuidePoints));

                // The rect comes from the left and right eye. It does not come from the
                // mouth points being edited.
                List<Landmark> rectLipLand = new ArrayList<>();

                rectLipLand.addAll(face.getLeftEyeLandmarks());
                rectLipLand.addAll(face.getRightEyeLandmarks());

                for (Landmark p : rectLipLand) {
                    if (rect.left > p.getPoint().x) {
                        rect.left = p.getPoint().x;
                    }
                    if (rect.top > p.getPoint().y) {
                        rect.top = p.getPoint().y;
                    }
                    if (rect.right < p.getPoint().x) {
                        rect.right = p.getPoint().x;
                    }
                    if (rect.bottom < p.getPoint().y) {
                        rect.bottom = p.getPoint().y;
                    }
                }

                rect.left -= (rect.width() / 20f);
                rect.right += (rect.width() / 20f);

                break;

            case EYELASH:

                title.setText(String.format("%s - %s", getString(StringIds.eye_lashes), fineTuneStr));

                landmarks.addAll(face.getLeftEyeLandmarks());
                landmarks.add(face.getLeftPupilLandmark());

                landmarks.addAll(face.getRightEyeLandmarks());
                landmarks.add(face.getRightPupilLandmark());
                featurePoints.addAll(Arrays.asList(MaqHelper.eyeGuidePoints));

                for (Landmark p : landmarks) {
                    if (rect.left > p.getPoint().x) {
                        rect.left = p.getPoint().x;
                    }
                    if (rect.top > p.getPoint().y) {
                        rect.top = p.getPoint().y;
                    }
                    if (rect.right < p.getPoint().x) {
                        rect.right = p.getPoint().x;
                    }
                    if (rect.bottom < p.getPoint().y) {
                        rect.bottom = p.getPoint().y;
                    }
                }

                rect.left -= (rect.width() / 20f);
                rect.right += (rect.width() / 20f);


                break;

            case EYELINE:

                title.setText(String.format("%s - %s", getString(StringIds.eye_liner), fineTuneStr));

                landmarks.addAll(face.getLeftEyeLandmarks());
                landmarks.add(face.getLeftPupilLandmark());

                landmarks.addAll(face.getRightEyeLandmarks());
                landmarks.add(face.getRightPupilLandmark());
                featurePoints.addAll(Arrays.asList(MaqHelper.eyeGuidePoints));

                for (Landmark p : landmarks) {
                    if (rect.left > p.getPoint().x) {
                        rect.left = p.getPoint().x;
                    }
                    if (rect.top > p.getPoint().y) {
                        rect.top = p.getPoint().y;
                    }
                    if (rect.right < p.getPoint().x) {
                        rect.right = p.getPoint().x;
                    }
                    if (rect.bottom < p.getPoint().y) {
                        rect.bottom = p.getPoint().y;
                    }
                }

                rect.left -= (rect.width() / 20f);
                rect.right += (rect.width() / 20f);

                break;
            case EYE_ENLARGE:

                title.setText(String.format("%s - %s", getString(StringIds.enlarge), fineTuneStr));

                landmarks.addAll(face.getLeftEyeLandmarks());
                landmarks.add(face.getLeftPupilLandmark());

                landmarks.addAll(face.getRightEyeLandmarks());
                landmarks.add(face.getRightPupilLandmark());
                featurePoints.addAll(Arrays.asList(MaqHelper.eyeGuidePoints));

                for (Landmark p : landmarks) {
                    if (rect.left > p.getPoint().x) {
                        rect.left = p.getPoint().x;
                    }
                    if (rect.top > p.getPoint().y) {
                        rect.top = p.getPoint().y;
                    }
                    if (rect.right < p.getPoint().x) {
                        rect.right = p.getPoint().x;
                    }
                    if (rect.bottom < p.getPoint().y) {
                        rect.bottom = p.getPoint().y;
                    }
                }

                rect.left -= (rect.width() / 20f);
                rect.right += (rect.width() / 20f);

                break;

            case EYE_BRIGHT:

                title.setText(String.format("%s - %s", getString(StringIds.bright), fineTuneStr));

                landmarks.addAll(face.getLeftEyeLandmarks());
                landmarks.add(face.getLeftPupilLandmark());

                landmarks.addAll(face.getRightEyeLandmarks());
                landmarks.add(face.getRightPupilLandmark());
                featurePoints.addAll(Arrays.asList(MaqHelper.eyeGuidePoints));

                for (Landmark p : landmarks) {
                    if (rect.left > p.getPoint().x) {
                        rect.left = p.getPoint().x;
                    }
                    if (rect.top > p.getPoint().y) {
                        rect.top = p.getPoint().y;
                    }
                    if (rect.right < p.getPoint().x) {
                        rect.right = p.getPoint().x;
                    }
                    if (rect.bottom < p.getPoint().y) {
                        rect.bottom = p.getPoint().y;
                    }
                }

                rect.left -= (rect.width() / 20f);
                rect.right += (rect.width() / 20f);

                break;

            case EYEBAG:

                title.setText(String.format("%s - %s", getString(StringIds.eyebag), fineTuneStr));

                landmarks.addAll(face.getLeftEyeLandmarks());
                landmarks.add(face.getLeftPupilLandmark());

                landmarks.addAll(face.getRightEyeLandmarks());
                landmarks.add(face.getRightPupilLandmark());
                featurePoints.addAll(Arrays.asList(MaqHelper.eyeGuidePoints));

                for (Landmark p : landmarks) {
                    if (rect.left > p.getPoint().x) {
                        rect.left = p.getPoint().x;
                    }
                    if (rect.top > p.getPoint().y) {
                        rect.top = p.getPoint().y;
                    }
                    if (rect.right < p.getPoint().x) {
                        rect.right = p.getPoint().x;
                    }
                    if (rect.bottom < p.getPoint().y) {
                        rect.bottom = p.getPoint().y;
                    }
                }

                rect.left -= (rect.width() / 20f);
                rect.right += (rect.width() / 20f);

                break;

            case TOOTH_COLOR:

                title.setText(String.format("%s - %s", getString(StringIds.teeth), fineTuneStr));

                landmarks.addAll(face.getMouthLandmarks());
                featurePoints.addAll(Arrays.asList(MaqHelper.lipGuidePoints));

                // Switch cases share one scope, so this reassigns the rectLipLand declared in the
                // LIP_COLOR case rather than declaring a new one.
                rectLipLand = new ArrayList<>();

                rectLipLand.addAll(face.getLeftEyeLandmarks());
                rectLipLand.addAll(face.getRightEyeLandmarks());

                for (Landmark p : rectLipLand) {
                    if (rect.left > p.getPoint().x) {
                        rect.left = p.getPoint().x;
                    }
                    if (rect.top > p.getPoint().y) {
                        rect.top = p.getPoint().y;
                    }
                    if (rect.right < p.getPoint().x) {
                        rect.right = p.getPoint().x;
                    }
                    if (rect.bottom < p.getPoint().y) {
                        rect.bottom = p.getPoint().y;
                    }
                }

                rect.left -= (rect.width() / 20f);
                rect.right += (rect.width() / 20f);

                break;

            case CONTOUR:

                title.setText(String.format("%s - %s", getString(StringIds.foundation), fineTuneStr));

                // Three points taken by fixed index both form the draggable set and define the
                // bounds, which needs at least 45 landmarks on the face.
                landmarks.add(face.getLandmarks().get(2));
                landmarks.add(face.getLandmarks().get(30));


                landmarks.add(face.getLandmarks().get(44));

                featurePoints.addAll(Arrays.asList(MaqHelper.contourGuidePoints));

                for (Landmark p : landmarks) {
                    if (rect.left > p.getPoint().x) {
                        rect.left = p.getPoint().x;
                    }
                    if (rect.top > p.getPoint().y) {
                        rect.top = p.getPoint().y;
                    }
                    if (rect.right < p.getPoint().x) {
                        rect.right = p.getPoint().x;
                    }
                    if (rect.bottom < p.getPoint().y) {
                        rect.bottom = p.getPoint().y;
                    }
                }

                rect.left -= (rect.width() / 20f);
                rect.right += (rect.width() / 20f);

                break;

            case FACE_BLUSH:

                title.setText(String.format("%s - %s", getString(StringIds.foundation), fineTuneStr));

                // Both cheeks go into one list, right side first, and the bounds span both of
                // them.
                landmarks.addAll(face.getRightCheekLandmarks());
                landmarks.addAll(face.getLeftCheekLandmarks());
                featurePoints.addAll(Arrays.asList(MaqHelper.blushGuidePoints));

                for (Landmark p : landmarks) {
                    if (rect.left > p.getPoint().x) {
                        rect.left = p.getPoint().x;
                    }
                    if (rect.top > p.getPoint().y) {
                        rect.top = p.getPoint().y;
                    }
                    if (rect.right < p.getPoint().x) {
                        rect.right = p.getPoint().x;
                    }
                    if (rect.bottom < p.getPoint().y) {
                        rect.bottom = p.getPoint().y;
                    }
                }

                rect.left -= (rect.width() / 20f);
                rect.right += (rect.width() / 20f);

                break;
            case NOSE_BEAUTY:

                title.setText(String.format("%s - %s", getString(StringIds.nose_beauty), fineTuneStr));

                // Eight points picked by fixed index, which needs at least 84 landmarks; as with
                // the lips, the bounds come from the eyes, not from these points.
                landmarks.add(face.getLandmarks().get(37));
                landmarks.add(face.getLandmarks().get(43));
                landmarks.add(face.getLandmarks().get(49));

                landmarks.add(face.getLandmarks().get(82));
                landmarks.add(face.getLandmarks().get(55));
                landmarks.add(face.getLandmarks().get(38));
                landmarks.add(face.getLandmarks().get(83));
                landmarks.add(face.getLandmarks().get(58));
                featurePoints.addAll(Arrays.asList(MaqHelper.noseGuidePoints));

                List<Landmark> rectLand = new ArrayList<>();

                rectLand.addAll(face.getLeftEyeLandmarks());
                rectLand.addAll(face.getRightEyeLandmarks());

                for (Landmark p : rectLand) {
                    if (rect.left > p.getPoint().x) {
                        rect.left = p.getPoint().x;
                    }
                    if (rect.top > p.getPoint().y) {
                        rect.top = p.getPoint().y;
                    }
                    if (rect.right < p.getPoint().x) {
                        rect.right = p.getPoint().x;
                    }
                    if (rect.bottom < p.getPoint().y) {
                        rect.bottom = p.getPoint().y;
                    }
                }

                rect.left -= (rect.width() / 20f);
                rect.right += (rect.width() / 20f);

                break;

            case FACE_BASE_COLOR:

                title.setText(String.format("%s - %s", getString(StringIds.foundation), fineTuneStr));

                // The set joins contour, both eye outlines and outer lip points, so the bounds
                // cover most of the face.
                landmarks.addAll(face.getContourLandmarks());

                landmarks.addAll(face.getLeftEyeLandmarks());
                landmarks.addAll(face.getRightEyeLandmarks());
                landmarks.addAll(face.getOuterLipLandmarks());
                featurePoints.addAll(Arrays.asList(MaqHelper.foundationGuidePoints));

                for (Landmark p : landmarks) {
                    if (rect.left > p.getPoint().x) {
                        rect.left = p.getPoint().x;
                    }
                    if (rect.top > p.getPoint().y) {
                        rect.top = p.getPoint().y;
                    }
                    if (rect.right < p.getPoint().x) {
                        rect.right = p.getPoint().x;
                    }
                    if (rect.bottom < p.getPoint().y) {
                        rect.bottom = p.getPoint().y;
                    }
                }

                rect.left -= (rect.width() / 20f);
                rect.right += (rect.width() / 20f);

                break;

            case EYECOLOR:

                title.setText(String.format("%s - %s", getString(StringIds.eye_color), fineTuneStr));

                landmarks.addAll(face.getLeftEyeLandmarks());
                landmarks.add(face.getLeftPupilLandmark());

                landmarks.addAll(face.getRightEyeLandmarks());
                landmarks.add(face.getRightPupilLandmark());
                featurePoints.addAll(Arrays.asList(MaqHelper.eyeGuidePoints));

                for (Landmark p : landmarks) {
                    if (rect.left > p.getPoint().x) {
                        rect.left = p.getPoint().x;
                    }
                    if (rect.top > p.getPoint().y) {
                        rect.top = p.getPoint().y;
                    }
                    if (rect.right < p.getPoint().x) {
                        rect.right = p.getPoint().x;
                    }
                    if (rect.bottom < p.getPoint().y) {
                        rect.bottom = p.getPoint().y;
                    }
                }

                rect.left -= (rect.width() / 20f);
                rect.right += (rect.width() / 20f);

                break;

            case AUTO_BEAUTY:

                title.setText(String.format("%s - %s", getString(StringIds.auto), fineTuneStr));
                // Copies the full landmark list, then drops four entries. remove(Object) deletes
                // the first element equal to each fetched landmark, and fetching index 105 needs
                // at least 106 landmarks.
                List<Landmark> remaining = new ArrayList<>(face.getLandmarks());
                remaining.remove(face.getLandmarks().get(67));
                remaining.remove(face.getLandmarks().get(68));
                remaining.remove(face.getLandmarks().get(104));
                remaining.remove(face.getLandmarks().get(105));

                landmarks.addAll(remaining);

                featurePoints.addAll(Arrays.asList(MaqHelper.autoBeautyGuidePoints));

                for (Landmark p : landmarks) {
                    if (rect.left > p.getPoint().x) {
                        rect.left = p.getPoint().x;
                    }
                    if (rect.top > p.getPoint().y) {
                        rect.top = p.getPoint().y;
                    }
                    if (rect.right < p.getPoint().x) {
                        rect.right = p.getPoint().x;
                    }
                    if (rect.bottom < p.getPoint().y) {
                        rect.bottom = p.getPoint().y;
                    }
                }

                rect.left -= (rect.width() / 20f);
                rect.right += (rect.width() / 20f);
                break;
        }

        // Built only after the switch, so the view receives the finished landmark list and padded
        // rect along with half of the face score.
        landmarkView = new ManualLandmarkView(getActivity(), bitmap, landmarks, face.getScore() / 2f, markerSize, rect, maquiagemView);

        landmarkView.setLandmarkListener(new ManualLandmarkView.LandmarkListener() {
            @Override
            public void onDragStarted(float x, float y) {
                // A drag start zooms the preview toward the guide point of the landmark being
                // dragged.
                zoomIn();
            }

            @Override
            public void onDragFinished(float x, float y) {
                zoomOut();
            }

            @Override
            public void onLandmarkChanged(Landmark landmark) {

                // Keeps one MANUAL_UPDATE_LANDMARK item per landmark index: an existing item with
                // the same index gets the new landmark, and otherwise a new item is appended to
                // the shared list.
                boolean found = false;
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getMode() == MaquiagemItem.Modes.MANUAL_UPDATE_LANDMARK && items.get(i).getLandmark().getIndex() == landmark.getIndex()) {
                        items.get(i).setLandmark(landmark);
                        found = true;
                        break;
                    }
                }

                if (!found) {
                    MaquiagemItem item = new MaquiagemItem(MaquiagemItem.Modes.MANUAL_UPDATE_LANDMARK, landmark, landmark.getIndex());
                    items.add(item);
                }

                // Marks the session as changed and has the activity switch to the current mode
                // again with the updated item list.
                modified = true;

                ((MaqLayoutActivity) getActivity()).switchMode(mode);
            }
        });

        // The landmark view fills its container so its touch area matches the container's bounds.
        landmarkViewContainer.addView(landmarkView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        label = root.findViewById(IdRes.maq_switch_mouth_label);

        // The initial label follows face.isValid(), the same value the switch starts from below.
        updateMouthLabel(face.isValid());

        preview = root.findViewById(IdRes.maq_landmark_preview);

        preview.setFeatureGuideList(featurePoints);

        // Posted so the preview's width and height are read after layout; read here they would
        // still be zero.
        preview.post(new Runnable() {
            @Override
            public void run() {
                refreshMatrix();
            }
        });

        final SwitchCompat mouthSwitch = root.findViewById(IdRes.maq_switch_mouth);

        // The state is set before the listener is attached, so this initial value does not add an
        // item or call switchMode.
        mouthSwitch.setChecked(face.isValid());

        mouthSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                updateMouthLabel(isChecked);

                // Keeps at most one MANUAL_UPDATE_MOUTH_OPEN item: the first one found has its
                // active flag updated, and otherwise a new one is appended.
                boolean found = false;
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getMode() == MaquiagemItem.Modes.MANUAL_UPDATE_MOUTH_OPEN) {
                        items.get(i).setActive(isChecked);
                        found = true;
                        break;
                    }
                }

                if (!found) {
                    MaquiagemItem item = new MaquiagemItem(MaquiagemItem.Modes.MANUAL_UPDATE_MOUTH_OPEN, isChecked);
                    items.add(item);
                }

                modified = true;

                ((MaqLayoutActivity) getActivity()).switchMode(mode);
            }
        });


        return root;
    }

    /**
     * Redraws the landmark view; landmarkView exists only after onCreateView has run.
     */
    public void refreshLandmarks(){
        landmarkView.invalidate();
    }

    /**
     * label is set in onCreateView before the first call, so this must not run earlier.
     */
    public final void updateMouthLabel(boolean mouth) {
        String mouthText = mouth ? getString(StringIds.mouth_open) : getString(StringIds.mouth_closed);

        label.setText(mouthText);

    }


    // Scales and centers the preview image so it fits inside the view.
    public final void fitImageToView() {

        // The preview must already hold a drawable, and its intrinsic size is taken as the image
        // size.
        final Drawable drawable = preview.getDrawable();
        float fullWidth = preview.getWidth();
        float fullHeight = preview.getHeight();

        imageWidth = drawable.getIntrinsicWidth();
        imageHeight = drawable.getIntrinsicHeight();

        sourceRect.set(0, 0, imageWidth, imageHeight);

        // Uniform fit scale: in a 1080x1920 view, a 2000x3000 image gives min(0.54, 0.64) = 0.54,
        // so it is drawn 1080x1620.
        scale = Math.min(fullWidth / imageWidth, fullHeight / imageHeight);

        matrix.reset();
        matrix.postScale(scale, scale);

        // The leftover space is split evenly for centering; in the example above, dw is 0 and dh
        // is 300, so the image shifts down by 150.
        float dw = fullWidth - imageWidth * scale;
        float dh = fullHeight - imageHeight * scale;

        matrix.postTranslate(dw / 2.0f, dh / 2.0f);

        // endRect becomes the fitted on-screen bounds, 0,150 to 1080,1770 in the example, which
        // the return animation lands on.
        endRect.set(0, 0, imageWidth, imageHeight);
        matrix.mapRect(endRect);

        RectF r = new RectF(0, 0, imageWidth, imageHeight);

        matrix.mapRect(r);
    }

    /**
     * Hands the dragged landmark's index to the preview before starting the zoom.
     */
    public final void zoomIn() {

        preview.setSelectedIndex(landmarkView.selectedIndex);
        // Each of the 20 frames multiplies the zoom by this factor, about 5.66 times in total,
        // centered on the selected guide point.
        animateMatrix(1.0905077f, true);
        animating = true;
    }

    // Runs a frame animation that either zooms around the selected guide point
    // or moves the image back from startRect to the fitted endRect.
    public final void animateMatrix(final float targetScale, final boolean scaleMode) {

        // Restarts the frame count so a new animation always runs the full number of steps.
        animStep = 0;

        // Removes pending frames of the previous animation, so only one animation drives the
        // matrix at a time.
        if (animationRunnable != null)
            preview.removeCallbacks(animationRunnable);

        animationRunnable = new Runnable() {
            @Override
            public void run() {
                animStep++;
                // The frame that reaches maxSteps does not repost, so the animation ends after
                // frame 20.
                boolean bPost = animStep < maxSteps;

                if (scaleMode) {

                    matrix.getValues(matrixValues);

                    // A factor above 1 always applies; a smaller factor applies only while the
                    // resulting scale stays above the fitted scale.
                    if (targetScale > 1f || matrixValues[Matrix.MSCALE_X] * targetScale > scale) {
                        scaleAroundFeature(targetScale);
                    }

                } else {

                    // Linear interpolation of each side from startRect to endRect: with a start
                    // left of -300 and an end left of 0, step 5 gives -300 - 5 * -300 / 20 = -225.
                    float span = (startRect.left - endRect.left);
                    float currentLeft = startRect.left - animStep * span / maxSteps;

                    span = (startRect.top - endRect.top);
                    float currentTop = startRect.top - animStep * span / maxSteps;

                    span = (startRect.right - endRect.right);
                    float currentRight = startRect.right - animStep * span / maxSteps;

                    span = (startRect.bottom - endRect.bottom);
                    float currentBottom = startRect.bottom - animStep * span / maxSteps;

                    currentRect.set(currentLeft, currentTop, currentRight, currentBottom);

                    matrix.reset();
                    // FILL maps the whole image exactly onto currentRect, so at step 20 the matrix
                    // equals the fitted one again.
                    matrix.setRectToRect(sourceRect, currentRect, Matrix.ScaleToFit.FILL);

                    preview.setImageMatrix(matrix);
                }

                // Frames after the first are spaced frameDelay ms apart on the preview's message
                // queue.
                if (bPost) {
                    preview.postDelayed(this, frameDelay);
                }

                // postInvalidate makes the preview redraw with the matrix this frame produced.
                preview.postInvalidate();
            }
        };

        preview.post(animationRunnable);
    }

    public final void zoomOut() {

        // Clears the preview's selected index, since no landmark is being dragged any more.
        preview.setSelectedIndex(-1);
        if (animating) {
            // Captures where the zoomed image currently sits on screen as the starting frame of
            // the return animation.
            startRect.set(0, 0, imageWidth, imageHeight);
            matrix.mapRect(startRect);
            animateMatrix(0.91700405f, false);
        }

        animating = false;
    }

    /**
     * Maps the selected guide point through the preview's current matrix into view coordinates,
     * then scales about that point so the feature stays fixed on screen. It does nothing when no
     * landmark is selected.
     */
    public final void scaleAroundFeature(float factor) {
        if (landmarkView.selectedIndex >= 0) {
            PointF p = featurePoints.get(landmarkView.selectedIndex);
            point[0] = p.x;
            point[1] = p.y;
            preview.getImageMatrix().mapPoints(point);
            matrix.postScale(factor, factor, point[0], point[1]);
            preview.setImageMatrix(matrix);
        }
    }
}
