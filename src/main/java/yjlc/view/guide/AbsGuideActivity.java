/*
 * Builds a guide screen in code: a full-screen ViewPager shows the pages a subclass supplies, and
 * a GuideView overlay sits on top of it in the same FrameLayout. The overlay is registered as the
 * pager's page-change listener, so every scroll updates what it draws.
 */
package yjlc.view.guide;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

public abstract class AbsGuideActivity extends FragmentActivity {

	public abstract List<GuidePage> getGuidePages();

	public abstract boolean isIndicatorEnabled();

	public abstract Bitmap getIndicatorBitmap();

	public abstract Bitmap getActiveIndicatorBitmap();

	public abstract int getPagerId();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<GuidePage> pages = getGuidePages();
		// With no pages, onCreate returns before setContentView, so the activity has no content.
		if (pages == null)
			return;

		FrameLayout contentLayout = new FrameLayout(this);

		ViewPager viewPager = new ViewPager(this);

		// The pager needs an id from the subclass because FragmentPagerAdapter tags its fragments
		// with the container's id.
		viewPager.setId(getPagerId());
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		contentLayout.addView(viewPager, params);
		setContentView(contentLayout);

		viewPager.setAdapter(new FragmentTabAdapter(this, pages));

		GuideView guideView = new GuideView(this, pages, isIndicatorEnabled(), getIndicatorBitmap(),
				getActiveIndicatorBitmap());

		viewPager.setOnPageChangeListener(guideView);

		// It is added after the pager, so the indicators and page images draw above the fragments.
		contentLayout.addView(guideView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
	}
}
