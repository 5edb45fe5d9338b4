package com.beltedor.rancher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Plays the game as a person would: the title from the launcher, taps through each activity's own
 * input gate, screens opened from buttons and their results handed back.
 */
final class Play {
	private Play() {}

	/** The host's part: a phone plays the real file, Robolectric needs its length registered. */
	static void registerTitleMusic() {
		ShadowMediaPlayer.addMediaInfo(
				DataSource.toDataSource("android.resource://com.beltedor.rancher/" + R.raw.music_on_title),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The launcher's intent, as the manifest declares it, with the title's music registered. */
	static Intent launcher() {
		registerTitleMusic();
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.beltedor.rancher");
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	static ActivityController<MainActivity> launch() {
		return Robolectric.buildActivity(MainActivity.class, launcher()).setup();
	}

	/** Title → the slide → start → home, with the home screen's input wait over. */
	static ActivityController<HomeActivity> startFromTitle() {
		return home(launch());
	}

	/** Title → home, with the greeting tip read and closed. */
	static ActivityController<HomeActivity> greetedHome() {
		ActivityController<HomeActivity> home = startFromTitle();
		press(AlertDialog.BUTTON_POSITIVE);
		return home;
	}

	/** The title's start button, once shown, opens the home screen. */
	static ActivityController<HomeActivity> home(ActivityController<MainActivity> controller) {
		MainActivity title = controller.get();
		idle(5000);
		tap(title, title.findViewById(R.id.start_game_button));
		Intent next = shadowOf(title).getNextStartedActivity();
		// 終わったタイトルは端末と同じく破棄され、音楽も止まる
		controller.pause().stop().destroy();
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, next).setup();
		idle(1000);
		return home;
	}

	static void tap(Activity activity, View view) {
		tapAt(activity, view, view.getWidth() / 2f, view.getHeight() / 2f);
	}

	/** Sends a down and up through the activity's dispatchTouchEvent at a point inside view. */
	static void tapAt(Activity activity, View view, float x, float y) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		long now = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0);
		MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0] + x, at[1] + y, 0);
		activity.dispatchTouchEvent(down);
		activity.dispatchTouchEvent(up);
		// ListView performs a row's click only after its pressed-state delay
		idle(300);
	}

	/**
	 * Taps the button that opens another screen, checks which, pauses the opener and builds the
	 * screen from the intent that it sent.
	 */
	static <T extends Activity> ActivityController<T> open(ActivityController<? extends Activity> from,
			int buttonId, Class<T> screen) {
		tap(from.get(), from.get().findViewById(buttonId));
		return opened(from, screen);
	}

	/** The screen that the opener has just asked for, built from the intent that it sent. */
	static <T extends Activity> ActivityController<T> opened(ActivityController<? extends Activity> from,
			Class<T> screen) {
		Activity opener = from.get();
		ShadowActivity.IntentForResult sent = shadowOf(opener).peekNextStartedActivityForResult();
		assertEquals(screen.getName(), sent.intent.getComponent().getClassName());
		from.pause().saveInstanceState(new Bundle()).stop();
		ActivityController<T> opened = Robolectric.buildActivity(screen, sent.intent).setup().windowFocusChanged(true);
		idle(1000);
		return opened;
	}

	/** Hands the finished screen's result back to its opener, which then resumes. */
	static void back(ActivityController<? extends Activity> to, ActivityController<? extends Activity> from) {
		Activity opener = to.get();
		ShadowActivity.IntentForResult sent = shadowOf(opener).getNextStartedActivityForResult();
		ShadowActivity closed = shadowOf(from.get());
		assertTrue(from.get().isFinishing());
		from.pause();
		// 端末と同じ順: 再開、結果、前面へ
		to.restart();
		shadowOf(opener).receiveResult(sent.intent, closed.getResultCode(), closed.getResultIntent());
		to.resume();
		from.stop().destroy();
		idle(1000);
	}

	static AlertDialog dialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	static CharSequence title(AlertDialog dialog) {
		return Shadow.<org.robolectric.shadows.ShadowAlertDialog>extract(dialog).getTitle();
	}

	static CharSequence message(AlertDialog dialog) {
		return Shadow.<org.robolectric.shadows.ShadowAlertDialog>extract(dialog).getMessage();
	}

	/** Presses one of the latest dialog's buttons, e.g. AlertDialog.BUTTON_POSITIVE. */
	static void press(int which) {
		dialog().getButton(which).performClick();
		idle(100);
	}

	/** The box around the pixels of color in a drawing of view. */
	static Rect drawn(View view, int color) {
		Bitmap picture = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(picture));
		Rect box = new Rect();
		for (int y = 0; y < picture.getHeight(); y++) {
			for (int x = 0; x < picture.getWidth(); x++) {
				if (picture.getPixel(x, y) == color) {
					box.union(x, y, x + 1, y + 1);
				}
			}
		}
		return box;
	}

	/** Waits a second at a time, up to 3 minutes, until the monster of color has walked away. */
	static Rect walked(View view, int color) {
		Rect start = drawn(view, color);
		Rect now = start;
		// 立っているモンスターは更新ごとに 1/256 で歩き出す
		for (int second = 0; second < 180 && Math.abs(now.centerX() - start.centerX()) < 20; second++) {
			idle(1000);
			now = drawn(view, color);
		}
		assertTrue(Math.abs(now.centerX() - start.centerX()) >= 20);
		return now;
	}

	/** A monster's own colour, read from the middle of its first walk frame. */
	static int monsterColor(int monsterId) throws IOException {
		String name = String.format("monster%02d.png", monsterId);
		return BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getAssets().open(name)).getPixel(128, 140);
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The colour in the middle of the monster picture that a screen shows. */
	static int pictureColor(Activity screen) {
		ImageView picture = (ImageView) screen.findViewById(R.id.monsterImage);
		return ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(128, 140);
	}
}
