/*
 * Shows a paged tutorial. Each tap on the image view renders the next page (background, text lines
 * and a red highlight circle) into a fresh 960x540 bitmap and displays it. The page index advances
 * once per render. After the last text page the activity closes, and it first launches the game
 * activity if it was started with the "start_game" extra set to true. onCreate loads the bitmaps,
 * font and paints and then calls advanceTutorial once, so the first page is visible before any
 * tap.
 */
package com.weldafen.splinky;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

public class Instructions extends Activity {

	private Coordinate[] circleLocs;
	private Bitmap backgroundOne;
	private Bitmap backgroundTwo;
	private GameText gameText;
	private Paint paint;
	private Paint circlePaint;
	private Typeface tf; 
	private int position = 0;
	public boolean startGame;
	private GameResources gameResources;
	private ImageView surface;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		setContentView(R.layout.direction_screen);
		if(this.getIntent().getExtras() != null){
			// Left false when the launching intent carries no extras.
			startGame = (Boolean) this.getIntent().getExtras().get("start_game");
		}
		gameResources = GameResources.getInstance();
		backgroundOne = BitmapFactory.decodeResource(getResources(), R.drawable.demo_screen);
		backgroundTwo = BitmapFactory.decodeResource(getResources(), R.drawable.demo_screen_2);
		gameText = new GameText();

		tf = Typeface.createFromAsset(getAssets(), "fonts/fawn.ttf");

		paint = new Paint();
		paint.setTextSize(50);
		paint.setColor(Color.rgb(255, 250, 250));
		paint.setAntiAlias(true);
		paint.setTypeface(tf);

		circlePaint = new Paint();
		circlePaint.setColor(Color.rgb(255, 40, 20));
		circlePaint.setAntiAlias(true);
		circlePaint.setStyle(Paint.Style.STROKE);
		circlePaint.setStrokeWidth(2);


		surface = (ImageView)this.findViewById(R.id.direction_surface_im);

		surface.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				advanceTutorial();
				gameResources.playSound(GameResources.INSTRUCTION_SOUND);
			}

		});
		
		// One highlight centre per tutorial page, indexed by position. The entries at (1500, 1500)
		// lie outside the 960x540 page, so those pages show no visible circle.
		circleLocs = new Coordinate[]{new Coordinate(346, 222),
				new Coordinate(590, 370),new Coordinate(55, 494),
				new Coordinate(55, 368),new Coordinate(55, 74),
				new Coordinate(900, 490), new Coordinate(900, 230),
				new Coordinate(900, 70),new Coordinate(900, 370),
				new Coordinate(55, 223),new Coordinate(305, 261),
				new Coordinate(567, 258),new Coordinate(733, 484),
				new Coordinate(117, 490),new Coordinate(825, 490), 
				new Coordinate(577, 493), new Coordinate(408, 493),
				new Coordinate(1500, 1500),  new Coordinate(1500, 1500),
				new Coordinate(1500, 1500), new Coordinate(1500, 1500),
				new Coordinate(1500, 1500), new Coordinate(1500, 1500),
				new Coordinate(1500, 1500), new Coordinate(1500, 1500)};
		
		advanceTutorial();

	}

	public void advanceTutorial(){
		if(position < GameText.directionTexts.length){
			int width = 960;
			int height = 540;
			Bitmap.Config conf = Bitmap.Config.ARGB_8888;
			Bitmap bmp = Bitmap.createBitmap(width, height, conf);
			Canvas canvas = new Canvas(bmp);
			Rect drawArea = new Rect(0,0, canvas.getWidth(),canvas.getHeight());
			Rect sourceArea = new Rect(0,0, backgroundOne.getWidth(), backgroundOne.getHeight());
			// Pages past index 9 switch to the second demo screenshot.
			if(position > 9){
				canvas.drawBitmap(backgroundTwo, sourceArea, drawArea, null);
			}
			else{
				canvas.drawBitmap(backgroundOne, sourceArea, drawArea, null);
			}
			// Text is split on the "NL" marker, and each piece is drawn 60 pixels below the
			// previous one, so the third line sits at y = 170.
			String[] texts = GameText.directionTexts[position].split("NL");
			Coordinate circleLoc = circleLocs[position];
			int counter = 0;
			for(String t : texts){
				canvas.drawText(t, 120, ((counter*60) + 50), paint);
				counter++;
			}
			canvas.drawCircle(circleLoc.getX(), circleLoc.getY(), 60, circlePaint);
			surface.setImageBitmap(bmp);
			// Because the index advances after drawing, position counts the pages already shown.
			// The next tap after the final page takes the else branch.
			position++;
		}
		else{
			if(startGame){
				Intent i = new Intent(this,SplinkyActivity.class);
				startActivity(i);
			}
			finish();
		}
	}



}
