/*
 * Checks the first-run path. When the intro video finishes, it marks the intro as seen and opens
 * Instructions with start_game set. Instructions turns a page on each tap of its image and
 * finishes after the last one. It starts SplinkyActivity only when that extra is set.
 */
package com.weldafen.splinky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.VideoView;

import com.weldafen.data.MyDB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntroAndInstructionsTest {

	private MyDB db;

	@Before
	public void setUp() {
		// The database is opened over a menu that has been set up, so the menu's first-start data
		// exists before each test.
		db = new MyDB(Robolectric.buildActivity(MainMenu.class).setup().get());
	}

	@Test
	public void theIntroVideoPlaysAndItsEndLeadsToTheInstructions() {
		IntroVideo intro = Robolectric.buildActivity(IntroVideo.class).setup().get();
		VideoView video = (VideoView) intro.findViewById(R.id.videoView1);
		assertEquals("android.resource://com.weldafen.splinky/" + R.raw.splinkyfirstrun,
				shadowOf(video).getVideoURIString());
		assertFalse(db.seenIntro());

		// The completion listener is called directly, with a null player, because the shadow video
		// never plays to its end.
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		assertTrue(db.seenIntro());
		assertTrue(intro.isFinishing());
		Intent next = shadowOf(intro).getNextStartedActivity();
		assertEquals(Instructions.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("start_game", false));
	}

	/**
	 * One pixel near the page's bottom-left is enough to tell which of the two backgrounds a page
	 * is drawn on.
	 */
	private int pageColour(Instructions instructions) {
		ImageView page = (ImageView) instructions.findViewById(R.id.direction_surface_im);
		Bitmap bitmap = ((BitmapDrawable) page.getDrawable()).getBitmap();
		return bitmap.getPixel(5, 535);
	}

	@Test
	public void tapsPageThroughTheTutorialAndStartTheGameOnlyWhenAsked() {
		int pages = GameText.directionTexts.length;
		Intent asked = new Intent().putExtra("start_game", true);
		Instructions instructions = Robolectric.buildActivity(Instructions.class, asked).setup().get();
		ImageView page = (ImageView) instructions.findViewById(R.id.direction_surface_im);
		int firstBackground = pageColour(instructions);
		// Every tap up to the last page must replace the displayed bitmap with a different one.
		for (int i = 1; i < pages; i++) {
			Bitmap before = ((BitmapDrawable) page.getDrawable()).getBitmap();
			page.performClick();
			assertTrue(before != ((BitmapDrawable) page.getDrawable()).getBitmap());
			// pages from the eleventh on are drawn over the second demo screen
			assertEquals(i < 10, pageColour(instructions) == firstBackground);
		}
		assertFalse(instructions.isFinishing());
		// The tap on the last page finishes the activity and starts the game, because start_game
		// was set.
		page.performClick();
		assertTrue(instructions.isFinishing());
		assertEquals(SplinkyActivity.class.getName(),
				shadowOf(instructions).getNextStartedActivity().getComponent().getClassName());

		// Without the extra, the same number of taps finishes Instructions without starting
		// anything.
		Instructions replay = Robolectric.buildActivity(Instructions.class).setup().get();
		for (int i = 0; i < pages; i++) {
			replay.findViewById(R.id.direction_surface_im).performClick();
		}
		assertTrue(replay.isFinishing());
		assertNull(shadowOf(replay).getNextStartedActivity());
	}
}
