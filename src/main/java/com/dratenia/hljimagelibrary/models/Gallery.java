package com.dratenia.hljimagelibrary.models;

import com.dratenia.hljcommonlibrary.models.Photo;

import java.util.ArrayList;
import java.util.List;

/**
 * A bucket of the media store (a folder such as Camera), or the chooser's "all" list, with its
 * media newest first.
 */
public class Gallery {
    private final String name;
    /**
     * Filled by its callers, who keep the newest-first order. getPhotos hands out this list
     * itself, not a copy.
     */
    private final List<Photo> photos = new ArrayList<>();

    public Gallery(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<Photo> getPhotos() {
        return photos;
    }
}
