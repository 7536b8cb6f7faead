/*
 * Gives views focus effects. highlightView scales a view up to 110% and holds it there; focusView
 * scales it from 105% back to 100%. Both set padding from the foucs_padding dimension and can
 * animate an ImageView's top margin through ShrinkMarginAnimation or GrowMarginAnimation.
 * fadeOutView fades and shrinks a view, and animateBounds moves and resizes one with property
 * animators.
 */
package com.sysatia.gamemarket.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.sysatia.gamemarket.R;

public class AnimationHelper {
	public static int duration = 250;

	/**
	 * 将视图从放大状态缩回原大小
	 * 
	 * @param context
	 * @param view
	 */
	public static void focusView(Context context, View view, ImageView imageView) {
		// getDimension returns pixels as a float; adding 0.5 before the int cast rounds to the
		// nearest value, e.g. 7.6 becomes 8.
		int dim = (int) (context.getResources().getDimension(
				R.dimen.foucs_padding) + 0.5);

		view.setBackgroundResource(0);
		view.setPadding(dim, dim, dim, dim);

		// Scales about the view's centre; fillAfter keeps the final 1.0 scale once the 100 ms run
		// ends.
		Animation scaleAnimation = new ScaleAnimation(1.05f, 1.0f, 1.05f, 1.00f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scaleAnimation.setDuration(100);
		scaleAnimation.setFillAfter(true);

		if (imageView != null) {
			Animation animation = new GrowMarginAnimation(imageView);
			animation.setDuration(100);

			imageView.startAnimation(animation);
		}
		view.startAnimation(scaleAnimation);
	}

	/**
	 * 放大视图以实现突出效果
	 * 
	 * @param context
	 * @param view
	 */
	public static void highlightView(Context context, View view,
			ImageView imageView, boolean fade) {
		if (view == null)
			return;

		int dim = (int) (context.getResources().getDimension(
				R.dimen.foucs_padding) + 0.5);
		Log.v("h", "========dim============="+dim);
		// With fade, the view is raised above its siblings and given the selection frame;
		// focusView clears the background with resource 0.
		if (fade) {
			view.bringToFront();
			view.setBackgroundResource(R.drawable.frame_select_img_bg);
		}
		view.setPadding(dim, dim, dim, dim);

		Animation scaleAnimation = new ScaleAnimation(1.0f, 1.10f, 1.0f, 1.10f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scaleAnimation.setDuration(250);
		scaleAnimation.setFillAfter(true);

		view.startAnimation(scaleAnimation);
		// When an image view is given, the padding set above is removed again, and the image's top
		// margin runs down to its 30 floor over 500 ms.
		if (imageView != null) {
			view.setPadding(0, 0, 0, 0);

			Animation animation = new ShrinkMarginAnimation(imageView);
			animation.setFillAfter(true);
			animation.setDuration(500);

			imageView.startAnimation(animation);
		}
	}

	/**
	 * 视图淡出并缩小消失
	 * 
	 * @param view
	 */
	public static void fadeOutView(View view) {
		// Alpha lasts 300 ms and scale 500 ms, so the view is transparent before it finishes
		// shrinking. With fillAfter false the view returns to its untransformed state when the set
		// ends.
		Animation alpha = new AlphaAnimation(1, 0);
		alpha.setDuration(300);
		Animation scale = new ScaleAnimation(1, 0, 1, 0,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scale.setDuration(500);

		AnimationSet animationSet = new AnimationSet(false);
		animationSet.addAnimation(alpha);
		animationSet.addAnimation(scale);
		animationSet.setFillAfter(false);
		view.startAnimation(animationSet);
	}

	@SuppressLint("NewApi")
	public static void animateBounds(final View view, int fromW, int fromH,
			int toW, int toH, int fromX, int fromY, int toX, int toY,
			int duration, Animator.AnimatorListener listener) {
		final ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "x",
				new float[] { fromX, toX });
		final ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "y",
				new float[] { fromY, toY });

		// Width moves in quarters computed with integer division, e.g. fromW 200 to toW 100 gives
		// keyframes 200, 175, 150, 125, 100.
		PropertyValuesHolder holderW = PropertyValuesHolder.ofKeyframe("width",
				Keyframe.ofInt(0f, fromW),
				Keyframe.ofInt(0.25f, fromW - (fromW - toW) / 4 * 1),
				Keyframe.ofInt(0.50f, fromW - (fromW - toW) / 4 * 2),
				Keyframe.ofInt(0.75f, fromW - (fromW - toW) / 4 * 3),
				Keyframe.ofInt(1, toW));
		ObjectAnimator animatorW = ObjectAnimator
				.ofPropertyValuesHolder(view, holderW);

		PropertyValuesHolder holderH = PropertyValuesHolder.ofKeyframe(
				"height", Keyframe.ofInt(0f, fromH),
				Keyframe.ofInt(0.25f, fromH - (fromH - toH) / 4 * 1),
				Keyframe.ofInt(0.50f, fromH - (fromH - toH) / 4 * 2),
				Keyframe.ofInt(0.75f, fromH - (fromH - toH) / 4 * 3),
				Keyframe.ofInt(1, toH));
		ObjectAnimator animatorH = ObjectAnimator
				.ofPropertyValuesHolder(view, holderH);

		AnimatorSet set = new AnimatorSet();
		// All four animators start together and share the given duration; the listener is attached
		// to the set, not to each animator.
		set.play(animatorX).with(animatorY).with(animatorW).with(animatorH);
		set.setDuration(duration);
		if (listener != null)
			set.addListener(listener);
		set.start();
	}
}
