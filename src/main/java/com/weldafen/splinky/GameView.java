/*
 * Runs a touch-driven arcade game on a SurfaceView. Sprite lists, ammo counts, weapon choice and
 * coins all live in fields of this view, and every call to onDraw moves the game forward one step.
 * startNewGame waits for the surface and then builds fresh state. It either restores a saved game
 * from MyDB or makes a new one, and finishLoadingNewGame then starts a GameLoopThread and the
 * first wave. Each onDraw spawns enemies from a queue of digit codes, draws and moves sprites,
 * applies hits through enemyDeath, and at the end of a wave shows a chest. The chest, resupply and
 * game-over dialogs are posted through the Handler given to setHandler, so setHandler must be
 * called before a wave ends or the player dies.
 */
package com.weldafen.splinky;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.SoundPool;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.weldafen.armory.WeaponInfo;
import com.weldafen.data.MyDB;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;

public class GameView extends SurfaceView implements View.OnTouchListener {

	/**
	 * Filled in only by setUpHolder, which uses null to mean the surface callback has not been
	 * registered yet.
	 */
	protected SurfaceHolder holder;
	/**
	 * A new GameLoopThread is made each time the game starts or resumes, because a Java Thread
	 * cannot be started a second time once it has run.
	 */
	protected GameLoopThread gameLoopThread;
	protected Splinky player;

	public static final int FPS = 30;

	// Lists of all sprites in game
	protected Background background;
	/**
	 * Each spawned enemy goes into one of these type lists and also into enemies. The matching
	 * death method removes it from both.
	 */
	protected ArrayList<FastEnemy> fastEnemyLocs;
	protected ArrayList<SpikeKing> kingLocs;
	protected ArrayList<EnemySprite> badGuyLocs;
	protected ArrayList<CoinSprite> coinLocs;
	protected ArrayList<IceBullet> iceBullets;
	protected ArrayList<SpecialEffect> specialEffects;
	protected ArrayList<PlasmaBullet> plasmaBullets;
	protected ArrayList<ActiveTeleport> teleportLocs;
	protected ArrayList<RocketBomb> rocketBombs;
	protected ArrayList<FreezePower> freezeBlastLocs;
	protected ArrayList<TargetProjectile> mobilePowerUps;
	protected ArrayList<Explosion> explosions;
	protected ArrayList<Turret> turrets;
	/**
	 * Shared scratch list for the rocket, plasma, ice and coin-pickup passes. Each pass clears it
	 * at the end, so it is empty when the next pass starts.
	 */
	protected ArrayList<Sprite> toRemove;
	protected ArrayList<Integer> availableItems;
	/**
	 * Holds every live enemy of every type. Hit tests, targeting, explosions and the end-of-wave
	 * check all run over it, and the wave can only end while it is empty.
	 */
	protected ArrayList<TargetableSprite> enemies;
	/**
	 * Queue of digit codes for the current wave, built by decodeSpawnTypes. enemyClock takes one
	 * code off the front for each spawn.
	 */
	protected Queue<Integer> curSpawnPattern;
	ArrayList<String> waves;
	protected WeaponInfo weaponInfo;
	protected WeaponSelector weaponSelector;

	// Default weapon variables.
	protected int curWeapon;
	/**
	 * curTouchWeapon decides what a screen touch does in onTouch. curButtonWeapon decides what
	 * shootCurWeapon fires.
	 */
	protected int curTouchWeapon;
	protected int curButtonWeapon;

	protected ReconMap reconMap;

	/**
	 * The ammo counts go down on use and up through increaseWeaponCount. saveGameState writes them
	 * and readGameState reads the same keys back.
	 */
	protected int gravityCannonBombCount;
	protected int nukeCount;
	protected int shrinkRayCount;
	protected int freezeBlastCount;
	protected boolean nukeKillMotherShip;
	protected int rocketBombCount;
	protected int lightBombCount;
	protected int shieldCount;
	protected int splinkyDecoyDamage;
	protected int splinkyDecoyRadius;
	protected int lightBombDamge;
	protected int rocketBombDamage;
	protected int splinkyDecoyBlastRadius;
	protected int lightBombBranchReduction;
	protected int rocketBombRadius;
	protected int shieldBreakBoost;
	protected int plasmaTurretCount;
	protected int lightTurretCount;
	protected int iceTurretCount;
	protected int decoySplinkyCount;
	protected double shrinkRaySpawnRate;
	protected double freezeSpawnRate;
	protected double nukeSpawnRate;
	protected double coinSpawnRate;
	protected double shieldRecoveryRate;
	protected int itemTime;

	// Weapon boost variables
	protected int lightTurretRangeBoost;
	protected int lightTurretFireRateBoost;
	protected int iceTurretRangeBoost;
	protected int iceTurretFireRateBoost;
	protected int plasmaTurretFireRateBoost;
	protected int plasmaTurretRangeBoost;
	protected int freezeBlastRadiusBoost;
	protected int freezeBlastDuration;
	protected int freezeBlastDamage;
	protected int gravityCannonBombDamage;

	protected int rocetBombRadiusBoost;

	/**
	 * Set by readArmory from the player's upgrade level. Each plasma bullet that hits takes this
	 * many hit points off its enemy.
	 */
	protected int plasmaGunDamage;
	protected double plasmaGunOverheatRate;
	protected int plasmaGunOverheatRateBoost;

	protected int freezeRadius;
	/**
	 * Radius of the ice effect in useFreezeBlast, computed in readArmory as 300 plus three times
	 * the upgrade function's value.
	 */
	private int freezeBlastRadius;

	protected int teleportRecoverRate;
	protected int teleportRecoveryRate;

	/**
	 * Number of onDraw calls between spawns, found by dividing roundTime by the number of codes in
	 * the wave.
	 */
	protected int framesUntilNextSpawn;

	/**
	 * Cooldown for teleport placement. decreaseBuffers lowers it by one on each onDraw call, and
	 * useTeleport only acts while it is below zero.
	 */
	protected int touchBuffer;
	/**
	 * Cooldown between plasma shots. It is set to 4 after each shot and a shot is allowed again
	 * once it reaches 0 or less.
	 */
	protected int plasmaTouchBuffer;

	/**
	 * While set, shootPlasmaGun refuses to fire. It is set when overHeatLevel passes 100, and
	 * decreaseBuffers clears it once the level is back at or below 100.
	 */
	protected boolean lockGun;
	protected double overHeatLevel;

	protected int slowMult;
	/**
	 * Counts onDraw calls since the last spawn. startNewWave sets it negative so that the first
	 * spawn of a wave comes late.
	 */
	protected int enemyFrameCounter;
	protected int speedMult;
	protected int itemFrameCounter;

	/**
	 * Index into enemies of the current target. switchTarget wraps it back to 0.
	 */
	protected int curTar;
	protected WaveGraphic waveGraphic;
	protected TargetReticle targetReticle;

	protected int score;
	protected boolean freezeSmash;

	protected ScreenNotification onScreenScore;

	protected int rocketTouchBuffer;

	protected double rocketOverheatLevel;

	protected MyDB db;

	protected SoundPool soundPool;
	protected HashMap<Integer, Integer> soundPoolMap;
	/**
	 * Colour that useTeleport gives the next portal. It flips after each new portal so the two
	 * portals have different colours.
	 */
	protected boolean isNextGreen;

	/**
	 * The GameResources singleton. It is static, and startNewGameHelper fills it in before any
	 * sound or wave data is read.
	 */
	protected static GameResources gameResources;
	/**
	 * The dialogs are built inside Runnables posted to this Handler. If it is null, the treasure,
	 * resupply and game-over dialogs cannot be shown.
	 */
	protected Handler mHandler;
	protected boolean lethalBlueTeleport;
	protected boolean lethalGreenTeleport;
	protected int tutorialLevel;
	protected boolean endOfWave;
	/**
	 * Guards gameOver so the save-clearing and dialog run only once, even when several enemies
	 * touch the player in the same frame.
	 */
	protected boolean gameOverDialogShown;
	protected int turretTouchBuffer;

	protected int totalCoins;

	/**
	 * Set each time the resupply dialog is built, so updateSupplyCoins only works after that
	 * dialog has been shown.
	 */
	TextView supplyCoins;

	protected static Resources resource;
	protected TreasureChest chest;
	protected boolean switchWeapon = false;

	/**
	 * True from the moment a chest opens until the player confirms the treasure. It stops the
	 * chest opening again on the next frame or touch.
	 */
	protected boolean treasureDialogDisplayed;

	protected int teleportTimeOut = 0;

	/**
	 * Total onDraw calls that a wave's spawns are spread over. It starts at 600 and grows by 30
	 * after each wave starts.
	 */
	protected int roundTime;

	/**
	 * Lets onTouch test the chest. It is true only after endOfWave has made one, and startNewWave
	 * clears it.
	 */
	protected boolean chestEnabled;

	/**
	 * Enemies left in the wave, shown by the activity. It is set to the pattern length, lowered
	 * once per death, and raised by notifyEnemySpawn.
	 */
	protected int enemyCount;

	/**
	 * Sets the starting wave and gun state and registers this view as its own touch listener. No
	 * game is built until startNewGame is called.
	 */
	public GameView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		roundTime = 600;
		curWave = 0;
		chestEnabled = false;
		switchWeapon = false;
		teleportTimeOut = 0;
		overHeatLevel = 0.0;
		lockGun = false;
		setOnTouchListener(this);
		db = new MyDB(getContext());
		initSounds();

	}

	/**
	 * Starts and restarts a game. The real setup waits in setUpHolder for the surface.
	 */
	public void startNewGame() {
		setUpHolder();

	}

	/**
	 * On the first call it registers a surface callback, and the game is built when the surface is
	 * created. On later calls the holder is already set, so the game is rebuilt at once without
	 * waiting for a callback.
	 */
	private void setUpHolder() {
		if (holder == null) {
			holder = getHolder();
			holder.addCallback(new SurfaceHolder.Callback() {

				@Override
				public void surfaceChanged(SurfaceHolder holder, int format,
						int width, int height) {

				}

				// Surface being created is where all the game engine stuff is
				// started.
				@Override
				public void surfaceCreated(SurfaceHolder holder) {
					startNewGameHelper();
				}

				@Override
				public void surfaceDestroyed(SurfaceHolder holder) {
					// Stops the loop and then joins it. An InterruptedException leaves retry set,
					// so the join is tried again until the thread has ended and nothing draws to a
					// destroyed surface.
					boolean retry = true;
					gameLoopThread.setRunning(false);
					while (retry) {
						try {
							gameLoopThread.join();
							retry = false;
						} catch (InterruptedException e) {

						}
					}

				}
			});
		} else { // do what you do before with a new game
			startNewGameHelper();
		}
	}

	/**
	 * Builds every per-game object from scratch. The static Sprite settings are filled in before
	 * the player, lists and other sprites are made, and the activity's HUD is given the starting
	 * weapons, counts and coins.
	 */
	private void startNewGameHelper() {
		resource = getResources();
		Sprite.setResources(resource);
		Sprite.setGameView(this);
		background = new Background(resource, getWidth(), getHeight());
		Sprite.setBackground(background);
		weaponInfo = new WeaponInfo();
		player = new Splinky();
		turrets = new ArrayList<Turret>();
		enemies = new ArrayList<TargetableSprite>();
		teleportLocs = new ArrayList<ActiveTeleport>();
		// These are starting counts for a new game. readGameState overwrites them when a save is
		// resumed.
		freezeBlastCount = 3;
		plasmaTurretCount = 2;
		iceTurretCount = 1;
		rocketBombCount = 25;
		lightBombCount = 25;
		nukeCount = 0;
		decoySplinkyCount = 1;
		lightTurretCount = 0;

		coinLocs = new ArrayList<>();
		mobilePowerUps = new ArrayList<TargetProjectile>();
		freezeBlastLocs = new ArrayList<FreezePower>();
		plasmaBullets = new ArrayList<PlasmaBullet>();
		iceBullets = new ArrayList<IceBullet>();
		fastEnemyLocs = new ArrayList<FastEnemy>();
		kingLocs = new ArrayList<SpikeKing>();
		badGuyLocs = new ArrayList<EnemySprite>();
		specialEffects = new ArrayList<SpecialEffect>();
		explosions = new ArrayList<Explosion>();
		rocketBombs = new ArrayList<RocketBomb>();
		toRemove = new ArrayList<Sprite>();
		waveGraphic = new WaveGraphic(resource, getContext(), background);
		onScreenScore = new ScreenNotification(getContext(), background);
		enemyFrameCounter = 0;
		itemFrameCounter = 0;
		roundTime = 600;
		score = 0;
		treasureDialogDisplayed = false;
		curTouchWeapon = GameResources.PLASMA_GUN;

		curButtonWeapon = GameResources.SHRINK_RAY;

		// This thread is not started. finishLoadingNewGame replaces it with a running one once a
		// saved or new game has been chosen.
		gameLoopThread = new GameLoopThread(this);

		itemTime = 180;
		isNextGreen = false;
		targetReticle = new TargetReticle();
		curTar = 0;
		touchBuffer = 0;

		gameResources = GameResources.getInstance();
		soundPool = gameResources.getSoundPool();
		soundPoolMap = gameResources.getSoundPoolMap();

		waves = gameResources.getWaves();
		plasmaTouchBuffer = 0;
		overHeatLevel = 0;
		endOfWave = false;
		gameOverDialogShown = false;

		curTouchWeapon = GameResources.PLASMA_GUN;
		curButtonWeapon = GameResources.SHRINK_RAY;

		((SplinkyActivity) getContext()).setCurTouchWeapon(curTouchWeapon);

		((SplinkyActivity) getContext()).setCurButtonWeapon(curButtonWeapon);
		((SplinkyActivity) getContext())
				.setButtonCount(getButtonWeaponCount());
		((SplinkyActivity) getContext()).setTouchCount(getTouchWeaponCount());

		((SplinkyActivity) getContext()).updateCoins(totalCoins);

		// The recon map draws on a second surface owned by the activity and is shared with all
		// sprites through Sprite.setReconMap.
		SurfaceView reconSurface = ((SplinkyActivity) getContext())
				.getReconMapSurface();
		reconMap = new ReconMap(reconSurface, resource, background);
		Sprite.setReconMap(reconMap);

		// readSavedGame may only show a dialog and return, leaving the game to start when a button
		// is pressed. readArmory then fills the upgrade-derived stats.
		readSavedGame();
		readArmory();
	}

	/**
	 * The final step of loading. It starts a fresh running loop, builds the wave for curWave, and
	 * tells the activity the game has restarted. curWave must already be set by readGameState or
	 * createNewGameState.
	 */
	private void finishLoadingNewGame() {
		gameLoopThread = new GameLoopThread(this);
		gameLoopThread.setRunning(true);
		gameLoopThread.start();
		startNewWave();
		((SplinkyActivity) getContext()).restartGame();
	}

	private void readSavedGame() {
		// The flag is 1 only after saveGameState has run past wave 1. Both dialog buttons lead to
		// finishLoadingNewGame, so the loop stays stopped until the player picks one.
		if (db.getGameSaveStat("hassavedwave") == 1) {
			final Dialog d = new Dialog(getContext(),
					R.style.CustomDialogTheme);
			d.setContentView(R.layout.confirm_purchase);
			d.setCancelable(false);
			d.show();

			TextView text = (TextView) d.findViewById(R.id.dialog_text);
			text.setText("You have a saved game on wave "
					+ db.getGameSaveStat("curwave")
					+ ". Would you like to resume this game?");

			Button confirm = (Button) d.findViewById(R.id.dialog_confirm);
			Button deny = (Button) d.findViewById(R.id.dialog_cancel);

			confirm.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					readGameState();
					d.dismiss();
				}
			});

			deny.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					createNewGameState();
					d.dismiss();

				}
			});
		} else {
			createNewGameState();
		}
	}

	public void saveGameState() {
		// Only games past wave 1 are saved. Because openChest raises curWave before the treasure
		// dialog calls this, the saved wave is the one the player will start next.
		if (curWave > 1) {
			db.updateGameSaveStat("shrinkraycount", shrinkRayCount);
			db.updateGameSaveStat("freezeblastcount", freezeBlastCount);
			db.updateGameSaveStat("rocketbombcount", rocketBombCount);
			db.updateGameSaveStat("shieldcount", shieldCount);
			db.updateGameSaveStat("lightbombcount", lightBombCount);
			db.updateGameSaveStat("plasmaturretcount", plasmaTurretCount);
			db.updateGameSaveStat("iceturretcount", iceTurretCount);
			db.updateGameSaveStat("lightturretcount", lightTurretCount);
			db.updateGameSaveStat("gravitybombcount", gravityCannonBombCount);
			db.updateGameSaveStat("curwave", curWave);
			db.updateGameSaveStat("totalcoins", totalCoins);
			db.updateGameSaveStat("splinkydecoycount", decoySplinkyCount);
			db.updateGameSaveStat("nukecount", nukeCount);

			// Tell database if player has shield
			if (player.hasShield()) {
				db.updateGameSaveStat("hasshield", 1);
			} else {
				db.updateGameSaveStat("hasshield", 0);
			}

			// Save all turret locations
			db.saveTurretLocNumber(turrets.size());
			// Each turret takes three slots (type, x, y), so the offset moves by 3. readGameState
			// reads the same triples back. The type codes are 1 plasma, 2 ice, 3 light and 4
			// decoy, and they must match on both sides. Each point is the one its constructor takes:
			// the centre for the three turrets, the top-left corner for the decoy.
			int counter = 0;
			for (Turret t : turrets) {
				if (t instanceof PlasmaTurret) {
					db.saveTurretLoc(1, (int) t.getCentroid().getX(), (int) t.getCentroid().getY(), counter);
					counter += 3;
				}
				if (t instanceof IceTurret) {
					db.saveTurretLoc(2, (int) t.getCentroid().getX(), (int) t.getCentroid().getY(), counter);
					counter += 3;
				}
				if (t instanceof LightTurret) {
					db.saveTurretLoc(3, (int) t.getCentroid().getX(), (int) t.getCentroid().getY(), counter);
					counter += 3;
				}
				if (t instanceof DecoySplinky) {
					db.saveTurretLoc(4, (int) t.getX(), (int) t.getY(), counter);
					counter += 3;
				}

			}

			db.updateGameSaveStat("hassavedwave", 1);
		}
	}

	/**
	 * Restores the counts, wave, coins and shield under the same keys saveGameState writes. It
	 * then rebuilds the turrets and starts the game, adding to the turret list that
	 * startNewGameHelper just emptied.
	 */
	private void readGameState() {
		shrinkRayCount = db.getGameSaveStat("shrinkraycount");
		freezeBlastCount = db.getGameSaveStat("freezeblastcount");
		rocketBombCount = db.getGameSaveStat("rocketbombcount");
		shieldCount = db.getGameSaveStat("shieldcount");
		lightBombCount = db.getGameSaveStat("lightbombcount");
		plasmaTurretCount = db.getGameSaveStat("plasmaturretcount");
		iceTurretCount = db.getGameSaveStat("iceturretcount");
		lightTurretCount = db.getGameSaveStat("lightturretcount");
		gravityCannonBombCount = db.getGameSaveStat("gravitybombcount");
		curWave = db.getGameSaveStat("curwave");
		totalCoins = db.getGameSaveStat("totalcoins");
		if (db.getGameSaveStat("hasshield") == 1) {
			player.enableShield();
		}
		decoySplinkyCount = db.getGameSaveStat("splinkydecoycount");
		nukeCount = db.getGameSaveStat("nukecount");
		int[] turretInfo = db.readTurretLoc();
		// Reads the array three entries at a time as type, x and y. For example
		// [1,200,300,4,50,60] gives a plasma turret centred at (200,300) and a decoy built at
		// (50,60). Other type codes are skipped.
		for (int i = 0; i < turretInfo.length; i += 3) {
			if (turretInfo[i] == 1) {
				turrets.add(new PlasmaTurret(new Coordinate(turretInfo[i + 1],
						turretInfo[i + 2])));
			}
			if (turretInfo[i] == 2) {
				turrets.add(new IceTurret(new Coordinate(turretInfo[i + 1],
						turretInfo[i + 2])));
			}
			if (turretInfo[i] == 3) {
				turrets.add(new LightTurret(new Coordinate(turretInfo[i + 1],
						turretInfo[i + 2])));
			}
			if (turretInfo[i] == 4) {
				turrets.add(new DecoySplinky(new Coordinate(turretInfo[i + 1],
						turretInfo[i + 2])));
			}
		}

		((SplinkyActivity) getContext()).updateCoins(totalCoins);
		finishLoadingNewGame();

	}

	/**
	 * Clears the save flag so the resume offer is not made again. Shield, shrink ray and gravity
	 * cannon counts come from the upgrade levels, the other counts keep startNewGameHelper's
	 * defaults, and the game starts at wave 1 with no coins.
	 */
	private void createNewGameState() {
		// Create the default weapon counts and wave number
		WeaponInfo info = new WeaponInfo();
		db.updateGameSaveStat("hassavedwave", 0);
		shieldCount = info.shieldSpawnFunction(db.getLevel("shieldspawnrate"));
		shrinkRayCount = info.shrinkRaySpawnFunction(db
				.getLevel("shrinkrayspawnnumber"));
		gravityCannonBombCount = info.gravityCannonBombStartFunction(db
				.getLevel("gravitycannonspawnnumber"));
		curWave = 1;
		totalCoins = 0;

		finishLoadingNewGame();

	}

	/**
	 * Turns the upgrade levels stored in MyDB into the stats used during play. The keys must match
	 * the ones the armory writes exactly as spelled here.
	 */
	private void readArmory() {
		WeaponInfo info = new WeaponInfo();

		shieldBreakBoost = info.shieldBreakRateFunction(db
				.getLevel("shieldbreakrate"));

		// Plasma gun settings
		plasmaGunDamage = info.plasmaGunDamageFunction(db
				.getLevel("plasmagundamge"));
		plasmaGunOverheatRate = info.plasmaGunOverheatFunction(db
				.getLevel("plasmagunoverheatrate"));

		// Teleports dont need much
		teleportRecoveryRate = info.teleportFunction(db
				.getLevel("teleportrecoveryrate"));

		// some weapon bases and ranges of radii
		splinkyDecoyRadius = (int) (180.0 + (1.8 * (info
				.splinkyDecoyRadiusFunction(db.getLevel("splinkdecoyradius")))));

		// The rocket's blast radius is 50 plus half the function's value. For example, a value of
		// 40 gives 50 + 20 = 70.
		rocketBombRadius = (int) (50.0 + (((info
				.rocketBombRadiusFunction(db.getLevel("rocketbombradius")) * 50.0) / 100.0)));
		// Only a stored level of exactly 1 lets the nuke kill mother ships. Any other level leaves
		// them alive.
		if (db.getLevel("nukekillmothership") == 1) {
			nukeKillMotherShip = true;
		} else {
			nukeKillMotherShip = false;
		}

		// Some weapon damage stats
		lightBombDamge = info
				.lightBombDamageFunction(db.getLevel("lightbombdamage"));
		rocketBombDamage = info.rocketBombDamageFunction(db
				.getLevel("rocketbombdamage"));
		gravityCannonBombDamage = info.gravityCannonDamageFunction(db
				.getLevel("gravitycannondamage"));
		lightBombBranchReduction = info.lightBombBranchFunction(db
				.getLevel("lightbombbranchpower"));
		splinkyDecoyDamage = info.splinkyDecoyDamageFunction(db
				.getLevel("splinkydecoydamage"));

		// Some weapon range and firerate boosts
		lightTurretRangeBoost = info.lightTurretRangeFunction(db
				.getLevel("lightturretrange"));
		lightTurretFireRateBoost = info.lightTurretFireRateFunction(db
				.getLevel("lightturretfirerate"));
		iceTurretFireRateBoost = info.iceTurretFireRateFunction(db
				.getLevel("iceturretfirerate"));
		iceTurretRangeBoost = info.iceTurretRangeFunction(db
				.getLevel("iceturretrange"));
		plasmaTurretFireRateBoost = info.plasmaTurretFireRateFunction(db
				.getLevel("plasmaturretfirerate"));
		plasmaTurretRangeBoost = info.plasmaTurretRangeFunction(db
				.getLevel("plasmaturretrange"));
		// For example, a value of 20 gives a freeze radius of 300 + 60 = 360.
		freezeBlastRadius = (int) (300.0 + (3.0 * (info
				.freezeBlastRadiusFunction(db.getLevel("freezeblastradius")))));
		freezeBlastDamage = info.freezeBlastDamageFunction(db
				.getLevel("freezeblastdamange"));
		freezeBlastDuration = info.freezeBlastDurationFunction(db
				.getLevel("freezeblastduration"));

	}

	/**
	 * Sets up the wave for curWave. The pattern must hold at least one code, because its size is
	 * the divisor here.
	 */
	private void startNewWave() {
		endOfWave = false;
		waveGraphic.setTurn(curWave);
		
		curSpawnPattern = decodeSpawnTypes();
		int size = curSpawnPattern.size();
		// Spreads the spawns over roundTime calls. For example, 600 / 20 codes = 30, and because
		// enemyClock tests with > the spawns come every 31 onDraw calls.
		framesUntilNextSpawn = (roundTime / (size));
		// Starting at -210 delays the first spawn while the wave graphic shows. With 30 as above,
		// the first enemy appears after 241 calls.
		enemyFrameCounter = -210;
		chestEnabled = false;
		newWave = true;
		// This is raised after the division, so the next wave spreads over 630 calls, then 660,
		// and so on.
		roundTime += 30;

		((SplinkyActivity) getContext()).updateCoins(totalCoins);

	}

	/**
	 * Passes the input velocity to the player sprite, which uses it in updatePosition during the
	 * next drawGoodGuy.
	 */
	public void upDateSpeed(float xVel, float yVel) {
		player.updateSpeed(xVel, yVel);
	}

	protected int curWave = 0;
	protected boolean newWave;

	/**
	 * Each call is one game step. While the weapon selector is open only it is drawn and nothing
	 * else moves or spawns. Otherwise the order matters: spawning runs first, projectiles are
	 * resolved before enemies, explosions after rockets so a rocket's blast does its damage in the
	 * same call, and the wave graphic is drawn over everything else.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		if (switchWeapon) {
			weaponSelector.draw(canvas);
		} else {
			// make use of the new recon map
			reconMap.cleanReconMap();

			itemClock();
			enemyClock();
			background.moveBackground(player);
			background.drawBackground(canvas);
			// The chest is only drawn and checked after endOfWave has made it, and simply touching
			// it with the player opens it.
			if (endOfWave) {
				chest.draw(canvas);
				if (player.intersects(chest)) {
					openChest();
				}
			}
			drawTeleports(canvas);
			drawCoins(canvas);
			drawTurrets(canvas);
			drawPlasmaBullets(canvas);
			drawIceBullets(canvas);
			drawRocketBombs(canvas);
			drawGoodGuy(canvas);
			drawEnemies(canvas);
			drawTargetProjecticles(canvas);
			drawSpecialEffects(canvas);
			drawExplosions(canvas);
			drawTargetReticle(canvas);
			onScreenScore.draw(canvas);
			// draw this over everything
			if (newWave) {
				// The graphic reports false once its animation is done, which ends the overlay.
				boolean done = waveGraphic.draw(canvas);
				if (!done) {
					newWave = false;
				}
			}
			// Cooldowns and the overheat level drop once per call, which ties their timing to the
			// loop's frame rate.
			decreaseBuffers();
			((SplinkyActivity) getContext()).upDateOverHeatBar(overHeatLevel);
			reconMap.postReconMap();
		}
	}

	/**
	 * Draws the turrets from the end of the list back to the front. Turret behaviour during a
	 * frame is handled in drawEnemies.
	 */
	private void drawTurrets(Canvas canvas) {
		for (int i = turrets.size() - 1; i >= 0; i--) {
			Turret curTur = turrets.get(i);
			curTur.draw(canvas);
		}

	}

	/**
	 * Explosions that report they are finished are collected into a local list and removed after
	 * the loop, so the loop does not change the list it is walking.
	 */
	private void drawExplosions(Canvas canvas) {
		ArrayList<Explosion> toRemove = new ArrayList<Explosion>();
		for (int i = explosions.size() - 1; i >= 0; i--) {
			Explosion e = explosions.get(i);
			// Damage is dealt only on an explosion's first draw, so each blast hits each enemy at
			// most once however many frames it lasts.
			if (e.getFirstDraw()) {
				doExplosionDamage(e);
			}
			boolean canDraw = e.drawExplosion(canvas);
			if (!canDraw) {
				toRemove.add(e);
			}
		}
		for (Explosion e : toRemove) {
			explosions.remove(e);
		}
		toRemove.clear();
	}

	/**
	 * Only enemies the blast touches lose hit points, because && skips decreaseHitPoints when
	 * there is no overlap. Walking backwards keeps the remaining indices valid when enemyDeath
	 * removes an enemy.
	 */
	private void doExplosionDamage(Explosion explosion) {
		for (int i = enemies.size() - 1; i >= 0; i--) {
			TargetableSprite e = enemies.get(i);
			// it has to actually blow up near the enemy
			if (explosion.intersects(e) && e.decreaseHitPoints(explosion.getDamage())) {
				enemyDeath(e);
			}
		}
	}

	/**
	 * A live rocket stops at the first enemy whose area holds its centre. It spawns sparks and an
	 * explosion with the upgraded radius and damage, and the break keeps it to one explosion. The
	 * explosion's damage comes later in the same onDraw call.
	 */
	private void drawRocketBombs(Canvas canvas) {
		for (int i = rocketBombs.size() - 1; i >= 0; i--) {
			RocketBomb rB = rocketBombs.get(i);
			boolean active = rB.rocketDraw(canvas);
			if (active) {
				for (TargetableSprite enemy : enemies) {
					if (enemy.containsCoordinate(rB.getCentroid())) {
						specialEffects.add(new Sparks(rB.getCentroid(), 1));
						specialEffects.add(new Sparks(rB.getCentroid(), 2));
						specialEffects.add(new Sparks(rB.getCentroid(), 2));
						toRemove.add(rB);
						explosions.add(new Explosion(rocketBombRadius,
								rocketBombDamage, rB.getCentroid()));
						playExplosion();
						break;
					}
				}
			} else {
				toRemove.add(rB);
			}
		}
		for (Sprite rB : toRemove) {
			rocketBombs.remove(rB);
		}
		toRemove.clear();
	}

	/**
	 * Above 100 the gun cools by only 0.1 per call and stays locked, so 105 takes 50 calls to get
	 * back to 100. At or below 100 it unlocks and cools by 0.8 per call.
	 */
	private void decreaseBuffers() {
		touchBuffer--;
		plasmaTouchBuffer--;
		if (overHeatLevel > 0) {
			if (overHeatLevel > 100) {
				overHeatLevel -= .1;
			} else {
				lockGun = false;
				overHeatLevel -= .8;
			}
		}
	}

	/**
	 * A bullet that has finished and one that hits are both marked for removal. If it hit, that
	 * enemy takes plasmaGunDamage. Removing a bullet that is already marked twice does nothing the
	 * second time, because ArrayList.remove(Object) just returns false when the item is gone.
	 */
	private void drawPlasmaBullets(Canvas canvas) {
		for (int i = plasmaBullets.size() - 1; i >= 0; i--) {
			PlasmaBullet pB = plasmaBullets.get(i);
			boolean active = pB.plasmaDraw(canvas);
			if (!active) {
				toRemove.add(pB);
			}
			for (int j = enemies.size() - 1; j >= 0; j--) {
				TargetableSprite enemy = enemies.get(j);
				if (enemy.containsCoordinate(pB.getCentroid())) {
					toRemove.add(pB);
					if (enemy.decreaseHitPoints(plasmaGunDamage)) {
						enemyDeath(enemy);
					}
					specialEffects.add(new Sparks(pB.getCentroid(), 2));
					break;
				}
			}

		}
		for (Sprite pB : toRemove) {
			plasmaBullets.remove(pB);
		}
		toRemove.clear();
	}

	/**
	 * An ice bullet hits only the first enemy found holding its centre. It raises that enemy's
	 * freeze level by 30 and takes 3 hit points off it.
	 */
	private void drawIceBullets(Canvas canvas) {
		for (int i = iceBullets.size() - 1; i >= 0; i--) {
			IceBullet iceBullet = iceBullets.get(i);
			boolean active = iceBullet.iceDraw(canvas);
			if (!active) {
				toRemove.add(iceBullet);
			}
			for (int j = enemies.size() - 1; j >= 0; j--) {
				TargetableSprite enemy = enemies.get(j);

				if (enemy.containsCoordinate(iceBullet.getCentroid())) {
					toRemove.add(iceBullet);
					enemy.increaseFreezeLevel(30);
					if (enemy.decreaseHitPoints(3))
						enemyDeath(enemy);
					break;
				}
			}
		}
		for (Sprite pB : toRemove) {
			iceBullets.remove(pB);
		}
		toRemove.clear();
	}

	/**
	 * Handles everything each enemy touches. A mother ship is exempt from the capture circle and
	 * from hurting the player. A frozen enemy never hurts the player. A shield absorbs one touch,
	 * and with no shield the game stops and ends.
	 */
	private void drawEnemies(Canvas canvas) {
		for (int i = enemies.size() - 1; i >= 0; i--) {
			TargetableSprite bGuy = enemies.get(i);
			bGuy.draw(canvas);
			if (!(bGuy instanceof MotherShip)) {
				if (player.hasGravityCaptureCircle()) {
					player.enemyInteresectsCaptureCircle(bGuy);
				}
				if (bGuy.isInPlay() && bGuy.intersects(player)) {
					if (!bGuy.isFrozen()) {
						if (player.hasShieldBuffer()) {
							player.disableShield();
						} else {
							pauseGame();
							gameOver();
						}
					}
				}
			}

			// Any enemy covering a turret's centre attacks it. A decoy also explodes with the
			// upgraded radius and damage and is removed at once, and attackTurret is still called
			// on it afterwards.
			for (int j = turrets.size() - 1; j >= 0; j--) {
				Turret curTur = turrets.get(j);

				if (bGuy.isInPlay()
						&& bGuy.containsCoordinate(curTur.getCentroid())) {
					if (curTur instanceof DecoySplinky) {
						explosions.add(new Explosion(splinkyDecoyRadius,
								splinkyDecoyDamage, curTur.getCentroid()));
						playExplosion();
						turrets.remove(curTur);
					}
					bGuy.attackTurret(curTur);
				}
			}

			// Check for collisions if you have a bomb
			if (bGuy.hasBomb()) {
				// The test j != i stops an enemy carrying a bomb from colliding with itself. It
				// goes off on touching any other enemy.
				for (int j = enemies.size() - 1; j >= 0; j--) {
					if (j != i) {
						TargetableSprite bGuyTwo = enemies.get(j);
						if (bGuy.intersects(bGuyTwo))
							bGuy.collisionExplosion();
					}
				}
			}
		}
	}

	/**
	 * When the target is gone or dead, a new one is picked on every call until an enemy exists.
	 * Otherwise the reticle is drawn and shown on the recon map.
	 */
	private void drawTargetReticle(Canvas c) {
		if (targetReticle.getTarget() == null
				|| !targetReticle.getTarget().isAlive()) {
			targetReticle.setTarget(null);
			switchTarget();
		} else {
			targetReticle.draw(c);
			reconMap.postBlip(targetReticle.getCoordinate(), GameResources.TARGET_CIRCLE_BLIP);

		}

	}

	/**
	 * When the queue is empty, endOfWave is tried at each spawn interval until every enemy is
	 * dead. Codes 1 to 4 spawn the four enemy types. Any other code is taken off the queue without
	 * spawning anything.
	 */
	private void enemyClock() {
		if (!endOfWave) {
			enemyFrameCounter++;
			if (enemyFrameCounter > framesUntilNextSpawn) {
				enemyFrameCounter = 0;
				if (curSpawnPattern != null) {
					if (curSpawnPattern.size() == 0) {
						endOfWave();
					} else {
						int spawnType = curSpawnPattern.remove();
						switch (spawnType) {
						case 1:
							spawnEnemy();
							break;
						case 2:
							spawnSpeedEnemy();
							break;
						case 3:
							spawnKingEnemy();
							break;
						case 4:
							spawnMotherShip();
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * The wave ends only when no enemies are left. Until then the chest is not made and the queue
	 * stays empty.
	 */
	private void endOfWave() {
		if (enemies.size() == 0) {
			endOfWave = true;
			chest = new TreasureChest();
			chestEnabled = true;
		}
	}

	/**
	 * Places the enemy at the centre of a random spawn portal. If the portal gives no centre, the
	 * enemy keeps the position its constructor gave it.
	 */
	private void spawnSpeedEnemy() {
		FastEnemy enemy = new FastEnemy();
		Coordinate spawnLoc = determineEnemySpawn(enemy);
		if (spawnLoc != null)
			enemy.setCenterCoordinate(spawnLoc);

		fastEnemyLocs.add(enemy);
		enemies.add(enemy);

	}

	private void spawnEnemy() {
		EnemySprite enemy = new EnemySprite();
		Coordinate spawnLoc = determineEnemySpawn(enemy);
		if (spawnLoc != null)
			enemy.setCenterCoordinate(spawnLoc);

		badGuyLocs.add(enemy);
		enemies.add(enemy);

	}

	/**
	 * The mother ship does not use a portal. It goes straight into enemies and triggers the
	 * on-screen warning.
	 */
	private void spawnMotherShip() {
		enemies.add(new MotherShip());
		onScreenScore.warnMotherShip();
	}

	private void spawnKingEnemy() {
		SpikeKing king = new SpikeKing();
		Coordinate spawnLoc = determineEnemySpawn(king);
		if (spawnLoc != null)
			king.setCenterCoordinate(spawnLoc);

		kingLocs.add(king);
		enemies.add(king);
	}

	private void itemClock() {
		// Item spawning is disabled.
	}

	/**
	 * Draws the wave banner for curWave straight onto the given canvas, outside the onDraw flow.
	 */
	public void drawWaveWarning(Canvas canvas) {
		waveGraphic.setTurn(curWave);
		waveGraphic.draw(canvas);
	}

	/**
	 * Effects are collected into a local list while drawing and removed afterwards. This list
	 * hides the shared toRemove field.
	 */
	private void drawSpecialEffects(Canvas canvas) {
		ArrayList<SpecialEffect> toRemove = new ArrayList<SpecialEffect>();
		for (int i = specialEffects.size() - 1; i >= 0; i--) {
			SpecialEffect s = specialEffects.get(i);
			boolean active = s.drawSpecialEffect(canvas);
			if (!active) {
				toRemove.add(s);
			}
		}

		for (SpecialEffect s : toRemove) {
			specialEffects.remove(s);
		}
		toRemove.clear();
	}

	private void drawTeleports(Canvas canvas) {
		for (int i = teleportLocs.size() - 1; i >= 0; i--) {
			ActiveTeleport a = teleportLocs.get(i);
			a.draw(canvas);
		}
	}

	/**
	 * Handles shrink rays and light bombs that reach their target. A shrink ray kills its target
	 * when shrink reports true. A light bomb adds its branches to mobilePowerUps, and since the
	 * loop runs backwards from the old size the new branches start moving on the next call.
	 */
	private void drawTargetProjecticles(Canvas canvas) {
		ArrayList<Sprite> toRemove = new ArrayList<Sprite>();
		for (int i = mobilePowerUps.size() - 1; i >= 0; i--) {
			TargetProjectile c = mobilePowerUps.get(i);
			boolean active = c.projectileDraw(canvas);
			if (!active) {
				toRemove.add(c);
			}
			if (c.intersectsTarget()) {
				if (c instanceof ShrinkRaySprite) {
					playSound(GameResources.SHRINK_SOUND);
					toRemove.add(c);
					if (c.getTarget().shrink())
						enemyDeath(c.getTarget());

				}
				if (c instanceof LightBomb) {
					LightBomb lightBomb = (LightBomb) c;
					specialEffects.add(new Sparks(c.getCentroid(), 1));
					specialEffects.add(new Sparks(c.getCentroid(), 1));
					ArrayList<LightBomb> branches = lightBomb.lightBranch();
					for (LightBomb b : branches) {
						specialEffects
								.add(new Sparks(b.getCentroid(), 1));
						specialEffects
								.add(new Sparks(b.getCentroid(), 1));
						mobilePowerUps.add(b);
						playSound(GameResources.LIGHT_BOMB_REBOUND);
					}
					if (c.getTarget().decreaseHitPoints(lightBomb.getDamage()))
						enemyDeath(c.getTarget());
					toRemove.add(c);
				}
			}
		}
		for (Sprite c : toRemove) {
			mobilePowerUps.remove(c);
		}
		toRemove.clear();

	}

	/**
	 * An enemy can be hit by several things in one call. The declared-dead flag makes sure each
	 * enemy's count, removal, drop and sound happen only once. Enemy types not listed here are
	 * marked dead and counted but not removed.
	 */
	private void enemyDeath(TargetableSprite badGuy) {
		// Check to see if the badguy has already had its death executed
		if (!badGuy.getDeclaredDead()) {
			badGuy.declareDead();
			enemyCount--;
			updateEnemies();
			if (badGuy instanceof EnemySprite) {
				spikeGuyDeath((EnemySprite) badGuy);
			} else if (badGuy instanceof SpikeKing) {
				spikeKingDeath((SpikeKing) badGuy);
			} else if (badGuy instanceof FastEnemy) {
				fastEnemyDeath((FastEnemy) badGuy);
			} else if (badGuy instanceof MotherShip) {
				motherShipDeath((MotherShip) badGuy);
			}
		}

	}

	/**
	 * Drops a coin at a random spot. itemClock, which would call this, currently does nothing.
	 */
	private void spawnItem() {
		spawnCoin();
	}

	private void spawnCoin() {
		CoinSprite newCoin = new CoinSprite();
		Coordinate itemSpot = generateRandomItemLoc(newCoin);
		newCoin.setCoordinate(itemSpot);
		coinLocs.add(newCoin);
	}

	/**
	 * Places the bag at a random spot inside the game area. The other overload drops the bag at a
	 * given point instead, as happens when a spike king or mother ship dies.
	 */
	private void spawnMoneyBag(int amount) {
		MoneyBag newCoin = new MoneyBag(amount);
		Coordinate itemSpot = generateRandomItemLoc(newCoin);
		newCoin.setCoordinate(itemSpot);
		coinLocs.add(newCoin);
	}

	private void spawnMoneyBag(Coordinate spawnLoc, int amount) {
		MoneyBag newCoin = new MoneyBag(spawnLoc, amount);
		coinLocs.add(newCoin);
	}

	private void spawnCoin(Coordinate spawnLoc) {
		CoinSprite newCoin = new CoinSprite(spawnLoc);
		coinLocs.add(newCoin);
	}

	/**
	 * Keeps the item fully inside the game area. Each axis is a random value from 0 up to, but not
	 * including, the total size minus the item's size, cut down to an int.
	 */
	private Coordinate generateRandomItemLoc(SpawnableItem item) {
		int itemWidthBounds = background.getTotalGameWidth() - item.getWidth();
		int itemHeightBounds = background.getTotalGameHeight()
				- item.getHeight();

		Coordinate itemSpot = new Coordinate((int) (Math.random() * itemWidthBounds),
				(int) (Math.random() * itemHeightBounds));
		return itemSpot;
	}

	/**
	 * Removes the dead spike guy from both lists, shows its death effect, drops one coin where it
	 * died, and plays its death sound.
	 */
	private void spikeGuyDeath(EnemySprite badGuy) {
		badGuyLocs.remove(badGuy);
		enemies.remove(badGuy);
		specialEffects.add(new BadGuySpecialEffect(badGuy));
		spawnCoin(badGuy.getCentroid());
		gameResources.playSound(GameResources.ENEMY_DEATH_ONE, getContext());
	}

	private void fastEnemyDeath(FastEnemy badGuy) {
		fastEnemyLocs.remove(badGuy);
		enemies.remove(badGuy);

		specialEffects.add(new BadGuySpecialEffect(getResources(), badGuy));
		spawnCoin(badGuy.getCentroid());
		gameResources.playSound(GameResources.ENEMY_DEATH_THREE, getContext());
	}

	/**
	 * A spike king drops a money bag worth 5 where it died.
	 */
	private void spikeKingDeath(SpikeKing badGuy) {

		kingLocs.remove(badGuy);
		enemies.remove(badGuy);

		specialEffects.add(new BadGuySpecialEffect(getResources(), badGuy));
		spawnMoneyBag(badGuy.getCentroid(), 5);
		gameResources.playSound(GameResources.ENEMY_DEATH_TWO, getContext());
	}

	/**
	 * The explosion (radius 150, damage 90) hurts every enemy around the ship on its first draw,
	 * and the ship leaves a money bag worth 20.
	 */
	private void motherShipDeath(MotherShip badGuy) {
		enemies.remove(badGuy);
		playExplosion();
		explosions.add(new Explosion(150, 90, badGuy.getCentroid()));
		spawnMoneyBag(badGuy.getCentroid(), 20);
	}

	// Drawing methods.
	private void drawGoodGuy(Canvas canvas) {
		// The player is moved first, so teleport and coin pickup are tested against the new
		// position before the sprite is drawn.
		player.updatePosition(this);
		playerIntersectTeleport();
		playerIntersectCoin();
		player.draw(canvas);
	}

	/**
	 * A coin is collected when its centre lies inside the player. Its amount is added to
	 * totalCoins and the HUD is updated. The coin sound plays once per coin unit, so a bag worth 5
	 * plays it five times.
	 */
	private void playerIntersectCoin() {
		for (int i = coinLocs.size() - 1; i >= 0; i--) {
			CoinSprite coin = coinLocs.get(i);
			if (player.containsCoordinate(coin.getCentroid())) {
				toRemove.add(coin);
				
				totalCoins += coin.getAmount();
				updateCoins();
				coinSound(coin.getAmount());
			}
		}
		for (Sprite c : toRemove) {
			coinLocs.remove(c);
		}
		toRemove.clear();

	}

	/**
	 * Only a portal that is linked and active moves the player. Both ends are marked used, and the
	 * player is placed at the linked portal's x and y.
	 */
	private void playerIntersectTeleport() {
		for (ActiveTeleport a : teleportLocs) {
			if (a.intersectCenter(player) && a.isLinked() && a.isActive()) {
				ActiveTeleport linkedTeleport = a.getLinkedTeleport();
				a.useTeleport();
				linkedTeleport.useTeleport();
				player.setX(linkedTeleport.getX());
				player.setY(linkedTeleport.getY());
				teleportTimeOut = 50;
				gameResources.playSound(GameResources.SLOW_DOWN_SOUND,
						getContext());
			}
		}
	}

	/**
	 * Drops coins whose own draw reports them finished, using a local list rather than the shared
	 * one.
	 */
	private void drawCoins(Canvas canvas) {
		// go backwards so there is no index problem
		ArrayList<Sprite> toRemove = new ArrayList<Sprite>();
		for (int i = coinLocs.size() - 1; i >= 0; i--) {
			CoinSprite s = coinLocs.get(i);
			boolean active = s.drawCoin(canvas);
			if (!active) {
				toRemove.add(s);
			}
		}
		for (Sprite s : toRemove) {

			coinLocs.remove(s);
		}
		toRemove.clear();

	}

	/**
	 * Wall codes 1 and 3 reverse the vertical speed, and 2 and 4 reverse the horizontal speed,
	 * each times 8. For example, a ySpeed of 2.5 gives a bounceSpeedY of -20. The int cast cuts
	 * toward zero.
	 */
	public void doBounce(int wall) {
		playBounceSound();
		switch (wall) {
		case 1:
			player.bounceSpeedY = (int) (-player.ySpeed * 8.0);
			break;
		case 2:
			player.bounceSpeedX = (int) (-player.xSpeed * 8.0);
			break;
		case 3:
			player.bounceSpeedY = (int) (-player.ySpeed * 8.0);
			break;
		case 4:
			player.bounceSpeedX = (int) (-player.xSpeed * 8.0);
			break;
		}

	}

	private void initSounds() {
	}

	public void playSound(int sound) {

		gameResources.playSound(sound, getContext());
	}

	public void speedUpSound() {
		playSound(GameResources.SPEED_UP_SOUND);
	}

	public void coinSound() {
		playSound(GameResources.SPEED_UP_SOUND);

	}

	/**
	 * Plays the same sound once for each coin. A count of zero or less plays nothing.
	 */
	public void coinSound(int coins) {
		for (int i = 0; i < coins; i++) {
			playSound(GameResources.SPEED_UP_SOUND);
		}
	}

	public void playBounceSound() {
		playSound(GameResources.BOUNCE_SOUND);
	}

	public void playFreezePowerSound() {
		playSound(GameResources.FREEZE_POWER_SOUND);
	}

	public void playExplosion() {
		playSound(GameResources.EXPLOSION);
	}

	public void playIceShot() {
		gameResources.playSound(GameResources.ICE_SHOT, getContext(), 0.25);
	}

	/**
	 * Does nothing with no target. With a target it either launches a ray from the player and uses
	 * one charge, or clicks when none are left.
	 */
	public void useShrinkRay() {
		if (targetReticle.getTarget() != null) {
			if (shrinkRayCount > 0) {
				mobilePowerUps.add(new ShrinkRaySprite(player.getCentroid(),
						targetReticle.getTarget()));
				shrinkRayCount--;
			} else {
				gameResources.playSound(GameResources.EMPTY_CLICK);
			}
		}
	}

	/**
	 * Uses one charge, then damages and freezes every enemy the ice effect's radius covers.
	 * Freezing happens even to an enemy the damage just killed.
	 */
	public void useFreezeBlast() {
		if (freezeBlastCount > 0) {
			freezeBlastCount--;
			// add some special effects
			IceSpecialEffect ice = new IceSpecialEffect(freezeBlastRadius);
			specialEffects.add(ice);
			playFreezePowerSound();
			for (int i = enemies.size() - 1; i >= 0; i--) {
				TargetableSprite badGuy = enemies.get(i);
				if (ice.intersectsSprite(badGuy)) {
					if (badGuy.decreaseHitPoints(freezeBlastDamage)) {
						enemyDeath(badGuy);
					}
					badGuy.freeze();
				}
			}
		} else {
			gameResources.playSound(GameResources.EMPTY_CLICK);
		}

	}

	/**
	 * This is reached both from the player touching the chest in onDraw and from a tap in onTouch,
	 * and the flag lets only the first through. curWave goes up before the dialog, so both the
	 * coin reward and the save use the next wave's number.
	 */
	public boolean openChest() {
		boolean opened = true;
		if (!treasureDialogDisplayed) {
			treasureDialogDisplayed = true;
			// Pause the game and store the necessary elements
			curWave++;
			displayTreasureDialog();
			pauseGame();
			gameResources.playSound(GameResources.CHEST_OPEN);
		} else {
			opened = false;
		}

		return opened;
	}

	@Override
	public boolean onTouch(View v, final MotionEvent event) {
		boolean consumed = true;
		Coordinate relativetouchCoordinate = new Coordinate((int) event.getX(),
				(int) event.getY());
		Coordinate touchCoordinate = background
				.getRealTouchCoordinate(relativetouchCoordinate);
		if (chestEnabled) {
			if (chest.open(touchCoordinate)) {
				return openChest();
			} else if (chest.containsCoordinate(touchCoordinate)) {
				return consumed;
			}
		}
		switch (curTouchWeapon) {
		case GameResources.PLASMA_GUN:
			shootPlasmaGun(touchCoordinate);
			break;
		case GameResources.ROCKET_BOMB:
			shootRocketBomb(touchCoordinate, event);
			break;
		case GameResources.TELEPORT_WEAPON:
			useTeleport(touchCoordinate);
			break;
		case GameResources.PLASMA_TURRET:
			placePlasmaTurret(touchCoordinate, event);
			break;

		case GameResources.ICE_TURRET:
			placeIceTurret(touchCoordinate, event);
			break;
		case GameResources.LIGHT_TURRET:
			placeLightTurret(touchCoordinate, event);
			break;
		case GameResources.GRAVITY_CANNON:
			moveGravityCannon(touchCoordinate, event);
			break;
		case GameResources.DECOY_SPLINKY:
			placeDecoySplinky(touchCoordinate, event);
			break;
		}

		return consumed;
	}

	/**
	 * Letting go fires the captured enemy and turns the capture circle off. Any other action turns
	 * it on while the cannon is enabled. Every action also aims the circle at the touch.
	 */
	private void moveGravityCannon(Coordinate touchCoordinate, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			player.getGravityCannon().shootEnemy();
			player.gravityCaptureEnabled(false);
		} else {
			if (player.getGravityCannonEnabled()) {
				player.gravityCaptureEnabled(true);
			}
		}
		float xDiff = touchCoordinate.getX() - player.getCentroid().getX();
		float yDiff = player.getCentroid().getY() - touchCoordinate.getY();
		// Screen y grows downward, so yDiff is flipped to give a standard angle. The quadrant
		// shifts give, for example, xDiff -10 and yDiff 10 as -45 + 180 = 135, xDiff -10 and yDiff
		// -10 as 225, and xDiff 10 and yDiff -10 as 315.
		double angle = Math.atan(yDiff / xDiff) * (180 / Math.PI);
		// Shift the angle into the right quadrant
		if (xDiff < 0 && yDiff > 0) {
			angle += 180.0;
		} else if (xDiff < 0 && yDiff < 0) {
			angle += 180.0;
		} else if (xDiff > 0 && yDiff < 0) {
			angle += 360.0;
		}
		player.getGravityCannon().setCaptureCircleLoc(angle);
	}

	/**
	 * The rewards are rolled and added to the counts as soon as the dialog is built, before the
	 * player presses anything. Accepting saves the game, starts the next wave and resumes the
	 * loop. Resupply opens the shop on top of this dialog.
	 */
	private void displayTreasureDialog() {
		pauseGame();
		mHandler.post(new Runnable() {

			@Override
			public void run() {

				final Dialog d = new Dialog(getContext(),
						R.style.CustomDialogTheme);
				d.setContentView(R.layout.treasure_dialog);
				d.setCancelable(false);
				d.show();

				TextView text = (TextView) d.findViewById(R.id.treasure_text);
				text.setText("Your treasure: ");

				Button confirm = (Button) d.findViewById(R.id.accept_treasure);
				Button resupply = (Button) d.findViewById(R.id.resupply_button);

				// If the dialog appears, always display three potential
				// treasures, the top weapon,
				// the second weapon and the amount of coins.

				Button treasure1 = (Button) d.findViewById(R.id.treasure_one);
				Button treasure2 = (Button) d.findViewById(R.id.treasure_two);
				Button button = (Button) d.findViewById(R.id.money_bag);

				TextView tOneText = (TextView) d
						.findViewById(R.id.treasure_one_count);
				TextView tTwoText = (TextView) d
						.findViewById(R.id.treasure_two_count);
				TextView tThreeText = (TextView) d
						.findViewById(R.id.money_bag_count);

				// Generate the three for this wave
				int[] choices = generateEndOfWaveChoices();

				// Populate the text views
				tOneText.setText("" + choices[1]);
				tTwoText.setText("" + choices[4]);
				// The coin reward is the square of the already raised wave number. For example,
				// finishing wave 3 makes curWave 4 and pays 16 coins.
				int newCoins = (int) (Math.pow(curWave, 2));
				tThreeText.setText("" + newCoins);

				// Populate the images
				treasure1.setBackgroundResource(choices[2]);
				treasure2.setBackgroundResource(choices[5]);

				// Increase the counts
				increaseWeaponCount(choices[0], choices[1]);
				increaseWeaponCount(choices[3], choices[4]);
				totalCoins += newCoins;
				updateCoins();

				confirm.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Plays the coin sound curWave + 10 times, so 14 times after wave 3.
						coinSound(curWave + 10);
						d.dismiss();
						treasureDialogDisplayed = false;
						saveGameState();
						startNewWave();
						resumeGame();
					}
				});

				resupply.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						displayResupplyDialog();

					}
				});

			}
		});

	}

	/**
	 * Refreshes the coin label in the open resupply dialog after a purchase.
	 */
	protected void updateSupplyCoins() {
		supplyCoins.setText("" + totalCoins);
	}

	/**
	 * Builds the shop list from SupplyAdapter. Purchases go through increaseWeaponCount and take
	 * coins from totalCoins straight away. Done only closes this dialog and leaves the treasure
	 * dialog underneath.
	 */
	private void displayResupplyDialog() {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				final Dialog resupplyDialog = new Dialog(
						getContext(), R.style.CustomDialogTheme);
				resupplyDialog.setContentView(R.layout.supply_dialog);
				resupplyDialog.setCancelable(false);
				resupplyDialog.show();
				ListView supplyList = (ListView) resupplyDialog
						.findViewById(R.id.supply_list);
				supplyCoins = (TextView) resupplyDialog
						.findViewById(R.id.coin_amount);
				supplyCoins.setText("" + totalCoins);
				SupplyAdapter adapter = new SupplyAdapter(getContext());
				supplyList.setItemsCanFocus(true);
				supplyList.setAdapter(adapter);
				Button resupplyAccept = (Button) resupplyDialog
						.findViewById(R.id.resupply_done);
				resupplyAccept.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						resupplyDialog.dismiss();

					}
				});

			}
		});
	}

	/**
	 * Places a turret only on a touch-down at a spot no turret already covers. It uses one charge
	 * and updates the HUD, or clicks when none are left. The plasma, light and decoy versions
	 * below follow the same steps.
	 */
	private void placeIceTurret(Coordinate touchCoordinate, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN
				&& validTurretLocation(touchCoordinate)) {
			if (iceTurretCount > 0) {
				iceTurretCount--;
				turrets.add(new IceTurret(touchCoordinate));
				turretTouchBuffer = 30;
				((SplinkyActivity) getContext())
						.setTouchCount(getTouchWeaponCount());
			} else {
				gameResources.playSound(GameResources.EMPTY_CLICK);
			}
		}

	}

	private void placePlasmaTurret(Coordinate touchCoordinate,
			MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN
				&& validTurretLocation(touchCoordinate)) {
			if (plasmaTurretCount > 0) {
				plasmaTurretCount--;
				turrets.add(new PlasmaTurret(touchCoordinate));
				turretTouchBuffer = 30;
				((SplinkyActivity) getContext())
						.setTouchCount(getTouchWeaponCount());
			} else {
				gameResources.playSound(GameResources.EMPTY_CLICK);
			}
		}

	}

	private void placeLightTurret(Coordinate touchCoordinate, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN
				&& validTurretLocation(touchCoordinate)) {
			if (lightTurretCount > 0) {
				lightTurretCount--;
				turrets.add(new LightTurret(touchCoordinate));
				turretTouchBuffer = 30;
				((SplinkyActivity) getContext())
						.setTouchCount(getTouchWeaponCount());
			} else {
				gameResources.playSound(GameResources.EMPTY_CLICK);
			}
		}
	}

	private void placeDecoySplinky(Coordinate touchCoordinate, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN
				&& validTurretLocation(touchCoordinate)) {
			if (decoySplinkyCount > 0) {
				decoySplinkyCount--;
				turrets.add(new DecoySplinky(touchCoordinate));
				turretTouchBuffer = 30;
				((SplinkyActivity) getContext())
						.setTouchCount(getTouchWeaponCount());
			} else {
				gameResources.playSound(GameResources.EMPTY_CLICK);
			}
		}
	}

	/**
	 * Fires only on touch-down. It launches a rocket from the player's centre toward the touch and
	 * updates the HUD count, or clicks when no rockets are left.
	 */
	private void shootRocketBomb(Coordinate touchLoc, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (rocketBombCount > 0) {
				rocketBombCount--;
				rocketOverheatLevel += 15;
				rocketBombs.add(new RocketBomb(player.getCentroid(), touchLoc));
				playSound(GameResources.ROCKET_SOUND);
				rocketTouchBuffer = 15;
				((SplinkyActivity) getContext())
						.setTouchCount(getTouchWeaponCount());
			} else {
				gameResources.playSound(GameResources.EMPTY_CLICK);
			}
		}
	}

	/**
	 * The shot that pushes the level past 100 still fires, and only later shots are blocked. For
	 * example, with a rate of 10, eleven quick shots go out and the eleventh locks the gun.
	 */
	private void shootPlasmaGun(Coordinate touchLoc) {

		if (plasmaTouchBuffer <= 0 && !lockGun) {
			overHeatLevel += plasmaGunOverheatRate;
			if (overHeatLevel > 100) {
				lockGun = true;
				gameResources.playSound(GameResources.OVERHEAT_HISS);
			}
			plasmaBullets.add(new PlasmaBullet(player.getCentroid(), touchLoc));
			playSound(GameResources.PLASMA_SHOT);
			plasmaTouchBuffer = 4;
		}
	}

	/**
	 * A one-portal list gains a partner and the two are linked. Once there are two, each tap
	 * replaces the portal whose colour matches isNextGreen and links the new one to the survivor,
	 * so there is always one portal of each colour. A cooldown of 20 allows the next placement
	 * after 21 onDraw calls.
	 */
	private void useTeleport(Coordinate touchLoc) {
		float x = touchLoc.getX();
		float y = touchLoc.getY();

		if (touchBuffer < 0) {
			if (teleportLocs.size() == 0) {
				ActiveTeleport newTele = new ActiveTeleport(new Coordinate(x, y),
						isNextGreen);
				isNextGreen = !isNextGreen;
				teleportLocs.add(newTele);
			} else if (teleportLocs.size() == 1) {
				ActiveTeleport newTele = new ActiveTeleport(new Coordinate(x, y),
						isNextGreen);
				teleportLocs.add(newTele);
				isNextGreen = !isNextGreen;
				ActiveTeleport oldTele = teleportLocs.get(0);
				oldTele.setLinkedTeleport(newTele);
				newTele.setLinkedTeleport(oldTele);
			} else if (teleportLocs.size() == 2) {
				ActiveTeleport firstTele = teleportLocs.get(0);
				ActiveTeleport replacedTele;
				// Starting from a non-green then a green portal, isNextGreen is false again. So
				// the non-green one at index 0 is replaced, and isNextGreen becomes true so the
				// green one goes next.
				if ((firstTele.isGreen() && isNextGreen)
						|| (!firstTele.isGreen() && !isNextGreen)) {
					replacedTele = teleportLocs.remove(0);
				} else {
					replacedTele = teleportLocs.remove(1);
				}
				ActiveTeleport oldTele = teleportLocs.get(0);
				ActiveTeleport newTele = new ActiveTeleport(new Coordinate(x, y),
						replacedTele.isGreen());
				teleportLocs.add(newTele);
				isNextGreen = !replacedTele.isGreen();
				oldTele.setLinkedTeleport(newTele);
				newTele.setLinkedTeleport(oldTele);
			}
			touchBuffer = 20;
		}
	}

	public void setHandler(Handler m) {
		mHandler = m;

	}

	/**
	 * Moves to the next enemy and wraps to the start. For example, with 3 enemies and curTar 2 it
	 * goes to 3 and then back to 0. With no enemies the target is left as it was.
	 */
	public void switchTarget() {
		int size = enemies.size();
		curTar++;
		if (curTar >= size) {
			curTar = 0;
		}
		if (enemies.size() > 0) {
			targetReticle.setTarget(enemies.get(curTar));
		}
	}

	public void updateOnScreenScore(Coordinate location, String text) {
		onScreenScore.addText(10, location);
	}

	/**
	 * Uses one shield charge to turn on the player's shield, or clicks when none are left.
	 */
	public void enableShield() {
		if (shieldCount > 0) {
			shieldCount--;
			player.enableShield();
			gameResources.playSound(GameResources.SHIELD_ON, getContext());
		} else {
			gameResources.playSound(GameResources.EMPTY_CLICK);
		}
	}

	/**
	 * Kills every enemy except mother ships, which die too only when the upgrade flag is set. The
	 * list is walked backwards because enemyDeath removes entries.
	 */
	public void useNuke() {
		if (nukeCount > 0) {
			nukeCount--;
			Nuke nuke = new Nuke();
			specialEffects.add(nuke);
			playSound(GameResources.NUKE_SOUND);

			for (int i = enemies.size() - 1; i >= 0; i--) {
				TargetableSprite badGuy = enemies.get(i);
				if (badGuy instanceof MotherShip) {
					if (nukeKillMotherShip) {
						badGuy.kill();
						enemyDeath(badGuy);
					}
				} else {
					badGuy.kill();
					enemyDeath(badGuy);
				}

			}
		} else {
			gameResources.playSound(GameResources.EMPTY_CLICK);
		}

	}

	public void endGame() {
		((SplinkyActivity) getContext()).gameOver();
	}

	/**
	 * Only asks the loop to stop and does not wait for it. The null check covers calls made before
	 * any game has started.
	 */
	public void pauseGame() {
		if (gameLoopThread != null)
			gameLoopThread.setRunning(false);
	}

	/**
	 * Starts a new thread rather than restarting the stopped one. gameLoopThread must already
	 * exist, which is true after finishLoadingNewGame.
	 */
	public void resumeGame() {
		if (!gameLoopThread.isRunning()) {
			gameLoopThread = new GameLoopThread(this);
			gameLoopThread.setRunning(true);
			gameLoopThread.start();
		}

	}

	public void restartGame() {
		startNewGame();
	}

	/**
	 * Banks the round's coins, clears the saved wave and the stored turrets so no resume is
	 * offered, and posts the game-over dialog once.
	 */
	private void gameOver() {
		if (!gameOverDialogShown) {
			gameOverDialogShown = true;
			db.updateCoins(totalCoins);
			db.updateGameSaveStat("hassavedwave", 0);
			db.clearAllTurrets();
			standardGameOverMessage();
		}

	}

	/**
	 * Records the best wave. Reaching a new maximum stores the wave and its coins, and equalling
	 * it stores the coins only if they are higher. For example, with a maximum of 5, ending wave 5
	 * with 120 coins replaces 100. The dialog then shows a crop around the spot where the player
	 * was hit, and lets the player quit or start over.
	 */
	private void standardGameOverMessage() {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				gameOverDialogShown = true;
				final Dialog d = new Dialog(getContext(),
						R.style.CustomDialogTheme);
				d.setContentView(R.layout.game_over_dialog);
				d.setCancelable(false);
				d.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				d.show();
				if (curWave > db.getMaxWaves()) {
					db.updateMaxWave(curWave);
					db.updateWaveCoins(totalCoins);
				} else {
					if (curWave == db.getMaxWaves()) {
						if (totalCoins > db.waveCoins()) {
							db.updateWaveCoins(totalCoins);
						}
					}
				}

				// Put a screen capture of the users last deadly moment
				Bitmap bitmap = gameLoopThread.captureLastFrame(background.getWidth(), background.getHeight());
				ImageView hitPic = (ImageView) d.findViewById(R.id.hit_pic);
				Bitmap.Config conf = Bitmap.Config.ARGB_8888;
				Bitmap bmp = Bitmap.createBitmap(100, 100, conf); // this creates a MUTABLE bitmap
				Canvas canvas = new Canvas(bmp);

				Rect drawArea = new Rect(0, 0, canvas.getWidth(),
						canvas.getHeight());
				// A 100 by 100 square of the game area around the player, turned into screen
				// pixels and drawn into the 100 by 100 bitmap, so the crop is shown at about
				// one-to-one scale.
				Rect gPlane = new Rect(
						(int) (player.getCentroid().getX() - 50),
						(int) player.getCentroid().getY() - 50,
						(int) player.getCentroid().getX() + 50,
						(int) player.getCentroid().getY() + 50);
				Rect gamePlane = background.getRelativeRegion(gPlane);
				canvas.drawBitmap(bitmap, gamePlane, drawArea, null);
				hitPic.setImageBitmap(bmp);
				TextView equals = (TextView) d.findViewById(R.id.coin_gain_equal);
				equals.setText(" Total: ");
				TextView text = (TextView) d.findViewById(R.id.dialog_text);
				text.setText("Game Over. \n\nYou made it to wave " + curWave
						+ "!\n");
				TextView roundCoins = (TextView) d.findViewById(R.id.coin_gain);
				TextView bankCoins = (TextView) d
						.findViewById(R.id.coin_total_amount);
				roundCoins.setText(" This round: " + totalCoins);
				bankCoins.setText("" + db.getCoins());

				Button quit = (Button) d.findViewById(R.id.dialog_quit);
				Button resume = (Button) d.findViewById(R.id.dialog_resume);

				quit.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						d.dismiss();
						((SplinkyActivity) getContext()).gameOver();
					}
				});

				resume.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						d.dismiss();
						restartGame();
					}
				});
			}

		});

	}

	private void storePermStats() {
		db.updateCoins(totalCoins);
	}

	/**
	 * Reports false before any game has been set up, and otherwise asks the loop thread.
	 */
	public boolean isRunning() {
		return gameLoopThread == null ? false : gameLoopThread.isRunning();
	}

	/**
	 * Picks a random spawn portal and returns its centre. The sprite argument is not used in
	 * choosing it.
	 */
	private Coordinate determineEnemySpawn(Sprite spawnSprite) {
		SpawnPortal spawnPortal = background.getRandomPortal();
		return spawnPortal.getCentroid();
	}

	/**
	 * Turns the wave string into a queue with one code per character, for example "1112" into
	 * [1,1,1,2]. It also sets enemyCount to the length of the queue. curWave must be 1 or more,
	 * and every character must be a digit, or parseInt throws.
	 */
	public Queue<Integer> decodeSpawnTypes() {
		/*
		 * 1: spawns spike guy 2: spawns fast enemy 3: spawns king enemy 4:
		 * spawns mother ship
		 */
		String curSpawnPattern;
		// Waves 1 to 39 read their own string. Wave 40 and later start from the string at index
		// 39.
		if (curWave < 40) {
			curSpawnPattern = waves.get(curWave - 1);
		} else {
			curSpawnPattern = waves.get(39);
			for (int i = 0; i < curWave - 40; i++) {
				curSpawnPattern += curSpawnPattern + waves.get(1);
			}
		}

		LinkedList<Integer> spawnPattern = new LinkedList<Integer>();
		for (int i = 0; i < curSpawnPattern.length(); i++) {
			spawnPattern.add(Integer.parseInt(""
					+ curSpawnPattern.charAt(i)));
		}
		enemyCount = spawnPattern.size();
		updateEnemies();
		return spawnPattern;
	}

	// Setters
	public void switchWeapon(int curWeapon) {
		this.curWeapon = curWeapon;
	}

	public void updateEnemies() {
		((SplinkyActivity) getContext()).updateEnemies(enemyCount);
	}

	/**
	 * Returns six values: the touch weapon's id, count and icon, then the button weapon's id,
	 * count and icon. displayTreasureDialog reads them by these positions.
	 */
	public int[] generateEndOfWaveChoices() {
		int[] choices = new int[6];

		// 1st count is the top weapon count
		// 2nd count is the second weapon
		// 3rd count is the coins dropped

		int tWeapon = getRandomTouchWeapon();

		int bWeapon = getRandomButtonWeapon();

		int tWeaponCount = 0;
		int bWeaponCount = 0;
		int tWeaponID = 0;
		int bWeaponID = 0;
		switch (tWeapon) {
		case GameResources.ROCKET_BOMB:
			tWeaponID = R.drawable.rocket_bomb_icon;
			tWeaponCount = 10;
			break;
		case GameResources.PLASMA_TURRET:
			tWeaponID = R.drawable.plasma_turret_icon;
			tWeaponCount = 2;
			break;
		case GameResources.ICE_TURRET:
			tWeaponCount = 2;
			tWeaponID = R.drawable.ice_turret_icon;
			break;
		case GameResources.LIGHT_TURRET:
			tWeaponID = R.drawable.light_turret_icon;
			tWeaponCount = 2;
			break;
		case GameResources.DECOY_SPLINKY:
			tWeaponID = R.drawable.splinky_decoy_icon;
			tWeaponCount = 2;
			break;
		}

		switch (bWeapon) {
		case GameResources.SHRINK_RAY:
			bWeaponID = R.drawable.shrink_ray_icon;
			bWeaponCount = 4;
			break;
		case GameResources.FREEZE_BLAST:
			bWeaponID = R.drawable.freeze_blast_icon;
			bWeaponCount = 3;
			break;
		case GameResources.LIGHT_BOMB:
			bWeaponID = R.drawable.light_bomb_icon;
			bWeaponCount = 10;
			break;
		case GameResources.SHIELD:
			bWeaponID = R.drawable.shield_icon;
			bWeaponCount = 1;
			break;
		case GameResources.NUKE:
			bWeaponID = R.drawable.nuke_icon;
			bWeaponCount = 1;
			break;
		}

		choices[0] = tWeapon;
		choices[1] = tWeaponCount;
		choices[2] = tWeaponID;
		choices[3] = bWeapon;
		choices[4] = bWeaponCount;
		choices[5] = bWeaponID;

		return choices;
	}

	/**
	 * Picks a touch-weapon reward at random. If r matches no case, -1 is returned and
	 * increaseWeaponCount ignores it.
	 */
	private int getRandomTouchWeapon() {
		
		int r =  (int) (Math.random() * 4);
		int ret = -1;
		switch(r) {
		case 0:	
			ret = GameResources.PLASMA_TURRET;
			break;
		case 1:
			ret = GameResources.ICE_TURRET;
			break;
		case 2:
			ret = GameResources.ROCKET_BOMB;
			break;
		case 3:
			ret = GameResources.DECOY_SPLINKY;
			break;
		case 4:
			ret = GameResources.LIGHT_TURRET;
			break;
		}
		
		return ret;
	}

	/**
	 * Math.random() is below 1, so r is one of 0 to 4, and each of the five button weapons is
	 * equally likely.
	 */
	private int getRandomButtonWeapon() {
		int r =  (int) (Math.random() * 5);
		int ret = -1;
		switch(r) {
		case 0:
			ret = GameResources.SHRINK_RAY;
			break;
		case 1:
			ret = GameResources.FREEZE_BLAST;
			break;
		case 2:
			ret = GameResources.LIGHT_BOMB;
			break;
		case 3:
			ret = GameResources.SHIELD;
			break;
		case 4:
			ret = GameResources.NUKE;
			break;
		}
		
		return ret;
	}

	public void updateCoins() {
		((SplinkyActivity) getContext()).updateCoins(totalCoins);
	}

	/**
	 * A charge is used whenever one is left. A bolt with a one-item list of enemies already hit is
	 * launched only if there is a target, and drawTargetProjecticles later spreads it through
	 * lightBranch.
	 */
	public void useLightBomb() {
		// This bolt strikes a specifc enemy, the enemy sends out other lesser
		// bolts based
		// on whether or not it is an active chain enemy.
		if (lightBombCount > 0) {
			lightBombCount--;
			TargetableSprite target = targetReticle.getTarget();
			if (target != null) {
				ArrayList<TargetableSprite> hit = new ArrayList<TargetableSprite>();
				hit.add(target);
				mobilePowerUps.add(new LightBomb(hit, player.getCentroid(),
						target, 0));
				playSound(GameResources.LIGHT_BOMB_SHOT);
			}
		}
	}

	/**
	 * Fires the button weapon chosen by switchButtonWeapon. An id not listed here does nothing.
	 */
	public void shootCurWeapon() {
		switch (curButtonWeapon) {
		case GameResources.SHRINK_RAY:
			useShrinkRay();
			break;
		case GameResources.FREEZE_BLAST:
			useFreezeBlast();
			break;
		case GameResources.LIGHT_BOMB:
			useLightBomb();
			break;
		case GameResources.SHIELD:
			enableShield();
			break;
		case GameResources.NUKE:
			useNuke();
			break;
		}
	}

	public void switchButtonWeapon(int curButtonWeapon) {
		this.curButtonWeapon = curButtonWeapon;
	}

	/**
	 * The player's gravity cannon is turned on only when it is the chosen weapon and bombs are
	 * left. Choosing any other weapon turns it off.
	 */
	public void switchTouchWeapon(int curTouchWeapon) {
		this.curTouchWeapon = curTouchWeapon;
		if (curTouchWeapon == GameResources.GRAVITY_CANNON
				&& gravityCannonBombCount > 0) {
			player.enableGravityCannon(true);
		} else {
			player.enableGravityCannon(false);
		}
	}

	/**
	 * Weapons with no count here, such as the plasma gun and teleport, report
	 * GameResources.INFINITY to the HUD.
	 */
	public int getTouchWeaponCount() {
		int n = GameResources.INFINITY;
		switch (curTouchWeapon) {
		case GameResources.ROCKET_BOMB:
			n = rocketBombCount;
			break;
		case GameResources.PLASMA_TURRET:
			n = plasmaTurretCount;
			break;
		case GameResources.ICE_TURRET:
			n = iceTurretCount;
			break;
		case GameResources.LIGHT_TURRET:
			n = lightTurretCount;
			break;
		case GameResources.DECOY_SPLINKY:
			n = decoySplinkyCount;
			break;
		case GameResources.GRAVITY_CANNON:
			n = gravityCannonBombCount;
			break;
		}
		return n;
	}

	/**
	 * Returns 0 for a button weapon not listed here.
	 */
	public int getButtonWeaponCount() {
		int n = 0;
		switch (curButtonWeapon) {
		case GameResources.SHRINK_RAY:
			n = shrinkRayCount;
			break;
		case GameResources.FREEZE_BLAST:
			n = freezeBlastCount;
			break;
		case GameResources.LIGHT_BOMB:
			n = lightBombCount;
			break;
		case GameResources.SHIELD:
			n = shieldCount;
			break;
		case GameResources.NUKE:
			n = nukeCount;
			break;
		}
		return n;
	}

	/**
	 * Adds to the count for any known weapon id and then refreshes both HUD counts. Unknown ids,
	 * including -1, change nothing.
	 */
	public void increaseWeaponCount(int weaponID, int increase) {
		switch (weaponID) {
		case GameResources.ROCKET_BOMB:
			rocketBombCount += increase;
			break;
		case GameResources.PLASMA_TURRET:
			plasmaTurretCount += increase;
			break;
		case GameResources.ICE_TURRET:
			iceTurretCount += increase;
			break;
		case GameResources.LIGHT_TURRET:
			lightTurretCount += increase;
			break;
		case GameResources.DECOY_SPLINKY:
			decoySplinkyCount += increase;
			break;
		case GameResources.GRAVITY_CANNON:
			gravityCannonBombCount += increase;
			break;
		case GameResources.SHRINK_RAY:
			shrinkRayCount += increase;
			break;
		case GameResources.FREEZE_BLAST:
			freezeBlastCount += increase;
			break;
		case GameResources.LIGHT_BOMB:
			lightBombCount += increase;
			break;
		case GameResources.SHIELD:
			shieldCount += increase;
			break;
		case GameResources.NUKE:
			nukeCount += increase;
			break;
		}
		((SplinkyActivity) getContext()).setTouchCount(getTouchWeaponCount());
		((SplinkyActivity) getContext()).setButtonCount(getButtonWeaponCount());
	}

	public void playPlasmaShoot() {
		gameResources.playSound(GameResources.PLASMA_SHOT, getContext(), 0.25);
	}

	/**
	 * Counts an enemy that appears outside the wave queue, so the HUD total still goes down to
	 * zero as they die.
	 */
	public void notifyEnemySpawn() {
		enemyCount++;
		updateEnemies();
	}

	/**
	 * A spot is free when no turret contains it, so with no turrets any spot is allowed.
	 */
	public boolean validTurretLocation(Coordinate touchLoc) {
		for (int i = turrets.size() - 1; i >= 0; i--) {
			Turret curTur = turrets.get(i);
			if (curTur.containsCoordinate(touchLoc)) {
				return false;
			}
		}
		return true;
	}

	public void playLightShot() {
		gameResources.playSound(GameResources.LIGHT_BOMB_SHOT, getContext());
	}

	/**
	 * Called each time a gravity bomb is used. At zero the cannon is turned off, so
	 * moveGravityCannon no longer turns on capture.
	 */
	public void decreaseGravityCannonBombCount() {
		gravityCannonBombCount--;
		((SplinkyActivity) getContext()).setTouchCount(getTouchWeaponCount());
		if (gravityCannonBombCount == 0) {
			player.enableGravityCannon(false);
		}

	}

	public int getGravityCannonBombCount() {
		return gravityCannonBombCount;
	}


	public int getTotalCoins() {
		return totalCoins;
	}

	/**
	 * Shop rows, one for each id in WeaponInfo.ammoWeapons. Each row shows the cost and amount
	 * from weaponInfo and a buy button that is hidden when totalCoins cannot pay.
	 */
	public class SupplyAdapter extends BaseAdapter {
		private int[] ammoWeapons = WeaponInfo.ammoWeapons;

		private LayoutInflater mInflater;
		public SupplyAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return ammoWeapons.length;
		}

		@Override
		public Integer getItem(int i) {
			return ammoWeapons[i];
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(final int pos, View convertView, ViewGroup parent) {
			View v = convertView;
			ViewHolder holder;
			// A recycled row is reused only if it carries a holder tag. Its child views and click
			// listener are looked up again every time, so the row always acts for the current
			// position.
			if (v != null && (v.getTag()) != null) {
				holder = (ViewHolder) v.getTag();
			} else {
				v = mInflater.inflate(R.layout.supply_item, null);
				holder = new ViewHolder();
				v.setTag(holder);
			}

			holder.weaponID = getItem(pos);
			holder.weapon = (ImageView) v.findViewById(R.id.resupply_image);
			holder.cost = (TextView) v.findViewById(R.id.resupply_cost);
			holder.amount = (TextView) v.findViewById(R.id.resupply_amount);
			holder.buy = (Button) v.findViewById(R.id.resupply_accept);
			final ViewHolder boundHolder = holder;
			// The listener reads the cost again at click time and charges only if there are enough
			// coins. notifyDataSetChanged redraws the rows, which hides buy buttons that the
			// smaller balance can no longer cover.
			holder.buy.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					int cost = weaponInfo.getResupplyCost(boundHolder.weaponID);
					if (totalCoins >= cost) {
						increaseWeaponCount(
								boundHolder.weaponID,
								weaponInfo
										.getResupplyAmount(boundHolder.weaponID));
						totalCoins -= cost;
						updateSupplyCoins();
						notifyDataSetChanged();
						gameResources.playSound(GameResources.PURCHASE, getContext());
						// Update the coin count
						updateCoins();
					}

				}
			});

			holder.weapon.setBackgroundResource(weaponInfo
					.getPicture(holder.weaponID));
			holder.costAmount = weaponInfo.getResupplyCost(holder.weaponID);
			if(holder.costAmount > totalCoins)
				holder.buy.setVisibility(View.INVISIBLE);		
            else
				holder.buy.setVisibility(View.VISIBLE);		
			holder.cost.setText("" + holder.costAmount);
			holder.amount.setText("x"
					+ weaponInfo.getResupplyAmount(holder.weaponID));

			return v;
		}

		/**
		 * Per-row state. weaponID is the id the buy listener uses, and costAmount is the cost
		 * shown in that row.
		 */
		private class ViewHolder {

			int costAmount;
			Integer weaponID;

			ImageView weapon;
			TextView cost;
			TextView amount;
			Button buy;
		}

	}

}
