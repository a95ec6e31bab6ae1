/*
 * Stores one named on-screen rectangle from (x1, y1) to (x2, y2) and answers whether a point falls
 * inside it.
 */
package com.ellelix.Graph3D;

import com.badlogic.gdx.math.Vector3;

public class ButtonPosition {

    private float x1;
    private float y1;
    private float x2;
    private float y2;
    private String buttonName;

    public ButtonPosition(float x1, float y1, float x2, float y2, String buttonName) {

        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
        this.buttonName = buttonName;
    }

    /**
     * x is tested inclusively and y exclusively: for (0,0)-(10,10), the point (10, 5) hits but (5,
     * 10) misses.
     */
    public Boolean Contains(float x, float y) {

        if (x >= x1 && x <= x2 && y > y1 && y < y2) {
            return true;
        } else {
            return false;
        }
    }

    public String getButtonName() {
        return this.buttonName;
    }

    public Vector3 getVector() {
        return new Vector3(x1, y1, 0);
    }
}
