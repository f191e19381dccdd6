/*
 * Shows progress as a modal dialog instead of an in-page view. The page itself is an empty View,
 * onAttach opens a non-cancelable dialog holding the loading layout, and onDetach dismisses it.
 * Only a weak reference to the dialog is kept, so a dialog that has already been collected is
 * skipped when closing.
 */
package com.dratenia.hlj_loading.loading

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import com.dratenia.hlj_loading.R
import com.kingja.loadsir.callback.Callback
import java.lang.ref.WeakReference

class DefaultProgressCallback : Callback() {

    private var dialogWeakReference: WeakReference<Dialog>? = null

    override fun onCreateView(): Int {
        return 0
    }

    override fun onBuildView(context: Context): View? {
        return View(context)
    }

    override fun onReloadEvent(context: Context?, view: View): Boolean {
        return true
    }

    override fun onAttach(context: Context, view: View?) {
        // Closes any dialog left from an earlier attach before opening a new one, so repeated
        // attaches do not stack dialogs; exceptions from dismiss are printed and ignored.
        if (dialogWeakReference != null) {
            val dialog = dialogWeakReference!!.get()
            if (dialog != null) {
                try {
                    if (dialog.isShowing) {
                        dialog.dismiss()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            dialogWeakReference!!.clear()
        }

        // Built from the context passed to onAttach, so that context must be able to host a
        // window, such as an Activity.
        val dialog = Dialog(context, R.style.LOADING_LIB_DIALOG_STYLE)
        val dialogWindow = dialog.window
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.CENTER)
        }

        dialog.setContentView(R.layout.loading_lib_view_loading)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialogWeakReference = WeakReference(dialog)
        dialogWeakReference!!.get()?.show()
    }

    override fun onDetach() {
        if (dialogWeakReference != null) {
            val dialog = dialogWeakReference!!.get()
            if (dialog != null) {
                dialog.dismiss()
            }
        }
    }
    override fun getSuccessVisible(): Boolean {
        return true
    }


}
