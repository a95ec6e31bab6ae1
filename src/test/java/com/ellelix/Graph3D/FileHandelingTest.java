/*
 * Runs FileHandeling against headless local files, with MYGRAPHS removed before every test. One
 * graph is written, listed, loaded back and deleted together with its thumbnail; another test
 * checks that a missing folder lists nothing.
 */
package com.ellelix.Graph3D;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessFiles;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class FileHandelingTest
{
	@Before
	public void setUp()
	{
		// Gives the static Gdx.files a file system without a running application, so
		// FileHandeling's local and internal handles resolve.
		Gdx.files = new HeadlessFiles();
		// Starting from no MYGRAPHS folder keeps files from earlier runs out of the listing, and
		// absentFolderListsNothing relies on it.
		Gdx.files.local("MYGRAPHS").deleteDirectory();
	}

	@Test
	public void myGraphsFileIsListedLoadedAndDeleted()
	{
		GraphFileItem saved = new GraphFileItem();
		GraphItem gi = new GraphItem();
		// Untitled: the empty title must load back empty, not be saved again as "null".
		gi.Title = "";
		gi.Type = "PARA";
		gi.XFormula = "s";
		gi.YFormula = "t";
		gi.ZFormula = "s*t";
		gi.X1 = "-1";
		gi.X2 = "1";
		gi.Y1 = "-pi";
		gi.Y2 = "pi";
		gi.RenderColor = "Blue";
		gi.ShowMesh = true;
		gi.CloseSurfaceMeshY = true;
		gi.ZCameraPos = 15f;
		gi.ZRotate = -1f;
		gi.YUp = 1f;
		saved.GraphItemList.add(gi);
		// Written directly rather than through SaveGraphItemFile, which also grabs the screen for
		// a thumbnail. b is written before a, so the sorted listing cannot just follow write
		// order.
		Gdx.files.local("MYGRAPHS/b.dat").writeString(saved.GetGraphItemsAsString(), false);
		Gdx.files.local("MYGRAPHS/a.dat").writeString(saved.GetGraphItemsAsString(), false);
		// The thumbnail does not end in .dat, so it is left out of the listing, but
		// DeleteGraphItemFile must still remove it.
		Gdx.files.local("MYGRAPHS/b.dat.png").writeString("thumbnail", false);

		ArrayList<String> files = FileHandeling.ListGraphItemFile("MYGRAPHS");
		assertEquals(Arrays.asList("MYGRAPHS/a.dat", "MYGRAPHS/b.dat"), files);
		assertTrue(FileHandeling.DoesFileExist("MYGRAPHS/b.dat.png", "MYGRAPHS"));

		GraphFileItem loaded = FileHandeling.LoadGraphItemFile("MYGRAPHS/b.dat", "MYGRAPHS");
		assertEquals("b.dat", loaded.FileName);
		// Comparing the serialised text checks that every field set above survives the save and
		// load, including the empty title.
		assertEquals(saved.GetGraphItemsAsString(), loaded.GetGraphItemsAsString());

		// LoadGraphItemFile sets only FileName, and DeleteGraphItemFile deletes by
		// SavedToLocation, so the path is set by hand here.
		loaded.SavedToLocation = "MYGRAPHS/b.dat";
		FileHandeling.DeleteGraphItemFile(loaded);
		assertEquals(Arrays.asList("MYGRAPHS/a.dat"), FileHandeling.ListGraphItemFile("MYGRAPHS"));
		assertFalse(FileHandeling.DoesFileExist("MYGRAPHS/b.dat.png", "MYGRAPHS"));
	}

	@Test
	public void absentFolderListsNothing()
	{
		assertTrue(FileHandeling.ListGraphItemFile("MYGRAPHS").isEmpty());
		assertFalse(FileHandeling.DoesFileExist("MYGRAPHS/a.dat", "MYGRAPHS"));
	}
}
