// Stand-in for superbottomsheet's SuperBottomSheetFragment: a BottomSheetDialogFragment shown in
// app.bottomsheet's SuperBottomSheetDialog, whose sheet has rounded top corners that flatten as it
// expands, and whose status bar darkens with the dim behind the sheet.
package com.andrefrsousa.superbottomsheet

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.View
import app.bottomsheet.FragmentSheetCallback
import app.bottomsheet.SheetPreDrawListener
import app.bottomsheet.SuperBottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import media.best.audio.music.sound.musicplayer.R

abstract class SuperBottomSheetFragment : BottomSheetDialogFragment() {
    internal lateinit var sheetTouchOutsideContainer: View
    internal lateinit var sheetContainer: CornerRadiusFrameLayout
    internal var propertyCornerRadius = 0F
    internal var propertyAnimateCornerRadius = true
    internal var canSetStatusBarColor = true

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        SuperBottomSheetDialog(requireContext(), R.style.superBottomSheetDialog)

    override fun onStart() {
        super.onStart()
        val dialog = dialog ?: return
        sheetContainer = dialog.findViewById(R.id.super_bottom_sheet)
        sheetTouchOutsideContainer = dialog.findViewById(R.id.touch_outside)
        propertyCornerRadius = resources.getDimension(R.dimen.super_bottom_sheet_radius)
        sheetContainer.setCornerRadius(propertyCornerRadius)
        @Suppress("DEPRECATION")
        BottomSheetBehavior.from(sheetContainer).setBottomSheetCallback(FragmentSheetCallback(this))
        sheetContainer.viewTreeObserver.addOnPreDrawListener(SheetPreDrawListener(this))
    }

    /** dim 1 darkens the status bar like the rest of the screen behind the sheet, 0 clears it. */
    internal fun setStatusBarColor(dim: Float) {
        if (!canSetStatusBarColor) return
        val amount = dialog?.window?.attributes?.dimAmount ?: return
        dialog?.window?.statusBarColor = Color.argb((255 * amount * dim).toInt(), 0, 0, 0)
    }
}
