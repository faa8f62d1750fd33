/*
 * Mutable holder for a request's enabled and cancelled flags, tag, body text and code. Enabled
 * starts true, cancelled false, and the strings empty. Only body, enabled and cancelled have
 * getters, so tag and code can be set but not read through this class.
 */
package yjlc.callback;

public class RequestState {

    private boolean enabled = true;
    private boolean cancelled = false;
    private String tag = "";
    private String body = "";
    private int code = 0;

    public void setCode(int code) {
        this.code = code;
    }


    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * 是否启用
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * 设置文本信息
     */
    public void setBody(String body) {
        this.body = body;
    }


    /**
     * 是否取消
     */
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * 获得文本信息
     */
    public String getBody() {
        return body;
    }

}
