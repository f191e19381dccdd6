/*
 * Shows a modal privacy-agreement prompt whose message is either a fixed policy notice or, when
 * update data is given, an update notice followed by that data's main points. Inside the message,
 * the first occurrence of each policy label becomes a clickable span that routes to the web view
 * page with an agreement link. Each button fires a view-click tracking event, runs the caller's
 * callback and then dismisses. show() turns off back-press and outside-touch cancelling and sets
 * the window width before displaying.
 */
package com.dratenia.weddingitems.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.dratenia.hljcommonlibrary.modules.route.AppRouter
import com.dratenia.hljcommonlibrary.utils.CommonUtils
import com.dratenia.hljcommonlibrary.utils.NoUnderlineClickSpan
import com.dratenia.hljcommonlibrary.utils.track
import com.dratenia.hljcommonlibrary.view_tracker.HljViewTracker
import com.dratenia.hljcommonlibrary.view_tracker.VTMetaData
import com.dratenia.weddingitems.R
import kotlin.math.roundToInt

/**
 * Whether updateData is null picks both the message text and the tracking tags: null gives the
 * "new_privacy_win" prompt, and non-null gives the "old_privacy_win" prompt.
 */
class UserPrivacyProtocolDialog(
    private val context: Context,
    updateData: PrivacyAgreementData? = null,
    confirmListener: () -> Unit,
    cancelListener: () -> Unit
) : Dialog(context, R.style.DialogTheme) {

    init {
        setContentView(R.layout.dialog_user_privacy_protocol)
        val msgTv = findViewById<TextView>(R.id.tvAlertMsg)
        // The callback runs before dismiss(), so it executes while the dialog is still showing.
        findViewById<Button>(R.id.btnCancel).setOnClickListener {
            HljViewTracker.fireViewClickEvent(it)
            cancelListener.invoke()
            dismiss()
        }
        findViewById<Button>(R.id.btnConfirm).setOnClickListener {
            HljViewTracker.fireViewClickEvent(it)
            confirmListener.invoke()
            dismiss()
        }
        if (updateData == null) {
            findViewById<View>(R.id.btnCancel).track(VTMetaData.getPageNameCnTagName("#new_privacy_win#unagree_button#null"))
            findViewById<View>(R.id.btnConfirm).track(VTMetaData.getPageNameCnTagName("#new_privacy_win#agree_button#null"))
        } else {
            findViewById<View>(R.id.btnCancel).track(VTMetaData.getPageNameCnTagName("#old_privacy_win#unagree_button#null"))
            findViewById<View>(R.id.btnConfirm).track(VTMetaData.getPageNameCnTagName("#old_privacy_win#agree_button#null"))
        }
        val txt = if (updateData == null) {
            context.getString(R.string.privacy_protocol_content)
        } else {
            // The update notice and the main points are joined with a newline, so the points start
            // on their own line.
            context.getString(R.string.privacy_protocol_update) + "\n" + updateData
                .updateMainPoints
        }


        val builder = SpannableString(txt)
        listOf(
            R.string.label_privacy_policy,
            R.string.label_privacy_policy2
        ).map { context.getString(it) }.forEach {
            // A label missing from the text is skipped. Because indexOf returns the earliest
            // match, only the first occurrence of each label is linked.
            if (txt.indexOf(it) < 0) return@forEach
            builder.setSpan(
                object : NoUnderlineClickSpan() {
                    // The built-in link is used when updateData is null and also when its
                    // agreementUrl is empty. Navigation uses the context passed to the
                    // constructor.
                    override fun onClick(widget: View) {
                        // Fall back to the default policy page when no agreement URL is supplied
                        (updateData?.agreementUrl?.ifEmpty {
                            "https://www.wedding-site" +
                                    ".example/p/frontend/wap/activities/custom-activity/#/index?id=5fad6448wN8W"
                        } ?: "https://www.wedding-site" +
                                ".example/p/frontend/wap/activities/custom-activity/#/index?id=5fad6448wN8W").let { link ->
                            ARouter.getInstance()
                                .build(AppRouter.WebViewActivity.PATH)
                                .withString("url", link)
                                .withString("title", "隐私政策")
                                .navigation(this@UserPrivacyProtocolDialog.context)
                        }
                    }
                },
                txt.indexOf(it),
                txt.indexOf(it) + it.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        msgTv.text = builder
        msgTv.setLinkTextColor(Color.parseColor("#1478FA"))
        // A highlight colour of 0 keeps tapped links from being shaded, and LinkMovementMethod is
        // what lets the click spans receive taps.
        msgTv.highlightColor = 0
        msgTv.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun show() {
        // With back press and outside touch disabled, the user closes the dialog through the two
        // buttons, and each of them triggers its callback.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        window?.let {
            val attrs = it.attributes
            // The width is 56/75 of the device width. For example, a 1080 px screen gives 806.4,
            // which rounds to 806.
            attrs.width = (CommonUtils.getDeviceSize(context).x * 56 / 75f).roundToInt()
            it.attributes = attrs
        }
        super.show()
    }
}
