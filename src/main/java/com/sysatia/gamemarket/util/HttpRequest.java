/*
 * Performs blocking HTTP GET and form-encoded POST requests and returns the UTF-8 response body as
 * a string, plus a check for any connected network. Each request stores its connection and streams
 * in instance fields that readResponse later closes, so one instance must not run two requests at
 * once.
 */
package com.sysatia.gamemarket.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.TimeoutException;

import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EncodingUtils;

@SuppressWarnings({"unchecked", "rawtypes"})

public class HttpRequest {
    private HttpURLConnection connection;
    private BufferedInputStream inputStream;
    private DataOutputStream outputStream;
    private String result;

    // Any 2xx status counts as success, judged by the first digit of the code. The body is read
    // one byte at a time through the buffered stream into a growing buffer. Other statuses return
    // the literal "error", which callers cannot tell apart from a body reading "error".
    private String readResponse() throws IOException {
        String responseCode = Integer
                .toString(connection.getResponseCode());
        if (responseCode.startsWith("2")) {
            inputStream = new BufferedInputStream(
                    connection.getInputStream());
            ByteArrayBuffer buffer = new ByteArrayBuffer(1024);
            while (true) {
                int current = inputStream.read();
                if (current == -1) {
                    break;
                }
                buffer.append((byte) current);
            }
            result = EncodingUtils.getString(buffer.toByteArray(), "UTF-8");
            // The streams and the connection are closed on both status paths before returning.
            closeConnections();
            return result;
        } else {
            closeConnections();
            return "error";
        }
    }

    // Joins pairs as key=value separated by &, then trims the last &: {a:"1", b:"x y"} gives
    // "a=1&b=x+y", in HashMap order. Keys and values must be Strings, and an empty map gives an
    // empty string. The one-argument encode uses the platform default charset.
    private static String buildQuery(HashMap parameters) {
        Iterator it = parameters.keySet().iterator();
        String key;
        StringBuffer sb = new StringBuffer();
        while (it.hasNext()) {
            key = (String) it.next();
            sb.append(key + "=" + URLEncoder.encode((String) parameters.get(key)) + "&");
        }
        String query = sb.toString();
        if (query.length() > 0)
            query = query.substring(0, query.length() - 1);
        return query;
    }

    private void closeConnections() throws IOException {
        if (inputStream != null)
            inputStream.close();
        if (outputStream != null)
            outputStream.close();
        if (connection != null)
            connection.disconnect();
    }

    public String get(String address, int timeoutms) throws IOException, TimeoutException {
        URL url;
        try {
            url = new URL(address);
            connection = (HttpURLConnection) url.openConnection();
            connection.setUseCaches(false);
            connection.setConnectTimeout(timeoutms);
            connection.setReadTimeout(timeoutms);
            connection.setRequestMethod("GET");

            connection.connect();

            return readResponse();
        } catch (SocketTimeoutException e) {
            throw new TimeoutException(e.getMessage());
        }

    }

    public String post(String address, int timeoutms, HashMap params)
            throws IOException, TimeoutException {
        URL url;
        try {
            url = new URL(address);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setConnectTimeout(timeoutms);
            connection.setReadTimeout(timeoutms);
            connection.setRequestMethod("POST");

            connection.connect();

            // writeBytes keeps only the low byte of each char, which is enough because the query
            // is URL-encoded ASCII.
            outputStream = new DataOutputStream(connection.getOutputStream());
            outputStream.writeBytes(buildQuery(params));
            outputStream.flush();

            return readResponse();
        } catch (SocketTimeoutException e) {
            throw new TimeoutException(e.getMessage());
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        } else {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    // Returns true as soon as any network reports CONNECTED, whatever its type.
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

}
