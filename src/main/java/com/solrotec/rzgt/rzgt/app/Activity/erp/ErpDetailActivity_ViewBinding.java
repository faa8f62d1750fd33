/*
 * Connects the detail screen's two tab labels, their underline views, the tab bar and the fragment
 * container to ErpDetailActivity fields. Each tab label is looked up once, cast to TextView for
 * its field and given a debounced click listener that calls onViewClicked. The same view is kept
 * so unbind can remove that listener. unbind nulls every bound field, detaches both listeners and
 * throws if called again.
 */
package com.solrotec.rzgt.rzgt.app.Activity.erp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrotec.rzgt.R;

public class ErpDetailActivity_ViewBinding implements Unbinder {
  private ErpDetailActivity target;

  private View viewBtnFir;

  private View viewBtnSec;

  @UiThread
  public ErpDetailActivity_ViewBinding(final ErpDetailActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so the error for a missing view points
    // at both uses of this id.
    view = Utils.findRequiredView(source, R.id.btn_fir, "field 'btnFir' and method 'onViewClicked'");
    // castView checks the view already found instead of looking it up again, so the field and the
    // listener share one view.
    target.btnFir = Utils.castView(view, R.id.btn_fir, "field 'btnFir'", TextView.class);
    viewBtnFir = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The underline views are bound as plain View, with no type check.
    target.viewFir = Utils.findRequiredView(source, R.id.view_fir, "field 'viewFir'");
    view = Utils.findRequiredView(source, R.id.btn_sec, "field 'btnSec' and method 'onViewClicked'");
    target.btnSec = Utils.castView(view, R.id.btn_sec, "field 'btnSec'", TextView.class);
    viewBtnSec = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.viewSec = Utils.findRequiredView(source, R.id.view_sec, "field 'viewSec'");
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", LinearLayout.class);
    target.flContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'flContent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ErpDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnFir = null;
    target.viewFir = null;
    target.btnSec = null;
    target.viewSec = null;
    target.tabLayout = null;
    target.flContent = null;

    // Listeners are removed only after the fields are nulled; both lookups in the constructor must
    // have succeeded for this to run.
    viewBtnFir.setOnClickListener(null);
    viewBtnFir = null;
    viewBtnSec.setOnClickListener(null);
    viewBtnSec = null;
  }
}
