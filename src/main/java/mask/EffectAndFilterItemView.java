package mask;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * One square entry of the face camera's mask strip: the mask's icon with a badge in its corner.
 * label names the mask folder; a downloaded mask keeps its folder in path.
 */
public class EffectAndFilterItemView extends FrameLayout {
    public boolean ready;
    public int iconResId;
    public String path;
    public boolean isDownloaded;
    public boolean showBadge;
    public final ImageView iconView;
    public final View badgeView;
    private String label;

    public EffectAndFilterItemView(Context context, int size) {
        super(context);
        setLayoutParams(new LayoutParams(size, size));
        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(iconView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        badgeView = new View(context);
        badgeView.setBackgroundColor(Color.RED);
        badgeView.setVisibility(GONE);
        addView(badgeView, new LayoutParams(Math.max(size / 6, 1), Math.max(size / 6, 1), Gravity.TOP | Gravity.END));
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setItemIcon(int resId) {
        iconView.setImageResource(resId);
    }

    public void setItemIconBitmap(Bitmap bitmap) {
        iconView.setImageBitmap(bitmap);
    }
}
