/*
 * Tests the title screen's timing and music. The start button stays hidden and disabled until the
 * opening slide has run for at least 4 seconds. The looping music stops on pause and plays again
 * on resume. Each resume blocks input for 750 ms, after which the start button opens HomeActivity
 * and finishes the title.
 */
package com.beltedor.rancher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TitleTest {

	@Test
	public void startButtonAppearsAfterTheSlideAndOpensHome() {
		// The activity is built without visible() so the slide's start time can be taken first.
		ActivityController<MainActivity> controller =
				Robolectric.buildActivity(MainActivity.class, Play.launcher()).create().start().resume();
		MainActivity title = controller.get();
		View start = title.findViewById(R.id.start_game_button);
		assertEquals(View.INVISIBLE, start.getVisibility());
		assertFalse(start.isEnabled());
		// セーブファイルが無いので新規ゲーム
		assertEquals(1, GameRule.getInstance().getDays());
		assertEquals(1000, GameRule.getInstance().getAssets());
		// The player is a private field, so it is read by reflection.
		MediaPlayer music = ReflectionHelpers.getField(title, "mMusicOnBackground");
		assertTrue(music.isLooping());
		assertTrue(music.isPlaying());

		long shown = SystemClock.uptimeMillis();
		controller.visible();
		Play.idle(100);
		// At least 4 seconds of simulated time have passed when the button becomes visible and
		// enabled.
		assertTrue(SystemClock.uptimeMillis() - shown >= 4000);
		assertEquals(View.VISIBLE, start.getVisibility());
		assertTrue(start.isEnabled());

		// 再開のたびに750ms入力を受け付けない
		controller.pause();
		assertFalse(music.isPlaying());
		controller.resume();
		assertTrue(music.isPlaying());
		// This tap comes right after resume, inside the 750 ms block, so no screen is started.
		Play.tap(title, start);
		assertNull(shadowOf(title).getNextStartedActivity());
		Play.idle(750);
		Play.tap(title, start);
		Intent next = shadowOf(title).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		// Starting home also finishes the title.
		assertTrue(title.isFinishing());
	}
}
