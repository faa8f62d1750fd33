/*
 * Draws lineCount one-pixel lines at consecutive offsets from the top edge (orientation 0) or the
 * left edge (orientation 1), either solid (lineStyle 0) or dashed (lineStyle 1). In solid style
 * with extraEnabled, extraCount more lines in extraColor follow directly after the regular ones.
 * Any other orientation or style draws nothing.
 */
package yjlc.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class DividingLineView extends View {
	private int lineColor;
	/**
	 * Number of adjacent lines, each one pixel thick.
	 */
	private int lineCount;
	/**
	 * Length used for both the dashes and the gaps of the dashed style.
	 */
	private int dashLength;
	private int lineStyle;
	private Paint paint;
	//分隔线的放向
	// 0 horizontal 水平方向， 1  vertical 垂直方向
	private int orientation;
	//是否启动加粗分割线
	private boolean extraEnabled;
	//加粗分割线的颜色
	private int extraColor;
	//加粗分割线的间距线数目
	private int extraCount;

	public DividingLineView(Context context) {
		super(context);
	}

	public DividingLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		try {
			// The Paint is created on the first draw and reused, though its color, style and
			// effect are set again each time.
			if(paint == null){
				paint = new Paint();
			}
			
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(lineColor);
			paint.setStrokeWidth(1);
			
			int width = getWidth();
			int height = getHeight();
			
			// Offsets start at -1 so the first line lands on pixel 0. For example, lineCount 3
			// draws at 0, 1 and 2, and extraCount 2 then adds lines at 3 and 4.
			int dashY = -1;
			int dashX = -1;
			
			if(orientation == 0){
				if(lineStyle == 0){// 实线
					for(int i = 0; i < lineCount; i++){
						dashY = dashY + 1;
						canvas.drawLine(0, dashY, width, dashY, paint);
					}

					if(extraEnabled){
						paint.setColor(extraColor);
						for(int i = 0; i < extraCount; i++){
							dashY = dashY + 1;
							canvas.drawLine(0, dashY, width, dashY, paint);
						}						
					}	
				}else if(lineStyle == 1){//虚线
					paint.setStyle(Paint.Style.STROKE);
					// Equal dash and gap intervals with a phase of 1 pixel.
					DashPathEffect effects = new DashPathEffect(new float[]{dashLength, dashLength, dashLength, dashLength}, 1);
					paint.setPathEffect(effects);
					// One Path collects every segment and is redrawn after each addition, so
					// earlier segments are painted again at the same positions.
					Path path = new Path();
					for(int i = 0; i < lineCount; i++){
						dashY = dashY + 1;
						path.moveTo(0, dashY);
						path.lineTo(width, dashY);
						canvas.drawPath(path, paint);
					}
				}
			}else if(orientation == 1){
				if(lineStyle == 0){// 实线
					for(int i = 0; i < lineCount; i++){
						dashX = dashX + 1;
						canvas.drawLine(dashX, 0, dashX, height, paint);
					}
					
					if(extraEnabled){
						paint.setColor(extraColor);
						for(int i = 0; i < extraCount; i++){
							dashX = dashX + 1;
							canvas.drawLine(dashX, 0, dashX, height, paint);
						}						
					}
				}else if(lineStyle == 1){//虚线
					paint.setStyle(Paint.Style.STROKE);
					DashPathEffect effects = new DashPathEffect(new float[]{dashLength, dashLength, dashLength, dashLength}, 1);
					paint.setPathEffect(effects);
					Path path = new Path();
					for(int i = 0; i < lineCount; i++){
						dashX = dashX + 1;
						path.moveTo(dashX, 0);
						path.lineTo(dashX, height);
						canvas.drawPath(path, paint);
					}
				}
			}

		} catch (Exception e) {
			// Drawing errors are printed and do not propagate out of onDraw.
			e.printStackTrace();
		}
	}

}
