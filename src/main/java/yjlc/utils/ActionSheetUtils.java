package yjlc.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.solrotec.rzgt.R;

/**
 * Builds action sheets: a dialog holding a given view, full width at the given edge of the screen.
 */
public class ActionSheetUtils {

	/**
	 * Wraps content in a dialog placed at gravity (e.g. Gravity.BOTTOM). The dialog is not shown:
	 * the caller calls show() and dismiss().
	 */
	public static Dialog createActionSheet(Context context, View content, int gravity) {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		if (window != null) {
			window.setBackgroundDrawableResource(R.drawable.blank);
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			lp.gravity = gravity;
			window.setAttributes(lp);
		}
		return dialog;
	}
}
