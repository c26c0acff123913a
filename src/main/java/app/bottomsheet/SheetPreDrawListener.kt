package app.bottomsheet

import android.view.ViewTreeObserver
import com.andrefrsousa.superbottomsheet.SuperBottomSheetFragment

/**
* Once the sheet container has a height, stops listening and, if the sheet is as tall as the
* touch-outside container, calls [SuperBottomSheetFragment.a] with 0 and flattens the corners.
*/
internal class SheetPreDrawListener(val fragment: SuperBottomSheetFragment) : ViewTreeObserver.OnPreDrawListener {
    /**
     * Always returns true, so drawing continues. Passes before the sheet has a height are skipped,
     * and the listener removes itself after the first measured pass.
     */
    override fun onPreDraw(): Boolean {
        if (SuperBottomSheetFragment.a(fragment).height > 0) {
            SuperBottomSheetFragment.a(fragment).viewTreeObserver.removeOnPreDrawListener(this)
            if (SuperBottomSheetFragment.a(fragment).height == fragment.sheetTouchOutsideContainer.height) {
                fragment.a(0F)
                if (fragment.x0) {
                    SuperBottomSheetFragment.a(fragment).setCornerRadius(0F)
                }
            }
        }
        return true
    }
}
