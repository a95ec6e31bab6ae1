/*
 * Builds and draws a three-dimensional surface from the formulas in the first GraphItem of
 * ScreenRenderer.ActiveGraphFileItem, with all state held in static fields. populateGraphData
 * parses the formulas and samples a numPoints-by-numPoints parameter grid into vex, converting
 * spherical or cylindrical results when the item's type asks for it. It also records the z range
 * that getGradientColor uses to pick colours. setUpGraph disposes the earlier models, fills the
 * gradient table and calls populateGraphData; it then builds surface quads, translucent axis
 * planes, bounding-box faces and an optional line mesh, each instance shifted by centreVector.
 * RenderDrawGraph spreads the work over frames: one frame shows a calculating image, the next runs
 * setUpGraph, and later frames draw the models with overlay buttons and text.
 */
package com.ellelix.Graph3D;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.utils.CameraInputController;
import com.badlogic.gdx.graphics.g3d.utils.MeshBuilder;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;

import expr.Expr;
import expr.Parser;
import expr.SyntaxException;
import expr.Variable;

import java.util.HashMap;

/**
 * Class representing the Draw Graph screen.
 * This screen builds and renders the three-dimensional graph
 * of the formula entered by the user.
 */

public class DrawGraphScreen {

    //Array of 3D models to represent the surface
    private static Model[] boxArray;

    //Array of 3D models to render the surface
    private static ModelInstance[] boxInstanceArray;

    /** Translation that moves the graph to the centre of the scene */
    static Vector3 centreVector;

    /**
     * Grid of computed surface points.
     */
    private static Vector3[][] vex;

    /** Three-dimensional model containing all mesh lines */
    private static Model graphModel;

    /** Model instance used to render all the lines contained in graphModel */
    private static ModelInstance graphModelInstance;

    /** 0 = idle, 1 = the "calculating" screen is shown before the graph is set up */
    public static int CalculatingPhase = 0;

    //Axis planes through the origin
    private static ModelInstance[] axisInstanceArray = new ModelInstance[6];
    /**
     * Six plane models: the y = 0, x = 0 and z = 0 planes, each built twice with opposite winding;
     * the instance at the same index in axisInstanceArray wraps each model.
     */
    private static Model[] axisArray = new Model[6];

    /**
     * Twelve instances, two for each of the six box faces built in setUpGraph; index i wraps
     * boundingBoxArray[i].
     */
    private static ModelInstance[] boundingBoxInstanceArray = new ModelInstance[12];
    /**
     * The models behind those instances; DisposeObjs frees them before each rebuild.
     */
    private static Model[] boundingBoxArray = new Model[12];

    //Gradient used to colour the boxes
    private static Color[] GradientArray = new Color[30];
    // flag to check whether a graph is set up
    public static boolean IsGraphSetup = false;
    /**
     * Samples per parameter. The grid holds numPoints² points, plus one closing row or column when
     * requested, and gives at most numPoints² quads: 400 quads at 20 with both closing flags set,
     * 361 without them.
     */
    private static int numPoints = 20;

    //The minimum and maximum z values of the surface
    private static double minVal = 3000.0 * 100000.0;
    /**
     * The start values lie far outside any expected range, so the first sample replaces both.
     * populateGraphData resets them to these values before each sampling pass, and
     * getGradientColor reads them afterwards.
     */
    private static double maxVal = -3000.0 * 100000.0;

    /** Display option flags */
    public static boolean MeshOnly = false;
    /**
     * Toggled outside this class, and setUpGraph turns all three off again. MeshOnly hides the
     * coloured quads, ShowAxis draws the planes and the extent text, and ShowText draws the
     * formula and range text.
     */
    public static boolean ShowAxis = false;
    public static boolean ShowText = false;

    //Expression and variable objects used to evaluate the formulas
    private static Expr expr = null;
    /**
     * expr holds the z formula of a FUN graph, and the other three hold the component formulas of
     * the parametric types. Each stays null until its SetupFunction method parses successfully,
     * and it is reused for every sample afterwards.
     */
    private static Expr exprX = null;
    private static Expr exprY = null;
    private static Expr exprZ = null;
    /**
     * Shared by all four evaluators. Each evaluator sets all four before reading its expression, x
     * and s to the first sample value and y and t to the second.
     */
    private static Variable x = Variable.make("x");
    private static Variable y = Variable.make("y");
    private static Variable s = Variable.make("s");
    private static Variable t = Variable.make("t");

    /**
     * Shared black material for the line rectangles that getModelWireFrame builds.
     */
    static Material blackMaterial = new Material(ColorAttribute.createDiffuse(Color.BLACK));

    /** Materials cached by average z value */
    static HashMap<Double, Material> colorMap = new HashMap<Double, Material>();

    /**  Camera Input Controller and Perspective camera to view the
     * given graph
      */
    public static CameraInputController camController = null;
    /**
     * Created on the first setUpGraph and kept afterwards, so later rebuilds keep the user's
     * current view; camController is likewise created once and wraps this camera.
     */
    public static PerspectiveCamera perCamera = null;

    // Disposes the mesh line model, the surface models, the axis models and the bounding box models
    public static void DisposeObjs() {
        // The line model exists only when the last graph had ShowMesh set, so it may be null; its
        // reference is cleared after disposal.
        if (graphModel != null) {
            graphModel.dispose();
            graphModel = null;
        }

        // boxArray stays null until populateGraphData first runs. Slots for quads with a missing
        // corner are never filled, so nulls are skipped.
        if (boxArray != null) {
            for (Model model : boxArray) {
                if (model != null) {
                    model.dispose();
                }
            }
        }

        if (axisArray != null) {
            for (Model model : axisArray) {
                if (model != null) {
                    model.dispose();
                }
            }
        }

        // boundingBoxArray is created with the class and needs no null check; entries are disposed
        // but stay in place until setUpGraph overwrites them.
        for (Model model : boundingBoxArray) {
            if (model != null) {
                model.dispose();
            }
        }
    }

    /** Evaluates the given expression string; returns 0 if it is empty or cannot be parsed */
    public static double getValue(String val) {
        // Zero is returned whenever SH.INE(val) is true or the text fails to parse, so a range
        // field with a syntax error becomes 0.
        double result = 0;
        if (!SH.INE(val)) {
            try {
                // All four variables are set to 1 before parsing, so a range that names one of
                // them still evaluates, with that name read as 1.
                x.setValue(1);
                y.setValue(1);
                s.setValue(1);
                t.setValue(1);
                // The expression is parsed anew on each call and is not stored in any of the
                // formula fields.
                Expr valueExpr = Parser.parse(val);
                result = valueExpr.value();
            } catch (SyntaxException e) {
            }
        }

        return result;
    }

    /** Converts spherical coordinates (radius, polar angle, azimuth angle) to Cartesian */
    public static Vector3 SphericalToCartesian(double radius, double polarAngle, double azimuthAngle) {
        // The polar angle is measured from +z and the azimuth around z in the xy plane. Radius 2,
        // polar π/2 and azimuth 0 give about (2, 0, 0); polar 0 gives (0, 0, 2) whatever the
        // azimuth.
        double x = Math.sin(polarAngle) * radius * Math.cos(azimuthAngle);
        double y = Math.sin(polarAngle) * radius * Math.sin(azimuthAngle);
        double z = radius * Math.cos(polarAngle);
        return new Vector3((float) x, (float) y, (float) z);
    }

    /** Converts cylindrical coordinates (radius, angle, height) to Cartesian */
    public static Vector3 CylindricalToCartesian(double radius, double angle, double height) {
        // The angle is in radians around z and the height passes through unchanged: radius 1,
        // angle π/2 and height 3 give about (0, 1, 3).
        double x = radius * Math.cos(angle);
        double y = radius * Math.sin(angle);
        double z = height;
        return new Vector3((float) x, (float) y, (float) z);
    }

    /**
     * Method to find the maximum and minimum values of the computed points
     */
    public static String getMaxAndMin() {
        // Requires vex to have been filled by populateGraphData. With no active item or an empty
        // item list the text is empty.
        if (ScreenRenderer.ActiveGraphFileItem != null && ScreenRenderer.ActiveGraphFileItem.GraphItemList.size() > 0) {
            // Starting from the first sample rather than from sentinels keeps each bound equal to
            // a real point.
            float maxX = vex[0][0].x;
            float minX = vex[0][0].x;
            float maxY = vex[0][0].y;
            float minY = vex[0][0].y;
            float maxZ = vex[0][0].z;
            float minZ = vex[0][0].z;
            // Only the numPoints-square core is scanned. A closing row or column holds the same
            // Vector3 objects as row or column 0, so skipping it leaves the bounds unchanged.
            for (int x = 0; x < numPoints; x++) {
                for (int y = 0; y < numPoints; y++) {
                    if (vex[x][y] != null) {
                        if (vex[x][y].x > maxX) {
                            maxX = vex[x][y].x;
                        }
                        if (vex[x][y].x < minX) {
                            minX = vex[x][y].x;
                        }
                        if (vex[x][y].y > maxY) {
                            maxY = vex[x][y].y;
                        }
                        if (vex[x][y].y < minY) {
                            minY = vex[x][y].y;
                        }
                        if (vex[x][y].z > maxZ) {
                            maxZ = vex[x][y].z;
                        }
                        if (vex[x][y].z < minZ) {
                            minZ = vex[x][y].z;
                        }
                    }
                }
            }
            // The floats use Java's default formatting, for example Xmax=5.0 Xmin=-5.0 for the
            // default range.
            return "Xmax=" + maxX + " Xmin=" + minX + " Ymax=" + maxY + " Ymin=" + minY + " Zmax=" + maxZ + " Zmin=" + minZ;
        }
        return "";
    }

    /**
     * Method to describe the input ranges of the graph
     */
    public static String getRanges() {
        // The labels follow the first item's type: FUN shows x and y bounds, and every other type
        // shows s and t. The values are the raw range strings, not their evaluated numbers.
        if (ScreenRenderer.ActiveGraphFileItem != null && ScreenRenderer.ActiveGraphFileItem.GraphItemList.size() > 0) {
            if (ScreenRenderer.ActiveGraphFileItem.GraphItemList.get(0).Type.equals("FUN")) {
                return "x1>=" + ScreenRenderer.ActiveGraphFileItem.GraphItemList.get(0).X1 + " & x2<=" + ScreenRenderer.ActiveGraphFileItem.GraphItemList.get(0).X2
                        + " & y1>=" + ScreenRenderer.ActiveGraphFileItem.GraphItemList.get(0).Y1 + " y2<=" + ScreenRenderer.ActiveGraphFileItem.GraphItemList.get(0).Y2;
            } else {
                return "s1>=" + ScreenRenderer.ActiveGraphFileItem.GraphItemList.get(0).X1 + " & s2<=" + ScreenRenderer.ActiveGraphFileItem.GraphItemList.get(0).X2
                        + " & t1>=" + ScreenRenderer.ActiveGraphFileItem.GraphItemList.get(0).Y1 + " & t2<=" + ScreenRenderer.ActiveGraphFileItem.GraphItemList.get(0).Y2;
            }
        }
        return "";
    }

    /**
     * Method to describe the formulas of the graph
     */
    public static String getFormula() {
        // Each branch builds the text from the first item's formula strings; an unrecognised type
        // gives an empty string.
        if (ScreenRenderer.ActiveGraphFileItem != null && ScreenRenderer.ActiveGraphFileItem.GraphItemList.size() > 0) {
            if (ScreenRenderer.ActiveGraphFileItem.GraphItemList.get(0).Type.equals("FUN")) {
                return "z=" + ScreenRenderer.ActiveGraphFileItem.GraphItemList.get(0).XFormula;
            } else if (ScreenRenderer.ActiveGraphFileItem.GraphItemList.get(0).Type.equals("PARA")) {
                return "x=" + ScreenRenderer.ActiveGraphFileItem.GraphItemList.get(0).XFormula + "  ; y=" + ScreenRenderer.ActiveGraphFileItem.GraphItemList.get(0).YFormula + "  ; z=" + ScreenRenderer.ActiveGraphFileItem.GraphItemList.get(0).ZFormula;
            } else if (ScreenRenderer.ActiveGraphFileItem.GraphItemList.get(0).Type.equals("PARAS")) {
                return "Radius=" + ScreenRenderer.ActiveGraphFileItem.GraphItemList.get(0).XFormula + "  ; Pol Ang=" + ScreenRenderer.ActiveGraphFileItem.GraphItemList.get(0).YFormula + "  ; Azi Ang=" + ScreenRenderer.ActiveGraphFileItem.GraphItemList.get(0).ZFormula;
            } else if (ScreenRenderer.ActiveGraphFileItem.GraphItemList.get(0).Type.equals("PARAC")) {
                return "r=" + ScreenRenderer.ActiveGraphFileItem.GraphItemList.get(0).XFormula + "  ; theta=" + ScreenRenderer.ActiveGraphFileItem.GraphItemList.get(0).YFormula + "  ; z=" + ScreenRenderer.ActiveGraphFileItem.GraphItemList.get(0).ZFormula;
            }
        }
        return "";
    }

    /** Parses the formulas and fills the grid of surface points */
    public static void populateGraphData() {

        // These defaults apply only when no item is active; otherwise the four range strings
        // replace them through getValue.
        double x1 = -5.0;
        double x2 = 5.0;
        double y1 = -5.0;
        double y2 = 5.0;

        if (ScreenRenderer.ActiveGraphFileItem != null) {

            // A FUN item needs only XFormula, which gives z; the other types parse all three
            // formulas. The returned error texts are not read here, so a failed parse leaves the
            // earlier expression in place.
            if (ScreenRenderer.ActiveGraphFileItem.GraphItemList.get(0).Type.equals("FUN")) {
                SetupFunction(ScreenRenderer.ActiveGraphFileItem.GraphItemList.get(0).XFormula);
            } else {
                SetupFunctionX(ScreenRenderer.ActiveGraphFileItem.GraphItemList.get(0).XFormula);
                SetupFunctionY(ScreenRenderer.ActiveGraphFileItem.GraphItemList.get(0).YFormula);
                SetupFunctionZ(ScreenRenderer.ActiveGraphFileItem.GraphItemList.get(0).ZFormula);
            }

            // Ranges are evaluated as expressions, so text such as 2*3 is accepted; each failure
            // becomes 0.
            x1 = getValue(ScreenRenderer.ActiveGraphFileItem.GraphItemList.get(0).X1);
            x2 = getValue(ScreenRenderer.ActiveGraphFileItem.GraphItemList.get(0).X2);
            y1 = getValue(ScreenRenderer.ActiveGraphFileItem.GraphItemList.get(0).Y1);
            y2 = getValue(ScreenRenderer.ActiveGraphFileItem.GraphItemList.get(0).Y2);
        }

        //An extra row/column is reserved to close the surface
        if (ScreenRenderer.ActiveGraphFileItem.GraphItemList.get(0).CloseSurfaceMeshX && ScreenRenderer.ActiveGraphFileItem.GraphItemList.get(0).CloseSurfaceMeshY) {
            // With both closing flags set and numPoints 20, the grid is 21 by 21; the extra slots
            // are filled after sampling.
            vex = new Vector3[numPoints + 1][numPoints + 1];
        } else if (ScreenRenderer.ActiveGraphFileItem.GraphItemList.get(0).CloseSurfaceMeshX) {
            vex = new Vector3[numPoints + 1][numPoints];
        } else if (ScreenRenderer.ActiveGraphFileItem.GraphItemList.get(0).CloseSurfaceMeshY) {
            vex = new Vector3[numPoints][numPoints + 1];
        } else {
            vex = new Vector3[numPoints][numPoints];
        }

        if (ScreenRenderer.ActiveGraphFileItem.GraphItemList.get(0).ShowMesh) {
            // Each quad gets two models, one for each winding. numPoints² quads covers the largest
            // grid: with both closing flags there are 20 quads per side, so 400 quads and 800
            // slots.
            boxArray = new Model[numPoints * numPoints * 2];
            boxInstanceArray = new ModelInstance[numPoints * numPoints * 2];
        } else {
            boxArray = new Model[numPoints * numPoints * 2];
            boxInstanceArray = new ModelInstance[numPoints * numPoints * 2];
        }

        // Reset before sampling so that the z range reflects only this graph and not the previous
        // one.
        minVal = 3000.0 * 100000.0;
        maxVal = -3000.0 * 100000.0;

        // This is the step between samples, so that numPoints samples span the range with both
        // ends included: x1 = -5, x2 = 5 and numPoints = 20 give 10 / 19 ≈ 0.526. Sampling always
        // starts at x1 and adds the step, which is negative when x1 > x2.
        double xInc = (x2 - x1) / (numPoints - 1);
        double yInc = (y2 - y1) / (numPoints - 1);
        // The outer index walks the first parameter and the inner index the second. Positions grow
        // by repeated addition, so the last sample can differ from x2 or y2 by rounding.
        double yPos = y1;
        double xPos = x1;
        for (int x = 0; x < numPoints; x++) {
            for (int y = 0; y < numPoints; y++) {
                // FUN: the sample itself is the x and y of the point, and the formula gives its z.
                if (ScreenRenderer.ActiveGraphFileItem.GraphItemList.get(0).Type.equals("FUN")) {
                    vex[x][y] = new Vector3((float) xPos, (float) yPos, (float) formula(xPos, yPos));
                } else if (ScreenRenderer.ActiveGraphFileItem.GraphItemList.get(0).Type.equals("PARAS")) { //Spherical
                    // Spherical: the three formulas give radius, polar angle and azimuth, which
                    // are converted before storing.
                    vex[x][y] = SphericalToCartesian(formulaX(xPos, yPos), formulaY(xPos, yPos), formulaZ(xPos, yPos));
                } else if (ScreenRenderer.ActiveGraphFileItem.GraphItemList.get(0).Type.equals("PARAC")) { //Cylindrical
                    // Cylindrical: the formulas give radius, angle and height.
                    vex[x][y] = CylindricalToCartesian(formulaX(xPos, yPos), formulaY(xPos, yPos), formulaZ(xPos, yPos));
                } else {
                    // Any other type, PARA included, takes the three formula results directly as
                    // x, y and z.
                    vex[x][y] = new Vector3((float) formulaX(xPos, yPos), (float) formulaY(xPos, yPos), (float) formulaZ(xPos, yPos));
                }
                // The z range comes from the final Cartesian point, so spherical and cylindrical
                // graphs are coloured by height rather than by any one formula's value.
                if (minVal > vex[x][y].z) {
                    minVal = vex[x][y].z;
                }
                if (maxVal < vex[x][y].z) {
                    maxVal = vex[x][y].z;
                }
                yPos += yInc; //Next point on the Y-axis
            }
            xPos += xInc; //Next point on the X-axis
            // Restart the inner parameter for the next column.
            yPos = y1;
        }

        // With the x flag, index numPoints reuses column 0, so the quads in the last column join
        // back to the first. The same Vector3 objects are shared, not copied.
        if (ScreenRenderer.ActiveGraphFileItem.GraphItemList.get(0).CloseSurfaceMeshX) {
            for (int y = 0; y < numPoints; y++) {
                vex[numPoints][y] = vex[0][y];
            }
        }

        // Same along y: the extra row reuses the points of row 0, and with both flags set the
        // corner takes the first point of the extra column.
        if (ScreenRenderer.ActiveGraphFileItem.GraphItemList.get(0).CloseSurfaceMeshY) {
            // vex.length is used so that, when both flags are set, the extra column at index
            // numPoints is included.
            for (int x = 0; x < vex.length; x++) {
                vex[x][numPoints] = vex[x][0];
            }
        }
    }

    /** Parses the z formula; returns the error explanation or an empty string */
    public static String SetupFunction(String function) {
        // Returns the parser's explanation on a syntax error and an empty string on success. On
        // failure expr keeps whatever it held before, because the assignment is skipped when parse
        // throws.
        String s = "";

        try {
            expr = Parser.parse(function);
        } catch (SyntaxException e) {
            System.err.println(e.explain());
            s = e.explain();
        }
        return s;
    }

    /** Parses the x formula; returns the error explanation or an empty string */
    public static String SetupFunctionX(String function) {
        // Same pattern as SetupFunction, storing into exprX; on failure exprX keeps its earlier
        // value.
        String s = "";

        try {
            exprX = Parser.parse(function);
        } catch (SyntaxException e) {
            System.err.println(e.explain());
            s = e.explain();
        }
        return s;
    }

    /**
     * Parses the y formula; returns the error explanation or an empty string
     */
    public static String SetupFunctionY(String function) {
        // Same pattern, storing into exprY.
        String s = "";

        try {
            exprY = Parser.parse(function);
        } catch (SyntaxException e) {
            System.err.println(e.explain());
            s = e.explain();
        }
        return s;
    }

    /**
     * Parses the z formula of a parametric graph; returns the error explanation or an empty string
     */
    public static String SetupFunctionZ(String function) {
        // Same pattern, storing into exprZ.
        String s = "";

        try {
            exprZ = Parser.parse(function);
        } catch (SyntaxException e) {
            System.err.println(e.explain());
            s = e.explain();
        }
        return s;
    }

    /**
     * Evaluates the x formula
     */
    public static double formulaX(double sVal, double tVal) {
        // Sets both naming pairs, so a parametric formula written in x and y gives the same result
        // as one written in s and t. exprX must have been parsed at least once before this is
        // called.
        x.setValue(sVal);
        y.setValue(tVal);
        s.setValue(sVal);
        t.setValue(tVal);

        return exprX.value();
    }

    /**
     * Evaluates the y formula
     */
    public static double formulaY(double sVal, double tVal) {
        // Sets the same four shared variables again, so each evaluator is correct on its own
        // whatever was evaluated before it.
        x.setValue(sVal);
        y.setValue(tVal);
        s.setValue(sVal);
        t.setValue(tVal);
        return exprY.value();
    }

    /** Evaluates the z formula of a parametric graph */
    public static double formulaZ(double sVal, double tVal) {
        // Used by every non-FUN type for the third coordinate or, for cylindrical graphs, the
        // height.
        x.setValue(sVal);
        y.setValue(tVal);
        s.setValue(sVal);
        t.setValue(tVal);
        return exprZ.value();
    }

    /** Evaluates the z formula of a function graph */
    public static double formula(double xVal, double yVal) {
        // Used only for FUN graphs; expr must have been parsed by SetupFunction first.
        x.setValue(xVal);
        y.setValue(yVal);
        s.setValue(xVal);
        t.setValue(yVal);
        return expr.value();
    }

    /**
     * Maps a z value to an entry of GradientArray, using the range set by populateGraphData. In
     * every sign case below, the span transMax works out to maxVal - minVal and the offset to
     * value - minVal. Example: minVal -2, maxVal 3 and 100 colours give incr 0.05, and a value of
     * 0.5 gives offset 2.5 and index 50.
     */
    private static Color getGradientColor(double value) {
        double transMin = 0;
        double transMax = 0;
        double transValue = 0;

        //Map the value onto a range starting at 0
        if (minVal <= 0 && maxVal <= 0) {
            transMin = 0;
            transMax = Math.abs(minVal) - Math.abs(maxVal);
            transValue = value - minVal;
        } else if (minVal >= 0 && maxVal >= 0) {
            transMin = 0;
            transMax = Math.abs(maxVal) - Math.abs(minVal);
            transValue = value - minVal;
        } else if (minVal <= 0 && maxVal >= 0) {
            transMin = 0;
            transMax = Math.abs(maxVal) + Math.abs(minVal);
            transValue = value - minVal;
        }

        // On a flat surface the span and the offset are both 0; 0/0 is NaN, which the int cast
        // turns into index 0.
        double incr = (transMax - transMin) / GradientArray.length;
        int idx = (int) (transValue / incr);
        // A value equal to maxVal gives an index exactly equal to the length, so it is clamped to
        // the last colour.
        if (idx >= GradientArray.length) {
            return GradientArray[GradientArray.length - 1];
        } else {
            return GradientArray[(int) (transValue / incr)];
        }
    }

    /** Builds a black line rectangle for the given corners */
    private static Model getModelWireFrame(ModelBuilder modelBuilder, Vector3 pos1, Vector3 pos2, Vector3 pos3, Vector3 pos4, Boolean clockwise) {
        // The exact average z is the key in colorMap, so quads with equal averages share one
        // Material instead of each creating their own.
        double avgValue = (pos1.z + pos2.z + pos3.z + pos4.z) / 4;
        Material mat;
        if (colorMap.containsKey(avgValue)) {
            mat = colorMap.get(avgValue);
        } else {
            mat = new Material(ColorAttribute.createDiffuse(getGradientColor(avgValue)));
            colorMap.put(avgValue, mat);
        }

        // Both orders describe the same rectangle; false passes the corners reversed, which flips
        // the winding. The lines are drawn with blackMaterial.
        return (clockwise ?
                modelBuilder.createRect(pos1.x, pos1.y, pos1.z, pos2.x, pos2.y, pos2.z, pos3.x, pos3.y, pos3.z, pos4.x, pos4.y, pos4.z,
                        0, 0, 0, GL20.GL_LINES, blackMaterial, VertexAttributes.Usage.Position) :
                        modelBuilder.createRect(pos4.x, pos4.y, pos4.z, pos3.x, pos3.y, pos3.z, pos2.x, pos2.y, pos2.z, pos1.x, pos1.y, pos1.z,
                                0, 0, 0, GL20.GL_LINES, blackMaterial, VertexAttributes.Usage.Position));
    }

    /**
     * Adds the four edges of a quad as a line part to the model builder
     */
    private static ModelBuilder getModelLines(int partNum, ModelBuilder modelBuilder, MeshBuilder meshBuilder, Vector3 pos1, Vector3 pos2, Vector3 pos3, Vector3 pos4, Boolean clockwise, Material mat) {
        double avgValue = (pos1.z + pos2.z + pos3.z + pos4.z) / 4;
        // Each call starts a fresh mesh in line mode with position and normal attributes, so one
        // MeshBuilder can serve every quad. This must run between the model builder's begin and
        // end.
        meshBuilder.begin(VertexAttributes.Usage.Position | VertexAttributes.Usage.Normal, GL20.GL_LINES);
        // The four segments close the outline pos1, pos2, pos3, pos4, back to pos1. Neighbouring
        // quads each add their shared edge, so inner edges are drawn twice.
        meshBuilder.line(pos1, pos2);
        meshBuilder.line(pos2, pos3);
        meshBuilder.line(pos3, pos4);
        meshBuilder.line(pos4, pos1);

        Mesh lineMesh = meshBuilder.end();

        // Part ids must differ, so callers pass a running counter. The part is added to the model
        // being built, and the same builder is returned.
        modelBuilder.part("cylinder" + partNum, lineMesh, GL20.GL_LINES, mat);
        return modelBuilder;
    }

    //Builds a rectangle coloured by the gradient
    private static Model getModel(ModelBuilder modelBuilder, Vector3 pos1, Vector3 pos2, Vector3 pos3, Vector3 pos4, Boolean clockwise) {
        // Passes null so that the overload below picks a gradient colour.
        return getModel(modelBuilder, pos1, pos2, pos3, pos4, clockwise, null);
    }

    //Builds a rectangle; the winding order depends on clockwise
    private static Model getModel(ModelBuilder modelBuilder, Vector3 pos1, Vector3 pos2, Vector3 pos3, Vector3 pos4, Boolean clockwise, Material mat) {
        double avgValue = (pos1.z + pos2.z + pos3.z + pos4.z) / 4;

        // Without a material, a new one is made from the average z of the four corners: corners at
        // z 0, 1, 1 and 2 average 1, which getGradientColor maps to a colour.
        if (mat == null) {
            mat = new Material(ColorAttribute.createDiffuse(getGradientColor(avgValue)));
        }

        // createRect gets a zero normal and position-only vertices. Reversing the corner order
        // flips the winding; RenderDrawGraph culls back faces, so callers build both orders to
        // keep each rectangle visible from either side.
        return (clockwise ?
                modelBuilder.createRect(pos1.x, pos1.y, pos1.z, pos2.x, pos2.y, pos2.z, pos3.x, pos3.y, pos3.z, pos4.x, pos4.y, pos4.z,
                        0, 0, 0, mat, VertexAttributes.Usage.Position) :
                        modelBuilder.createRect(pos4.x, pos4.y, pos4.z, pos3.x, pos3.y, pos3.z, pos2.x, pos2.y, pos2.z, pos1.x, pos1.y, pos1.z,
                                0, 0, 0, mat, VertexAttributes.Usage.Position));
    }

    /**
     * Converts a hue/saturation/brightness colour to RGB (alpha 0)
     */
    public static Color HSBtoRGB(float hue, float saturation, float brightness) {
        // Converts hue, saturation and brightness in 0..1 to a Color, rounding each channel to 8
        // bits; only the fractional part of hue is used.
        int r = 0, g = 0, b = 0;

        // With no saturation the result is grey: brightness 0.5 gives 128 on each channel.
        if (saturation == 0) {
            b = g = r = (int) (brightness * 255.0f + 0.5f);
        } else {
            // h selects one of six hue sectors and f is the position inside it; p, q and t are the
            // three intermediate channel levels for that sector.
            float h = (hue - (float) Math.floor(hue)) * 6.0f;
            float f = h - (float) Math.floor(h);
            float p = brightness * (1.0f - saturation);
            float q = brightness * (1.0f - saturation * f);
            float t = brightness * (1.0f - (saturation * (1.0f - f)));

            // Example with hue 0.4, saturation 0.9 and brightness 0.9: h is 2.4, so sector 2 with
            // f 0.4, p 0.09 and t 0.414, giving r 23, g 230 and b 106.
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
        // The channels are divided back into 0..1, and the alpha of the returned Color is 0.
        return new Color(r / 255f, g / 255f, b / 255f, 0);
    }

    /** Green gradient colour for the given power */
    public static Color getColor(double power, int type) {
        double H, S, B;
        H = 0.4; // Hue
        S = 0.9; // Saturation
        // Hue 0.4 and saturation 0.9 are fixed and only the brightness follows power, so power 0
        // gives black and power 1 gives brightness 0.9.
        B = 0.9 * power; // Brightness

        return HSBtoRGB((float) H, (float) S, (float) B);
    }

    /** Gradient colour for the given power and colour scheme */
    public static Color getColor(double power, String renderColor) {
        // The named schemes fix the hue and vary brightness with power, and Gray drops saturation
        // to 0 for grey shades. Any other name, such as the Rainbow default, keeps brightness at
        // 0.9 and moves the hue from 0 towards 0.4 as power rises.
        double H, S, B;
        S = 0.9;
        if (renderColor.equals("Green")) {
            H = 0.4;
            B = 0.9 * power; // Brightness
        } else if (renderColor.equals("Red")) {
            H = 0.0;
            B = 0.9 * power; // Brightness
        } else if (renderColor.equals("Blue")) {
            H = 0.6;
            B = 0.9 * power; // Brightness
        } else if (renderColor.equals("Gray")) {
            S = 0.0;
            H = 0.6;
            B = 0.9 * power; // Brightness
        } else {
            // Power 0.5 gives hue 0.2; power 0.99, the last gradient entry, gives about 0.396.
            H = power * 0.4;
            B = 0.9;
        }

        return HSBtoRGB((float) H, (float) S, (float) B);
    }

    /** Builds the camera, the surface models, the axis planes, the bounding box and the mesh lines */
    public static void setUpGraph(ModelBatch modelBatch, final MainMenu mainMenu) {

        // The display toggles are cleared so that each new graph opens with the full surface and
        // no overlays.
        MeshOnly = false;
        ShowAxis = false;
        ShowText = false;

        // Frees the previous graph's models before populateGraphData reallocates the arrays, which
        // would otherwise drop the only references to them.
        DisposeObjs();

        // The gradient grows to 100 entries here; with an increment of 0.01 the loop feeds power
        // values 0.00 to 0.99.
        GradientArray = new Color[100];

        double increment = 0.01;
        // Rainbow is used when no item is active; otherwise the item's RenderColor chooses the
        // scheme in getColor.
        String renderColor = "Rainbow";
        if (ScreenRenderer.ActiveGraphFileItem != null && ScreenRenderer.ActiveGraphFileItem.GraphItemList.size() > 0) {
            GraphItem gi = ScreenRenderer.ActiveGraphFileItem.GraphItemList.get(0);
            renderColor = gi.RenderColor;
        }
        for (int i = 0; i < GradientArray.length; i++) {
            Color col = getColor(i * increment, renderColor);
            GradientArray[i] = col;
        }

        // Sampling must come before any model is built, because it sets vex, the z range used for
        // colours, and the box arrays filled below.
        populateGraphData();

        // The saved item values override the default view only when the camera is first created;
        // later setups leave its position as it is.
        if (perCamera == null) {
            //Vertical field of view (75)
            perCamera = new PerspectiveCamera(75, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
            // The default view looks from 15 units up the z axis towards the origin and is
            // replaced below when an item is active.
            perCamera.position.set(0f, 0f, 15f);
            perCamera.lookAt(0, 0, 0);
            perCamera.near = 0.1f; //Near clip plane
            perCamera.far = 300f; //Far clip plane

            //Restore the saved camera position and orientation
            if (ScreenRenderer.ActiveGraphFileItem != null && ScreenRenderer.ActiveGraphFileItem.GraphItemList.size() > 0) {
                GraphItem gi = ScreenRenderer.ActiveGraphFileItem.GraphItemList.get(0);
                // The saved values are copied straight into the position, direction and up vectors
                // without being normalised.
                perCamera.position.x = gi.XCameraPos;
                perCamera.position.y = gi.YCameraPos;
                perCamera.position.z = gi.ZCameraPos;
                perCamera.direction.x = gi.XRotate;
                perCamera.direction.y = gi.YRotate;
                perCamera.direction.z = gi.ZRotate;
                perCamera.up.x = gi.XUp;
                perCamera.up.y = gi.YUp;
                perCamera.up.z = gi.ZUp;
            }
        }


        if (camController == null) {
            camController = new CameraInputController(perCamera);
        }
        // reset runs on every setup, whether the controller is new or reused.
        camController.reset();

        // Input is bound now, so the camera controller works from the first frame the graph is
        // shown.
        SetUpInputProcessor(mainMenu);

        ModelBuilder modelBuilder = new ModelBuilder();
        int cnt = 0;
        // These grid sizes include any closing row or column. The quad loops stop one short
        // because each quad also reads index + 1.
        int tmpNumXPoints = numPoints;
        int tmpNumYPoints = numPoints;
        if (ScreenRenderer.ActiveGraphFileItem.GraphItemList.get(0).CloseSurfaceMeshX) {
            tmpNumXPoints = tmpNumXPoints + 1;
        }
        if (ScreenRenderer.ActiveGraphFileItem.GraphItemList.get(0).CloseSurfaceMeshY) {
            tmpNumYPoints = tmpNumYPoints + 1;
        }

        // Sentinel bounds that any real point replaces; they keep these values if no complete quad
        // exists.
        float maxX = -1000000000;
        float minX = 1000000000;
        float maxY = -1000000000;
        float minY = 1000000000;
        float maxZ = -1000000000;
        float minZ = 1000000000;
        //Find the extent of all complete quads
        for (int x = 0; x < tmpNumXPoints - 1; x++) {
            for (int y = 0; y < tmpNumYPoints - 1; y++) {
                // Only points that belong to a quad with all four corners count towards the
                // extent, which matches what is drawn later.
                if (vex[x][y] != null && vex[x + 1][y] != null && vex[x + 1][y + 1] != null && vex[x][y + 1] != null) {

                    if (vex[x][y].x >= maxX) {
                        maxX = vex[x][y].x;
                    }
                    if (vex[x + 1][y].x >= maxX) {
                        maxX = vex[x + 1][y].x;
                    }
                    if (vex[x + 1][y + 1].x >= maxX) {
                        maxX = vex[x + 1][y + 1].x;
                    }
                    if (vex[x][y + 1].x >= maxX) {
                        maxX = vex[x][y + 1].x;
                    }

                    if (vex[x][y].x <= minX) {
                        minX = vex[x][y].x;
                    }
                    if (vex[x + 1][y].x <= minX) {
                        minX = vex[x + 1][y].x;
                    }
                    if (vex[x + 1][y + 1].x <= minX) {
                        minX = vex[x + 1][y + 1].x;
                    }
                    if (vex[x][y + 1].x <= minX) {
                        minX = vex[x][y + 1].x;
                    }

                    if (vex[x][y].y >= maxY) {
                        maxY = vex[x][y].y;
                    }
                    if (vex[x + 1][y].y >= maxY) {
                        maxY = vex[x + 1][y].y;
                    }
                    if (vex[x + 1][y + 1].y >= maxY) {
                        maxY = vex[x + 1][y + 1].y;
                    }
                    if (vex[x][y + 1].y >= maxY) {
                        maxY = vex[x][y + 1].y;
                    }

                    if (vex[x][y].y <= minY) {
                        minY = vex[x][y].y;
                    }
                    if (vex[x + 1][y].y <= minY) {
                        minY = vex[x + 1][y].y;
                    }
                    if (vex[x + 1][y + 1].y <= minY) {
                        minY = vex[x + 1][y + 1].y;
                    }
                    if (vex[x][y + 1].y <= minY) {
                        minY = vex[x][y + 1].y;
                    }

                    if (vex[x][y].z >= maxZ) {
                        maxZ = vex[x][y].z;
                    }
                    if (vex[x + 1][y].z >= maxZ) {
                        maxZ = vex[x + 1][y].z;
                    }
                    if (vex[x + 1][y + 1].z >= maxZ) {
                        maxZ = vex[x + 1][y + 1].z;
                    }
                    if (vex[x][y + 1].z >= maxZ) {
                        maxZ = vex[x][y + 1].z;
                    }

                    if (vex[x][y].z <= minZ) {
                        minZ = vex[x][y].z;
                    }
                    if (vex[x + 1][y].z <= minZ) {
                        minZ = vex[x + 1][y].z;
                    }
                    if (vex[x + 1][y + 1].z <= minZ) {
                        minZ = vex[x + 1][y + 1].z;
                    }
                    if (vex[x][y + 1].z <= minZ) {
                        minZ = vex[x][y + 1].z;
                    }


                    // cnt counts complete quads here and is reset before it is reused as an array
                    // index.
                    cnt++;
                }
            }
        }

        float xTrans = 0;
        float yTrans = 0;
        float zTrans = 0;
        // The translation moves the midpoint of the extent to the origin: minX -2 and maxX 6 give
        // -(4 + (-2)) = -2, which moves the midpoint 2 to 0.
        if (minX <= 0 && maxX >= 0) {
            xTrans = -1 * (((maxX - minX) / 2) + minX);
        } else if (minX >= 0) {
            xTrans = -1 * (((maxX - minX) / 2) + minX);
        } else if (maxX <= 0) {
            xTrans = (maxX) + ((minX - maxX) / 2);
        }
        if (minY <= 0 && maxY >= 0) {
            yTrans = -1 * (((maxY - minY) / 2) + minY);
        } else if (minY >= 0) {
            yTrans = -1 * (((maxY - minY) / 2) + minY);
        } else if (maxY <= 0) {
            yTrans = (maxY) + ((minY - maxY) / 2);
        }
        if (minZ <= 0 && maxZ >= 0) {
            zTrans = -1 * (((maxZ - minZ) / 2) + minZ);
        } else if (minZ >= 0) {
            zTrans = -1 * (((maxZ - minZ) / 2) + minZ);
        } else if (maxZ <= 0) {
            zTrans = (maxZ) + ((minZ - maxZ) / 2);
        }

        // Applied as an instance transform rather than to vex, so the stored points and
        // getMaxAndMin stay in graph coordinates.
        centreVector = new Vector3(xTrans, yTrans, zTrans);

        //x-axis
        cnt = 0;

        // The plane materials are semi-transparent, with alpha 0.9 and source-alpha blending, so
        // the surface shows through them.
        Material matX = new Material(ColorAttribute.createDiffuse(new Color(0f, (131f / 255f), (201f / 255f), 0.9f)));
        matX.set(new BlendingAttribute(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA));
        Material matY = new Material(ColorAttribute.createDiffuse(new Color((48f / 255f), (128f / 255f), (0f), 0.9f)));
        matY.set(new BlendingAttribute(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA));
        Material matZ = new Material(ColorAttribute.createDiffuse(new Color((255f / 255f), (60f / 255f), (60f / 255f), 0.9f)));
        matZ.set(new BlendingAttribute(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA));

        Material matT = new Material(ColorAttribute.createDiffuse(new Color((0f / 255f), (0f / 255f), (255f / 255f), 1f)));
        matT.set(new BlendingAttribute(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA));

        Material matW = new Material(ColorAttribute.createDiffuse(new Color((255f / 255f), (255f / 255f), (255f / 255f), 1f)));
        matW.set(new BlendingAttribute(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA));

        // The planes reach 10% of the extent beyond each side: an x extent of -5..5 gives planes
        // from -6 to 6.
        float overflowX = (maxX - minX) * 0.1f;
        float overflowY = (maxY - minY) * 0.1f;
        float overflowZ = (maxZ - minZ) * 0.1f;

        // The y = 0 plane spanning x and z, in matX, built twice with opposite winding so that it
        // stays visible under back-face culling.
        Vector3 firstPoint = new Vector3(minX - overflowX, 0, minZ - overflowZ);
        Vector3 secondPoint = new Vector3(minX - overflowX, 0, maxZ + overflowZ);
        Vector3 thirdPoint = new Vector3(maxX + overflowX, 0, maxZ + overflowZ);
        Vector3 fourthPoint = new Vector3(maxX + overflowX, 0, minZ - overflowZ);

        axisArray[cnt] = getModel(modelBuilder, firstPoint, secondPoint, thirdPoint, fourthPoint, true, matX);
        axisInstanceArray[cnt] = new ModelInstance(axisArray[cnt], 0, 0, 0);
        cnt++;

        axisArray[cnt] = getModel(modelBuilder, firstPoint, secondPoint, thirdPoint, fourthPoint, false, matX);
        axisInstanceArray[cnt] = new ModelInstance(axisArray[cnt], 0, 0, 0);
        cnt++;


        //y-axis
        Vector3 firstPoint1 = new Vector3(0, minY - overflowY, minZ - overflowZ);
        // The x = 0 plane spanning y and z, in matY.
        Vector3 secondPoint1 = new Vector3(0, maxY + overflowY, minZ - overflowZ);
        Vector3 thirdPoint1 = new Vector3(0, maxY + overflowY, maxZ + overflowZ);
        Vector3 fourthPoint1 = new Vector3(0, minY - overflowY, maxZ + overflowZ);

        axisArray[cnt] = getModel(modelBuilder, firstPoint1, secondPoint1, thirdPoint1, fourthPoint1, true, matY);
        axisInstanceArray[cnt] = new ModelInstance(axisArray[cnt], 0, 0, 0);
        cnt++;

        axisArray[cnt] = getModel(modelBuilder, firstPoint1, secondPoint1, thirdPoint1, fourthPoint1, false, matY);
        axisInstanceArray[cnt] = new ModelInstance(axisArray[cnt], 0, 0, 0);
        cnt++;

        //z-axis
        Vector3 firstPoint2 = new Vector3(minX - overflowX, minY - overflowY, 0);
        // The z = 0 plane spanning x and y, in matZ.
        Vector3 secondPoint2 = new Vector3(minX - overflowX, maxY + overflowY, 0);
        Vector3 thirdPoint2 = new Vector3(maxX + overflowX, maxY + overflowY, 0);
        Vector3 fourthPoint2 = new Vector3(maxX + overflowX, minY - overflowY, 0);
        axisArray[cnt] = getModel(modelBuilder, firstPoint2, secondPoint2, thirdPoint2, fourthPoint2, true, matZ);
        axisInstanceArray[cnt] = new ModelInstance(axisArray[cnt], 0, 0, 0);
        cnt++;
        axisArray[cnt] = getModel(modelBuilder, firstPoint2, secondPoint2, thirdPoint2, fourthPoint2, false, matZ);
        axisInstanceArray[cnt] = new ModelInstance(axisArray[cnt], 0, 0, 0);
        cnt++;


        //bounding box
        cnt = 0;

        // The box faces use the same three hues at alpha 0.5 and lie exactly on the extent, with
        // no overflow.
        Material matXBB = new Material(ColorAttribute.createDiffuse(new Color(0f, (131f / 255f), (201f / 255f), 0.5f)));
        matXBB.set(new BlendingAttribute(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA));
        Material matYBB = new Material(ColorAttribute.createDiffuse(new Color((48f / 255f), (128f / 255f), (0f), 0.5f)));
        matYBB.set(new BlendingAttribute(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA));
        Material matZBB = new Material(ColorAttribute.createDiffuse(new Color((255f / 255f), (60f / 255f), (60f / 255f), 0.5f)));
        matZBB.set(new BlendingAttribute(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA));

        //X
        Vector3 firstPoint3 = new Vector3(minX, maxY, minZ);
        // The face y = maxY here and the face y = minY next, each spanning x and z.
        Vector3 secondPoint3 = new Vector3(minX, maxY, maxZ);
        Vector3 thirdPoint3 = new Vector3(maxX, maxY, maxZ);
        Vector3 fourthPoint3 = new Vector3(maxX, maxY, minZ);
        boundingBoxArray[cnt] = getModel(modelBuilder, firstPoint3, secondPoint3, thirdPoint3, fourthPoint3, true, matXBB);
        boundingBoxInstanceArray[cnt] = new ModelInstance(boundingBoxArray[cnt], 0, 0, 0);
        cnt++;
        boundingBoxArray[cnt] = getModel(modelBuilder, firstPoint3, secondPoint3, thirdPoint3, fourthPoint3, false, matXBB);
        boundingBoxInstanceArray[cnt] = new ModelInstance(boundingBoxArray[cnt], 0, 0, 0);
        cnt++;

        //X
        Vector3 firstPoint4 = new Vector3(minX, minY, minZ);
        Vector3 secondPoint4 = new Vector3(minX, minY, maxZ);
        Vector3 thirdPoint4 = new Vector3(maxX, minY, maxZ);
        Vector3 fourthPoint4 = new Vector3(maxX, minY, minZ);
        boundingBoxArray[cnt] = getModel(modelBuilder, firstPoint4, secondPoint4, thirdPoint4, fourthPoint4, true, matXBB);
        boundingBoxInstanceArray[cnt] = new ModelInstance(boundingBoxArray[cnt], 0, 0, 0);
        cnt++;
        boundingBoxArray[cnt] = getModel(modelBuilder, firstPoint4, secondPoint4, thirdPoint4, fourthPoint4, false, matXBB);
        boundingBoxInstanceArray[cnt] = new ModelInstance(boundingBoxArray[cnt], 0, 0, 0);
        cnt++;

        //Y
        Vector3 firstPoint5 = new Vector3(maxX, minY, minZ);
        // The face x = maxX here and the face x = minX next.
        Vector3 secondPoint5 = new Vector3(maxX, maxY, minZ);
        Vector3 thirdPoint5 = new Vector3(maxX, maxY, maxZ);
        Vector3 fourthPoint5 = new Vector3(maxX, minY, maxZ);
        boundingBoxArray[cnt] = getModel(modelBuilder, firstPoint5, secondPoint5, thirdPoint5, fourthPoint5, true, matYBB);
        boundingBoxInstanceArray[cnt] = new ModelInstance(boundingBoxArray[cnt], 0, 0, 0);
        cnt++;
        boundingBoxArray[cnt] = getModel(modelBuilder, firstPoint5, secondPoint5, thirdPoint5, fourthPoint5, false, matYBB);
        boundingBoxInstanceArray[cnt] = new ModelInstance(boundingBoxArray[cnt], 0, 0, 0);
        cnt++;

        //Y
        Vector3 firstPoint6 = new Vector3(minX, minY, minZ);
        Vector3 secondPoint6 = new Vector3(minX, maxY, minZ);
        Vector3 thirdPoint6 = new Vector3(minX, maxY, maxZ);
        Vector3 fourthPoint6 = new Vector3(minX, minY, maxZ);
        boundingBoxArray[cnt] = getModel(modelBuilder, firstPoint6, secondPoint6, thirdPoint6, fourthPoint6, true, matYBB);
        boundingBoxInstanceArray[cnt] = new ModelInstance(boundingBoxArray[cnt], 0, 0, 0);
        cnt++;
        boundingBoxArray[cnt] = getModel(modelBuilder, firstPoint6, secondPoint6, thirdPoint6, fourthPoint6, false, matYBB);
        boundingBoxInstanceArray[cnt] = new ModelInstance(boundingBoxArray[cnt], 0, 0, 0);
        cnt++;

        //Z
        Vector3 firstPoint7 = new Vector3(minX, minY, maxZ);
        // The face z = maxZ here and the face z = minZ next.
        Vector3 secondPoint7 = new Vector3(minX, maxY, maxZ);
        Vector3 thirdPoint7 = new Vector3(maxX, maxY, maxZ);
        Vector3 fourthPoint7 = new Vector3(maxX, minY, maxZ);
        boundingBoxArray[cnt] = getModel(modelBuilder, firstPoint7, secondPoint7, thirdPoint7, fourthPoint7, true, matZBB);
        boundingBoxInstanceArray[cnt] = new ModelInstance(boundingBoxArray[cnt], 0, 0, 0);
        cnt++;
        boundingBoxArray[cnt] = getModel(modelBuilder, firstPoint7, secondPoint7, thirdPoint7, fourthPoint7, false, matZBB);
        boundingBoxInstanceArray[cnt] = new ModelInstance(boundingBoxArray[cnt], 0, 0, 0);
        cnt++;

        //Z
        Vector3 firstPoint8 = new Vector3(minX, minY, minZ);
        Vector3 secondPoint8 = new Vector3(minX, maxY, minZ);
        Vector3 thirdPoint8 = new Vector3(maxX, maxY, minZ);
        Vector3 fourthPoint8 = new Vector3(maxX, minY, minZ);
        boundingBoxArray[cnt] = getModel(modelBuilder, firstPoint8, secondPoint8, thirdPoint8, fourthPoint8, true, matZBB);
        boundingBoxInstanceArray[cnt] = new ModelInstance(boundingBoxArray[cnt], 0, 0, 0);
        cnt++;
        boundingBoxArray[cnt] = getModel(modelBuilder, firstPoint8, secondPoint8, thirdPoint8, fourthPoint8, false, matZBB);
        boundingBoxInstanceArray[cnt] = new ModelInstance(boundingBoxArray[cnt], 0, 0, 0);
        cnt++;

        //Create the actual polygons for the graph, one for each side
        cnt = 0;
        // Same complete-quad test as the extent pass, so cnt stays within the numPoints² × 2 slots
        // of boxArray.
        for (int x = 0; x < tmpNumXPoints - 1; x++) {
            for (int y = 0; y < tmpNumYPoints - 1; y++) {
                //Skip quads with a missing corner
                if (vex[x][y] != null && vex[x + 1][y] != null && vex[x + 1][y + 1] != null && vex[x][y + 1] != null) {
                    // The corners go around the quad in grid order (x,y), (x+1,y), (x+1,y+1),
                    // (x,y+1), which keeps the four points as a loop; TToC returns each point
                    // unchanged. The second model reverses the winding.
                    boxArray[cnt] = getModel(modelBuilder, TToC(vex[x][y]), TToC(vex[x + 1][y]), TToC(vex[x + 1][y + 1]), TToC(vex[x][y + 1]), true);
                    boxInstanceArray[cnt] = new ModelInstance(boxArray[cnt], 0, 0, 0);
                    cnt++;
                    boxArray[cnt] = getModel(modelBuilder, TToC(vex[x][y]), TToC(vex[x + 1][y]), TToC(vex[x + 1][y + 1]), TToC(vex[x][y + 1]), false);
                    boxInstanceArray[cnt] = new ModelInstance(boxArray[cnt], 0, 0, 0);
                    cnt++;
                }
            }
        }

        //Move everything to the centre of the scene
        for (ModelInstance mi : boxInstanceArray) {
            // Slots left null by skipped quads are ignored. Each instance is shifted by
            // centreVector, and the geometry of its model stays as built.
            if (mi != null) {
                mi.transform.translate(centreVector.x, centreVector.y, centreVector.z);
            }
        }

        for (ModelInstance mi : axisInstanceArray) {
            if (mi != null) {
                mi.transform.translate(centreVector.x, centreVector.y, centreVector.z);
            }
        }

        for (ModelInstance mi : boundingBoxInstanceArray) {
            if (mi != null) {
                mi.transform.translate(centreVector.x, centreVector.y, centreVector.z);
            }
        }

        //Build the mesh lines as parts of a single model
        if (ScreenRenderer.ActiveGraphFileItem.GraphItemList.get(0).ShowMesh) {
            // The line mesh is one model with one part per quad. It is built from the untranslated
            // points and then shifted as a whole.
            Material matLines = new Material(ColorAttribute.createDiffuse(Color.BLACK));
            ModelBuilder modelBuilderLines = new ModelBuilder();
            MeshBuilder meshBuilder = new MeshBuilder();

            // begin opens the model that each getModelLines call adds a part to; end below closes
            // it.
            modelBuilderLines.begin();
            cnt = 0;
            for (int x = 0; x < tmpNumXPoints - 1; x++) {
                for (int y = 0; y < tmpNumYPoints - 1; y++) {
                    //Skip quads with a missing corner
                    if (vex[x][y] != null && vex[x + 1][y] != null && vex[x + 1][y + 1] != null && vex[x][y + 1] != null) {
                        modelBuilderLines = getModelLines(cnt, modelBuilderLines, meshBuilder, vex[x][y], vex[x + 1][y], vex[x + 1][y + 1], vex[x][y + 1], true, matLines);
                        cnt++;
                    }
                }
            }
            // graphModel and its instance exist only when ShowMesh is set; RenderDrawGraph checks
            // the same flag before drawing them.
            graphModel = modelBuilderLines.end();
            graphModelInstance = new ModelInstance(graphModel);
            graphModelInstance.transform.translate(centreVector.x, centreVector.y, centreVector.z);
        }
    }

    private static void SetUpInputProcessor(MainMenu mainMenu) {
        // The multiplexer is rebuilt in a set order: backProcessor receives events before the
        // camera controller does.
        mainMenu.multiplexer.clear();
        mainMenu.multiplexer.addProcessor(mainMenu.backProcessor);
        mainMenu.multiplexer.addProcessor(camController);

        Gdx.input.setInputProcessor(mainMenu.multiplexer);
    }

    /**
     * Returns its argument unchanged; every surface corner passes through it before a quad is
     * built.
     */
    public static Vector3 TToC(Vector3 val) {
        return val;
    }

    /** Renders the graph screen; the first frame shows the "calculating" image before the graph is set up */
    public static void RenderDrawGraph(SpriteBatch spriteBatch, ModelBatch modelBatch, OrthographicCamera camera, Stage stage, MainMenu mainMenu) {

        // Two-frame start: the first call only sets phase 1 so that the calculating image is
        // drawn, and the next call does the slow setup. Once IsGraphSetup is true, each frame only
        // rebinds input.
        if (!IsGraphSetup && CalculatingPhase == 0) {
            CalculatingPhase = 1;
        } else if (!IsGraphSetup && CalculatingPhase == 1) {
            // After setup the phase returns to 0, so this same frame already draws the graph.
            setUpGraph(modelBatch, mainMenu);
            IsGraphSetup = true;
            CalculatingPhase = 0;
        } else {
            SetUpInputProcessor(mainMenu);
        }

        //Remove all the saved positions, if any, from the input
        TouchEventHandler.ClearAllPositions();

        //Clear the canvas
        if (CalculatingPhase == 1) {
            // While the phase is 1 only the image is drawn, because perCamera and the models may
            // not exist yet.
            Gdx.gl.glClearColor(1, 1, 1, 1);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

            spriteBatch.begin();
            spriteBatch.draw(Assets.textureCalculating, 0, 0);
            spriteBatch.end();
        } else {
            Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
            Gdx.gl.glClearColor(1, 1, 1, 1);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
            // Back faces are culled, which is why every rectangle is built twice with opposite
            // winding.
            Gdx.gl.glEnable(GL20.GL_CULL_FACE);
            Gdx.gl.glCullFace(GL20.GL_BACK);

            // Applies any changes that the camera controller made to the position and direction.
            perCamera.update();

            modelBatch.begin(perCamera);

            // MeshOnly hides the filled quads; the line mesh, if there is one, is still drawn.
            if (!MeshOnly) {
                for (int i = 0; i < boxInstanceArray.length; i++) {
                    if (boxInstanceArray[i] != null) {
                        modelBatch.render(boxInstanceArray[i]);
                    }
                }
            }
            if (ScreenRenderer.ActiveGraphFileItem.GraphItemList.get(0).ShowMesh) {
                modelBatch.render(graphModelInstance);
            }

            // The translucent axis planes are drawn after the surface and the mesh.
            if (ShowAxis) {
                for (int i = 0; i < axisInstanceArray.length; i++) {
                    if (axisInstanceArray[i] != null) {
                        modelBatch.render(axisInstanceArray[i]);
                    }
                }
            }

            modelBatch.end();

            // The buttons sit in one row at y 1790 in screen pixels, 150 apart after the first. A
            // selected toggle gets an overlay drawn at its button's x.
            spriteBatch.begin();
            spriteBatch.draw(Assets.textureSaveGraphButton, 0, 1790);
            spriteBatch.draw(Assets.textureMeshOnlyButton, 250, 1790);
            spriteBatch.draw(Assets.textureXYZAxisOnlyButton, 400, 1790);
            spriteBatch.draw(Assets.textureTextButton, 550, 1790);
            spriteBatch.draw(Assets.textureGraphShareButton, 700, 1790);
            spriteBatch.draw(Assets.textureGraphPropertiesButton, 850, 1790);

            if (MeshOnly) {
                spriteBatch.draw(Assets.textureSelectedButton, 250, 1790);
            }
            if (ShowAxis) {
                spriteBatch.draw(Assets.textureSelectedButton, 400, 1790);
                // Centres the text in a 1080-pixel-wide area: a 400-pixel string starts at x 340.
                float textXOffset = (1080 - Assets.perBFont.getBounds(getMaxAndMin()).width) / 2;
                Assets.perBFont.draw(spriteBatch, getMaxAndMin(), textXOffset, 1700);
                spriteBatch.draw(Assets.textureCoords, 830, 1550);
            }
            if (ShowText) {
                spriteBatch.draw(Assets.textureSelectedButton, 550, 1790);

                // The formula and range lines are centred the same way, at y 350 and y 300.
                float textXOffset = (1080 - Assets.perBFont.getBounds(getFormula()).width) / 2;
                Assets.perBFont.draw(spriteBatch, getFormula(), textXOffset, 350);
                textXOffset = (1080 - Assets.perBFont.getBounds(getRanges()).width) / 2;
                Assets.perBFont.draw(spriteBatch, getRanges(), textXOffset, 300);
            }
            spriteBatch.end();
        }
    }

}
