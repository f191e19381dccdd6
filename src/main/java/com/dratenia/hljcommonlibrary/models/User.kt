package com.dratenia.hljcommonlibrary.models

/** The logged-in user as the app caches it (JSON under UserSession.USER_KEY). */
data class User(var id: Long = 0)
