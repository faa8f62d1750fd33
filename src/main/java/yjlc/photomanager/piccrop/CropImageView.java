/*
 * Shows an image under a darkened surround with a rectangular crop window that the user can drag,
 * or resize by its corners, and cuts that window out as a bitmap. setImage only stores the image
 * and target size and flags a relayout. The next onDraw, when the view size is known, fits the
 * image and centres cropRect. Touch events then edit cropRect, and layoutImage hands it to
 * CropFrameDrawable on every draw. getTouchRegion reads the frame's enlarged bounds to pick the
 * corner or inside that was hit, and getCropImage copies out the cropRect region.
 */
package yjlc.photomanager.piccrop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

@SuppressLint("ClickableViewAccessibility")
public class CropImageView extends View {
    
    protected Drawable image;
    protected CropFrameDrawable frame;
    protected final float minSizeDp = 5;
    protected final float ratioThreshold = 0.333333F;
    
    protected Context context;
    
    /**
     * The hit codes share their values, 1 to 3, with the resize codes, so onTouchEvent can match a
     * getTouchRegion result directly against the resize cases; the bottom-right hit is returned as
     * resizeBottomRight itself.
     */
    private final int hitTopLeft = 1;
    private final int hitTopRight = 2;
    private final int hitBottomLeft = 3;
    private final int resizeTopLeft = 1;
    private final int resizeTopRight = 2;
    private final int resizeBottomLeft = 3;
    private final int resizeBottomRight = 4;
    private final int moveInside = 5;
    private final int hitOutside = 6;
    private final int hitNone = 7;
    /**
     * Region chosen at the last ACTION_DOWN; hitOutside and hitNone match no case in the move
     * switch, so moves leave the rectangle alone.
     */
    public int touchMode = hitNone;
    
    protected float aspectRatio = 0;
    
    /**
     * fitRect is where the image fits in the view, and drawRect is the image's bounds, set equal
     * to fitRect on layout; cropRect is the crop window in view pixels.
     */
    protected Rect fitRect = new Rect();
    protected Rect drawRect = new Rect();
    protected Rect cropRect = new Rect();
    protected boolean needsLayout = true;
    
    private float lastX = 0;
    private float lastY = 0;
    /**
     * 1 while a single finger is down, 2 on the first event that reports several pointers, and 3
     * on later such events; moves act only in state 1.
     */
    private int pointerState = 1;
    /**
     * Whether the last ACTION_DOWN fell inside cropRect itself, and not just inside the frame's
     * larger bounds.
     */
    private boolean touchInCrop = true;
    private int targetWidth; //DP
    private int targetHeight; //DP
    public CropImageView(Context context) {
        super(context);
        init(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    
    @SuppressLint("NewApi")
	private void init(Context context) {
        this.context = context;
        // A software layer keeps the DIFFERENCE clip in onDraw working on renderers that do not
        // support it under hardware acceleration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        	try {
        		setLayerType(LAYER_TYPE_SOFTWARE, null);
        	} catch (Exception e) {
        		e.printStackTrace();
        	}
            
        }
        frame = new CropFrameDrawable(context);
    }
    
    /**
     * Tests the four corner squares first, in the order top-left, top-right, bottom-left,
     * bottom-right, and then the whole frame. At density 2, with crop left 200 and top 300, the
     * frame starts at (150, 250). A touch at (160, 260) then falls in the top-left square, which
     * spans x 150 to 249 and y 250 to 349.
     */
    public int getTouchRegion(int x, int y) {
        
        if (frame.getBounds().left <= x && 
                x < frame.getBounds().left + frame.getHandleWidth() &&
                frame.getBounds().top <= y && 
                    y < frame.getBounds().top + frame.getHandleHeight()) {
            return hitTopLeft;
        }
        
        if (frame.getBounds().right - frame.getHandleWidth() <= x && 
                x < frame.getBounds().right&&
                frame.getBounds().top <= y && 
                    y < frame.getBounds().top + frame.getHandleHeight()) {
            return hitTopRight;
        }
        
        if (frame.getBounds().left <= x && 
                x < frame.getBounds().left + frame.getHandleWidth() &&
                frame.getBounds().bottom - frame.getHandleHeight() <= y && 
                    y < frame.getBounds().bottom) {
            return hitBottomLeft;
        }
        
        if (frame.getBounds().right - frame.getHandleWidth() <= x && 
                x < frame.getBounds().right &&
                frame.getBounds().bottom - frame.getHandleHeight() <= y && 
                    y < frame.getBounds().bottom) {
            return resizeBottomRight;
        }
        
        if (frame.getBounds().contains(x, y)) {
            return moveInside;
        }
        
        return hitOutside;
    }
    
    public int dpToPx(Context context, float dp) {
    	DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
    	int pixels = (int) (dp * displayMetrics.density + 0.5f);
    	return pixels;
    }
    
    /**
     * Example: a 300×200 image at density 2 in a 720×1000 view gives dw = min(720, 600) = 600 and
     * dh = 600 / 1.5 = 400, so fitRect is (60, 300, 660, 700). Width is capped at the view width,
     * but height is not capped.
     */
    protected void layoutImage() {
    	if (needsLayout) {
            // onDraw calls this only when both intrinsic sizes are nonzero, so this division has a
            // nonzero divisor.
            aspectRatio = (float)image.getIntrinsicWidth() / image.getIntrinsicHeight();
            float density = context.getResources().getDisplayMetrics().density;
            
            int dw = (int) (image.getIntrinsicWidth() * density + 0.5f);
            dw = Math.min(getWidth(), dw);
            int dh = (int) (dw / aspectRatio);
            int left = (getWidth() - dw) / 2;
            int top = (getHeight() - dh) / 2;
            fitRect.set(left, top, left + dw, top + dh);
            drawRect.set(fitRect);
            int cropWidth = dpToPx(context, targetWidth);
            int cropHeight = dpToPx(context, targetHeight);
            // A target larger than the view is scaled down, keeping targetWidth:targetHeight. For
            // example, 400×400 dp at density 2 is 800 px, so in a 720×1000 view it becomes
            // 720×720, centred at top (1000 − 720) / 2 = 140.
            if(cropWidth > getWidth())
            {
            	cropWidth = getWidth();
            	cropHeight = cropWidth * targetHeight / targetWidth;
            }
            if(cropHeight > getHeight())
            {
            	cropHeight = getHeight();
            	cropWidth = cropHeight * targetWidth / targetHeight;
            }
            left = (getWidth() - cropWidth) / 2;
            top = (getHeight() - cropHeight) / 2;
            cropRect.set(left, top, left + cropWidth, top + cropHeight);
            needsLayout = false;
        }
        
        // Bounds are reapplied on every draw so that touch edits to cropRect reach the frame.
        image.setBounds(drawRect);
        frame.setBounds(cropRect);
    }
    
    public void setImage(Drawable image, int targetWidth, int targetHeight) {
        this.image = image;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        needsLayout = true;
        invalidate();
    }
    
    /**
     * Moves cropRect back inside the view without resizing it: a rectangle at left −20 with width
     * 300 moves to left 0, right 300. The right and bottom checks run after the left and top
     * checks, so they win when both apply.
     */
    protected void adjustCropRect() {
        int left = cropRect.left;
        int top = cropRect.top;
        boolean changed = false;
        
        if (cropRect.left < 0) {
            left = 0;
            changed = true;
        }
        
        if (cropRect.top < 0) {
            top = 0;
            changed = true;
        }
        
        if (cropRect.right > getWidth()) {
            left = getWidth() - cropRect.width();
            changed = true;
        }
        
        if (cropRect.bottom > getHeight()) {
            top = getHeight() - cropRect.height();
            changed = true;
        }
        
        cropRect.offsetTo(left, top);
        if (changed) {
            invalidate();
        }
    }
    
    /**
     * The bitmap holds only the image, without the dark overlay or the frame, drawn at view size
     * with the bounds layoutImage last gave it, so cropRect coordinates map straight onto it.
     */
    public Bitmap getCropImage() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        
        if (image != null) {
            image.draw(canvas);
        }    
        
        Matrix matrix = new Matrix();
        // The scale is 1 while drawRect matches fitRect, which is all layoutImage sets, so the
        // crop keeps its size in view pixels.
        float scale = (float)fitRect.width() / (float)drawRect.width();
        matrix.postScale(scale, scale);
        int sx = Math.min(Math.max(0, cropRect.left), bitmap.getWidth() - 1);
        int sy = Math.min(Math.max(0, cropRect.top), bitmap.getHeight() - 1);
        // The start and size are clamped so the region lies inside the view bitmap and is at
        // least one pixel, as createBitmap requires.
        int width = Math.max(1, Math.min(cropRect.width(), bitmap.getWidth() - sx));
        int height = Math.max(1, Math.min(cropRect.height(), bitmap.getHeight() - sy));
        Bitmap result = Bitmap.createBitmap(bitmap, sx, sy, width, height, matrix, true);
        bitmap.recycle();
        
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (image == null || 
                image.getIntrinsicWidth() == 0 || 
                    image.getIntrinsicHeight() == 0) {
            return;
        }
        layoutImage();
        image.draw(canvas);
        // The save/restore pair limits the DIFFERENCE clip to the overlay: the overlay darkens
        // everything except cropRect, and the frame then draws unclipped.
        canvas.save();
        
        canvas.clipRect(cropRect, Region.Op.DIFFERENCE);
        canvas.drawColor(Color.parseColor("#a0000000"));
        canvas.restore();
        frame.draw(canvas);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int diffX = 0;
        int diffY = 0;
       
        if (event.getPointerCount() > 1) {
            if (pointerState == 1) {
                pointerState = 2;
            } else if (pointerState == 2) {
                pointerState = 3;
            }
        } else if (pointerState == 2 || pointerState == 3) {
            lastX = event.getX();
            lastY = event.getY();
            pointerState = 1;
        } else {
            pointerState = 1;
        }
        
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            lastX = event.getX();
            lastY = event.getY();
            touchMode = getTouchRegion((int)lastX, (int)lastY);
            // A press in the half-handle ring just outside cropRect still counts as moveInside,
            // but this flag is false there, so no drag follows.
            touchInCrop = cropRect.contains((int)event.getX(), (int)event.getY());
            break;
        case MotionEvent.ACTION_UP:
            adjustCropRect();
            break;
        case MotionEvent.ACTION_POINTER_UP:
            touchMode = hitNone;
            break;
            
        case MotionEvent.ACTION_MOVE:
            if (pointerState == 3) {
                break;
            }
            
            if (pointerState != 1) {
                break;
            }
            
            diffX = (int)(event.getX() - lastX);
            diffY = (int)(event.getY() - lastY);
            lastX = event.getX();
            lastY = event.getY();
            
            // Movement under one pixel truncates to 0 and is skipped; lastX and lastY are already
            // updated, so such fractions are dropped rather than accumulated.
            if (diffX == 0 && diffY == 0) {
                break;
            }
            
            switch (touchMode) {
            case resizeTopLeft:
                cropRect.set(
                        cropRect.left + diffX,
                        cropRect.top + diffY,
                        cropRect.right,
                        cropRect.bottom);
                break;
            case resizeTopRight:
                cropRect.set(
                        cropRect.left,
                        cropRect.top + diffY,
                        cropRect.right + diffX,
                        cropRect.bottom);
                break;
            case resizeBottomLeft:
                cropRect.set(
                        cropRect.left + diffX,
                        cropRect.top,
                        cropRect.right,
                        cropRect.bottom + diffY);
                break;
            case resizeBottomRight:
                cropRect.set(
                        cropRect.left,
                        cropRect.top,
                        cropRect.right + diffX,
                        cropRect.bottom + diffY);
                break;
            case moveInside:
            	if(touchInCrop)
                cropRect.offset(diffX, diffY);
                break;
            }
            
            // Swaps edges when a corner is dragged past the opposite side, so left 500 and right
            // 400 become 400 and 500, and width and height stay nonnegative.
            cropRect.sort();
            invalidate();
            
            break;
        }
        
        // Returning true consumes every event, so this view keeps receiving the moves and the up
        // event of each gesture it started.
        return true;
    }
}
