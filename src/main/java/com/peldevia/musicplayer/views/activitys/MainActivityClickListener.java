/*
 * Runs one of two actions on click, chosen by kind: 0 shows a sleep timer dialog and 1 opens the
 * theme picker screen; activity must be a MainActivity, since both cases cast it.
 */
package com.peldevia.musicplayer.views.activitys;

import android.content.Intent;
import android.view.View;

import app.dialog.SleepTimerDialog;

public final class MainActivityClickListener implements View.OnClickListener {

    public final Object activity;
    public final int kind;

    public MainActivityClickListener(int kind, Object activity){
        this.kind=kind;
        this.activity=activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind){
            case 0:
                new SleepTimerDialog((MainActivity) activity).show();
                return;
            case 1:
                ((MainActivity) activity).startActivity(new Intent((MainActivity) activity, ThemePickerActivity.class));
                return;
        }
        // Any other kind throws a NullPointerException.
        throw null;
    }
}
