package yjlc.callback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 响应数据回调接口
 */
public interface RequestListener {
    /**
     * 解析服务器响应的Json数据对象
     *
     * @param json
     *            Json数据对象
     * @return 解析后的对象
     * @throws JSONException
     *             解析数据发生错误时抛出异常
     */
    Object parseResponse(JSONObject json) throws JSONException;

    /**
     * 获取服务器响应后的最终json数据保存为相应的Model对象，以便在界面上使用
     */
    void onResult(Object value);

    /**
     * 检查服务器响应的 错误信息
     *  @param code 结果代码 {@code 1}->success,{@code 0}->error
     * @param message 消息
     * @return boolean <br/>
	 *         true->停止操作,false->不用管
     *
     */
    boolean onResultCheck(int code, String message);

    /**
     * 处理错误提示文本
     *
     * @param text
     *            错误提示文本
     * @return boolean  true：已自行处理，不再弹出错误对话框
     */
    boolean parseJson(String text);

    /**
     * 请求被取消时回调
     */
    void execute();

    /**
     * 数据下载或上传时，进度变化通知
     */
    void onProgress(long progress, long total);

    /**
     * 请求成功时触发
     */
    void onSuccess(Object result);
}
