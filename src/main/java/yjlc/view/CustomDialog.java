/*
 * A Dialog base class. When given a child Activity, it is built on the top-level parent Activity
 * instead. It uses a blank window background and drops the title bar at creation.
 */
package yjlc.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.solrotec.rzgt.R;

public class CustomDialog extends Dialog {
	public CustomDialog(Context context) {
		super(unwrapContext(context));
		getWindow().setBackgroundDrawableResource(R.drawable.blank);
	}
	
	private static Context unwrapContext(Context context) {
		// Follows getParent recursively while the activity is a child, so a nested activity
		// resolves to its outermost parent; other contexts are returned unchanged.
		if (context instanceof Activity) {
			Activity activity = (Activity)context;
			if (activity.isChild()) {
				activity = (Activity)unwrapContext(activity.getParent());
			}
			context = activity;
		}
		return context;
	}
	private View contentView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The feature is requested before any content is set, since the window needs feature
		// requests before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if(contentView != null)
			setContentView(contentView);
	}
}
