/*
 * An Animation that sets an ImageView's top margin to 50 times the interpolated time, never below
 * 30, and writes new MarginLayoutParams on every frame; focusView runs it as a view returns to
 * normal size. The image's layout params must be MarginLayoutParams.
 */
package com.sysatia.gamemarket.util;

import android.util.Log;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

class GrowMarginAnimation extends Animation {
	private final ImageView imageView;

	GrowMarginAnimation(ImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	protected void applyTransformation(float interpolatedTime,
			Transformation transformation) {
		Log.d("-----", "  interpolatedTime : " + interpolatedTime);
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) imageView
				.getLayoutParams();
		// For example, at time 0.4 the value 20 is raised to 30; the margin stays 30 until 0.6 and
		// reaches 50 at 1.0.
		params.topMargin = (int) (50.0f * interpolatedTime);
		if(params.topMargin<30){
			params.topMargin = 30;
		}
		imageView.setLayoutParams(params);
	}
}
