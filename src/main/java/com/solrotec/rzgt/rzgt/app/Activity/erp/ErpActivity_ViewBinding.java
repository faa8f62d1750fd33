/*
 * Looks up the four views of an ErpActivity by id in the given source view and stores them in its
 * fields: the empty-state layout, the header and content lists, and the swipe-refresh layout.
 * unbind later clears the same fields. Each lookup fails at bind time if the view is missing or
 * has the wrong type. unbind can run only once.
 */
package com.solrotec.rzgt.rzgt.app.Activity.erp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrotec.rzgt.R;

public class ErpActivity_ViewBinding implements Unbinder {
  private ErpActivity target;

  @UiThread
  public ErpActivity_ViewBinding(ErpActivity target, View source) {
    this.target = target;

    target.viewEmpty = Utils.findRequiredViewAsType(source, R.id.view_empty, "field 'viewEmpty'", LinearLayout.class);
    target.headerView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'headerView'", RecyclerView.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'contentView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ErpActivity target = this.target;
    // A null target marks an unbind that has already run, so a second call fails at once instead
    // of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewEmpty = null;
    target.headerView = null;
    target.contentView = null;
    target.refreshLayout = null;
  }
}
