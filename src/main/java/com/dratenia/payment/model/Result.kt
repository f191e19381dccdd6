package com.dratenia.payment.model

/**
 * Alipay's payV2 answer; resultStatus "9000" means paid.
 */
class Result(rawResult: Map<String, String>) {
    /**
     * Null when Alipay's map has no resultStatus key.
     */
    val resultStatus: String? = rawResult["resultStatus"]
}
