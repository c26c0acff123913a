// Stand-in for williamchart's ChartView: holds the data sets, the axis switches and the value
// range, draws the axes and leaves the data to its subclass.
package com.db.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.db.chart.model.LineSet;

import java.util.ArrayList;

public abstract class ChartView extends View {
    /** Grid lines; none are drawn. */
    public enum GridType { NONE }

    final ArrayList<LineSet> data = new ArrayList<>();
    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean hasXAxis = true;
    private boolean hasYAxis = true;
    private boolean shown;
    float minValue;
    float maxValue;

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        axisPaint.setColor(Color.GRAY);
    }

    public ChartView setXAxis(boolean hasAxis) {
        hasXAxis = hasAxis;
        return this;
    }

    public ChartView setYAxis(boolean hasAxis) {
        hasYAxis = hasAxis;
        return this;
    }

    public ChartView setXLabels(AxisController.LabelPosition position) {
        return this;
    }

    public ChartView setYLabels(AxisController.LabelPosition position) {
        return this;
    }

    public ChartView setGrid(GridType gridType, int rows, int columns, Paint paint) {
        return this;
    }

    /** The values drawn at the bottom and at the top of the chart. */
    public ChartView setAxisBorderValues(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        return this;
    }

    public void addData(LineSet set) {
        data.add(set);
    }

    public void show() {
        shown = true;
        invalidate();
    }

    public void notifyDataUpdate() {
        invalidate();
    }

    /** The y of a value: the border values, else the data's own range, span the height. */
    float yOf(float value) {
        float min = minValue, max = maxValue;
        if (max <= min) {
            min = Float.MAX_VALUE;
            max = -Float.MAX_VALUE;
            for (LineSet set : data)
                for (int i = 0; i < set.size(); i++) {
                    min = Math.min(min, set.getValue(i));
                    max = Math.max(max, set.getValue(i));
                }
            if (max <= min) max = min + 1;
        }
        float top = getPaddingTop(), bottom = getHeight() - getPaddingBottom();
        return bottom - (value - min) / (max - min) * (bottom - top);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft(), bottom = getHeight() - getPaddingBottom();
        if (hasXAxis) canvas.drawLine(left, bottom, getWidth() - getPaddingRight(), bottom, axisPaint);
        if (hasYAxis) canvas.drawLine(left, getPaddingTop(), left, bottom, axisPaint);
        if (shown) onDrawData(canvas);
    }

    abstract void onDrawData(Canvas canvas);
}
