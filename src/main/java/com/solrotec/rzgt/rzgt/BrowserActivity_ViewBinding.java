/*
 * Wires BrowserActivity's annotated fields to views found in the given view tree and forwards
 * clicks on the back and attachment buttons to onViewClicked. The constructor does all lookups and
 * listener setup in one pass. unbind clears the activity fields and both listeners, and may run
 * only once per binding.
 */
package com.solrotec.rzgt.rzgt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrotec.rzgt.R;

import yjlc.view.pullrefreshview.PullToRefreshWebView;

public class BrowserActivity_ViewBinding implements Unbinder {
  private BrowserActivity target;

  private View btnFujianView;

  private View btnBackView;

  /**
   * Each required lookup throws if the id is missing or has another type. The quoted text names
   * the field or method in that error.
   */
  @UiThread
  public BrowserActivity_ViewBinding(final BrowserActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivFujian = Utils.findRequiredViewAsType(source, R.id.iv_fujian, "field 'ivFujian'", ImageView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.browser_activity_pulltorefreshwebview, "field 'refreshView'", PullToRefreshWebView.class);
    View view;
    // The attachment button is both a field and a click target, so it is looked up as a plain View
    // and then cast to LinearLayout.
    view = Utils.findRequiredView(source, R.id.btn_fujian, "field 'btnFujian' and method 'onViewClicked'");
    target.btnFujian = Utils.castView(view, R.id.btn_fujian, "field 'btnFujian'", LinearLayout.class);
    btnFujianView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks before forwarding to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The back button has no field in the activity. Its view is kept here only so unbind can
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BrowserActivity target = this.target;
    // target is cleared first, so a second unbind call fails here instead of touching views that
    // were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivFujian = null;
    target.tvNum = null;
    target.refreshView = null;
    target.btnFujian = null;

    // Removing the listeners drops the views' references to the activity through the anonymous
    // listener classes.
    btnFujianView.setOnClickListener(null);
    btnFujianView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
