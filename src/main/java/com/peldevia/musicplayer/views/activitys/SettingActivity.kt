/*
 * Sets up the settings layout with a single horizontal list filled by TextColorAdapter.
 */
package com.peldevia.musicplayer.views.activitys

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.TextColorAdapter
import media.best.audio.music.sound.musicplayer.R

/**
 * The settings screen the drawer opens: the list of text colours.
 */
class SettingActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        val colorRecycler = findViewById<RecyclerView>(R.id.rv_choose_color)
        // Passing false keeps the adapter's first colour at the left end of the row.
        colorRecycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        colorRecycler.adapter = TextColorAdapter(this)
    }
}
