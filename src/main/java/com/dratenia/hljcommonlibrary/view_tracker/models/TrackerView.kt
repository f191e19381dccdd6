package com.dratenia.hljcommonlibrary.view_tracker.models

/** A view entry of the tracker config; nothing reads its fields yet. */
class TrackerView
