/*
 * Wraps a LoadingRenderer as an animatable Drawable. Drawing, alpha, color filter, bounds changes
 * and start/stop are forwarded to the renderer. The renderer's redraw and scheduling requests come
 * back through a callback that routes them to this drawable's own invalidate and schedule methods,
 * so they reach the view hosting the drawable.
 */
package yjlc.loading;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

public class LoadingDrawable extends Drawable implements Animatable {
	/**
	 * Relays the renderer's requests to this drawable's host; the Drawable argument is ignored, so
	 * whatever the renderer passes, this drawable is the one invalidated or scheduled.
	 */
	private final Callback callback = new Callback() {
		public void invalidateDrawable(Drawable d) {
			invalidateSelf();
		}

		public void scheduleDrawable(Drawable d, Runnable what, long when) {
			scheduleSelf(what, when);
		}

		public void unscheduleDrawable(Drawable d, Runnable what) {
			unscheduleSelf(what);
		}
	};

	private final LoadingRenderer renderer;

	public LoadingDrawable(LoadingRenderer loadingRenderer) {
		this.renderer = loadingRenderer;
		// Gives the renderer the relay so that its invalidate and schedule calls reach this
		// drawable's host.
		this.renderer.setCallback(callback);
	}

	@Override
	public void draw(Canvas canvas) {
		Rect rect = getBounds();
		// Skips drawing while the bounds are still empty, for example before the first layout has
		// set a size.
		if (rect.isEmpty()) {
			return;
		}
		renderer.draw(canvas);
	}

	@Override
	public int getIntrinsicHeight() {
		// Truncates the renderer's float size, so 56.8 becomes 56.
		return (int) renderer.intrinsicHeight;
	}

	@Override
	public int getIntrinsicWidth() {
		return (int) renderer.intrinsicWidth;
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public boolean isRunning() {
		return renderer.isRunning();
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		// Copies the new bounds into the renderer's own Rect, which draw later passes to
		// drawFrame.
		renderer.setBounds(bounds);
	}

	@Override
	public void setAlpha(int alpha) {
		renderer.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		renderer.setColorFilter(cf);
	}

	@Override
	public void start() {
		renderer.start();
	}

	@Override
	public void stop() {
		renderer.stop();
	}

}
