/*
 * Draws the same sin(x) + cos(y) surface as a mesh of grey rectangles while the camera spins
 * around the origin on its own. create fills a 30-shade grey ramp, then populateGraphData samples
 * a 50 by 50 grid and records the lowest and highest z. The rectangles are built only after that,
 * since each is shaded by the size of its average z against the larger of the two extremes. Each
 * grid cell gets two rectangles of opposite winding. Step sizes, extremes and the model count are
 * printed to standard output.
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
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.math.Vector3;

public class MainForm2 implements ApplicationListener
{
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
	private double minVal = 300000000;
	private double maxVal = -300000000;
	/**
	 * vex[x][y] holds the sample at column x and row y, with the formula value as z.
	 */
	private Vector3 vex[][];

	public void populateGraphData()
	{
		int xinc = 1, yinc = 1;
		double x1 = -5.0, x2 = 5.0;
		double y1 = -5.0, y2 = 5.0;
	
	
		vex = new Vector3[numPoints][numPoints];
		boxArray = new Model[numPoints * numPoints * 2];	//Front and back face per grid cell
		boxInstanceArray = new ModelInstance[numPoints * numPoints * 2];	//Front and back face per grid cell
			
		//Defines the extends of the region to be covered by the Graph
		
		minVal = 300000000;
		maxVal = -300000000;
		
		// The step is 10 / 50 = 0.2, so the last sample is 4.8, one step short of x2.
		double xInc = Math.abs(x1 - x2) / numPoints;
		double yInc = Math.abs(y1 - y2) / numPoints;
		System.out.println("xInc=" + xInc);
		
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
		System.out.println("min=" + minVal + " max=" + maxVal);
	}
	
	/**
	 * Shades by magnitude only, so z and -z get the same grey. The bands split the larger of
	 * |minVal| and |maxVal| into 30; with extremes -2 and 2 each band is 2 / 30 ≈ 0.067, so z 0.5
	 * lands in band 7 and z 0 in band 0, which is white.
	 */
	private Color getGradientColor(double value)
	{
		double increment = Math.max(Math.abs(minVal), Math.abs(maxVal)) / GradientArray.length;
		return GradientArray[(int)(Math.abs(value)/increment)];
	}

	private Model getModel(ModelBuilder modelBuilder, Vector3 pos1, Vector3 pos2, Vector3 pos3, Vector3 pos4, Boolean clockwise)
	{
		Model modelRect;
		long attr = Usage.Position | Usage.Normal;
		double avgValue = (pos1.z+pos2.z+pos3.z+pos4.z) / 4.0;		//Avarage verticie value; used to set color

		if (clockwise)
			modelRect = modelBuilder.createRect (
								pos1.x, pos1.y, pos1.z,
								pos2.x, pos2.y, pos2.z,
								pos3.x, pos3.y, pos3.z,
								pos4.x, pos4.y, pos4.z,
								0f, 0f, 0f,
								new Material(ColorAttribute.createDiffuse(getGradientColor(avgValue))), attr);						    
		else
				modelRect = modelBuilder.createRect (
								pos4.x, pos4.y, pos4.z,
								pos3.x, pos3.y, pos3.z,
								pos2.x, pos2.y, pos2.z,
								pos1.x, pos1.y, pos1.z,
								0f, 0f, 0f,
								new Material(ColorAttribute.createDiffuse(getGradientColor(avgValue))), attr);
						    
		return (modelRect);
	}
	
	@Override
	public void create () 
	{
		//   				 R,G,B,Alpha
		GradientArray[0] = new Color(255/255f,255/255f,255/255f,1);
		GradientArray[1] = new Color(246/255f,246/255f,246/255f,1);
		GradientArray[2] = new Color(238/255f,238/255f,	238/255f,1);
		GradientArray[3] = new Color(229/255f,229/255f,	229/255f,1);
		GradientArray[4] = new Color(221/255f,221/255f,	221/255f,1);
		GradientArray[5] = new Color(212/255f,212/255f,212/255f,1);
		GradientArray[6] = new Color(204/255f,204/255f,204/255f,1);
		GradientArray[7] = new Color(195/255f,195/255f,195/255f,1);
		GradientArray[8] = new Color(187/255f,187/255f,187/255f,1);
		GradientArray[9] = new Color(178/255f,178/255f,178/255f,1);

		GradientArray[10] = new Color(170/255f,170/255f,170/255f,1);
		GradientArray[11] = new Color(161/255f,161/255f,161/255f,1);
		GradientArray[12] = new Color(153/255f,153/255f,153/255f,1);
		GradientArray[13] = new Color(144/255f,144/255f,144/255f,1);
		GradientArray[14] = new Color(136/255f,136/255f,136/255f,1);
		GradientArray[15] = new Color(127/255f,127/255f,127/255f,1);
		GradientArray[16] = new Color(119/255f,119/255f,119/255f,1);
		GradientArray[17] = new Color(110/255f,110/255f,110/255f,1);
		GradientArray[18] = new Color(102/255f,102/255f,102/255f,1);
		GradientArray[19] = new Color(93/255f,93/255f,93/255f,1);
		
		GradientArray[20] = new Color(85/255f,85/255f,85/255f,1);
		GradientArray[21] = new Color(76/255f,76/255f,76/255f,1);
		GradientArray[22] = new Color(68/255f,68/255f,68/255f,1);
		GradientArray[23] = new Color(59/255f,59/255f,59/255f,1);
		GradientArray[24] = new Color(51/255f,51/255f,51/255f,1);
		GradientArray[25] = new Color(42/255f,42/255f,42/255f,1);
		GradientArray[26] = new Color(34/255f,34/255f,34/255f,1);
		GradientArray[27] = new Color(25/255f,25/255f,25/255f,1);
		GradientArray[28] = new Color(17/255f,17/255f,17/255f,1);
		GradientArray[29] = new Color( 8/255f, 8/255f, 8/255f,1);

		// This must run before the models are built, because getModel reads vex, minVal and
		// maxVal.
		populateGraphData();
		camera = new PerspectiveCamera(75, Gdx.graphics.getWidth (), Gdx.graphics.getHeight());
		camera.position.set(0f,0f, 15f);

		camera.lookAt(0,0,0);
		camera.near = 0.1f;
		camera.far = 300f;
		
		modelBatch = new ModelBatch();
		ModelBuilder modelBuilder = new ModelBuilder();
		int cnt = 0;
		// The 49 × 49 cells with two models each give 4802 models, the count printed below.
		for (int x=0; x<numPoints-1; x++)
		{
			for (int y=0; y<numPoints-1; y++)
			{
				boxArray[cnt] = getModel(modelBuilder, vex[x][y], vex[x+1][y], vex[x+1][y+1], vex[x][y+1], true);
				boxInstanceArray[cnt] = new ModelInstance (boxArray[cnt], 0, 0, 0);
				cnt++;	
				
				boxArray[cnt] = getModel(modelBuilder, vex[x][y], vex[x+1][y], vex[x+1][y+1], vex[x][y+1], false);
				boxInstanceArray[cnt] = new ModelInstance (boxArray[cnt], 0, 0, 0);
				cnt++;
			}
		}
		
		System.out.println("cnt=" + cnt);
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
		
		// Each frame turns the camera 0.5 degrees about y and 0.5 degrees about z through the
		// origin, so the speed follows the frame rate: at 60 frames a second that is 30 degrees a
		// second about each axis.
		camera.rotateAround(Vector3.Zero, new Vector3(0,1,0), 0.5f);	//Spin around the Y axis
		camera.rotateAround(Vector3.Zero, new Vector3(0,0,1), 0.5f);	//Spin around the Z axis

		// The update comes after both turns, so this frame's matrices include them.
		camera.update();
		
		modelBatch.begin(camera);
		for (int i=0; i<boxInstanceArray.length; i++)
			if (boxInstanceArray[i] != null)
				modelBatch.render(boxInstanceArray[i]);
		modelBatch.end();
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

}
