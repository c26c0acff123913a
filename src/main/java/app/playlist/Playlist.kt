package app.playlist

/**
 * sortOrder starts at 1, and id stays null until it is assigned.
 */
class Playlist {

        var id: Int? = null
        var playlistId: String = ""
        var name: String = ""
        var description: String = ""
        var sortOrder: Int = 1

}
