package com.weldafen.armory;

import com.weldafen.data.Constants;
import com.weldafen.splinky.GameResources;
import com.weldafen.splinky.R;

/**
 * Provides the details and statistics associated with each weapon
 * for easy access. Contains only information and does not handle 
 * or run any other program functions.
 */
public class WeaponInfo {
	
	/* Contains the ids of all the touch screen controlled weapons */
	public static int [] allTouchWeapons = {
			GameResources.ROCKET_BOMB, GameResources.LIGHT_TURRET, GameResources.ICE_TURRET,
			GameResources.PLASMA_TURRET, GameResources.GRAVITY_CANNON, GameResources.DECOY_SPLINKY,
			GameResources.PLASMA_GUN };
	/* Contains the ids of all the button controlled weapons */
	public static int [] allButtonWeapons = {
			GameResources.SHRINK_RAY, GameResources.NUKE, GameResources.SHIELD,
			GameResources.LIGHT_BOMB, GameResources.FREEZE_BLAST };
	/* Contains the ids of all quantitative ammo weapons */
	public static int [] ammoWeapons = {
			GameResources.ROCKET_BOMB, GameResources.LIGHT_BOMB, GameResources.SHIELD,
			GameResources.LIGHT_TURRET, GameResources.ICE_TURRET, GameResources.PLASMA_TURRET,
			GameResources.GRAVITY_CANNON, GameResources.DECOY_SPLINKY, GameResources.NUKE,
			GameResources.SHRINK_RAY, GameResources.FREEZE_BLAST };
	
	// Freeze blast parameters
	public final int freezeBlastRadiusSeed = 5;
	
	/**
	 * Cost of the given upgrade at the given level
	 * 
	 * @param itemId Item ID of the evolution upgraded
	 * @param curLvl Current level of the evolution upgraded
	 * @return Cost of the upgrade
	 */
	public int getCost(int itemId, int curLvl) {
		double upgradeCost = 0;
		// These are the base costs at level 0. Ids without a case, such as 17 or any weapon id,
		// stay 0 and so cost 0 at every level.
		switch(itemId) {
		case Constants.SHIELD_BREAK_RATE_ID:
			upgradeCost = 8;
			break;
		case Constants.SHIELD_SPAWN_NUMBER_ID:
			upgradeCost = 250;
			break;
		case Constants.SHRINK_RAY_SPAWN_NUMBER_ID:
			upgradeCost = 7;
			break;
		case Constants.PLASMA_GUN_DAMAGE_ID:
			upgradeCost = 10;
			break;
		case Constants.PLASMA_GUN_OVERHEAT_RATE_ID:
			upgradeCost = 8;
			break;
		case Constants.TELEPORT_RECOVERY_RATE_ID:
			upgradeCost = 5;
			break;
		case Constants.PLASMA_TURRET_FIRE_RATE_ID:
			upgradeCost = 10;
			break;
		case Constants.ICE_TURRET_RANGE_ID:
			upgradeCost = 10;
			break;
		case Constants.LIGHT_TURRET_FIRE_RATE_ID:
			upgradeCost = 15;
			break;
		case Constants.SPLINKY_DECOY_RADIUS_ID:
			upgradeCost = 5;
			break;
		case Constants.ROCKET_BOMB_RADIUS_ID:
			upgradeCost = 8;
			break;
		case Constants.GRAVITY_CANNON_SPAWN_NUMBER_ID:
			upgradeCost = 8;
			break;
		case Constants.NUKE_KILL_MOTHERSHIP_ID:
			upgradeCost = 500;
			break;
		case Constants.LIGHT_BOMB_DAMAGE_ID:
			upgradeCost = 15;
			break;
		case Constants.ROCKET_BOMB_DAMAGE_ID:
			upgradeCost = 10;
			break;
		case Constants.GRAVITY_CANNON_DAMAGE_ID:
			upgradeCost = 10;
			break;
		case Constants.LIGHT_BOMB_BRANCH_POWER_ID:
			upgradeCost = 15;
			break;
		case Constants.SPLINKY_DECOY_DAMAGE_ID:
			upgradeCost = 7;
			break;
		case Constants.LIGHT_TURRET_RANGE_ID:
			upgradeCost = 15;
			break;
		case Constants.ICE_TURRET_FIRE_RATE_ID:
			upgradeCost = 10;
			break;
		case Constants.PLASMA_TURRET_RANGE_ID:
			upgradeCost = 10;
			break;
		case Constants.FREEZE_BLAST_RADIUS_ID:
			upgradeCost = 8;
			break;
		case Constants.FREEZE_BLAST_DAMAGE_ID:
			upgradeCost = 10;
			break;
		case Constants.FREEZE_BLAST_DURATION_ID:
			upgradeCost = 8;
			break;
			
		}
		
		// Use the level of the evolution to determine the final cost
		for(int i = 0; i < curLvl; i++)
			upgradeCost = upgradeCost*1.8;
		
		// The cost is the base multiplied by 1.8 once per current level, then truncated. Item 1 at
		// level 2 gives 8*1.8*1.8 = 25.92, which becomes 25. A level of 0 or below returns the
		// base. Very large results saturate at Integer.MAX_VALUE when cast to int.
		return (int) upgradeCost;
	}
	
	/**
	 * Take a weapon id and return its icon
	 * 
	 * @param id Item id
	 * @return The picture id
	 */
	public int getPicture(int id) {
		
		// Ids without a case, including every upgrade item id, return 0.
		int res = 0; 
		
		switch(id) {
		
		// Touch controlled weapons
		case GameResources.PLASMA_GUN :
			res = R.drawable.plasma_gun_icon;
			break;
		
		case GameResources.ROCKET_BOMB :
			res = R.drawable.rocket_bomb_icon;
			break;
		
		// Id 103 has an icon and a description, but it is in none of the static id arrays and has
		// no resupply cost or amount.
		case GameResources.TELEPORT_WEAPON :
			res = R.drawable.teleport_icon;
			break;
			
		case GameResources.PLASMA_TURRET :
			res = R.drawable.plasma_turret_icon;
			break;
			
		case GameResources.ICE_TURRET :
			res = R.drawable.ice_turret_icon;
			break;
			
		case GameResources.LIGHT_TURRET :
			res = R.drawable.light_turret_icon;
			break;
			
		case GameResources.GRAVITY_CANNON :
			res = R.drawable.gravity_cannon_icon;
			break;
			
		case GameResources.DECOY_SPLINKY :
			res = R.drawable.splinky_decoy_icon;
			break;
			
		// Button controlled weapons
		case GameResources.SHRINK_RAY :
			res = R.drawable.shrink_ray_icon;
			break;
			
		case GameResources.FREEZE_BLAST :
			res = R.drawable.freeze_blast_icon;
			break;
			
		case GameResources.LIGHT_BOMB :
			res = R.drawable.light_bomb_icon;
			break;
			
		case GameResources.SHIELD :
			res = R.drawable.shield_icon;
			break;
			
		case GameResources.NUKE :
			res = R.drawable.nuke_icon;
			break;
		
		}
		
		return res;
	}
	
	/* FUNCTIONS DECLARING THE EQUATION THAT DETERMINES THE STATISTICS OF EACH WEAPON */
	/**
	 * Determines the number of shrink rays given to Splinky
	 * 
	 * @param curLvl Current level of the evolution 
	 * @return Number of shrink rays
	 */
	public int shrinkRaySpawnFunction(int curLvl) {
		// Level 0 already gives 5 shrink rays, and each level adds 3. Level 3 gives 14.
		return 5+ 3*curLvl;
	}
	
	/**
	 * Gets the damage of Freeze Blast when the evolution is upgraded
	 * 
	 * @param curLvl Current level of the evolution
	 * @return Damage of the freeze blast at the given level
	 */
	public int freezeBlastDamageFunction(int curLvl) {
		// This is zero at level 0, so an unupgraded freeze blast only freezes. That matches the
		// description for 151.
		return 0 + 10*(curLvl); 
	}
	
	/**
	 * Gets the radius of Freeze Blast when the evolution is upgraded
	 * 
	 * @param curLvl Current level of the evolution
	 * @return Radius of the freeze blast at the given level
	 */
	public int freezeBlastRadiusFunction(int curLvl) {
		// Level 0 gives radius 0, and each level adds 5. Level 4 gives 20.
		return 0 + 5*(curLvl);
	}
	
	/**
	 * Gets the duration of the freeze effect for Freeze Blast when the evolution is upgraded
	 * 
	 * @param curLvl Current level of the evolution
	 * @return Freeze duration of the freeze blast at the given level
	 */
	public int freezeBlastDurationFunction(int curLvl) {
		return 0 + 5*(curLvl);
	}
	
	/**
	 * Gets the damage of Light bomb when the evolution is upgraded
	 * 
	 * @param curLvl Current level of the evolution
	 * @return Damage of the light bomb at the given level
	 */
	public int lightBombDamageFunction(int curLvl) {
		// Light bomb damage starts at 50 and adds 5 per level. Level 6 gives 80.
		return 50 + 5*(curLvl);
	}
	
	/**
	 * Gets the branch radius of Light bomb when the evolution is upgraded
	 * 
	 * @param curLvl Current level of the evolution
	 * @return Branch radius of Light bomb at the given level
	 */
	public int lightBombBranchFunction(int curLvl) {
		// This is the only stat here that falls as the level rises: 75 at level 0, 60 at level 5,
		// 45 at level 10.
		return 75 - 3*curLvl;
	}
	
	/**
	 * Gets the time in which the shield is able to break (not just blink when decremented by 1 shield)
	 * 
	 * @param curLvl Current level of the evolution
	 * @return Break rate of Shield at the given level
	 */
	public int shieldBreakRateFunction(int curLvl) {
		return 10*(curLvl) + 0;
	}
	
	/**
	 * Gets the number of shields given at the given level
	 * 
	 * @param curLvl Current level of the evolution
	 * @return Number of shield potions
	 */
	public int shieldSpawnFunction(int curLvl) {
		// This gives one shield per level and none at level 0.
		return 0 + 1*(curLvl);
	}
	
	/**
	 * Gets the damage of plasma bullets when the evolution is upgraded
	 * 
	 * @param curLvl Current level of the evolution
	 * @return Damage of plasma bullets at the given level
	 */
	public int plasmaGunDamageFunction(int curLvl) {
		return 16+2*curLvl;
	}
	
	/**
	 * Gets the time that it takes to overheat plasma gun when the evolution is upgraded
	 * 
	 * @param curLvl Current level of the evolution
	 * @return Seconds until the plasma gun overheats
	 */
	public double plasmaGunOverheatFunction(int curLvl) {
		// This returns a double so half-second steps survive. Level 0 gives 8 seconds, level 5
		// gives 5.5, and each level removes half a second.
		return 8-.5*curLvl;
	}
	
	/**
	 * Gets the range of plasma turret's fire when the evolution is upgraded
	 * 
	 * @param curLvl Current level of the evolution
	 * @return Range of plasma turret's fire at the given level
	 */
	public int plasmaTurretRangeFunction(int curLvl) {
		return 10*curLvl;
	}
	
	/**
	 * Gets the fire rate of Ice turret when the evolution is upgraded
	 * 
	 * @param curLvl Current level of the evolution
	 * @return Fire rate of Ice turret at given level
	 */
	public int iceTurretFireRateFunction(int curLvl) {
		return 5*curLvl;
	}
	
	/**
	 * Teleport value at the given level
	 * 
	 * @param curLvl Current level of the evolution
	 * @return Teleport value at the given level
	 */
	public int teleportFunction(int curLvl) {
		return 5*curLvl;
	}
	
	/**
	 * Fire rate of plasma turret when the evolution is upgraded
	 * 
	 * @param curLvl Current level of the evolution
	 * @return Fire rate of plasma turret at the given level
	 */
	public int plasmaTurretFireRateFunction(int curLvl) {
		return 5*curLvl;
	}
	
	/**
	 * Gets the range of Ice turret's fire when the evolution is upgraded
	 * 
	 * @param curLvl Current level of the evolution
	 * @return Range of Ice turret's fire at given level
	 */
	public int iceTurretRangeFunction(int curLvl) {
		return 10*curLvl;
	}
	
	/**
	 * Damage for rocket bombs based on the current level
	 * 
	 * @param curLvl Current level of the upgrade
	 * @return Damage at the given level
	 */
	public int rocketBombDamageFunction(int curLvl) {
		// Rocket bomb damage starts at 50 and adds 5 per level. Level 4 gives 70.
		return 5*curLvl + 50;
	}
	
	/**
	 * Radius for rocket bombs based on the current level
	 * 
	 * @param curLvl Current level of the upgrade
	 * @return Radius at the given level
	 */
	public int rocketBombRadiusFunction(int curLvl) {
		return 5*curLvl;
	}
	
	/**
	 * Determines the fire rate of the light turret based on the current level
	 * 
	 * @param curLvl Current level of the evolution
	 * @return Fire rate at the given level
	 */
	public int lightTurretFireRateFunction(int curLvl) {
		return 5*curLvl;
	}
	
	/**
	 * Returns the range of the light turret based on the current level
	 * 
	 * @param curLvl Current level of the evolution
	 * @return Range of the light turret's beam at the given level
	 */
	public int lightTurretRangeFunction(int curLvl) {
		return 10*curLvl;
	}
	
	/** 
	 * Gets the starting bomb count of the gravity bomb cannon when the evolution is bought/upgraded.
	 * 
	 * @param curLvl Current level of the evolution
	 * @return Starting bomb count at the given level
	 */
	public int gravityCannonBombStartFunction(int curLvl) {
		// Level 0 already gives 3 bombs, and each level adds 3. Level 2 gives 9.
		return 3 + 3*curLvl;
	}
	
	/** 
	 * Gets the damage of a single bomb of the gravity bomb cannon when the evolution is bought/upgraded.
	 * 
	 * @param curLvl Current level of the evolution
	 * @return Damage at the given evolution level
	 */
	public int gravityCannonDamageFunction(int curLvl) {
		// Damage per bomb starts at 25. Level 3 gives 40.
		return 25 + 5*curLvl;
	}
	
	/** 
	 * Gets the range of the Splinky Decoy blast when the evolution is bought/upgraded.
	 * 
	 * @param curLvl Current level of the evolution
	 * @return Blast radius
	 */
	public int splinkyDecoyRadiusFunction(int curLvl) {
		return 10*curLvl;
	}
	
	/** 
	 * Gets the damage of Splinky Decoy bomb when the evolution is bought/upgraded.
	 * 
	 * @param curLvl Current level of the evolution
	 * @return Damage at the given level
	 */
	public int splinkyDecoyDamageFunction(int curLvl) {
		// Decoy damage starts at 80 and grows by 20 per level. Level 1 gives 100, level 5 gives
		// 180.
		return 80 + 20*curLvl;
	}
	
	/**
	 * Gets the information for a weapon that is shown on the weapon selection screen
	 * 
	 * @param curWeapon Id of the weapon to pick from
	 * @return Weapon information as a string
	 */
	public String getWeaponInfo(int curWeapon) {
		// Ids without a case return the empty string, not null.
		String description = "";
		
		switch(curWeapon) {
		// Touch controlled weapons
		case GameResources.PLASMA_GUN :
			description = "Splinky's go to weapon. The plasma gun fires in the direction of where you touch on the screen.  It fires rapidly, but generates heat.  If the gun overheats, you must wait until it cools down before using again.";
			break;
		
		case GameResources.ROCKET_BOMB :
			description = "A powerful rocket propelled explosive. Damages all enemies within blast radius.";
			break;
		
		case GameResources.TELEPORT_WEAPON :
			description = "Place two teleports on the map by touching the screen to create a quick getaway!";
			break;
			
		case GameResources.PLASMA_TURRET :
			description = "Automatically targets nearby enemies and shoots plasma bullets.";
			break;
			
		case GameResources.ICE_TURRET :
			description = "Automatically targets nearby enemies and shoots ice bullets that will freeze an enemy.";
			break;
			
		case GameResources.LIGHT_TURRET :
			description = "Automatically targets nearby enemies and shoots light bombs.";
			break;
			
		case GameResources.GRAVITY_CANNON :
			description = "Creates a gravity field which attracts all nearby enemies to the capture circle moved by touching the screen.  Once an enemy is captured, up to three bombs will be planted on the enemy. Releasing your finger from the screen will shoot the enemy.  Upon collision with another enemy, or after a set period of time, the bombs will explode.";
			break;
		
		case GameResources.DECOY_SPLINKY :
			description = "A fake, explosive packed decoy that will give enemies quick the surprise! Place by touching the desired location on the screen.";
			break;
			
		// Button controlled weapons
		case GameResources.SHRINK_RAY :
			description = "The Shrink Ray automatically tracks the targeted enemy.  On impact it shrinks the enemy to half its current size. It also and always decreases the enemy's hitpoints by half.";
			break;
			
		case GameResources.FREEZE_BLAST :
			description = "The Freeze Blast freezes all enemies around Splinky, and if upgraded will cause damage!";
			break;
			
		case GameResources.LIGHT_BOMB :
			description = "A light bomb will automatically track the targeted enemy. On impact the light bomb will branch to all enemies close to the enemy just hit with decreased power.";
			break;
			
		case GameResources.SHIELD :
			description = "A shield protects Splinky from death.  Upon impact from an enemy it will pop and Splinky will have until the shield completely fades to escape.";
			break;
			
		case GameResources.NUKE :
			description = "A nuke kills all enemies on the screen.  It even kills Mother Ships when upgraded!";
			break;
		
		}
		
		return description;
	}
	
	/**
	 * Returns the proper resupply cost for each weapon
	 * 
	 * @param weaponId Id of the weapon
	 * @return Resupply costs of the weapon
	 */
	public int getResupplyCost(int weaponId) {
		// Read this together with getResupplyAmount. For example, id 102 resupplies 10 for a cost
		// of 30. Id 101, which is not in ammoWeapons, and any id without a case cost 0.
		int cost = 0;
		
		switch(weaponId) {
		// Touch controlled weapons
		case GameResources.PLASMA_GUN :
			break;
		
		case GameResources.ROCKET_BOMB :
			cost = 30;
			break;
			
		case GameResources.PLASMA_TURRET :
			cost = 30;
			break;
			
		case GameResources.ICE_TURRET :
			cost = 30;
			break;
			
		case GameResources.LIGHT_TURRET :
			cost = 40;
			break;
			
		case GameResources.GRAVITY_CANNON :
			cost = 30;
			break;
		
		case GameResources.DECOY_SPLINKY :
			cost = 30;
			break;
			
		// Button controlled weapons
		case GameResources.NUKE :
			cost = 100;
			break;
			
		case GameResources.SHRINK_RAY :
			cost = 20;
			break;
			
		case GameResources.FREEZE_BLAST :
			cost = 10;
			break;
			
		case GameResources.LIGHT_BOMB :
			cost = 50;
			break;
			
		case GameResources.SHIELD :
			cost = 100;
			break;
		
		}
		
		return cost;
	}
	
	/**
	 * Returns the resupply amount for each weapon
	 * 
	 * @param weaponId Id of the weapon
	 * @return Ammo count for each weapon
	 */
	public int getResupplyAmount(int weaponId) {
		// Id 101 and ids without a case give an amount of 0. Turrets, the decoy, nuke, freeze
		// blast and shield come back 1 at a time.
		int amount = 0;
		
		switch(weaponId) {
		// Touch controlled weapons
		case GameResources.PLASMA_GUN :
			break;
		
		case GameResources.ROCKET_BOMB :
			amount = 10;
			break;
			
		case GameResources.PLASMA_TURRET :
			amount = 1;
			break;
			
		case GameResources.ICE_TURRET :
			amount = 1;
			break;
			
		case GameResources.LIGHT_TURRET :
			amount = 1;
			break;
			
		case GameResources.GRAVITY_CANNON :
			amount = 10;
			break;
		
		case GameResources.DECOY_SPLINKY :
			amount = 1;
			break;
			
		// Button controlled weapons
		case GameResources.NUKE :
			amount = 1;
			break;
			
		case GameResources.SHRINK_RAY :
			amount = 10;
			break;
			
		case GameResources.FREEZE_BLAST :
			amount = 1;
			break;
			
		case GameResources.LIGHT_BOMB :
			amount = 10;
			break;
			
		case GameResources.SHIELD :
			amount = 1;
			break;
		
		}
		
		return amount;
	}
	
}
