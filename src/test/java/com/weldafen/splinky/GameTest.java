/*
 * Plays the game end to end under Robolectric, the way the app launches it. setUp registers a fake
 * accelerometer, builds the main menu and marks the intro as seen, so the play button goes
 * straight to SplinkyActivity. startGame then fires the surface callbacks and builds an off-screen
 * canvas. Each call to GameView.onDraw on that canvas is one game frame, and idling the main
 * looper afterwards applies whatever the game posted to the UI thread, such as HUD text and
 * dialogs. Touches are given in world coordinates and shifted by the background's scroll, and
 * startGame may be called again against the same database to simulate a fresh launch.
 */
package com.weldafen.splinky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.weldafen.armory.WeaponInfo;
import com.weldafen.data.MyDB;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

/**
 * Plays the game as the app starts it: the menu's play button opens SplinkyActivity, the host
 * creates the game surface, and frames are stepped through GameView's own drawing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp")
public class GameTest {

	private MainMenu menu;
	private MyDB db;
	private SplinkyActivity activity;
	private GameView game;
	/**
	 * Off-screen canvas the size of the game view; frames() draws every frame into it, so game
	 * logic runs without a real surface.
	 */
	private Canvas screen;
	/**
	 * Added to the shadow sensor manager before any activity is built; tilt() addresses every
	 * reading to this sensor.
	 */
	private Sensor accelerometer;

	@Before
	public void setUp() {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// Registering the sensor before the menu and game activities exist means it is already
		// there when the game looks for an accelerometer.
		shadowOf(sensors).addSensor(accelerometer);
		menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		db = new MyDB(menu);
		// With the intro marked as seen, the play button starts SplinkyActivity instead of
		// IntroVideo, as MainMenuTest.eachButtonOpensItsScreen shows.
		db.updateSeenIntro(true);
		startGame();
	}

	/**
	 * Follows the real launch path by taking the Intent the menu actually started, so any extras
	 * it carries reach the activity. The fake surface holder never creates a surface itself, so
	 * each registered callback is told directly. Idling then lets queued work run, for example a
	 * resume dialog when a wave is saved. Calling it again replaces activity, game and screen but
	 * keeps menu and db.
	 */
	private void startGame() {
		menu.findViewById(R.id.playGameButton).performClick();
		Intent play = shadowOf(menu).getNextStartedActivity();
		activity = Robolectric.buildActivity(SplinkyActivity.class, play).setup().get();
		game = (GameView) activity.findViewById(R.id.game_view);
		for (SurfaceHolder.Callback c : shadowOf(game).getFakeSurfaceHolder().getCallbacks()) {
			c.surfaceCreated(game.getHolder());
		}
		idle();
		screen = new Canvas(Bitmap.createBitmap(game.getWidth(), game.getHeight(), Bitmap.Config.ARGB_8888));
	}

	/**
	 * The main looper only runs queued tasks when asked, so every HUD update or dialog posted by
	 * the game waits for this call.
	 */
	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * All n frames are drawn back to back and the looper is idled once at the end, so UI posts
	 * from those frames are applied together.
	 */
	private void frames(int n) {
		for (int i = 0; i < n; i++) {
			game.onDraw(screen);
		}
		idle();
	}

	private String hud(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Converts world coordinates into view coordinates by subtracting the background's left and
	 * top. For example, world x 900 with the background's left at 300 becomes view x 600. The
	 * event carries the current uptime and meta state 0.
	 */
	private void touch(Coordinate world, int action) {
		MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action,
				world.getX() - game.background.getLeft(), world.getY() - game.background.getTop(), 0);
		game.dispatchTouchEvent(e);
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
	}

	/** Lets the next spawn of the wave's pattern happen on the coming frame. */
	private TargetableSprite spawnNext() {
		int before = game.enemies.size();
		// Setting the counter to the interval makes the very next frame spawn; the new enemy is
		// appended, so it sits at index before.
		game.enemyFrameCounter = game.framesUntilNextSpawn;
		frames(1);
		assertEquals(before + 1, game.enemies.size());
		return game.enemies.get(before);
	}

	@Test
	public void aWaveSpawnsItsPatternAndTheHudCountsEnemiesDownAsTheyDie() {
		// Wave 1 starts with five enemies in its pattern, and the HUD shows them before any has
		// spawned.
		assertEquals(1, game.curWave);
		assertEquals("Enemies:\n5", hud(R.id.scoreBox));
		// the wave banner plays first: nothing spawns for 7 seconds
		frames(200);
		assertEquals(0, game.enemies.size());

		// the pattern's enemies come out of the portals; each death counts down
		while (!game.curSpawnPattern.isEmpty() || !game.enemies.isEmpty()) {
			if (game.enemies.isEmpty()) {
				spawnNext();
			}
			TargetableSprite enemy = game.enemies.get(0);
			assertTrue(enemy instanceof EnemySprite);
			assertTrue(game.badGuyLocs.contains(enemy));
			killWithPlasma(enemy);
			assertEquals("Enemies:\n" + (game.curSpawnPattern.size() + game.enemies.size()), hud(R.id.scoreBox));
		}
		assertEquals("Enemies:\n0", hud(R.id.scoreBox));
	}

	private void killWithPlasma(TargetableSprite enemy) {
		// the plasma gun cools down first, so it never overheats here
		while (game.overHeatLevel > 0) {
			frames(1);
		}
		// Touches the enemy's centre once per frame, for at most 200 frames, until it leaves the
		// enemies list; the assertion then fails the test if it survived.
		for (int f = 0; f < 200 && game.enemies.contains(enemy); f++) {
			touch(enemy.getCentroid(), MotionEvent.ACTION_DOWN);
			frames(1);
		}
		assertFalse(game.enemies.contains(enemy));
		// no stray shot is left to hit the next enemy
		while (!game.plasmaBullets.isEmpty()) {
			frames(1);
		}
	}

	/**
	 * Sum of every weapon stock, used to check that the chest adds exactly its two treasure
	 * rewards.
	 */
	private int allCounts() {
		return game.rocketBombCount + game.plasmaTurretCount + game.iceTurretCount + game.lightTurretCount
				+ game.decoySplinkyCount + game.gravityCannonBombCount + game.shrinkRayCount + game.freezeBlastCount
				+ game.lightBombCount + game.shieldCount + game.nukeCount;
	}

	/**
	 * A world point offset by dx, dy from Splinky's centroid.
	 */
	private Coordinate nearPlayer(int dx, int dy) {
		return game.player.getCentroid().combineCoordinate(new Coordinate(dx, dy));
	}

	/**
	 * Sends one accelerometer reading with the given x and y, 9.8 on z and accuracy 3, which is
	 * SensorManager.SENSOR_STATUS_ACCURACY_HIGH.
	 */
	private void tilt(float x, float y) {
		SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] { x, y, 9.8f }).setTimestamp(SystemClock.uptimeMillis()).setAccuracy(3).build());
	}

	@Test
	public void tiltMovesSplinkyAndHisCoinsAreCollected() {
		float y = game.player.getY();
		// The first sensor value drives vertical movement and the second drives horizontal
		// movement with its sign reversed; at a reading of 4 Splinky moves 10 px a frame, so 5
		// frames move him 50 px.
		tilt(4, 0);
		frames(5);
		assertEquals(y + 5 * 10, game.player.getY(), 0.5);
		float x = game.player.getX();
		tilt(0, -4);
		frames(5);
		assertEquals(x - 5 * 10, game.player.getX(), 0.5);

		// the flame trails behind him: below him while he rises
		tilt(-4, 0);
		frames(1);
		// A world-sized bitmap; the flame is drawn, the bitmap erased, and the flame drawn again,
		// and only the second drawing is checked.
		Bitmap world = Bitmap.createBitmap(game.background.getTotalGameWidth(), game.background.getTotalGameHeight(),
				Bitmap.Config.ARGB_8888);
		RotatableGraphic flame = new RotatableGraphic();
		flame.draw(new Canvas(world));
		world.eraseColor(0);
		flame.draw(new Canvas(world));
		Coordinate at = game.player.getCentroid();
		// The pixel 5 left of and 20 below the centroid must be painted, and the pixel 5 right of
		// and 20 above it must be fully transparent.
		assertTrue(Color.alpha(world.getPixel((int) at.getX() - 5, (int) at.getY() + 20)) > 0);
		assertEquals(0, world.getPixel((int) at.getX() + 5, (int) at.getY() - 20));
		tilt(0, 0);

		// a black hole 100 px to his right pulls him 2 px a frame
		BlackHole hole = new BlackHole();
		hole.setX(game.player.getX() + 100);
		hole.setY(game.player.getY());
		// The field is set from the list given; passing an empty list on the next lines removes
		// the pull, so later movement is unaffected.
		game.player.calculateGravityField(new ArrayList<BlackHole>(Collections.singletonList(hole)));
		x = game.player.getX();
		frames(5);
		assertEquals(x + 5 * 2, game.player.getX(), 0.5);
		game.player.calculateGravityField(new ArrayList<BlackHole>());

		TargetableSprite enemy = spawnNext();
		killWithPlasma(enemy);
		// A killed enemy drops one coin, and the bank only counts it once Splinky stands on it for
		// a frame.
		assertEquals(1, game.coinLocs.size());
		assertEquals("0", hud(R.id.game_bank_text));
		game.player.setCenterCoordinate(game.coinLocs.get(0).getCentroid());
		frames(1);
		assertEquals(0, game.coinLocs.size());
		assertEquals(1, game.getTotalCoins());
		assertEquals("1", hud(R.id.game_bank_text));
	}

	@Test
	public void thePlasmaGunFiresWhereTouchedUntilItOverheats() {
		// The default touch weapon shows an empty count on the HUD.
		assertEquals("", hud(R.id.activeTouchWeaponImageCount));
		int shots = 0;
		// Firing stops once the gun locks; the cap of 100 shots ends the loop if it never does,
		// and the next assertion then fails. Four frames pass between shots.
		while (!game.lockGun && shots < 100) {
			int bullets = game.plasmaBullets.size();
			touch(nearPlayer(300, 0), MotionEvent.ACTION_DOWN);
			assertEquals(bullets + 1, game.plasmaBullets.size());
			shots++;
			frames(4);
		}
		assertTrue(game.overHeatLevel > 100);
		int bullets = game.plasmaBullets.size();
		touch(nearPlayer(300, 0), MotionEvent.ACTION_DOWN);
		assertEquals(bullets, game.plasmaBullets.size());
		// it unlocks once it has cooled to 100
		while (game.lockGun) {
			frames(1);
		}
		bullets = game.plasmaBullets.size();
		touch(nearPlayer(300, 0), MotionEvent.ACTION_DOWN);
		assertEquals(bullets + 1, game.plasmaBullets.size());
	}

	@Test
	public void touchWeaponsCycleSpendTheirCountsAndAreRefusedAtZero() {
		// Touch weapons wrap around: previous from the starting weapon 101 gives 108, and two
		// nexts then give 101 and 102, the rocket, with 25 in stock.
		click(R.id.previous_touch_button);
		assertEquals(108, game.curTouchWeapon);
		click(R.id.next_touch_weapon);
		click(R.id.next_touch_weapon);
		assertEquals(102, game.curTouchWeapon);
		assertEquals("25", hud(R.id.activeTouchWeaponImageCount));

		// a rocket flies at an enemy and its explosion kills it
		TargetableSprite enemy = spawnNext();
		enemy.setCenterCoordinate(nearPlayer(200, 0));
		// A down followed by a move at the enemy fires a single rocket and spends one from the
		// stock.
		touch(enemy.getCentroid(), MotionEvent.ACTION_DOWN);
		touch(enemy.getCentroid(), MotionEvent.ACTION_MOVE);
		assertEquals(1, game.rocketBombs.size());
		assertEquals("24", hud(R.id.activeTouchWeaponImageCount));
		for (int f = 0; f < 100 && game.enemies.contains(enemy); f++) {
			frames(1);
		}
		assertFalse(game.enemies.contains(enemy));
		// a rocket fired to the left speeds up only to its cap
		touch(nearPlayer(-100, 0), MotionEvent.ACTION_DOWN);
		RocketBomb left = game.rocketBombs.get(game.rocketBombs.size() - 1);
		while (game.rocketBombs.contains(left)) {
			float from = left.getX();
			frames(1);
			// The leftward step per frame must stay under 34 px.
			assertTrue(from - left.getX() < 34);
		}
		// The stock was 25, minus 1 at the enemy, minus 1 to the left, minus these 23, which
		// leaves 0, so the next touch must add no rocket.
		for (int i = 0; i < 23; i++) {
			touch(nearPlayer(0, 300), MotionEvent.ACTION_DOWN);
		}
		int rockets = game.rocketBombs.size();
		touch(nearPlayer(0, 300), MotionEvent.ACTION_DOWN);
		assertEquals(rockets, game.rocketBombs.size());
		assertEquals("0", hud(R.id.activeTouchWeaponImageCount));

		// turrets: plasma 2, ice 1, light 0, decoy 1; a spot already taken is refused
		int[] weapons = { 104, 105, 106, 108 };
		int[] counts = { 2, 1, 0, 1 };
		// Two nexts move from 102 to 104, the plasma turret.
		click(R.id.next_touch_weapon);
		click(R.id.next_touch_weapon);
		for (int w = 0; w < weapons.length; w++) {
			assertEquals(weapons[w], game.curTouchWeapon);
			assertEquals("" + counts[w], hud(R.id.activeTouchWeaponImageCount));
			// Each weapon gets one placement beyond its stock, to check the refusal at zero. Each
			// spot is touched twice, to check that an occupied spot is refused.
			for (int placed = 0; placed <= counts[w]; placed++) {
				int turrets = game.turrets.size();
				// Spots are 150 px apart for each weapon and 100 px apart for each placement, so
				// no two of them overlap.
				Coordinate spot = nearPlayer(-300 + 150 * w, 150 + 100 * placed);
				touch(spot, MotionEvent.ACTION_DOWN);
				assertEquals(placed < counts[w] ? turrets + 1 : turrets, game.turrets.size());
				touch(spot, MotionEvent.ACTION_DOWN);
				assertEquals(placed < counts[w] ? turrets + 1 : turrets, game.turrets.size());
			}
			assertEquals("0", hud(R.id.activeTouchWeaponImageCount));
			click(R.id.next_touch_weapon);
			// The light turret has no stock, and one more next skips 107 to reach 108, the decoy.
			if (weapons[w] == 106) {
				click(R.id.next_touch_weapon);
			}
		}
		// Placement order gives plasma at indexes 0 and 1, ice at 2 and decoy at 3.
		assertTrue(game.turrets.get(0) instanceof PlasmaTurret);
		assertTrue(game.turrets.get(2) instanceof IceTurret);
		assertTrue(game.turrets.get(3) instanceof DecoySplinky);

		// a plasma turret shoots the enemy that comes in range
		PlasmaTurret turret = (PlasmaTurret) game.turrets.get(0);
		TargetableSprite target = spawnNext();
		// The target is set 200 px below the turret, and 46 frames are allowed before a plasma
		// bullet must exist.
		target.setCenterCoordinate(turret.getCentroid().combineCoordinate(new Coordinate(0, 200)));
		frames(46);
		assertFalse(game.plasmaBullets.isEmpty());

		// a shell that stayed unfrozen for many frames still freezes after four ice hits of 30
		TargetableSprite cold = spawnNext();
		for (int f = 0; f < 300; f++) {
			cold.frozenShell.draw(screen);
		}
		for (int hit = 0; hit < 4; hit++) {
			cold.increaseFreezeLevel(30);
		}
		assertTrue(cold.isFrozen());
	}

	@Test
	public void teleportsComeInLinkedPairsAndCarrySplinky() {
		click(R.id.next_touch_weapon);
		click(R.id.next_touch_weapon);
		// Two nexts from 101 select 103, the teleport.
		assertEquals(103, game.curTouchWeapon);
		frames(1);
		Coordinate a = nearPlayer(-300, 200);
		Coordinate b = nearPlayer(400, 100);
		// Touches at a and then b make only one teleport; b is accepted as the second, linked one
		// only after 21 more frames.
		touch(a, MotionEvent.ACTION_DOWN);
		touch(b, MotionEvent.ACTION_DOWN);
		assertEquals(1, game.teleportLocs.size());
		frames(21);
		touch(b, MotionEvent.ACTION_DOWN);
		assertEquals(2, game.teleportLocs.size());
		ActiveTeleport blue = game.teleportLocs.get(0), green = game.teleportLocs.get(1);
		assertFalse(blue.isGreen());
		assertTrue(green.isGreen());
		assertTrue(blue.getLinkedTeleport() == green && green.getLinkedTeleport() == blue);

		// Standing on the blue teleport moves Splinky onto the green one and makes both inactive.
		game.player.setCenterCoordinate(blue.getCentroid());
		frames(1);
		assertEquals(green.getX(), game.player.getX(), 0.5);
		assertEquals(green.getY(), game.player.getY(), 0.5);
		assertFalse(blue.isActive());
		assertFalse(green.isActive());
		// no jump back until the teleports have recovered
		game.player.setCenterCoordinate(green.getCentroid());
		frames(1);
		assertEquals(green.getX(), game.player.getX(), 0.5);
		game.player.setCenterCoordinate(nearPlayer(0, 200));
		// Once Splinky has moved off the teleports, 150 frames are enough for both to become
		// active again.
		frames(150);
		assertTrue(blue.isActive() && green.isActive());
	}

	@Test
	public void theGravityCannonCapturesAnEnemyPlantsABombAndShootsIt() {
		// Six nexts from 101 reach 107, the gravity cannon, with 3 in stock.
		for (int i = 0; i < 6; i++) {
			click(R.id.next_touch_weapon);
		}
		assertEquals(107, game.curTouchWeapon);
		assertEquals("3", hud(R.id.activeTouchWeaponImageCount));
		// another cannon elsewhere leaves Splinky's capture circle with his own
		Splinky other = new Splinky();
		other.setCenterCoordinate(nearPlayer(-500, 0));
		new GravityCannon(other);
		TargetableSprite enemy = spawnNext();
		// The cannon is fired 200 px to the right, and the enemy is then moved 120 px away. After
		// one frame it must be captured and carry a bomb, and one cannon is spent.
		touch(nearPlayer(200, 0), MotionEvent.ACTION_DOWN);
		frames(1);
		enemy.setCenterCoordinate(nearPlayer(120, 0));
		frames(1);
		assertTrue(enemy.isCaptured);
		assertTrue(enemy.hasBomb());
		assertEquals("2", hud(R.id.activeTouchWeaponImageCount));

		// Releasing the touch frees the enemy and throws it to the right.
		touch(nearPlayer(200, 0), MotionEvent.ACTION_UP);
		assertFalse(enemy.isCaptured);
		assertTrue(enemy.externalXVel > 0);
		// the bomb goes off on its timer and leaves none behind for a later collision
		frames(160);
		assertFalse(enemy.hasBomb());
	}

	@Test
	public void buttonWeaponsCycleAimAtTheTargetAndAreRefusedAtZero() {
		// The first button weapon, 150, starts at 5. Previous wraps to 154, and next returns to
		// 150.
		assertEquals("5", hud(R.id.activeButtonWeaponImageCount));
		click(R.id.previous_button_weapon);
		assertEquals(154, game.curButtonWeapon);
		click(R.id.next_button_weapon);
		assertEquals(150, game.curButtonWeapon);

		TargetableSprite first = spawnNext();
		TargetableSprite second = spawnNext();
		frames(1);
		TargetableSprite aimed = game.targetReticle.getTarget();
		assertNotNull(aimed);
		click(R.id.switch_target_button);
		assertTrue(game.targetReticle.getTarget() != aimed);
		frames(1);
		// After a target switch the reticle moves onto the new target within one frame, to within
		// 1 px on x.
		assertEquals(game.targetReticle.getTarget().getCentroid().getX(), game.targetReticle.getCentroid().getX(), 1);

		// shrink ray: halves the target's size and hit points
		TargetableSprite shrunk = game.targetReticle.getTarget();
		int width = shrunk.getWidth();
		click(R.id.shoot_button);
		assertEquals("4", hud(R.id.activeButtonWeaponImageCount));
		// Waits up to 100 frames for the width to change; the shrunk enemy is then expected at
		// half its width and 25 hit points.
		for (int f = 0; f < 100 && shrunk.getWidth() == width; f++) {
			frames(1);
		}
		assertEquals(width / 2, shrunk.getWidth());
		assertEquals(25, shrunk.getHitPoints());

		// light bomb: strikes the target for 50
		click(R.id.next_button_weapon);
		click(R.id.next_button_weapon);
		assertEquals("25", hud(R.id.activeButtonWeaponImageCount));
		click(R.id.shoot_button);
		assertEquals("24", hud(R.id.activeButtonWeaponImageCount));
		for (int f = 0; f < 100 && game.enemies.contains(shrunk); f++) {
			frames(1);
		}
		assertFalse(game.enemies.contains(shrunk));

		// freeze blast: freezes the enemies around Splinky only
		TargetableSprite near = first == shrunk ? second : first;
		TargetableSprite far = spawnNext();
		near.setCenterCoordinate(nearPlayer(150, 0));
		far.setCenterCoordinate(nearPlayer(0, -600));
		// Previous from 152 gives 151, the freeze blast. Only the enemy 150 px away freezes, not
		// the one 600 px away.
		click(R.id.previous_button_weapon);
		assertEquals("3", hud(R.id.activeButtonWeaponImageCount));
		click(R.id.shoot_button);
		assertEquals("2", hud(R.id.activeButtonWeaponImageCount));
		assertTrue(near.isFrozen());
		assertFalse(far.isFrozen());

		// shield and nuke start at zero and are refused; a granted one works once
		click(R.id.next_button_weapon);
		click(R.id.next_button_weapon);
		assertEquals(153, game.curButtonWeapon);
		click(R.id.shoot_button);
		assertFalse(game.player.hasShield());
		game.increaseWeaponCount(153, 1);
		click(R.id.shoot_button);
		assertTrue(game.player.hasShield());
		assertEquals("0", hud(R.id.activeButtonWeaponImageCount));

		// Next reaches 154, the nuke. It is refused at zero; once granted it clears both live
		// enemies. The HUD then shows 2, because five in the pattern minus three spawned leaves
		// two.
		click(R.id.next_button_weapon);
		click(R.id.shoot_button);
		assertEquals(2, game.enemies.size());
		game.increaseWeaponCount(154, 1);
		click(R.id.shoot_button);
		assertEquals(0, game.enemies.size());
		assertEquals("Enemies:\n2", hud(R.id.scoreBox));
		click(R.id.shoot_button);
		assertEquals("0", hud(R.id.activeButtonWeaponImageCount));
	}

	/**
	 * Spawns all five wave-1 enemies and nukes them; previous from 150 wraps to 154. The next
	 * spawn frame then finds the pattern empty and ends the wave.
	 */
	private void clearWaveOne() {
		for (int i = 0; i < 5; i++) {
			spawnNext();
		}
		game.increaseWeaponCount(154, 1);
		click(R.id.previous_button_weapon);
		click(R.id.shoot_button);
		game.enemyFrameCounter = game.framesUntilNextSpawn;
		frames(1);
		assertTrue(game.endOfWave);
	}

	@Test
	public void theChestOpensTheTreasureTheShopSellsWhatCoinsCoverAndTheGameIsSaved() {
		// Three nexts select 104 and place a plasma turret, so the saved game has a turret to
		// restore.
		click(R.id.next_touch_weapon);
		click(R.id.next_touch_weapon);
		click(R.id.next_touch_weapon);
		touch(nearPlayer(-200, 200), MotionEvent.ACTION_DOWN);
		clearWaveOne();
		// The chest adds the money bag's 4 coins, so 25 becomes 29. Touching the chest also moves
		// the game to wave 2.
		game.totalCoins = 25;
		int counts = allCounts();

		game.player.setCenterCoordinate(game.chest.getCentroid());
		frames(1);
		Dialog treasure = ShadowDialog.getLatestDialog();
		assertTrue(treasure.isShowing());
		int first = Integer.parseInt(((TextView) treasure.findViewById(R.id.treasure_one_count)).getText().toString());
		int second = Integer.parseInt(((TextView) treasure.findViewById(R.id.treasure_two_count)).getText().toString());
		assertEquals("4", ((TextView) treasure.findViewById(R.id.money_bag_count)).getText().toString());
		assertEquals(counts + first + second, allCounts());
		assertEquals(29, game.getTotalCoins());
		assertEquals(2, game.curWave);

		treasure.findViewById(R.id.resupply_button).performClick();
		idle();
		Dialog shop = ShadowDialog.getLatestDialog();
		ListView list = (ListView) shop.findViewById(R.id.supply_list);
		com.weldafen.armory.WeaponInfo info = new com.weldafen.armory.WeaponInfo();
		View freeze = null;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			int weapon = (Integer) list.getAdapter().getItem(i);
			View row = list.getAdapter().getView(i, null, list);
			// A row's buy button is visible only when its resupply cost is at most the 29 coins
			// held.
			boolean affordable = info.getResupplyCost(weapon) <= 29;
			assertEquals(affordable ? View.VISIBLE : View.INVISIBLE, row.findViewById(R.id.resupply_accept).getVisibility());
			if (weapon == 151) {
				freeze = row;
			}
		}
		int freezeBlasts = game.freezeBlastCount;
		// Buying weapon 151, the freeze blast, takes the coins from 29 to 19 and adds one to its
		// stock.
		freeze.findViewById(R.id.resupply_accept).performClick();
		assertEquals(freezeBlasts + 1, game.freezeBlastCount);
		assertEquals(19, game.getTotalCoins());
		assertEquals("19", ((TextView) shop.findViewById(R.id.coin_amount)).getText().toString());
		shop.findViewById(R.id.resupply_done).performClick();

		// Nothing is saved while the treasure dialog is open; accepting it writes the wave, coins
		// and stocks, and starts wave 2 with six enemies.
		assertEquals(0, db.getGameSaveStat("hassavedwave"));
		treasure.findViewById(R.id.accept_treasure).performClick();
		assertFalse(treasure.isShowing());
		assertEquals(1, db.getGameSaveStat("hassavedwave"));
		assertEquals(2, db.getGameSaveStat("curwave"));
		assertEquals(19, db.getGameSaveStat("totalcoins"));
		assertEquals(game.freezeBlastCount, db.getGameSaveStat("freezeblastcount"));
		assertEquals(6, game.curSpawnPattern.size());
		assertEquals("Enemies:\n6", hud(R.id.scoreBox));
		assertTrue(game.isRunning());

		// the next start offers the saved wave and restores counts and turrets
		int rockets = db.getGameSaveStat("rocketbombcount");
		Coordinate turret = game.turrets.get(0).getCentroid();
		// The second start uses the same database, so it finds the saved wave and offers it in a
		// dialog.
		startGame();
		Dialog resume = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) resume.findViewById(R.id.dialog_text)).getText().toString().contains("wave 2"));
		resume.findViewById(R.id.dialog_confirm).performClick();
		assertEquals(2, game.curWave);
		assertEquals(rockets, game.rocketBombCount);
		assertEquals(19, game.getTotalCoins());
		assertEquals(1, game.turrets.size());
		assertTrue(game.turrets.get(0) instanceof PlasmaTurret);
		assertEquals(turret.getX(), game.turrets.get(0).getCentroid().getX(), 0.5);
		assertEquals(turret.getY(), game.turrets.get(0).getCentroid().getY(), 0.5);
		assertEquals(6, game.curSpawnPattern.size());

		// declining starts wave 1 and forgets the save
		startGame();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
		assertEquals(1, game.curWave);
		assertEquals(0, db.getGameSaveStat("hassavedwave"));
	}

	@Test
	public void deathShowsGameOverBanksTheCoinsAndRecordsTheBestWave() {
		// The spawn interval is recorded so the test can check that a restart after game over
		// resets it.
		int spawnInterval = game.framesUntilNextSpawn;
		TargetableSprite enemy = spawnNext();
		killWithPlasma(enemy);
		// Collecting the dropped coin gives the one coin the game over must bank.
		game.player.setCenterCoordinate(game.coinLocs.get(0).getCentroid());
		frames(1);
		// two enemies reach Splinky in the same frame: one game over, the coins banked once
		game.player.setCenterCoordinate(new Coordinate(600, 500));
		enemy = spawnNext();
		TargetableSprite second = spawnNext();
		// The two enemies only collide once they are in play, so the test waits for the second
		// before stacking both on Splinky.
		while (!second.isInPlay()) {
			frames(1);
		}
		enemy.setCenterCoordinate(nearPlayer(-10, 0));
		second.setCenterCoordinate(nearPlayer(10, 0));
		frames(1);
		assertTrue(game.gameOverDialogShown);
		assertFalse(game.isRunning());
		Dialog over = ShadowDialog.getLatestDialog();
		assertTrue(over.isShowing());
		assertTrue(((TextView) over.findViewById(R.id.dialog_text)).getText().toString().contains("wave 1"));
		// The bank holds 1 coin, not 2, although two enemies hit Splinky in the same frame. Best
		// wave and wave coins are recorded as 1.
		assertEquals(1, db.getCoins());
		assertEquals("1", ((TextView) over.findViewById(R.id.coin_total_amount)).getText().toString());
		assertEquals(1, db.getMaxWaves());
		assertEquals(1, db.waveCoins());
		assertNotNull(((android.widget.ImageView) over.findViewById(R.id.hit_pic)).getDrawable());

		// Resuming restarts wave 1 with no live enemies, the full pattern of five and the original
		// spawn interval.
		over.findViewById(R.id.dialog_resume).performClick();
		assertEquals(1, game.curWave);
		assertEquals(0, game.enemies.size());
		assertEquals(5, game.curSpawnPattern.size());
		assertEquals(spawnInterval, game.framesUntilNextSpawn);

		enemy = spawnNext();
		game.player.setCenterCoordinate(enemy.getCentroid());
		// The enemy is placed on Splinky and allowed up to 120 frames to end the game, before quit
		// finishes the activity and returns to the main menu.
		for (int f = 0; f < 120 && !game.gameOverDialogShown; f++) {
			frames(1);
		}
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_quit).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(MainMenu.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backPausesTheGameAndResumeGoesOn() {
		assertTrue(game.isRunning());
		// Back stops the game and shows a pause dialog. Its cancel button resumes, and its confirm
		// button leaves for the main menu.
		activity.onBackPressed();
		assertFalse(game.isRunning());
		Dialog pause = ShadowDialog.getLatestDialog();
		assertTrue(pause.isShowing());
		pause.findViewById(R.id.dialog_cancel).performClick();
		assertTrue(game.isRunning());
		assertFalse(pause.isShowing());

		activity.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(MainMenu.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theGameReadsEachArmoryStatThroughItsOwnFunction() {
		// Names are used exactly as the database stores them; a name listed n times is raised n
		// times, so ice turret range reaches level 2 and freezeblastdamange reaches level 3.
		String[] stats = { "iceturretfirerate", "iceturretrange", "iceturretrange", "freezeblastdamange",
				"freezeblastdamange", "freezeblastdamange", "freezeblastduration", "freezeblastradius" };
		for (String stat : stats) {
			db.updateLevel(stat);
		}
		startGame();
		com.weldafen.armory.WeaponInfo info = new com.weldafen.armory.WeaponInfo();
		// Each value the game loads must match the matching WeaponInfo function at the level
		// reached.
		assertEquals(info.iceTurretFireRateFunction(1), game.iceTurretFireRateBoost);
		assertEquals(info.iceTurretRangeFunction(2), game.iceTurretRangeBoost);
		assertEquals(info.freezeBlastDamageFunction(3), game.freezeBlastDamage);
		assertEquals(info.freezeBlastDurationFunction(1), game.freezeBlastDuration);
	}

	@Test
	public void theGameMaySetTheHudWeaponFromItsOwnThread() throws Exception {
		Thread loop = new Thread(new Runnable() {
			public void run() {
				// Runs off the UI thread, as the game loop would; the change is posted to the main
				// looper rather than applied at once.
				activity.setCurTouchWeapon(102);
			}
		});
		loop.start();
		loop.join();
		// the views change on the UI thread, not on the game's
		assertEquals(101, game.curTouchWeapon);
		idle();
		assertEquals(102, game.curTouchWeapon);
		assertEquals("25", hud(R.id.activeTouchWeaponImageCount));
	}

	/**
	 * Draws the selector alone onto a fresh bitmap the size of the game view, so two states can be
	 * compared pixel for pixel.
	 */
	private Bitmap shown(WeaponSelector selector) {
		Bitmap b = Bitmap.createBitmap(game.getWidth(), game.getHeight(), Bitmap.Config.ARGB_8888);
		selector.draw(new Canvas(b));
		return b;
	}

	@Test
	public void dragsInTheWeaponSelectorCountRowsFromTheCurrentWeapon() {
		WeaponSelector selector = new WeaponSelector(game);
		selector.toggleDraw();
		// Row height is the view height minus two margins of a tenth of it, divided by the number
		// of touch weapons; for a 480 px view and eight weapons that is (480 − 96) / 8 = 48.
		int row = (game.getHeight() - 2 * (game.getHeight() / 10)) / WeaponInfo.allTouchWeapons.length;
		Coordinate start = new Coordinate(100, 300);

		// no movement keeps the current weapon; one row up selects the one above it
		selector.createButtonRegion(start, WeaponInfo.allButtonWeapons[2]);
		selector.handleButtonTouch(start);
		Bitmap drag = shown(selector);
		selector.setButtonSelected(2);
		assertTrue(drag.sameAs(shown(selector)));
		selector.handleButtonTouch(new Coordinate(100, 300 - row));
		drag = shown(selector);
		selector.setButtonSelected(1);
		assertTrue(drag.sameAs(shown(selector)));

		selector.createTouchRegion(start, WeaponInfo.allTouchWeapons[3]);
		// One row down from touch weapon index 3 selects index 4.
		selector.handleTouchTouch(new Coordinate(100, 300 + row));
		drag = shown(selector);
		selector.setTouchSelected(4);
		assertTrue(drag.sameAs(shown(selector)));
	}
}
