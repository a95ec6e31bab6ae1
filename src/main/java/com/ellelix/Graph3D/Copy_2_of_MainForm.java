/*
 * Renders z = sin(x) + cos(y) as a shaded 3D surface that the user can orbit. create fills a grey
 * palette, samples the function on a square grid with populateGraphData, then turns every grid
 * cell into its own double-sided mesh part inside a single Model, coloured by the cell's average
 * height. render draws that model each frame from a perspective camera driven by a
 * CameraInputController. populateGraphData has to run before the meshes are built, because the
 * colour lookup depends on the minimum and maximum it records.
 */
package com.ellelix.Graph3D;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.utils.CameraInputController;
import com.badlogic.gdx.graphics.g3d.utils.MeshBuilder;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.math.Vector3;

public class Copy_2_of_MainForm implements ApplicationListener {

    private PerspectiveCamera camera;
    private ModelBatch modelBatch;
    public Model model;
    public ModelInstance instance;
    private Environment environment;
    private Model box2;
    private ModelInstance boxInstance2;
    public CameraInputController camController;
    /**
     * Thirty greys filled in create, from white at index 0 to nearly black at 29; getGradientColor
     * indexes it by magnitude.
     */
    private Color[] GradientArray = new Color[30];
    /**
     * Samples per axis; the grid is numPoints by numPoints and yields (numPoints - 1) squared
     * cells.
     */
    private int numPoints = 100;
    private Vector3[][] vex;
    /**
     * Sentinels far outside the function's range, so the first sampled z replaces each of them.
     */
    private double minVal = 300000000;
    private double maxVal = -300000000;
    private Model graphModel;
    private ModelInstance graphModelInstance;

    /**
     * Samples the function on [-5, 5) in both axes; with 100 points the step is 10 / 100 = 0.1, so
     * x and y run -5, -4.9, ... to about 4.9 and 5 itself is never sampled. vex[x][y] holds (x, y,
     * f(x, y)), and the running min and max of z are kept for colouring.
     */
    public void populateGraphData() {
        double x1 = -5, x2 = 5, y1 = -5, y2 = 5;
        vex = new Vector3[numPoints][numPoints];
        // Reset so that a repeated call does not keep extremes from an earlier grid.
        minVal = 300000000;
        maxVal = -300000000;
        double xInc = Math.abs(x1 - x2) / numPoints;
        double yInc = Math.abs(y1 - y2) / numPoints;
        System.out.println("xInc=" + xInc);

        double yPos = y1;
        double xPos = x1;
        for (int x = 0; x < numPoints; x++) {
            for (int y = 0; y < numPoints; y++) {
                vex[x][y] = new Vector3((float) xPos, (float) yPos, (float) formula(xPos, yPos));
                if (minVal > vex[x][y].z) {
                    minVal = vex[x][y].z;
                }
                if (maxVal < vex[x][y].z) {
                    maxVal = vex[x][y].z;
                }
                yPos += yInc;
            }
            xPos += xInc;
            yPos = y1;
        }
        System.out.println("min=" + minVal + " max=" + maxVal);
    }

    public double formula(double x, double y) {
        return Math.sin(x) + Math.cos(y);
    }

    // Maps the magnitude of a value onto the grey gradient.
    private Color getGradientColor(double value) {
        // The largest magnitude is split into 30 equal bands: with extremes -1.95 and 1.99 each
        // band is 1.99 / 30 ≈ 0.0663, and a value of -0.7 gives 0.7 / 0.0663 ≈ 10.55, truncated to
        // index 10. Sign is ignored, so equal heights above and below zero share a colour.
        double increment = Math.max(Math.abs(minVal), Math.abs(maxVal)) / GradientArray.length;
        return GradientArray[(int) (Math.abs(value) / increment)];
    }

    /**
     * Builds a standalone Model for one quad with createRect, coloured by the mean height of its
     * corners. When clockwise is false the corners are passed in reverse order, which flips the
     * triangle winding and so the side the rectangle faces.
     */
    private Model getModel(ModelBuilder modelBuilder, Vector3 pos1, Vector3 pos2, Vector3 pos3, Vector3 pos4, Boolean clockwise) {
        double avgValue = (pos1.z + pos2.z + pos3.z + pos4.z) / 4;
        if (clockwise) {
            return modelBuilder.createRect(
                    pos1.x, pos1.y, pos1.z,
                    pos2.x, pos2.y, pos2.z,
                    pos3.x, pos3.y, pos3.z,
                    pos4.x, pos4.y, pos4.z,
                    0, 0, 0,
                    new Material(ColorAttribute.createDiffuse(getGradientColor(avgValue))),
                    VertexAttributes.Usage.Position | VertexAttributes.Usage.Normal);
        } else {
            return modelBuilder.createRect(
                    pos4.x, pos4.y, pos4.z,
                    pos3.x, pos3.y, pos3.z,
                    pos2.x, pos2.y, pos2.z,
                    pos1.x, pos1.y, pos1.z,
                    0, 0, 0,
                    new Material(ColorAttribute.createDiffuse(getGradientColor(avgValue))),
                    VertexAttributes.Usage.Position | VertexAttributes.Usage.Normal);
        }
    }

    /**
     * Adds one grid cell as a part of the model being built, so modelBuilder.begin must already
     * have been called. The rectangle is emitted twice, once in each corner order, so it shows
     * from above and below. Each call begins and ends meshBuilder, producing a new Mesh, and the
     * part name includes partNum so the counter in create keeps names distinct; the same
     * ModelBuilder is returned.
     */
    private ModelBuilder getModel(int partNum, ModelBuilder modelBuilder, MeshBuilder meshBuilder, Vector3 pos1, Vector3 pos2, Vector3 pos3, Vector3 pos4, Boolean clockwise) {
        double avgValue = (pos1.z + pos2.z + pos3.z + pos4.z) / 4;
        meshBuilder.begin(VertexAttributes.Usage.Position | VertexAttributes.Usage.Normal, GL20.GL_TRIANGLES);
        meshBuilder.rect(
                pos1.x, pos1.y, pos1.z,
                pos2.x, pos2.y, pos2.z,
                pos3.x, pos3.y, pos3.z,
                pos4.x, pos4.y, pos4.z,
                0, 0, 0);

        meshBuilder.rect(
                pos4.x, pos4.y, pos4.z,
                pos3.x, pos3.y, pos3.z,
                pos2.x, pos2.y, pos2.z,
                pos1.x, pos1.y, pos1.z,
                0, 0, 0);

        Mesh cylinder1 = meshBuilder.end();
        modelBuilder.part("cylinder" + partNum, cylinder1, GL20.GL_TRIANGLES,
                new Material(ColorAttribute.createDiffuse(getGradientColor(avgValue))));
        return modelBuilder;
    }

    /**
     * Same contract as the overload above, but traces the edges pos1 to pos2 to pos3 to pos4 and
     * back to pos1 as lines instead of filling the cell.
     */
    private ModelBuilder getModel22(int partNum, ModelBuilder modelBuilder, MeshBuilder meshBuilder, Vector3 pos1, Vector3 pos2, Vector3 pos3, Vector3 pos4, Boolean clockwise) {
        double avgValue = (pos1.z + pos2.z + pos3.z + pos4.z) / 4;
        meshBuilder.begin(VertexAttributes.Usage.Position | VertexAttributes.Usage.Normal, GL20.GL_TRIANGLES);
        meshBuilder.line(pos1, pos2);
        meshBuilder.line(pos2, pos3);
        meshBuilder.line(pos3, pos4);
        meshBuilder.line(pos4, pos1);

        Mesh cylinder1 = meshBuilder.end();
        modelBuilder.part("cylinder" + partNum, cylinder1, GL20.GL_TRIANGLES,
                new Material(ColorAttribute.createDiffuse(getGradientColor(avgValue))));
        return modelBuilder;
    }

    @Override
    public void create() {

        // The greys drop by about 8.5 levels per step, from 255 at index 0 to 8 at index 29, so
        // cells with larger |z| are drawn darker.
        GradientArray[0] = new Color(1f, 1f, 1f, 1f);
        GradientArray[1] = new Color(246f / 255f, 246f / 255f, 246f / 255f, 1f);
        GradientArray[2] = new Color(238f / 255f, 238f / 255f, 238f / 255f, 1f);
        GradientArray[3] = new Color(229f / 255f, 229f / 255f, 229f / 255f, 1f);
        GradientArray[4] = new Color(221f / 255f, 221f / 255f, 221f / 255f, 1f);
        GradientArray[5] = new Color(212f / 255f, 212f / 255f, 212f / 255f, 1f);
        GradientArray[6] = new Color(204f / 255f, 204f / 255f, 204f / 255f, 1f);
        GradientArray[7] = new Color(195f / 255f, 195f / 255f, 195f / 255f, 1f);
        GradientArray[8] = new Color(187f / 255f, 187f / 255f, 187f / 255f, 1f);
        GradientArray[9] = new Color(178f / 255f, 178f / 255f, 178f / 255f, 1f);
        GradientArray[10] = new Color(170f / 255f, 170f / 255f, 170f / 255f, 1f);
        GradientArray[11] = new Color(161f / 255f, 161f / 255f, 161f / 255f, 1f);
        GradientArray[12] = new Color(153f / 255f, 153f / 255f, 153f / 255f, 1f);
        GradientArray[13] = new Color(144f / 255f, 144f / 255f, 144f / 255f, 1f);
        GradientArray[14] = new Color(136f / 255f, 136f / 255f, 136f / 255f, 1f);
        GradientArray[15] = new Color(127f / 255f, 127f / 255f, 127f / 255f, 1f);
        GradientArray[16] = new Color(119f / 255f, 119f / 255f, 119f / 255f, 1f);
        GradientArray[17] = new Color(110f / 255f, 110f / 255f, 110f / 255f, 1f);
        GradientArray[18] = new Color(102f / 255f, 102f / 255f, 102f / 255f, 1f);
        GradientArray[19] = new Color(93f / 255f, 93f / 255f, 93f / 255f, 1f);
        GradientArray[20] = new Color(85f / 255f, 85f / 255f, 85f / 255f, 1f);
        GradientArray[21] = new Color(76f / 255f, 76f / 255f, 76f / 255f, 1f);
        GradientArray[22] = new Color(68f / 255f, 68f / 255f, 68f / 255f, 1f);
        GradientArray[23] = new Color(59f / 255f, 59f / 255f, 59f / 255f, 1f);
        GradientArray[24] = new Color(51f / 255f, 51f / 255f, 51f / 255f, 1f);
        GradientArray[25] = new Color(42f / 255f, 42f / 255f, 42f / 255f, 1f);
        GradientArray[26] = new Color(34f / 255f, 34f / 255f, 34f / 255f, 1f);
        GradientArray[27] = new Color(25f / 255f, 25f / 255f, 25f / 255f, 1f);
        GradientArray[28] = new Color(17f / 255f, 17f / 255f, 17f / 255f, 1f);
        GradientArray[29] = new Color(8f / 255f, 8f / 255f, 8f / 255f, 1f);

        // Must precede mesh building: vex and the min and max used for colours come from here.
        populateGraphData();

        // 75-degree field of view from 15 units up the z axis, looking at the origin where the
        // sampled square is centred.
        camera = new PerspectiveCamera(75, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        camera.position.set(0f, 0f, 15f);
        camera.lookAt(0, 0, 0);
        camera.near = 0.1f;
        camera.far = 300f;
        // Installing the controller as input processor lets mouse or touch drags orbit the camera.
        camController = new CameraInputController(camera);
        Gdx.input.setInputProcessor(camController);

        modelBatch = new ModelBatch();
        ModelBuilder modelBuilder = new ModelBuilder();
        MeshBuilder meshBuilder = new MeshBuilder();
        modelBuilder.begin();

        // Cells stop at numPoints - 2 because each reads its +1 neighbours: with 100 points that
        // is 99 × 99 = 9801 parts, numbered 0 to 9800 by cnt. Corners go (x,y), (x+1,y),
        // (x+1,y+1), (x,y+1) around the cell.
        int cnt = 0;
        for (int x = 0; x < numPoints - 1; x++) {
            for (int y = 0; y < numPoints - 1; y++) {
                modelBuilder = getModel(cnt, modelBuilder, meshBuilder, vex[x][y], vex[x+1][y], vex[x+1][y+1], vex[x][y+1], true);
                cnt++;
            }
        }

        System.out.println("before graphModel = modelBuilder.end()");
        // end closes the build and returns one Model holding every cell part; the instance
        // wrapping it is what render draws.
        graphModel = modelBuilder.end();
        System.out.println("after graphModel = modelBuilder.end()");
        graphModelInstance = new ModelInstance(graphModel);
        System.out.println("after graphModelInstance = new ModelInstance(graphModel,0,0,0);");
    }

    @Override
    public void dispose() {
        modelBatch.dispose();
        graphModel.dispose();
    }

    @Override
    public void render() {
        // The viewport is reset to the current window size every frame, and depth is cleared along
        // with colour so depth testing starts fresh for each frame.
        Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        Gdx.gl.glClearColor(1, 1, 1, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

        // Recomputes the camera matrices before the batch uses them.
        camera.update();

        modelBatch.begin(camera);
        modelBatch.render(graphModelInstance);
        modelBatch.end();
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }
}
