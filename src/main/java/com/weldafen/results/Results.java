/*
 * Shows the strings from the intent's stats extra as a list, one per row. A button press closes
 * the screen and opens the chosen one.
 */
package com.weldafen.results;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;

import com.weldafen.armory.Armory;
import com.weldafen.splinky.MainMenu;
import com.weldafen.splinky.R;
import com.weldafen.splinky.SplinkyActivity;

/**
 * Lists the stats of the game that just ended, one per row, and leads on to another game, the
 * main menu or the armory.
 */
public class Results extends ListActivity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.result_screen);
		setListAdapter(new ArrayAdapter<String>(this, R.layout.result_row, R.id.stat_text,
				getIntent().getStringArrayListExtra("stats")));
		findViewById(R.id.play_again).setOnClickListener(this);
		findViewById(R.id.to_main_menu).setOnClickListener(this);
		findViewById(R.id.to_armory).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Armory is the default, so any clicked view other than the two named buttons, to_armory
		// included, opens the armory.
		Class<?> next = Armory.class;
		switch (v.getId()) {
		case R.id.play_again:
			next = SplinkyActivity.class;
			break;
		case R.id.to_main_menu:
			next = MainMenu.class;
			break;
		}
		// Finishing first takes the results off the back stack, so Back from the next screen
		// doesn't return here.
		finish();
		startActivity(new Intent(this, next));
	}
}
