/*
 * Runs the armory screen, where the player moves between weapons and buys upgrades for the shown
 * one with coins held in MyDB. The position field holds the selected weapon, and changeInfo sends
 * it to a per-weapon load method. That method shows up to three upgrade rows, saves each row's
 * database key in rowOneUpgrade to rowThreeUpgrade, and writes each row's label, cost text and
 * level bar from the stored level. A purchase button leads to doPurchase, which reads the price
 * back from the row's cost text and checks it against the cached coins. A confirm dialog then
 * calls makePurchase, which writes the new level and coin total and redraws through changeInfo and
 * readBankAccount.
 */
package com.weldafen.armory;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldafen.data.Constants;
import com.weldafen.data.MyDB;
import com.weldafen.splinky.GameResources;
import com.weldafen.splinky.MainMenu;
import com.weldafen.splinky.R;

public class Armory extends Activity implements OnClickListener {
	
	/**
	 * Gives the displayed stat values for each level, the upgrade prices and the long description
	 * shown by the info dialog.
	 */
	WeaponInfo weaponInfo;
	/**
	 * Selected weapon as a GameResources constant. The arrow buttons change it and changeInfo
	 * reads it; a value that matches no case in changeInfo leaves the screen unchanged.
	 */
	private int position;
	/**
	 * Multi-level bars, one per row, built with differing int arguments. The load methods set
	 * their level and redraw them.
	 */
	ArmoryBar barOne, barTwo, barThree;
	/**
	 * On/off bars for upgrades with a single step. Each one draws on the same SurfaceView as the
	 * multi-level bar of the same row.
	 */
	ArmoryBarSingleUpgrade singleBarOne, singleBarTwo, singleBarThree;
	LinearLayout upgradeOneLayout, upgradeTwoLayout, upgradeThreeLayout;
	Button purchaseButtonOne, purchaseButtonTwo, purchaseButtonThree;
	Button next, previous, purchase;
	Button curWeapon;
	TextView weaponName, upgradeInfoOne, upgradeInfoTwo, upgradeInfoThree, bankAccountText, costOne, costTwo, costThree;
	/**
	 * Database key of the upgrade shown in each row. The load methods set these and makePurchase
	 * reads them. A load that shows fewer rows leaves the higher keys as they were.
	 */
	String rowOneUpgrade, rowTwoUpgrade, rowThreeUpgrade;
	/**
	 * Kept as a field so the anonymous close listener in displayInfo can dismiss the dialog.
	 */
	Dialog d;
	MyDB db;
	/**
	 * Cached coin balance. doPurchase compares prices against it, so readBankAccount must run
	 * again after any change to the stored coins.
	 */
	int coins;
	GameResources gameResources;
	
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// The content view must be set before any findViewById call below, or those calls find no
		// views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.armory2);
		// Makes the hardware volume keys control the music stream, which the click sounds played
		// here use.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		db = new MyDB(this);
		weaponInfo = new WeaponInfo();
		curWeapon = (Button) findViewById(R.id.armory_picture);
		curWeapon.setOnClickListener(this);
		
		
		
		// Each row gets a multi-level bar and an on/off bar over the same SurfaceView; the load
		// method for each weapon redraws whichever one that weapon uses.
		barOne = new ArmoryBar((SurfaceView)findViewById(R.id.upgrade_bar_one), 10, getResources());
		barTwo = new ArmoryBar((SurfaceView)findViewById(R.id.upgrade_bar_two), 6, getResources());
		barThree = new ArmoryBar((SurfaceView)findViewById(R.id.upgrade_bar_three), 7, getResources());
		singleBarOne = new ArmoryBarSingleUpgrade((SurfaceView)findViewById(R.id.upgrade_bar_one), getResources());
		singleBarTwo = new ArmoryBarSingleUpgrade((SurfaceView)findViewById(R.id.upgrade_bar_two), getResources());
		singleBarThree = new ArmoryBarSingleUpgrade((SurfaceView)findViewById(R.id.upgrade_bar_three), getResources());
		
		singleBarOne.drawLevel();
		singleBarTwo.setUnlock(true);
		barOne.drawLevel();
		barTwo.drawLevel();
		barThree.drawLevel();
		
		
		
		next = (Button) findViewById(R.id.armory_right_arrow);
		previous = (Button) findViewById(R.id.armory_left_arrow);
		next.setOnClickListener(this);
		previous.setOnClickListener(this);
		
		gameResources = GameResources.getInstance();
		
		
		bankAccountText = (TextView) findViewById(R.id.coin_count_text);
		// Must come after bankAccountText is found, since readBankAccount writes the balance into
		// it.
		readBankAccount();
		
		weaponName = (TextView) findViewById(R.id.weapon_name);
		// The screen opens on the plasma gun; the arrows then move position from here.
		position = GameResources.PLASMA_GUN;
		
		
		upgradeOneLayout = (LinearLayout) findViewById(R.id.upgrade_one_ll);
		upgradeTwoLayout = (LinearLayout) findViewById(R.id.upgrade_two_ll);
		upgradeThreeLayout = (LinearLayout) findViewById(R.id.upgrade_three_ll);
		
		
		upgradeInfoOne = (TextView) findViewById(R.id.upgrade_label_one);
		upgradeInfoTwo = (TextView) findViewById(R.id.upgrade_label_two);
		upgradeInfoThree = (TextView) findViewById(R.id.upgrade_label_three);
		
		costOne = (TextView) findViewById(R.id.upgrade_cost_one);
		costTwo = (TextView) findViewById(R.id.upgrade_cost_two);
		costThree = (TextView) findViewById(R.id.upgrade_cost_three);
		
		purchaseButtonOne = (Button) findViewById(R.id.upgrade_purchase_one);
		purchaseButtonOne.setOnClickListener(this);
		purchaseButtonTwo = (Button) findViewById(R.id.upgrade_purchase_two);
		purchaseButtonTwo.setOnClickListener(this);
		purchaseButtonThree = (Button) findViewById(R.id.upgrade_purchase_three);
		purchaseButtonThree.setOnClickListener(this);
		
		
		// Runs last because the load methods write to every row layout, label, cost view and bar
		// found above.
		changeInfo();
		
	}
	
	public void readBankAccount(){
		// Loads the balance into the field as well as the label, so later affordability checks use
		// the stored amount.
		coins = db.getCoins();
		bankAccountText.setText(""+coins);
		
	}
	
	
	@Override
	public void onClick(View view) {
		// Weapons are numbered 101-108 and 150-154; the arrows step through both ranges and wrap around
		switch(view.getId()){
			case R.id.armory_left_arrow:
				if(position==GameResources.SHRINK_RAY){
					position=GameResources.DECOY_SPLINKY;
				}
				else if(position==GameResources.PLASMA_GUN){
					// Going left from the plasma gun wraps to the nuke, so the arrows cycle with
					// no end.
					position=GameResources.NUKE;
				}
				else{
					// Otherwise steps down by one, which relies on neighbouring weapon constants
					// differing by exactly one.
					position--;
				}
				// Redraws before the sound plays, so the new weapon shows even if the sound is
				// slow.
				changeInfo();
				gameResources.playSound(GameResources.INSTRUCTION_SOUND, getBaseContext());
				break;
				
				
			case R.id.armory_picture:
				// Tapping the weapon picture opens its description for the current position.
				displayInfo();
				break;
				
				
			case R.id.armory_right_arrow:
				if(position==GameResources.DECOY_SPLINKY){
					// The mirror of the left arrow: from the decoy the next step jumps to the
					// shrink ray, and from the nuke it wraps back to the plasma gun.
					position=GameResources.SHRINK_RAY;
				}
				else if(position==GameResources.NUKE){
					position=GameResources.PLASMA_GUN;
				}
				else{
				position++;
				}
				changeInfo();
				gameResources.playSound(GameResources.INSTRUCTION_SOUND, getBaseContext());
				break;
				
				
			case R.id.upgrade_purchase_one:
				// The number passed in picks which row's cost text and upgrade key are used.
				doPurchase(1);
				break;
				
				
			case R.id.upgrade_purchase_two:
				doPurchase(2);
				break;
				
				
			case R.id.upgrade_purchase_three:
				doPurchase(3);
				break;
	
		}
		
	}


	
	

	
	private void displayInfo() {
		
		// The text is fetched for the current position before the dialog is built.
		String info = weaponInfo.getWeaponInfo(position);
		d = new Dialog(this, R.style.CustomDialogTheme);
		d.setContentView(R.layout.description_dialog);
		// Showing the dialog first is harmless here, because the setContentView call above has
		// already inflated the views searched below.
		d.show();
		
		
		TextView text = (TextView) d.findViewById(R.id.dialog_text);
		text.setText(info);
		Button quit = (Button) d.findViewById(R.id.dialog_confirm);
		// Close only dismisses the dialog, so nothing about the weapon or coins changes.
		quit.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				d.dismiss();
				
			}
			
		});
		
	}

	/**
	 * Uses the row's cost text as the price. An empty text means the load method found the upgrade
	 * maxed out, so no dialog opens. A price above the cached coins also does nothing, with no
	 * message. Example: cost text "250" with coins at 300 opens the confirm dialog for row 1,
	 * while coins at 200 leave the screen as it is.
	 */
	private void doPurchase(int pos) {
		int price;
		switch(pos){
		case 1:
			if(!costOne.getText().equals("")){
			// The text is always set from a decimal int or left empty, and the empty case is
			// filtered out just above, so the parse gets digits.
			price = Integer.parseInt((String) costOne.getText());
			if(price<=coins){
				showPurchaseConfirmDialog(price, 1);
			}
			
			}
			break;
		case 2:
			if(!costTwo.getText().equals("")){
			price = Integer.parseInt((String) costTwo.getText());
			if(price<=coins){
				showPurchaseConfirmDialog(price, 2);
			}
			}
			break;
		case 3:
			if(!costThree.getText().equals("")){
			price = Integer.parseInt((String) costThree.getText());
			if(price<=coins){
				showPurchaseConfirmDialog(price, 3);
			}
			}
			break;
		
		}
		
	}

	
	/**
	 * Asks the player to confirm before any stored value changes. Cost and row are captured by the
	 * confirm listener, so the price is fixed at the moment the purchase button was pressed.
	 */
	private void showPurchaseConfirmDialog(int cost, int row){
		
		// Local dialog, separate from the info dialog field, so the two listeners below dismiss
		// this one.
		final Dialog d;
		d = new Dialog(this,R.style.CustomDialogTheme);
        d.setContentView(R.layout.confirm_purchase);
        d.show();
        TextView text = (TextView) d.findViewById(R.id.dialog_text);
        text.setText("Are you sure you want to purchase this upgrade for "+cost+" coins?");
        Button confirm = (Button) d.findViewById(R.id.dialog_confirm);
        Button cancel = (Button) d.findViewById(R.id.dialog_cancel);
        // Confirm plays the purchase sound, closes the dialog and only then applies the purchase.
        confirm.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				gameResources.playSound(GameResources.PURCHASE, getBaseContext());
				d.dismiss();
				makePurchase(cost, row);
				
			}
        	
        });
        // Cancel only closes the dialog; the level and coins stay as they are.
        cancel.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				d.dismiss();
				
			}
        	
        });

		
		
	}

	

	/**
	 * Raises the stored level of the row's upgrade key and takes off the price as a negative
	 * change to the coins. It does not check the balance again; it relies on the check doPurchase
	 * made before the dialog. The database writes come first so that changeInfo reads the new
	 * level and price, and readBankAccount then refreshes the cached coins used by the next
	 * purchase.
	 */
	private void makePurchase(int cost, int row) {
		switch(row){
		case 1:
			// Uses the key saved by the last load method, so the row buttons and the upgrade names
			// stay in step only while changeInfo has run for the current weapon.
			db.updateLevel(rowOneUpgrade);
			db.updateCoins(-cost);
			changeInfo();
			readBankAccount();
			break;
		case 2:
			db.updateLevel(rowTwoUpgrade);
			db.updateCoins(-cost);
			changeInfo();
			readBankAccount();
			break;
		case 3:
			db.updateLevel(rowThreeUpgrade);
			db.updateCoins(-cost);
			changeInfo();
			readBankAccount();
			break;
		}
		
		
	}

	/**
	 * Sets the icon and name for the current weapon, then calls its load method to fill the
	 * upgrade rows; a position with no case changes nothing.
	 */
	private void changeInfo() {
		
		switch(position){
		case GameResources.PLASMA_GUN:
			curWeapon.setBackgroundResource(R.drawable.plasma_gun_icon);
			weaponName.setText("Plasma Gun");
			loadPlasmaGun();
			
			break;
		case GameResources.ROCKET_BOMB:
			curWeapon.setBackgroundResource(R.drawable.rocket_bomb_icon);
			weaponName.setText("Rocket Bomb");
			loadRocketBomb();
			
			break;
		case GameResources.TELEPORT_WEAPON:
			curWeapon.setBackgroundResource(R.drawable.teleport_icon);
			weaponName.setText("TelePortal");
			loadTelePortal();
			break;
		case GameResources.PLASMA_TURRET:
			curWeapon.setBackgroundResource(R.drawable.plasma_turret_icon);
			weaponName.setText("Plasma Turret");
			loadPlasmaTurret();
			break;
		case GameResources.ICE_TURRET:
			curWeapon.setBackgroundResource(R.drawable.ice_turret_icon);
			weaponName.setText("Ice Turret");
			loadIceTurret();
			break;
		case GameResources.LIGHT_TURRET:
			curWeapon.setBackgroundResource(R.drawable.light_turret_icon);
			weaponName.setText("Light Turret");
			loadLightTurret();
			break;
		case GameResources.GRAVITY_CANNON:
			curWeapon.setBackgroundResource(R.drawable.gravity_cannon_icon);
			weaponName.setText("Gravity Cannon");
			loadGravityCannon();
			break;
			
		case GameResources.DECOY_SPLINKY:
			curWeapon.setBackgroundResource(R.drawable.splinky_decoy_icon);
			weaponName.setText("Decoy Splinky");
			loadDecoySplinky();
			break;
		case GameResources.SHRINK_RAY:
			curWeapon.setBackgroundResource(R.drawable.shrink_ray_icon);
			weaponName.setText("Shrink Ray");
			loadShrinkRay();
			break;
		case GameResources.FREEZE_BLAST:
			curWeapon.setBackgroundResource(R.drawable.freeze_blast_icon);
			weaponName.setText("Freeze Blast");
			loadFreezeBlast();
			break;
		case GameResources.LIGHT_BOMB:
			curWeapon.setBackgroundResource(R.drawable.light_bomb_icon);
			weaponName.setText("Light Bomb");
			loadLightBomb();
			break;
	
		case GameResources.SHIELD:
			curWeapon.setBackgroundResource(R.drawable.shield_icon);
			weaponName.setText("Shield");
			loadShield();
			break;
		case GameResources.NUKE:
			curWeapon.setBackgroundResource(R.drawable.nuke_icon);
			weaponName.setText("N.U.K.E");
			loadNuke();
			break;
	
		}
		
	}

	/**
	 * Shows the first num rows and hides the rest, so row one is visible whenever any row is.
	 * Values outside 0 to 3 leave the visibility as it was.
	 */
	private void enableRows(int num) {
		if(num==0){
			hideRowOne();
			hideRowTwo();
			hideRowThree();
		}
		else if(num==1){
			showRowOne();
			hideRowTwo();
			hideRowThree();
		}
		else if(num==2){
			showRowOne();
			showRowTwo();
			hideRowThree();
		}
		else if(num==3){
			showRowOne();
			showRowTwo();
			showRowThree();
		}
		
	}

	

	

	private void showRowThree() {
		// Each row toggles its layout and its multi-level bar together. An on/off bar draws on
		// that same surface.
		upgradeThreeLayout.setVisibility(View.VISIBLE);
		barThree.setVisibility(View.VISIBLE);
		
		
	}

	private void showRowOne() {
		upgradeOneLayout.setVisibility(View.VISIBLE);
		barOne.setVisibility(View.VISIBLE);
		
	}

	private void showRowTwo() {
		upgradeTwoLayout.setVisibility(View.VISIBLE);
		barTwo.setVisibility(View.VISIBLE);
		
	}

	private void hideRowThree() {
		// INVISIBLE keeps the row's space in the layout, so the rows that stay visible do not
		// shift position.
		upgradeThreeLayout.setVisibility(View.INVISIBLE);
		barThree.setVisibility(View.INVISIBLE);
		
	}

	

	private void hideRowTwo() {
		upgradeTwoLayout.setVisibility(View.INVISIBLE);
		barTwo.setVisibility(View.INVISIBLE);
		
	}

	private void hideRowOne() {
		upgradeOneLayout.setVisibility(View.INVISIBLE);
		barOne.setVisibility(View.INVISIBLE);
		
	}

	/**
	 * Same pattern as the other loaders: show one row and save its key. The stored level then
	 * gives the current value, and a level below 10 also gives the next value and its price.
	 * Example: level 3 shows the value at levels 3 and 4 and a price of getCost(id, 3). At level
	 * 10 the cost text is cleared, which tells doPurchase the row is maxed.
	 */
	private void loadShrinkRay() {
		enableRows(1);
		// Row One
		
		rowOneUpgrade = "shrinkrayspawnnumber";
		int levelOne = db.getLevel(rowOneUpgrade);
		String upgradeOneCur = "Current Inventory:  "+ weaponInfo.shrinkRaySpawnFunction(levelOne)+". ";
		String upgradeOneNext;
		// Level 10 is treated as the top level here and in every other multi-level row.
		if(levelOne==10){
			upgradeOneNext = "Completely upgraded!";
			costOne.setText("");
		}
		else{
			upgradeOneNext = "Upgrade: start with "+ weaponInfo.shrinkRaySpawnFunction(levelOne+1)+" shrink rays.";
			// The price is looked up with the current level, so it is the cost of the step from
			// levelOne to levelOne plus one.
			costOne.setText(""+weaponInfo.getCost(Constants.SHRINK_RAY_SPAWN_NUMBER_ID, levelOne));
		}
		
		
		String upgradeOneString = upgradeOneCur + upgradeOneNext;
		upgradeInfoOne.setText(upgradeOneString);
		// Setting the level does not redraw the bar; drawLevel must be called after it.
		barOne.setLevel(levelOne);
		barOne.drawLevel();
		
		
		
	}

	/**
	 * Uses all three rows: damage, radius and freeze duration.
	 */
	private void loadFreezeBlast() {
		enableRows(3);
		
		
		// Row One
		
		rowOneUpgrade = "freezeblastdamange";
		int levelOne = db.getLevel(rowOneUpgrade);
		String upgradeOneCur = "Damage:  "+ weaponInfo.freezeBlastDamageFunction(levelOne)+". ";
		String upgradeOneNext;
		if(levelOne==10){
			upgradeOneNext = "Completely upgraded!";
			costOne.setText("");
		}
		else{
			upgradeOneNext = "Upgrade: Freeze Blast does "+ weaponInfo.freezeBlastDamageFunction(levelOne+1)+" damage to all enemies in blast radius.";
			costOne.setText(""+weaponInfo.getCost(Constants.FREEZE_BLAST_DAMAGE_ID, levelOne));
		}
		
		
		String upgradeOneString = upgradeOneCur + upgradeOneNext;
		upgradeInfoOne.setText(upgradeOneString);
		barOne.setLevel(levelOne);
		barOne.drawLevel();
		
		// Row Two
		
		rowTwoUpgrade = "freezeblastradius";
		int levelTwo = db.getLevel(rowTwoUpgrade);
		String upgradeTwoCur = "Radius increase:  "+ weaponInfo.freezeBlastRadiusFunction(levelTwo)+"%. ";
		String upgradeTwoNext;
		if(levelTwo==10){
			upgradeTwoNext = "Completely upgraded!";
			costTwo.setText("");
		}
		else{
			upgradeTwoNext = "Upgrade: Increase Freeze Blast radius by "+ weaponInfo.freezeBlastRadiusFunction(levelTwo+1)+"%.";
			costTwo.setText(""+weaponInfo.getCost(Constants.FREEZE_BLAST_RADIUS_ID, levelTwo));
		}
		
		
		String upgradeTwoString = upgradeTwoCur + upgradeTwoNext;
		upgradeInfoTwo.setText(upgradeTwoString);
		barTwo.setLevel(levelTwo);
		barTwo.drawLevel();
		
		// Row Three
		
		rowThreeUpgrade = "freezeblastduration";
		int levelThree = db.getLevel(rowThreeUpgrade);
		String upgradeThreeCur = "Freeze duration increase:  "+ weaponInfo.freezeBlastDurationFunction(levelThree)+"%. ";
		String upgradeThreeNext;
		if(levelThree==10){
			upgradeThreeNext = "Completely upgraded!";
			costThree.setText("");
		}
		else{
			upgradeThreeNext = "Upgrade: Increase freeze duration by "+ weaponInfo.freezeBlastDurationFunction(levelThree+1)+"%.";
			costThree.setText(""+weaponInfo.getCost(Constants.FREEZE_BLAST_DURATION_ID, levelThree));
		}
		
		
		String upgradeThreeString = upgradeThreeCur + upgradeThreeNext;
		upgradeInfoThree.setText(upgradeThreeString);
		barThree.setLevel(levelThree);
		barThree.drawLevel();
		
		
		
	}

	/**
	 * Two rows: base damage and a per-branch percentage, both capped at level 10.
	 */
	private void loadLightBomb() {
		enableRows(2);
		// Row One
		
		rowOneUpgrade = "lightbombdamage";
		int levelOne = db.getLevel(rowOneUpgrade);
		String upgradeOneCur = "Base damage:  "+ weaponInfo.lightBombDamageFunction(levelOne)+". ";
		String upgradeOneNext;
		if(levelOne==10){
			upgradeOneNext = "Completely upgraded!";
			costOne.setText("");
		}
		else{
			upgradeOneNext = "Upgrade: Light bomb has a base damage of "+ weaponInfo.lightBombDamageFunction(levelOne+1)+".";
			costOne.setText(""+weaponInfo.getCost(Constants.LIGHT_BOMB_DAMAGE_ID, levelOne));
		}
		
		
		String upgradeOneString = upgradeOneCur + upgradeOneNext;
		upgradeInfoOne.setText(upgradeOneString);
		barOne.setLevel(levelOne);
		barOne.drawLevel();
		
		// Row Two
		
		rowTwoUpgrade = "lightbombbranchpower";
		int levelTwo = db.getLevel(rowTwoUpgrade);
		String upgradeTwoCur = "Damage reduction per branch:  "+ weaponInfo.lightBombBranchFunction(levelTwo)+"%. ";
		String upgradeTwoNext;
		if(levelTwo==10){
			upgradeTwoNext = "Completely upgraded!";
			costTwo.setText("");
		}
		else{
			upgradeTwoNext = "Upgrade: Damage reduction per branch: "+ weaponInfo.lightBombBranchFunction(levelTwo+1)+"%.";
			costTwo.setText(""+weaponInfo.getCost(Constants.LIGHT_BOMB_BRANCH_POWER_ID, levelTwo));
		}
		
		
		String upgradeTwoString = upgradeTwoCur + upgradeTwoNext;
		upgradeInfoTwo.setText(upgradeTwoString);
		barTwo.setLevel(levelTwo);
		barTwo.drawLevel();
		
		
		
	}

	/**
	 * Row one is multi-level. Row two is an on/off unlock drawn with singleBarTwo instead of a
	 * level bar.
	 */
	private void loadShield() {
		enableRows(2);
		// Row One
		
		rowOneUpgrade = "shieldbreakrate";
		int levelOne = db.getLevel(rowOneUpgrade);
		String upgradeOneCur = "Shield protection after break boost:  "+ weaponInfo.shieldBreakRateFunction(levelOne)+"%. ";
		String upgradeOneNext;
		if(levelOne==10){
			upgradeOneNext = "Completely upgraded!";
			costOne.setText("");
		}
		else{
			upgradeOneNext = "Upgrade: Increase shield protect after break: "+ weaponInfo.shieldBreakRateFunction(levelOne+1)+".";
			costOne.setText(""+weaponInfo.getCost(Constants.SHIELD_BREAK_RATE_ID, levelOne));
		}
		
		
		String upgradeOneString = upgradeOneCur + upgradeOneNext;
		upgradeInfoOne.setText(upgradeOneString);
		barOne.setLevel(levelOne);
		barOne.drawLevel();
		
		// Row Two
		
		rowTwoUpgrade = "shieldspawnrate";
		int levelTwo = db.getLevel(rowTwoUpgrade);
		
		// A stored level of 1 means the shield unlock is owned, so the cost is cleared and
		// purchase is blocked. Any other level shows the price for getCost at that level.
		if(levelTwo==1){
			upgradeInfoTwo.setText("Start with one shield.");
			singleBarTwo.setUnlock(true);
			costTwo.setText("");
		}
		else{
			upgradeInfoTwo.setText("Upgrade to start with one shield");
			singleBarTwo.setUnlock(false);
			costTwo.setText(""+weaponInfo.getCost(Constants.SHIELD_SPAWN_NUMBER_ID, levelTwo));
		}
		// Redrawn in both branches so the bar shows the unlock state just set.
		singleBarTwo.drawLevel();
		
		
		
	}

	/**
	 * A single on/off row: level 1 means the mothership kill is owned and blanks the cost, and any
	 * other level shows the unlock price.
	 */
	private void loadNuke() {
		enableRows(1);
		// Row One
		
		rowOneUpgrade = "nukekillmothership";
		int levelOne = db.getLevel(rowOneUpgrade);
		
		
		if(levelOne==1){
			upgradeInfoOne.setText("N.U.K.E blast kills motherships");
			singleBarOne.setUnlock(true);
			costOne.setText("");
		}
		else{
			upgradeInfoOne.setText("Upgrade for N.U.K.E blasts to kill motherships");
			singleBarOne.setUnlock(false);
			costOne.setText(""+weaponInfo.getCost(Constants.NUKE_KILL_MOTHERSHIP_ID, levelOne));
		}
		singleBarOne.drawLevel();
		
		
		
	}

	/**
	 * Two multi-level rows: shot damage and heat per shot.
	 */
	private void loadPlasmaGun() {
		enableRows(2);
		// Row One
		
		rowOneUpgrade = "plasmagundamge";
		int levelOne = db.getLevel(rowOneUpgrade);
		String upgradeOneCur = "Plasma Gun damage:  "+ weaponInfo.plasmaGunDamageFunction(levelOne)+". ";
		String upgradeOneNext;
		if(levelOne==10){
			upgradeOneNext = "Completely upgraded!";
			costOne.setText("");
		}
		else{
			upgradeOneNext = "Upgrade: Plasma Gun Damage: "+ weaponInfo.plasmaGunDamageFunction(levelOne+1)+".";
			costOne.setText(""+weaponInfo.getCost(Constants.PLASMA_GUN_DAMAGE_ID, levelOne));
		}
		
		
		String upgradeOneString = upgradeOneCur + upgradeOneNext;
		upgradeInfoOne.setText(upgradeOneString);
		barOne.setLevel(levelOne);
		barOne.drawLevel();
		
		// Row Two
		
		rowTwoUpgrade = "plasmagunoverheatrate";
		int levelTwo = db.getLevel(rowTwoUpgrade);
		String upgradeTwoCur = "Plasma shots generate :  "+ weaponInfo.plasmaGunOverheatFunction(levelTwo)+" units of heat. ";
		String upgradeTwoNext;
		if(levelTwo==10){
			upgradeTwoNext = "Completely upgraded!";
			costTwo.setText("");
		}
		else{
			upgradeTwoNext = "Upgrade: Plasma shots generate "+ weaponInfo.plasmaGunOverheatFunction(levelTwo+1)+" units" +
					" of heat.";
			costTwo.setText(""+weaponInfo.getCost(Constants.PLASMA_GUN_OVERHEAT_RATE_ID, levelTwo));
		}
		
		
		String upgradeTwoString = upgradeTwoCur + upgradeTwoNext;
		upgradeInfoTwo.setText(upgradeTwoString);
		barTwo.setLevel(levelTwo);
		barTwo.drawLevel();
		
		
		
	}

	/**
	 * Two multi-level rows: fire rate percentage and range percentage.
	 */
	private void loadPlasmaTurret() {
		enableRows(2);
		// Row One
		
		rowOneUpgrade = "plasmaturretfirerate";
		int levelOne = db.getLevel(rowOneUpgrade);
		String upgradeOneCur = "Fire rate increased by:  "+ weaponInfo.plasmaTurretFireRateFunction(levelOne)+"%. ";
		String upgradeOneNext;
		if(levelOne==10){
			upgradeOneNext = "Completely upgraded!";
			costOne.setText("");
		}
		else{
			upgradeOneNext = "Upgrade: Fire rate increased by: "+ weaponInfo.plasmaTurretFireRateFunction(levelOne+1)+"%.";
			costOne.setText(""+weaponInfo.getCost(Constants.PLASMA_TURRET_FIRE_RATE_ID, levelOne));
		}
		
		
		String upgradeOneString = upgradeOneCur + upgradeOneNext;
		upgradeInfoOne.setText(upgradeOneString);
		barOne.setLevel(levelOne);
		barOne.drawLevel();
		
		// Row Two
		
		rowTwoUpgrade = "plasmaturretrange";
		int levelTwo = db.getLevel(rowTwoUpgrade);
		
		String upgradeTwoCur = "Range increased by:  "+ weaponInfo.plasmaTurretRangeFunction(levelTwo)+" %. ";
		String upgradeTwoNext;
		if(levelTwo==10){
			upgradeTwoNext = "Completely upgraded!";
			costTwo.setText("");
		}
		else{
			upgradeTwoNext = "Upgrade: Range increased by: "+ weaponInfo.plasmaTurretRangeFunction(levelTwo+1)+" %.";
			costTwo.setText(""+weaponInfo.getCost(Constants.PLASMA_TURRET_RANGE_ID, levelTwo));
		}
		
		
		String upgradeTwoString = upgradeTwoCur + upgradeTwoNext;
		upgradeInfoTwo.setText(upgradeTwoString);
		
		barTwo.setLevel(levelTwo);
		barTwo.drawLevel();
		
		
		
		
		
	}

	/**
	 * One multi-level row for the reactivation-rate percentage.
	 */
	private void loadTelePortal() {
		enableRows(1);
		// Row One
		
		rowOneUpgrade = "teleportrecoveryrate";
		int levelOne = db.getLevel(rowOneUpgrade);
		String upgradeOneCur = "Reactivation rate decreased by:  "+ weaponInfo.teleportFunction(levelOne)+"%. ";
		String upgradeOneNext;
		if(levelOne==10){
			upgradeOneNext = "Completely upgraded!";
			costOne.setText("");
		}
		else{
			upgradeOneNext = "Upgrade: Reactivation rate decreased by:  "+ weaponInfo.teleportFunction(levelOne+1)+"%.";
			costOne.setText(""+weaponInfo.getCost(Constants.TELEPORT_RECOVERY_RATE_ID, levelOne));
		}
		
		
		String upgradeOneString = upgradeOneCur + upgradeOneNext;
		upgradeInfoOne.setText(upgradeOneString);
		barOne.setLevel(levelOne);
		barOne.drawLevel();
		
		
		
	}

	/**
	 * Two multi-level rows: fire rate and range, shown as percentages like the other turrets.
	 */
	private void loadIceTurret() {
		enableRows(2);
		// Row One
		
		rowOneUpgrade = "iceturretfirerate";
		int levelOne = db.getLevel(rowOneUpgrade);
		String upgradeOneCur = "Fire rate increased by:  "+ weaponInfo.iceTurretFireRateFunction(levelOne)+"%. ";
		String upgradeOneNext;
		if(levelOne==10){
			upgradeOneNext = "Completely upgraded!";
			costOne.setText("");
		}
		else{
			upgradeOneNext = "Upgrade: Fire rate increased by: "+ weaponInfo.iceTurretFireRateFunction(levelOne+1)+"%.";
			costOne.setText(""+weaponInfo.getCost(Constants.ICE_TURRET_FIRE_RATE_ID, levelOne));
		}
		
		
		String upgradeOneString = upgradeOneCur + upgradeOneNext;
		upgradeInfoOne.setText(upgradeOneString);
		barOne.setLevel(levelOne);
		barOne.drawLevel();
		
		// Row Two
		
		rowTwoUpgrade = "iceturretrange";
		int levelTwo = db.getLevel(rowTwoUpgrade);
		
		String upgradeTwoCur = "Range increased by:  "+ weaponInfo.iceTurretRangeFunction(levelTwo)+" %. ";
		String upgradeTwoNext;
		if(levelTwo==10){
			upgradeTwoNext = "Completely upgraded!";
			costTwo.setText("");
		}
		else{
			upgradeTwoNext = "Upgrade: Range increased by: "+ weaponInfo.iceTurretRangeFunction(levelTwo+1)+" %.";
			costTwo.setText(""+weaponInfo.getCost(Constants.ICE_TURRET_RANGE_ID, levelTwo));
		}
		
		
		String upgradeTwoString = upgradeTwoCur + upgradeTwoNext;
		upgradeInfoTwo.setText(upgradeTwoString);
		barTwo.setLevel(levelTwo);
		barTwo.drawLevel();
		
		
		
		
	}

	/**
	 * Two multi-level rows: damage and blast-radius percentage.
	 */
	private void loadRocketBomb() {
		enableRows(2);
		// Row One
		
		rowOneUpgrade = "rocketbombdamage";
		int levelOne = db.getLevel(rowOneUpgrade);
		String upgradeOneCur = "Rocket Bomb damage:  "+ weaponInfo.rocketBombDamageFunction(levelOne)+". ";
		String upgradeOneNext;
		if(levelOne==10){
			upgradeOneNext = "Completely upgraded!";
			costOne.setText("");
		}
		else{
			upgradeOneNext = "Upgrade: Rocket Bomb Damage: "+ weaponInfo.rocketBombDamageFunction(levelOne+1)+".";
			costOne.setText(""+weaponInfo.getCost(Constants.ROCKET_BOMB_DAMAGE_ID, levelOne));
		}
		
		
		String upgradeOneString = upgradeOneCur + upgradeOneNext;
		upgradeInfoOne.setText(upgradeOneString);
		barOne.setLevel(levelOne);
		barOne.drawLevel();
		
		// Row Two
		
		rowTwoUpgrade = "rocketbombradius";
		int levelTwo = db.getLevel(rowTwoUpgrade);
		String upgradeTwoCur = "Blast radius increased by:  "+ weaponInfo.rocketBombRadiusFunction(levelTwo)+"%. ";
		String upgradeTwoNext;
		if(levelTwo==10){
			upgradeTwoNext = "Completely upgraded!";
			costTwo.setText("");
		}
		else{
			upgradeTwoNext = "Upgrade: Increase blast radius by "+ weaponInfo.rocketBombRadiusFunction(levelTwo+1)+"%.";
			costTwo.setText(""+weaponInfo.getCost(Constants.ROCKET_BOMB_RADIUS_ID, levelTwo));
		}
		

		String upgradeTwoString = upgradeTwoCur + upgradeTwoNext;
		upgradeInfoTwo.setText(upgradeTwoString);
		barTwo.setLevel(levelTwo);
		barTwo.drawLevel();
		
		
		
		
		
	}

	/**
	 * Two multi-level rows: fire rate and range percentages.
	 */
	private void loadLightTurret() {
		enableRows(2);
		// Row One
		
		rowOneUpgrade = "lightturretfirerate";
		int levelOne = db.getLevel(rowOneUpgrade);
		String upgradeOneCur = "Fire rate increased by:  "+ weaponInfo.lightTurretFireRateFunction(levelOne)+"%. ";
		String upgradeOneNext;
		if(levelOne==10){
			upgradeOneNext = "Completely upgraded!";
			costOne.setText("");
		}
		else{
			upgradeOneNext = "Upgrade: Fire rate increased by: "+ weaponInfo.lightTurretFireRateFunction(levelOne+1)+"%.";
			costOne.setText(""+weaponInfo.getCost(Constants.LIGHT_TURRET_FIRE_RATE_ID, levelOne));
		}
		
		
		String upgradeOneString = upgradeOneCur + upgradeOneNext;
		upgradeInfoOne.setText(upgradeOneString);
		barOne.setLevel(levelOne);
		barOne.drawLevel();
		
		// Row Two
		
		rowTwoUpgrade = "lightturretrange";
		int levelTwo = db.getLevel(rowTwoUpgrade);
		String upgradeTwoCur = "Range increased by:  "+ weaponInfo.lightTurretRangeFunction(levelTwo)+" %. ";
		String upgradeTwoNext;
		if(levelTwo==10){
			upgradeTwoNext = "Completely upgraded!";
			costTwo.setText("");
		}
		else{
			upgradeTwoNext = "Upgrade: Range increased by: "+ weaponInfo.lightTurretRangeFunction(levelTwo+1)+" %.";
			costTwo.setText(""+weaponInfo.getCost(Constants.LIGHT_TURRET_RANGE_ID, levelTwo));
		}
		

		String upgradeTwoString = upgradeTwoCur + upgradeTwoNext;
		upgradeInfoTwo.setText(upgradeTwoString);
		barTwo.setLevel(levelTwo);
		barTwo.drawLevel();	
		
	}

	/**
	 * Two multi-level rows: damage per bomb and the number of bombs at the start.
	 */
	private void loadGravityCannon() {
		enableRows(2);
		// Row One
		
		rowOneUpgrade = "gravitycannondamage";
		int levelOne = db.getLevel(rowOneUpgrade);
		String upgradeOneCur = "Blast damage: "+ weaponInfo.gravityCannonDamageFunction(levelOne)+" per bomb. ";
		String upgradeOneNext;
		if(levelOne==10){
			upgradeOneNext = "Completely upgraded!";
			costOne.setText("");
		}
		else{
			upgradeOneNext = "Upgrade: Blast damage: : "+ weaponInfo.gravityCannonDamageFunction(levelOne+1)+" per bomb.";
			costOne.setText(""+weaponInfo.getCost(Constants.GRAVITY_CANNON_DAMAGE_ID, levelOne));
		}
		
		
		String upgradeOneString = upgradeOneCur + upgradeOneNext;
		upgradeInfoOne.setText(upgradeOneString);
		barOne.setLevel(levelOne);
		barOne.drawLevel();
		
		// Row Two
		
		rowTwoUpgrade = "gravitycannonspawnnumber";
		int levelTwo = db.getLevel(rowTwoUpgrade);
		String upgradeTwoCur = "Start with:  "+ weaponInfo.gravityCannonBombStartFunction(levelTwo)+" Gravity Cannon Bombs. ";
		String upgradeTwoNext;
		if(levelTwo==10){
			upgradeTwoNext = "Completely upgraded!";
			costTwo.setText("");
		}
		else{
			upgradeTwoNext = "Upgrade: Start with: "+ weaponInfo.gravityCannonBombStartFunction(levelTwo+1)+" Gravity Cannon Bombs.";
			costTwo.setText(""+weaponInfo.getCost(Constants.GRAVITY_CANNON_SPAWN_NUMBER_ID, levelTwo));
		}
		

		String upgradeTwoString = upgradeTwoCur + upgradeTwoNext;
		upgradeInfoTwo.setText(upgradeTwoString);
		barTwo.setLevel(levelTwo);
		barTwo.drawLevel();
		
		
		
		
	}

	/**
	 * Two multi-level rows: blast damage and blast-radius percentage.
	 */
	private void loadDecoySplinky() {
		enableRows(2);
		// Row One
		
		rowOneUpgrade = "splinkydecoydamage";
		int levelOne = db.getLevel(rowOneUpgrade);
		String upgradeOneCur = "Blast damage: "+ weaponInfo.splinkyDecoyDamageFunction(levelOne)+". ";
		String upgradeOneNext;
		if(levelOne==10){
			upgradeOneNext = "Completely upgraded!";
			costOne.setText("");
		}
		else{
			upgradeOneNext = "Upgrade: Blast damage: : "+ weaponInfo.splinkyDecoyDamageFunction(levelOne+1)+".";
			costOne.setText(""+weaponInfo.getCost(Constants.SPLINKY_DECOY_DAMAGE_ID, levelOne));
		}
		
		
		String upgradeOneString = upgradeOneCur + upgradeOneNext;
		upgradeInfoOne.setText(upgradeOneString);
		barOne.setLevel(levelOne);
		barOne.drawLevel();
		
		// Row Two
		
		rowTwoUpgrade = "splinkdecoyradius";
		int levelTwo = db.getLevel(rowTwoUpgrade);
		String upgradeTwoCur = "Blast radius increased by:  "+ weaponInfo.splinkyDecoyRadiusFunction(levelTwo)+"%. ";
		String upgradeTwoNext;
		if(levelTwo==10){
			upgradeTwoNext = "Completely upgraded!";
			costTwo.setText("");
		}
		else{
			upgradeTwoNext = "Upgrade: Increase blast radius by "+ weaponInfo.splinkyDecoyRadiusFunction(levelTwo+1)+"%.";
			costTwo.setText(""+weaponInfo.getCost(Constants.SPLINKY_DECOY_RADIUS_ID, levelTwo));
		}
		

		String upgradeTwoString = upgradeTwoCur + upgradeTwoNext;
		upgradeInfoTwo.setText(upgradeTwoString);
		barTwo.setLevel(levelTwo);
		barTwo.drawLevel();
		
		
		
		
	}

	/**
	 * Back goes to the main menu. FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing
	 * MainMenu instance instead of stacking a new one over them.
	 */
	@Override
	public void onBackPressed() 
	{
		
		
		finish();
		Intent i = new Intent(this, MainMenu.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    finish();
	    startActivity(i);
		
	}
}
