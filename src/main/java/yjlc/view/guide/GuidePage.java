/*
 * Describes one guide page: an optional fragment, a background drawable and overlay images.
 */
package yjlc.view.guide;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class GuidePage {

	public List<GuideImage> images = new ArrayList<GuideImage>();
	public Fragment fragment;
	public Drawable background;

	public GuidePage() {
	}

}
