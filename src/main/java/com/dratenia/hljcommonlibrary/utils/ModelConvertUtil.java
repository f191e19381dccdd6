/*
 * Wraps each BaseImage in a new BaseMedia, keeping list order. A null or empty input yields null
 * rather than an empty list.
 */
package com.dratenia.hljcommonlibrary.utils;

import com.dratenia.hljcommonlibrary.models.BaseImage;
import com.dratenia.hljcommonlibrary.models.BaseMedia;

import java.util.ArrayList;
import java.util.List;

public class ModelConvertUtil {

    public static List<BaseMedia> covertToMedias(List<BaseImage> baseImages) {

        if (CommonUtil.isCollectionEmpty(baseImages)) {
            return null;
        }

        List<BaseMedia> medias = new ArrayList<>();

        for (BaseImage baseImage : baseImages) {
            BaseMedia baseMedia = new BaseMedia(baseImage);
            medias.add(baseMedia);
        }

        return medias;

    }
}
