/*
 * Settings screen that loads the stored sound flag and sensitivity from MyDB into a check box and
 * a seek bar, and writes changes back. A sound change is stored and also passed at once to the
 * GameResources singleton. Sensitivity is saved only when the user releases the seek bar. Two
 * buttons open the intro video and instructions screens, and back returns to the main menu.
 */
package com.weldafen.splinky;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.weldafen.data.MyDB;

public class Settings extends Activity implements View.OnClickListener{

	private MyDB db;

	private SeekBar sensitivitySeek;
	
	private CheckBox soundEnabled;
	
	private Button playVideo;
	
	private Button playInstructions;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);

		db  = new MyDB(this);
		
		sensitivitySeek = (SeekBar) findViewById(R.id.sensitivity_seek_bar);
		
		soundEnabled = (CheckBox) findViewById(R.id.sound_check_box);
		
		// Sound is stored as an int, where 1 means on.
		boolean checked = db.getSound() == 1;
		soundEnabled.setChecked(checked);
		
		soundEnabled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener (){
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The sound flag is also passed to GameResources as 1 or 0 right away.
				db.updateSound(isChecked);
				// adjust the game resources sound
				GameResources.getInstance().setSoundEnabled(isChecked ? 1 : 0);
			}
			
		});
	
		// Sensitivity ranges from 0 to 10.
		sensitivitySeek.setMax(10);
		sensitivitySeek.setProgress(db.getSensitivity());
		sensitivitySeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
				// Saving on release writes once per drag rather than on every progress step.
				db.updateSensitivity(sensitivitySeek.getProgress());
			}
		});
		
		playVideo = (Button) findViewById(R.id.play_video);
		playVideo.setOnClickListener(this);
		
		playInstructions = (Button) findViewById(R.id.play_instructions);
		playInstructions.setOnClickListener(this);
	}
	
    @Override
    public void onBackPressed() {
    	// Finishes this screen and starts MainMenu explicitly, rather than returning through the
    	// back stack.
    	Intent i = new Intent(this, MainMenu.class);
		finish();
		startActivity(i);	
    }
    
	@Override
	public void onClick(View view) {
		Intent i;
		// Any other view id does nothing.
		switch (view.getId()){
			case R.id.play_video: i = new Intent(this, IntroVideo.class);
								  startActivity(i);
			break;
			case R.id.play_instructions: i = new Intent(this, Instructions.class);
										  startActivity(i);
			break;
		}
	}
}
