/*
 * Reacts to a lifecycle owner's ON_STOP event through an annotation-bound handler.
 */
package com.peldevia.musicplayer

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

/**
 * Receives events only after being passed to a lifecycle's addObserver.
 */
class AppLifecycleListener : LifecycleObserver{

    //Вызывается при событии ON_STOP

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun stopped(owner: LifecycleOwner){}
}
