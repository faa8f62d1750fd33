/*
 * Draws page indicators and each page's overlay images on top of the guide pager. onPageScrolled
 * stores the current page index and the scroll fraction, then invalidates. onDraw places each
 * image by blending its start and end values with that fraction.
 */
package yjlc.view.guide;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GuideView extends View implements ViewPager.OnPageChangeListener {

	private List<GuidePage> pages;
	private int currentPosition;
	private float positionOffset;
	private List<GuideImage> indicators;
	private GuideImage activeIndicator;
	private boolean showIndicator;
	private int indicatorY;
	private int indicatorSpacing;
	private int indicatorStartX;

	public GuideView(Activity activity, List<GuidePage> pages, boolean showIndicator, Bitmap indicatorDrawable,
			Bitmap activeIndicatorDrawable) {
		super(activity);
		this.pages = pages;
		this.showIndicator = showIndicator;
		// Indicators are laid out only when there is more than one page, which also keeps the
		// division by pages.size() - 1 below from dividing by zero.
		if (pages != null && pages.size() > 1 && showIndicator) {
			indicators = new ArrayList<GuideImage>();

			DisplayMetrics displayMetrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

			Rect rect= new Rect(); 
			activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect); 
			// The top of the visible window frame is taken as the status bar height and subtracted
			// from the display height.
			int statusBarHeight= rect.top; 
			int widthPixels=displayMetrics.widthPixels; 
			int heightPixels=displayMetrics.heightPixels-statusBarHeight;
			
			int indicatorWidth = indicatorDrawable.getWidth();

			// Indicators spread over the middle third of the width. With width 1080, four pages
			// and a 30 px indicator, startX is 345 and spacing is 120, giving x values of 345,
			// 465, 585 and 705.
			indicatorStartX = widthPixels / 3 - indicatorWidth / 2;

			indicatorSpacing = (widthPixels / 3) / (pages.size() - 1);

			// 指示器的纵坐标占整个显示区域高度的80%
			indicatorY = (int) (heightPixels * 0.8f);

			for (int i = 0; i < pages.size(); i++) {
				indicators.add(new GuideImage(indicatorStartX + indicatorSpacing * i, indicatorY, indicatorStartX
						+ indicatorSpacing * i, indicatorY, 1f, 1f, indicatorDrawable));
			}

			activeIndicator = new GuideImage(indicatorStartX + indicatorSpacing * currentPosition, indicatorY,
					indicatorStartX + indicatorSpacing * currentPosition, indicatorY, 1f, 1f,
					activeIndicatorDrawable);
		}

	}

	private void drawImage(Canvas canvas, GuideImage guideImage) {
		Bitmap bitmap = guideImage.bitmap;

		Matrix matrix = guideImage.matrix;
		Paint paint = guideImage.paint;

		// Linear blend: startX 0, endX 100 and offset 0.25 give x 25. Alpha from 0 to 1 is scaled
		// to the paint's 0 to 255 range.
		float x = guideImage.startX + (guideImage.endX - guideImage.startX) * positionOffset;
		float y = guideImage.startY + (guideImage.endY - guideImage.startY) * positionOffset;
		float alpha = guideImage.startAlpha + (guideImage.endAlpha - guideImage.startAlpha) * positionOffset;

		matrix.setTranslate(x, y);
		paint.setAlpha((int) (alpha * 255));

		canvas.drawBitmap(bitmap, matrix, paint);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// 指示器只在多于一页时创建
		if (showIndicator && indicators != null) {
			for (int i = 0; i < indicators.size(); i++) {
				drawImage(canvas, indicators.get(i));
			}

			// Start and end are set to the same slot, so the active indicator jumps to the current
			// page instead of sliding with the offset.
			activeIndicator.startX = activeIndicator.endX = indicatorStartX + (indicatorSpacing * currentPosition);
			drawImage(canvas, activeIndicator);
		}

		// Images come from the page at currentPosition, which is the left page while a swipe is
		// between two pages.
		GuidePage guidePage = pages.get(currentPosition);
		if (guidePage.images == null) {
			super.onDraw(canvas);
			return;
		}

		for (int index = 0; index < guidePage.images.size(); index++) {
			drawImage(canvas, guidePage.images.get(index));
		}

		super.onDraw(canvas);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// position is the leftmost visible page and positionOffset runs from 0 to 1 toward the
		// next page; invalidate schedules onDraw with the new values.
		this.currentPosition = position;
		this.positionOffset = positionOffset;
		invalidate();
	}

	@Override
	public void onPageSelected(int pos) {

	}
}
