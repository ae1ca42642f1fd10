/*
 * Ends a game through generateStats, keeps the intent it starts, and opens the results screen from
 * that intent. It then checks the rows and where each button leads.
 */
package com.weldafen.results;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.weldafen.armory.Armory;
import com.weldafen.splinky.MainMenu;
import com.weldafen.splinky.R;
import com.weldafen.splinky.SplinkyActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class ResultsTest {

	private Intent statsIntent;

	private Results start() {
		return Robolectric.buildActivity(Results.class, statsIntent).setup().get();
	}

	@Test
	public void generateStatsOpensTheResultsWhichListTheStatsAndLeadOn() {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// Gives the game activity an accelerometer to find during its setup.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		// Building the menu first fills the database and prepares the shared game resources before
		// the game activity is built.
		Robolectric.buildActivity(MainMenu.class).setup();
		SplinkyActivity game = Robolectric.buildActivity(SplinkyActivity.class).setup().get();
		ArrayList<String> stats = new ArrayList<String>(Arrays.asList("Waves: 4", "Coins: 31", "Enemies: 40"));
		game.generateStats(stats);
		// The intent that generateStats started is reused by start for every new results screen.
		statsIntent = shadowOf(game).getNextStartedActivity();

		Results results = start();
		ListAdapter rows = results.getListView().getAdapter();
		// Each of the three stats must appear, in order, in its row's stat_text view.
		assertEquals(3, rows.getCount());
		for (int i = 0; i < 3; i++) {
			TextView row = (TextView) rows.getView(i, null, results.getListView()).findViewById(R.id.stat_text);
			assertEquals(stats.get(i), row.getText().toString());
		}
		int[] buttons = { R.id.play_again, R.id.to_main_menu, R.id.to_armory };
		Class<?>[] screens = { SplinkyActivity.class, MainMenu.class, Armory.class };
		for (int i = 0; i < 3; i++) {
			// Builds a fresh screen for each button, since every click finishes the screen it was
			// made on.
			results = start();
			results.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(results).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
