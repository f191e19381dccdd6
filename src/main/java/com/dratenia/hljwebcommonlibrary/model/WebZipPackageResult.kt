/*
 * Wraps the package list under data, giving result, then packages, then entries.
 */
package com.dratenia.hljwebcommonlibrary.model

data class WebZipPackageResult(var data: WebZipPackage? = null)
