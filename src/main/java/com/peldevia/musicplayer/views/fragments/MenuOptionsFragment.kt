/*
 * Shows a bottom sheet of actions for the song held in MusicService's selectedMenuItem: set it as
 * ringtone, edit its tags, open it in the trimmer, delete it or share it. onCreateView fills the
 * header with album art, title and artist, and ties the sheet's background colour to
 * SharedPrefs.defaultBackground. It registers the fragment as click listener on the five action
 * views only when a selected item exists. onClick reads selectedMenuItem again and dispatches by
 * comparing the clicked view with cached lookups. Deletion goes through a confirmation
 * MessageDialog handled by DeleteConfirmListener, and system consent prompts are started on the
 * host activity with request codes 3, 6, 9 and 10.
 */
package com.peldevia.musicplayer.views.fragments

import android.app.RecoverableSecurityException
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import com.andrefrsousa.superbottomsheet.SuperBottomSheetFragment
import com.bumptech.glide.Glide
import com.peldevia.musicplayer.MusicApp
import app.adapter.SongAdapter
import app.audio.callbacks.PositionListener
import app.model.ResourceIds
import app.model.SelectedMenuItem
import app.model.Song
import com.peldevia.musicplayer.service.MusicService
import app.prefs.SharedPrefs
import app.dialog.SongTagEditorDialog
import com.peldevia.musicplayer.ui.dialog.alert.MessageDialog
import app.viewmodel.MainViewModel
import com.peldevia.musicplayer.views.activitys.AlbumDetailActivity
import com.peldevia.musicplayer.views.activitys.ArtistDetailActivity
import com.peldevia.musicplayer.views.activitys.FolderActivity
import com.peldevia.musicplayer.views.activitys.GenresActivity
import com.peldevia.musicplayer.views.activitys.MainActivity
import com.peldevia.musicplayer.views.activitys.MusicTrimerActivity

import media.best.audio.music.sound.musicplayer.R

class MenuOptionsFragment : SuperBottomSheetFragment(), View.OnClickListener {

    /**
     * Set in the delete branch of onClick according to the host activity type. It is notified with
     * the song's position after a successful delete, and stays null, so nothing is notified, when
     * the host is none of the listed types.
     */
    private var deleteListener: PositionListener? = null
    /**
     * Created lazily by getCachedView and cleared in onDestroyView, so lookups never return views
     * of a destroyed hierarchy.
     */
    private var mViewCache: HashMap<Int, View?>? = null
    /**
     * Read only when the host is MainActivity, where its songFragment becomes the delete listener.
     */
    var songAdapter: SongAdapter? = null
    private val model: MainViewModel by activityViewModels()

    // Looks a view up under the fragment's root view and remembers the result
    private fun getCachedView(i: Int): View? {
        if (mViewCache == null) {
            mViewCache = HashMap()
        }
        // A null entry means either not yet looked up or not found, and both cases trigger a fresh
        // findViewById.
        var v = mViewCache!![i]
        if (v == null) {
            // Before the view exists or after it is destroyed, this returns null without caching
            // anything.
            val root = view ?: return null
            v = root.findViewById(i)
            mViewCache!![i] = v
            return v
        }
        return v
    }

    /**
     * Stateless handler for the delete dialog's cancel button that only closes the dialog, so one
     * shared object serves every dialog.
     */
    object CancelClickListener : MessageDialog.OnClickListener {

        override fun onConfirm(messageDialog: MessageDialog) {
            messageDialog.cancel()
        }
    }

    /**
     * Runs the actual delete when the user confirms, and holds the activity captured before the
     * sheet was dismissed so it does not depend on the fragment staying attached.
     */
    inner class DeleteConfirmListener(private val activity: FragmentActivity, private val selectedMenuItem: SelectedMenuItem) : MessageDialog.OnClickListener {
        inner class ErrorDismissTask(private val dialog: MessageDialog) : Runnable {
            override fun run() {
                dialog.cancel()
            }
        }

        override fun onConfirm(messageDialog: MessageDialog) {
            var delete = 0
            try {
                // delete returns the number of rows removed; the count stays 0 if a
                // SecurityException is thrown.
                delete = activity.contentResolver.delete(selectedMenuItem.song.uri, null, null)
            } catch (e: SecurityException) {
                // On Q and above, a recoverable exception launches the system consent prompt with
                // request code 6 for the host activity to handle, and the sheet is closed. Below Q
                // the exception is swallowed, and the zero count leads to the error dialog.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    messageDialog.cancel()
                    val recoverableSecurityException = e as? RecoverableSecurityException
                    if (recoverableSecurityException != null) {
                        val intentSender = recoverableSecurityException.userAction.actionIntent.intentSender
                        activity.startIntentSenderForResult(
                            intentSender,
                            6,
                            null,
                            0,
                            0,
                            0,
                            null
                        )
                    } else Toast.makeText(activity, "Something went wrong !", Toast.LENGTH_SHORT).show()
                    this@MenuOptionsFragment.dismiss()
                }
            }

            // On success the same dialog is reused as a "Deleted!" notice with its buttons'
            // listeners removed. After 1500 ms DismissAfterDeleteTask notifies the list and closes
            // it.
            if (delete > 0) {
                messageDialog.setTitle("Deleted!")
                messageDialog.setContentText("")
                messageDialog.setCancelClickListener(null)
                messageDialog.setConfirmClickListener(null)
                messageDialog.setAlertType(2, false)
                Handler(Looper.getMainLooper()).postDelayed(
                    DismissAfterDeleteTask(
                        messageDialog
                    ), 1500
                )
                // Signals observers of the service's library flag that the media library changed,
                // so lists can reload.
                MusicService.instance?.libraryChangedLive?.value = true
            } else {
                // On Q and above a zero count shows nothing extra, because the security path
                // already gave feedback or a consent prompt.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    val messageDialog1 = MessageDialog(activity, 1)
                    messageDialog1.setTitle("Error...")
                    messageDialog1.setContentText("Can't Delete The Song!")
                    messageDialog1.show()
                    messageDialog.cancel()
                    // This Handler uses the calling thread's looper, which here is the dialog's
                    // click thread.
                    val handler = Handler()
                    handler.postDelayed(ErrorDismissTask(messageDialog1), 1500)
                }
            }
        }

        /**
         * Runs after the delay and passes selectedMenuItem.position to deleteListener, so the host
         * can drop that row before the notice disappears.
         */
        inner class DismissAfterDeleteTask(private val dialog: MessageDialog) : Runnable {
            override fun run() {
                deleteListener?.onPositionChanged(selectedMenuItem.position)
                dialog.cancel()
            }
        }
    }

    @Suppress("DEPRECATION")
    override fun onClick(v: View) {
        // Throws if the service instance is gone when a button is tapped.
        val musicService = MusicService.instance!!
        val currentSettings = musicService.selectedMenuItem
        // If no item is selected by the time of the click, the tap does nothing.
        currentSettings?.let {
            // Clicked views are matched by identity against cached lookups, so each branch costs
            // at most one findViewById per id.
            if (v === getCachedView(R.id.set_as_ringtone)) {
                // Before Android M no runtime write-settings check exists: the permission is granted
                // at install, so the flag starts true there.
                var canWrite = Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                // On M and above without write-settings permission, the system settings screen for
                // this package opens with request code 9. The ringtone is not set on this tap, so
                // the user must tap again after granting.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    canWrite = Settings.System.canWrite(requireActivity())
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) if (!canWrite) {
                        val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                        intent.data = Uri.parse("package:" + requireActivity().packageName)
                        requireActivity().startActivityForResult(intent, 9)
                    }
                }

                if (canWrite) {
                    // The media row is first marked IS_RINGTONE. If that update throws,
                    // setActualDefaultRingtoneUri is never reached. On Q and above a recoverable
                    // exception prompts for consent with code 10; below Q the failure is silent.
                    val values = ContentValues()
                    values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true)
                    try {
                        requireActivity().contentResolver.update(currentSettings.song.uri, values, null, null)
                        RingtoneManager.setActualDefaultRingtoneUri(requireActivity(), RingtoneManager.TYPE_RINGTONE, currentSettings.song.uri)
                        Toast.makeText(requireActivity(), R.string.default_ringtone_success_message, Toast.LENGTH_LONG).show()
                    } catch (e: SecurityException) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            val recoverableSecurityException = e as? RecoverableSecurityException
                            if (recoverableSecurityException != null) {
                                val intentSender = recoverableSecurityException.userAction.actionIntent.intentSender
                                requireActivity().startIntentSenderForResult(intentSender, 10, null, 0, 0, 0, null)
                            }
                        }
                    }
                }
                // The sheet closes on every path, whether or not the ringtone was set.
                dismiss()
            } else if (v === getCachedView(R.id.tag_editor)) {
                // On Q and above, the song's current title is written back unchanged to test write
                // access before the editor opens. If the app may not modify the file, the editor
                // is not shown, and a consent prompt with code 3 is started instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val values = ContentValues()
                    values.put(MediaStore.Audio.Media.TITLE, currentSettings.song.title)
                    try {
                        requireActivity().contentResolver.update(currentSettings.song.uri, values, null, null)
                        val dialog = SongTagEditorDialog(requireActivity(), currentSettings)
                        dialog.show()
                        // The width is applied after show so the dialog window spans the screen.
                        dialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
                    } catch (e: SecurityException) {
                        dismiss()
                        val securityException = e as? RecoverableSecurityException
                        if (securityException != null) {
                            val intentSender = securityException.userAction.actionIntent.intentSender
                            requireActivity().startIntentSenderForResult(intentSender, 3, null, 0, 0, 0, null)
                        } else Toast.makeText(context, "Something went wrong !", Toast.LENGTH_SHORT).show()
                    }
                    dismiss()
                } else {
                    val dialog = SongTagEditorDialog(requireActivity(), currentSettings)
                    dialog.show()
                    dialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
                    dismiss()
                }
            } else if (v === getCachedView(R.id.ringtone_cutter)) {
                // Playback is paused without releasing the player, and playOnResume records that
                // it should restart when the app resumes.
                val player = musicService.player
                if (player != null) {
                    if (player.isPlaying) {
                        player.playWhenReady = false
                        MusicApp.instance.playOnResume = true
                    }
                }
                // The trimmer receives the URI as a string under "uri", the title under "name" and
                // the artist name under "art".
                val intent2 = Intent(requireActivity(), MusicTrimerActivity::class.java)
                intent2.putExtra("uri", currentSettings.song.uri.toString())
                intent2.putExtra("name", currentSettings.song.title)
                intent2.putExtra("art", currentSettings.song.artistName)
                this.startActivity(intent2, null)
                dismiss()
            } else if (v === getCachedView(R.id.del_song)) {
                val activity: FragmentActivity = requireActivity()

                // The listener is chosen by host type. For MainActivity it is set only when
                // songAdapter is set, and any other host keeps whatever value was there before.
                if (requireActivity() is MainActivity) if (songAdapter != null) deleteListener =
                    songAdapter!!.songFragment
                if (requireActivity() is AlbumDetailActivity) deleteListener = requireActivity() as AlbumDetailActivity
                if (requireActivity() is ArtistDetailActivity) deleteListener = requireActivity() as ArtistDetailActivity
                if (requireActivity() is GenresActivity) deleteListener = requireActivity() as GenresActivity
                if (requireActivity() is FolderActivity) deleteListener = requireActivity() as FolderActivity
                val songId = currentSettings.song.id
                val musicService1 = MusicService.instance

                // Deletion is refused when the selected song's id equals the id of the song
                // currently playing, for example both 57.
                val live: LiveData<*>? = musicService1?.playingSongLive

                if (live != null) {
                    val value = live.value as Song?
                    if (value != null) if (songId == value.id) {
                        dismiss()
                        Toast.makeText(activity, "You can not delete current playing song", Toast.LENGTH_LONG).show()
                        return
                    }
                }
                // The confirmation dialog is attached to the activity, so it outlives this sheet,
                // which closes right after showing it.
                val messageDialog = MessageDialog(requireActivity(), 3)
                messageDialog.setTitle("Delete")
                messageDialog.setContentText(currentSettings.song.title + " ?")
                messageDialog.setCancelText("Cancel ")
                messageDialog.setConfirmText("Delete ")
                messageDialog.showCancelButton(true)
                messageDialog.setCancelClickListener(CancelClickListener)
                messageDialog.setConfirmClickListener(DeleteConfirmListener(activity, currentSettings))
                messageDialog.show()
                dismiss()
            } else if (v === getCachedView(R.id.share)) {
                // The song is shared by ACTION_SEND with a read grant on its URI, always typed
                // audio/mp3. Any exception, such as no app able to receive it, ends in a toast.
                try {
                    val share = Intent()
                    share.action = Intent.ACTION_SEND
                    share.putExtra(Intent.EXTRA_STREAM, currentSettings.song.uri)
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    share.type = "audio/mp3"
                    requireActivity().startActivity(share)
                } catch (e: Exception) {
                    Toast.makeText(requireActivity(), "Error share this file", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Clearing here means that if the view is recreated, lookups go to the new hierarchy instead
     * of returning old views.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (mViewCache != null) mViewCache?.clear()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The superclass result is ignored, and this fragment's own inflated layout is returned.
        super.onCreateView(inflater, container, savedInstanceState)
        val rootView = inflater.inflate(R.layout.view_menu_options, container, false)
        // Observed with viewLifecycleOwner so the observer is removed with the view. Backgrounds
        // bg01 to bg07 map to option1 to option7, and any other id falls back to option8; for
        // example bg03 gives option3.
        SharedPrefs.defaultBackground
            .observe(viewLifecycleOwner, object : Observer<Int> {
                override fun onChanged(bgId: Int) {
                    when (bgId) {
                        R.drawable.bg01 -> rootView.findViewById<LinearLayout>(R.id.options_view).setBackgroundResource(
                            R.color.option1
                        )
                        R.drawable.bg02 -> rootView.findViewById<LinearLayout>(R.id.options_view).setBackgroundResource(
                            R.color.option2
                        )
                        R.drawable.bg03 -> rootView.findViewById<LinearLayout>(R.id.options_view).setBackgroundResource(
                            R.color.option3
                        )
                        R.drawable.bg04 -> rootView.findViewById<LinearLayout>(R.id.options_view).setBackgroundResource(
                            R.color.option4
                        )
                        R.drawable.bg05 -> rootView.findViewById<LinearLayout>(R.id.options_view).setBackgroundResource(
                            R.color.option5
                        )
                        R.drawable.bg06 -> rootView.findViewById<LinearLayout>(R.id.options_view).setBackgroundResource(
                            R.color.option6
                        )
                        R.drawable.bg07 -> rootView.findViewById<LinearLayout>(R.id.options_view).setBackgroundResource(
                            R.color.option7
                        )
                        else -> rootView.findViewById<LinearLayout>(R.id.options_view).setBackgroundResource(
                            R.color.option8
                        )
                    }
                }
            })
        // The close icon only dismisses the sheet.
        rootView.findViewById<ImageView>(R.id.close_vmo).setOnClickListener { dismiss() }

        val musicService = MusicService.instance
        val currentSettings = musicService?.selectedMenuItem
        // With no selected item, the header stays empty and the action views get no listeners, so
        // taps on them do nothing.
        if (currentSettings != null) {
            // The album art URI is the albumart content URI with the album id appended, so albumId
            // 42 yields .../albumart/42.
            val albumArtUri = ContentUris.withAppendedId(
                Uri.parse("content://media/external/audio/albumart"),
                currentSettings.song.albumId.toLong()
            )
            Glide.with(this)
                .load(albumArtUri)
                .apply(ResourceIds.albumArtOptions)
                .into(rootView.findViewById<ImageView>(R.id.image_song_vmo))

            rootView.findViewById<TextView>(R.id.text_song_name_vmo).text = currentSettings.song.title
            rootView.findViewById<TextView>(R.id.tv_artist_name_vmo).text = currentSettings.song.artistName

            // All five actions share this fragment as listener, and onClick tells them apart by
            // the view identity check.
            rootView.findViewById<TextView>(R.id.set_as_ringtone).setOnClickListener(this)
            rootView.findViewById<TextView>(R.id.tag_editor).setOnClickListener(this)
            rootView.findViewById<TextView>(R.id.ringtone_cutter).setOnClickListener(this)
            rootView.findViewById<TextView>(R.id.del_song).setOnClickListener(this)
            rootView.findViewById<TextView>(R.id.share).setOnClickListener(this)
        }
        return rootView
    }
}
