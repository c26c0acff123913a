package app.bottomsheet

import android.view.View
import com.andrefrsousa.superbottomsheet.SuperBottomSheetFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
* Cancels the fragment's dialog once the bottom sheet is hidden.
* Also follows the sliding offset.
*/
internal class FragmentSheetCallback(private val fragment: SuperBottomSheetFragment) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            fragment.setStatusBarColor(1F)
            fragment.dialog?.cancel()
        }
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        if (fragment.propertyAnimateCornerRadius) {
            // Once the sheet is shorter than the container, both flags are cleared, and this
            // callback never sets them back.
            if (bottomSheet.height != fragment.sheetTouchOutsideContainer.height) {
                fragment.propertyAnimateCornerRadius = false
            } else {
                if (slideOffset.isNaN() || slideOffset <= 0) {
                    fragment.sheetContainer.setCornerRadius(fragment.propertyCornerRadius)
                } else if (fragment.propertyAnimateCornerRadius) {
                    // The super bottom sheet has an angle just when it is expanding, when sliding
                    // upwards (1 > slideOffset > 0), then becoming 0 when sheet is fully expanded
                    val roundCornerIntensity = fragment.propertyCornerRadius - slideOffset * fragment.propertyCornerRadius
                    fragment.sheetContainer.setCornerRadius(roundCornerIntensity)
                }
            }
        }

        if (fragment.canSetStatusBarColor) {
            if (bottomSheet.height != fragment.sheetTouchOutsideContainer.height) {
                fragment.canSetStatusBarColor = false
            } else {
                if (slideOffset.isNaN() || slideOffset <= 0) {
                    fragment.setStatusBarColor(1F)
                } else {
                    // An offset of 0.25 passes 0.75. A NaN or non-positive offset passes 1.
                    fragment.setStatusBarColor(1F - slideOffset)
                }
            }
        }
    }
}
