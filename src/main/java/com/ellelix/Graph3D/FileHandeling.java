package com.ellelix.Graph3D;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.utils.ScreenUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Graph files. Type "GALLERY" is the internal folder GALLERY shipped with the program; "MYGRAPHS"
 * is the local folder MYGRAPHS that holds the user's saved graphs, each with a "<file>.png"
 * thumbnail beside it.
 */
public class FileHandeling
{
	static FileHandle GetFile(String path, String type)
	{
		return type.equals("MYGRAPHS") ? Gdx.files.local(path) : Gdx.files.internal(path);
	}

	/**
	 * Paths of the folder's graph files, sorted by name; an absent folder gives an empty list.
	 */
	public static ArrayList<String> ListGraphItemFile(String type)
	{
		ArrayList<String> result = new ArrayList<String>();
		for (FileHandle file : GetFile(type, type).list(".dat"))
			result.add(file.path());
		Collections.sort(result);
		return result;
	}

	public static GraphFileItem LoadGraphItemFile(String path, String type)
	{
		FileHandle file = GetFile(path, type);
		GraphFileItem gfi = new GraphFileItem();
		gfi.LoadGraphItems(file.readString().split("\r?\n"));
		gfi.FileName = file.name();
		return gfi;
	}

	public static boolean DoesFileExist(String path, String type)
	{
		return GetFile(path, type).exists();
	}

	/**
	 * Writes the graph to where it lives in My Graphs, or under its FileName there for a new one,
	 * and the current screen beside it as its thumbnail.
	 */
	public static void SaveGraphItemFile(String type, GraphFileItem gfi)
	{
		String path = gfi.SavedToLocation;
		if (path == null || !path.startsWith(type + "/"))
			path = type + "/" + gfi.FileName;
		GetFile(path, type).writeString(gfi.GetGraphItemsAsString(), false);
		gfi.SavedToLocation = path;
		WriteScreen(Gdx.files.local(path + ".png"));
	}

	/**
	 * Removes the graph's local file and its thumbnail.
	 */
	public static void DeleteGraphItemFile(GraphFileItem gfi)
	{
		Gdx.files.local(gfi.SavedToLocation).delete();
		Gdx.files.local(gfi.SavedToLocation + ".png").delete();
	}

	public static void shareCurrentScreen()
	{
		WriteScreen(Gdx.files.local("ShareImage.png"));
	}

	/**
	 * Saves the frame buffer as an opaque PNG, top row first.
	 */
	private static void WriteScreen(FileHandle file)
	{
		int width = Gdx.graphics.getWidth();
		int height = Gdx.graphics.getHeight();
		byte[] pixels = ScreenUtils.getFrameBufferPixels(0, 0, width, height, true);
		for (int i = 3; i < pixels.length; i += 4)
			pixels[i] = (byte) 255;
		Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
		ByteBuffer buffer = pixmap.getPixels();
		buffer.clear();
		buffer.put(pixels);
		buffer.clear();
		PixmapIO.writePNG(file, pixmap);
		pixmap.dispose();
	}
}
