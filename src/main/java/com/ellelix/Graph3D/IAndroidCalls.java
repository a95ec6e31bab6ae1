/*
 * Lists the calls the shared game code makes into the platform layer: event tracking, messages,
 * boolean settings, game sign-in and leaderboards, vibration, sharing and rating. MemGame keeps
 * one instance and hands it to the main menu.
 */
package com.ellelix.Graph3D;

public interface IAndroidCalls
{

	public void track(String event);

	public void showMessage(String msg);

	public boolean getBoolSetting (String key);
	public void setBoolSetting (String key, boolean value);
	
	public void setupGameHelper();
	public void onStop();
	public String googleGameSignIn ();
	public void showLeaderboard (String leaderBoardId);
	public void setLeaderboardScore (String leaderBoardId, long score);
	public void showLeaderboardAndSaveScore (String leaderBoardId, long score);
	
	public void vibrate (int MilliSeconds);
	public String getLeaderBoardId (int position);
	
	public void shareGraph(String fileName, String shareSubject);
	public void shareApp(String shareSubject);
	public void rateApp();
}
