/*
 * Tests of push handling: the GCM token being registered, and sent again on refresh. An incoming
 * message refetches the balance while the main screen is in front and becomes a notification while
 * it is paused, and repeated messages fold into one inbox notification; the crash reporter's
 * screen trail is checked too. The server's console output is copied into a static buffer before
 * the class runs, and lines counts a text in it to see what the app sent. Services are started by
 * hand from the intents the app queued, which nextStarted takes from the shadow application's
 * queue.
 */
package com.telvorix.imali.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.TaskStackBuilder;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.telvorix.imali.member.activity.LoginActivity;
import com.telvorix.imali.member.activity.MainActivity;
import com.telvorix.imali.member.service.ImaliGcmListenerService;
import com.telvorix.imali.member.service.ImaliInstanceIDListenerService;
import com.telvorix.imali.member.service.ImaliRegistrationIntentService;
import com.telvorix.imali.member.service.NotificationHelper;
import com.telvorix.imali.member.service.NotificationService;
import com.telvorix.imali.member.support.CrashReporter;
import com.telvorix.imali.server.MemberApiServer;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTestSupport {

	private static final StringBuffer console = new StringBuffer();
	private static PrintStream stdout;

	/** Keeps the server's console lines, which show what the app sent. */
	@BeforeClass
	public static void teeConsole() {
		stdout = System.out;
		// Every byte goes on to the real stdout and into the buffer as a char; the true flag makes
		// the stream flush on each println.
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				stdout.write(b);
				console.append((char) b);
			}
		}, true));
	}

	@AfterClass
	public static void restoreConsole() {
		System.setOut(stdout);
	}

	private static int lines(String text) {
		// Splitting "aXbX" on X with limit -1 gives a, b and an empty string: three pieces, so two
		// occurrences. Without -1 the trailing empty piece would be dropped and the last
		// occurrence lost.
		return console.toString().split(Pattern.quote(text), -1).length - 1;
	}

	private static Intent nextStarted(Class<?> service) {
		Application app = (Application) context();
		// Intents for other services are consumed and dropped while searching, so a later call
		// cannot find them.
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
			if (intent.getComponent().getClassName().equals(service.getName())) return intent;
		}
		throw new AssertionError(service.getSimpleName() + " was not started");
	}

	private static Notification[] notifications() {
		NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(manager).getAllNotifications().toArray(new Notification[0]);
	}

	private static void deliver(String message) {
		// Stands in for a GCM delivery: sender id and message text go in as extras, then the main
		// looper is drained so that anything the service posted runs.
		Intent gcm = new Intent().putExtra("from", "123456789012").putExtra("message", message);
		Robolectric.buildService(ImaliGcmListenerService.class, gcm).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void mainScreenRegistersPushTokenAndTokenRefreshSendsItAgain() throws Exception {
		signIn(MemberApiServer.MEMBER_PHONE, MemberApiServer.MEMBER_PASSWORD);
		String stored = "[push] gcm token stored for " + MemberApiServer.MEMBER_PHONE;
		// The buffer keeps lines from earlier tests and is never cleared, so counts are taken
		// relative to its value now.
		int before = lines(stored);
		// Signing in queued the registration service; it is run here to send the token.
		Robolectric.buildService(ImaliRegistrationIntentService.class, nextStarted(ImaliRegistrationIntentService.class))
				.create().startCommand(0, 1);
		waitUntil(() -> lines(stored) == before + 1);

		// A token refresh queues the registration service once more, and running it stores the
		// token a second time.
		Robolectric.buildService(ImaliInstanceIDListenerService.class).create().startCommand(0, 1);
		Robolectric.buildService(ImaliRegistrationIntentService.class, nextStarted(ImaliRegistrationIntentService.class))
				.create().startCommand(0, 1);
		waitUntil(() -> lines(stored) == before + 2);
	}

	@Test
	public void messageRefetchesBalanceOnHomeAndIsNotifiedOpeningLoginWhilePaused() throws Exception {
		MainActivity main = signIn(MemberApiServer.MEMBER_PHONE, MemberApiServer.MEMBER_PASSWORD);
		TextView balance = main.findViewById(R.id.tv_balance);
		// the balance changes on the server once the requests sent so far are answered (AsyncTasks run one at a time)
		AsyncTask.SERIAL_EXECUTOR.execute(new FutureTask<>(AppTestSupport::spendOnServer));
		deliver("Transfer received");
		waitUntil(() -> balance.getText().toString().contains("2499,00"));
		// With the main screen in front, the message only refetches the balance and shows no
		// notification.
		assertEquals(0, notifications().length);

		Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
		instrumentation.callActivityOnPause(main);
		// Pausing the main screen queued the notification service; it is created here so that the
		// next delivery is shown as a notification.
		ServiceController<NotificationService> service =
				Robolectric.buildService(NotificationService.class, nextStarted(NotificationService.class)).create();
		deliver("Payment received");
		Notification[] shown = notifications();
		assertEquals(1, shown.length);
		assertEquals(context().getString(R.string.notify_title), shown[0].extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Payment received", shown[0].extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(context().getResources().getColor(R.color.accent), shown[0].color);
		// The last intent of the pending intent's stack is the one a tap opens: the login screen.
		Intent[] opens = shadowOf(shown[0].contentIntent).getSavedIntents();
		assertEquals(LoginActivity.class.getName(), opens[opens.length - 1].getComponent().getClassName());

		instrumentation.callActivityOnResume(main);
		// Resuming the main screen stops the notification service again.
		Intent stopped = shadowOf((Application) context()).getNextStoppedService();
		assertEquals(NotificationService.class.getName(), stopped.getComponent().getClassName());
		service.destroy();
	}

	@Test
	public void secondMessageTurnsNotificationIntoInboxWithCount() throws Exception {
		ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class).create();
		deliver("First");
		// One message gives a plain notification with no inbox lines.
		assertNull(notifications()[0].extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES));
		deliver("Second");
		Notification inbox = notifications()[0];
		assertEquals(1, notifications().length);
		assertEquals(2, inbox.number);
		// a tap opens one login screen: the stack the pending intent is made from holds just it
		assertEquals(1, ((TaskStackBuilder) ReflectionHelpers.getStaticField(NotificationHelper.class, "stackBuilder")).getIntentCount());
		CharSequence[] lines = inbox.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
		// Newest first: the second message heads the lines.
		assertEquals("Second", lines[0].toString());
		assertEquals("First", lines[1].toString());
		service.destroy();
	}

	@Test
	public void crashReportKeepsScreenTrailAndHandsCrashToEarlierHandler() throws Exception {
		List<Throwable> handled = new CopyOnWriteArrayList<>();
		// The handler set below adds null instead of the crash if any ReportThread is still alive
		// when it runs. The final check therefore fails unless reporting finished first. The
		// original handler is restored in finally.
		Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
		// The earlier handler ends the process on a device: the report must have been sent by then.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handled.add(Thread.getAllStackTraces().keySet().stream()
				.anyMatch(report -> report.getClass().getSimpleName().equals("ReportThread")) ? null : e));
		// Clears the reporter's static instance and the trail left by earlier tests, so the trail
		// below holds only this test's screens.
		ReflectionHelpers.setStaticField(CrashReporter.class, "instance", null);
		ReflectionHelpers.setStaticField(CrashReporter.class, "breadcrumbs", "");
		try {
			signIn(MemberApiServer.MEMBER_PHONE, MemberApiServer.MEMBER_PASSWORD);
			// Each shown screen adds its base class, a colon and its class name; entries are
			// joined with \r -> and the last one ends in \r.
			assertEquals("BaseActivity:LoginActivity\r -> BaseActivity:MainActivity\r -> BaseFragment:HomeFragment\r",
					ReflectionHelpers.getStaticField(CrashReporter.class, "breadcrumbs"));

			RuntimeException crash = new IllegalStateException("crash on a worker");
			Thread worker = new Thread(() -> { throw crash; });
			worker.start();
			// Joining makes sure the worker's crash, and so the handler chain, has happened before
			// the checks below.
			worker.join();
			for (Thread report : Thread.getAllStackTraces().keySet()) {
				if (report.getClass().getSimpleName().equals("ReportThread")) {
					report.join(20000); // the form's host is unreachable here: the post fails and is swallowed
					assertFalse(report.isAlive());
				}
			}
			assertEquals(List.of(crash), handled);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(original);
		}
	}
}
