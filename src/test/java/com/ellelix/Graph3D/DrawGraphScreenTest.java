/*
 * Tests DrawGraphScreen through its static state. Each test builds a fresh active graph file with
 * activate, runs populateGraphData, then reads the result through getMaxAndMin or, by reflection,
 * through the private static fields vex and GradientArray. Since the state is static, each test
 * has to set up its own graph before populating.
 */
package com.ellelix.Graph3D;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector3;

import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class DrawGraphScreenTest
{
	/**
	 * Replaces ScreenRenderer.ActiveGraphFileItem with a new file holding only this item, so
	 * populateGraphData sees no graph from an earlier test. The item is returned so a test can set
	 * more flags before populating.
	 */
	private static GraphItem activate(String type, String x, String y, String z, String x1, String x2, String y1, String y2)
	{
		GraphItem gi = new GraphItem();
		gi.Type = type;
		gi.XFormula = x;
		gi.YFormula = y;
		gi.ZFormula = z;
		gi.X1 = x1;
		gi.X2 = x2;
		gi.Y1 = y1;
		gi.Y2 = y2;
		ScreenRenderer.ActiveGraphFileItem = new GraphFileItem();
		ScreenRenderer.ActiveGraphFileItem.GraphItemList.add(gi);
		return gi;
	}

	/**
	 * The fields are private and static, so callers read them with get(null) and write them with
	 * set(null, ...).
	 */
	private static Field field(String name) throws Exception
	{
		Field f = DrawGraphScreen.class.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	@Test
	public void functionGraphSpansItsParsedRanges()
	{
		// "2*x" is a range: getValue reads it with x = 1.
		activate("FUN", "x*y", "", "", "-1", "1", "-2*x", "2");
		DrawGraphScreen.populateGraphData();
		// x runs from -1 to 1, and y from -2 (the range "-2*x" read with x = 1) to 2. z = x*y
		// reaches 1*2 = 2 and 1*-2 = -2 at the corners.
		assertEquals("Xmax=1.0 Xmin=-1.0 Ymax=2.0 Ymin=-2.0 Zmax=2.0 Zmin=-2.0", DrawGraphScreen.getMaxAndMin());
	}

	@Test
	public void parametricGraphsUseTheirThreeFormulas()
	{
		activate("PARA", "s", "t", "2*s-t", "0", "1", "-1", "1");
		DrawGraphScreen.populateGraphData();
		// 2*s-t with s in [0,1] and t in [-1,1] is largest at s=1, t=-1, giving 3, and smallest at
		// s=0, t=1, giving -1.
		assertEquals("Xmax=1.0 Xmin=0.0 Ymax=1.0 Ymin=-1.0 Zmax=3.0 Zmin=-1.0", DrawGraphScreen.getMaxAndMin());

		// Cylindrical: radius 2 at angle 0 and pi, height from the third formula.
		activate("PARAC", "2", "s", "t", "0", "pi", "0", "3");
		DrawGraphScreen.populateGraphData();
		String extent = DrawGraphScreen.getMaxAndMin();
		// Only the X and Z ends are asserted; the Y part of the extent is left unchecked.
		assertTrue(extent, extent.startsWith("Xmax=2.0 Xmin=-2.0 ") && extent.endsWith(" Zmax=3.0 Zmin=0.0"));
	}

	@Test
	public void wrappingBothWaysClosesTheCorner() throws Exception
	{
		GraphItem gi = activate("PARA", "s", "t", "0", "0", "1", "0", "1");
		gi.CloseSurfaceMeshX = true;
		gi.CloseSurfaceMeshY = true;
		DrawGraphScreen.populateGraphData();
		Vector3[][] vex = (Vector3[][]) field("vex").get(null);
		// assertSame, not assertEquals: with both wraps set, the corner vertex must be the very
		// same object as the first one, not an equal copy.
		assertSame(vex[0][0], vex[20][20]);
	}

	@Test
	public void gradientSpansAnAllNegativeSurface() throws Exception
	{
		// z runs from -3 to -1: the lowest point takes the first colour, the middle one the middle.
		activate("FUN", "x-2", "", "", "-1", "1", "-1", "1");
		DrawGraphScreen.populateGraphData();
		Color[] gradient = new Color[100];
		for (int i = 0; i < gradient.length; i++)
			gradient[i] = new Color(i / 100f, 0, 0, 1);
		field("GradientArray").set(null, gradient);
		Method getGradientColor = DrawGraphScreen.class.getDeclaredMethod("getGradientColor", double.class);
		getGradientColor.setAccessible(true);
		assertSame(gradient[0], getGradientColor.invoke(null, -3.0));
		// -2 lies halfway between the lowest z of -3 and the highest of -1, so it maps to index 50
		// of the 100 colours.
		assertSame(gradient[50], getGradientColor.invoke(null, -2.0));
	}

	@Test
	public void unparsableRangeReadsAsZero()
	{
		// "2*" fails to parse and " " is an empty formula, and both read as 0. "pi" parses to the
		// constant.
		assertEquals(0.0, DrawGraphScreen.getValue("2*"), 0.0);
		assertEquals(0.0, DrawGraphScreen.getValue(" "), 0.0);
		assertEquals(Math.PI, DrawGraphScreen.getValue("pi"), 0.0);
	}
}
