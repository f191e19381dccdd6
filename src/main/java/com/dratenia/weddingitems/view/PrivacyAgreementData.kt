/*
 * Holds privacy-agreement fields, which are all nullable and default to null.
 */
package com.dratenia.weddingitems.view

class PrivacyAgreementData(
    var version: String? = null,
    var updateMainPoints: String? = null,
    var agreementUrl: String? = null,
    var versionUpdateTime: Long? = null
)
