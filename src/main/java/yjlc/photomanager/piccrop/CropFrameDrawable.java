/*
 * Draws the crop frame: a thin white rectangle with thick white L-shaped marks at its four
 * corners. setBounds grows the rectangle it is given by half a handle on each side, and draw
 * shrinks the bounds back by the same amount. The border therefore lands exactly on the caller's
 * rectangle, while getBounds reports the larger area that touch tests use. The handle size is 50
 * dp, converted to pixels with the current screen density on every call.
 */
package yjlc.photomanager.piccrop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

public class CropFrameDrawable extends Drawable{
	 /**
	  * Side of the square touch zone at each corner, in dp; half of it is the margin that
	  * setBounds adds around the crop rectangle.
	  */
	 private int handleSizeDp = 50;
	 private Paint borderPaint = new Paint();
	 private Paint handlePaint = new Paint();
	 private Context context;
	 public CropFrameDrawable(Context context) {
	     // The later setColor call replaces this ARGB value, alpha included, so both paints end up
	     // opaque white and differ only in stroke width.
	     borderPaint.setARGB(200, 50, 50, 50);
	     borderPaint.setStrokeWidth((float)1);
	     borderPaint.setStyle(Paint.Style.STROKE);
	     borderPaint.setAntiAlias(true);
	     borderPaint.setColor(Color.WHITE);
	     handlePaint.setARGB(200, 50, 50, 50);
	     // The 7 px handle stroke is centred on each line, so some arms start 3.5 px, half the
	     // stroke, past the corner; this lets the two strokes of an L overlap without a notch.
	     handlePaint.setStrokeWidth((float)7);
	     handlePaint.setStyle(Paint.Style.STROKE);
	     handlePaint.setAntiAlias(true);
	     handlePaint.setColor(Color.WHITE);

	     this.context = context;
	 }

	 @Override
	 public void setAlpha(int alpha) {
	     
	 }

	 @Override
	 public void setColorFilter(ColorFilter cf) {

	 }

	 @Override
	 public int getOpacity() {
	     return 0;
	 }
	 public int getHandleWidth() {
	     return dpToPx(context, handleSizeDp);
	 }

	 /**
	  * Rounds to the nearest pixel: at density 2.0, 50 dp gives (int) 100.5 = 100, and at density
	  * 1.5 it gives (int) 75.5 = 75.
	  */
	 public int dpToPx(Context context, float dp) {
	     DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
	     int pixels = (int) (dp * displayMetrics.density + 0.5f);
	     return pixels;
	 }
	 public int getHandleHeight() {
	     return dpToPx(context,handleSizeDp);
	 }

	 @Override
	 public void draw(Canvas canvas) {

	     // These are the expanded bounds; adding or subtracting half a handle below recovers the
	     // edges of the caller's crop rectangle.
	     int left = getBounds().left;
	     int top = getBounds().top;
	     int right = getBounds().right;
	     int bottom = getBounds().bottom;

	     canvas.drawRect(new Rect(
	             left + dpToPx(context,handleSizeDp) / 2,
	             top + dpToPx(context,handleSizeDp) / 2,
	             right - dpToPx(context,handleSizeDp) / 2,
	             bottom - dpToPx(context, handleSizeDp) / 2), borderPaint);
	     // Each corner is drawn as two lines: a horizontal arm ending 8 px short of the handle
	     // square's inner edge, and a 30 px vertical arm. With a 100 px handle and bounds left at
	     // 150, the top-left horizontal arm runs from x 196.5 to 242 along the crop rectangle's
	     // top edge, which sits at y top + 50.
	     canvas.drawLine(
	             (float)(left + dpToPx(context,handleSizeDp) / 2 - 3.5),
	             (float)(top + dpToPx(context,handleSizeDp) / 2),
	             (float)(left + dpToPx(context,handleSizeDp) - 8),
	             (float)(top + dpToPx(context,handleSizeDp) / 2),
	             handlePaint
	         );
	     canvas.drawLine(
	             (float)(left + dpToPx(context,handleSizeDp) / 2 ),
	              (float)(top + dpToPx(context,handleSizeDp) / 2),
	             (float)(left + dpToPx(context,handleSizeDp) / 2),
	             (float)(top + dpToPx(context,handleSizeDp) / 2 + 30),
	             handlePaint
	         );

	     canvas.drawLine(
	             (float)(right - dpToPx(context,handleSizeDp) + 8),
	             (float)(top + dpToPx(context,handleSizeDp) / 2),
	             (float)(right - dpToPx(context,handleSizeDp) / 2),
	             (float)(top + dpToPx(context,handleSizeDp) / 2),
	             handlePaint
	         );
	     canvas.drawLine(
	             (float)(right - dpToPx(context,handleSizeDp) / 2),
	             (float)(top + dpToPx(context,handleSizeDp) / 2 - 3.5),
	             (float)(right - dpToPx(context,handleSizeDp) / 2),
	             (float)(top + dpToPx(context,handleSizeDp) / 2 + 30),
	             handlePaint
	         );

	     canvas.drawLine(
	             (float)(left + dpToPx(context,handleSizeDp) / 2-3.5),
	             (float)(bottom - dpToPx(context,handleSizeDp) / 2),
	             (float)(left + dpToPx(context,handleSizeDp) -8),
	             (float)(bottom - dpToPx(context,handleSizeDp) / 2),
	             handlePaint
	         );
	     canvas.drawLine(
	             (float)(left + dpToPx(context,handleSizeDp) / 2),
	             (float)(bottom - dpToPx(context,handleSizeDp) / 2),
	             (float)(left + dpToPx(context,handleSizeDp) / 2),
	             (float)(bottom - dpToPx(context,handleSizeDp) / 2 - 30),
	             handlePaint
	         );

	     canvas.drawLine(
	             (float)(right - dpToPx(context,handleSizeDp) + 8),
	             (float)(bottom - dpToPx(context,handleSizeDp) / 2),
	             (float)(right - dpToPx(context,handleSizeDp) / 2),
	             (float)(bottom - dpToPx(context,handleSizeDp) / 2),
	             handlePaint
	         );
	     canvas.drawLine(
	             (float)(right - dpToPx(context,handleSizeDp) / 2),
	             (float)(bottom - dpToPx(context,handleSizeDp) / 2 - 30),
	             (float)(right - dpToPx(context,handleSizeDp) / 2),
	             (float)(bottom - dpToPx(context, handleSizeDp) / 2 + 3.5),
	             handlePaint
	         );


	 }

	 @Override
	 public void setBounds(Rect bounds) {
	     // Example at density 2: a crop rectangle (200, 300, 600, 700) becomes bounds (150, 250,
	     // 650, 750), so each corner's handle square is centred on a corner of the crop rectangle.
	     bounds = new Rect(
	             bounds.left - dpToPx(context,handleSizeDp) / 2,
	             bounds.top - dpToPx(context, handleSizeDp) / 2,
	             bounds.right + dpToPx(context,handleSizeDp) / 2,
	             bounds.bottom + dpToPx(context, handleSizeDp) / 2
	        );
	     super.setBounds(bounds);
	 }
	}
