/*
 * Counterpart used by highlightView: sets an ImageView's top margin to 50 minus 50 times the
 * interpolated time, held at a floor of 30, through new layout params each frame.
 */
package com.sysatia.gamemarket.util;

import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

class ShrinkMarginAnimation extends Animation {
	private final ImageView imageView;
	
	ShrinkMarginAnimation(ImageView imageView) {
		this.imageView = imageView;
	}
	
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation transformation) {
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
		// For example, time 0.2 gives 40; from 0.4 on the margin stays 30.
		params.topMargin = (int) (50.0f - 50.0f * interpolatedTime);
		if(params.topMargin<30){
			params.topMargin = 30;
		}
		imageView.setLayoutParams(params);
	}
}
