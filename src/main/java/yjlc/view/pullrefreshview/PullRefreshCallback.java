/*
 * Declares a listener interface with two callbacks that take no arguments and return nothing.
 */
package yjlc.view.pullrefreshview;

public interface PullRefreshCallback {
    void onRefresh();
    void onFinish();
}
