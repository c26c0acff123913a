/*
 * Pairs a list position with a song; equality and hash use both, the hash being 31 * position +
 * song hash, so reassigning song changes the hash.
 */
package app.model

class SelectedMenuItem(
    val position: Int,
    var song: Song
) {
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is SelectedMenuItem) return false
        return position == o.position && song == o.song
    }

    override fun hashCode(): Int {
        var result = position
        result = 31 * result + song.hashCode()
        return result
    }

    override fun toString(): String {
        return "SelectedMenuItem(position=$position, song=$song)"
    }

}
