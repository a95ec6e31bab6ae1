/*
 * Starts the game: create loads the shared assets, builds the main menu, gives it the platform
 * interface and shows it, so setAndroidInterface must come first.
 */
package com.ellelix.Graph3D;

import com.badlogic.gdx.Game;

public class MemGame extends Game
{
	private IAndroidCalls iandroidCalls;
	public MainMenu mainMenu;
	
	public MemGame()	{	}
	
	@Override
	public void create()
	{
		Assets.Load();
	    
		mainMenu = new MainMenu(this);
		mainMenu.setIAndroidCallsInterface(iandroidCalls);
		setScreen(mainMenu);
	}
	
	public void setAndroidInterface (IAndroidCalls iandroidCalls)
	{
 		this.iandroidCalls = iandroidCalls;
	}
}
