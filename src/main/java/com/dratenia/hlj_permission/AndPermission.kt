/*
 * Builds a permission request step by step; start() then finds the missing permissions. If none
 * are missing, onGranted runs at once with the full list. If the context is not a
 * FragmentActivity, onDenied gets the missing ones. Otherwise a view-less RequestFragment asks the
 * system and reports back the refused subset. Every callback is optional, and each setter keeps
 * only its last value.
 */
package com.dratenia.hlj_permission

import android.content.Context
import android.content.pm.PackageManager
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.dratenia.hlj_permission.runtime.model.ExplainInfo

/**
 * Runtime permissions: AndPermission.with(context).runtime().permission(...).onGranted {}.onDenied {}.start().
 * Granted permissions answer at once; the others are asked through the activity the context is.
 */
object AndPermission {
    @JvmStatic
    fun with(context: Context) = Option(context)

    class Option(private val context: Context) {
        fun runtime() = RuntimeRequest(context)
    }

    class RuntimeRequest(private val context: Context) {
        /**
         * The list is empty by default, so start() without permission() goes straight to onGranted
         * with an empty list.
         */
        private var permissions = emptyList<String>()
        private var explain: ExplainInfo? = null
        private var granted: ((List<String>) -> Unit)? = null
        private var denied: ((List<String>) -> Unit)? = null

        /**
         * Each call replaces the earlier list rather than adding to it.
         */
        fun permission(vararg permissions: String) = apply { this.permissions = permissions.toList() }

        fun explainTop(explain: ExplainInfo) = apply { this.explain = explain }

        fun onGranted(action: (List<String>) -> Unit) = apply { granted = action }

        fun onDenied(action: (List<String>) -> Unit) = apply { denied = action }

        fun start() {
            // Permissions are checked one by one. A request for CAMERA and RECORD_AUDIO with only
            // CAMERA granted leaves just RECORD_AUDIO to ask for.
            val missing = permissions.filter {
                ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED
            }
            val activity = context as? FragmentActivity
            when {
                // onGranted always receives the full requested list, not only the permissions that
                // were missing.
                missing.isEmpty() -> granted?.invoke(permissions)
                activity == null -> denied?.invoke(missing)
                else -> {
                    // The explanation appears as a long toast of title and description, just
                    // before the fragment is added to ask.
                    explain?.let { Toast.makeText(context, "${it.title}: ${it.description}", Toast.LENGTH_LONG).show() }
                    // When the answer comes back, onGranted gets the full list if nothing was
                    // refused, and onDenied gets only the refused permissions otherwise.
                    activity.supportFragmentManager.beginTransaction()
                        .add(RequestFragment(missing) { refused ->
                            if (refused.isEmpty()) granted?.invoke(permissions) else denied?.invoke(refused)
                        }, "and_permission")
                        .commitAllowingStateLoss()
                }
            }
        }
    }

    /**
     * Asks for the permissions once it is added and removes itself with the answer.
     */
    class RequestFragment(
        private val permissions: List<String> = emptyList(),
        private val result: ((List<String>) -> Unit)? = null,
    ) : Fragment() {
        override fun onCreate(savedInstanceState: android.os.Bundle?) {
            super.onCreate(savedInstanceState)
            // A fragment recreated by the system comes back through the no-argument constructor
            // with a null result. It then removes itself instead of asking again.
            if (result == null) parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            else requestPermissions(permissions.toTypedArray(), 1)
        }

        @Deprecated("Deprecated in Java")
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            // The fragment removes itself before reporting. A permission counts as refused when
            // its grant result is missing or not GRANTED, so results [GRANTED, DENIED] for [A, B]
            // refuse just B.
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            result?.invoke(permissions.filterIndexed { i, _ -> grantResults.getOrNull(i) != PackageManager.PERMISSION_GRANTED })
        }
    }
}
