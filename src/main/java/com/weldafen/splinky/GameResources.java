/*
 * Central store for sound effects, spawn waves and shared bitmaps, reached through one lazily
 * created instance plus static fields. setUpSounds fills a SoundPool and maps each sound id
 * constant to the sample id that load returns; the playSound variants look that up and play it at
 * a volume derived from the device's music-stream level. setUpSpawnRounds copies the round
 * strings, in order, into the wave list that getWaves hands out. loadBitmaps and recycleBitmaps
 * manage a static name-keyed bitmap map. Setup must run before use: playSound needs setUpSounds,
 * getWaves needs setUpSpawnRounds.
 */
package com.weldafen.splinky;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.ArrayList;
import java.util.HashMap;

/*
 * Holds data and other game resources. Uses the Singleton approach.
 */

public class GameResources 
{
	
	
	/**
	 * Public constant; nothing in this class reads it.
	 */
	public static final int INFINITY = -99999;


	/**
	 * Sound ids from 1 to 27: each one is a key into soundPoolMap and is what callers pass to
	 * playSound.
	 */
	public static final int SPEED_UP_SOUND = 1;
	public static final int SLOW_DOWN_SOUND = 2;
	public static final int BOUNCE_SOUND = 3;
	public static final int FREEZE_POWER_SOUND = 4;
	public static final int SHRINK_SOUND = 5;
	public static final int NUKE_SOUND = 6;
	public static final int PLASMA_SHOT = 7;
	public static final int EXPLOSION = 8;
	public static final int LIGHT_BOMB_SHOT = 9;
	public static final int LIGHT_BOMB_REBOUND = 10;
	public static final int ICE_SHOT = 11;
	public static final int TELEPORT_SOUND = 12;
	public static final int TELEPORT_SHOT = 13;
	public static final int SHIELD_ON = 14;
	public static final int ENEMY_DEATH_ONE = 15;
	public static final int ENEMY_DEATH_TWO = 16;
	public static final int ENEMY_DEATH_THREE = 17;
	public static final int PURCHASE = 18;
	public static final int ROCKET_SOUND = 19;
	public static final int WEAPON_CLICK = 20;
	public static final int OVERHEAT_HISS = 21;
	public static final int EMPTY_CLICK = 22;
	public static final int SHIELD_POP = 23; 
	public static final int CHEST_OPEN = 24;
	public static final int INSTRUCTION_SOUND = 25;
	public static final int EXPLOSION_TWO = 26;
	public static final int PLANT_SOUND = 27;

	// map blips
	public static final int SPIKE_GUY_BLIP = 51;
	/**
	 * The blip ids run from 51 to 64, a range apart from the 1–27 sound ids; this class never uses
	 * them as soundPoolMap keys.
	 */
	public static final int SPLINKY_BLIP = 52;
	public static final int COIN_BLIP = 53;
	public static final int SPIKE_KING_BLIP = 54;
	public static final int SPEED_GUY_BLIP = 55;
	public static final int SHRINK_RAY_BLIP = 56;
	public static final int FREEZE_BLAST_BLIP = 57;
	public static final int MOTHER_SHIP_BLIP = 58;
	public static final int TARGET_CIRCLE_BLIP = 59;
	public static final int PLASMA_TURRET_BLIP = 60;
	public static final int LIGHT_TURRET_BLIP = 61;
	public static final int ICE_TURRET_BLIP = 62;
	public static final int BLUE_TELEPORT_BLIP = 63;
	public static final int GREEN_TELEPORT_BLIP = 64;

	// touch weapons
	public static final int PLASMA_GUN = 101;
	public static final int ROCKET_BOMB = 102;
	public static final int TELEPORT_WEAPON = 103;
	public static final int PLASMA_TURRET = 104;
	public static final int ICE_TURRET = 105;
	public static final int LIGHT_TURRET = 106;
	public static final int GRAVITY_CANNON = 107;
	public static final int DECOY_SPLINKY = 108;

	// button weapons
	public static final int SHRINK_RAY = 150;
	public static final int FREEZE_BLAST = 151;
	public static final int LIGHT_BOMB = 152;
	public static final int SHIELD = 153;
	public static final int NUKE = 154;

	public static final int BACKGROUND_ONE = 1000;

	// a class that stores resources and other game information
	private static GameResources instance = null;
	
	/**
	 * Static, so every caller shares it; setUpSounds sets it, and playSound(int, Context) sets it
	 * only while it is still null. The one-argument playSound stays silent until it is non-null.
	 */
	public static Context context;
	
	
	
	// Sound and background music
	private SoundPool soundPool;
	/**
	 * Maps a sound id constant to the SoundPool sample id. It is null until setUpSounds runs, and
	 * only ids that setUpSounds loads have entries.
	 */
	private HashMap<Integer, Integer> soundPoolMap;
	/**
	 * Starts on; setSoundEnabled changes it, and all three playSound variants check it before
	 * playing.
	 */
	private boolean soundEnabled = true;
	
	// loaded bitmaps, keyed by name
	public static HashMap<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();
	
	
	
	
	// keys for the bitmaps map
	public static final String GAME_BACKGROUND = "gamebackground";
	
	
	/**
	 * Creates the instance on the first call and returns that same object on later calls. The
	 * constructor loads nothing, so the setup methods still have to be called.
	 */
	public static GameResources getInstance () 
	{
		if ( instance == null ) 
		{
			instance = new GameResources();
		}
		
		return instance;
		
	}
	
	
	/**
	 * Stores the context for later playSound calls, then builds a pool that allows up to 35
	 * simultaneous streams on the music stream. Each load is given priority 1. Calling this again
	 * replaces both the pool and the map, so sample ids from the earlier pool are no longer
	 * reachable.
	 */
	public void setUpSounds( Context context ) 
	{
		
		GameResources.context = context;
		soundPool = new SoundPool( 35, AudioManager.STREAM_MUSIC, 100 );
		
		soundPoolMap = new HashMap<Integer, Integer>();
		
		
		soundPoolMap.put( SPEED_UP_SOUND, soundPool.load( context, R.raw.coindrop, 1 ) );
		soundPoolMap.put( SLOW_DOWN_SOUND, soundPool.load( context, R.raw.slowdown, 1 ) );
		soundPoolMap.put( BOUNCE_SOUND, soundPool.load( context, R.raw.bounce, 1 ) );
		soundPoolMap.put( FREEZE_POWER_SOUND, soundPool.load( context, R.raw.freezepowersound, 1 ) );
		soundPoolMap.put( SHRINK_SOUND, soundPool.load( context, R.raw.shrink, 1 ) );
		
		soundPoolMap.put( NUKE_SOUND, soundPool.load( context, R.raw.nukesound, 1 ) );
		soundPoolMap.put( PLASMA_SHOT, soundPool.load( context, R.raw.plasma_shot, 1 ) );
		soundPoolMap.put( EXPLOSION, soundPool.load( context, R.raw.explosion, 1 ) );
		soundPoolMap.put( LIGHT_BOMB_SHOT, soundPool.load( context, R.raw.light_bomb_shot, 1 ) );
		soundPoolMap.put( LIGHT_BOMB_REBOUND, soundPool.load( context, R.raw.light_bomb_rebound, 1 ) );
		
		soundPoolMap.put( WEAPON_CLICK, soundPool.load( context, R.raw.switch_sound, 1 ) );
		soundPoolMap.put( ICE_SHOT, soundPool.load( context, R.raw.ice_laser, 1 ) );
		soundPoolMap.put( SHIELD_ON, soundPool.load( context, R.raw.shield_on, 1 ) );
		soundPoolMap.put( ENEMY_DEATH_ONE, soundPool.load( context, R.raw.enemy_death_one, 1 ) );
		soundPoolMap.put( ENEMY_DEATH_TWO, soundPool.load( context, R.raw.enemy_death_two, 1 ) );
		soundPoolMap.put( ENEMY_DEATH_THREE, soundPool.load( context, R.raw.enemy_death_three, 1 ) );
		soundPoolMap.put( PURCHASE, soundPool.load( context, R.raw.purchase, 1 ) );
		soundPoolMap.put( ROCKET_SOUND, soundPool.load( context, R.raw.rocket_sound, 1 ) );
		soundPoolMap.put( OVERHEAT_HISS, soundPool.load( context, R.raw.overheat_hiss, 1) );
		soundPoolMap.put( EMPTY_CLICK, soundPool.load( context, R.raw.empty_click, 1) );
		soundPoolMap.put( SHIELD_POP, soundPool.load( context, R.raw.shield_pop, 1) );
		soundPoolMap.put( CHEST_OPEN, soundPool.load( context, R.raw.chest_open, 1) );
		soundPoolMap.put( INSTRUCTION_SOUND, soundPool.load( context, R.raw.instruction_sound, 1) );
		soundPoolMap.put( EXPLOSION_TWO, soundPool.load( context, R.raw.explosion_two, 1) );
		soundPoolMap.put( PLANT_SOUND, soundPool.load( context, R.raw.plant_sound, 1) );
		
		
	}
	
	/**
	 * Returns the live map, not a copy. It is null before setUpSounds.
	 */
	public HashMap<Integer, Integer> getSoundPoolMap() 
	{
		return soundPoolMap;
	}
	
	/**
	 * Returns the pool created by setUpSounds, or null before it runs.
	 */
	public SoundPool getSoundPool() 
	{
		return soundPool;
	}
	
	
	
	/**
	 * Per-instance round data as digit strings. setUpSpawnRounds adds them in numeric order, so
	 * roundN ends up at index N-1 in the wave list.
	 */
	String round1 = "11111";
	String round2 = "111122";
	String round3 = "1111311113";
	String round4 = "222222222222222";
	String round5 = "113111132221111314";
	String round6 = "311112212123222131112";
	String round7 = "3111122121232221312311";
	String round8 = "31111221212322213131112";
	String round9 = "3111122121232233122311131";
	String round10 = "3111122132331112231114";
	String round11 = "3111122122231112231111313212223";
	String round12 = "3111113211122111111111231211121212";
	String round13 = "3111221212322331112231311111111132212";
	String round14 = "311112222233111122313111321111111131111";
	String round15 = "311141221212322311112231311331121312113144";
	String round16 = "31111221212321111222211311111112121211222222";
	String round17 = "222222222222222222222222222222222222222222222222222";
	String round18 = "111121312131321311111111112223331211112221123311111311133";
	String round19 = "333333333333333333333333333333333";
	String round20 = "1111114111111111111111141111111111111411111111111112";
	String round21 = "11131111311122222131212121212131111121113131312131312121213111111131";
	String round22 = "111311113121212222311131111111321212131111121113131312131312121213111111131";
	String round23 = "111311113121222311131111122222131212121212131111121113131312131312121213111111131";
	String round24 = "111311113121212111311111311122222131212121212131111121113131312131312121213111111131";
	String round25 = "11131111312121222421111311122224213121212121213111112111313131213131421212131111111314";
	String round26 = "1113111131212222311131111111311122222131212121212131111121113131312131312121213111111131";
	String round27 = "111311112121222231113113111222221312121212121311111211131313111111112131312121213111111131";
	String round28 = "1113111131212122223111311111113111222221312121212121311111211131311122222222211111312131312121213111111131";
	String round29 = "11131111312121211131111111311122222131212121212131111121113131312131312222222212121212211212121213111111131";
	String round30 = "111121212222311131111111311122222131212121212131111121113131312131312121212121211121122112121213111111131444";
	String round31 = "11111113222311131111111311122222131212121212131111121113131312131311111221112211122121231313312121213111111131";
	String round32 = "11131131212122223111311111113111222221312121212121311111211131313121311122131111122122111121221231231231312121213111111131";
	String round33 = "11131131212122223111311111113111222221312121212121311111211131313121311122131111122122111121221231231231312121213111111131";
	String round34 = "1113111131222223111311111113111222221312121212121311111211131313121311122131111122122111121221231231231312121213111111131";
	String round35 = "44111131212122223111311111113111222221312121212121311111211131313121311122131111122122111121221231231231312121213111111131444";
	String round36 = "222222211131111312121222231113111111131112222213121212121213111112111313131213111221311111221221111212212313131213213212313321231231313231231312121213111111131";
	String round37 = "2222222222222111311113121212222311131111111311122222131212121212131111121113131312131112213111112212211112122123131312132132123133212312313132312313121212131111111";
	String round38 = "22222222211113121212222311131111111311122222131212121212131111121113131312131112213111112212211112122123131312132132123133212312313132312313121212131111212121221312121";
	String round39 = "2222222111311111212222311131111111311122222131212121212131111121113131312131112213111112212211112122123131312132132123133212312313132312313121211131123212121321212123211";
	String round40 = "22222211131111312121222231113111111131112222213121212144422222222222222222212131111121113131312131112213111112212211112122123131312132132123133212312313131123211321212123211";
	String round41 = "22222211131111312121222231113111111131112222213121212144422222222222222222212131111121113131312131112213111112212211112122123131312132132123133212312313131123211321212123211";
			
			

	
	/**
	 * Null until setUpSpawnRounds runs.
	 */
	private ArrayList<String> waves;
	
	// collects the round strings into the list of waves, in order
	public void setUpSpawnRounds() 
	{
		
		// Builds a fresh list on each call, so calling twice replaces the waves instead of
		// appending a second copy.
		waves = new ArrayList<String>();
		
		waves.add( round1 );
		waves.add( round2 );
		waves.add( round3 );
		waves.add( round4 );
		waves.add( round5 );
		waves.add( round6 );
		waves.add( round7 );
		waves.add( round8 );
		waves.add( round9 );
		waves.add( round10 );
		waves.add( round11 );
		waves.add( round12 );
		waves.add( round13 );
		waves.add( round14 );
		waves.add( round15 );
		waves.add( round16 );
		waves.add( round17 );
		waves.add( round18 );
		waves.add( round19 );
		waves.add( round20 );
		waves.add( round21 );
		waves.add( round22 );
		waves.add( round23 );
		waves.add( round24 );
		waves.add( round25 );
		waves.add( round26 );
		waves.add( round27 );
		waves.add( round28 );
		waves.add( round29 );
		waves.add( round30 );
		waves.add( round31 );
		waves.add( round32 );
		waves.add( round33 );
		waves.add( round34 );
		waves.add( round35 );
		waves.add( round36 );
		waves.add( round37 );
		waves.add( round38 );
		waves.add( round39 );
		waves.add( round40 );
		waves.add( round41 );
		
		
	}
	
	/**
	 * Returns the live list, so changes made by a caller are seen by later callers. It is null
	 * before setUpSpawnRounds.
	 */
	public ArrayList<String> getWaves() 
	{
		return waves;
	}
	

	// set up assets, such as Bitmaps
	public static void loadBitmaps ( Resources resource ) 
	{
		// Decodes the background drawable and stores it under GAME_BACKGROUND. Until this runs,
		// bitmaps.get(GAME_BACKGROUND) returns null.
		bitmaps.put( GAME_BACKGROUND, BitmapFactory.decodeResource( resource, R.drawable.splinky_game_background ) );
	}
	
	/**
	 * Recycles every stored bitmap and then empties the map, so no recycled bitmap can be fetched
	 * afterwards. loadBitmaps must run again before the background is drawn.
	 */
	public static void recycleBitmaps() 
	{
		
		for ( String s : bitmaps.keySet() ) 
		{
			bitmaps.get( s ).recycle();
		}
		
		bitmaps.clear();
		
		
		
	}
	
	/**
	 * Plays only when a context has been stored and sound is enabled.
	 */
	public void playSound( int sound ) 
	{
		
		if ( context != null )
		{
			AudioManager mgr = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
			
			if ( soundEnabled ) 
			{	
				// The volume is the music stream's current level as a fraction of its maximum. For
				// example, level 5 of 15 gives 0.333, applied to both channels.
				float streamVolumeCurrent = mgr.getStreamVolume ( AudioManager.STREAM_MUSIC );
				float streamVolumeMax = mgr.getStreamMaxVolume ( AudioManager.STREAM_MUSIC );
				// adjust volume here
				float volume = streamVolumeCurrent/streamVolumeMax;
				
				// The arguments are sample id, left and right volume, priority 1, loop count 0
				// (play once) and rate 1.
				soundPool.play ( soundPoolMap.get ( sound ), volume, volume, 1, 0, 1f );
			}
		}
		
	}
	
	/**
	 * Uses the given context for the audio service. It also stores that context when none was set,
	 * which lets later one-argument calls play.
	 */
	public void playSound( int sound, Context c ) 
	{
		
		if ( context == null ) 
		{
			context = c;
		}
		
		
		AudioManager mgr = (AudioManager)c.getSystemService(Context.AUDIO_SERVICE);
		
		if ( soundEnabled ) 
		{
			float streamVolumeCurrent = mgr.getStreamVolume ( AudioManager.STREAM_MUSIC );
			float streamVolumeMax = mgr.getStreamMaxVolume ( AudioManager.STREAM_MUSIC );
			// adjust volume here
			float volume = streamVolumeCurrent/streamVolumeMax;
			
			// Plays once at normal rate with the same volume on both channels.
			soundPool.play ( soundPoolMap.get ( sound ), volume, volume, 1, 0, 1f );
		}
		
	}
	
	/*
	 * 
	 * A variant of play sound that allows the user to enter a volume with a double 0.0 to 1.0.
	 * For example, a volume of 0.2 will play the sound a 20% of normal volume.
	 */
	
	public void playSound( int sound, Context c, double volumePercent ) 
	{
		
		
		
		// Reads the audio service from the given context and never stores it.
		AudioManager mgr = (AudioManager)c.getSystemService(Context.AUDIO_SERVICE);
		
		if ( soundEnabled ) 
		{
			// The stream fraction is scaled by volumePercent. For example, level 5 of 15 with 0.2
			// gives 0.333 × 0.2 = 0.0667.
			float streamVolumeCurrent = mgr.getStreamVolume ( AudioManager.STREAM_MUSIC );
			float streamVolumeMax = mgr.getStreamMaxVolume ( AudioManager.STREAM_MUSIC );
			// adjust volume here
			float volume = (float)((streamVolumeCurrent/streamVolumeMax)*volumePercent);
			
			soundPool.play ( soundPoolMap.get ( sound ), volume, volume, 1, 0, 1f );
		}
		
	}
	
	/**
	 * Only 1 turns sound on. Any other value, such as 0 or 2, turns it off.
	 */
	public void setSoundEnabled( int on ) 
	{
		if ( on == 1 ) 
		{
			soundEnabled = true;
		}
		else 
		{
			soundEnabled = false;
		}
	}
}
