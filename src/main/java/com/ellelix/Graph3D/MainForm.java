/*
 * Draws the surface z = sin(x) + cos(y) over x and y from -5 to 5 as a mesh of coloured
 * rectangles, which the user can orbit with touch or mouse. create first fills a 100-colour hue
 * gradient. populateGraphData then samples a 50 by 50 grid and records the lowest and highest z.
 * Only after that are the rectangles built, since each one's colour comes from placing its average
 * z within that range. Every cell gets two rectangles with opposite windings, so one of them is
 * still drawn under the back-face culling that render turns on.
 */
package com.ellelix.Graph3D;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.utils.CameraInputController;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.math.Vector3;

public class MainForm implements ApplicationListener
{
	public CameraInputController camController;
	private PerspectiveCamera camera;
	private Color[] GradientArray = new Color[30];
	private ModelInstance boxInstance1;
	private Model box1;
	private ModelInstance boxInstance2;
	private Model box2;
	private ModelInstance[] boxInstanceArray;
	private Model[] boxArray;
	private ModelBatch modelBatch;
	private Environment environment;
	private int numPoints = 50;
	/**
	 * These start outside any expected z, so the first sample replaces both, and populateGraphData
	 * resets them before each pass.
	 */
	private double minVal = 300000000;
	private double maxVal = -300000000;
	private Vector3 vex[][];
	double r = 0, g = 0, b = 0;

	public void populateGraphData()
	{
		int xinc = 1, yinc = 1;
		double x1 = -5.0, x2 = 5.0;
		double y1 = -5.0, y2 = 5.0;
		
		vex = new Vector3[numPoints][numPoints];
		// There are 5000 slots, two per grid point, but create fills only two per cell, 2 × 49 ×
		// 49 = 4802, so the tail stays null; render and dispose skip the nulls.
		boxArray = new Model[numPoints * numPoints * 2];
		boxInstanceArray = new ModelInstance[numPoints * numPoints * 2];
		
		minVal = 300000000;
		maxVal = -300000000;
		// The step is 10 / 50 = 0.2, so x runs -5.0, -4.8, … 4.8 and the last sample stops one
		// step short of x2.
		double xInc = Math.abs(x1 - x2) / numPoints;
		double yInc = Math.abs(y1 - y2) / numPoints;
		double yPos = y1;
		double xPos = x1;
		
		for (int x=0; x<numPoints; x+=xinc)
		{
			for (int y=0; y<numPoints; y+=yinc)
			{
				vex[x][y] = new Vector3((float)xPos, (float)yPos, (float)this.formula(xPos, yPos));
				if (minVal > vex[x][y].z)
					minVal = vex[x][y].z;
				if (maxVal < vex[x][y].z)
					maxVal = vex[x][y].z;
				yPos += yInc;				
			}
			xPos += xInc;
			yPos = y1;	
		}
	}
	
	/**
	 * Each sign case picks a range width starting at 0 and an offset for the value, then divides
	 * the offset by width / GradientArray.length to choose a band. For example, with min -2 and
	 * max 2 the mixed branch gives width 4 and bands of 0.04, so z 0 gives offset 2 and index 50.
	 * It reads minVal and maxVal, so populateGraphData must have run first.
	 */
	private Color getGradientColor(double value)
	{
		double transMin = 0;
		double transMax = 0;
		double transValue = 0;
		if (minVal <= 0 && maxVal <= 0)		//All negative range
		{
			transMin = 0;
			transMax = Math.abs(minVal) - Math.abs(maxVal);
			transValue = Math.abs(value);
		} else 
		if (minVal >= 0 && maxVal >= 0)		//All positive range
		{
			transMin = 0;
			transMax = Math.abs(maxVal) - Math.abs(minVal);
			transValue = value-minVal;
		} else
		if (minVal <= 0 && maxVal >= 0)		//positive and negative range
		{
			transMin = 0;
			transMax = Math.abs(maxVal) + Math.abs(minVal);
			transValue = value - minVal;
		}
		double increment = (transMax - transMin) / GradientArray.length;
		return GradientArray[(int)(transValue/increment)];
	}

	/**
	 * Builds one rectangle from four grid corners, coloured by the average z of those corners.
	 * When clockwise is false the corners go in reverse order, so the same rectangle faces the
	 * other way.
	 */
	private Model getModel(ModelBuilder modelBuilder, Vector3 pos1, Vector3 pos2, Vector3 pos3, Vector3 pos4, Boolean clockwise)
	{
		Model modelRect;
		long attr = Usage.Position | Usage.Normal;
		double avgValue = (pos1.z+pos2.z+pos3.z+pos4.z) / 4.0;
		
		if (clockwise)
		modelRect = modelBuilder.createRect (
						pos1.x, pos1.y, pos1.z,
						pos2.x, pos2.y, pos2.z,
						pos3.x, pos3.y, pos3.z,
						pos4.x, pos4.y, pos4.z,
						0, 0, 0,
						new Material(ColorAttribute.createDiffuse(getGradientColor(avgValue))), attr);						    
		else
		modelRect = modelBuilder.createRect (
						pos4.x, pos4.y, pos4.z,
						pos3.x, pos3.y, pos3.z,
						pos2.x, pos2.y, pos2.z,
						pos1.x, pos1.y, pos1.z,
						0, 0, 0,
						new Material(ColorAttribute.createDiffuse(getGradientColor(avgValue))), attr);
						    
		return (modelRect);
	}
	
	
	/**
	 * The fractional part of hue times 6 picks one of six sectors, and f is the position inside
	 * that sector. For example, hue 0.2 gives h 1.2, so sector 1 and f 0.2: green is at full
	 * brightness and red drops to q.
	 */
	public static Color HSBtoRGB(float hue, float saturation, float brightness) {
		  int r = 0, g = 0, b = 0;
		  if (saturation == 0) {
		      b = g = r = (int) (brightness * 255.0f + 0.5f);
		  } else {
		      float h = (hue - (float)Math.floor(hue)) * 6.0f;
		      float f = h - (float)Math.floor(h);
		      float p = brightness * (1.0f - saturation);
		      float q = brightness * (1.0f - saturation * f);
		      float t = brightness * (1.0f - (saturation * (1.0f - f)));
		      switch ((int) h) {
		          case 0:
		              r = (int) (brightness * 255.0f + 0.5f);
		              g = (int) (t * 255.0f + 0.5f);
		              b = (int) (p * 255.0f + 0.5f);
		              break;
		          case 1:
		              r = (int) (q * 255.0f + 0.5f);
		              g = (int) (brightness * 255.0f + 0.5f);
		              b = (int) (p * 255.0f + 0.5f);
		              break;
		          case 2:
		              r = (int) (p * 255.0f + 0.5f);
		              g = (int) (brightness * 255.0f + 0.5f);
		              b = (int) (t * 255.0f + 0.5f);
		              break;
		          case 3:
		              r = (int) (p * 255.0f + 0.5f);
		              g = (int) (q * 255.0f + 0.5f);
		              b = (int) (brightness * 255.0f + 0.5f);
		              break;
		          case 4:
		              r = (int) (t * 255.0f + 0.5f);
		              g = (int) (p * 255.0f + 0.5f);
		              b = (int) (brightness * 255.0f + 0.5f);
		              break;
		          case 5:
		              r = (int) (brightness * 255.0f + 0.5f);
		              g = (int) (p * 255.0f + 0.5f);
		              b = (int) (q * 255.0f + 0.5f);
		              break;
		      }
		  }
		  // Channels are rounded to 0..255 and scaled back to floats, and alpha is set to 0.
		  return new Color(r/255.0f,g/255.0f,b/255.0f,0);	
	}
	
	/**
	 * create passes 0.00 to 0.99, so index 0 gets hue 0, red, and index 50 gets hue 0.2,
	 * yellow-green.
	 */
	public Color getColor(double power)
	{
		double H = power * 0.4; // Hue (0.4 = green)
		double S = 0.9; // Saturation
		double B = 0.9; // Brightness
		return HSBtoRGB((float)H, (float)S, (float)B);
	}
	
	@Override
	public void create () 
	{
		
		GradientArray = new Color[100];
		
		double increment = 0.01;
		for (int i=0; i<GradientArray.length; i++)
		{
			Color col = getColor(i * increment);
			GradientArray[i] = col;
		}
		
		// This must run before the models are built, since getModel reads vex, minVal and maxVal.
		populateGraphData();
		camera = new PerspectiveCamera (75, Gdx.graphics.getWidth (), Gdx.graphics.getHeight ());
		camera.position.set (0f,0f, 15f);

		camera.lookAt (0,0,0);
		camera.near = 0.1f;
		camera.far = 300f;
		
		// Lets the user move the camera with touch or mouse input
		camController = new CameraInputController(camera);
		Gdx.input.setInputProcessor(camController);
				    
		modelBatch = new ModelBatch();
		ModelBuilder modelBuilder = new ModelBuilder();
		int cnt = 0;
		// Cells lie between neighbouring grid points, so there are numPoints - 1 = 49 of them
		// along each axis.
		for (int x=0; x<numPoints-1; x++)
		{
			for (int y=0; y<numPoints-1; y++)
			{
				boxArray[cnt] = getModel(modelBuilder, vex[x][y], vex[x+1][y], vex[x+1][y+1], vex[x][y+1], true);
				boxInstanceArray[cnt] = new ModelInstance (boxArray[cnt], 0, 0, 0);
				cnt++;	
				
				// The same four corners with reversed winding give the other side of the cell.
				boxArray[cnt] = getModel(modelBuilder, vex[x][y], vex[x+1][y], vex[x+1][y+1], vex[x][y+1], false);
				boxInstanceArray[cnt] = new ModelInstance (boxArray[cnt], 0, 0, 0);
				cnt++;
			}
		}
	}
	    
	@Override
	public void dispose() 
	{

		modelBatch.dispose();
		for (int i=0; i<boxArray.length - 1; i++)
		{
			if (boxArray[i] != null)
				boxArray[i].dispose();
		}
	}
	
		
	public double formula(double x, double y)
	{
		return Math.sin(x)+Math.cos(y);
	}

	@Override
	public void render() 
	{
		Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth (), Gdx.graphics.getHeight());
		Gdx.gl.glClearColor(1.0f, 1f, 1f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		// With back faces culled, each rectangle shows from one side only, which is why create
		// builds every cell twice.
		Gdx.gl.glEnable(GL20.GL_CULL_FACE);
		Gdx.gl.glCullFace(GL20.GL_BACK);
		
		camera.update ();
		
		modelBatch.begin (camera);
		for (int i=0; i<boxInstanceArray.length; i++)
			if (boxInstanceArray[i] != null)
				modelBatch.render (boxInstanceArray[i]);
		modelBatch.end ();
	}

	@Override
	public void resize(int width, int height) 
	{
	
	}

	@Override
	public void pause() 
	{
	
	}

	@Override
	public void resume() 
	{
	
	}

	public void setAndroidInterface (IAndroidCalls iandroidCalls)
	{
	}
}
