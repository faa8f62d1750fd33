/*
 * Assigns the fragment's `listView` from the inflated layout and clears it again on unbind. After
 * the first unbind, a repeated call throws `IllegalStateException`.
 */
package com.solrotec.rzgt.rzgt.app.Activity.erp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrotec.rzgt.R;

public class DetailRightFragment_ViewBinding implements Unbinder {
  private DetailRightFragment fragment;

  @UiThread
  public DetailRightFragment_ViewBinding(DetailRightFragment fragment, View source) {
    this.fragment = fragment;

    // Fails with an exception if the layout has no `ListView` with id `listView`.
    fragment.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailRightFragment fragment = this.fragment;
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.listView = null;
  }
}
