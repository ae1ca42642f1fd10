/*
 * Runs one game screen: it loads the sprite bitmaps and layout, wires the weapon and target
 * buttons, starts the GameView, and then feeds it accelerometer x and y readings while the game is
 * running. The GameView calls back into the public methods here to update the enemy, coin and ammo
 * labels, change the selected weapons and end the game. Most of the methods that change views wrap
 * the change in runOnUiThread, so they can be called off the UI thread. The selected touch and
 * button weapon ids are kept here and pushed to the game on each change, and the game's count for
 * that weapon is read back into the label. Pausing the activity finishes it and recycles the
 * shared bitmaps, so a game does not survive leaving the screen.
 */
package com.weldafen.splinky;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldafen.results.Results;

import java.util.ArrayList;
import java.util.HashMap;

public class SplinkyActivity extends Activity implements View.OnClickListener, Animation.AnimationListener{
	TextView enemiesRemaining;
	ImageView curTouchWeaponImage;
	ImageView curButtonWeaponImage;
	TextView curTouchWeaponCountTV, curButtonWeaponCountTV;
	Animation shrink, grow, fadeOut, fadeIn;
	Button switchTarget;
	Button nextTouchWeapon;
	Button previousTouchWeapon;
	Button shootButton;
	Button nextButtonWeapon;
	Button previousButtonWeapon;
	TextView gameBank;
	LinearLayout onScreenScoreLayout;
	/**
	 * Last counts reported through setTouchCount and setButtonCount, written only inside their
	 * UI-thread runnables; INFINITY is stored like any other value.
	 */
	private int touchWeaponCount;
	private int buttonWeaponCount;
	SurfaceView overHeatBarSurface, reconMapSurface;
	GameResources gameResources; //for playing sounds
	Dialog d;
    /**
     * Set when the quit dialog opens and cleared by its resume button.
     */
    private boolean isPaused;
    private Paint healthPaint;
    /**
     * Created during construction on the UI thread, so the handler given to the GameView posts to
     * the main looper.
     */
    private Handler mHandler = new Handler();
	
    // game view variable
    GameView game;
    
	// Accelerometer objects
    private float xAccel, yAccel, zAccel;
	private SensorManager sensorManager;
	private Sensor sensor;

	// wake lock objects
	private PowerManager.WakeLock mWakeLock;
	
	// active weapon variables: touch weapons are 101-108, button weapons are 150-154
	private int curTouchWeapon = GameResources.PLASMA_GUN;
	private int curButtonWeapon = GameResources.SHRINK_RAY;
	
	public HashMap<Integer, String> powerUps = new HashMap<Integer, String>();
	 
    public void onCreate(Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);
	    final Window window = getWindow();
	    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // keeps device from going to sleep
	    setVolumeControlStream(AudioManager.STREAM_MUSIC); // sets volume control to the media control
		
		// load the bitmaps for the sprites
		GameResources.loadBitmaps(getResources());
		
	    // Get an instance of the SensorManager and Sensor
		sensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
		// Takes the first accelerometer the device lists; the listener is attached later, in
		// onResume, not here.
		sensor = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER).get(0); // accelerometer sensor routine call

    	//needed if loading a games layout file
		setContentView(R.layout.gamelayout); 	

	    // other variables
	    enemiesRemaining = (TextView)findViewById(R.id.scoreBox);
	    enemiesRemaining.setText("Enemies: ");
	    curTouchWeaponImage = (ImageView)findViewById(R.id.activeTouchWeaponImage);
	    curButtonWeaponImage = (ImageView)findViewById(R.id.activeButtonWeaponImage);
	    
	    // main game buttons
	    gameResources = GameResources.getInstance();
	    switchTarget = (Button)findViewById(R.id.switch_target_button);
	    switchTarget.setOnClickListener(this);
	    nextTouchWeapon = (Button)findViewById(R.id.next_touch_weapon);
	    nextTouchWeapon.setOnClickListener(this);
	    previousTouchWeapon = (Button)findViewById(R.id.previous_touch_button);
	    previousTouchWeapon.setOnClickListener(this);
	    shootButton = (Button)findViewById(R.id.shoot_button);
	    shootButton.setOnClickListener(this);
	    nextButtonWeapon = (Button)findViewById(R.id.next_button_weapon);
	    nextButtonWeapon.setOnClickListener(this);
	    previousButtonWeapon = (Button)findViewById(R.id.previous_button_weapon);
	    previousButtonWeapon.setOnClickListener(this);

	    
	    curTouchWeaponCountTV = (TextView)findViewById(R.id.activeTouchWeaponImageCount);
	    curButtonWeaponCountTV = (TextView)findViewById(R.id.activeButtonWeaponImageCount);
	    
	    shrink = AnimationUtils.loadAnimation(this, R.anim.shrink);
	    grow = AnimationUtils.loadAnimation(this, R.anim.grow);
	    fadeOut = AnimationUtils.loadAnimation(this, R.anim.fade_out);
	    fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
	    
	    // Only fadeIn and grow report back to onAnimationEnd; shrink and fadeOut have no listener
	    // set.
	    fadeIn.setAnimationListener(this);
	    grow.setAnimationListener(this);
	    
	    gameBank = (TextView)findViewById(R.id.game_bank_text);
	    gameBank.setText("0");
	    
	    overHeatBarSurface = (SurfaceView)findViewById(R.id.overheat_bar);
	    overheatBar = new OverheatBar(overHeatBarSurface, getResources());
	    
	    reconMapSurface = (SurfaceView)findViewById(R.id.recon_map);
	    
	    // Stretches fadeIn to 60000 ms, one full minute.
	    fadeIn.setDuration(60000L);
	    
	    game = (GameView)findViewById(R.id.game_view);
	    game.setHandler(mHandler);
	    // Starting the game last means the count labels, coin bank and overheat bar that its
	    // callbacks update already exist.
	    game.startNewGame(); 
    } 
    
	public void setTextView(String s, int y){
	}
	
	/**
	 * Runs on every accelerometer event; readings that arrive while the game is not running are
	 * dropped rather than queued.
	 */
	private void refreshDisplay() {
		if(game.isRunning()) { // only if the game is actually running
			game.upDateSpeed(xAccel, yAccel);
		}
	}

	/**
	 * May be called from any thread; the label change is posted to the UI thread.
	 */
	public void updateEnemies(final int enemies) {
		runOnUiThread(new Runnable() {
			public void run() {
				enemiesRemaining.setText("Enemies:\n" + enemies);
			}										
		});
	}


	
	
	// for acceleration Sensor routine
	private SensorEventListener accelerationListener = new SensorEventListener(){
		public void onAccuracyChanged(Sensor sensor, int acc) {}

		// Called at SENSOR_DELAY_GAME rate while registered; values 0, 1 and 2 are the x, y and z
		// axes.
		public void onSensorChanged(SensorEvent event) {
			xAccel = event.values[0];
			yAccel = event.values[1];
			zAccel = event.values[2];
			refreshDisplay();
		}
	};
	
	protected void onResume() {
		super.onResume();
		// Registered here but released in onStop, so tilt keeps reaching the game while the
		// activity is paused but still visible.
		sensorManager.registerListener(accelerationListener, sensor, SensorManager.SENSOR_DELAY_GAME);

	}

	protected void onStop() {
		sensorManager.unregisterListener(accelerationListener);
		super.onStop();
	}
	
	public void onDestroy() {
		// onPause finishes the activity, so a pause dialog still showing is released here.
		if (d != null) d.dismiss();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Handles every button registered in onCreate; the shoot case reads the button weapon
		// count again after firing, so the label shows what is left.
		switch(v.getId()) {
		case R.id.previous_touch_button:
			previousTouchWeapon();
			break;
		case R.id.switch_target_button:
			game.switchTarget();
			break;
		case R.id.next_touch_weapon:
			nextTouchWeapon();
			break;
		case R.id.next_button_weapon:
			nextButtonWeapon();
			break;
		case R.id.shoot_button:
			game.shootCurWeapon();
			setButtonCount(game.getButtonWeaponCount());
			break;
		case R.id.previous_button_weapon:
			previousButtonWeapon();
			break;
		}
	}
	private void previousButtonWeapon() {
		// Decrements first, then wraps: stepping back from SHRINK_RAY lands on NUKE. The wrap
		// works only while the button weapon ids run without gaps from SHRINK_RAY to NUKE.
		if(--curButtonWeapon < GameResources.SHRINK_RAY)
		{
			curButtonWeapon = GameResources.NUKE;
		}
		switchButtonWeapon();
		gameResources.playSound(GameResources.WEAPON_CLICK, getBaseContext());
	}
	private void nextButtonWeapon() {
		// Stepping forward from NUKE wraps back to SHRINK_RAY.
		if(++curButtonWeapon > GameResources.NUKE)
		{
			curButtonWeapon = GameResources.SHRINK_RAY;
		}
		switchButtonWeapon();	
		gameResources.playSound(GameResources.WEAPON_CLICK, getBaseContext());
	}

	private void previousTouchWeapon() {
		// Same cycling for touch weapons between PLASMA_GUN and DECOY_SPLINKY; stepping back from
		// PLASMA_GUN lands on DECOY_SPLINKY.
		curTouchWeapon--;
		if(curTouchWeapon < GameResources.PLASMA_GUN)
		{
			curTouchWeapon = GameResources.DECOY_SPLINKY;
		}
		switchTouchWeapon();
		gameResources.playSound(GameResources.WEAPON_CLICK, getBaseContext());
	}

	private void nextTouchWeapon() {
		// Stepping forward from DECOY_SPLINKY wraps back to PLASMA_GUN.
		curTouchWeapon++;
		if(curTouchWeapon > GameResources.DECOY_SPLINKY)
		{
			curTouchWeapon = GameResources.PLASMA_GUN;
		}
		switchTouchWeapon();
		gameResources.playSound(GameResources.WEAPON_CLICK, getBaseContext());
	}

	OverheatBar overheatBar;

	private void switchTouchWeapon() {
		// Sets the icon, then tells the game, then reads the game's count for the new weapon. An
		// id outside the listed cases leaves the icon unchanged but is still passed to the game.
		switch(curTouchWeapon) {
			case GameResources.PLASMA_GUN:
				curTouchWeaponImage.setBackgroundResource(R.drawable.plasma_gun_icon);
				break;
			case GameResources.ROCKET_BOMB:
				curTouchWeaponImage.setBackgroundResource(R.drawable.rocket_bomb_icon);
				break;
			case GameResources.TELEPORT_WEAPON:
				curTouchWeaponImage.setBackgroundResource(R.drawable.teleport_icon);
				break;
			case GameResources.PLASMA_TURRET:
				curTouchWeaponImage.setBackgroundResource(R.drawable.plasma_turret_icon);
				break;
			case GameResources.ICE_TURRET:
				curTouchWeaponImage.setBackgroundResource(R.drawable.ice_turret_icon);
				break;
			case GameResources.LIGHT_TURRET:
				curTouchWeaponImage.setBackgroundResource(R.drawable.light_turret_icon);
				break;	
			case GameResources.GRAVITY_CANNON:
				curTouchWeaponImage.setBackgroundResource(R.drawable.gravity_cannon_icon);
				break;		
			case GameResources.DECOY_SPLINKY:
				curTouchWeaponImage.setBackgroundResource(R.drawable.splinky_decoy_icon);
				break;			
		}
		game.switchTouchWeapon(curTouchWeapon);
		setTouchCount(game.getTouchWeaponCount());
	}
	
	private void switchButtonWeapon() {
		switch(curButtonWeapon) {
		case GameResources.SHRINK_RAY:
			curButtonWeaponImage.setBackgroundResource(R.drawable.shrink_ray_icon);
			break;
		case GameResources.FREEZE_BLAST:
			curButtonWeaponImage.setBackgroundResource(R.drawable.freeze_blast_icon);
			break;	
		case GameResources.LIGHT_BOMB:
			curButtonWeaponImage.setBackgroundResource(R.drawable.light_bomb_icon);
			break;
		case GameResources.SHIELD:
			curButtonWeaponImage.setBackgroundResource(R.drawable.shield_icon);
			break;
		case GameResources.NUKE:
			curButtonWeaponImage.setBackgroundResource(R.drawable.nuke_icon);
			break;
		}
		game.switchButtonWeapon(curButtonWeapon);
		setButtonCount(game.getButtonWeaponCount());
	}
	
	/**
	 * Both branches store the count; INFINITY changes only the label, which is left blank instead
	 * of showing a number.
	 */
	public void setTouchCount(final int count) {
		runOnUiThread(new Runnable() {
			public void run() {
				if(count == GameResources.INFINITY) {
					touchWeaponCount = count;
					curTouchWeaponCountTV.setText(""); // no display if unlimited
				}
				else {
					touchWeaponCount = count;
					curTouchWeaponCountTV.setText(""+touchWeaponCount);
				}
			}										
		});
		
	}
	
	/**
	 * Mirrors setTouchCount for the button weapon label.
	 */
	public void setButtonCount(final int count) {

		runOnUiThread(new Runnable() {
			public void run() {
				if(count == GameResources.INFINITY) {
					buttonWeaponCount = count;
					curButtonWeaponCountTV.setText(""); // no display if unlimited
				}
				else {
					buttonWeaponCount = count;
					curButtonWeaponCountTV.setText(""+buttonWeaponCount);
				}
			}										
		});
	}
	
	public void restartGame() {
		

		// Inside this runnable we are already on the UI thread, so the nested runOnUiThread calls
		// run their bodies immediately. The switches put back the default icons and the game's
		// weapons, then refresh the counts.
		runOnUiThread(new Runnable() {
			public void run() {
				curTouchWeapon = GameResources.PLASMA_GUN;
				curButtonWeapon = GameResources.SHRINK_RAY;
				switchTouchWeapon();
				switchButtonWeapon();
				gameBank.setText("" + game.getTotalCoins());
			}										
		});
	}

	public void gameOver() {
		
		// Bitmaps are recycled before MainMenu is launched, so nothing may draw with them after
		// this runs.
		runOnUiThread(new Runnable() {
			public void run() {
				GameResources.recycleBitmaps();
				SplinkyActivity.this.finish();
				Intent i = new Intent(getBaseContext(), MainMenu.class);
				startActivity(i);
			}										
		});
	}

	@Override
	public void onAnimationEnd(Animation anim) { // executed after the animation has finished
		
		if(anim.equals(fadeOut)) {
		}
		else if(anim.equals(fadeIn)) {
		}
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {}

	@Override
	public void onAnimationStart(Animation arg0) {}
	
	/**
	 * Passes the stats list to Results under the "stats" extra and closes this screen. Unlike most
	 * callbacks here, it does not post to the UI thread.
	 */
	public void generateStats(ArrayList<String> stats) {
		Intent i = new Intent(this, Results.class);
		i.putStringArrayListExtra("stats", stats);
		finish();
		startActivity(i);
	}

	
	@Override
	public void onBackPressed(){
		// While the dialog is showing, the back key goes to the default back handling.
		if (d!=null && d.isShowing()) super.onBackPressed();
		pauseDialog();
	}
	
	/**
	 * Pauses the game before showing a dialog that cannot be cancelled, so only its two buttons
	 * end the pause. The confirm_purchase layout is reused: dialog_cancel resumes and
	 * dialog_confirm quits to MainMenu.
	 */
	private void pauseDialog(){
		isPaused = true;
		game.pauseGame();
		d = new Dialog(this, R.style.CustomDialogTheme);
        d.setCancelable(false);
        d.setContentView(R.layout.confirm_purchase);
        d.show();
        TextView text = (TextView) d.findViewById(R.id.dialog_text);
		text.setTextSize(30);
        text.setText("Are you sure you want to quit?");
        Button resume = (Button) d.findViewById(R.id.dialog_cancel);
        Button quit = (Button) d.findViewById(R.id.dialog_confirm);
        final Intent i = new Intent(this, MainMenu.class);
        quit.setOnClickListener(new View.OnClickListener() {
          public void onClick(View v){
        	  // The dialog is dismissed before finish so it is not left attached to a finished
        	  // activity.
        	  d.dismiss();
        	  finish();
              System.gc();

            startActivity(i);
  
          }
        });
        resume.setOnClickListener(new View.OnClickListener() {
          public void onClick(View v){
            d.dismiss();
            game.resumeGame();
            isPaused = false;
          }
        });
    }
	
	/**
	 * Lets the game change the selected weapon. On the UI thread, the switch then updates the
	 * icon, passes the id back to the game and refreshes the count.
	 */
	public void setCurTouchWeapon(final int curTouchWeapon) {
		runOnUiThread(new Runnable() {
			public void run() {
				SplinkyActivity.this.curTouchWeapon = curTouchWeapon;
				switchTouchWeapon();
			}
		});
	}

	
	public void setCurButtonWeapon(final int curButtonWeapon) {
		runOnUiThread(new Runnable() {
			public void run() {
				SplinkyActivity.this.curButtonWeapon = curButtonWeapon;
				switchButtonWeapon();
			}
		});
	}
	
	/**
	 * Passes the level straight to OverheatBar without posting to the UI thread.
	 */
	public void upDateOverHeatBar(double overHeatLevel) {
		overheatBar.upDate(overHeatLevel);
	}


	
	public SurfaceView getReconMapSurface() {
		return reconMapSurface;
	}

	/**
	 * May be called from any thread; the bank label change is posted to the UI thread.
	 */
	public void updateCoins(final int totalCoins) {
		runOnUiThread(new Runnable() {
			public void run() {
				gameBank.setText("" + totalCoins);
			}										
		});
	}

	@Override
	public void onPause() {
		// Leaving the screen ends the game: the game is paused, the activity finishes and the
		// shared bitmaps are recycled, so coming back needs a fresh onCreate that loads them
		// again.
		super.onPause();
		game.pauseGame();
		finish();
		GameResources.recycleBitmaps();
	}

}
