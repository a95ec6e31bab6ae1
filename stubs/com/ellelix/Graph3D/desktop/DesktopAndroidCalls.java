/*
 * Stand-in for the Android side of IAndroidCalls (analytics, sharing, store rating, sign-in,
 * leaderboards, vibration), which cannot run on the desktop. It prints what it is asked, so the
 * jobs that reach the platform can be followed; members that nothing calls do nothing.
 */
package com.ellelix.Graph3D.desktop;

import com.badlogic.gdx.Gdx;
import com.ellelix.Graph3D.IAndroidCalls;

public class DesktopAndroidCalls implements IAndroidCalls
{
	public void track(String event)
	{
		System.out.println("track: " + event);
	}

	public void showMessage(String msg)
	{
	}

	public boolean getBoolSetting(String key)
	{
		return false;
	}

	public void setBoolSetting(String key, boolean value)
	{
	}

	public void setupGameHelper()
	{
	}

	public void onStop()
	{
	}

	public String googleGameSignIn()
	{
		return null;
	}

	public void showLeaderboard(String leaderBoardId)
	{
	}

	public void setLeaderboardScore(String leaderBoardId, long score)
	{
	}

	public void showLeaderboardAndSaveScore(String leaderBoardId, long score)
	{
	}

	public void vibrate(int MilliSeconds)
	{
	}

	public String getLeaderBoardId(int position)
	{
		return null;
	}

	public void shareGraph(String fileName, String shareSubject)
	{
		System.out.println("shareGraph: " + Gdx.files.local(fileName).file().getAbsolutePath() + " subject: " + shareSubject);
	}

	public void shareApp(String shareSubject)
	{
		System.out.println("shareApp: subject: " + shareSubject);
	}

	public void rateApp()
	{
		System.out.println("rateApp");
	}
}
