/*
 * Groups zip resource descriptions into a nullable, mutable list of packages.
 */
package com.dratenia.hljwebcommonlibrary.model

data class WebZipPackage(var packages: MutableList<WebZipInfo>? = null)
