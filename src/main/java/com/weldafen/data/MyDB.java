/*
 * Wraps the app's local SQLite database, storing settings, player stats, tutorial progress, armory
 * upgrade levels and a saved game. Most accessors call open, run one query or update, and then
 * close again, so the connection is held only for that one call. Each getter reads the first row
 * of its table, and updates with a null where clause change every row, so the initialize methods
 * are expected to insert exactly one row per table. The raw cursor getters leave the connection
 * alone, so the caller must open first and close once the cursor is done.
 */
package com.weldafen.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.provider.BaseColumns;
import android.util.Log;

public class MyDB {

	private final Context context;
	/**
	 * Built once per instance, and every open call asks it for a database handle.
	 */
	private final MyDBhelper dbhelper;
	/**
	 * Null until open runs, so close and the raw cursor getters need a prior open call.
	 */
	private SQLiteDatabase db;

	public MyDB(Context c) {
		context = c;
		dbhelper = new MyDBhelper(context, Constants.DATABASE_NAME, null, Constants.DATABASE_VERSION);
	}

	public void close() {
		db.close();
	}

	/**
	 * If opening for writing throws, the error is logged and a read-only handle is requested
	 * instead; a failure there too is thrown to the caller.
	 */
	public void open() throws SQLiteException {
		try {
			db = dbhelper.getWritableDatabase();
		}
		catch(SQLiteException ex) {
			Log.v("Open databse exception caught", ex.getMessage());
			db = dbhelper.getReadableDatabase();
		}
	}

	/**
	 * Doesn't open or close the database, so the caller must have called open and must keep it
	 * open while the cursor is read.
	 */
	public Cursor getLocalHighScoreTable()
	{
		Cursor c = db.query(Constants.SCORE_TABLE, null, null, null, null, null, null);
		return c;
	}

	public Cursor getArmoryTable()
	{
		Cursor c = db.query(Constants.ARMORY_TABLE, null, null, null, null, null, null);
		return c;
	}

	/**
	 * The column name comes from the caller, so it must be one of the armory columns;
	 * getColumnIndex returns -1 for an unknown name.
	 */
	public int getLevel(String stat)
	{
		open();
		Cursor c = db.query(Constants.ARMORY_TABLE, null, null, null, null, null, null);
		c.moveToFirst();
		int level = c.getInt(c.getColumnIndex(stat));

		c.close();
		close();
		return level;
	}

	/**
	 * getLevel opens and closes the database on its own, so open has to be called again before the
	 * update. For example, a stored level of 3 is written back as 4.
	 */
	public boolean updateLevel(String stats)
	{
		//get the current level + 1
		int newLevel = getLevel(stats) + 1;

		open();

		ContentValues newTaskValue = new ContentValues();
		newTaskValue.put(stats, newLevel);

		// There is no where clause, so every armory row gets the new level, and the result is true
		// when at least one row changed.
		boolean updated = db.update(Constants.ARMORY_TABLE, newTaskValue, null, null) > 0;

		close();

		return updated;
	}

	public Cursor getStatTable()
	{
		Cursor c = db.query(Constants.STAT_TABLE, null, null, null, null, null, null);
		return c;
	}

	public int getCoins()
	{
		open();
		Cursor c = db.query(Constants.STAT_TABLE, null, null, null, null, null, null);
		c.moveToFirst();
		int coins = c.getInt(c.getColumnIndex(Constants.COINS));

		c.close();
		close();
		return coins;
	}

	/**
	 * Adds the amount to the stored balance rather than replacing it, so a negative amount
	 * subtracts. For example, a stored 120 plus 30 writes 150.
	 */
	public boolean updateCoins(int coins)
	{
		int curCoins = getCoins();
		open();

		ContentValues newTaskValue = new ContentValues();
		newTaskValue.put(Constants.COINS, coins + curCoins);

		boolean updated = db.update(Constants.STAT_TABLE, newTaskValue, null, null) > 0;

		close();

		return updated;
	}

	public String getHandle()
	{
		open();
		Cursor c = db.query(Constants.STAT_TABLE, null, null, null, null, null, null);
		c.moveToFirst();
		String handle = c.getString(c.getColumnIndex(Constants.HANDLE));

		c.close();
		close();
		return handle;
	}

	public boolean updateHandle(String handle)
	{
		open();
		ContentValues newTaskValue = new ContentValues();
		newTaskValue.put(Constants.HANDLE, handle);

		boolean updated = db.update(Constants.STAT_TABLE, newTaskValue, null, null) > 0;

		close();

		return updated;
	}

	public Cursor getTutorialTable()
	{
		Cursor c = db.query(Constants.TUTORIAL_TABLE, null, null, null, null, null, null);
		return c;
	}

	public int getTutorialLevel()
	{
		open();
		Cursor c = db.query(Constants.TUTORIAL_TABLE, null, null, null, null, null, null);
		c.moveToFirst();
		int level = c.getInt(c.getColumnIndex(Constants.TUTORIAL_LEVEL));

		c.close();
		close();
		return level;
	}

	/**
	 * Works from the level passed in, not the stored one: passing 2 writes 3 whatever the table
	 * holds.
	 */
	public boolean increaseTutorial(int curLevel)
	{
		int newLevel = curLevel + 1;
		open();

		ContentValues newTaskValue = new ContentValues();
		newTaskValue.put(Constants.TUTORIAL_LEVEL, newLevel);

		boolean updated = db.update(Constants.TUTORIAL_TABLE, newTaskValue, null, null) > 0;

		close();

		return updated;
	}

	public boolean setTutorialLevel(int newLevel)
	{
		open();

		ContentValues newTaskValue = new ContentValues();
		newTaskValue.put(Constants.TUTORIAL_LEVEL, newLevel);

		boolean updated = db.update(Constants.TUTORIAL_TABLE, newTaskValue, null, null) > 0;

		close();

		return updated;
	}

	/**
	 * Returns the stored flag as an int, 1 or 0 as written by updateSound.
	 */
	public int getSound()
	{
		open();

		Cursor c = db.query(Constants.SETTINGS_TABLE, null, null, null, null, null, null);
		c.moveToFirst();

		int sound = c.getInt(c.getColumnIndex(Constants.SOUNDS_ENABLED));
		c.close();
		close();

		return sound;
	}

	public boolean updateSound(boolean enabled)
	{
		open();

		ContentValues newTaskValue = new ContentValues();
		if(enabled)
		{
			newTaskValue.put(Constants.SOUNDS_ENABLED, 1);
		}
		else
		{
			newTaskValue.put(Constants.SOUNDS_ENABLED, 0);
		}

		boolean updated = db.update(Constants.SETTINGS_TABLE, newTaskValue, null, null) > 0;

		close();

		return updated;
	}

	public int getSensitivity()
	{
		open();

		Cursor c = db.query(Constants.SETTINGS_TABLE, null, null, null, null, null, null);
		c.moveToFirst();

		int sensitivity = c.getInt(c.getColumnIndex(Constants.TILT_SENSITIVITY));
		c.close();
		close();

		return sensitivity;
	}

	public boolean updateSensitivity(int sensitivity)
	{
		open();

		ContentValues newTaskValue = new ContentValues();
		newTaskValue.put(Constants.TILT_SENSITIVITY, sensitivity);

		boolean updated = db.update(Constants.SETTINGS_TABLE, newTaskValue, null, null) > 0;

		close();

		return updated;
	}

	public int getHasHandle()
	{
		open();

		Cursor c = db.query(Constants.SETTINGS_TABLE, null, null, null, null, null, null);
		c.moveToFirst();

		int hasHandle = c.getInt(c.getColumnIndex(Constants.HAS_HANDLE));
		c.close();
		close();

		return hasHandle;
	}

	public boolean updateHasHandle(boolean enabled)
	{
		open();

		ContentValues newTaskValue = new ContentValues();
		if(enabled)
		{
			newTaskValue.put(Constants.HAS_HANDLE, 1);
		}
		else
		{
			newTaskValue.put(Constants.HAS_HANDLE, 0);
		}

		boolean updated = db.update(Constants.SETTINGS_TABLE, newTaskValue, null, null) > 0;

		close();

		return updated;
	}

	/**
	 * Only a stored 1 counts as seen; 0 or any other value returns false.
	 */
	public boolean seenIntro()
	{
		open();

		Cursor c = db.query(Constants.SETTINGS_TABLE, null, null, null, null, null, null);
		c.moveToFirst();

		int seen = c.getInt(c.getColumnIndex(Constants.SEEN_INTRO_VIDEO));
		c.close();
		close();

		if(seen == 1)
		{
			return true;
		}

		return false;
	}

	public boolean updateSeenIntro(boolean seen)
	{
		open();

		ContentValues newTaskValue = new ContentValues();
		if(seen)
		{
			newTaskValue.put(Constants.SEEN_INTRO_VIDEO, 1);
		}
		else
		{
			newTaskValue.put(Constants.SEEN_INTRO_VIDEO, 0);
		}

		boolean updated = db.update(Constants.SETTINGS_TABLE, newTaskValue, null, null) > 0;

		close();

		return updated;
	}

	public int getMaxWaves()
	{
		open();

		Cursor c = db.query(Constants.STAT_TABLE, null, null, null, null, null, null);
		c.moveToFirst();

		int maxWave = c.getInt(c.getColumnIndex(Constants.MAX_WAVE));
		c.close();
		close();

		return maxWave;
	}

	/**
	 * Reads the MAX_COINS column, which updateWaveCoins overwrites.
	 */
	public int waveCoins()
	{
		open();

		Cursor c = db.query(Constants.STAT_TABLE, null, null, null, null, null, null);
		c.moveToFirst();

		int maxCoins = c.getInt(c.getColumnIndex(Constants.MAX_COINS));
		c.close();
		close();

		return maxCoins;
	}

	public boolean updateMaxWave(int wave)
	{
		open();

		ContentValues newTaskValue = new ContentValues();
		newTaskValue.put(Constants.MAX_WAVE, wave);

		boolean updated = db.update(Constants.STAT_TABLE, newTaskValue, null, null) > 0;

		close();

		return updated;
	}

	public boolean updateWaveCoins(int coins)
	{
		open();

		ContentValues newTaskValue = new ContentValues();
		newTaskValue.put(Constants.MAX_COINS, coins);

		boolean updated = db.update(Constants.STAT_TABLE, newTaskValue, null, null) > 0;

		close();

		return updated;
	}

	/**
	 * Each call inserts one more row. Getters still read only the first row, while the updates
	 * change every row, so calling this twice leaves rows that are written but never read.
	 */
	public void initalizeSettingsTable()
	{
		open();
		ContentValues newTaskValue = new ContentValues();

		newTaskValue.put(Constants.SOUNDS_ENABLED, 1);
		newTaskValue.put(Constants.TILT_SENSITIVITY, 5);
		newTaskValue.put(Constants.HAS_HANDLE, 0);
		newTaskValue.put(Constants.SEEN_INTRO_VIDEO, 0);
		newTaskValue.put(Constants.BETA_USER, 1);

		db.insert(Constants.SETTINGS_TABLE, null, newTaskValue);
		close();
	}

	public boolean getFirstTime()
	{
		return false;
	}

	/**
	 * Also inserts a new row on each call, with zero coins and an empty handle.
	 */
	public void initializeStatTable()
	{
		open();

		ContentValues newTaskValue = new ContentValues();
		newTaskValue.put(Constants.COINS, 0);
		newTaskValue.put(Constants.HANDLE, "");
		newTaskValue.put(Constants.MAX_COINS, 0);
		newTaskValue.put(Constants.MAX_WAVE, "");

		db.insert(Constants.STAT_TABLE, null, newTaskValue);
		close();
	}

	public void initializeTutorialTable()
	{
		open();

		ContentValues newTaskValue = new ContentValues();
		newTaskValue.put(Constants.TUTORIAL_LEVEL, 1);

		db.insert(Constants.TUTORIAL_TABLE, null, newTaskValue);
		close();
	}

	/**
	 * Reads the named column from the first game save row, which also carries the turret count in
	 * TURRET_LOCS.
	 */
	public int getGameSaveStat(String stat)
	{
		open();

		Cursor c = db.query(Constants.GAME_SAVE_TABLE, null, null, null, null, null, null);
		c.moveToFirst();
		int info = c.getInt(c.getColumnIndex(stat));

		c.close();
		close();
		return info;
	}

	public boolean updateGameSaveStat(String stat, int info)
	{
		open();
		ContentValues newTaskValue = new ContentValues();
		newTaskValue.put(stat, info);

		boolean updated = db.update(Constants.GAME_SAVE_TABLE, newTaskValue, null, null) > 0;

		close();

		return updated;
	}

	/**
	 * The first row id written is pos + 2, so pos 0 writes ids 2, 3 and 4. Each value updates the
	 * row with that id, and when no row matched it inserts a new row holding only TURRET_LOCS.
	 */
	public boolean saveTurretLoc(int type, int x, int y, int pos)
	{
		// type, x and y go into three consecutive rows, starting at id pos + 2
		int id = pos + 2;

		open();
		ContentValues newTaskValue = new ContentValues();
		newTaskValue.put(Constants.TURRET_LOCS, type);

		// update returns how many rows matched the id; 0 means the row doesn't exist yet, so an
		// insert follows.
		long success = db.update(Constants.GAME_SAVE_TABLE, newTaskValue, BaseColumns._ID + "=" + id, null);

		if(success <= 0)
		{
			db.insert(Constants.GAME_SAVE_TABLE, null, newTaskValue);
		}

		id ++;

		newTaskValue = new ContentValues();
		newTaskValue.put(Constants.TURRET_LOCS, x);

		if(db.update(Constants.GAME_SAVE_TABLE, newTaskValue, BaseColumns._ID + "=" + id, null) <= 0)
		{
			db.insert(Constants.GAME_SAVE_TABLE, null, newTaskValue);
		}

		id++;

		newTaskValue = new ContentValues();
		newTaskValue.put(Constants.TURRET_LOCS, y);

		success = db.update(Constants.GAME_SAVE_TABLE, newTaskValue, BaseColumns._ID + "=" + id, null);

		if(success <= 0)
		{
			success = db.insert(Constants.GAME_SAVE_TABLE, null, newTaskValue);
		}

		close();
		// Only the last write decides the result. An update that changed a row gives a positive
		// count, and an insert gives a row id or -1 on failure, so false means the insert of y
		// failed.
		return success >= 0;
	}

	public boolean saveTurretLocNumber(int num)
	{
		boolean success;

		open();
		ContentValues newTaskValue = new ContentValues();
		newTaskValue.put(Constants.TURRET_LOCS, num);

		// Row id 1 holds the count that readTurretLoc reads first. The test is >= 0, so an update
		// that matched no row is also reported as success.
		success = db.update(Constants.GAME_SAVE_TABLE, newTaskValue, BaseColumns._ID + "=1", null) >= 0;

		close();
		return success;
	}

	/**
	 * Sets TURRET_LOCS to 0 on every game save row, including the count in row 1, so a later
	 * readTurretLoc returns an empty array.
	 */
	public boolean clearAllTurrets()
	{
		boolean success;
		open();

		ContentValues newTaskValue = new ContentValues();
		newTaskValue.put(Constants.TURRET_LOCS, 0);

		success = db.update(Constants.GAME_SAVE_TABLE, newTaskValue, null, null) > 0;

		close();
		return success;
	}

	/**
	 * Reads the count from the first row, then takes three values per turret from the rows after
	 * it, in cursor order. For example, a count of 2 gives an array of 6, filled as indices 0 to 2
	 * and then 3 to 5.
	 */
	public int[] readTurretLoc()
	{
		int counter;

		open();
		Cursor c = db.query(Constants.GAME_SAVE_TABLE, null, null, null, null, null, null);
		// An empty table returns this zero-length array, and so does a stored count of 0.
		int[] turrets = new int[0];

		if(c.moveToFirst())
		{
			int max = c.getInt(c.getColumnIndex(Constants.TURRET_LOCS));
			// Steps past the count row so that the loop starts at the first turret's type.
			c.move(1);
			turrets = new int[max * 3];

			// The loop header's increment plus the two inside the body advance counter by three
			// per pass, one turret per pass.
			for(counter = 0; counter < max * 3; counter++)
			{
				turrets[counter] = c.getInt(c.getColumnIndex(Constants.TURRET_LOCS));
				c.move(1);
				counter ++;
				turrets[counter] = c.getInt(c.getColumnIndex(Constants.TURRET_LOCS));
				c.move(1);
				counter ++;
				turrets[counter] = c.getInt(c.getColumnIndex(Constants.TURRET_LOCS));
				c.move(1);
			}
		}

		c.close();
		close();
		return turrets;
	}

	/**
	 * Creates the first game save row with every count and flag at 0; this is row id 1, which the
	 * turret code uses for the count.
	 */
	public void initializeGameSaveTable()
	{
		open();

		ContentValues newTaskValue = new ContentValues();
		newTaskValue.put(Constants.FREEZE_BLAST_COUNT, 0);
		newTaskValue.put(Constants.SHRINK_RAY_COUNT, 0);
		newTaskValue.put(Constants.ROCKET_BOMB_COUNT, 0);
		newTaskValue.put(Constants.SHIELD_COUNT, 0);
		newTaskValue.put(Constants.LIGHT_BOMB_COUNT, 0);
		newTaskValue.put(Constants.PLASMA_TURRET_COUNT, 0);
		newTaskValue.put(Constants.ICE_TURRET_COUNT, 0);
		newTaskValue.put(Constants.LIGHT_TURRET_COUNT, 0);
		newTaskValue.put(Constants.GRAVITY_BOMB_COUNT, 0);
		newTaskValue.put(Constants.CURWAVE, 0);
		newTaskValue.put(Constants.TOTALCOINS, 0);
		newTaskValue.put(Constants.SPLINKY_DECOY_COUNT, 0);
		newTaskValue.put(Constants.NUKE_COUNT, 0);
		newTaskValue.put(Constants.HAS_SAVED_WAVE, 0);
		newTaskValue.put(Constants.HAS_SHIELD, 0);
		newTaskValue.put(Constants.TURRET_LOCS, 0);

		db.insert(Constants.GAME_SAVE_TABLE, null, newTaskValue);
		close();
	}

	/**
	 * The trailing numbers match the _ID constants paired with each column.
	 */
	public void initializeArmoryTable()
	{
		open();

		ContentValues newTaskValue = new ContentValues();

		newTaskValue.put(Constants.SHIELD_BREAK_RATE, 0); // 1
		newTaskValue.put(Constants.SHIELD_SPAWN_NUMBER, 0); // 2
		newTaskValue.put(Constants.SHRINK_RAY_SPAWN_NUMBER, 0); // 3
		newTaskValue.put(Constants.PLASMA_GUN_DAMAGE, 0); // 4
		newTaskValue.put(Constants.PLASMA_GUN_OVERHEAT_RATE, 0); // 5
		newTaskValue.put(Constants.TELEPORT_RECOVERY_RATE, 0);// 6
		newTaskValue.put(Constants.PLASMA_TURRET_FIRE_RATE, 0); // 7
		newTaskValue.put(Constants.ICE_TURRET_RANGE, 0); //8
		newTaskValue.put(Constants.LIGHT_TURRET_FIRE_RATE, 0); // 9
		newTaskValue.put(Constants.SPLINKY_DECOY_RADIUS, 0); // 10
		newTaskValue.put(Constants.ROCKET_BOMB_RADIUS, 0); // 11
		newTaskValue.put(Constants.GRAVITY_CANNON_SPAWN_NUMBER, 0); // 12
		newTaskValue.put(Constants.NUKE_KILL_MOTHERSHIP, 0); // 13
		newTaskValue.put(Constants.LIGHT_BOMB_DAMAGE, 0); // 14
		newTaskValue.put(Constants.ROCKET_BOMB_DAMAGE, 0); // 15
		newTaskValue.put(Constants.GRAVITY_CANNON_DAMAGE, 0); // 16
		newTaskValue.put(Constants.NUKE_SPAWN_COUNT, 0); // 17
		newTaskValue.put(Constants.LIGHT_BOMB_BRANCH_POWER, 0); // 18
		newTaskValue.put(Constants.SPLINKY_DECOY_DAMAGE, 0); // 19
		newTaskValue.put(Constants.LIGHT_TURRET_RANGE, 0); // 20
		newTaskValue.put(Constants.ICE_TURRET_FIRE_RATE, 0); // 21
		newTaskValue.put(Constants.PLASMA_TURRET_RANGE, 0); // 22
		newTaskValue.put(Constants.FREEZE_BLAST_RADIUS, 0); // 23
		newTaskValue.put(Constants.FREEZE_BLAST_DAMAGE, 0); // 24
		newTaskValue.put(Constants.FREEZE_BLAST_DURATION, 0); // 25

		db.insert(Constants.ARMORY_TABLE, null, newTaskValue);
		close();
	}
}
