/*
 * Base class for loading animations. Subclasses create the ValueAnimator and its update listener
 * in prepareAnimation, and they draw each frame from the shared bounds Rect. start prepares the
 * animation and then runs the animator indefinitely with the configured duration. stop detaches
 * the listener and ends the animator at once.
 */
package yjlc.loading;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public abstract class LoadingRenderer {

	protected Rect bounds;
	protected float intrinsicWidth;
	protected float intrinsicHeight;
	protected long duration;

	protected ValueAnimator animator;
	protected ValueAnimator.AnimatorUpdateListener updateListener;
	protected Drawable.Callback callback;

	protected abstract void prepareAnimation();

	protected void draw(Canvas canvas) {
		drawFrame(canvas, bounds);
	}

	@Deprecated
	protected void drawFrame(Canvas canvas, Rect bounds) {
	}

	protected abstract void setAlpha(int alpha);

	protected abstract void setColorFilter(ColorFilter cf);

	void setBounds(Rect bounds) {
		// Copies into the existing Rect instead of replacing it, so a subclass must create bounds
		// before the first bounds change, or this throws.
		this.bounds.set(bounds);
	}

	void setCallback(Drawable.Callback callback) {
		this.callback = callback;
	}

	void start() {
		// prepareAnimation must assign animator and updateListener, because both are used right
		// below.
		prepareAnimation();
		animator.addUpdateListener(updateListener);
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.setDuration(duration);
		animator.start();
	}

	@SuppressWarnings("deprecation")
	void stop() {
		animator.removeUpdateListener(updateListener);
		// Repeat count and duration are set to zero before end(), so the animator is left with no
		// infinite repeat and a zero duration.
		animator.setRepeatCount(0);
		animator.setDuration(0);
		animator.end();
	}

	boolean isRunning() {
		return animator.isRunning();
	}

}
