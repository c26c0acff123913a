/*
 * Cancels the owning dialog as soon as its bottom sheet reaches the hidden state; slide offsets
 * are ignored, so only state changes matter.
 */
package app.bottomsheet

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

internal class HiddenStateCallback(private val dialog: SuperBottomSheetDialog) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            dialog.cancel()
        }
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        // no-op
    }
}
