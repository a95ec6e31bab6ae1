/*
 * Loads the program's shared UI assets into static fields so any class can reach them after one
 * call to Load: a FreeType-generated font, two skins parsed from the same JSON description, and a
 * set of menu textures. Load must run on the rendering thread after the libGDX application has
 * started, because creating textures needs a live GL context; until then every field is null.
 * Every texture, including the font's glyph page, is switched to linear filtering so it stays
 * smooth when scaled.
 */
package com.ellelix.Graph3D;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class Assets {

    /**
     * Black 25-pixel font rasterised from the bundled TTF; its glyph texture is linearly filtered
     * in Load.
     */
    public static BitmapFont perBFont;
    public static Skin skin;
    /**
     * Second, independent Skin parsed from the same JSON, so styles added to or changed on one do
     * not show up on the other.
     */
    public static Skin skinSmall;
    public static AssetManager assetms;
    public static Texture textureGraphPanel;
    public static Texture textureSaveGraphButton;
    public static Texture textureGraphShareButton;
    public static Texture textureGraphPropertiesButton;
    public static Texture textureBoundingBoxButton;
    public static Texture textureTextButton;
    public static Texture textureMeshOnlyButton;
    public static Texture textureXYZAxisOnlyButton;
    public static Texture textureSelectedButton;
    public static Texture textureTabButton;
    public static Texture textureMainBackground;
    public static Texture textureNoImage;
    public static Texture textureCalculating;
    public static Texture textureCoords;
    public static Texture textureDeleteInstructions;
    /**
     * Drawable view of the graph panel image, looked up from skin after its texture has been
     * registered there.
     */
    public static Drawable drawbleGraphPanel;

    public static void Load() {

        // The generator is only needed while the glyphs are rasterised, so it is disposed right
        // after generateFont; the font keeps its own texture.
        FreeTypeFontGenerator gen = new FreeTypeFontGenerator(Gdx.files.internal("font/PeretuaB.TTF"));
        perBFont = gen.generateFont(25);
        gen.dispose();
        perBFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        perBFont.setColor(Color.valueOf("000000"));

        skin = new Skin(Gdx.files.internal("scene2dui/uiskin.json"));
        // The texture has to be added under this name before getDrawable can resolve it; it is a
        // separate Texture object from textureGraphPanel below, though both read the same file.
        skin.add("drawbleGraphPanel", new Texture("menu/graphpanel.png"));
        drawbleGraphPanel = skin.getDrawable("drawbleGraphPanel");

        skinSmall = new Skin(Gdx.files.internal("scene2dui/uiskin.json"));

        // Each remaining texture takes the same two steps: load from the internal assets folder,
        // then switch to linear filtering.
        textureMainBackground = new Texture(Gdx.files.internal("menu/MainBackground.png"));
        textureMainBackground.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        textureTabButton = new Texture(Gdx.files.internal("menu/TabButton.png"));
        textureTabButton.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        textureGraphPanel = new Texture(Gdx.files.internal("menu/graphpanel.png"));
        textureGraphPanel.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        textureSaveGraphButton = new Texture(Gdx.files.internal("menu/SaveGraphButton.png"));
        textureSaveGraphButton.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        textureGraphPropertiesButton = new Texture(Gdx.files.internal("menu/GraphPropertiesButton.png"));
        textureGraphPropertiesButton.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        textureGraphShareButton = new Texture(Gdx.files.internal("menu/ShareGraphButton.png"));
        textureGraphShareButton.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        textureBoundingBoxButton = new Texture(Gdx.files.internal("menu/BoundingBoxButton.png"));
        textureBoundingBoxButton.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        textureTextButton = new Texture(Gdx.files.internal("menu/TitleButton.png"));
        textureTextButton.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        textureMeshOnlyButton = new Texture(Gdx.files.internal("menu/MeshOnlyButton.png"));
        textureMeshOnlyButton.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        textureXYZAxisOnlyButton = new Texture(Gdx.files.internal("menu/XYZAxisButton.png"));
        textureXYZAxisOnlyButton.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        textureSelectedButton = new Texture(Gdx.files.internal("menu/SelectedButton.png"));
        textureSelectedButton.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        textureNoImage = new Texture(Gdx.files.internal("menu/NoImage.png"));
        textureNoImage.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        textureCalculating = new Texture(Gdx.files.internal("menu/CalculatingPleaseWait.png"));
        textureCalculating.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        textureCoords = new Texture(Gdx.files.internal("menu/coords.png"));
        textureCoords.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        textureDeleteInstructions = new Texture(Gdx.files.internal("menu/DeleteInstructions.png"));
        textureDeleteInstructions.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    }
}
