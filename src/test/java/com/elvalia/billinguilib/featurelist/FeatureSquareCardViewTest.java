/*
 * Measures a FeatureSquareCardView given exactly 600 wide by 240 high and expects 240 by 240. The
 * height therefore sets both sides, and the offered width is ignored.
 */
package com.elvalia.billinguilib.featurelist;

import static org.junit.Assert.assertEquals;

import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FeatureSquareCardViewTest {
    @Test
    public void widthFollowsTheHeight() {
        // CardView reads its default style from the cardview AAR's compiled resources
        FeatureSquareCardView card = new FeatureSquareCardView(RuntimeEnvironment.getApplication(), null);
        card.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY));
        assertEquals(240, card.getMeasuredWidth());
        assertEquals(240, card.getMeasuredHeight());
    }
}
