/*
 * The constructor stores its inputs and immediately queues the task on the shared thread pool, so
 * callers never call execute. doInBackground builds the body, sends it and reads the answer. It
 * sets failed on an HTTP error status or an IOException, and onPostExecute uses that flag to pick
 * the listener method.
 */
package com.localmafiyacore.asyntask;

import android.content.Context;
import android.os.AsyncTask;

import com.localmafiyacore.listener.ListenerPostData;
import com.talsanex.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Starts when constructed: posts the pairs form-encoded to the url off the main thread, then calls
 * the listener back on the main thread with the request code, and the body, or the reason when no
 * answer came or the server answered an HTTP error.
 */
public class AsyncPostDataResponseNoProgress extends AsyncTask<Void, Void, String> {

    Context context;
    ListenerPostData listener;
    int requestCode;
    List<NameValuePair> pairs;
    String url;
    boolean failed;

    /**
     * The context doubles as the listener, so it must implement ListenerPostData or the cast
     * throws ClassCastException.
     */
    public AsyncPostDataResponseNoProgress(Context context, int requestCode, List<NameValuePair> pairs, String url) {
        this(context, (ListenerPostData) context, requestCode, pairs, url);
    }

    protected AsyncPostDataResponseNoProgress(Context context, ListenerPostData listener, int requestCode, List<NameValuePair> pairs, String url) {
        this.context = context;
        this.listener = listener;
        this.requestCode = requestCode;
        this.pairs = pairs;
        this.url = url;
        // This call comes last because onPreExecute runs synchronously inside it and reads the
        // fields set above. AsyncTask also requires it to be made on the main thread.
        executeOnExecutor(THREAD_POOL_EXECUTOR);
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            StringBuilder body = new StringBuilder();
            // Pairs are joined in list order as name=value with '&' between them. For (a, "x y")
            // and (b, "1") the body is a=x+y&b=1, and an empty list sends an empty body.
            for (NameValuePair pair : pairs) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=').append(URLEncoder.encode(pair.getValue(), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Allows 15 seconds to connect and 30 seconds per read; a timeout surfaces as an
            // IOException and takes the failure path.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // Any status of 400 or more counts as a failure without the error body being read; the
            // listener gets the network-problem string instead.
            if (connection.getResponseCode() >= 400) {
                failed = true;
                return context.getString(R.string.message_network_problem);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Collects every chunk first and decodes once at the end, so a multi-byte UTF-8
            // character split across two chunks stays intact.
            for (int read; (read = in.read(buffer)) > 0; ) {
                answer.write(buffer, 0, read);
            }
            in.close();
            return answer.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            failed = true;
            return context.getString(R.string.message_network_problem);
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (failed) {
            listener.onPostRequestFailed(requestCode, result);
        } else {
            listener.onPostRequestSucess(requestCode, result);
        }
    }
}
