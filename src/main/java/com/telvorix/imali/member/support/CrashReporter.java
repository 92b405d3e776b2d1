/*
 * Reports uncaught exceptions. install makes a single instance the default handler and remembers
 * the previous one. On a crash, a ReportThread posts the stack trace, device details, app version
 * and breadcrumb trail to a web form, and then the previous handler is called. Breadcrumbs are one
 * static string that screens add steps to, so a report shows the path leading up to the crash.
 */
package com.telvorix.imali.member.support;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class CrashReporter implements Thread.UncaughtExceptionHandler {
    
    private static CrashReporter instance;
    static String breadcrumbs = "";

    private CrashReporter(Context context) {
        super();
        this.context = context;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    private Context context = null;
    private Thread.UncaughtExceptionHandler defaultHandler = null;

    /**
     * Only the first call installs; later calls are ignored, so the remembered handler is the one
     * present at that first call.
     */
    public static void install(Context context) {
        if(instance == null){
            instance = new CrashReporter(context);
            Thread.setDefaultUncaughtExceptionHandler(instance);
        }
    }

    public static void addBreadcrumb(String breadcrumb) {
        appendBreadcrumb(breadcrumb, null);
    }

    /**
     * For example, addBreadcrumb("Login") gives "Login\r", and then appendBreadcrumb("Pay", "42")
     * gives "Login\r -> Pay:42". The first step gets no separator, and a step with a parameter
     * ends without the carriage return.
     */
    public static void appendBreadcrumb(String breadcrumb, String param) {
        breadcrumbs += breadcrumbs != "" ? " -> " : "";
        breadcrumbs = breadcrumbs + breadcrumb + (param != null ? ":" + param : "\r");
    }

    /**
     * Sends the five values as URL-encoded form fields, each keyed by a form entry id. The
     * response is read to the end, and protocol or I/O errors are only printed, so a failed report
     * does not stop crash handling.
     */
    final void sendReport(String version, String appVersion, String model, String error, String breadcrumbs) {

        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost("https://docs.google.com/forms/d/FORM_ID/formResponse");

        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

            nameValuePairs.add(new BasicNameValuePair("entry.1293312557", version));
            nameValuePairs.add(new BasicNameValuePair("entry.1817373776", appVersion));
            nameValuePairs.add(new BasicNameValuePair("entry.857788559", model));
            nameValuePairs.add(new BasicNameValuePair("entry.494042659", error));
            nameValuePairs.add(new BasicNameValuePair("entry.770666590", breadcrumbs));

            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            HttpResponse response = httpClient.execute(httpPost);
            BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

            String line = "";
            String result = "";

            while ((line = rd.readLine()) != null) {
                result += line;
            }

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to "n/a" when the package is not found; a null version name becomes the text
     * "null" through the concatenation.
     */
    final String getAppVersion(){
        String appVersion = "n/a";
        try {
            appVersion = "" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // ignore
        }

        return appVersion;
    }
    
    @Override
    public void uncaughtException(Thread t, Throwable e) {
        
        // Android does not allow network calls on the main thread, so the report is sent from its
        // own thread, which gets a few seconds to finish before the process is ended.
        Thread report = new ReportThread(this, e);
        report.start();
        try {
            // After at most five seconds the previous handler runs, whether or not the report has
            // finished.
            report.join(5000);
        } catch (InterruptedException ignore) {
        }

        defaultHandler.uncaughtException(t, e);
    }
}
