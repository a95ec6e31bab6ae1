/*
 * Holds the settings of one graph as public fields and converts them to and from key|value lines.
 * getItemForSave writes every field between BEGIN and END. setValue is called once per line by
 * GraphFileItem.LoadGraphItems and sets the field whose name matches the key.
 */
package com.ellelix.Graph3D;

import java.util.ArrayList;

public class GraphItem 
{
	public String Title;
	public String Type;
	public String XFormula;
	public String YFormula;
	public String ZFormula;
	/**
	 * Range bounds are kept as text and saved and loaded unchanged.
	 */
	public String X1;
	public String X2;
	public String Y1;
	public String Y2;
	public String RenderType;
	public String RenderColor;
	public boolean ShowAxis;
	public boolean ShowMesh;
	public boolean CloseSurfaceMeshX;
	public boolean CloseSurfaceMeshY;
	/**
	 * Rotation, camera position and up vector are written through float-to-string conversion and
	 * read back with Float.valueOf.
	 */
	public float XRotate;
	public float YRotate;
	public float ZRotate;
	public float XCameraPos;
	public float YCameraPos;
	public float ZCameraPos;
	public float XUp;
	public float YUp;
	public float ZUp;
	
	public void setValue(String fieldName, String value)
	{
		// Keys match case-sensitively, and unknown keys are ignored. A boolean is true only for
		// the exact text TRUE, so "true" gives false. Float text that Float.valueOf can't parse
		// throws NumberFormatException.
		if(fieldName.equals("Title")) Title = value;
		else if(fieldName.equals("Type")) Type = value; 
		else if(fieldName.equals("XFormula")) XFormula = value; 
		else if(fieldName.equals("YFormula")) YFormula = value; 
		else if(fieldName.equals("ZFormula")) ZFormula = value; 
		else if(fieldName.equals("X1")) X1 = value; 
		else if(fieldName.equals("X2")) X2 = value; 
		else if(fieldName.equals("Y1")) Y1 = value; 
		else if(fieldName.equals("Y2")) Y2 = value; 
		else if(fieldName.equals("RenderType")) RenderType = value; 
		else if(fieldName.equals("RenderColor")) RenderColor = value; 
		else if(fieldName.equals("ShowAxis")) ShowAxis = value.equals("TRUE"); 
		else if(fieldName.equals("ShowMesh")) ShowMesh = value.equals("TRUE"); 
		else if(fieldName.equals("CloseSurfaceMeshX")) CloseSurfaceMeshX = value.equals("TRUE"); 
		else if(fieldName.equals("CloseSurfaceMeshY")) CloseSurfaceMeshY = value.equals("TRUE"); 
		else if(fieldName.equals("XRotate")) XRotate = Float.valueOf(value); 
		else if(fieldName.equals("YRotate")) YRotate = Float.valueOf(value); 
		else if(fieldName.equals("ZRotate")) ZRotate = Float.valueOf(value); 
		else if(fieldName.equals("XCameraPos")) XCameraPos = Float.valueOf(value); 
		else if(fieldName.equals("YCameraPos")) YCameraPos = Float.valueOf(value); 
		else if(fieldName.equals("ZCameraPos")) ZCameraPos = Float.valueOf(value); 
		else if(fieldName.equals("XUp")) XUp = Float.valueOf(value); 
		else if(fieldName.equals("YUp")) YUp = Float.valueOf(value); 
		else if(fieldName.equals("ZUp")) ZUp = Float.valueOf(value); 
	}
	

	public ArrayList<String> getItemForSave()
	{
		ArrayList<String> result = new ArrayList<String>();
		result.add("BEGIN");
		// String concatenation writes a null field as the text "null", which loads back as that
		// text rather than as null. A value containing | or a newline would no longer fit on one
		// key|value line.
		result.add("Title|" + Title);
		result.add("Type|" + Type);
		result.add("XFormula|" + XFormula);
		result.add("YFormula|" + YFormula);
		result.add("ZFormula|" + ZFormula);
		result.add("X1|" + X1);
		result.add("X2|" + X2);
		result.add("Y1|" + Y1);
		result.add("Y2|" + Y2);
		result.add("RenderType|" + RenderType);
		result.add("RenderColor|" + RenderColor);
		// Booleans are written as TRUE or FALSE to match the check in setValue.
		result.add("ShowAxis|" + (ShowAxis ? "TRUE" : "FALSE"));
		result.add("ShowMesh|" + (ShowMesh ? "TRUE" : "FALSE"));
		result.add("CloseSurfaceMeshX|" + (CloseSurfaceMeshX ? "TRUE" : "FALSE"));
		result.add("CloseSurfaceMeshY|" + (CloseSurfaceMeshY ? "TRUE" : "FALSE"));
		// A float such as 2 is written as 2.0, which Float.valueOf reads back to the same value.
		result.add("XRotate|" + XRotate);
		result.add("YRotate|" + YRotate);
		result.add("ZRotate|" + ZRotate);
		result.add("XCameraPos|" + XCameraPos);
		result.add("YCameraPos|" + YCameraPos);
		result.add("ZCameraPos|" + ZCameraPos);
		result.add("XUp|" + XUp);
		result.add("YUp|" + YUp);
		result.add("ZUp|" + ZUp);
		result.add("END");
		return result;
	}

	
	
}
