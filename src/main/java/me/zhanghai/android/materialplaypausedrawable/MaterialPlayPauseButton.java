package me.zhanghai.android.materialplaypausedrawable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MaterialPlayPauseButton extends VisibilityAggregatedImageButton {
    // Installs the play/pause drawable and stretches it over the view.
    public final void setUpDrawable(){
        drawable = new MaterialPlayPauseDrawable(getContext());
        setImageDrawable(drawable);
        setScaleType(ImageView.ScaleType.FIT_XY);
    }
    public MaterialPlayPauseButton (Context context){
        super(context);
        setUpDrawable();
    }
    public MaterialPlayPauseButton(Context context, AttributeSet attrs){
        super(context, attrs);
        setUpDrawable();
    }
    public MaterialPlayPauseButton(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        setUpDrawable();
    }
    /**
     * Set by setUpDrawable() in every constructor; the methods below dereference it without a null check.
     */
    public MaterialPlayPauseDrawable drawable;
    /**
     * Reports the state being morphed to, otherwise the current one.
     */
    public MaterialPlayPauseDrawable.State getState(){
        return drawable.getPlayPauseState();
    }
    public void setAnimationDuration(long ms){
        drawable.setAnimationDuration(ms);
    }
    public void setState(MaterialPlayPauseDrawable.State new_state){
        // Visible: the drawable morphs to new_state; hidden: it jumps there.
        drawable.setState(new_state);
    }
}
