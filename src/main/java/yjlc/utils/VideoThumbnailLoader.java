/*
 * Supplies ImageWorker with video thumbnails: decodeBitmap turns the load key into a path with
 * String.valueOf and asks ThumbnailUtils for a thumbnail, which ImageWorker then caches and fades
 * in. The constructor records one size as both width and height.
 */
package yjlc.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

public class VideoThumbnailLoader extends ImageWorker {
	protected int width;
	protected int height;

	public VideoThumbnailLoader(Context paramContext, int paramInt) {
		super(paramContext);
		setSquareSize(paramInt);
	}

	@Override
	protected Bitmap decodeBitmap(Object data) {
		Bitmap localBitmap = ThumbnailUtils.createVideoThumbnail(
				String.valueOf(data), 3);
		return localBitmap;
	}

	public void setSquareSize(int paramInt) {
		setSize(paramInt, paramInt);
	}

	public void setSize(int paramInt1, int paramInt2) {
		width = paramInt1;
		height = paramInt2;
	}
}
