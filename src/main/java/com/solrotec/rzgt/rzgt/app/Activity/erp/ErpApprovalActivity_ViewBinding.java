/*
 * Binds the approval screen's comment field and character counter. It routes clicks on the agree
 * and refuse buttons to onViewClicked through DebouncingOnClickListener, which ignores a rapid
 * repeat click. The two button views are kept only so unbind can detach their listeners. unbind
 * clears every field and throws if called a second time.
 */
package com.solrotec.rzgt.rzgt.app.Activity.erp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrotec.rzgt.R;

public class ErpApprovalActivity_ViewBinding implements Unbinder {
  private ErpApprovalActivity target;

  private View viewBtnAgree;

  private View viewBtnRefuse;

  @UiThread
  public ErpApprovalActivity_ViewBinding(final ErpApprovalActivity target, View source) {
    this.target = target;

    View view;
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    // Each button is looked up only to attach the click handler; no activity field is set for it.
    view = Utils.findRequiredView(source, R.id.btn_agree, "method 'onViewClicked'");
    viewBtnAgree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_refuse, "method 'onViewClicked'");
    viewBtnRefuse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ErpApprovalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etContent = null;
    target.tvNum = null;

    // Removing the listeners stops the buttons from holding a reference to the unbound activity
    // through the anonymous handlers.
    viewBtnAgree.setOnClickListener(null);
    viewBtnAgree = null;
    viewBtnRefuse.setOnClickListener(null);
    viewBtnRefuse = null;
  }
}
