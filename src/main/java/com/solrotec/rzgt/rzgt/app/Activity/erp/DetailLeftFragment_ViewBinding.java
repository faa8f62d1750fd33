/*
 * Wires the views of DetailLeftFragment to its fields, and routes button clicks through a
 * debouncing listener to onViewClicked. Each view lookup fails if its id is missing from the
 * layout. unbind clears the fields and the click listener, and a second call throws.
 */
package com.solrotec.rzgt.rzgt.app.Activity.erp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrotec.rzgt.R;

import win.smartown.android.library.tableLayout.FreeScrollView;
import win.smartown.android.library.tableLayout.TableLayout;

public class DetailLeftFragment_ViewBinding implements Unbinder {
  private DetailLeftFragment target;

  private View viewBtnApproval;

  @UiThread
  public DetailLeftFragment_ViewBinding(final DetailLeftFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_approval, "field 'btnApproval' and method 'onViewClicked'");
    target.btnApproval = Utils.castView(view, R.id.btn_approval, "field 'btnApproval'", Button.class);
    viewBtnApproval = view;
    // The debouncing listener keeps rapid repeated taps from opening the approval screen more than
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    target.tableLayout = Utils.findRequiredViewAsType(source, R.id.table_layout, "field 'tableLayout'", TableLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", FreeScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailLeftFragment target = this.target;
    // A null target means unbind has already run, so the method fails instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnApproval = null;
    target.listView = null;
    target.tableLayout = null;
    target.scrollView = null;

    viewBtnApproval.setOnClickListener(null);
    viewBtnApproval = null;
  }
}
