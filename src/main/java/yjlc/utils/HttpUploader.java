/*
 * Sends one multipart POST carrying type, accountId and an image file named in a JSON params
 * string, and reports the outcome as a map with the keys errno and result. errno is 1 with the
 * response body for HTTP 200, and 0 for 204 or any other status. It is -100 with a message when
 * the file cannot be opened or the request fails.
 */
package yjlc.utils;

import android.net.Proxy;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class HttpUploader {
	/***
	 * 
	 * @param url
	 *            上传地址
	 * @param params
	 *            参数内容（JSON，包含 type、accountId 和图片地址 image）
	 * @param cookie
	 *            未使用
	 */
	public static Map<String, String> postMultipart(String url, String params,
			String cookie) {

		// Both keys are filled on every path except a null response, which leaves the map empty.
		final Map<String, String> tipmap = new HashMap<String, String>();
		BasicHttpParams httpParameters = new BasicHttpParams();
		// Connecting and waiting for data each time out after 10 000 ms.
		HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
		HttpConnectionParams.setSoTimeout(httpParameters, 10000);
		HttpClientParams.setRedirecting(httpParameters, true);
		DefaultHttpClient httpClient = null;
		try {
			HttpPost httppost = new HttpPost(url);
			MultipartEntity entity = new MultipartEntity();
			// A params string that is not valid JSON throws here and ends in the last catch with
			// its message; a missing key gives empty text rather than an exception.
			JSONObject paramsObj = new JSONObject(params);
			entity.addPart("type",
					new StringBody(paramsObj.optString("type"), Charset
							.forName("UTF-8")));
			entity.addPart("accountId", new StringBody(
					paramsObj.optString("accountId"), Charset.forName("UTF-8")));
			File file;
			try {
				String imagePath = paramsObj.optString("image");
				file = new File(imagePath);
				InputStream iStream = new FileInputStream(file);
				// The part uses the file's full path as its file name and is always labelled
				// image/pjpeg, whatever the actual file type.
				InputStreamBody isb = new InputStreamBody(iStream,
						"image/pjpeg", imagePath);
				entity.addPart("image", isb);
				// If the image file is missing, an error is returned and nothing is sent.
				httppost.setEntity(entity);

			} catch (FileNotFoundException e) {
				e.printStackTrace();
				tipmap.put("errno", "-100");
				tipmap.put("result", e.getLocalizedMessage());
				return tipmap;
			}
			httpClient = new DefaultHttpClient(httpParameters);

			Proxy.getDefaultHost();
			// Turns off the Expect: 100-continue handshake, so the body is sent without first
			// waiting for the server's go-ahead.
			httpClient.getParams().setBooleanParameter(
					"http.protocol.expect-continue", false);
			HttpResponse httpResponse = httpClient.execute(httppost);
			String result = "";
			if (httpResponse != null) {
				// 获取返回码
				int statusCode = httpResponse.getStatusLine().getStatusCode();
				if (statusCode == HttpStatus.SC_OK) {
					result = EntityUtils.toString(httpResponse.getEntity());
					tipmap.put("errno", "1");
					tipmap.put("result", result);
				} else if (statusCode == HttpStatus.SC_NO_CONTENT) {
					tipmap.put("errno", "0");
					tipmap.put("result", result);
				} else {
					result = EntityUtils.toString(httpResponse.getEntity());
					tipmap.put("errno", "0");
					tipmap.put("result", result);
				}
			}
		} catch (SocketTimeoutException e1) {
			tipmap.put("errno", "-100");
			tipmap.put("result", "服务器连接超时");
			e1.printStackTrace();
		} catch (UnknownHostException e1) {
			tipmap.put("errno", "-100");
			tipmap.put("result", "没找到服务器");
			e1.printStackTrace();
		} catch (IOException e2) {
			tipmap.put("errno", "-100");
			tipmap.put("result", "读写服务器错误");
			e2.printStackTrace();
		} catch (Exception e3) {
			tipmap.put("errno", "-100");
			tipmap.put("result", e3.getLocalizedMessage());
			e3.printStackTrace();
		} finally {
			// The client exists only once the file has opened, so the early return for a missing
			// file has no connection to shut down.
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return tipmap;
	}

}
