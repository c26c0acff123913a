/*
 * Shows a fixed palette of six text colours in a RecyclerView and lets the user pick one. The
 * adapter takes its starting selection from SharedPrefs.defaultColor and draws a tick on the
 * swatch whose resolved colour equals that selection. A tap updates the selection and rebinds
 * every row. It then writes the chosen colour to SharedPrefs.defaultColor and to the TEXT_COLOR
 * preference.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.prefs.SharedPrefs
import com.bumptech.glide.Glide
import media.best.audio.music.sound.musicplayer.R

class TextColorAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * These are colour resource ids, not colour values. Each is resolved with
     * ContextCompat.getColor before it is compared or stored, and the array size fixes
     * getItemCount at six.
     */
    private val colors: Array<Int> = arrayOf(
       R.color.yellow_text, R.color.pink_text ,R.color.green_text, R.color.blue_text , R.color.orange_text , R.color.red_text
    )

    private var selectedColor: Any?

    init {
        selectedColor = SharedPrefs.defaultColor.value
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_text_color, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ViewHolder
        viewHolder.root.findViewById<View>(ViewIds.image_bg_color).setBackgroundColor(ContextCompat.getColor(context, colors[position]))
        // The resolved ARGB int is compared with selectedColor, so a stored selection matches only
        // if it was saved as that same int. A null selection leaves every tick hidden.
        if (ContextCompat.getColor(context, colors[position]) != selectedColor) viewHolder.root.findViewById<View>(
            ViewIds.img_color_choose
        ).visibility =
            View.GONE else {
            (viewHolder.root.findViewById<View>(ViewIds.img_color_choose) as ImageView).visibility =
                View.VISIBLE
            Glide.with(context).load(R.drawable.ic_done_white).into(viewHolder.root.findViewById<View>(ViewIds.img_color_choose) as ImageView)
        }

        viewHolder.root.findViewById<View>(ViewIds.image_bg_color).setOnClickListener {
            selectedColor = ContextCompat.getColor(
                context,
                colors[position]
            )
            // Rebinding all rows clears the previous tick and shows the new one.
            notifyDataSetChanged()
            SharedPrefs.defaultColor.value = ContextCompat.getColor(context, colors[position])
            SharedPrefs.putPreference(
                context,
                "TEXT_COLOR",
                ContextCompat.getColor(context, colors[position])
            )
        }
    }
    override fun getItemCount(): Int {
        return colors.size
    }

    inner class ViewHolder(var root: View) : RecyclerView.ViewHolder(root)
}
