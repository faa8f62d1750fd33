package yjlc.photomanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solrotec.rzgt.R;

/**
 * A square cell of the photo grid: the thumbnail, with a selection mark in its top right corner.
 */
public class PhotoGridItem extends FrameLayout {
    private final ImageView mImageView;
    private final ImageView mSelect;

    public PhotoGridItem(Context context) {
        super(context);
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mSelect = new ImageView(context);
        int size = (int) (24 * context.getResources().getDisplayMetrics().density + 0.5f);
        LayoutParams params = new LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT);
        params.setMargins(0, size / 4, size / 4, 0);
        addView(mSelect, params);
        setChecked(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // As high as wide, whatever height the grid offers.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public ImageView getmSelect() {
        return mSelect;
    }

    public ImageView getmImageView() {
        return mImageView;
    }

    /** null clears the image. */
    public void setThumbnail(Bitmap bitmap) {
        mImageView.setImageBitmap(bitmap);
    }

    public void setChecked(boolean checked) {
        mSelect.setImageResource(checked ? R.mipmap.yixuanzhong : R.mipmap.weixuanzhong);
    }
}
