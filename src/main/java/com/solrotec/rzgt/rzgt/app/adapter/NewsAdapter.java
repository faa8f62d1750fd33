/*
 * Shows NewsBean items in two row styles, chosen by whether the item has a head image URL.
 * setNewsList stores the list and redraws. getView inflates a row or reuses one, keeps its views
 * in a holder tag and binds the item. Rows with an image hand the URL to xUtils' BitmapUtils,
 * which loads it into the row's ImageView with a placeholder shown while loading and on failure. A
 * footer hint view is shown only on the last row.
 */
package com.solrotec.rzgt.rzgt.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.solrotec.rzgt.R;
import com.solrotec.rzgt.bean.NewsBean;

import java.util.List;

public class NewsAdapter extends BaseAdapter {
    private Context context;

    /**
     * Assigned in getView just before bindView, so it always holds the row being bound.
     */
    private NewsViewHolder holder;

    private List<NewsBean> newsList = null;

    /**
     * One loader is shared by all rows, created from the adapter's context.
     */
    private BitmapUtils imageLoader;

    public NewsAdapter(Context context) {
        this.context = context;
        imageLoader = new BitmapUtils(context);

    }

    public void setNewsList(List<NewsBean> newlist) {
        newsList = newlist;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return newsList != null ? newsList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // Null while no list is set. An out-of-range index throws from List.get.
        return newsList != null ? newsList.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Exceptions from inflating or from casting the tag return the view without binding it.
        try {
            if (view == null) {
                view = View.inflate(context, R.layout.adapter_newslist_layout,
                        null);
                holder = new NewsViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (NewsViewHolder) view.getTag();
            }

        } catch (Exception e) {
            return view;
        }
        try {
            holder.bindView(position);
        } catch (Exception e) {
        }
        return view;
    }


    private class NewsViewHolder {
        private LinearLayout contentLayout;
        private LinearLayout summaryLayout;
        TextView titleText;
        TextView summaryText;
        ImageView newsPic;
        RelativeLayout picLayout;

        TextView timeText;
        TextView summaryTimeText;

        TextView footerText;

        public NewsViewHolder(View view) {
            initViews(view);
        }

        private void initViews(View v) {
            contentLayout = (LinearLayout) v.findViewById(R.id.lin_con);
            summaryLayout = (LinearLayout) v.findViewById(R.id.lin_con1);

            titleText = (TextView) v.findViewById(R.id.neir);
            summaryText = (TextView) v.findViewById(R.id.neir1);
            newsPic = (ImageView) v.findViewById(R.id.news_pic);
            picLayout = (RelativeLayout) v.findViewById(R.id.lin_pic);

            timeText = (TextView) v.findViewById(R.id.tex_time);
            summaryTimeText = (TextView) v.findViewById(R.id.tex_time1);

            footerText = (TextView) v.findViewById(R.id.xlistview_footer_hint_textview);
        }

        public void bindView(int position) {
            NewsBean bean = newsList.get(position);
            String pic = bean.getHeadImg();
            // Both an empty value and the literal text "null" count as no image. Such a row hides
            // the image layout and shows the summary layout, with title and time.
            if (TextUtils.isEmpty(pic) || pic.equals("null")) {
                contentLayout.setVisibility(View.GONE);
                summaryLayout.setVisibility(View.VISIBLE);
                summaryText.setText(bean.getTitle());
                summaryTimeText.setText(bean.getPublishTime());
            } else {
                // The image style: the summary layout is hidden and the loader fills newsPic
                // asynchronously.
                summaryLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                // The placeholder is set again before each display call, on the shared loader.
                imageLoader.configDefaultLoadingImage(R.mipmap.zwt);
                imageLoader.configDefaultLoadFailedImage(R.mipmap.zwt);
                imageLoader.display(newsPic, pic);
            }

            // The title and time views are filled for both styles, so whichever layout is visible
            // shows them.
            titleText.setText(bean.getTitle());
            timeText.setText(bean.getPublishTime());

            // footer hint only on the last row
            if (newsList.size() == position + 1) {
                footerText.setVisibility(View.VISIBLE);
            } else {
                footerText.setVisibility(View.GONE);
            }
        }
    }
}
