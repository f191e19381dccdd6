/*
 * Names the three environments that IHttpService.getHttpConfig takes to choose a config map.
 */
package com.dratenia.hljhttplibrary.services

enum class HljHttpConfigType {
    DEV, PRE, PRO
}
