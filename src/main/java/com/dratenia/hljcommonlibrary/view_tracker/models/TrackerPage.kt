package com.dratenia.hljcommonlibrary.view_tracker.models

/** A page of the tracker config, keyed by its activity's class name. */
class TrackerPage(val className: String? = null)
