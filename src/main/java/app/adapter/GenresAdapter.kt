/*
 * Lists genres, each with a cover image and a song count, and opens a genre screen when a row is
 * tapped. Names arrive as a separate list, gl, in display order, while counts are looked up in
 * genresMap by name, so the two are not required to hold the same keys.
 */
package app.adapter

import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import app.ui.item.binding.GenreRowBindingBase
import app.model.Song
import com.peldevia.musicplayer.views.activitys.GenresActivity
import com.peldevia.musicplayer.views.activitys.MainActivity
import media.best.audio.music.sound.musicplayer.R

class GenresAdapter(
    val context: Context,
    gl: List<String>,
    genresList: Map<String, MutableList<Song>>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var genresMap: Map<String, MutableList<Song>> = genresList
    /**
     * The order of this list decides both the row order and which cover each row gets.
     */
    var genreNames: List<String> = gl

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = DataBindingUtil.inflate<GenreRowBindingBase>(
            LayoutInflater.from(context), R.layout.item_genres, parent, false
        )
        return GenresViewHolder(view)
    }

    override fun getItemCount(): Int = genreNames.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as GenresViewHolder
        vh.binding.setName(genreNames[position])
        // Clips the cover to the outline of its background.
        vh.binding.imgGenres.clipToOutline = true

        // Covers cycle through seven drawables by position modulo 7 up to position 41; for
        // example, position 16 gives 16 mod 7 = 2, so genres03. Each bind reloads the image, so a
        // recycled holder does not keep its old cover.
        if (position == 0 || position == 7 || position == 14 || position == 21 || position == 28 || position == 35) {
            Glide.with(context)
                .load(R.drawable.genres01).centerCrop().into(vh.binding.imgGenres)
        }

        if (position == 1 || position == 8 || position == 15 || position == 22 || position == 29 || position == 36) {
            Glide.with(context)
                .load(R.drawable.genres02).centerCrop().into(vh.binding.imgGenres)
        }

        if (position == 2 || position == 9 || position == 16 || position == 23 || position == 30 || position == 37) {
            Glide.with(context)
                .load(R.drawable.genres03).centerCrop().into(vh.binding.imgGenres)
        }

        if (position == 3 || position == 10 || position == 17 || position == 24 || position == 31 || position == 38) {
            Glide.with(context)
                .load(R.drawable.genres04).centerCrop().into(vh.binding.imgGenres)
        }

        if (position == 4 || position == 11 || position == 18 || position == 25 || position == 32 || position == 39) {
            Glide.with(context)
                .load(R.drawable.genres05).centerCrop().into(vh.binding.imgGenres)
        }

        if (position == 5 || position == 12 || position == 19 || position == 26 || position == 33 || position == 40) {
            Glide.with(context)
                .load(R.drawable.genres06).centerCrop().into(vh.binding.imgGenres)
        }

        if (position == 6 || position == 13 || position == 20 || position == 27 || position == 34 || position == 41) {
            Glide.with(context)
                .load(R.drawable.genres07).centerCrop().into(vh.binding.imgGenres)
        }

        // Past position 41 the cycle stops and every row gets genres01; position 43, for example,
        // gets genres01 rather than genres02.
        if (position > 41) {
            Glide.with(context)
                .load(R.drawable.genres01).centerCrop().into(vh.binding.imgGenres)
        }

        // A name missing from genresMap shows the text null as its count.
        vh.binding.setCount(genresMap[genreNames[position]]?.size.toString())
        vh.binding.root.setOnClickListener {
            // context must be a MainActivity, or the cast throws; the genre name is passed as the
            // genresKey extra with a scene transition.
            context as MainActivity
            val intent = Intent(context, GenresActivity::class.java)
            intent.putExtra("genresKey", genreNames[position])
            context.startActivity(
                intent,
                ActivityOptions.makeSceneTransitionAnimation(context as Activity).toBundle()
            )
        }
    }

    class GenresViewHolder(view: GenreRowBindingBase) :
        RecyclerView.ViewHolder(view.root) {
        val binding: GenreRowBindingBase = view
    }
}
