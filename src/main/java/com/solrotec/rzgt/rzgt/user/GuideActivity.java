/*
 * Supplies the first-run guide pager with three pages. The first two show the same background
 * drawable, and the last is hosted by an EntryFragment. Indicators are turned off. startMain saves
 * the ISGUIDE preference as true, opens the login screen and closes the guide.
 */
package com.solrotec.rzgt.rzgt.user;

import android.content.Intent;
import android.graphics.Bitmap;

import com.hyphenate.easeui.utils.ToolsPreferences;
import com.solrotec.rzgt.R;

import java.util.ArrayList;
import java.util.List;

import yjlc.view.guide.AbsGuideActivity;
import yjlc.view.guide.EntryFragment;
import yjlc.view.guide.GuidePage;

public class GuideActivity extends AbsGuideActivity {
    @Override
    public List<GuidePage> getGuidePages() {
        List<GuidePage> pageList = new ArrayList<GuidePage>();
        GuidePage page1 = new GuidePage();
        page1.background = getResources().getDrawable(R.drawable.image3);
        pageList.add(page1);

        GuidePage page2 = new GuidePage();
        page2.background = getResources().getDrawable(R.drawable.image3);
        pageList.add(page2);

        GuidePage page3 = new GuidePage();
        page3.fragment = new EntryFragment();
        pageList.add(page3);

        return pageList;
    }

    @Override
    public int getPagerId() {
        return R.layout.user_guide_layout;
    }

    /**
     * No indicator bitmaps are supplied, which matches isIndicatorEnabled returning false.
     */
    @Override
    public Bitmap getIndicatorBitmap() {
        return null;
    }

    @Override
    public Bitmap getActiveIndicatorBitmap() {
        return null;
    }

    @Override
    public boolean isIndicatorEnabled() {
        return false;
    }

    public void startMain() {
        // The flag is saved before this activity starts the login screen and finishes itself.
        ToolsPreferences.setPreferences("ISGUIDE",true);
        startActivity(new Intent(this,LoginActivity.class));
        finish();
    }
}
