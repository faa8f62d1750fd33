/*
 * Looks up the activity's recycler view, refresh layout and empty view in the given layout and
 * assigns them to its fields, then nulls them on unbind. A second `unbind` throws
 * `IllegalStateException`, because the activity reference is cleared on the first call.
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

public class Erp2Activity_ViewBinding implements Unbinder {
  private Erp2Activity activity;

  @UiThread
  public Erp2Activity_ViewBinding(Erp2Activity activity, View source) {
    this.activity = activity;

    // Each lookup throws if the view is missing or has a different type, so a layout change
    // surfaces immediately at binding time.
    activity.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    activity.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    activity.viewEmpty = Utils.findRequiredViewAsType(source, R.id.view_empty, "field 'viewEmpty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Erp2Activity activity = this.activity;
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.recyclerView = null;
    activity.refreshLayout = null;
    activity.viewEmpty = null;
  }
}
