package com.elvalia.billinguilib.featurelist;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

import kotlin.jvm.internal.Intrinsics;

/**
 * The parent's width spec is dropped, so the width always follows the height constraint.
 */
public final class FeatureSquareCardView extends CardView {
    public FeatureSquareCardView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    // Measures with the height spec for both dimensions so the card stays square.
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, heightMeasureSpec);
    }
}
