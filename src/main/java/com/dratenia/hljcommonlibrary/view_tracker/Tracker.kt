package com.dratenia.hljcommonlibrary.view_tracker

/**
 * One tracked event as posted on RxBus: its JSON text and the format version (HljTrackerCollection
 * takes versions above 1).
 */
class Tracker(val trackerString: String, val version: Int)
