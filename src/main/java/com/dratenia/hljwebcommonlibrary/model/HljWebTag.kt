/*
 * Wraps the single nullable tag string a web call may carry.
 */
package com.dratenia.hljwebcommonlibrary.model

data class HljWebTag(var tag: String?)
