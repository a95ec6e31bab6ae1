/*
 * Keeps a static list of named screen rectangles and turns a touch point into actions. Screen
 * renderers clear and add rectangles. ProcessPosition tests a point against every rectangle and
 * calls ProcessEvent with each hit's name, and ProcessEvent updates ScreenRenderer and
 * DrawGraphScreen state and drives the main menu. Init must run before any clear or add that
 * follows setCurrentMenu, because from then on those calls read the stored menu's location.
 */
package com.ellelix.Graph3D;

import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;

public class TouchEventHandler 
{
	/**
	 * Last point stored by SetTouchPosition and used only by IsButtonTouched; it stays null until
	 * the first call.
	 */
	public static Vector3 TouchPosition;
	private static ArrayList<ButtonPosition> buttonPosArray = new ArrayList<ButtonPosition>();	
	private static MainMenu mainMenu = null;
	/**
	 * Menu whose rectangles are currently registered; while it equals the main menu's location,
	 * AddPos and ClearAllPositions do nothing.
	 */
	private static MainMenu.MenuLocationEnum currentMenu = null;
	private static boolean buttonFound = false;

	
	public TouchEventHandler()
	{
	
	}
	
	public static void setCurrentMenu(MainMenu.MenuLocationEnum acurrentMenu)
	{
		currentMenu = acurrentMenu;
	}
	
	public static void Init(MainMenu amainMenu)
	{
		mainMenu = amainMenu;
	}
	
	public static void AddPos(float x1, float y1, float x2, float y2, String buttonName)
	{
		// Skipped while the registered menu is still current, so a renderer calling AddPos every
		// frame adds each rectangle once rather than piling up duplicates.
		if(currentMenu == null || currentMenu != mainMenu.GetMenuLocation())
			buttonPosArray.add( new ButtonPosition(x1, y1, x2, y2, buttonName) );
	}
	
	public static void ClearAllPositions()
	{
		if(currentMenu == null || currentMenu != mainMenu.GetMenuLocation())
			buttonPosArray.clear();
	}
	
	public static void ClearAllPositionsForce()
	{
		buttonPosArray.clear();
	}
	
	/**
	 * Returns the vector of the first rectangle registered under the name, or null when none
	 * matches.
	 */
	public static Vector3 GetButtonPosition(String buttonName)
	{
		
		for(ButtonPosition bp : buttonPosArray)
		{
			if(bp.getButtonName().equals(buttonName))
			{
				return bp.getVector();
			}
			
		}
		
		return null;
	}
	
	
	public static void SetTouchPosition(float touchPositionX, float touchPositionY)
	{
		TouchPosition = new Vector3(touchPositionX, touchPositionY, 0.0f);
	}
	
	/**
	 * Treats the stored vector's x and y as the rectangle's low corner and uses the caller's width
	 * and height, with inclusive bounds. For a corner at (0, 1790) and width 230, a touch at x 230
	 * still counts. Returns false before any touch or when the name is unregistered.
	 */
	public static boolean IsButtonTouched(String buttonName, float buttonWidth, float buttonHeight)
	{
		Vector3 vector3 = GetButtonPosition(buttonName);
		
		if(TouchPosition != null && vector3 != null 
				&& TouchPosition.x >= vector3.x && TouchPosition.x <= vector3.x + buttonWidth
				&& TouchPosition.y >= vector3.y && TouchPosition.y <= vector3.y + buttonHeight)
		{
			return true;
		}
		
		return false;
	}
	
	public static boolean IsButtonFound()
	{
		return buttonFound;
	}
	
	public static void ProcessPosition(float x, float y, MainMenu main)
	{
		buttonFound = false;
		
		// Every containing rectangle fires its event, so overlapping rectangles each run their
		// action for one touch.
		for(ButtonPosition bp : buttonPosArray)
		{
			if( bp.Contains(x,y) )
			{
				buttonFound = true;
				ProcessEvent(bp.getButtonName(), main);
			}
		}
	}
	
	/**
	 * Actions go through the mainMenu stored by Init; names with no branch are ignored.
	 */
	public static void ProcessEvent(String name, MainMenu main)
	{
		
		if(name.equals("STYLERIGHT"))
		{
			
		}
		else if(name.equals("GALLERY_TAB"))
		{
			mainMenu.PopulateGraphPanels("GALLERY");
			ScreenRenderer.MyGraphTabActive = false;				
		}
		else if(name.equals("MY_GRAPHS_TAB"))
		{
			mainMenu.PopulateGraphPanels("MYGRAPHS");
			ScreenRenderer.MyGraphTabActive = true;
		}
		else if(name.equals("NEW_GRAPH"))
		{
			IAndroidCalls androidCalls = mainMenu.getIAndroidCallsInterface();
			if(androidCalls != null)
				androidCalls.track("New_Graph");
			
			ScreenRenderer.ActiveGraphFileItem = null;
			ScreenRenderer.IsNewGraph = true;
			mainMenu.ClearFunctionEditorData();
			mainMenu.DisplayEditorWindow("FUN");
			// Each list is shown and then hidden, leaving both closed when the editor opens.
			mainMenu.SetMenuLocation(MainMenu.MenuLocationEnum.FUNCTION_DEF_EDITOR);
			mainMenu.graphTypeSelect.showList();
			mainMenu.colorSelect.showList();
			mainMenu.graphTypeSelect.hideList();
			mainMenu.colorSelect.hideList();
		}
		else if(name.equals("SAVE_GRAPH"))
		{
			// Saving is allowed only from the my-graphs tab or for a new graph; any other case is
			// treated as a gallery graph.
			if(ScreenRenderer.MyGraphTabActive || ScreenRenderer.IsNewGraph)
			{
				// With no active graph or an empty item list, nothing is saved and the menu
				// location stays as it is.
				if(ScreenRenderer.ActiveGraphFileItem != null && 
					ScreenRenderer.ActiveGraphFileItem.GraphItemList.size() > 0)
				{			
					GraphItem gi = ScreenRenderer.ActiveGraphFileItem.GraphItemList.get(0);
					// The perspective camera's position, direction and up vector are stored in the
					// first item before the file is written.
					gi.XCameraPos = DrawGraphScreen.perCamera.position.x;
					gi.YCameraPos = DrawGraphScreen.perCamera.position.y;
					gi.ZCameraPos = DrawGraphScreen.perCamera.position.z;
					
					gi.XRotate = DrawGraphScreen.perCamera.direction.x;
					gi.YRotate = DrawGraphScreen.perCamera.direction.y;
					gi.ZRotate = DrawGraphScreen.perCamera.direction.z;
					
					gi.XUp = DrawGraphScreen.perCamera.up.x;
					gi.YUp = DrawGraphScreen.perCamera.up.y;
					gi.ZUp = DrawGraphScreen.perCamera.up.z;
					
					FileHandeling.SaveGraphItemFile("MYGRAPHS", ScreenRenderer.ActiveGraphFileItem);
					
					IAndroidCalls androidCalls = mainMenu.getIAndroidCallsInterface();
					if(androidCalls != null)
						androidCalls.track("Save_Graph");			
					ScreenRenderer.ActiveGraphFileItem = null;
					mainMenu.SetMenuLocation(MainMenu.MenuLocationEnum.MAIN);
					mainMenu.PopulateGraphPanels();
				}
			}
			else
			{
				new DeleteDlg("Cannot Save").text("Graphs from the gallery section cannot be saved.").button("   OK   ")
						.show(mainMenu.mainPageStage);
				ScreenRenderer.ActiveGraphFileItem = null;
				mainMenu.SetMenuLocation(MainMenu.MenuLocationEnum.MAIN);
			}
		}
		else if(name.equals("GRAPH_PROPERTIES"))
		{
			if(ScreenRenderer.ActiveGraphFileItem != null)
			{
				mainMenu.PopulateGraphPropertiesWindow();
				mainMenu.SetMenuLocation(MainMenu.MenuLocationEnum.FUNCTION_DEF_EDITOR);
						
				mainMenu.graphTypeSelect.showList();
				mainMenu.colorSelect.showList();
				mainMenu.graphTypeSelect.hideList();
				mainMenu.colorSelect.hideList();
			}		
		}
		else if(name.equals("SHARE_GRAPH"))
		{			
			IAndroidCalls androidCalls = mainMenu.getIAndroidCallsInterface();
			if(androidCalls != null && ScreenRenderer.ActiveGraphFileItem != null && 
				ScreenRenderer.ActiveGraphFileItem.GraphItemList.size() > 0)
			{	
				GraphItem gi = ScreenRenderer.ActiveGraphFileItem.GraphItemList.get(0);
				// shareCurrentScreen runs before shareGraph, which receives the fixed file name
				// and the first item's title.
				FileHandeling.shareCurrentScreen();
				androidCalls.shareGraph("ShareImage.png", gi.Title);
				
				if(androidCalls != null)
					androidCalls.track("Share_Graph");			
			}
		}
		else if(name.equals("MESH_ONLY"))
		{
			// Each toolbar toggle flips its DrawGraphScreen flag, so a second tap restores the
			// previous setting.
			DrawGraphScreen.MeshOnly = DrawGraphScreen.MeshOnly ? false : true;	
		}
		else if(name.equals("SHOW_AXIS"))
		{
			DrawGraphScreen.ShowAxis = DrawGraphScreen.ShowAxis ? false : true;	
		}
		else if(name.equals("SHOW_TEXT"))
		{
			DrawGraphScreen.ShowText = DrawGraphScreen.ShowText ? false : true;	
		}   
		else if(name.equals("RATE"))
		{
			IAndroidCalls androidCalls = mainMenu.getIAndroidCallsInterface();
			if(androidCalls != null)
			{
				androidCalls.track("Rate");
				androidCalls.rateApp();
			}
		}
		else if(name.equals("SHARE"))
		{
			IAndroidCalls androidCalls = mainMenu.getIAndroidCallsInterface();
			if(androidCalls != null)
			{
				androidCalls.track("Share_App");
				androidCalls.track("Share");
				androidCalls.shareApp("");
			}
		}
	}
}
