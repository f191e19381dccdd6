/*
 * Holds one shared string constant, the key name track_version.
 */
package com.dratenia.hljcommonlibrary.view_tracker;

public class HljTaggerName {
    public static final String TRACK_VERSION_NAME = "track_version";
}
