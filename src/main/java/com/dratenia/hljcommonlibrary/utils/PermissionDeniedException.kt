package com.dratenia.hljcommonlibrary.utils

/**
 * A runtime permission the user refused, e.g. WRITE_EXTERNAL_STORAGE for a save.
 */
class PermissionDeniedException(val permission: String) : Exception("permission denied: $permission")
