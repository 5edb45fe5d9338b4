package com.beltedor.rancher;

import android.app.AlertDialog;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: runs the launcher activity of the manifest (the title, MainActivity) under
 * Robolectric, the phone's stand-in here, then taps its start button and shows the home screen.
 * Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void run() {
		ActivityController<MainActivity> title = Play.launch();
		System.out.println("起動: " + title.get().getComponentName().getClassName());
		View start = title.get().findViewById(R.id.start_game_button);
		System.out.println("タイトル: スタートボタン " + (start.getVisibility() == View.VISIBLE ? "表示" : "非表示"));
		ActivityController<HomeActivity> home = Play.home(title);
		System.out.println("スタート → " + home.get().getComponentName().getClassName());
		System.out.println("ホーム: レベル " + Play.text(home.get(), R.id.levelValueTextView)
				+ " / 餌代 " + Play.text(home.get(), R.id.foodcostValueTextView)
				+ " / 資金 " + Play.text(home.get(), R.id.assetsValue)
				+ " / " + Play.text(home.get(), R.id.dayValueTextView) + "日目");
		AlertDialog tip = Play.dialog();
		System.out.println("「" + Play.title(tip) + "」\n" + Play.message(tip));
	}
}
