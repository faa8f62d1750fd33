/*
 * Runs one HTTP request off the UI thread and routes the outcome through a RequestListener. start
 * stores the context, listener, URL and encoded query, then execute shows an optional loading
 * dialog and runs an AsyncTask. The background part calls HttpClient according to the mode,
 * optionally parses the JSON reply into resultCode and resultMessage, and calls listener.onResult.
 * The UI part either reports the error or, once handleResult accepts the code, calls
 * listener.onSuccess. Error dialogs offer retry, which re-runs execute with the same stored
 * settings, or cancel, which calls listener.execute.
 */
package yjlc.callback;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;

import com.hyphenate.easeui.utils.ToolsPreferences;
import com.solrotec.rzgt.R;
import com.solrotec.rzgt.rzgt.user.LoginActivity;

import java.io.File;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import yjlc.application.MobileApp;
import yjlc.exception.NetworkConnectException;
import yjlc.exception.NetworkForceCloseException;
import yjlc.exception.NetworkNotException;
import yjlc.exception.NetworkTimeoutException;
import yjlc.exception.ParseException;
import yjlc.exception.SdcardException;
import yjlc.utils.CommonUtils;
import yjlc.view.CustomTextViewDialog;
import yjlc.view.LoadingDialog;

public class BaseRequest {
    private final int MODE_GET = 0;
    private final int MODE_POST = 1;
    private final int MODE_UPLOAD = 2;
    private final int MODE_DOWNLOAD = 3;

    private RequestListener listener;

    // 加载对话框显示的文本
    protected String message = "";
    protected boolean showDialog = true;
    protected boolean autoRetry = true;
    protected boolean parseResult = true;

    /**
     * Set to 1 when the reply's result is true and -1 otherwise; 0 is never assigned by this
     * class.
     */
    protected int resultCode = -1;
    protected String resultMessage = "";

    private HttpClient http = new HttpClient();
    private Context context = null;
    private boolean cancelled = false;

    private String query;
    private String url = "";
    private String savePath = "";
    private long rangeStart = 0;
    private long rangeEnd = 0;
    private Map<String, File> files;

    public BaseRequest() {
    }

    private Object parseJson(String text) throws ParseException {
        try {
            JSONObject json = new JSONObject(text);
            try {
                // errorCode 为 101 时跳转到登录页
                if ("101".equals(json.optString("errorCode"))) {
                    // The two flags are distinct bits, so + gives the same value as |. NEW_TASK
                    // lets a non-Activity context start the login screen. Parsing continues after
                    // the redirect.
                    context.startActivity(new Intent(context, LoginActivity.class).setFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_CLEAR_TASK));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // optBoolean gives false for a missing or non-boolean "result", so such replies count
            // as failures (-1).
            if (json.optBoolean("result")) {
                resultCode = 1;
            } else {
                resultCode = -1;
            }
            resultMessage = json.optString("message", "");
            if (listener != null) {
                return listener.parseResponse(json);
            }
        } catch (Exception e) {
            // Any failure, including an exception thrown by listener.parseResponse, becomes a
            // ParseException, which showError reports as a parse error.
            throw new ParseException(e);
        }
        return null;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void execute() {
        // Cancelling the loading dialog cancels the whole request.
        if (getContext() != null && showDialog) {
            LoadingDialog.showLoadingWithText(getContext(), message, new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface arg0) {
                    cancel();
                }

            });
        }

        new AsyncTask<String, Integer, Object>() {
            private Exception error = null;

            // Runs on a worker thread, so listener.onResult is called off the UI thread and before
            // onSuccess. Any exception from it is stored in error and skips onSuccess. When
            // parseResult is true, runRequest must return a String, or the cast fails and is
            // stored the same way.
            protected Object requestInBackground(String... params) {
                Object result = null;
                try {
                    result = runRequest();
                    if (parseResult) {
                        result = parseJson((String) result);
                    }
                    if (listener != null) {
                        listener.onResult(result);
                    }
                } catch (Exception e) {
                    result = null;
                    error = e;
                }
                return result;
            }

            protected Object doInBackground(String... params) {
                return requestInBackground(params);
            }

            protected void onPostExecute(Object result) {
                // After cancel(), neither success nor error callbacks run for this request.
                if (!cancelled) {
                    try {
                        if (error == null) {
                            // With parseResult false, handleResult is skipped and resultCode is
                            // not consulted.
                            if (!parseResult || handleResult()) {
                                onResult(result);
                            }
                        } else {
                            showError(error);
                        }
                    } catch (Exception e) {
                        showError(e);
                    } finally {
                        if (showDialog) {
                            LoadingDialog.dismissLoading(MobileApp.appContext);
                        }
                    }
                }
            }
        }.executeOnExecutor(Executors.newCachedThreadPool());

    }

    /**
     * Maps the exception type to a message. NetworkForceCloseException is shown silently. An
     * SdcardException with code 3 means the card is full, and any other code gives the generic
     * card error. If listener.parseJson returns true, the dialog is suppressed.
     */
    private void showError(Exception e) {
        String text = "网络连接失败！";
        if (e instanceof NetworkForceCloseException) {
            return;
        } else if (e instanceof NetworkNotException) {
            text = "无网络，请确认网络正常后重试！";
        } else if (e instanceof NetworkTimeoutException) {
            text = "网络连接超时";
        } else if (e instanceof NetworkConnectException) {
            text = "网络连接错误" + e.getMessage();
        } else if (e instanceof ParseException) {
            text = "数据解析错误";
        } else if (e instanceof SdcardException) {
            SdcardException error = (SdcardException) e;
            if (error.getErrorCode() == 1) {
                text = "存储卡错误！";
            } else if (error.getErrorCode() == 3) {
                text = "存储卡已满！";
            } else {
                text = "存储卡错误！";
            }
        }
        if (listener == null || !listener.parseJson(text)) {
            try {
                showErrorDialog(text);
            } catch (Exception err) {
                err.printStackTrace();
            }
        }
    }

    private void onResult(Object result) throws Exception {
        if (listener != null) {
            listener.onSuccess(result);
        }
    }

    /**
     * A listener returning true from onResultCheck stops processing with no dialog. Example:
     * {"result":false,"message":"x"} sets -1, shows a dialog with "x", and returns false, so
     * onSuccess is not called. Code 1 and any other value proceed.
     */
    private boolean handleResult() {
        if (listener != null) {
            if (listener.onResultCheck(resultCode, resultMessage)) {
                return false;
            }
        }
        switch (resultCode) {
            case -1:
            case 0:
                showErrorDialog(resultMessage);
                return false;
            case 1:
            default:
                return true;
        }
    }

    private Object runRequest() throws Exception {
        Object result = null;
        switch (this.mode) {
            case MODE_GET:
                result = http.get(url, query);
                break;
            case MODE_POST:
                result = http.post(url, query);
                break;
            case MODE_UPLOAD:
                result = http.upload(url, query, files);
                break;
            case MODE_DOWNLOAD:
                result = http.download(url, savePath, rangeStart, rangeEnd, listener);
            default:
                break;
        }
        return result;
    }

    private void onCancelled() {
        if (listener != null) {
            listener.execute();
        }
    }

    /**
     * Declared after the methods, but it is initialised with the object, so the default is POST.
     */
    private int mode = MODE_POST;

    /**
     * Keys are appended raw and values are URL-encoded. For example, {"a":"b c"} gives
     * "a=b+c&session=<stored session>". A null or empty map gives "" with no session. A null value
     * makes encode throw; the exception is caught and the result is "".
     */
    public String buildQuery(Map<String, String> mapParams) {
        String params = "";
        try {

            if (mapParams != null && mapParams.size() > 0) {
                StringBuilder p = new StringBuilder();
                for (Map.Entry<String, String> entry : mapParams.entrySet()) {
                    p.append(entry.getKey() + "=");
                    p.append(URLEncoder.encode(entry.getValue(), "UTF-8") + "&");
                }
                params = p.toString() + "session=" +
                        ToolsPreferences.getPreferences("session");
                // 日志中不输出 session
                CommonUtils.log("拼接参数 ：" + p.toString());
            } else {
                params = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Always uses POST mode; the other modes are not selected here.
     */
    protected final void start(Context context, RequestListener listener, String url,
                               Map<String, String> mapParams) {
        this.context = context;
        this.listener = listener;
        mode = MODE_POST;
        this.url = url;
        query = buildQuery(mapParams);
        execute();
    }

    /**
     * Downloads synchronously on the calling thread, using the current range fields (0 unless
     * changed) and listener. Returns false on any exception.
     */
    public final boolean sendRequest(String url, String path) {

        boolean success = true;
        try {
            http.download(url, path, rangeStart, rangeEnd, listener);
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }


        return success;
    }

    protected Context getContext() {
        return this.context;
    }

    /**
     * With no context nothing is shown, so a failed request ends without feedback. Retry calls
     * execute again, which may show the loading dialog again.
     */
    private final void showErrorDialog(String error) {
        if (this.context != null) {

            final CustomTextViewDialog dialog = new CustomTextViewDialog(context);
            dialog.setTitle(R.string.total);
            dialog.setContent(error);
            dialog.setButton1(R.string.retry, new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    dialog.cancel();
                    execute();
                }
            });
            dialog.setButton2(R.string.cancel, new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    dialog.cancel();
                    onCancelled();
                }
            });
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // The back key is treated like the cancel button and is consumed by returning
                    // true.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.cancel();
                        onCancelled();
                        return true;
                    }
                    return false;
                }
            });
            dialog.show();
        }
    }

    /**
     * The cancelled flag is never reset, so a later execute on this object also skips its result
     * callbacks.
     */
    public void cancel() {
        cancelled = true;
        http.cancel();
        onCancelled();
    }

}
