/*
 * onCreate detects a first start from an empty stat table and fills every table. It prepares the
 * process-wide GameResources once, shows the stored handle and best wave, and then either
 * refreshes the player's server score or asks for a handle. The handle dialog passes the typed
 * name to the server client, which answers through onNameAvailibility, and the background scroll
 * runs only between onResume and onPause.
 */
package com.weldafen.splinky;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.weldafen.armory.Armory;
import com.weldafen.data.MyDB;
import com.weldafen.highscores.HighScoreServerClient;
import com.weldafen.highscores.LeaderBoardActivity;

/**
 * The launcher. Fills the database on the first start, sets up the shared game resources, shows
 * the player's handle and best wave over the scrolling background and opens the other screens.
 */
public class MainMenu extends Activity implements View.OnClickListener {

	private MyDB db;
	private HighScoreServerClient server;
	private MenuBackground menuBackground;
	private Handler handler = new Handler();
	private Dialog handleDialog;
	private TextView handleText;

	// draws one frame of the menu background and schedules the next
	private Runnable scroll = new Runnable() {
		public void run() {
			SurfaceHolder holder = menuBackground.getHolder();
			Canvas c = holder.lockCanvas();
			if (c != null) {
				menuBackground.drawMenuBackground(c);
				holder.unlockCanvasAndPost(c);
			}
			handler.postDelayed(this, 1000 / GameView.FPS);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_menu_updated);
		db = new MyDB(this);
		server = new HighScoreServerClient(this);

		// The stat table has no row until the first start has filled every table.
		db.open();
		Cursor c = db.getStatTable();
		boolean firstStart = c.getCount() == 0;
		c.close();
		db.close();
		if (firstStart) {
			db.initalizeSettingsTable();
			db.initializeStatTable();
			db.initializeTutorialTable();
			db.initializeArmoryTable();
			db.initializeGameSaveTable();
		}

		GameResources gameResources = GameResources.getInstance();
		// GameResources outlives this activity, so sounds and spawn rounds are set up only while
		// its waves are still unset, not on every return to the menu.
		if (gameResources.getWaves() == null) {
			gameResources.setUpSounds(getApplicationContext());
			gameResources.setUpSpawnRounds();
			gameResources.setSoundEnabled(db.getSound());
		}

		handleText = (TextView) findViewById(R.id.player_handle);
		handleText.setText(db.getHandle());
		((TextView) findViewById(R.id.max_wave)).setText("Best wave: " + db.getMaxWaves());
		menuBackground = new MenuBackground((SurfaceView) findViewById(R.id.menu_background), getResources());

		findViewById(R.id.playGameButton).setOnClickListener(this);
		findViewById(R.id.leader_board_button).setOnClickListener(this);
		findViewById(R.id.armory_button).setOnClickListener(this);
		findViewById(R.id.settings_button).setOnClickListener(this);

		// A value of 1 means a handle is already stored; otherwise the dialog keeps the player
		// here until a handle is accepted.
		if (db.getHasHandle() == 1) {
			server.updateScore();
		} else {
			showHandleDialog("Choose a handle for the leaderboard:");
		}
	}

	private void showHandleDialog(String message) {
		handleDialog = new Dialog(this, R.style.CustomDialogTheme);
		handleDialog.setContentView(R.layout.create_handle_dialog);
		// Not cancelable, so Back can't close it without a handle.
		handleDialog.setCancelable(false);
		handleDialog.show();
		((TextView) handleDialog.findViewById(R.id.treasure_text)).setText(message);
		final EditText input = (EditText) handleDialog.findViewById(R.id.handle_input);
		Button accept = (Button) handleDialog.findViewById(R.id.accept_handle);
		accept.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				server.isHandleAvailable(input.getText().toString(), MainMenu.this);
			}
		});
	}

	/**
	 * Called by the score server client with the answer for the handle typed in the dialog.
	 */
	public void onNameAvailibility(Boolean available) {
		// Reads the field again when the answer arrives, so the saved name is whatever the field
		// holds at that moment.
		EditText input = (EditText) handleDialog.findViewById(R.id.handle_input);
		String name = input.getText().toString();
		// An accepted name is stored locally, flagged, registered with the server and shown. A
		// taken name leaves the dialog open with a new message and an empty field.
		if (available) {
			db.updateHandle(name);
			db.updateHasHandle(true);
			server.insertNewPlayer(name);
			handleDialog.dismiss();
			handleText.setText(name);
		} else {
			((TextView) handleDialog.findViewById(R.id.treasure_text)).setText("The handle " + name
					+ " is taken. Choose another:");
			input.setText("");
		}
	}

	@Override
	public void onClick(View v) {
		Intent i = null;
		switch (v.getId()) {
		case R.id.playGameButton:
			// Play leads to the intro video until the stored flag says it has been seen.
			i = new Intent(this, db.seenIntro() ? SplinkyActivity.class : IntroVideo.class);
			break;
		case R.id.leader_board_button:
			i = new Intent(this, LeaderBoardActivity.class);
			break;
		case R.id.armory_button:
			i = new Intent(this, Armory.class);
			break;
		case R.id.settings_button:
			i = new Intent(this, Settings.class);
			break;
		}
		startActivity(i);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with removeCallbacks in onPause, so the background isn't drawn while the menu is
		// hidden.
		handler.post(scroll);
	}

	@Override
	protected void onPause() {
		handler.removeCallbacks(scroll);
		super.onPause();
	}
}
