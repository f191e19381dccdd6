/*
 * Callbacks that PushManager fans out to every registered listener on message, client id, register
 * and logout.
 */
package com.dratenia.ipush

import android.content.Context

interface IPushListener {

    fun onReceiveClientId(context: Context, clientId: String?)

    fun onReceiveMessageData(context: Context, message: PushMsg)

    fun onRegister()

    fun onUnRegister()
}
