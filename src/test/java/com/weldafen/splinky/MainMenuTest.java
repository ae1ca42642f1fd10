/*
 * Tests the main menu against a local ScoreServer that is started before each test and stopped
 * after it. The background tasks that talk to that server run inline, so their results arrive
 * before the looper is idled. The tests cover the data seeded on first start, handle registration
 * and its refusal, the stats shown and score uploaded on a later start, button navigation, and
 * drawing the menu background.
 */
package com.weldafen.splinky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.TextView;

import com.weldafen.armory.Armory;
import com.weldafen.data.MyDB;
import com.weldafen.highscores.LeaderBoardActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import scoreserver.ScoreServer;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	/**
	 * A fresh server per test instance, so players added by one test are not seen by another.
	 */
	private ScoreServer server = new ScoreServer();
	private MyDB db;

	@Before
	public void setUp() throws Exception {
		server.start();
		// the client's background tasks run at once, on the calling thread
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		db = new MyDB(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Idling after setup lets the menu's posted work run, such as the handle dialog.
	 */
	private MainMenu startMenu() {
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return menu;
	}

	/**
	 * Types a handle and accepts it, then idles so the server's answer is applied to the dialog
	 * and the database.
	 */
	private void enterHandle(Dialog d, String handle) {
		((EditText) d.findViewById(R.id.handle_input)).setText(handle);
		d.findViewById(R.id.accept_handle).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Clicks a button and returns the class name of the activity it started.
	 */
	private String opened(Activity a, int button) {
		a.findViewById(button).performClick();
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void firstStartFillsTheDataAndAsksForAHandle() {
		startMenu();
		assertEquals(0, db.getCoins());
		assertEquals(1, db.getSound());
		assertEquals(5, db.getSensitivity());
		assertEquals(0, db.getLevel("freezeblastduration"));
		assertEquals(0, db.getGameSaveStat("hassavedwave"));
		// The first start loads 41 waves into GameResources.
		assertEquals(41, GameResources.getInstance().getWaves().size());
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertNotNull(d.findViewById(R.id.handle_input));
	}

	@Test
	public void aFreeHandleIsStoredAndRegisteredAndATakenOneRefused() {
		// ace is already registered, so entering it must keep the dialog open, show a taken
		// message and store no handle.
		server.addPlayer("ace", 3, 10);
		MainMenu menu = startMenu();
		Dialog d = ShadowDialog.getLatestDialog();

		enterHandle(d, "ace");
		assertTrue(d.isShowing());
		assertTrue(((TextView) d.findViewById(R.id.treasure_text)).getText().toString().contains("taken"));
		assertEquals(0, db.getHasHandle());

		enterHandle(d, "splinkyfan");
		assertFalse(d.isShowing());
		assertEquals("splinkyfan", db.getHandle());
		assertEquals(1, db.getHasHandle());
		assertNotNull(server.player("splinkyfan"));
		assertEquals("splinkyfan", ((TextView) menu.findViewById(R.id.player_handle)).getText().toString());
	}

	@Test
	public void aLaterStartShowsTheHandleAndBestWaveAndSendsTheScore() {
		// The first start seeds the database, then the handle, best wave and coins are written as
		// if from earlier play.
		startMenu().finish();
		db.updateHandle("ace");
		db.updateHasHandle(true);
		db.updateMaxWave(7);
		db.updateWaveCoins(90);
		server.addPlayer("ace", 0, 0);
		// The dialog count before the second start shows that a menu with a stored handle opens no
		// dialog.
		int dialogs = ShadowDialog.getShownDialogs().size();

		MainMenu menu = startMenu();
		assertEquals("ace", ((TextView) menu.findViewById(R.id.player_handle)).getText().toString());
		assertTrue(((TextView) menu.findViewById(R.id.max_wave)).getText().toString().contains("7"));
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		// Starting the menu sends the stored best wave and wave coins to the server.
		assertEquals(7, server.player("ace").waves);
		assertEquals(90, server.player("ace").coins);
	}

	@Test
	public void eachButtonOpensItsScreen() {
		MainMenu menu = startMenu();
		// The intro has not been seen on a new database, so play opens IntroVideo; after marking
		// it seen, play opens SplinkyActivity.
		assertEquals(IntroVideo.class.getName(), opened(menu, R.id.playGameButton));
		db.updateSeenIntro(true);
		assertEquals(SplinkyActivity.class.getName(), opened(menu, R.id.playGameButton));
		assertEquals(LeaderBoardActivity.class.getName(), opened(menu, R.id.leader_board_button));
		assertEquals(Armory.class.getName(), opened(menu, R.id.armory_button));
		assertEquals(Settings.class.getName(), opened(menu, R.id.settings_button));
	}

	@Test
	public void theMenuBackgroundScrollsOverTheSurface() {
		MainMenu menu = startMenu();
		MenuBackground background = new MenuBackground((SurfaceView) menu.findViewById(R.id.menu_background),
				menu.getResources());
		Bitmap screen = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
		// One scroll step of the background is drawn onto a 400 by 200 bitmap, and one pixel is
		// checked against a fixed colour.
		background.drawMenuBackground(new Canvas(screen));
		assertEquals(0xFF281446, screen.getPixel(10, 10));
	}
}
