package com.dratenia.hljwebcommonlibrary.views.widget

import com.google.gson.JsonObject

/**
 * Answers one call of the page. complete(data) is the last answer; complete(data, false) sends an
 * answer and keeps the call open for more (progress, repeated clicks).
 */
interface HljCompletionHandler {
    fun complete(data: JsonObject)

    /**
     * With isComplete false the page's callback stays for more answers. With true it is deleted.
     */
    fun complete(data: JsonObject, isComplete: Boolean)
}
