/*
 * Talks to a remote high-score service over HTTP on behalf of the game's screens. Each public
 * method stores its inputs in fields, then starts one AsyncTask whose doInBackground builds form
 * parameters, sends them through JSONParser and reads the integer "success" flag from the reply.
 * Score loading reports back to a LeaderBoardActivity and handle checking reports back to a
 * MainMenu, both from onPostExecute on the UI thread; creating a player and uploading a score
 * report to no one. Because name, scores, leaderBoard and mainMenu are shared fields, a call
 * should not be repeated before its task finishes, or the running task reads the newer value.
 */
package com.weldafen.highscores;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.weldafen.data.MyDB;
import com.weldafen.splinky.MainMenu;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HighScoreServerClient {
	
	// JSON parser class
    JSONParser jsonParser = new JSONParser();
    
	// url to create new player
    private static String url_create_player = "http://www.scoreboard.example/highscores/high_score/create_player.php";
 
    // url to get all players
    private static String url_all_scores = "http://www.scoreboard.example/highscores/high_score/get_all_scores.php";
    
    // url to get a single player's details
    private static final String url_player_details = "http://www.scoreboard.example/highscores/high_score/get_player_details.php";
    
    // url to update a player's score
    private static final String url_update_player = "http://www.scoreboard.example/highscores/high_score/update_score.php";
 
    // JSON Node names
    private static final String TAG_HANDLE = "handle";
    private static final String TAG_COINS = "coins";
    private static final String TAG_WAVES = "waves";
    private static final String TAG_SUCCESS = "success";
    private static final String TAG_ALL_SCORES = "all_scores";
    private static final String TAG_ID = "id";
    private static final String TAG_HIGH_SCORES = "high_scores";
    
    
    // players JSONArray
    JSONArray allScores = null;
    
    // our local database
    MyDB db;
    
    /**
     * Filled by LoadAllScores and handed to the leaderboard; each load and each upload replaces it
     * with a new empty list.
     */
    ArrayList<LeaderBoardEntry> scores;
    
    LeaderBoardActivity leaderBoard;
    MainMenu mainMenu;
    /**
     * Handle used by IsHandleAvailable and InsertNewPlayer; it is set by their starting methods
     * just before the task runs and read later on the background thread.
     */
    String name;
    
    /**
     * Opens the local database from which UpdateScores reads the player's handle, best wave and
     * coins.
     */
    public HighScoreServerClient(Context c){
    	db = new MyDB(c);
    }
    
    /**
     * The activity is kept so the task can call onDataFinishedLoading when scores arrive; nothing
     * is called back if loading fails.
     */
    public void getAllScores(LeaderBoardActivity a){
    	leaderBoard = a;
    	
    	// Loading scores in Background Thread
        new LoadAllScores().execute();
    }
    
    /**
     * The answer arrives later through onNameAvailibility on the given menu: true when the server
     * reports no player with handle n.
     */
    public void isHandleAvailable(String n, MainMenu a){
    	name = n;
    	mainMenu = a;
    	
    	// Checking the handle in Background Thread
        new IsHandleAvailable().execute();
    }
    
    /**
     * Registers the handle with zero waves and zero coins; the outcome is not passed back to any
     * caller.
     */
    public void insertNewPlayer(String name){
    	this.name = name;
    	
    	// Creating the player in Background Thread
        new InsertNewPlayer().execute();
    }
    
    /**
     * Takes no arguments because the handle, wave and coin values sent are read from the local
     * database when the task runs.
     */
    public void updateScore(){
    	// Sending the score in Background Thread
        new UpdateScores().execute();
    }
	
    /**
     * Background Async Task to create new player
     * */
    class InsertNewPlayer extends AsyncTask<String, String, Boolean> {
 
        @Override
        protected void onPreExecute() {
        }
 
        /**
         * Creating player
         * */
        protected Boolean doInBackground(String... args) {
            
            
            // Building Parameters
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // These field names must match TAG_HANDLE, TAG_WAVES and TAG_COINS, which are used
            // when reading scores back.
            params.add(new BasicNameValuePair("handle", name));
            params.add(new BasicNameValuePair("waves", "0"));
            params.add(new BasicNameValuePair("coins", "0"));
 
            // getting JSON Object
            // Note that create player url accepts POST method
            JSONObject json = jsonParser.makeHttpRequest(url_create_player,
                    "POST", params);
 
            // check log cat fro response
            Log.d("Create Response", json.toString());
 
            // check for success tag
            try {
                // Only a success value of exactly 1 counts; a missing success key throws, and the
                // task then ends in false below.
                int success = json.getInt(TAG_SUCCESS);
 
                if (success == 1) {
                	return true;
                } else {
                    return false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
			return false;

        }
 
        protected void onPostExecute(Boolean result) {
        }

    }
    
    /**
     * Background Async Task to update the player's score
     * */
    class UpdateScores extends AsyncTask<String, String, Boolean> {
    	 
        @Override
        protected void onPreExecute() {
        }
 
        /**
         * Sending score
         * */
        protected Boolean doInBackground(String... args) {
        	scores = new ArrayList<LeaderBoardEntry>();
            
            // Building Parameters
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            
            // request method is POST
            String url = url_update_player;
 
            // Retrieving the local player data
            String name = db.getHandle();
            // Both values come from MyDB, and the server receives them as decimal strings: for
            // example, 12 waves is sent as "12".
            int waves = db.getMaxWaves();
            int coins = db.waveCoins();
            
            params.add(new BasicNameValuePair("handle", name));
            params.add(new BasicNameValuePair("waves", waves+""));
            params.add(new BasicNameValuePair("coins", coins+""));
 
            // getting JSON Object
            JSONObject json = jsonParser.makeHttpRequest(url, "POST", params);
 
          
            // check for success tag
            try {
                // The same success rule as player creation applies: 1 means the score was stored,
                // and anything else or an unreadable reply gives false.
                int success = json.getInt(TAG_SUCCESS);
 
                if (success == 1) {
                	return true;
                } else {
                    return false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
			return false;

        }
 
        protected void onPostExecute(Boolean result) {
        }

    }
	
    /**
     * Background Async Task to load all scores
     * */
    class LoadAllScores extends AsyncTask<String, String, Integer> {
 
        @Override
        protected void onPreExecute() {
        }
 
        /**
         * Loading scores
         * */
        protected Integer doInBackground(String... args) {
        	// A fresh list on each load keeps entries from an earlier load from being repeated.
        	scores = new ArrayList<LeaderBoardEntry>();
            
            // Building Parameters
            List<NameValuePair> params = new ArrayList<NameValuePair>();
 
            // getting JSON string from URL
            JSONObject json = jsonParser.makeHttpRequest(url_all_scores, "GET", params);
 
            // Check your log cat for JSON reponse
            Log.d("All Scores: ", json.toString());
 
            try {
                // Getting the success flag
                int success = json.getInt(TAG_SUCCESS);

                // Any success value other than 1 returns 0, so onPostExecute does not call the
                // activity.
                if (success == 1) {
                    // scores found
                    allScores = json.getJSONArray(TAG_ALL_SCORES);
                  
                    // looping through all scores
                    for (int i = 0; i < allScores.length(); i++) {
                        // Each element must carry handle, waves and coins; waves and coins are
                        // read as strings and parsed to ints, so "7" becomes 7.
                        JSONObject c = allScores.getJSONObject(i);
 
                        // Storing each json item in variable
                        String handle = c.getString(TAG_HANDLE);
                        String waves = c.getString(TAG_WAVES);
                        String coins = c.getString(TAG_COINS);
 
                        // creating new entry
                        scores.add(new LeaderBoardEntry(handle, Integer.parseInt(waves), Integer.parseInt(coins)));
                    }
                } else {
                    // no scores found
                	return 0;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A single bad element discards the whole load: returning 0 keeps the partly
                // filled list from reaching the activity.
                return 0;
            }
 
            // 1 signals a complete parse; an empty all_scores array still returns 1 and produces
            // an empty list.
            return 1;
        }
 
        /**
         * After completing a background task update ListView UI
         * **/
        protected void onPostExecute(Integer result) {
        	// if the the task is done successfuly then populate the screen with the list of scores.
        	if(result == 1)
        		leaderBoard.onDataFinishedLoading(scores);
        }

    }

    /**
     * Background Async Task to check whether a handle is still free
     * */
    class IsHandleAvailable extends AsyncTask<String, String, Boolean> {
 
        @Override
        protected void onPreExecute() {
        }
 
        /**
         * Checking handle
         * */
        protected Boolean doInBackground(String... args) {
        	
            // Building Parameters
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("handle", name));
            Boolean isHandleAvailable;
            
            // requesting the player info.
            JSONObject json = jsonParser.makeHttpRequest(url_player_details,
                    "GET", params);
 
            // check for success tag
            try {
                // A successful details lookup means the handle is already taken, so success 0 is
                // the only case read as available.
                int success = json.getInt(TAG_SUCCESS);
 
                // if this was a success, then that means that this player
                // already exists. So false
                if (success == 0) {
                	isHandleAvailable = true;
                } else {
                	isHandleAvailable = false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // An unreadable reply is treated as taken, so a handle is never reported free on a
                // malformed response.
                isHandleAvailable = false;
            }
			return isHandleAvailable;

        }
 
        protected void onPostExecute(Boolean result) {
        	// Runs on the UI thread, so the menu can update its views directly.
        	mainMenu.onNameAvailibility(result);
        }

    }

}
