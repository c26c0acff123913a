package me.zhanghai.android.materialplaypausedrawable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MaterialPlayPauseButton extends VisibilityAggregatedImageButton {
    // Installs the play/pause drawable and stretches it over the view.
    public final void a(){
        h = new MaterialPlayPauseDrawable(getContext());
        setImageDrawable(h);
        setScaleType(ImageView.ScaleType.FIT_XY);
    }
    public MaterialPlayPauseButton (Context context){
        super(context);
        a();
    }
    public MaterialPlayPauseButton(Context context, AttributeSet attrs){
        super(context, attrs);
        a();
    }
    public MaterialPlayPauseButton(Context context, AttributeSet attrs, int i){
        super(context, attrs, i);
        a();
    }
    /**
     * Set by a() in every constructor; the methods below dereference it without a null check.
     */
    public MaterialPlayPauseDrawable h;
    /**
     * Reports the state being morphed to, otherwise the current one.
     */
    public MaterialPlayPauseDrawable.State getState(){
        return h.getPlayPauseState();
    }
    public void setAnimationDuration(long ms){
        h.setAnimationDuration(ms);
    }
    public void setState(MaterialPlayPauseDrawable.State new_state){
        // Visible: the drawable morphs to new_state; hidden: it jumps there.
        h.setState(new_state);
    }
}
