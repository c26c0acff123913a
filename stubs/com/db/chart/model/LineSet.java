// Stand-in for williamchart's LineSet: the points of one line and how it is drawn.
package com.db.chart.model;

import android.graphics.Color;

import java.util.ArrayList;

/**
 * Keeps a line's points and style; updateValues skips williamchart's length check, so a short
 * array throws out of bounds.
 */
public class LineSet {
    private final ArrayList<Point> entries = new ArrayList<>();
    private int color = Color.BLACK;
    private boolean smooth;
    private float thickness = 4f;

    public void addPoint(Point point) {
        entries.add(point);
    }

    /** Gives the points new values, in order. */
    public void updateValues(float[] newValues) {
        for (int i = 0; i < entries.size(); i++) entries.get(i).value = newValues[i];
    }

    public LineSet setColor(int color) {
        this.color = color;
        return this;
    }

    public LineSet setSmooth(boolean smooth) {
        this.smooth = smooth;
        return this;
    }

    public LineSet setThickness(float thickness) {
        this.thickness = thickness;
        return this;
    }

    public int size() {
        return entries.size();
    }

    public float getValue(int index) {
        return entries.get(index).value;
    }

    public int getColor() {
        return color;
    }

    public boolean isSmooth() {
        return smooth;
    }

    public float getThickness() {
        return thickness;
    }
}
