/*
 * Holds the names shared by the local SQLite storage code: the database file name and version, the
 * six table names, and the column names for each table. MyDB passes these strings straight into
 * its query, insert and update calls, so each column string has to match the stored column
 * exactly, spelling included. In the armory section each column name is paired with a numbered id.
 */
package com.weldafen.data;

import android.provider.BaseColumns;

public class Constants
{
	// Databases
	public final static String DATABASE_NAME = "datastorage";
	/**
	 * Both the name and the version are handed to the helper in the MyDB constructor.
	 */
	public final static int DATABASE_VERSION = 1;

	// Tables
	public final static String SETTINGS_TABLE = "settingstable";
	public final static String ARMORY_TABLE = "armorytable";
	public final static String TUTORIAL_TABLE = "tutorialtable";
	public final static String STAT_TABLE = "stattable";
	public final static String SCORE_TABLE = "scoretable";
	public final static String GAME_SAVE_TABLE = "gamesavetable";

	// Common columns
	public final static String KEY_ID = BaseColumns._ID;

	// Settings Table Columns
	public final static String SOUNDS_ENABLED = "soundenabled";
	/**
	 * SOUNDS_ENABLED, HAS_HANDLE and SEEN_INTRO_VIDEO are written by MyDB only as 1 or 0;
	 * TILT_SENSITIVITY is stored as an int and starts at 5.
	 */
	public final static String TILT_SENSITIVITY = "tiltsensitvity";
	public final static String HAS_HANDLE = "hashandle";
	public final static String SEEN_INTRO_VIDEO = "seenintrovideo";
	public final static String BETA_USER = "betauser";

	// Armory Table Columns
	public final static String SHIELD_BREAK_RATE = "shieldbreakrate";
	/**
	 * Each armory id follows its column name, and the ids run from 1 to 25 in the same order as
	 * the puts in initializeArmoryTable. Every armory value starts at 0 and is raised by one per
	 * call to updateLevel.
	 */
	public final static int SHIELD_BREAK_RATE_ID = 1;
	public final static String SHIELD_SPAWN_NUMBER = "shieldspawnrate";
	public final static int SHIELD_SPAWN_NUMBER_ID = 2;
	public final static String SHRINK_RAY_SPAWN_NUMBER = "shrinkrayspawnnumber";
	public final static int SHRINK_RAY_SPAWN_NUMBER_ID = 3;
	public final static String PLASMA_GUN_DAMAGE = "plasmagundamge";
	public final static int PLASMA_GUN_DAMAGE_ID = 4;
	public final static String PLASMA_GUN_OVERHEAT_RATE = "plasmagunoverheatrate";
	public final static int PLASMA_GUN_OVERHEAT_RATE_ID = 5;
	public final static String TELEPORT_RECOVERY_RATE = "teleportrecoveryrate";
	public final static int TELEPORT_RECOVERY_RATE_ID = 6;
	public final static String PLASMA_TURRET_FIRE_RATE = "plasmaturretfirerate";
	public final static int PLASMA_TURRET_FIRE_RATE_ID = 7;
	public final static String ICE_TURRET_RANGE = "iceturretrange";
	public final static int ICE_TURRET_RANGE_ID = 8;
	public final static String LIGHT_TURRET_FIRE_RATE = "lightturretfirerate";
	public final static int LIGHT_TURRET_FIRE_RATE_ID = 9;
	public final static String SPLINKY_DECOY_RADIUS = "splinkdecoyradius";
	public final static int SPLINKY_DECOY_RADIUS_ID = 10;
	public final static String ROCKET_BOMB_RADIUS = "rocketbombradius";
	public final static int ROCKET_BOMB_RADIUS_ID = 11;
	public final static String GRAVITY_CANNON_SPAWN_NUMBER = "gravitycannonspawnnumber";
	public final static int GRAVITY_CANNON_SPAWN_NUMBER_ID = 12;
	public final static String NUKE_KILL_MOTHERSHIP = "nukekillmothership";
	public final static int NUKE_KILL_MOTHERSHIP_ID = 13;
	public final static String LIGHT_BOMB_DAMAGE = "lightbombdamage";
	public final static int LIGHT_BOMB_DAMAGE_ID = 14;
	public final static String ROCKET_BOMB_DAMAGE = "rocketbombdamage";
	public final static int ROCKET_BOMB_DAMAGE_ID = 15;
	public final static String GRAVITY_CANNON_DAMAGE = "gravitycannondamage";
	public final static int GRAVITY_CANNON_DAMAGE_ID = 16;
	public final static String NUKE_SPAWN_COUNT = "nukespawncount";
	public final static int NUKE_SPAWN_COUNT_ID = 17;
	public final static String LIGHT_BOMB_BRANCH_POWER = "lightbombbranchpower";
	public final static int LIGHT_BOMB_BRANCH_POWER_ID = 18;
	public final static String SPLINKY_DECOY_DAMAGE = "splinkydecoydamage";
	public final static int SPLINKY_DECOY_DAMAGE_ID = 19;
	public final static String LIGHT_TURRET_RANGE = "lightturretrange";
	public final static int LIGHT_TURRET_RANGE_ID = 20;
	public final static String ICE_TURRET_FIRE_RATE = "iceturretfirerate";
	public final static int ICE_TURRET_FIRE_RATE_ID = 21;
	public final static String PLASMA_TURRET_RANGE = "plasmaturretrange";
	public final static int PLASMA_TURRET_RANGE_ID = 22;
	public final static String FREEZE_BLAST_RADIUS = "freezeblastradius";
	public final static int FREEZE_BLAST_RADIUS_ID = 23;
	public final static String FREEZE_BLAST_DAMAGE = "freezeblastdamange";
	public final static int FREEZE_BLAST_DAMAGE_ID = 24;
	public final static String FREEZE_BLAST_DURATION = "freezeblastduration";
	public final static int FREEZE_BLAST_DURATION_ID = 25;


	// Tutorial Table Columns
	public final static String TUTORIAL_LEVEL = "tutoriallevel";

	// Player Stat Columns
	public final static String COINS = "coins";
	public final static String HANDLE = "handle";
	public final static String MAX_COINS = "maxcoins";
	public final static String MAX_WAVE = "maxwave";

	// High Score Table Colums
	public final static String LOCAL_SCORE = "localscore";

	// Game Save Table Columns
	public final static String FREEZE_BLAST_COUNT = "freezeblastcount";
	public final static String SHRINK_RAY_COUNT = "shrinkraycount";
	public final static String ROCKET_BOMB_COUNT = "rocketbombcount";
	public final static String SHIELD_COUNT = "shieldcount";
	public final static String LIGHT_BOMB_COUNT = "lightbombcount";
	public final static String GRAVITY_BOMB_COUNT = "gravitybombcount";
	public final static String NUKE_COUNT = "nukecount";
	public final static String PLASMA_TURRET_COUNT = "plasmaturretcount";
	public final static String ICE_TURRET_COUNT = "iceturretcount";
	public final static String LIGHT_TURRET_COUNT = "lightturretcount";
	public final static String SPLINKY_DECOY_COUNT = "splinkydecoycount";
	public final static String CURWAVE = "curwave";
	public final static String TOTALCOINS = "totalcoins";
	public final static String HAS_SHIELD = "hasshield";
	public final static String HAS_SAVED_WAVE = "hassavedwave";
	/**
	 * Used in two ways: in row id 1 it holds the number of saved turrets, and from row id 2 onward
	 * each turret takes three consecutive rows holding type, x and y.
	 */
	public final static String TURRET_LOCS = "turretlocs";
}
