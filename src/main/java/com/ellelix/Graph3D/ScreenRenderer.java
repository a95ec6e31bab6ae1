/*
 * Draws each top-level screen for one frame and records its touchable rectangles with
 * TouchEventHandler. Each render method clears or adds regions first and calls setCurrentMenu
 * last. TouchEventHandler only clears and adds while its current menu differs from the menu
 * location, so in effect the regions are rebuilt on the first frame after a location change and
 * kept on later frames. The static flags here are set by TouchEventHandler's event handling and
 * read back while drawing and saving.
 */
package com.ellelix.Graph3D;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**********************************************************************************************************************
Class : ScreenRenderer
Description : Renders the screens and registers their touch areas
***********************************************************************************************************************/
public class ScreenRenderer 
{
	/**
	 * True while the my-graphs tab is selected. It decides which tab position gets the tab texture
	 * and whether SAVE_GRAPH may save.
	 */
	public static boolean MyGraphTabActive = false;
	public static boolean IsNewGraph = false;
	/**
	 * Graph being edited or viewed; it is set to null when a new graph starts and after a save.
	 */
	public static GraphFileItem ActiveGraphFileItem = null;
	
	public enum GameDifficultyEnum { EASY, MEDIUM, HARD };

	public static void RenderMainMenu(SpriteBatch spriteBatch, OrthographicCamera camera, Stage mainPageStage)
	{
		TouchEventHandler.ClearAllPositions();
		
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		float myGraphTabX = 	6.0f;
		float myGraphTabY = 	1688.0f;
		float galleryTabX = 	366.0f;
		float galleryTabY = 	1688.0f;
		float newGraphTabX = 	737.0f;
		float newGraphTabY = 	1688.0f;
		float rateBtnX = 		750.0f;
		float rateBtnY = 		1800.0f;
		float shareBtnX = 		900.0f;
		float shareBtnY = 		1800.0f;
		float topBtnWidth = 	150.0f;
		float topBtnHeight = 	120.0f;
		
		
		camera.update();
		spriteBatch.setProjectionMatrix(camera.combined);
		spriteBatch.begin();
			spriteBatch.draw(Assets.textureMainBackground, 0, 0);
			
			// With my-graphs active, the tab texture goes at the gallery position with the
			// delete-instructions texture 50 units below it; otherwise it goes at the my-graphs
			// position.
			if(MyGraphTabActive)
			{
				spriteBatch.draw(Assets.textureTabButton, galleryTabX, galleryTabY);						
				spriteBatch.draw(Assets.textureDeleteInstructions, 0, galleryTabY - 50.0f);
			}
			else
			{
				spriteBatch.draw(Assets.textureTabButton, myGraphTabX, myGraphTabY);
			}
		spriteBatch.end();
		
		// The batch is ended first so the background and tab are flushed before the stage draws
		// its widgets over them.
		mainPageStage.act();
        mainPageStage.draw();	
		
        // Tab regions take the tab texture's size. Rate and share use the fixed 150 by 120 size,
        // so rate spans x 750 to 900 and y 1800 to 1920.
        TouchEventHandler.AddPos(galleryTabX, galleryTabY, galleryTabX + Assets.textureTabButton.getWidth(),
        		galleryTabY + Assets.textureTabButton.getHeight(),"GALLERY_TAB");
        
        TouchEventHandler.AddPos(myGraphTabX, myGraphTabY, myGraphTabX + Assets.textureTabButton.getWidth(),
        		myGraphTabY + Assets.textureTabButton.getHeight(),"MY_GRAPHS_TAB");
        
        TouchEventHandler.AddPos(newGraphTabX, newGraphTabY, newGraphTabX + Assets.textureTabButton.getWidth(),
        		newGraphTabY + Assets.textureTabButton.getHeight(),"NEW_GRAPH");
        
        
        TouchEventHandler.AddPos(rateBtnX, rateBtnY, rateBtnX + topBtnWidth,
        		rateBtnY + topBtnHeight,"RATE");
        
        TouchEventHandler.AddPos(shareBtnX, shareBtnY, shareBtnX + topBtnWidth,
        		shareBtnY + topBtnHeight,"SHARE");
 
        TouchEventHandler.setCurrentMenu(MainMenu.MenuLocationEnum.MAIN);
	}
	
	public static void RenderFunctionDefinationEditor(SpriteBatch spriteBatch, OrthographicCamera camera, 
			Stage mainPageStage)
	{
		TouchEventHandler.ClearAllPositions();
		
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		mainPageStage.act();
		mainPageStage.draw();
		
		TouchEventHandler.setCurrentMenu(MainMenu.MenuLocationEnum.FUNCTION_DEF_EDITOR);
	}
	
	public static void RenderDrawGraph(SpriteBatch spriteBatch, ModelBatch modelBatch, OrthographicCamera camera, 
			Stage mainPageStage, MainMenu mainMenu)
	{
		DrawGraphScreen.RenderDrawGraph(spriteBatch, modelBatch, camera, mainPageStage, mainMenu);
		// The six toolbar strips share y 1790 to 1920 and sit side by side; SAVE_GRAPH is widest
		// at x 0 to 230, and GRAPH_PROPERTIES spans 850 to 1080.
		TouchEventHandler.AddPos(0, 1790f, 230f, 1920f,"SAVE_GRAPH");
		TouchEventHandler.AddPos(250, 1790f, 380f, 1920f,"MESH_ONLY");
		TouchEventHandler.AddPos(400f, 1790f, 530f, 1920f,"SHOW_AXIS");
		TouchEventHandler.AddPos(550f, 1790f, 680f, 1920f,"SHOW_TEXT");
		TouchEventHandler.AddPos(700f, 1790f, 830f, 1920f,"SHARE_GRAPH");
		TouchEventHandler.AddPos(850f, 1790f, 1080f, 1920f,"GRAPH_PROPERTIES");
		
		TouchEventHandler.setCurrentMenu(MainMenu.MenuLocationEnum.DRAW_GRAPH_SCREEN); 
	}
}
