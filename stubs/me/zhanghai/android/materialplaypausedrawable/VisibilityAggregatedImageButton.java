// Stand-in for materialplaypausedrawable's VisibilityAggregatedImageButton: an
// AppCompatImageButton (the framework already passes its visibility on to the drawable).
package me.zhanghai.android.materialplaypausedrawable;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

public class VisibilityAggregatedImageButton extends AppCompatImageButton {
    public VisibilityAggregatedImageButton(Context context) {
        super(context);
    }

    public VisibilityAggregatedImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VisibilityAggregatedImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
