/*
 * Lets the user browse background themes in a horizontal list and previews the current one.
 * onCreate shows a preview image that matches the stored background. It then observes the shared
 * background holder and applies each value to the container view and the window. The list adapter
 * receives the nine background drawables and a preview container view. The toolbar's up arrow goes
 * through normal back navigation.
 */
package com.peldevia.musicplayer.views.activitys

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.MenuItem
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import app.adapter.ThemeAdapter
import app.core.ViewIds
import app.prefs.SharedPrefs
import media.best.audio.music.sound.musicplayer.R

class ThemePickerActivity : AppCompatActivity() {
    private lateinit var themeAdapter: ThemeAdapter
    /**
     * The order of this array sets the order in which themes are passed to ThemeAdapter.
     */
    val themeDrawables = arrayOf(
        R.drawable.bg1,
        R.drawable.bg01,
        R.drawable.bg02,
        R.drawable.bg03,
        R.drawable.bg04,
        R.drawable.bg05,
        R.drawable.bg06,
        R.drawable.bg07,
        R.drawable.bg08
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_theme_picker)
        // Maps each background drawable to its preview image; bg1 and bg01 both use theme01. A
        // value outside these nine cases loads no preview at all.
        when (val background = SharedPrefs.defaultBackground.value) {
            R.drawable.bg1 -> {
                Glide.with(this@ThemePickerActivity).load(R.drawable.theme01).into(findViewById<ImageView>(ViewIds.bg_theme))
            }
            R.drawable.bg01 -> {
                Glide.with(this@ThemePickerActivity).load(R.drawable.theme01).into(findViewById<ImageView>(ViewIds.bg_theme))
            }
            R.drawable.bg02 -> {
                Glide.with(this@ThemePickerActivity).load(R.drawable.theme02).into(findViewById<ImageView>(ViewIds.bg_theme))
            }
            R.drawable.bg03 -> {
                Glide.with(this@ThemePickerActivity).load(R.drawable.theme03).into(findViewById<ImageView>(ViewIds.bg_theme))
            }
            R.drawable.bg04 -> {
                Glide.with(this@ThemePickerActivity).load(R.drawable.theme04).into(findViewById<ImageView>(ViewIds.bg_theme))
            }
            R.drawable.bg05 -> {
                Glide.with(this@ThemePickerActivity).load(R.drawable.theme05).into(findViewById<ImageView>(ViewIds.bg_theme))
            }
            R.drawable.bg06 -> {
                Glide.with(this@ThemePickerActivity).load(R.drawable.theme06).into(findViewById<ImageView>(ViewIds.bg_theme))
            }
            R.drawable.bg07 -> {
                Glide.with(this@ThemePickerActivity).load(R.drawable.theme07).into(findViewById<ImageView>(ViewIds.bg_theme))
            }
            R.drawable.bg08 -> {
                Glide.with(this@ThemePickerActivity).load(R.drawable.theme08).into(findViewById<ImageView>(ViewIds.bg_theme))
            }
        }
        // LiveData delivers the current value once this activity is started, and then each later
        // change while it stays active. So the background is applied on opening and updated live
        // afterwards.
        SharedPrefs.defaultBackground.observe(this, Observer {
            Glide.with(this)
                .asDrawable()
                .load(it)
                .into(object : CustomTarget<Drawable>() {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        // Putting the same drawable on both the container and the window keeps
                        // them in step. The !! throws if the layout has no view with this id.
                        findViewById<ConstraintLayout>(ViewIds.themes_container_view)!!.background =
                            resource
                        window.setBackgroundDrawable(resource)
                    }

                    // Left empty, so a cleared load keeps whichever drawable was applied last.
                    override fun onLoadCleared(placeholder: Drawable?) {

                    }
                }
                )
        })
        setSupportActionBar(findViewById(ViewIds.themes_toolbar))
        // setSupportActionBar must run first; otherwise supportActionBar is null and these !!
        // calls throw.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.title = getString(R.string.choose_theme)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.round_arrow_back_white_36)

        /**
         * themes recyclerview
         * */
        themeAdapter = ThemeAdapter(this, themeDrawables,findViewById(ViewIds.img_container_themes))
        val themeRecycler = findViewById<RecyclerView>(ViewIds.rv_themes_picker)
        // A fixed size lets RecyclerView skip re-measuring the list itself when item content
        // changes.
        themeRecycler.setHasFixedSize(true)
        themeRecycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        themeRecycler.adapter = themeAdapter

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Sends the up arrow through back dispatch, so any registered back callbacks run
                // before the activity closes.
                onBackPressedDispatcher.onBackPressed()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

}
