/*
 * Lists theme background images for ThemePickerActivity and records the user's choice. Each row
 * loads its drawable with Glide. The row matching the selection taken from
 * SharedPrefs.defaultBackground gets a tick and also paints the caller's activityBackground view.
 * A tap shows a matching preview on the activity's bg_theme view and loads the chosen image into
 * img_container_themes. It then moves the selection, rebinds all rows, and saves the drawable id
 * to SharedPrefs.defaultBackground and to the THEME_CURRENT preference.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.prefs.SharedPrefs
import com.bumptech.glide.Glide
import com.peldevia.musicplayer.views.activitys.ThemePickerActivity
import media.best.audio.music.sound.musicplayer.R

class ThemeAdapter(
    private val context: Context,
    private val themes: Array<Int>,
    private val activityBackground: ImageView
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var selectedTheme: Any?

    init {
        selectedTheme = SharedPrefs.defaultBackground.value
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_theme, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ViewHolder
        Glide.with(context).load(themes[position]).into(viewHolder.root.findViewById<View>(ViewIds.image_theme) as ImageView)
        if (themes[position] != selectedTheme) {
            (viewHolder.root.findViewById<View>(ViewIds.img_choose) as ImageView).visibility =
                View.GONE
        } else {
            (viewHolder.root.findViewById<View>(ViewIds.img_choose) as ImageView).visibility =
                View.VISIBLE
            // Binding the selected row also redraws activityBackground, so each full rebind after
            // a tap refreshes the screen background to the new choice.
            Glide.with(context).load(themes[position]).centerCrop().into(activityBackground)
            Glide.with(context).load(R.drawable.round_done_white_36dp)
                .into(viewHolder.root.findViewById<View>(ViewIds.img_choose) as ImageView)
        }
        viewHolder.root.findViewById<View>(ViewIds.image_theme).setOnClickListener {
            // The cast requires the adapter to be built with a ThemePickerActivity context; any
            // other context throws ClassCastException on tap.
            val activity = context as ThemePickerActivity
            // Maps each background drawable to its preview drawable. bg01 and bg1 share theme01,
            // and ids outside this list leave bg_theme unchanged.
            when (themes[position]) {
                R.drawable.bg01, R.drawable.bg1 -> Glide.with(activity).load(R.drawable.theme01)
                    .into(activity.findViewById<View>(ViewIds.bg_theme) as ImageView)
                R.drawable.bg02 -> Glide.with(activity).load(R.drawable.theme02)
                    .into(activity.findViewById<View>(ViewIds.bg_theme) as ImageView)
                R.drawable.bg03 -> Glide.with(activity).load(R.drawable.theme03)
                    .into(activity.findViewById<View>(ViewIds.bg_theme) as ImageView)
                R.drawable.bg04 -> Glide.with(activity).load(R.drawable.theme04)
                    .into(activity.findViewById<View>(ViewIds.bg_theme) as ImageView)
                R.drawable.bg05 -> Glide.with(activity).load(R.drawable.theme05)
                    .into(activity.findViewById<View>(ViewIds.bg_theme) as ImageView)
                R.drawable.bg06 -> Glide.with(activity).load(R.drawable.theme06)
                    .into(activity.findViewById<View>(ViewIds.bg_theme) as ImageView)
                R.drawable.bg07 -> Glide.with(activity).load(R.drawable.theme07)
                    .into(activity.findViewById<View>(ViewIds.bg_theme) as ImageView)
                R.drawable.bg08 -> Glide.with(activity).load(R.drawable.theme08)
                    .into(activity.findViewById<View>(ViewIds.bg_theme) as ImageView)
            }
            Glide.with(activity).load(themes[position]).centerCrop().into(activity.findViewById<View>(ViewIds.img_container_themes) as ImageView)
            selectedTheme = themes[position]
            // Rebinding moves the tick and, through the selected branch above, updates
            // activityBackground.
            notifyDataSetChanged()
            SharedPrefs.defaultBackground.value = themes[position]
            SharedPrefs.putPreference(activity, "THEME_CURRENT", themes[position])
        }
    }

    override fun getItemCount(): Int {
        return themes.size
    }

    inner class ViewHolder(var root: View) : RecyclerView.ViewHolder(root)
}
