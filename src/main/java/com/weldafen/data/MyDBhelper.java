/*
 * Builds the game's SQLite schema when the database file is first created: onCreate makes six
 * tables, five of them through createTable, which gives every column an integer type after an
 * auto-incrementing _id key. The stat table is written out by hand because its handle column holds
 * text. The tables start empty, and rows are added after creation.
 */
package com.weldafen.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the tables that MyDB reads and writes. Each table holds _id and the columns named in
 * Constants; MyDB's initialize methods add the rows.
 */
public class MyDBhelper extends SQLiteOpenHelper {

	/**
	 * Passes the database name, cursor factory and schema version straight to SQLiteOpenHelper,
	 * which calls onCreate the first time the named database is opened and does not yet exist.
	 */
	public MyDBhelper(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTable(db, Constants.SETTINGS_TABLE, Constants.SOUNDS_ENABLED, Constants.TILT_SENSITIVITY,
				Constants.HAS_HANDLE, Constants.SEEN_INTRO_VIDEO, Constants.BETA_USER);
		createTable(db, Constants.ARMORY_TABLE, Constants.SHIELD_BREAK_RATE, Constants.SHIELD_SPAWN_NUMBER,
				Constants.SHRINK_RAY_SPAWN_NUMBER, Constants.PLASMA_GUN_DAMAGE, Constants.PLASMA_GUN_OVERHEAT_RATE,
				Constants.TELEPORT_RECOVERY_RATE, Constants.PLASMA_TURRET_FIRE_RATE, Constants.ICE_TURRET_RANGE,
				Constants.LIGHT_TURRET_FIRE_RATE, Constants.SPLINKY_DECOY_RADIUS, Constants.ROCKET_BOMB_RADIUS,
				Constants.GRAVITY_CANNON_SPAWN_NUMBER, Constants.NUKE_KILL_MOTHERSHIP, Constants.LIGHT_BOMB_DAMAGE,
				Constants.ROCKET_BOMB_DAMAGE, Constants.GRAVITY_CANNON_DAMAGE, Constants.NUKE_SPAWN_COUNT,
				Constants.LIGHT_BOMB_BRANCH_POWER, Constants.SPLINKY_DECOY_DAMAGE, Constants.LIGHT_TURRET_RANGE,
				Constants.ICE_TURRET_FIRE_RATE, Constants.PLASMA_TURRET_RANGE, Constants.FREEZE_BLAST_RADIUS,
				Constants.FREEZE_BLAST_DAMAGE, Constants.FREEZE_BLAST_DURATION);
		createTable(db, Constants.TUTORIAL_TABLE, Constants.TUTORIAL_LEVEL);
		// Written out instead of going through createTable, which would make the handle column
		// INTEGER; the other three stat columns are integers.
		db.execSQL("CREATE TABLE " + Constants.STAT_TABLE + " (" + Constants.KEY_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + Constants.COINS + " INTEGER, " + Constants.HANDLE
				+ " TEXT, " + Constants.MAX_COINS + " INTEGER, " + Constants.MAX_WAVE + " INTEGER)");
		createTable(db, Constants.SCORE_TABLE, Constants.LOCAL_SCORE);
		createTable(db, Constants.GAME_SAVE_TABLE, Constants.FREEZE_BLAST_COUNT, Constants.SHRINK_RAY_COUNT,
				Constants.ROCKET_BOMB_COUNT, Constants.SHIELD_COUNT, Constants.LIGHT_BOMB_COUNT,
				Constants.GRAVITY_BOMB_COUNT, Constants.NUKE_COUNT, Constants.PLASMA_TURRET_COUNT,
				Constants.ICE_TURRET_COUNT, Constants.LIGHT_TURRET_COUNT, Constants.SPLINKY_DECOY_COUNT,
				Constants.CURWAVE, Constants.TOTALCOINS, Constants.HAS_SHIELD, Constants.HAS_SAVED_WAVE,
				Constants.TURRET_LOCS);
	}

	// every column but _id holds an integer
	private void createTable(SQLiteDatabase db, String table, String... columns) {
		// For a table t with columns a and b, the finished statement reads CREATE TABLE t (_id
		// INTEGER PRIMARY KEY AUTOINCREMENT, a INTEGER, b INTEGER). Columns appear in argument
		// order, and with no columns the table holds only _id.
		StringBuilder sql = new StringBuilder("CREATE TABLE " + table + " (" + Constants.KEY_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT");
		for (String column : columns) {
			sql.append(", ").append(column).append(" INTEGER");
		}
		db.execSQL(sql.append(")").toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
