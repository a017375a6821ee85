/*
 * Shows a photo with its detected face boxes and returns which one the user picked. The face
 * rectangles arrive as a flat int array and are rebuilt as RectF objects. They go with the bitmap
 * to FaceSelectView, and the click handler sends the view's selection back to the caller.
 */
package com.elvalia.maquiagem.layout;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

public class FaceSelectActivity extends AppCompatActivity {
	public FaceSelectView faceSelectView;

	/**
	 * Only the accept button returns the view's selection, and any other view sends -1; both paths
	 * report RESULT_OK.
	 */
	public void faceSelectClickHandler(View view) {
		int selectedIndex = -1;
		if 	(view.getId() == R.id.maq_accept_face_selection) {
			selectedIndex = faceSelectView.getSelectedFaceIndex();
		}
		Intent intent = new Intent();
		intent.putExtra("result", selectedIndex);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
    	setContentView(R.layout.activity_face_select);

    	ViewGroup layout = findViewById(R.id.face_select_layout);
    	
		BaseBundle extras = getIntent().getExtras();
		
		Bitmap bitmap = imaging.BitmapLoader.load(extras.getString("selectedImagePath"), 1500);
		int[] intRects = extras.getIntArray("rectFs");
		// Each face rectangle is stored as four consecutive ints: left, top, right, bottom
		RectF[] rects = new RectF[intRects.length / 4];
		for (int i = 0; i < rects.length; i++) {
			rects[i] = new RectF(intRects[i * 4 + 0], intRects[i * 4 + 1], intRects[i * 4 + 2], intRects[i * 4 + 3]);
		}
		// getInt returns 0 when the extra is missing, so the first face is then preselected.
		int faceIndex = extras.getInt("faceIndex");
		
		RelativeLayout.LayoutParams slparams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// The view fills the space between the text above it and the footer below it.
		slparams.addRule(RelativeLayout.ABOVE, R.id.maq_select_face_footer);
		slparams.addRule(RelativeLayout.BELOW, R.id.maq_select_face_text);
		faceSelectView = new FaceSelectView(this, bitmap, rects, faceIndex);
		layout.addView(faceSelectView, slparams);
	}
	
}
