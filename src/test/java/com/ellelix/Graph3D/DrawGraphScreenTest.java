package com.ellelix.Graph3D;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DrawGraphScreenTest
{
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

	@Test
	public void functionGraphSpansItsParsedRanges()
	{
		// "2*x" is a range: getValue reads it with x = 1.
		activate("FUN", "x*y", "", "", "-1", "1", "-2*x", "2");
		DrawGraphScreen.populateGraphData();
		assertEquals("Xmax=1.0 Xmin=-1.0 Ymax=2.0 Ymin=-2.0 Zmax=2.0 Zmin=-2.0", DrawGraphScreen.getMaxAndMin());
	}

	@Test
	public void parametricGraphsUseTheirThreeFormulas()
	{
		activate("PARA", "s", "t", "2*s-t", "0", "1", "-1", "1");
		DrawGraphScreen.populateGraphData();
		assertEquals("Xmax=1.0 Xmin=0.0 Ymax=1.0 Ymin=-1.0 Zmax=3.0 Zmin=-1.0", DrawGraphScreen.getMaxAndMin());

		// Cylindrical: radius 2 at angle 0 and pi, height from the third formula.
		activate("PARAC", "2", "s", "t", "0", "pi", "0", "3");
		DrawGraphScreen.populateGraphData();
		String extent = DrawGraphScreen.getMaxAndMin();
		assertTrue(extent, extent.startsWith("Xmax=2.0 Xmin=-2.0 ") && extent.endsWith(" Zmax=3.0 Zmin=0.0"));
	}

	@Test
	public void unparsableRangeReadsAsZero()
	{
		assertEquals(0.0, DrawGraphScreen.getValue("2*"), 0.0);
		assertEquals(0.0, DrawGraphScreen.getValue(" "), 0.0);
		assertEquals(Math.PI, DrawGraphScreen.getValue("pi"), 0.0);
	}
}
