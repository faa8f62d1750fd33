/*
 * Performs blocking HTTP calls over HttpURLConnection. get, post and upload read the whole reply
 * as UTF-8 text, while download streams the body into a file and reports progress. Every call
 * starts with open, which clears the cancel flag and stores the connection in a shared field, so
 * cancel, called from another thread, can disconnect it. Reply codes of 400 and above, and I/O
 * errors, come out as the yjlc.exception types through input and map. Because one instance keeps
 * only its latest connection, cancel reaches only the most recently opened call.
 */
package yjlc.callback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Map;

import org.apache.http.Consts;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;

import yjlc.exception.NetworkConnectException;
import yjlc.exception.NetworkForceCloseException;
import yjlc.exception.NetworkNotException;
import yjlc.exception.NetworkTimeoutException;
import yjlc.exception.SdcardException;

/**
 * The blocking HTTP work behind BaseRequest: each call returns the reply body, and failures come
 * out as the yjlc.exception types that BaseRequest.showError maps to a message.
 */
class HttpClient {
    /**
     * Connect and read timeouts in milliseconds. A read that stalls longer than 30 s surfaces as
     * NetworkTimeoutException through map.
     */
    private static final int TIMEOUT = 30000;
    private volatile HttpURLConnection connection;
    /**
     * Set by cancel and cleared by each open. The copy loops check it between chunks, and map
     * checks it before anything else.
     */
    private volatile boolean cancelled = false;

    public String get(String url, String query) throws Exception {
        // Appends the query with & when the URL already has a query: "a?x=1" plus "y=2" gives
        // "a?x=1&y=2". A null or empty query leaves the URL unchanged.
        String target = query == null || query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query;
        return new String(read(open(target, "GET")), "UTF-8");
    }

    public String post(String url, String query) throws Exception {
        HttpURLConnection conn = open(url, "POST");
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        write(conn, (query == null ? "" : query).getBytes("UTF-8"));
        return new String(read(conn), "UTF-8");
    }

    /**
     * Sends the query's fields and the files as multipart/form-data.
     */
    public String upload(String url, String query, Map<String, File> files) throws Exception {
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        // Each field of the URL-encoded query becomes a UTF-8 text part, and a field with no value
        // is sent as an empty string.
        for (NameValuePair field : URLEncodedUtils.parse(query == null ? "" : query, Consts.UTF_8)) {
            builder.addTextBody(field.getName(), field.getValue() == null ? "" : field.getValue(),
                    ContentType.create("text/plain", Consts.UTF_8));
        }
        if (files != null) {
            for (Map.Entry<String, File> entry : files.entrySet()) {
                builder.addBinaryBody(entry.getKey(), entry.getValue());
            }
        }
        HttpEntity entity = builder.build();
        HttpURLConnection conn = open(url, "POST");
        conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
        // The whole multipart body is built in memory first, so its Content-Type, which carries
        // the boundary, is set before write opens the output stream.
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        entity.writeTo(body);
        write(conn, body.toByteArray());
        return new String(read(conn), "UTF-8");
    }

    /**
     * Saves the URL to savePath, from rangeStart on when it is above 0 (to rangeEnd when that is
     * above 0), reporting progress to the listener. Returns the saved path.
     */
    public Object download(String url, String savePath, long rangeStart, long rangeEnd, RequestListener listener)
            throws Exception {
        HttpURLConnection conn = open(url, "GET");
        if (rangeStart > 0 || rangeEnd > 0) {
            conn.setRequestProperty("Range", "bytes=" + rangeStart + "-" + (rangeEnd > 0 ? String.valueOf(rangeEnd) : ""));
        }
        InputStream in = input(conn);
        // A server that ignores Range replies 200 with the full body, so writing restarts at
        // offset 0 instead of appending that body after the existing bytes.
        if (rangeStart > 0 && conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
            rangeStart = 0;
        }
        RandomAccessFile out;
        try {
            File file = new File(savePath);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            out = new RandomAccessFile(file, "rw");
            out.seek(rangeStart > 0 ? rangeStart : 0);
        } catch (IOException e) {
            in.close();
            // A failure to create or open the file closes the reply stream and reports code 1;
            // write failures below use code 3.
            throw new SdcardException(e.getMessage(), 1);
        }
        try {
            // Content-Length covers only the remaining bytes, so the offset is added. Resuming at
            // 1000 with 500 bytes left reports progress from 1000 up to 1500.
            long total = conn.getContentLength() + Math.max(rangeStart, 0);
            long done = Math.max(rangeStart, 0);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                checkCancelled();
                try {
                    out.write(buffer, 0, n);
                } catch (IOException e) {
                    throw new SdcardException(e.getMessage(), 3);
                }
                done += n;
                if (listener != null) {
                    listener.onProgress(done, total);
                }
            }
        } catch (IOException e) {
            throw map(e);
        } finally {
            // The stream, the file and the connection are closed whether the copy ends, fails or
            // is cancelled.
            in.close();
            out.close();
            conn.disconnect();
        }
        return savePath;
    }

    public void cancel() {
        cancelled = true;
        // Reads the shared field once, so a concurrent open cannot swap it between the null check
        // and disconnect. Disconnecting makes a blocked read fail, and map turns that failure into
        // NetworkForceCloseException.
        HttpURLConnection conn = connection;
        if (conn != null) {
            conn.disconnect();
        }
    }

    private HttpURLConnection open(String url, String method) throws Exception {
        // Because the flag is cleared here, a cancel made before a call starts has no effect on
        // that call.
        cancelled = false;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod(method);
            connection = conn;
            return conn;
        } catch (IOException e) {
            throw map(e);
        }
    }

    private void write(HttpURLConnection conn, byte[] body) throws Exception {
        try {
            conn.setDoOutput(true);
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
        } catch (IOException e) {
            throw map(e);
        }
    }

    private InputStream input(HttpURLConnection conn) throws Exception {
        try {
            int code = conn.getResponseCode();
            // An error code disconnects and throws NetworkConnectException with the code as its
            // message, for example "404".
            if (code >= 400) {
                conn.disconnect();
                throw new NetworkConnectException(String.valueOf(code));
            }
            return conn.getInputStream();
        } catch (IOException e) {
            throw map(e);
        }
    }

    private byte[] read(HttpURLConnection conn) throws Exception {
        InputStream in = input(conn);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            copy(in, out);
        } catch (IOException e) {
            throw map(e);
        } finally {
            in.close();
            conn.disconnect();
        }
        return out.toByteArray();
    }

    private void copy(InputStream in, OutputStream out) throws Exception {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            checkCancelled();
            out.write(buffer, 0, n);
        }
    }

    private void checkCancelled() throws NetworkForceCloseException {
        if (cancelled) {
            throw new NetworkForceCloseException();
        }
    }

    private Exception map(IOException e) {
        // Checked first because cancel's disconnect surfaces as an ordinary IOException, which
        // would otherwise be reported as a connection error.
        if (cancelled) {
            return new NetworkForceCloseException();
        } else if (e instanceof SocketTimeoutException) {
            return new NetworkTimeoutException();
        } else if (e instanceof UnknownHostException) {
            return new NetworkNotException();
        }
        return new NetworkConnectException(e.getMessage(), e);
    }
}
