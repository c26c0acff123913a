package me.zhanghai.android.materialplaypausedrawable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import l.a.a.a.d;
import l.a.a.a.e_2;

public class MaterialPlayPauseButton extends e_2 {
    // Installs the play/pause drawable and stretches it over the view.
    public final void a(){
        h = new d(getContext());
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
    public d h;
    /**
     * Reports l_3 whenever it is set, otherwise j; setState stores a requested state in l_3 only
     * while visible.
     */
    public d.c_2 getState(){
        d.c_2 t = h.l_3;
        if (t == null) t=h.j;
        return t;
    }
    public void setAnimationDuration(long ms){
        h.m.setDuration(ms);
    }
    public void setState(d.c_2 new_state){
        // Asking for the state j already holds clears l_3, so getState then reports j.
        if (h.j != new_state) {
            if (h.isVisible()) {
                h.l_3 = new_state;
                h.b();
            } else
                h.a(new_state);
        } else {
            h.l_3 = null;
        }
    }
}
