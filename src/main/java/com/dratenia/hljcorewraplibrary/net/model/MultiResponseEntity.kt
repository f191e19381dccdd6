/*
 * Holds a type string and an untyped JsonElement; both can be written only inside the class.
 */
package com.dratenia.hljcorewraplibrary.net.model

import com.google.gson.JsonElement

class MultiResponseEntity {

    var entityType: String? = null
        private set

    var entity: JsonElement? = null
        private set

}
