package com.ellelix.Graph3D.desktop;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.ellelix.Graph3D.MemGame;

/**
 * Desktop start: a portrait window showing the 1080 x 1920 layout at half size. With no argument it
 * runs MemGame with the desktop platform stand-in; an argument names another ApplicationListener of
 * the package (MainForm, MainForm2, Copy_2_of_MainForm, Copy_4_of_MainForm) to run instead.
 */
public class DesktopLauncher
{
	public static void main(String[] args) throws Exception
	{
		// The program plays no sound, so OpenAL is not started.
		LwjglApplicationConfiguration.disableAudio = true;
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.title = "Graph3D";
		config.width = 540;
		config.height = 960;
		// Leaving the program (Back/Escape on the main screen) ends the process normally.
		config.forceExit = false;

		ApplicationListener listener;
		if (args.length > 0)
		{
			listener = (ApplicationListener) Class.forName("com.ellelix.Graph3D." + args[0]).newInstance();
		}
		else
		{
			MemGame memGame = new MemGame();
			memGame.setAndroidInterface(new DesktopAndroidCalls());
			listener = memGame;
		}
		new LwjglApplication(listener, config);
	}
}
