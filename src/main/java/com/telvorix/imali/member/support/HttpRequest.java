/*
 * Sends one HTTP request from fields set beforehand. Callers set the URL, headers, parameters,
 * validator and callback, then call get, post or put, which records the method and starts a
 * RequestTask. Off the UI thread, the task calls sendRequest, which opens the connection, writes
 * the body for POST and PUT and reads the response into an HttpResult. The task then clears the
 * url and connection fields and passes the result to the validator and callback. The method and
 * connection are stored on the object and shared by every task started from it.
 */
package com.telvorix.imali.member.support;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class HttpRequest{

    URL url = null;
    /**
     * The connection of the request in progress; RequestTask disconnects it and sets it and url to
     * null when the request ends.
     */
    HttpURLConnection connection = null;
    ResponseValidator validator;
    RequestCallback callback;

    String requestUrl = null;
    List parameters = null;
    List headers = null;
    HttpMethod method = null;

    private SharedPreferences preferences = null;
    private Context context = null;

    public HttpRequest(Context context) {
        this.context = context;
        // A flag in this preference file decides whether the dev API authorization headers are
        // sent.
        preferences = this.context.getSharedPreferences("com.telvorix.imali.member.prefs", Context.MODE_PRIVATE);
    }

    /**
     * GET sends the parameters in the query string, while POST and PUT send them as a form-encoded
     * body. For a GET to "/items" with the single pair ("id", "7"), the URL becomes "/items?id=7".
     */
    HttpResult sendRequest(String requestUrl, List headers, List parameters) throws IOException {
        if (this.getMethod() == HttpMethod.GET && parameters != null && parameters.size() > 0) {
            requestUrl += "?" + buildQuery(parameters);
        }

        url = new URL(requestUrl);
        connection = (HttpURLConnection) url.openConnection();

        // The auth headers are set first, so a header of the same name in the headers list
        // replaces them, because setRequestProperty overwrites.
        if(preferences.getBoolean("preference_dev_api", false)){
            Map authHeaders = AppUtils.getAuthHeaders();

            for (Iterator it = authHeaders.entrySet().iterator(); it.hasNext();) {
                Map.Entry pairs = (Map.Entry) it.next();
                String key = (String) pairs.getKey();
                String value = (String) pairs.getValue();

                connection.setRequestProperty(key, value);
            }
        }

        connection.setRequestMethod(getMethod().toString());
        // Connecting may take up to 5 seconds and each read up to 10 seconds before an exception
        // ends the request.
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        // This setter is static, so it turns off automatic redirects for every HttpURLConnection
        // created afterwards in the process, not only this one.
        HttpURLConnection.setFollowRedirects(false);

        if (headers != null) {
            for (Iterator it = headers.iterator(); it.hasNext(); ) {
                NameValuePair nameValuePair = (NameValuePair) it.next();
                connection.setRequestProperty(nameValuePair.getName(), nameValuePair.getValue());
            }
        }

        if (getMethod() == HttpMethod.POST || getMethod() == HttpMethod.PUT) {
            connection.setDoInput(true);
            connection.setDoOutput(true);

            OutputStream outputStream = connection.getOutputStream();
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
            // With null parameters the body is empty.
            bufferedWriter.write(buildQuery(parameters));
            bufferedWriter.flush();
            bufferedWriter.close();
            outputStream.close();
        }

        int responseCode;

        // The first attempt may fail, so the response code is read a second time
        try {
            responseCode = connection.getResponseCode();
        } catch (Exception ignore) {
            // If this second attempt also fails, its IOException reaches RequestTask, which
            // reports the request as failed.
            responseCode = connection.getResponseCode();
        }

        String responseBody = readResponseBody(responseCode);
        return new HttpResult(this, responseCode, responseBody);
    }

    /**
     * Joins every line of the body and ends each with a carriage return, so a body of "a" and "b"
     * on two lines comes back as "a\rb\r".
     */
    private String readResponseBody(int responseCode) throws IOException {
        InputStream inputStream;

        // Codes below 400 read the normal stream; 400 and above read the error stream.
        if (responseCode < HttpURLConnection.HTTP_BAD_REQUEST) {
            inputStream = connection.getInputStream();
        } else {
            inputStream = connection.getErrorStream();
        }

        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream), 8192);
        String response = new String();
        StringBuffer responseData = new StringBuffer();
        String line;

        while ((line = bufferedReader.readLine()) != null) {
            responseData.append(line);
            responseData.append('\r');
        }
        bufferedReader.close();
        response = responseData.toString();
        responseData.setLength(0);

        return response;
    }

    private void setMethod(HttpMethod method) {
        this.method = method;
    }

    /**
     * Skips pairs whose name or value is null and form-encodes the rest in UTF-8, where a space
     * becomes "+". For example, ("q", "a b"), ("x", null), ("n", "1") give "q=a+b&n=1", and a null
     * list or one with no usable pairs gives an empty string.
     */
    String buildQuery(List parameters) throws UnsupportedEncodingException {
        StringBuilder stringBuilder = new StringBuilder();
        boolean isFirst = true;

        if (parameters != null) {
            for (Iterator i = parameters.iterator(); i.hasNext();) {
                NameValuePair nameValuePair = (NameValuePair) i.next();
                if (nameValuePair.getName() != null && nameValuePair.getValue() != null) {
                    if (isFirst) {
                        isFirst = false;
                    } else {
                        stringBuilder.append("&");
                    }

                    stringBuilder.append(URLEncoder.encode(nameValuePair.getName(), "UTF-8"));
                    stringBuilder.append("=");
                    stringBuilder.append(URLEncoder.encode(nameValuePair.getValue(), "UTF-8"));
                }
            }
        }

        return stringBuilder.toString();
    }

    public HttpMethod getMethod() {
        return method;
    }

    public void setCallback(RequestCallback callback) {
        this.callback = callback;
    }

    public void setValidator(ResponseValidator validator) {
        this.validator = validator;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public void setParameters(List parameters) {
        this.parameters = parameters;
    }

    /**
     * post, put and get each set the method and start a fresh task; the call returns at once and
     * the outcome arrives through the callback.
     */
    public void post(){
        setMethod(HttpMethod.POST);
        RequestTask httpRequestTask = new RequestTask(this);
        httpRequestTask.execute();
    }

    public void setHeaders(List headers) {
        this.headers = headers;
    }

    public void put(){
        setMethod(HttpMethod.PUT);
        RequestTask httpRequestTask = new RequestTask(this);
        httpRequestTask.execute();
    }

    public void get(){
        setMethod(HttpMethod.GET);
        RequestTask httpRequestTask = new RequestTask(this);
        httpRequestTask.execute();
    }
}
