/*
 * Callback with two hooks, onLoaded and onSuccess, each receiving an untyped value.
 */
package yjlc.callback;

public interface ResultListener {

    /**
     * 获取服务器响应后的最终json数据保存为相应的Model对象，以便在界面上使用
     */
    void onLoaded(Object value);
    void onSuccess(Object value);
}
