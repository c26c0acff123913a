/*
 * Wraps dialog content in an inflated coordinator layout whose bottom sheet carries a
 * BottomSheetBehavior, and keeps the dialog's cancel settings in step with that behavior. Each
 * setContentView overload goes through createContentView, which attaches the content and hooks
 * HiddenStateCallback, so hiding the sheet cancels the dialog. It also wires outside taps and the
 * accessibility dismiss action to cancel. The cancelable flag is shared by all of these paths: it
 * decides whether the sheet can be swiped hidden and whether an outside tap or dismiss action
 * cancels. onStart collapses the sheet each time the dialog starts.
 */
package app.bottomsheet

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatDialog
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.coordinatorlayout.widget.CoordinatorLayout
import media.best.audio.music.sound.musicplayer.R
import com.google.android.material.bottomsheet.BottomSheetBehavior

internal class SuperBottomSheetDialog(context: Context, theme: Int) : AppCompatDialog(context, theme) {
    /**
     * Stays null until a setContentView overload runs createContentView; onStart and setCancelable
     * reach it only through safe calls until then.
     */
    private var behavior: BottomSheetBehavior<FrameLayout>? = null

    private val callback = HiddenStateCallback(this)

    private var cancelable = true
    /**
     * False until the outside-tap setting is fixed, either by setCanceledOnTouchOutside or lazily
     * on the first outside tap; while false, canceledOnTouchOutside holds only its default.
     */
    private var touchOutsideResolved = false
    private var canceledOnTouchOutside = true

    init {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    /**
     * A passed view is used as is; layoutResId is inflated only when it is non-zero and no view
     * was given.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun createContentView(layoutResId: Int, view: View?, params: ViewGroup.LayoutParams?): View {
        val container = View.inflate(context, R.layout.super_bottom_sheet_dialog, null)
        val dialog: CoordinatorLayout = container.findViewById(R.id.coordinator)
        var contentDialog = view
        if (layoutResId != 0 && contentDialog == null) {
            // Inflated against the coordinator with attachToRoot false, so the XML root's layout
            // params are built while the view itself is added to the sheet below.
            contentDialog = layoutInflater.inflate(layoutResId, dialog, false)
        }

        val bottomSheet: FrameLayout = dialog.findViewById(R.id.super_bottom_sheet)
        behavior = BottomSheetBehavior.from(bottomSheet)
        with(behavior!!) {
            setBottomSheetCallback(callback)
            // The sheet can be swiped to hidden only while the dialog is cancelable; hiding it
            // reaches HiddenStateCallback, which cancels the dialog.
            isHideable = cancelable
        }
        if (params == null) {
            bottomSheet.addView(contentDialog)
        } else {
            bottomSheet.addView(contentDialog, params)
        }


        /**
         * This function is called when we touch out of content dialog
         */
        val touchOutside: View = dialog.findViewById(R.id.touch_outside)
        touchOutside.setOnClickListener {
            // Taps outside do nothing on a non-cancelable dialog or one that is no longer showing.
            if (cancelable && isShowing) {
                // The outside-tap setting is resolved lazily, once. This is skipped if
                // setCanceledOnTouchOutside already fixed it. Before HONEYCOMB it defaults to
                // true; later versions read the theme attribute.
                if (!touchOutsideResolved) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                        canceledOnTouchOutside = true
                    } else {
                        val a: TypedArray = context.obtainStyledAttributes(intArrayOf(android.R.attr.windowCloseOnTouchOutside))
                        canceledOnTouchOutside = a.getBoolean(0, true)
                        a.recycle()
                    }
                    touchOutsideResolved = true
                }
                if (canceledOnTouchOutside) {
                    cancel()
                }
            }
        }

        // Offers the dismiss action to accessibility services only while cancelable, matching the
        // swipe and outside-tap rules.
        ViewCompat.setAccessibilityDelegate(bottomSheet, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                if (cancelable) {
                    info.unwrap().addAction(AccessibilityNodeInfo.ACTION_DISMISS)
                    info.unwrap().isDismissable = true
                } else {
                    info.unwrap().isDismissable = false
                }
            }

            override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
                if (action == AccessibilityNodeInfo.ACTION_DISMISS) {
                    if (cancelable) {
                        cancel()
                        return true
                    }
                }
                // Any other action, or dismiss on a non-cancelable dialog, falls through to the
                // default handling.
                return super.performAccessibilityAction(host, action, args)
            }
        })
        // Every touch on the sheet is reported as handled, so it is not passed on to views behind
        // the sheet.
        bottomSheet.setOnTouchListener(TouchConsumer)
        return container
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window?.let {
            // From Lollipop on, the window draws its own system bar backgrounds instead of a
            // translucent status bar, so a status bar color can take effect.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                it.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                it.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            }

            // The window fills the screen so the inflated container can cover it.
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including when the dialog is shown again, resetting the sheet to
        // collapsed; it does nothing before content is set.
        behavior?.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    override fun setCancelable(cancelable: Boolean) {
        super.setCancelable(cancelable)
        // The behavior is touched only when the value actually changes.
        if (this.cancelable != cancelable) {
            this.cancelable = cancelable
            behavior?.isHideable = cancelable
        }
    }

    override fun setCanceledOnTouchOutside(cancel: Boolean) {
        super.setCanceledOnTouchOutside(cancel)
        // Canceling on an outside tap needs a cancelable dialog, so true also turns cancelable on;
        // false leaves cancelable as it was.
        if (cancel && !cancelable) {
            cancelable = true
        }
        canceledOnTouchOutside = cancel
        // Marks the setting as fixed, so the first outside tap no longer reads it from the theme.
        touchOutsideResolved = true
    }

    /**
     * Each overload builds the wrapper first and hands it to the base dialog as its content.
     */
    override fun setContentView(layoutResId: Int) {
        super.setContentView(createContentView(layoutResId, null, null))
    }

    override fun setContentView(view: View) {
        super.setContentView(createContentView(0, view, null))
    }

    override fun setContentView(view: View, params: ViewGroup.LayoutParams?) {
        super.setContentView(createContentView(0, view, params))
    }

    private object TouchConsumer : View.OnTouchListener {
        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(view: View, event: MotionEvent): Boolean {
            // Consume the event and prevent it to pass through.
            return true
        }
    }
}
