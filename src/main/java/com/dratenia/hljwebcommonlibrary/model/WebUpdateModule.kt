/*
 * Describes one module update by symbol, package URL, version and environment, with all strings
 * nullable and force defaulting to false.
 */
package com.dratenia.hljwebcommonlibrary.model

data class WebUpdateModule(var symbol: String? = null,
                           var packageUrl: String? = null,
                           var version: String? = null,
                           var force: Boolean = false,
                           var env: String? = null)
