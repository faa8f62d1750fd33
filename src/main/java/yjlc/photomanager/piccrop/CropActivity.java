/*
 * Shows a crop screen for an image. The starting intent supplies the image path and the target
 * crop size, and CropImageView shows the image under a movable frame. Confirming writes the
 * cropped bitmap to a new JPEG file and returns that file's path as the result. The title bar's
 * left button and the cancel button both close the screen without setting a result. onCreate wires
 * up the views before initData loads the image, and onClick reads the crop only after that.
 */
package yjlc.photomanager.piccrop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.solrotec.rzgt.R;
import com.solrotec.rzgt.rzgt.TitleActivity;

import yjlc.utils.BitmapSaver;
import yjlc.utils.CommonUtils;

public class CropActivity extends TitleActivity {

	private CropImageView cropView;
	private ImageView resultView;
	private String     imagePath;

	@Override
	public void leftTitleButtonClick(View view) {
		finish();
	}

	@Override
	public void rightTitleButtonClick(View view) {}

	@Override
	public void initData() {		
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			imagePath = bundle.getString("path");
			// Either size falls back to 400 when the extras lack it, and CropImageView treats both
			// values as dp, not pixels.
			int witdh = bundle.getInt("witdh",400);
			int height = bundle.getInt("height", 400);
			try {
				// Any exception here is only printed, so the screen stays open without a loaded
				// image.
				Drawable d = Drawable.createFromPath(imagePath);
				cropView.setImage(d, witdh, height);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}		
	}

	@Override
	public void initView() {
		cropView = (CropImageView) findViewById(R.id.cropimage);
		resultView = (ImageView) findViewById(R.id.resultimg);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {	
		switch (view.getId()) {
		case R.id.btn_ok:
			if(cropView.getVisibility() != View.GONE)
			{
				Bitmap bitmap = cropView.getCropImage();
				// Naming the file by the current time in milliseconds means each confirmation
				// writes a new file instead of overwriting an earlier one.
				String targetPath = CommonUtils.getSaveDir()+ System.currentTimeMillis() + ".jpg";
				if(BitmapSaver.saveBitmap(imagePath, targetPath, 100, bitmap))
				{
					// The starting intent is reused as the result, so the caller gets its own
					// extras back with "path" replaced by the saved crop; if saving fails, the
					// screen stays open.
					Intent backIntent = getIntent();
					Bundle bundle = backIntent.getExtras();
					bundle.putString("path", targetPath);
					backIntent.putExtras(bundle);
					setResult(RESULT_OK, backIntent);
					finish();
				}
			}
			break;
		case R.id.btn_cancel:
			finish();
			break;
		default:
			break;
		}
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop);
		// initView must run first, because initData uses cropView.
		initView();
		initData();
	}
}
