/*
 * Supplies one fragment per guide page to a ViewPager. A page's own fragment is used when it has
 * one; otherwise a PageFragment shows only the page's background drawable in an ImageView.
 */
package yjlc.view.guide;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class FragmentTabAdapter extends FragmentPagerAdapter {

    private Context context;
    private List<GuidePage> pages;

    /**
     * The activity provides both the FragmentManager and the context used to instantiate
     * PageFragment; the page list is kept as given.
     */
    public FragmentTabAdapter(FragmentActivity fa, List<GuidePage> pages) {
        super(fa.getSupportFragmentManager());
        this.context = fa;
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Fragment getItem(int pos) {
        GuidePage guidePage = pages.get(pos);
        Fragment fragment;
        // A supplied fragment is returned as is, so the same instance is used every time getItem
        // runs for that position.
        if (guidePage.fragment != null) {
            fragment = guidePage.fragment;
        } else {
            // The fragment is created by class name, which relies on the public no-argument
            // constructor that PageFragment has implicitly.
            fragment = Fragment.instantiate(context, PageFragment.class.getName());
            if (guidePage.background != null)
                ((PageFragment) fragment).setBackground(guidePage.background);

        }
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // FragmentPagerAdapter reuses a fragment already held by the FragmentManager without
        // calling getItem, for example after the activity is recreated, so the background is
        // applied again here.
        Object item = super.instantiateItem(container, position);
        GuidePage guidePage = pages.get(position);
        if (item instanceof PageFragment && guidePage.background != null)
            ((PageFragment) item).setBackground(guidePage.background);
        return item;
    }

    public static final class PageFragment extends Fragment {

        private Drawable background;

        /**
         * Stores the drawable for onCreateView and applies it at once if the view already exists;
         * a null drawable is stored but leaves the view's current background in place.
         */
        @TargetApi(16)
        public void setBackground(Drawable bg) {
            this.background = bg;
            View view = getView();
            if (view != null && bg != null) {
                view.setBackground(bg);
            }
        }

        @Override
        @TargetApi(16)
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

            // View.setBackground needs API 16, hence the TargetApi annotations here and on
            // setBackground.
            ImageView imageView = new ImageView(getActivity());
            if (background != null) {
                imageView.setBackground(background);
            }

            return imageView;
        }
    }
}
