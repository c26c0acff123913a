// Stand-in for williamchart's LineChartView: draws each set as a line through its values, spread
// evenly across the width.
package com.db.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.db.chart.model.LineSet;

/**
 * Strokes each set as a path; smooth curves use midpoint control points with flat tangents, not
 * williamchart's control points taken from neighbouring points.
 */
public class LineChartView extends ChartView {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public LineChartView(Context context) {
        this(context, null);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    void onDrawData(Canvas canvas) {
        float left = getPaddingLeft(), width = getWidth() - getPaddingLeft() - getPaddingRight();
        for (LineSet set : data) {
            int n = set.size();
            if (n == 0) continue;
            path.reset();
            float step = n > 1 ? width / (n - 1) : 0;
            float px = left, py = yOf(set.getValue(0));
            path.moveTo(px, py);
            for (int i = 1; i < n; i++) {
                float x = left + i * step, y = yOf(set.getValue(i));
                // A smooth line bends through the points with horizontal tangents.
                if (set.isSmooth()) path.cubicTo((px + x) / 2, py, (px + x) / 2, y, x, y);
                else path.lineTo(x, y);
                px = x;
                py = y;
            }
            linePaint.setColor(set.getColor());
            linePaint.setStrokeWidth(set.getThickness());
            canvas.drawPath(path, linePaint);
        }
    }
}
