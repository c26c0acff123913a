// Stand-in for williamchart's AxisController: only its label positions; labels are not drawn.
package com.db.chart.view;

public class AxisController {
    public enum LabelPosition { NONE }
}
