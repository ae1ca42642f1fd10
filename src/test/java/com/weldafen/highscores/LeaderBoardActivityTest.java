/*
 * Runs a local ScoreServer, loads the leaderboard from it, and checks the ranking, the row fields
 * and the jump to the player's row.
 */
package com.weldafen.highscores;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.weldafen.data.MyDB;
import com.weldafen.splinky.MainMenu;
import com.weldafen.splinky.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import scoreserver.ScoreServer;

@RunWith(RobolectricTestRunner.class)
public class LeaderBoardActivityTest {

	@Test
	public void listsTheServersPlayersInRankOrderAndJumpsToThePlayer() throws Exception {
		ScoreServer server = new ScoreServer();
		server.start();
		// Background tasks run at once on the posting thread, and idling the main looper then
		// delivers their results to the board.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		String[] handles = { "low", "me", "tiePoor", "tieRich", "mid", "top", "x", "y" };
		int[][] scores = { { 1, 5 }, { 6, 99 }, { 4, 10 }, { 4, 50 }, { 3, 0 }, { 9, 0 }, { 2, 0 }, { 0, 0 } };
		for (int i = 0; i < handles.length; i++) {
			server.addPlayer(handles[i], scores[i][0], scores[i][1]);
		}
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		// Makes low the local player, whose row the jump button finds.
		new MyDB(menu).updateHandle("low");

		LeaderBoardActivity board = Robolectric.buildActivity(LeaderBoardActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		server.stop();

		ListView list = board.getListView();
		// The expected order is by wave, highest first, with equal waves ordered by coins, so
		// tieRich with 50 ranks above tiePoor with 10. Ranks count from 1.
		String[] ranked = { "top", "me", "tieRich", "tiePoor", "mid", "x", "low", "y" };
		assertEquals(ranked.length, list.getAdapter().getCount());
		for (int i = 0; i < ranked.length; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(ranked[i], ((TextView) row.findViewById(R.id.handle_field)).getText().toString());
			assertEquals("" + (i + 1), ((TextView) row.findViewById(R.id.rank_field)).getText().toString());
		}
		View me = list.getAdapter().getView(1, null, list);
		assertEquals("6", ((TextView) me.findViewById(R.id.wave_field_2)).getText().toString());
		assertEquals("99", ((TextView) me.findViewById(R.id.coin_field_2)).getText().toString());

		// the player's row is shown with two rows above it, on a list longer than the screen
		for (int i = 0; i < 40; i++) {
			server.addPlayer("rookie" + i, 0, 0);
		}
		// The server was stopped after the first load, so it is restarted for the second board to
		// fetch all 48 players.
		server.start();
		board = Robolectric.buildActivity(LeaderBoardActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		server.stop();
		board.findViewById(R.id.jump_to_player).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// low is still seventh, at index 6, because every rookie has wave 0. Showing two rows
		// above it puts index 4 at the top.
		assertEquals(4, board.getListView().getFirstVisiblePosition());
	}
}
