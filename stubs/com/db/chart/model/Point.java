// Stand-in for williamchart's Point: one labelled value of a chart set.
package com.db.chart.model;

public class Point {
    final String label;
    float value;

    public Point(String label, float value) {
        this.label = label;
        this.value = value;
    }
}
