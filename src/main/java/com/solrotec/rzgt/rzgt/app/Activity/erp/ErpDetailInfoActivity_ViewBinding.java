/*
 * Binds the table_layout view of ErpDetailInfoActivity to its tableLayout field, failing if the
 * view is missing or not a TableLayout, and clears it on unbind. A second unbind throws
 * IllegalStateException because target is already null.
 */
package com.solrotec.rzgt.rzgt.app.Activity.erp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrotec.rzgt.R;

import win.smartown.android.library.tableLayout.TableLayout;

public class ErpDetailInfoActivity_ViewBinding implements Unbinder {
  private ErpDetailInfoActivity target;

  @UiThread
  public ErpDetailInfoActivity_ViewBinding(ErpDetailInfoActivity target, View source) {
    this.target = target;

    target.tableLayout = Utils.findRequiredViewAsType(source, R.id.table_layout, "field 'tableLayout'", TableLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ErpDetailInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tableLayout = null;
  }
}
