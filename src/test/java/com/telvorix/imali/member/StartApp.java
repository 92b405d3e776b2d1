/*
 * Starts the app through launch() with the API server running, lets a second of main-looper time
 * pass, then draws the window into a bitmap and writes it as a PNG. NATIVE graphics mode makes
 * Robolectric paint real pixels, so the image shows the login form as rendered.
 */
package com.telvorix.imali.member;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * The README's start command: the stand-in server, then the app from its launcher intent with
 * Robolectric as the host. Saves what the screen shows as target/login.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestSupport {

	@Test
	public void start() throws Exception {
		System.out.println("Member API stand-in at " + server.getUrl());
		Activity login = launch();
		// One second of looper time lets startup work and queued animations advance before
		// drawing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		View root = login.getWindow().getDecorView();
		// Sized from the decor view after layout, so the bitmap covers the whole window.
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		// A frame's time, as the window sets it before each frame, so the form's fade-in shows done.
		ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
		root.draw(new Canvas(screen));
		try (FileOutputStream out = new FileOutputStream(new File("target", "login.png"))) {
			// PNG ignores the quality value. The target directory must already exist, or
			// FileOutputStream throws.
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Login screen saved to target/login.png");
	}
}
