/*
 * Drives the Settings screen under Robolectric and checks three things: the sound check box and
 * sensitivity bar write their values to MyDB, the stored sound flag decides whether the shared
 * GameResources singleton plays a clip, and the video and instructions buttons each start their
 * own activity.
 */
package com.weldafen.splinky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.SeekBar;

import com.weldafen.data.MyDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Test
	public void soundAndSensitivityAreStoredAndTheSoundChoiceReachesTheGame() {
		Robolectric.buildActivity(MainMenu.class).setup();
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		MyDB db = new MyDB(settings);
		GameResources resources = GameResources.getInstance();
		ShadowSoundPool sounds = shadowOf(resources.getSoundPool());

		CheckBox sound = (CheckBox) settings.findViewById(R.id.sound_check_box);
		assertTrue(sound.isChecked());
		// Unchecking should store 0, and checking again stores 1.
		sound.performClick();
		assertEquals(0, db.getSound());
		// Clears earlier plays so that the assertFalse below only judges this playSound call;
		// because it passes, the later assertTrue can only be satisfied by the second call.
		sounds.clearPlayed();
		resources.playSound(GameResources.WEAPON_CLICK, settings);
		assertFalse(sounds.wasResourcePlayed(R.raw.switch_sound));

		sound.performClick();
		assertEquals(1, db.getSound());
		resources.playSound(GameResources.WEAPON_CLICK, settings);
		assertTrue(sounds.wasResourcePlayed(R.raw.switch_sound));

		SeekBar sensitivity = (SeekBar) settings.findViewById(R.id.sensitivity_seek_bar);
		sensitivity.setProgress(8);
		// setProgress does not fire onStopTrackingTouch, so the release is simulated by hand
		// before the stored value is read.
		shadowOf(sensitivity).getOnSeekBarChangeListener().onStopTrackingTouch(sensitivity);
		assertEquals(8, db.getSensitivity());

		settings.findViewById(R.id.play_video).performClick();
		// getNextStartedActivity removes the intent it returns, so the next check sees only the
		// instructions launch.
		assertEquals(IntroVideo.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		settings.findViewById(R.id.play_instructions).performClick();
		assertEquals(Instructions.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
	}
}
