/*
 * Registers the three graph-view button areas. It then checks that ProcessPosition finds the area
 * under a touch and toggles the matching DrawGraphScreen flag, and which area edges count as
 * inside.
 */
package com.ellelix.Graph3D;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class TouchEventHandlerTest
{
	@Before
	public void registerGraphViewButtons()
	{
		// The areas ScreenRenderer.RenderDrawGraph registers on the graph view's first frame.
		TouchEventHandler.setCurrentMenu(null);
		// Clears every area left by an earlier test, so only the three below can match.
		TouchEventHandler.ClearAllPositionsForce();
		// MESH_ONLY spans x 250 to 380 and y 1790 to 1920. The others follow with 20-unit gaps on
		// x.
		TouchEventHandler.AddPos(250, 1790f, 380f, 1920f, "MESH_ONLY");
		TouchEventHandler.AddPos(400f, 1790f, 530f, 1920f, "SHOW_AXIS");
		TouchEventHandler.AddPos(550f, 1790f, 680f, 1920f, "SHOW_TEXT");
		DrawGraphScreen.MeshOnly = false;
		DrawGraphScreen.ShowAxis = false;
		DrawGraphScreen.ShowText = false;
	}

	@Test
	public void touchInsideAnAreaTogglesItsOption()
	{
		TouchEventHandler.ProcessPosition(300f, 1850f, null);
		assertTrue(TouchEventHandler.IsButtonFound());
		assertTrue(DrawGraphScreen.MeshOnly);
		assertFalse(DrawGraphScreen.ShowAxis);

		TouchEventHandler.ProcessPosition(600f, 1850f, null);
		TouchEventHandler.ProcessPosition(300f, 1850f, null);
		// Each touch flips its flag, so the second touch on MESH_ONLY turns it back off, while
		// SHOW_TEXT stays on after its one touch.
		assertFalse(DrawGraphScreen.MeshOnly);
		assertTrue(DrawGraphScreen.ShowText);
	}

	@Test
	public void areaEdgesCountOnXButNotOnY()
	{
		// 390 falls in the gap between MESH_ONLY, which ends at 380, and SHOW_AXIS, which starts
		// at 400.
		TouchEventHandler.ProcessPosition(390f, 1850f, null);
		assertFalse(TouchEventHandler.IsButtonFound());
		// y = 1790 is the area's lower edge, which is excluded even though x = 250 is on the left
		// edge.
		TouchEventHandler.ProcessPosition(250f, 1790f, null);
		assertFalse(TouchEventHandler.IsButtonFound());
		TouchEventHandler.ProcessPosition(380f, 1791f, null);
		assertTrue(TouchEventHandler.IsButtonFound());
		// Only the last touch hit the area, so MeshOnly was toggled once from false.
		assertEquals(true, DrawGraphScreen.MeshOnly);
	}
}
