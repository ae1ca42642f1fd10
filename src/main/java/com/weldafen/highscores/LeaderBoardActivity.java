/*
 * Shows the server's leaderboard as a scrolling list with ranks and lets the player jump to their
 * own row. onCreate shows a progress dialog and asks HighScoreServerClient for all scores. The
 * client later calls onDataFinishedLoading, which stores the list, attaches ScoreAdapter, finds
 * the local handle's index and dismisses the dialog. ScoreAdapter reads the scores field, so it
 * only works after that callback has set it.
 */
package com.weldafen.highscores;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.weldafen.data.MyDB;
import com.weldafen.splinky.MainMenu;
import com.weldafen.splinky.R;

import java.util.ArrayList;

public class LeaderBoardActivity extends ListActivity {
	private HighScoreServerClient server;
	private MyDB db;
	private Button jumpToPlayer;
	/**
	 * Index of the local player's entry; it stays 0 if the handle is not found, so the button then
	 * scrolls to the top.
	 */
	private int jumpLoc;
	private ProgressDialog loading;

	private ArrayList<LeaderBoardEntry> scores;
	private ScoreAdapter myAdapter;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leader_board_list);

		db = new MyDB(this);
		
		loading = new ProgressDialog(this);
		loading.show();
		
		// request all scores from the server
		server = new HighScoreServerClient(this);
		server.getAllScores(this);
	}
	
	/**
	 * Called by the server when the data is downloaded.
	 * 
	 * @param s the downloaded scores
	 */
	public void onDataFinishedLoading(ArrayList<LeaderBoardEntry> s){
		// Must be set before the adapter is attached, since getCount reads it.
		scores = s;
		
		myAdapter = new ScoreAdapter(this);
		setListAdapter(myAdapter);
		
		final ListView lv = getListView();

		// set up list view
		lv.setTextFilterEnabled(true);
		lv.setClickable(false);
		lv.setCacheColorHint(0);
		
		final String name = db.getHandle();
		
		for(int i = 0; i < s.size(); i++){
			// The first match wins if the same handle appears more than once.
			if(s.get(i).getHandle().equals(name)){
				jumpLoc = i;
				break;
			}
		}
		
		loading.dismiss();
		
		// listen for the jump to player button
        jumpToPlayer = (Button) findViewById(R.id.jump_to_player);
        jumpToPlayer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				// Leaves two rows above the player when possible: jumpLoc 5 selects row 3, so the
				// player shows third from the top.
				if(jumpLoc > 1)
					lv.setSelection(jumpLoc-2);
				else
					lv.setSelection(jumpLoc);
				
				
			}
		});

	}
	
	@Override
    public void onBackPressed() {
         // Starts a fresh MainMenu rather than returning to whichever screen came before.
         Intent i = new Intent(this, MainMenu.class);
         finish();
         startActivity(i);
    }
	
	public class ScoreAdapter extends BaseAdapter{
		private LayoutInflater mInflater;
		
		public ScoreAdapter(Context context){
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return scores.size();
		}

		@Override
		public LeaderBoardEntry getItem(int position) {
			return scores.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View v = convertView;
			
			// Reuses a recycled row only if it carries a holder; otherwise it inflates list_item
			// and tags the new row with a holder.
			if(convertView != null && convertView.getTag() != null)
				holder = (ViewHolder) convertView.getTag();
			else{
				v = mInflater.inflate(R.layout.list_item, null);
				
				holder = new ViewHolder();
				
				v.setTag(holder);
			}
			
			holder.entry = getItem(pos);
			
			// The text fields are looked up from v on every call, whether or not v was recycled.
			holder.handle = (TextView) v.findViewById(R.id.handle_field);
			holder.waves = (TextView) v.findViewById(R.id.wave_field_2);
			holder.coins = (TextView) v.findViewById(R.id.coin_field_2);
			holder.rank = (TextView) v.findViewById(R.id.rank_field);
			
			holder.handle.setText(holder.entry.getHandle());
			holder.waves.setText(holder.entry.getWaves()+"");
			holder.coins.setText(holder.entry.getCoins()+"");
			// Rank is one-based and follows the list order from the server, so the first entry
			// shows 1.
			holder.rank.setText((pos + 1) + "");
			
			return v;
		}
		
		private class ViewHolder{
			
			LeaderBoardEntry entry;
			TextView coins;
			TextView waves;
			TextView handle;
			TextView rank;
		}
		
	}
	
}
