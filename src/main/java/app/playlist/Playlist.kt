package app.playlist

/**
 * background (1 to 6) picks the row's image and starts at 1; id stays null until it is assigned.
 */
class Playlist {

        var id: Int? = null
        var playlistId: String = ""
        var name: String = ""
        var description: String = ""
        var background: Int = 1

}
