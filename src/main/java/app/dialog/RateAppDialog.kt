/*
 * A five-star rating dialog. Tapping a star stores starCount, repaints all five star images with
 * Glide (filled up to the tapped star, background after it) and logs an analytics event. The send
 * button then acts on the stored count: zero only closes, five opens the store listing, and any
 * other count logs again. Both nonzero send paths write RATE_FIVE_STAR to SharedPrefs before
 * closing, while later only dismisses. Views are looked up through ViewIds, but onClick dispatches
 * on R.id values.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.ViewIds
import app.prefs.SharedPrefs
import com.bumptech.glide.Glide
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import media.best.audio.music.sound.musicplayer.R

/**
 * The constructor context is kept as mContext and used for startActivity, the Glide requests and
 * the SharedPrefs write.
 */
class RateAppDialog(context: Context) : Dialog(context), View.OnClickListener {
    private val mContext = context
    /**
     * Assigned in onCreate before any click listener is attached, so every onClick path that logs
     * sees it initialised.
     */
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    /**
     * Zero means no star has been tapped yet; each star tap overwrites it with 1 to 5, and send
     * reads whatever value was last set.
     */
    private var starCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_rate_app)
        firebaseAnalytics = Firebase.analytics
        // This dialog is the single listener for all seven views, and onClick tells them apart by
        // view id; a click from any other id falls through the when and does nothing.
        findViewById<ImageView>(ViewIds.star_one).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.star_two).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.star_three).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.star_four).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.star_five).setOnClickListener(this)
        findViewById<ConstraintLayout>(ViewIds.later).setOnClickListener(this)
        findViewById<ConstraintLayout>(ViewIds.send).setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.later -> dismiss()
            R.id.send -> {
                // Example: tapping star three sets starCount to 3, so send takes the else branch,
                // logs "star3" with star "3", writes the preference and dismisses.
                when (starCount) {
                    0 -> {
                        dismiss()
                    }
                    5 -> {
                        // The first attempt opens the web listing but restricts the intent to the
                        // com.android.vending package; if no activity in that package handles it,
                        // startActivity throws and the catch below runs.
                        try {
                            var uri = Uri.parse("https://play.google.com/store/apps/details?id=media.best.audio.music.sound.musicplayer")
                            var intent = Intent(Intent.ACTION_VIEW, uri)
                            intent.setPackage("com.android.vending")
                            mContext.startActivity(intent)
                        } catch (e: Exception) {
                            // Play Store app not available: open the market link with any handler
                            var uri =
                                Uri.parse("market://details?id=" + mContext.packageName)
                            // The fallback intent has no package set, so any app that handles the
                            // market scheme may open it.
                            var intent = Intent(Intent.ACTION_VIEW, uri)
                            // NO_HISTORY keeps the opened activity off the back stack once the
                            // user leaves it, and NEW_DOCUMENT with MULTIPLE_TASK opens it in a
                            // separate task.
                            intent.addFlags(
                                Intent.FLAG_ACTIVITY_NO_HISTORY or
                                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                            )
                            mContext.startActivity(intent)
                        }
                        // Runs after either store attempt succeeds; if the fallback startActivity
                        // also throws, the exception leaves onClick before this write and before
                        // dismiss.
                        SharedPrefs.putPreference(mContext, "RATE_FIVE_STAR", 1)
                        dismiss()
                    }
                    else -> {
                        // The event name is built from the count, so a rating of 4 logs the event
                        // "star4" with the string parameter "4".
                        firebaseAnalytics.logEvent("star${starCount}", Bundle().apply {
                            putString("star", "${starCount}")
                        })
                        SharedPrefs.putPreference(mContext, "RATE_FIVE_STAR", 1)
                        dismiss()
                    }
                }
            }
            R.id.star_one -> {
                starCount = 1
                // Every star branch sets all five images, not just the tapped one, so choosing a
                // lower star after a higher one clears the stars above it.
                Glide.with(mContext).load(R.drawable.star_background)
                    .into(findViewById<ImageView>(ViewIds.star_two))
                Glide.with(mContext).load(R.drawable.star_background)
                    .into(findViewById<ImageView>(ViewIds.star_three))
                Glide.with(mContext).load(R.drawable.star_background)
                    .into(findViewById<ImageView>(ViewIds.star_four))
                Glide.with(mContext).load(R.drawable.star_background)
                    .into(findViewById<ImageView>(ViewIds.star_five))
                Glide.with(mContext).load(R.drawable.star)
                    .into(findViewById<ImageView>(ViewIds.star_one))
                // Logged on every tap, so a user who changes the rating before sending produces
                // one event per tap.
                firebaseAnalytics.logEvent("star${starCount}", Bundle().apply {
                    putString("star", "${starCount}")
                })
            }
            R.id.star_two -> {
                starCount = 2
                Glide.with(mContext).load(R.drawable.star)
                    .into(findViewById<ImageView>(ViewIds.star_one))
                Glide.with(mContext).load(R.drawable.star)
                    .into(findViewById<ImageView>(ViewIds.star_two))
                Glide.with(mContext).load(R.drawable.star_background)
                    .into(findViewById<ImageView>(ViewIds.star_three))
                Glide.with(mContext).load(R.drawable.star_background)
                    .into(findViewById<ImageView>(ViewIds.star_four))
                Glide.with(mContext).load(R.drawable.star_background)
                    .into(findViewById<ImageView>(ViewIds.star_five))
                firebaseAnalytics.logEvent("star${starCount}", Bundle().apply {
                    putString("star", "${starCount}")
                })
            }
            R.id.star_three -> {
                starCount = 3
                Glide.with(mContext).load(R.drawable.star)
                    .into(findViewById<ImageView>(ViewIds.star_one))
                Glide.with(mContext).load(R.drawable.star)
                    .into(findViewById<ImageView>(ViewIds.star_two))
                Glide.with(mContext).load(R.drawable.star)
                    .into(findViewById<ImageView>(ViewIds.star_three))
                Glide.with(mContext).load(R.drawable.star_background)
                    .into(findViewById<ImageView>(ViewIds.star_four))
                Glide.with(mContext).load(R.drawable.star_background)
                    .into(findViewById<ImageView>(ViewIds.star_five))
                firebaseAnalytics.logEvent("star${starCount}", Bundle().apply {
                    putString("star", "${starCount}")
                })
            }
            R.id.star_four -> {
                starCount = 4
                Glide.with(mContext).load(R.drawable.star)
                    .into(findViewById<ImageView>(ViewIds.star_one))
                Glide.with(mContext).load(R.drawable.star)
                    .into(findViewById<ImageView>(ViewIds.star_two))
                Glide.with(mContext).load(R.drawable.star)
                    .into(findViewById<ImageView>(ViewIds.star_three))
                Glide.with(mContext).load(R.drawable.star)
                    .into(findViewById<ImageView>(ViewIds.star_four))
                Glide.with(mContext).load(R.drawable.star_background)
                    .into(findViewById<ImageView>(ViewIds.star_five))
                firebaseAnalytics.logEvent("star${starCount}", Bundle().apply {
                    putString("star", "${starCount}")
                })
            }
            R.id.star_five -> {
                starCount = 5
                // The five-star branch logs before repainting, and its star parameter is put as a
                // Long 5 while the other branches put a String.
                firebaseAnalytics.logEvent("star${starCount}", Bundle().apply {
                    putLong("star", 5)
                })
                // After this branch all five images show the filled drawable, and a following send
                // takes the store branch.
                Glide.with(mContext).load(R.drawable.star)
                    .into(findViewById<ImageView>(ViewIds.star_one))
                Glide.with(mContext).load(R.drawable.star)
                    .into(findViewById<ImageView>(ViewIds.star_two))
                Glide.with(mContext).load(R.drawable.star)
                    .into(findViewById<ImageView>(ViewIds.star_three))
                Glide.with(mContext).load(R.drawable.star)
                    .into(findViewById<ImageView>(ViewIds.star_four))
                Glide.with(mContext).load(R.drawable.star)
                    .into(findViewById<ImageView>(ViewIds.star_five))
            }
        }
    }
}
