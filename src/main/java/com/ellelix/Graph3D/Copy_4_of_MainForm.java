/*
 * Samples z = sin x + cos y on a 40 by 40 grid over -5 to 5 and builds one model with a grey,
 * two-sided quad for each grid cell, shaded by the cell's average height. create() fills the
 * gradient table first. It then calls populateGraphData, which compiles a pass-through shader,
 * builds a single triangle mesh and fills vex with heights along with their min and max. Only
 * after that are the quads assembled from vex. Each frame, render() clears the screen and draws
 * the triangle mesh with that shader, while getRGB and Adjust turn a wavelength into the shared r,
 * g, b fields.
 */
package com.ellelix.Graph3D;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.utils.CameraInputController;
import com.badlogic.gdx.graphics.g3d.utils.MeshPartBuilder;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector3;

import java.util.HashMap;

public class Copy_4_of_MainForm implements ApplicationListener
{

	public CameraInputController camController;
	public ModelInstance instance;
	public Model model;
	private ShaderProgram shaderProgram;  
	private Mesh mesh; 
	
	private Model graphModel;
	private Model box2;
	private ModelInstance graphModelInstance;
	private ModelInstance boxInstance2;
	private PerspectiveCamera camera;
	private ModelBatch modelBatch;
	private Environment environment;
	private Vector3[][] vex;
	/**
	 * Thirty grey shades filled in create(), from white at index 0 to near black at index 29;
	 * getGradientColor reads it, so it must be filled before any quad is built.
	 */
	private Color[] GradientArray = new Color[30];
	private int numPoints = 40;
	/**
	 * These start beyond any height sin x + cos y can reach (-2 to 2), so the first grid point
	 * replaces both; populateGraphData resets them to the same values before each fill.
	 */
	private double minVal = 300000000;
	private double maxVal = -300000000;
	/**
	 * Materials keyed by the exact average height of a quad, so only quads whose four-corner
	 * averages are equal as doubles share one Material.
	 */
	HashMap<Double, Material> colorMap = new HashMap<Double, Material>(); 
	/**
	 * Written by getRGB, each channel in the range 0 to 1.
	 */
	float r = 0;
	float g = 0;
	float b = 0;
	/**
	 * Exponent and scale used by Adjust.
	 */
	double Gamma = .80;
	int IntensityMax = 255;
	
	public void populateGraphData()
	{
		String vertexShader =
			"attribute vec4 vPosition; \t\t\n"
		+   "void main()\t\t\t\t\t\n"
		+   "{\t\t\t\t\t\t\t\t\n"
		+   "\tgl_Position = vPosition;\t\n"
		+   "}\t\t\t\t\t\t\t\t\n";
		String fragmentShader =
			"#ifdef GL_ES \t\t\t\t\t\t\t\t\n"
		+   "precision mediump float;\t\t\t\t\t\n"
		+   "#endif \t\t\t\t\t\t\t\t\t\n"
		+   "void main()\t\t\t\t\t\t\t\t\n"
		+   "{\t\t\t\t\t\t\t\t\t\t\t\n"
		+   "\tgl_FragColor = vec4(1.0,0.0,0.0,1.0);\t\n"
		+   "}\t\t\t\t\t\t\t\t\t\t\t\n";
	

	
		shaderProgram = new ShaderProgram(vertexShader, fragmentShader);
		if (!shaderProgram.isCompiled())
		{
			Gdx.app.log("ShaderError", shaderProgram.getLog());
			System.exit(0);
		}
	
		// Static mesh of three vertices and three indices, each vertex only a 3-float position
		// bound to the shader's vPosition; the vertex shader passes positions through
		// untransformed, so these are clip-space coordinates.
		mesh = new Mesh(true,3,3,new VertexAttribute(Usage.Position, 3, "vPosition"));
		mesh.setVertices(new float[] {-0.5f,-0.5f,0,  0.5f,-0.5f,0, 0,0.5f,0});
		mesh.setIndices(new short[] {0,1,2});
		
		double x1 = -5, x2 = 5, y1 = -5, y2 = 5;
		vex = new Vector3[numPoints][numPoints];
		minVal = 300000000;
		maxVal = -300000000;
		// Step is 10 / 40 = 0.25, so samples run -5, -4.75 up to 4.75 on each axis, stopping one
		// step short of 5.
		double xInc = Math.abs(x1-x2)/numPoints;
		double yInc = Math.abs(y1-y2)/numPoints;
		System.out.println("xInc=" + xInc);
		double yPos = y1;
		double xPos = x1;
		// vex[x][y] holds (xPos, yPos, formula); yPos is reset after each column so every column
		// restarts at y1.
		for(int x=0; x<numPoints; x++)
		{
			for(int y=0; y<numPoints; y++)
			{
				vex[x][y] = new Vector3((float)xPos, (float)yPos, (float)formula(xPos, yPos));
				if(minVal > vex[x][y].z)
					minVal = vex[x][y].z;
				if(maxVal < vex[x][y].z)
					maxVal = vex[x][y].z;
				yPos += yInc;
			}
			xPos += xInc;
			yPos = y1;
		}
		
		System.out.println("min=" +minVal + " max=" +maxVal);
		
	}
		
	// Maps the magnitude of a value onto the grey gradient
	private Color getGradientColor(double value)
	{
		// Bucket width is the largest absolute height divided by 30; with a largest magnitude of
		// 1.99 the width is about 0.066, and a value of 1.0 or -1.0 lands in index 15. The sign is
		// dropped, so equal depths above and below zero share a shade.
		double increment = Math.max(Math.abs(minVal),Math.abs(maxVal))/GradientArray.length;
		return GradientArray[(int)(Math.abs(value)/increment)];
	}
	
	
	/**
	 * Builds a separate Model for one quad shaded by its average height; clockwise false passes
	 * the corners in reverse order, flipping the winding so the other side faces front. The zero
	 * normal is passed to createRect as given.
	 */
	private Model getModel(ModelBuilder modelBuilder, Vector3 pos1, Vector3 pos2, Vector3 pos3, Vector3 pos4, Boolean clockwise)
	{
		double avgValue = (pos1.z + pos2.z + pos3.z + pos4.z)/4;
		return clockwise ? 
				 modelBuilder.createRect(pos1.x,pos1.y, pos1.z, pos2.x,pos2.y,pos2.z,pos3.x,pos3.y,pos3.z,pos4.x,pos4.y,pos4.z,0,0,0,
										new Material(ColorAttribute.createDiffuse(getGradientColor(avgValue))),Usage.Position | Usage.Normal): 
				 modelBuilder.createRect(pos4.x,pos4.y, pos4.z, pos3.x,pos3.y,pos3.z,pos2.x,pos2.y,pos2.z,pos1.x,pos1.y,pos1.z,0,0,0,
										new Material(ColorAttribute.createDiffuse(getGradientColor(avgValue))),Usage.Position | Usage.Normal);
	}
	
	// Adds one quad as a new part, with both faces, reusing materials per average height
	private ModelBuilder getModel(int partNum, ModelBuilder modelBuilder, Vector3 pos1, Vector3 pos2, Vector3 pos3, Vector3 pos4, Boolean clockwise)
	{
		double avgValue = (pos1.z + pos2.z + pos3.z + pos4.z)/4;
		Material mat;
		if(colorMap.containsKey(avgValue))
		{
			System.out.println("GETTING MAT");
			mat = colorMap.get(avgValue);
		}else{
			mat = new Material(ColorAttribute.createDiffuse(getGradientColor(avgValue)));
			colorMap.put(avgValue, mat);
		}
		    		    
		// Each call opens a new part whose id comes from partNum, so the 39 by 39 cell loop in
		// create() yields 1521 parts.
		MeshPartBuilder  meshBuilder = modelBuilder.part("cylinder"+partNum,GL20.GL_TRIANGLES, Usage.Position | Usage.Normal, mat); 

		meshBuilder.rect(pos1.x,pos1.y, pos1.z, pos2.x,pos2.y,pos2.z,pos3.x,pos3.y,pos3.z,pos4.x,pos4.y,pos4.z,0,0,0);
		// The same corners in reverse order give the quad a face on each side, so it stays visible
		// under back-face culling; the clockwise flag plays no part here.
		meshBuilder.rect(pos4.x,pos4.y, pos4.z, pos3.x,pos3.y,pos3.z,pos2.x,pos2.y,pos2.z,pos1.x,pos1.y,pos1.z,0,0,0);
		
		return modelBuilder;
	}
	
	
	
	
	
	@Override
	public void create() 
	{
		// Filled before populateGraphData and the quad loop because getGradientColor reads this
		// table.
		GradientArray[0] = new Color(1f,1f,1f,1);
		GradientArray[1] = new Color(0.96470588f,0.96470588f,0.96470588f,1);
		GradientArray[2] = new Color(0.93333333f,0.93333333f,0.93333333f,1);
		GradientArray[3] = new Color(0.89803922f,0.89803922f,0.89803922f,1);
		GradientArray[4] = new Color(0.86666667f,0.86666667f,0.86666667f,1);
		GradientArray[5] = new Color(0.83137255f,0.83137255f,0.83137255f,1);
		GradientArray[6] = new Color(0.8f,0.8f,0.8f,1);
		GradientArray[7] = new Color(0.76470588f,0.76470588f,0.76470588f,1);
		GradientArray[8] = new Color(0.73333333f,0.73333333f,0.73333333f,1);
		GradientArray[9] = new Color(0.69803922f,0.69803922f,0.69803922f,1);
		GradientArray[10] = new Color(0.66666667f,0.66666667f,0.66666667f,1);
		GradientArray[11] = new Color(0.63137255f,0.63137255f,0.63137255f,1);
		GradientArray[12] = new Color(0.6f,0.6f,0.6f,1);
		GradientArray[13] = new Color(0.56470588f,0.56470588f,0.56470588f,1);
		GradientArray[14] = new Color(0.53333333f,0.53333333f,0.53333333f,1);
		GradientArray[15] = new Color(0.49803922f,0.49803922f,0.49803922f,1);
		GradientArray[16] = new Color(0.46666667f,0.46666667f,0.46666667f,1);
		GradientArray[17] = new Color(0.43137255f,0.43137255f,0.43137255f,1);
		GradientArray[18] = new Color(0.40f,0.40f,0.40f,1);
		GradientArray[19] = new Color(0.36470588f,0.36470588f,0.36470588f,1);
		GradientArray[20] = new Color(0.33333333f,0.33333333f,0.33333333f,1);
		GradientArray[21] = new Color(0.29803922f,0.29803922f,0.29803922f,1);
		GradientArray[22] = new Color(0.26666667f,0.26666667f,0.26666667f,1);
		GradientArray[23] = new Color(0.23137255f,0.23137255f,0.23137255f,1);
		GradientArray[24] = new Color(0.2f,0.2f,0.2f,1);
		GradientArray[25] = new Color(0.16470588f,0.16470588f,0.16470588f,1);
		GradientArray[26] = new Color(0.13333333f,0.13333333f,0.13333333f,1);
		GradientArray[27] = new Color(0.09803922f,0.09803922f,0.09803922f,1);
		GradientArray[28] = new Color(0.06666667f,0.06666667f,0.06666667f,1);
		GradientArray[29] = new Color(0.03137255f,0.03137255f,0.03137255f,1);

			
		System.out.println("start populateGraphData");
		populateGraphData();
		System.out.println("stop populateGraphData");

		
		// 75 degree field of view sized to the window, placed 15 units along z and looking at the
		// origin where the surface is centred.
		camera = new PerspectiveCamera(75, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		camera.position.set(0f, 0f, 15f);
		camera.lookAt(0,0,0);
		camera.near = .1f;
		camera.far = 300f;
		
		camController = new CameraInputController(camera);
		// Mouse and touch input now orbit and zoom this camera.
		Gdx.input.setInputProcessor(camController);
		
		
		modelBatch = new ModelBatch();
		ModelBuilder modelBuilder = new ModelBuilder();
		modelBuilder.begin();

		int cnt = 0;
		System.out.println("start get model");
		// Loops stop at numPoints-1 because each cell also uses the samples at x+1 and y+1;
		// corners go (x,y), (x+1,y), (x+1,y+1), (x,y+1) around the cell.
		for(int x=0; x<numPoints-1; x++)
		{
			for(int y=0; y<numPoints-1; y++)
			{
				Vector3 pos1 = vex[x][y];
				Vector3 pos2 = vex[x+1][y];
				Vector3 pos3 = vex[x+1][y+1];
				Vector3 pos4 = vex[x][y+1];
				modelBuilder = getModel(cnt, modelBuilder, pos1, pos2, pos3, pos4, true);
				cnt++;
			}
		}
		
		System.out.println("end get model");
		// end() pairs with the begin() above and gathers all parts into graphModel, which
		// dispose() releases.
		graphModel = modelBuilder.end();
		System.out.println("create ModelInstance");
		graphModelInstance = new ModelInstance(graphModel,0,0,0);
		System.out.println("end create ModelInstance");
	}

	@Override
	public void dispose() 
	{
		modelBatch.dispose();
		graphModel.dispose();
		shaderProgram.dispose();
		mesh.dispose();
	}
	
	
	
	public double formula(double x, double y)
	{
		// Height of the surface at (x, y); the result lies between -2 and 2.
		return Math.sin(x) + Math.cos(y);
	}
	

	@Override
	public void render() 
	{
		Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		Gdx.gl.glClearColor(1,1,1,1);
		// Clears to white and resets depth each frame; with back faces culled, only the front
		// winding of a triangle is drawn.
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		Gdx.gl.glEnable(GL20.GL_CULL_FACE);
		Gdx.gl.glCullFace(GL20.GL_BACK);
		
	    camera.update();

		
		// Draws the three-index triangle with the fixed red fragment shader, between begin and
		// end.
		shaderProgram.begin();  
	    
	    mesh.render(shaderProgram, GL20.GL_TRIANGLES);  
	    
	    shaderProgram.end();  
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
	
	
	
	private int Adjust(Double color, Double factor)
	{
	    // A zero channel returns 0 directly; otherwise channel times factor is raised to Gamma and
	    // scaled to 0..255, so 0.5 with factor 1 gives 255 * 0.5^0.8 = 146.
	    if (color == 0.0)
	        return 0; 
	    else
	        return (int)Math.round(IntensityMax * Math.pow(color * factor, Gamma));
	}
	    
	private void getRGB(Double Wavelength)
	{
	    Double Red, Green, Blue;
	    
	    // Piecewise linear channels from 380 to 780; 470 falls in the 440 to 490 band with Green =
	    // 30 / 50 = 0.6, Blue 1 and Red 0, and anything outside the range gives black.
	    if(Wavelength >= 380 && Wavelength < 440)
	    {
	        Red = -(Wavelength - 440) / (440 - 380);
	        Green = 0.0;
	        Blue = 1.0;
	    }else if(Wavelength >= 440 && Wavelength < 490){
	        Red = 0.0;
	        Green = (Wavelength - 440) / (490 - 440);
	        Blue = 1.0;
	    }else if(Wavelength >= 490 && Wavelength < 510){
	        Red = 0.0;
	        Green = 1.0;
	        Blue = -(Wavelength - 510.0) / (510 - 490);
	    }else if(Wavelength >= 510 && Wavelength < 580){
	        Red = (Wavelength - 510) / (580 - 510);
	        Green = 1.0;
	        Blue = 0.0;
	    }else if(Wavelength >= 580 && Wavelength < 645) {
	        Red = 1.0;
	        Green = -(Wavelength - 645) / (645 - 580);
	        Blue = 0.0;
	    }else if(Wavelength >= 645 && Wavelength < 780) {
	        Red = 1.0;
	        Green = 0.0;
	        Blue = 0.0;
	    }else{
	        Red = 0.0;
	        Green = 0.0;
	        Blue = 0.0;
	    }
	
	    // Let the intensity fall off near the vision limits
	    Double factor;
	    // 400 gives 0.3 + 0.7 * 20 / 40 = 0.65, while 420 up to 700 keeps full intensity.
	    if(Wavelength >= 380 && Wavelength < 420)
	    {
	        factor = 0.30 + 0.70 * (Wavelength - 380) / (420 - 380);
	    }else if(Wavelength >= 420 && Wavelength < 700) {
	        factor = 1.0;
	    }else if(Wavelength >= 700 && Wavelength < 780) {
	        factor = 0.30 + 0.70 * (780 - Wavelength) / (780 - 700);
	    }else{
	        factor = 0.0;
	    }
	
	    // Results go to the shared r, g, b fields instead of being returned; 470 yields g = 169 /
	    // 255, about 0.66.
	    r = Adjust(Red, factor)/255f;
	    g = Adjust(Green, factor)/255f;
	    b = Adjust(Blue, factor)/255f;        
	}
	
	
	
}
