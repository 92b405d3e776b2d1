/*
 * Robolectric checks of the app's first screens. Launching the app lands on the login screen with
 * its phone field and login button, and on a first run that screen goes straight on to
 * registration. The main screen, started with no extras, shows no fragment yet still fills its
 * toolbar menu.
 */
package com.telvorix.imali.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.telvorix.imali.member.activity.LoginActivity;
import com.telvorix.imali.member.activity.MainActivity;
import com.telvorix.imali.member.activity.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTestSupport {

	@Test
	public void launcherOpensLoginScreenAndRegistrationOnFirstRun() throws Exception {
		Activity login = launch();
		assertEquals(LoginActivity.class, login.getClass());
		assertNotNull(login.findViewById(R.id.et_phone));
		assertNotNull(login.findViewById(R.id.btn_login));
		// The login screen itself started the registration screen, with no tap in between.
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void mainScreenStartedWithoutExtrasShowsNoScreenButBuildsItsMenu() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		assertNull(current(main));
		assertNotNull(main.getToolbar().getMenu().findItem(R.id.action_map));
	}
}
