/*
 * Keeps the applied makeup as Step records in steps, keyed by mode. Each compose rebuilds
 * workingBitmap from originalBitmap by replaying those steps in mode-number order. A session runs
 * beginUpdate, which restores the items kept at the last render, then one or more apply calls,
 * then endUpdate or render; only render stores the result as the new base. Overlay items never
 * become steps: they set paths, paints and flags on the MaquiagemView at once, and the two
 * landmark modes change the Face itself. The activity's Handler hears of results through messages
 * 101, 103 and 105.
 */
package com.elvalia.maquiagem.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;

import com.elvalia.maquiagem.MaqHelper;
import com.elvalia.maquiagem.model.Face;
import com.elvalia.maquiagem.model.Landmark;
import com.elvalia.maquiagem.model.MaquiagemItem;
import com.elvalia.maquiagem.model.MaquiagemModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.Consumer;

/**
 * The makeup logic: each apply records one item, and the photo is drawn afresh from the original
 * with all recorded items (in mode order) from the face's landmarks (117 points, see Face), on a
 * Canvas, on the calling thread. Eye colour, eyelash, eyeliner and eyebrow are handed to the
 * MaquiagemView as overlays.
 */
public class MaquiagemProcessor {

    public final Context context;
    public final Bitmap originalBitmap;
    public final Bitmap workingBitmap;
    /**
     * Used when a model carries no face of its own.
     */
    public Face face;
    public int faceIndex;
    /**
     * Used by send when a model carries no Handler.
     */
    public Handler handler;
    /**
     * The items in force: one entry per mode, and one per acne spot.
     */
    public final LinkedHashMap<Object, Step> steps = new LinkedHashMap<>();
    /**
     * The snapshot taken by render, which beginUpdate restores.
     */
    public final LinkedHashMap<Object, Step> base = new LinkedHashMap<>();
    /**
     * Set only by prepareEyeEnlarge and read by drawEyeEnlarge in place of the item's own
     * intensity. After reset it is 0, and eye enlarge draws nothing until prepareEyeEnlarge runs
     * again.
     */
    public int enlargeIntensity;

    public MaquiagemProcessor(Context context, Bitmap original, Bitmap working) {
        this.context = context;
        this.originalBitmap = original;
        this.workingBitmap = working;
    }

    //region state
    public void setArguments(MaquiagemModel model) {
        face = model.getFace();
        faceIndex = model.getFaceIndex();
        handler = model.getHandler();
    }

    /** Forgets every applied item. */
    public void reset() {
        steps.clear();
        base.clear();
        enlargeIntensity = 0;
    }

    public void resetImage(MaquiagemModel model) {
        if (!usable()) return;
        // Puts the original back without touching steps; the next compose redraws the items.
        new Canvas(workingBitmap).drawBitmap(originalBitmap, 0, 0, null);
    }

    public void resetOverlays() {
        // With a null model this falls back to the activity's view. The overlay paths stay; only
        // their flags go off.
        MaquiagemView view = view(null);
        if (view == null) return;
        view.isEyeEnabled = false;
        view.isEyelashEnabled = false;
        view.isEyelineEnabled = false;
        view.isEyebrowEnabled = false;
    }

    /** Takes every item off the photo and asks the activity (105) to reset its pickers. */
    public void resetMakeup(MaquiagemModel model) {
        // Clearing first means render stores an empty base and compose draws the bare original.
        reset();
        resetOverlays();
        render();
        send(model, 105, null);
    }

    /** The items applied from here on come on top of those applied before the last render. */
    public void beginUpdate() {
        steps.clear();
        steps.putAll(base);
    }

    public void endUpdate(MaquiagemModel model) {
        // base is left unchanged, so a later beginUpdate drops the items applied since the last
        // render.
        compose();
        send(model, 101, Boolean.TRUE);
    }

    /** Draws the applied items and keeps them as the base the next update starts from. */
    public void render() {
        base.clear();
        base.putAll(steps);
        compose();
    }

    public void redraw(MaquiagemModel model) {
        compose();
        send(model, 103, null);
    }

    /**
     * Draws the photo afresh from the original with every applied item, in mode order, then brings
     * the view's result up to date. An item applied again replaces its earlier drawing.
     */
    public final void compose() {
        if (usable()) {
            // Starting from the original keeps items from piling up: without it, a reapplied item
            // would be drawn over its earlier drawing.
            new Canvas(workingBitmap).drawBitmap(originalBitmap, 0, 0, null);
            List<Step> ordered = new ArrayList<>(steps.values());
            // The sort is stable, so steps with the same order, such as several acne spots, keep
            // the map's insertion order.
            Collections.sort(ordered, (a, b) -> a.order - b.order);
            for (Step step : ordered) {
                step.draw.accept(step.model);
            }
        }
        // The view is refreshed even when the bitmaps are unusable and nothing was drawn.
        MaquiagemView view = view(null);
        if (view != null) view.updateResult();
    }

    /** One applied item: drawn again on each compose, with the item's values at that time. */
    public static final class Step {
        final int order;
        final MaquiagemModel model;
        final Consumer<MaquiagemModel> draw;

        Step(int order, MaquiagemModel model, Consumer<MaquiagemModel> draw) {
            this.order = order;
            this.model = model;
            this.draw = draw;
        }
    }

    /** Records the model's item under its mode (each acne spot under itself). */
    public final void step(MaquiagemModel model, Consumer<MaquiagemModel> draw) {
        MaquiagemItem item = model.getItem();
        if (item == null) return;
        // A later item of the same mode replaces the earlier one, and LinkedHashMap keeps the
        // key's first insertion position when it is put again.
        Object key = item.getMode() == MaquiagemItem.Modes.ACNE ? item : item.getMode();
        steps.put(key, new Step(item.getMode().getModeNo(), model, draw));
    }

    /** The model of the numbered renderer messages: its item, applied by mode. */
    public void apply(MaquiagemModel model) {
        MaquiagemItem item = model.getItem();
        if (item == null) return;
        // Overlay and landmark modes act at once instead of going through step; modes not listed
        // here do nothing.
        switch (item.getMode()) {
            case LIP_COLOR: applyLipColor(model); break;
            case FACE_BASE_COLOR: applyFoundation(model); break;
            case FACE_BLUSH: applyBlush(model); break;
            case TOOTH_COLOR: applyToothColor(model); break;
            case FACE_SLIM: applyFaceSlim(model); break;
            case EYECOLOR: applyEyeColor(model); break;
            case EYEBAG: applyEyeBag(model); break;
            case EYELASH: applyEyelash(model); break;
            case EYELINE: applyEyeline(model); break;
            case EYEBROW: applyEyebrow(model); break;
            case EYELID: applyEyelid(model); break;
            case CONTOUR: applyContour(model); break;
            case ACNE: applyAcne(model); break;
            case EYE_BRIGHT: applyEyeBright(model); break;
            case NOSE_BEAUTY: applyNoseBeauty(model); break;
            case EYE_ENLARGE: applyEyeEnlarge(model); break;
            case FACE_SMOOTH: applyFaceSmooth(model); break;
            case MANUAL_UPDATE_LANDMARK: applyManualLandmark(model); break;
            case MANUAL_UPDATE_MOUTH_OPEN: applyMouthOpen(model); break;
            default: break;
        }
    }
    //endregion

    //region colour makeup
    public void applyLipColor(MaquiagemModel model) {
        step(model, this::drawLipColor);
    }

    private void drawLipColor(MaquiagemModel model) {
        Face f = face(model);
        MaquiagemItem item = model.getItem();
        // Colour index 0 means no colour; any other index picks that palette entry directly.
        if (f == null || item == null || item.getColorIndex() <= 0) return;
        // range is end-exclusive, so this covers points 84 to 95.
        Path lips = polygon(f, range(84, 96));
        if (f.isValid()) {
            // Mouth open: the inner lip (teeth) stays uncoloured.
            lips.addPath(polygon(f, range(96, 104)));
            // The inner mouth lies inside the lip outline, so under EVEN_ODD it is covered twice
            // and left unfilled.
            lips.setFillType(Path.FillType.EVEN_ODD);
        }
        // Intensity is doubled and then clamped by alpha: 60 gives 120, and 150 gives 255.
        fill(lips, MaqHelper.ColorPaletteLip.values()[item.getColorIndex()].getColorCode(), item.getIntensity() * 2f);
    }

    public void applyFoundation(MaquiagemModel model) {
        step(model, this::drawFoundation);
    }

    private void drawFoundation(MaquiagemModel model) {
        Face f = face(model);
        MaquiagemItem item = model.getItem();
        if (f == null || item == null || item.getColorIndex() <= 0) return;
        Path skin = contourPath(f);
        // Eyes, brows and lips keep their colour.
        skin.addPath(polygon(f, 52, 53, 72, 54, 55, 56, 73, 57));
        skin.addPath(polygon(f, 58, 59, 75, 60, 61, 62, 76, 63));
        skin.addPath(polygon(f, range(84, 96)));
        // EVEN_ODD turns the eye and lip outlines into holes in the face contour.
        skin.setFillType(Path.FillType.EVEN_ODD);
        fill(skin, MaqHelper.ColorPaletteFoundation.values()[item.getColorIndex()].getColorCode(), item.getIntensity() * 1.5f);
    }

    public void applyBlush(MaquiagemModel model) {
        step(model, this::drawBlush);
    }

    private void drawBlush(MaquiagemModel model) {
        Face f = face(model);
        MaquiagemItem item = model.getItem();
        if (f == null || item == null || item.getColorIndex() <= 0) return;
        int color = MaqHelper.ColorPaletteBlush.values()[item.getColorIndex()].getColorCode();
        // Patterns differ in size: 0.8 to 1.2 times the eye width.
        float radius = eyeWidth(f) * (0.8f + 0.1f * (item.getPatternIndex() % 5));
        // Each blush centre starts midway between a point of the eye outline and a lip point, then
        // moves outwards by 0.4 of the radius: radius 50 shifts it 20 px.
        PointF left = mid(p(f, 73), p(f, 84));
        PointF right = mid(p(f, 76), p(f, 90));
        left.x -= radius * 0.4f;
        right.x += radius * 0.4f;
        spot(left, radius, color, item.getIntensity() * 1.8f);
        spot(right, radius, color, item.getIntensity() * 1.8f);
    }

    public void applyEyelid(MaquiagemModel model) {
        step(model, this::drawEyelid);
    }

    private void drawEyelid(MaquiagemModel model) {
        Face f = face(model);
        MaquiagemItem item = model.getItem();
        if (f == null || item == null || item.getColorIndex() <= 0) return;
        int color = MaqHelper.ColorPaletteEyelid.values()[item.getColorIndex()].getColorCode();
        // The shadow reaches from the upper lid up to (0.5 + 0.1 * pattern) of the way to the brow.
        float reach = 0.5f + 0.1f * (item.getPatternIndex() % 6);
        // lid pairs each lid point with the brow point at the same array position.
        fill(lid(f, new int[]{52, 53, 72, 54, 55}, new int[]{64, 65, 66, 67, 37}, reach), color, item.getIntensity() * 1.6f);
        fill(lid(f, new int[]{58, 59, 75, 60, 61}, new int[]{38, 68, 69, 70, 71}, reach), color, item.getIntensity() * 1.6f);
    }

    public void applyContour(MaquiagemModel model) {
        step(model, this::drawContour);
    }

    private void drawContour(MaquiagemModel model) {
        Face f = face(model);
        MaquiagemItem item = model.getItem();
        if (f == null || item == null || item.getColorIndex() <= 0) return;
        int color = MaqHelper.ColorPaletteColorContour.values()[item.getColorIndex()].getColorCode();
        PointF centre = p(f, 46);
        // A band along each jaw side, as wide as (0.15 + 0.05 * pattern) of the way to the nose.
        float depth = 0.15f + 0.05f * (item.getPatternIndex() % 3);
        fill(band(f, range(3, 12), centre, depth), color, item.getIntensity() * 1.2f);
        fill(band(f, range(21, 30), centre, depth), color, item.getIntensity() * 1.2f);
    }

    public void applyToothColor(MaquiagemModel model) {
        step(model, this::drawToothColor);
    }

    private void drawToothColor(MaquiagemModel model) {
        Face f = face(model);
        MaquiagemItem item = model.getItem();
        if (f == null || item == null) return;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setAlpha(alpha(item.getIntensity() * 1.2f));
        // SCREEN with white only lightens, so the mouth area brightens by the alpha and never
        // darkens.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
        draw(polygon(f, range(96, 104)), paint);
    }

    public void applyEyeBright(MaquiagemModel model) {
        step(model, this::drawEyeBright);
    }

    private void drawEyeBright(MaquiagemModel model) {
        Face f = face(model);
        MaquiagemItem item = model.getItem();
        if (f == null || item == null) return;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setAlpha(alpha(item.getIntensity()));
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
        draw(polygon(f, 52, 53, 72, 54, 55, 56, 73, 57), paint);
        draw(polygon(f, 58, 59, 75, 60, 61, 62, 76, 63), paint);
    }

    public void applyEyeBag(MaquiagemModel model) {
        step(model, this::drawEyeBag);
    }

    private void drawEyeBag(MaquiagemModel model) {
        Face f = face(model);
        MaquiagemItem item = model.getItem();
        if (f == null || item == null) return;
        float w = eyeWidth(f);
        // Under each eye the skin takes the colour of the cheek below it.
        for (int[] eye : new int[][]{{73, 57, 56}, {76, 62, 63}}) {
            PointF c = p(f, eye[0]);
            // The bag centre sits 0.35 eye widths below the eye point. The colour is sampled 1.1
            // eye widths below it, from workingBitmap with the items already drawn in this
            // compose.
            PointF bag = new PointF(c.x, c.y + w * 0.35f);
            PointF cheek = new PointF(c.x, c.y + w * 1.1f);
            spot(bag, w * 0.6f, f.averageColorAt(workingBitmap, cheek.x, cheek.y), item.getIntensity() * 2f);
        }
    }

    public void applyAcne(MaquiagemModel model) {
        step(model, this::drawAcne);
    }

    private void drawAcne(MaquiagemModel model) {
        MaquiagemItem item = model.getItem();
        // For acne, the point indices hold x, y and size in photo pixels, not landmark numbers;
        // fewer than three values draws nothing.
        if (item == null || item.getPointIndices() == null || item.getPointIndices().length < 3 || !usable()) return;
        int[] spot = item.getPointIndices();
        // The size is at least 2, and sampling at 1.5 times the size keeps the ring outside the
        // spot.
        float size = Math.max(2, spot[2]);
        // The spot takes the mean colour of the ring just outside it.
        int color = ring(spot[0], spot[1], size * 1.5f);
        spot(new PointF(spot[0], spot[1]), size, color, 255);
    }
    //endregion

    //region overlays
    public void applyEyeColor(MaquiagemModel model) {
        // Acts on the view at once instead of through step, so compose does not redo it and
        // resetOverlays only turns off its flag.
        Face f = face(model);
        MaquiagemItem item = model.getItem();
        MaquiagemView view = view(model);
        if (f == null || item == null || view == null) return;
        Path clip = polygon(f, 52, 53, 72, 54, 55, 56, 73, 57);
        clip.addPath(polygon(f, 58, 59, 75, 60, 61, 62, 76, 63));
        view.eyeClip = clip;
        // The iris grows with the secondary value: 40 gives a radius of a third of the eye width.
        float radius = eyeWidth(f) * (0.15f + item.getSecondaryIntensity() / 200f);
        view.irises = new float[]{p(f, 74).x, p(f, 74).y, radius, p(f, 77).x, p(f, 77).y, radius};
        view.eyePaint.setAlpha((int) (item.getIntensity() * 1.5f));
        view.eyePaint.setColorFilter(new LightingColorFilter(MaqHelper.ColorPaletteEyeColor.values()[item.getColorIndex()].getColorCode(), 0));
        // The eye-colour overlay shows only when a colour other than 0 is chosen.
        view.isEyeEnabled = item.getColorIndex() > 0;
    }

    public void applyEyelash(MaquiagemModel model) {
        Face f = face(model);
        MaquiagemItem item = model.getItem();
        MaquiagemView view = view(model);
        if (f == null || item == null || view == null) return;
        Path lashes = new Path();
        // pattern % 8 gives 0.15 to 0.29 eye widths; pattern 5 gives 0.25.
        float length = eyeWidth(f) * (0.15f + 0.02f * (item.getPatternIndex() % 8));
        lashes(lashes, f, new int[]{52, 53, 72, 54, 55}, new int[]{56, 73, 57}, length);
        lashes(lashes, f, new int[]{58, 59, 75, 60, 61}, new int[]{62, 76, 63}, length);
        view.eyelashPath = lashes;
        view.eyelashPaint.setStrokeWidth(Math.max(1f, eyeWidth(f) / 40f));
        // The factor 2.55 maps intensity 0 to 100 onto alpha 0 to 255.
        view.eyelashPaint.setAlpha((int) (item.getIntensity() * 2.55f));
        view.eyelashPaint.setColorFilter(new PorterDuffColorFilter(MaqHelper.ColorPaletteEyelash.values()[item.getColorIndex()].getColorCode(), PorterDuff.Mode.SRC_ATOP));
        view.isEyelashEnabled = item.getPatternIndex() > 0 && item.getColorIndex() > 0;
    }

    public void applyEyeline(MaquiagemModel model) {
        Face f = face(model);
        MaquiagemItem item = model.getItem();
        MaquiagemView view = view(model);
        if (f == null || item == null || view == null) return;
        Path line = open(f, 52, 53, 72, 54, 55);
        line.addPath(open(f, 58, 59, 75, 60, 61));
        // Patterns give the line its width and a wing past the outer corners.
        float w = eyeWidth(f);
        int pattern = item.getPatternIndex();
        PointF lo = p(f, 52), ro = p(f, 61);
        line.moveTo(lo.x, lo.y);
        // Pattern 3 with an 80 px eye draws a wing 7.2 px outwards and 4.8 px up; patterns 0, 4, 8
        // and so on draw none.
        line.lineTo(lo.x - w * 0.03f * (pattern % 4), lo.y - w * 0.02f * (pattern % 4));
        line.moveTo(ro.x, ro.y);
        line.lineTo(ro.x + w * 0.03f * (pattern % 4), ro.y - w * 0.02f * (pattern % 4));
        view.eyelinePath = line;
        // The stroke is 0.03 to 0.055 eye widths, and at least 1 px.
        view.eyelinePaint.setStrokeWidth(Math.max(1f, w * (0.03f + 0.005f * (pattern % 6))));
        view.eyelinePaint.setAlpha((int) (item.getIntensity() * 2.55f));
        view.eyelinePaint.setColorFilter(new PorterDuffColorFilter(MaqHelper.ColorPaletteEyelash.values()[item.getColorIndex()].getColorCode(), PorterDuff.Mode.SRC_ATOP));
        view.isEyelineEnabled = pattern > 0 && item.getColorIndex() > 0;
    }

    public void applyEyebrow(MaquiagemModel model) {
        Face f = face(model);
        MaquiagemItem item = model.getItem();
        MaquiagemView view = view(model);
        if (f == null || item == null || view == null) return;
        // The secondary value thickens the brow about its middle: 90 gives 1.16 times.
        float thickness = 0.7f + item.getSecondaryIntensity() / 200f + 0.02f * (item.getPatternIndex() % 4);
        // Both brow polygons are stretched by the same factor, each about its own mean height.
        Path brows = scaled(f, new int[]{33, 34, 35, 36, 37, 66, 65, 64}, thickness);
        brows.addPath(scaled(f, new int[]{38, 39, 40, 41, 42, 71, 70, 69}, thickness));
        view.eyebrowPath = brows;
        view.eyebrowPaint.setAlpha((int) (item.getIntensity() * 2.55f));
        view.eyebrowPaint.setColorFilter(new PorterDuffColorFilter(MaqHelper.ColorPaletteEyebrow.values()[item.getColorIndex()].getColorCode(), PorterDuff.Mode.SRC_ATOP));
        view.isEyebrowEnabled = item.getPatternIndex() > 0 && item.getColorIndex() > 0;
    }
    //endregion

    //region shape and skin
    /** Intensity 100 is neutral; below it the jaw comes in, above it goes out. */
    public void applyFaceSlim(MaquiagemModel model) {
        step(model, this::drawFaceSlim);
    }

    private void drawFaceSlim(MaquiagemModel model) {
        Face f = face(model);
        MaquiagemItem item = model.getItem();
        if (f == null || item == null || !usable()) return;
        // Intensity 50 gives k 0.06, and 100 gives 0, which returns. 150 gives -0.06, which pushes
        // points outwards.
        float k = (100 - item.getIntensity()) / 100f * 0.12f;
        if (k == 0) return;
        // Copied because warp trims its area in place, which would otherwise change the face's
        // bounds.
        RectF area = new RectF(f.getBounds());
        float cx = p(f, 46).x;
        warp(area, (x, y, u, v, out) -> {
            // Strongest on the lower half of the face, near its sides.
            float weight = (float) (Math.sin(Math.PI * u) * Math.sin(Math.PI * v)) * v;
            // With k 0.06 and weight 0.5, a point 100 px from the centre line moves 6 px towards
            // it; y never changes.
            out[0] = x - (x - cx) * k * weight * 2f;
            out[1] = y;
        });
    }

    public void applyNoseBeauty(MaquiagemModel model) {
        step(model, this::drawNoseBeauty);
    }

    private void drawNoseBeauty(MaquiagemModel model) {
        Face f = face(model);
        MaquiagemItem item = model.getItem();
        if (f == null || item == null || !usable()) return;
        PointF tip = p(f, 46);
        float w = Math.abs(p(f, 81).x - p(f, 80).x) * 1.6f;
        // The area reaches 1.6 times the distance between points 80 and 81 on each side of point
        // 46.
        RectF area = new RectF(tip.x - w, p(f, 43).y, tip.x + w, p(f, 49).y + w * 0.3f);
        float k = item.getIntensity() / 100f * 0.25f;
        warp(area, (x, y, u, v, out) -> {
            // Both sines are 0 on the area's edges, so the edges stay put and the warp joins the
            // untouched photo; points are drawn towards tip.x.
            out[0] = x - (x - tip.x) * k * (float) Math.sin(Math.PI * u) * (float) Math.sin(Math.PI * v) * 2f;
            out[1] = y;
        });
    }

    public void prepareEyeEnlarge(MaquiagemModel model) {
        MaquiagemItem item = model.getItem();
        // Must run before compose for eye enlarge to show. The value is shared by every compose
        // rather than kept in the Step.
        enlargeIntensity = item != null ? item.getIntensity() : 0;
    }

    public void applyEyeEnlarge(MaquiagemModel model) {
        step(model, this::drawEyeEnlarge);
    }

    private void drawEyeEnlarge(MaquiagemModel model) {
        Face f = face(model);
        if (f == null || enlargeIntensity == 0 || !usable()) return;
        float r = eyeWidth(f) * 1.1f;
        float k = enlargeIntensity / 100f * 0.3f;
        for (PointF c : new PointF[]{p(f, 74), p(f, 77)}) {
            RectF area = new RectF(c.x - r, c.y - r, c.x + r, c.y + r);
            warp(area, (x, y, u, v, out) -> {
                float dx = x - c.x, dy = y - c.y;
                float d = (float) Math.sqrt(dx * dx + dy * dy) / r;
                // Points inside the circle move outwards, most at half its radius, none at its edge.
                float s = d < 1 ? 1 + k * (1 - d) * (float) Math.sin(Math.PI * d) * 2f : 1;
                out[0] = c.x + dx * s;
                out[1] = c.y + dy * s;
            });
        }
    }

    /** The skin inside the face contour is blended with a blurred copy of itself. */
    public void applyFaceSmooth(MaquiagemModel model) {
        step(model, this::drawFaceSmooth);
    }

    private void drawFaceSmooth(MaquiagemModel model) {
        Face f = face(model);
        MaquiagemItem item = model.getItem();
        if (f == null || item == null || !usable()) return;
        Rect area = new Rect(f.getBounds());
        // intersect trims area to the bitmap and returns false when they do not meet; areas under
        // 8 px are skipped.
        if (!area.intersect(0, 0, workingBitmap.getWidth(), workingBitmap.getHeight()) || area.width() < 8 || area.height() < 8) return;
        Bitmap part = Bitmap.createBitmap(workingBitmap, area.left, area.top, area.width(), area.height());
        // Shrinking to a twelfth and scaling back up with filtering makes the blur: a 240 x 300
        // area passes through 20 x 25.
        Bitmap small = Bitmap.createScaledBitmap(part, Math.max(1, area.width() / 12), Math.max(1, area.height() / 12), true);
        Bitmap blurred = Bitmap.createScaledBitmap(small, area.width(), area.height(), true);
        Path skin = contourPath(f);
        skin.addPath(polygon(f, 52, 53, 72, 54, 55, 56, 73, 57));
        skin.addPath(polygon(f, 58, 59, 75, 60, 61, 62, 76, 63));
        skin.addPath(polygon(f, range(84, 96)));
        skin.setFillType(Path.FillType.EVEN_ODD);
        Canvas canvas = new Canvas(workingBitmap);
        canvas.save();
        // The clip, with its EVEN_ODD holes, keeps the eyes and lips out of the blur.
        canvas.clipPath(skin);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setAlpha(alpha(item.getIntensity() * 2f));
        canvas.drawBitmap(blurred, area.left, area.top, paint);
        canvas.restore();
    }
    //endregion

    //region landmarks
    public void applyManualLandmark(MaquiagemModel model) {
        Face f = face(model);
        MaquiagemItem item = model.getItem();
        if (f == null || item == null || item.getLandmark() == null) return;
        Landmark moved = item.getLandmark();
        int index = moved.getIndex();
        // An index outside the face's landmarks is ignored.
        if (index < 0 || index >= f.getLandmarks().size()) return;
        // Not recorded as a step: the face itself changes, so every later compose draws from the
        // new position.
        f.getLandmarks().get(index).moveTo(moved.getPoint().x, moved.getPoint().y);
        // The flat points array holds x at 2i and y at 2i + 1. It is updated only when it is long
        // enough for this index.
        if (f.points != null && f.points.length > index * 2 + 1) {
            f.points[index * 2] = moved.getPoint().x;
            f.points[index * 2 + 1] = moved.getPoint().y;
        }
    }

    /** The face's valid flag is its mouth-open state (the landmark editor's switch shows it). */
    public void applyMouthOpen(MaquiagemModel model) {
        Face f = face(model);
        MaquiagemItem item = model.getItem();
        if (f == null || item == null) return;
        // drawLipColor reads this flag and leaves the inner mouth uncoloured only while it is set.
        f.setValid(item.isActive());
    }
    //endregion

    //region helpers
    public interface Displacement {
        /**
         * x and y are the mesh vertex in photo pixels, and u and v are its fraction, 0 to 1,
         * across the area. out receives the vertex's new position.
         */
        void move(float x, float y, float u, float v, float[] out);
    }

    /** Redraws the area of the working bitmap through a 24 x 24 mesh moved by the displacement. */
    public final void warp(RectF area, Displacement displacement) {
        RectF bounds = new RectF(0, 0, workingBitmap.getWidth(), workingBitmap.getHeight());
        // area is trimmed in place; areas under 4 px are skipped.
        if (!area.intersect(bounds) || area.width() < 4 || area.height() < 4) return;
        Rect src = new Rect((int) area.left, (int) area.top, (int) area.right, (int) area.bottom);
        // Copied first because the canvas below draws into the same bitmap it reads from.
        Bitmap part = Bitmap.createBitmap(workingBitmap, src.left, src.top, src.width(), src.height());
        int n = 24;
        // The mesh has 25 x 25 vertices with two floats each, 1250 values in all.
        float[] verts = new float[(n + 1) * (n + 1) * 2];
        float[] out = new float[2];
        int i = 0;
        for (int row = 0; row <= n; row++) {
            for (int col = 0; col <= n; col++) {
                float u = col / (float) n, v = row / (float) n;
                float x = src.left + u * src.width(), y = src.top + v * src.height();
                displacement.move(x, y, u, v, out);
                verts[i++] = out[0];
                verts[i++] = out[1];
            }
        }
        Canvas canvas = new Canvas(workingBitmap);
        canvas.save();
        canvas.clipRect(src);
        // The unwarped copy goes down first, so spots the moved mesh no longer covers keep their
        // old pixels. The clip keeps the mesh from spilling past the area.
        canvas.drawBitmap(part, src.left, src.top, null);
        canvas.drawBitmapMesh(part, n, n, verts, 0, null, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        canvas.restore();
    }

    public final boolean usable() {
        return workingBitmap != null && !workingBitmap.isRecycled() && originalBitmap != null && !originalBitmap.isRecycled();
    }

    public final Face face(MaquiagemModel model) {
        Face f = model != null && model.getFace() != null ? model.getFace() : face;
        // Fewer than 117 landmarks, or unusable bitmaps, give null, and every draw method then
        // does nothing.
        return f != null && f.getLandmarks() != null && f.getLandmarks().size() >= 117 && usable() ? f : null;
    }

    public final MaquiagemView view(MaquiagemModel model) {
        if (model != null && model.getMaquiagemView() != null) return model.getMaquiagemView();
        return context instanceof MaqLayoutActivity ? ((MaqLayoutActivity) context).maquiagemView : null;
    }

    public final void send(MaquiagemModel model, int what, Object obj) {
        Handler target = model != null && model.getHandler() != null ? model.getHandler() : handler;
        // With no Handler on either the model or the processor, no message is sent.
        if (target != null) Message.obtain(target, what, obj).sendToTarget();
    }

    public static PointF p(Face f, int index) {
        // Returns a copy, so callers such as drawBlush can shift it without moving the landmark.
        PointF point = f.getLandmarks().get(index).getPoint();
        return new PointF(point.x, point.y);
    }

    public static PointF mid(PointF a, PointF b) {
        return new PointF((a.x + b.x) / 2f, (a.y + b.y) / 2f);
    }

    public static int[] range(int from, int to) {
        // End-exclusive: range(84, 96) gives the 12 values 84 to 95.
        int[] out = new int[to - from];
        for (int i = 0; i < out.length; i++) out[i] = from + i;
        return out;
    }

    public static float eyeWidth(Face f) {
        // The floor of 4 keeps sizes derived from it from collapsing when points 52 and 55 share
        // an x.
        return Math.max(4f, Math.abs(p(f, 55).x - p(f, 52).x));
    }

    public static int alpha(float value) {
        // Truncates, then clamps: 127.9 gives 127, -5 gives 0, and 300 gives 255.
        return Math.max(0, Math.min(255, (int) value));
    }

    public static Path polygon(Face f, int... indices) {
        Path path = open(f, indices);
        path.close();
        return path;
    }

    public static Path open(Face f, int... indices) {
        Path path = new Path();
        for (int i = 0; i < indices.length; i++) {
            PointF pt = p(f, indices[i]);
            if (i == 0) path.moveTo(pt.x, pt.y); else path.lineTo(pt.x, pt.y);
        }
        return path;
    }

    public static Path contourPath(Face f) {
        // Points are joined in the order getContourLandmarks returns them.
        List<Landmark> contour = f.getContourLandmarks();
        Path path = new Path();
        for (int i = 0; i < contour.size(); i++) {
            PointF pt = contour.get(i).getPoint();
            if (i == 0) path.moveTo(pt.x, pt.y); else path.lineTo(pt.x, pt.y);
        }
        path.close();
        return path;
    }

    /** The band between the lid points and the same points moved reach of the way to the brow. */
    public static Path lid(Face f, int[] lidPoints, int[] browPoints, float reach) {
        Path path = open(f, lidPoints);
        // Going back along the lid in reverse closes the band without the outline crossing itself.
        for (int i = lidPoints.length - 1; i >= 0; i--) {
            PointF a = p(f, lidPoints[i]), b = p(f, browPoints[i]);
            path.lineTo(a.x + (b.x - a.x) * reach, a.y + (b.y - a.y) * reach);
        }
        path.close();
        return path;
    }

    /** The band between the jaw points and the same points moved depth of the way to the centre. */
    public static Path band(Face f, int[] jaw, PointF centre, float depth) {
        Path path = open(f, jaw);
        for (int i = jaw.length - 1; i >= 0; i--) {
            PointF a = p(f, jaw[i]);
            path.lineTo(a.x + (centre.x - a.x) * depth, a.y + (centre.y - a.y) * depth);
        }
        path.close();
        return path;
    }

    /** The polygon stretched vertically about its middle. */
    public static Path scaled(Face f, int[] indices, float factor) {
        float cy = 0;
        for (int index : indices) cy += p(f, index).y;
        // x stays the same and y is scaled about the mean y: factor 1.2 takes a point 10 px above
        // the mean to 12 px above.
        cy /= indices.length;
        Path path = new Path();
        for (int i = 0; i < indices.length; i++) {
            PointF pt = p(f, indices[i]);
            float y = cy + (pt.y - cy) * factor;
            if (i == 0) path.moveTo(pt.x, y); else path.lineTo(pt.x, y);
        }
        path.close();
        return path;
    }

    /** Short strokes out of the upper lid, away from the lower lid. */
    public static void lashes(Path path, Face f, int[] upper, int[] lower, float length) {
        PointF low = new PointF();
        for (int index : lower) {
            // Builds the mean of the lower-lid points; each stroke points away from it.
            low.x += p(f, index).x / lower.length;
            low.y += p(f, index).y / lower.length;
        }
        for (int i = 0; i < upper.length - 1; i++) {
            // Three strokes per segment, at t = 0, 1/3 and 2/3, so the last upper point gets no
            // stroke of its own.
            for (int step = 0; step < 3; step++) {
                PointF a = p(f, upper[i]), b = p(f, upper[i + 1]);
                float t = step / 3f;
                float x = a.x + (b.x - a.x) * t, y = a.y + (b.y - a.y) * t;
                float dx = x - low.x, dy = y - low.y;
                // Held at 1 or more so that a point on the mean does not divide by zero.
                float d = (float) Math.max(1, Math.sqrt(dx * dx + dy * dy));
                path.moveTo(x, y);
                path.lineTo(x + dx / d * length, y + dy / d * length);
            }
        }
    }

    public final void fill(Path path, int color, float alpha) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        // Set after the colour, so it replaces the colour's own alpha.
        paint.setAlpha(alpha(alpha));
        draw(path, paint);
    }

    public final void draw(Path path, Paint paint) {
        new Canvas(workingBitmap).drawPath(path, paint);
    }

    /** A soft round spot: full colour at its centre, fading to nothing at its radius. */
    public final void spot(PointF centre, float radius, int color, float alpha) {
        int a = alpha(alpha);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The colour's alpha is replaced: a at the centre, a/2 at 0.6 of the radius and 0 at the
        // edge, so a = 200 gives 100 at 0.6.
        paint.setShader(new RadialGradient(centre.x, centre.y, Math.max(1f, radius),
                new int[]{(color & 0xFFFFFF) | (a << 24), (color & 0xFFFFFF) | ((a / 2) << 24), color & 0xFFFFFF},
                new float[]{0f, 0.6f, 1f}, Shader.TileMode.CLAMP));
        new Canvas(workingBitmap).drawCircle(centre.x, centre.y, Math.max(1f, radius), paint);
    }

    /** The mean colour of 16 points on the circle of the given radius. */
    public final int ring(float cx, float cy, float radius) {
        int r = 0, g = 0, b = 0, n = 0;
        // Samples 16 points 22.5 degrees apart. Points off the bitmap are skipped, and if every
        // point is off, the result is gray.
        for (int i = 0; i < 16; i++) {
            int x = (int) (cx + radius * Math.cos(i * Math.PI / 8));
            int y = (int) (cy + radius * Math.sin(i * Math.PI / 8));
            if (x < 0 || y < 0 || x >= workingBitmap.getWidth() || y >= workingBitmap.getHeight()) continue;
            int c = workingBitmap.getPixel(x, y);
            r += Color.red(c); g += Color.green(c); b += Color.blue(c); n++;
        }
        return n == 0 ? Color.GRAY : Color.rgb(r / n, g / n, b / n);
    }
    //endregion
}
