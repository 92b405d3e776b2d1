/*
 * Builds the crash report on its own thread: it prints the throwable's stack trace into a string
 * and sends it through CrashReporter with the OS release, app version, model and manufacturer, and
 * the current breadcrumbs.
 */
package com.telvorix.imali.member.support;

import android.os.Build;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

class ReportThread extends Thread {

    final CrashReporter owner;
    final Throwable error;

    ReportThread(CrashReporter owner, Throwable e) {
        super();
        this.owner = owner;
        this.error = e;
    }

    @Override
    public void run() {
        final Writer result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        error.printStackTrace(printWriter);

        owner.sendReport(Build.VERSION.RELEASE, owner.getAppVersion(),
                Build.MODEL + "/" + Build.MANUFACTURER, result.toString(), CrashReporter.breadcrumbs);

        printWriter.close();
    }
}
