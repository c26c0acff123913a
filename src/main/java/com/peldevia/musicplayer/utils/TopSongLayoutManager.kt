package com.peldevia.musicplayer.utils

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * The queue list's layout manager: the queue sheet scrolls the current song to its top.
 */
class TopSongLayoutManager(context: Context) : LinearLayoutManager(context)
