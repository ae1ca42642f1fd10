package com.weldafen.splinky;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import com.weldafen.data.MyDB;

/**
 * Simple activity that holds a video view within it. When the video has
 * finished playing, the activity is swapped with the instructions mode.
 */
public class IntroVideo extends Activity {

	VideoView video;
	MyDB db;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intro_video);

		db = new MyDB(this);		

		video = (VideoView) findViewById(R.id.videoView1);
		Uri videoTag = Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.splinkyfirstrun);
		video.setVideoURI(videoTag);
		video.start();

		//Hand over to completeVideo once playback has ended.
		video.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){

			@Override
			public void onCompletion(MediaPlayer arg0) {
				completeVideo();	
			}

		});
	}

	public void completeVideo(){
		// Read before updateSeenIntro so this decision uses the state stored before this playback.
		boolean firstTime = db.getFirstTime();
		db.updateSeenIntro(true);
		Intent i = new Intent(this, Instructions.class);
		// Instructions open only when firstTime is false, flagged to lead into the game; otherwise
		// the activity just finishes.
		if(!firstTime){
			i.putExtra("start_game", true);
			startActivity(i);
		}
		finish();
	}

}
