/*
 * Runs an HttpRequest on a background thread and hands the outcome back on the UI thread.
 * doInBackground calls sendRequest, and onPostExecute logs the exchange and passes the HttpResult
 * to the validator and callback. A null result stands for a failed request.
 */
package com.telvorix.imali.member.support;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;

class RequestTask extends AsyncTask{

    final HttpRequest request;

    RequestTask(HttpRequest request) {
        super();
        this.request = request;
    }

    /**
     * An IOException is logged and becomes a null result. The finally block disconnects and clears
     * the shared fields on success and failure alike.
     */
    protected HttpResult doRequest(Object... params) {

        try {
            return request.sendRequest(request.requestUrl, request.headers, request.parameters);
        } catch (IOException e) {
            Log.d("HttpClient", "\nHttpClient Request Error\nmethod:" + request.method + "\nurl: " + request.requestUrl + "\nheaders " + request.headers + "\nparameters " + request.parameters + "\nerror: " + e.getMessage());
            e.printStackTrace();
        } finally {
            if (request.connection != null) {
                request.connection.disconnect();
                request.connection = null;
            }
            if (request.url != null) {
                request.url = null;
            }
        }

        return null;
    }

    protected void onResponse(HttpResult result) {
        String headers = "", parameters = "";

        try{
            // The header list goes through buildQuery only to render it for the log; any error
            // leaves both strings empty.
            headers = request.buildQuery(request.headers);
            parameters = request.buildQuery(request.parameters);
        }catch(Exception e){}

        if(result != null)
            Log.d("HttpClient", "\nHttpClient Response\nmethod:" + request.method + "\nurl: " + request.requestUrl + "\nheaders " + headers + "\nparameters " + parameters + "\nresponseCode: " + result.getStatusCode() + "\nresponse: " + result.getBody());

        // With a validator, the callback runs only if the validator accepts the response or the
        // error. Without one, every outcome reaches the callback, and with no callback nothing is
        // called.
        if (request.validator != null) {
            if (result != null) {
                if (request.validator.shouldHandleResponse(result.getStatusCode(), result.getBody()) && request.callback != null){
                    request.callback.onResult(result.getStatusCode(), result.getBody());
                }

            } else if (request.validator.shouldHandleError() && request.callback != null){
                request.callback.onError();
            }
        } else if (request.callback != null) {
            if (result != null) {
                request.callback.onResult(result.getStatusCode(), result.getBody());
            } else {
                request.callback.onError();
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {

        return doRequest(params);
    }

    @Override
    protected void onPostExecute(Object o) {

        onResponse((HttpResult) o);
    }
}
