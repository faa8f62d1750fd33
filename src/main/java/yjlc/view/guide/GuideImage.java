/*
 * Holds one bitmap that GuideView draws, with start and end position and alpha that are blended by
 * the pager's scroll offset; the matrix and paint are reused on every draw.
 */
package yjlc.view.guide;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;

public class GuideImage {

	public float startAlpha = 1f;
	public float endAlpha = 1f;
	public Matrix matrix = new Matrix();
	public Paint paint = new Paint();
	public float startX;
	public float endX;
	public float startY;
	public float endY;
	public Bitmap bitmap;

	public GuideImage(float startX, float startY, float endX, float endY, float startAlpha, float endAlpha, Bitmap drawable) {
		this.startX = startX;
		this.endX = endX;
	
		this.startY = startY;
		this.endY = endY;

		this.startAlpha = startAlpha;
		this.endAlpha = endAlpha;

		this.bitmap = drawable;
	}

}
