package app.bottomsheet

import android.view.ViewTreeObserver
import com.andrefrsousa.superbottomsheet.SuperBottomSheetFragment

/**
* Once the sheet container has a height, stops listening and, if the sheet is as tall as the
* touch-outside container, calls [SuperBottomSheetFragment.setStatusBarColor] with 0 and flattens the corners.
*/
internal class SheetPreDrawListener(val fragment: SuperBottomSheetFragment) : ViewTreeObserver.OnPreDrawListener {
    /**
     * Always returns true, so drawing continues. Passes before the sheet has a height are skipped,
     * and the listener removes itself after the first measured pass.
     */
    override fun onPreDraw(): Boolean {
        if (fragment.sheetContainer.height > 0) {
            fragment.sheetContainer.viewTreeObserver.removeOnPreDrawListener(this)
            if (fragment.sheetContainer.height == fragment.sheetTouchOutsideContainer.height) {
                fragment.setStatusBarColor(0F)
                if (fragment.propertyAnimateCornerRadius) {
                    fragment.sheetContainer.setCornerRadius(0F)
                }
            }
        }
        return true
    }
}
