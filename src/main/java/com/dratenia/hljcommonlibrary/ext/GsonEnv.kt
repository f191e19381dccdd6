/*
 * A marker interface with no members, typed by the JsonElement that a wrapper holds.
 */
package com.dratenia.hljcommonlibrary.ext

import com.google.gson.JsonElement

interface GsonEnv<T : JsonElement>
