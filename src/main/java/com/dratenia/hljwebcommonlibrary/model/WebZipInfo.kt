/*
 * Describes one zip resource: name, symbol and url are required, mode and level default to 0, and
 * md5 may be null.
 */
package com.dratenia.hljwebcommonlibrary.model

data class WebZipInfo(var name: String,
                      var symbol: String,
                      var url: String,
                      var mode: Int = 0,
                      var level: Int = 0,
                      var md5: String? = null)
