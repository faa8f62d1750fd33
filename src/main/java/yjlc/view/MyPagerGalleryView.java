/*
 * Shows one full-size image page per URL, loaded through xUtils' BitmapUtils, with a matching row
 * of indicator dots that follow the selected page. start builds the adapter, the dots and a page
 * listener. It then schedules a repeating runnable on the view's handler, which advances one page
 * per interval and wraps to the first. The runnable is kept in turnPage so that a later start, or
 * detaching from the window, removes it. A tap reports the page index to the listener set with
 * setMyOnItemClickListener, read at tap time.
 */
package yjlc.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.BitmapUtils;

/**
 * An auto-scrolling banner: one page per image URL, turning to the next page every interval and
 * back to the first after the last, with one indicator dot per page in the given layout. A tap on
 * a page reports that page's index.
 */
public class MyPagerGalleryView extends ViewPager {

    public interface BannerClickListener {
        void onItemClick(int position);
    }

    private BannerClickListener clickListener;
    private final Handler handler = new Handler();
    /**
     * The last scheduled page-turn task, kept so that stop can remove it.
     */
    private Runnable turnPage;

    public MyPagerGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the images and starts turning pages. Calling it again replaces the pages and dots.
     */
    public void start(Context context, final String[] imageUrls, final int intervalMs, final LinearLayout dotLayout,
                      final int focusedDotRes, final int normalDotRes) {
        final BitmapUtils loader = new BitmapUtils(context);
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageUrls.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setTag(position);
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            // position is the page's own index, fixed when the page was created.
                            clickListener.onItemClick(position);
                        }
                    }
                });
                loader.display(image, imageUrls[position]);
                container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });

        // Clearing first makes a repeated start replace the dots instead of adding more.
        dotLayout.removeAllViews();
        final ImageView[] dots = new ImageView[imageUrls.length];
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new ImageView(context);
            // The first page starts selected, so the first dot starts focused.
            dots[i].setImageResource(i == 0 ? focusedDotRes : normalDotRes);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // These margins are raw pixels, not dp.
            lp.setMargins(4, 0, 4, 0);
            dotLayout.addView(dots[i], lp);
        }
        // Drops the dot listener of an earlier start; this removes every page listener, including
        // any added from outside.
        clearOnPageChangeListeners();
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < dots.length; i++) {
                    dots[i].setImageResource(i == position ? focusedDotRes : normalDotRes);
                }
            }
        });

        // Cancels an earlier loop before making a new one, so pages never turn twice per interval.
        stop();
        // With one image or none, nothing turns; with none, the modulo below would also divide by
        // zero.
        if (imageUrls.length > 1) {
            turnPage = new Runnable() {
                @Override
                public void run() {
                    // Example with 3 images: pages 0, 1, 2, then (2 + 1) % 3 = 0, back to the
                    // first.
                    setCurrentItem((getCurrentItem() + 1) % imageUrls.length);
                    // Re-posts itself, so the loop runs until stop removes it.
                    handler.postDelayed(this, intervalMs);
                }
            };
            handler.postDelayed(turnPage, intervalMs);
        }
    }

    public void setMyOnItemClickListener(BannerClickListener listener) {
        clickListener = listener;
    }

    private void stop() {
        if (turnPage != null) {
            handler.removeCallbacks(turnPage);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop before leaving the window, so the handler no longer holds this view's
        // task.
        stop();
        super.onDetachedFromWindow();
    }
}
