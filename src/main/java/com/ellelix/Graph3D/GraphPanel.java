/*
 * Shows one saved graph as a touchable table: a blank spacer row, the title of the first GraphItem
 * in the file item, and a square thumbnail. The constructor and ReDraw both write the file
 * location into the GraphFileItem. They then load that location plus ".png" as a texture, or fall
 * back to the shared no-image texture when no such file exists. ReDraw reuses the same widgets for
 * another file and frees the old thumbnail first, so each panel holds at most one loaded texture
 * of its own.
 */
package com.ellelix.Graph3D;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class GraphPanel extends Table
{
	public Label title = null;
	public Image graphPanelImg = null;
	public Image deleteButtonImg = null;
	public Label formulaTitle = null;
	public GraphFileItem gfi = null;
	
	
	public GraphPanel (Drawable background, float graphPanelBoxSizeImage, float dustbinImageSize, GraphFileItem gfi, String fileLocation, String type)
	{
		setTouchable(Touchable.enabled);
		this.gfi = gfi;
		gfi.SavedToLocation=fileLocation;
		// The item list must hold at least one entry, because get(0) throws on an empty list.
		GraphItem gi= gfi.GraphItemList.get(0);
		setBackground (background);
		top();
		Label blankSpacetitle = new Label("", Assets.skinSmall);
		add (blankSpacetitle);
		row();
		title = new Label(gi.Title, Assets.skinSmall);
		add (title);
		if (FileHandeling.DoesFileExist(fileLocation + ".png", type))
		{
			// MYGRAPHS thumbnails are read from local storage, and any other type is read from the
			// internal assets.
			if (type.equals("MYGRAPHS"))
				graphPanelImg = new Image (new TextureRegionDrawable (new TextureRegion (new Texture (Gdx.files.local(fileLocation + ".png")))));
			else
				graphPanelImg = new Image (new TextureRegionDrawable (new TextureRegion (new Texture (Gdx.files.internal(fileLocation + ".png")))));
			Gdx.app.debug("msg", "fileLocation:" + fileLocation);
		} else
		{
			// The shared texture is never freed here, because DisposeThumbnail checks for it by
			// reference.
			graphPanelImg = new Image (new TextureRegionDrawable (new TextureRegion (Assets.textureNoImage)));
		}
		
		graphPanelImg.setWidth (graphPanelBoxSizeImage);
		graphPanelImg.setHeight (graphPanelBoxSizeImage);
		row();
		
		// The cell is sized as well, because the table lays the image out by its cell, not by the
		// size set above.
		add (graphPanelImg).width (graphPanelBoxSizeImage).height (graphPanelBoxSizeImage);
		row();
	}
	
	public void ReDraw(GraphFileItem gfi, String fileLocation)
	{
		this.gfi = gfi;
		gfi.SavedToLocation = fileLocation;
		GraphItem gi = gfi.GraphItemList.get(0);
		title.setText (gi.Title);
		// The thumbnail is found as in the constructor, the type being the folder of the file.
		String type = fileLocation.startsWith("MYGRAPHS/") ? "MYGRAPHS" : "GALLERY";
		// Runs before setDrawable, while the image still holds the old texture; once replaced,
		// that texture could no longer be reached to free it.
		DisposeThumbnail();
		if (FileHandeling.DoesFileExist(fileLocation + ".png", type))
			graphPanelImg.setDrawable (new TextureRegionDrawable (new TextureRegion (new Texture (FileHandeling.GetFile(fileLocation + ".png", type)))));
		else
			graphPanelImg.setDrawable (new TextureRegionDrawable (new TextureRegion (Assets.textureNoImage)));
		formulaTitle.setText(gi.XFormula + " " + gi.YFormula +  " " + gi.ZFormula);
	}

	/**
	 * Frees the thumbnail texture, unless it is the shared no-image texture.
	 */
	public void DisposeThumbnail()
	{
		// The cast holds because this class only ever gives the image TextureRegionDrawable
		// instances.
		Texture texture = ((TextureRegionDrawable) graphPanelImg.getDrawable()).getRegion().getTexture();
		if (texture != Assets.textureNoImage)
			texture.dispose();
	}
	
	
	
}
