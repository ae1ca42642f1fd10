/*
 * Immutable record of one leaderboard row: a player's handle with their wave and coin totals as
 * parsed from the server.
 */
package com.weldafen.highscores;

public class LeaderBoardEntry {
	
	private String handle;
	private int waves, coins;
	
	public LeaderBoardEntry(String handle, int waves, int coins){
		this.handle = handle;
		this.waves = waves;
		this.coins = coins;
	}
	
	public int getWaves(){
		return waves;
	}
	
	public int getCoins(){
		return coins;
	}
	
	public String getHandle(){
		return handle;
	}

}
