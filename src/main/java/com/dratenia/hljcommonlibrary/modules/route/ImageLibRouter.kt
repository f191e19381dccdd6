/*
 * Gathers route paths and argument keys for image-library screens under one group prefix, plus two
 * helpers that open the media and photo viewers through ARouter. Each helper builds its route,
 * puts the start index under the literal key "position" and the list as a parcelable array list,
 * then navigates from the given context.
 */
package com.dratenia.hljcommonlibrary.modules.route

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.dratenia.hljcommonlibrary.models.BaseMedia
import com.dratenia.hljcommonlibrary.models.Photo
import java.util.ArrayList

object ImageLibRouter {
    const val GROUP = "/image_lib"

    object MediaChooserActivity {
        const val PATH = "$GROUP/media_chooser_activity"
        const val IMAGE = 0
        const val VIDEO = 1
        const val ALL = 2
        const val ADD_REQUEST = 0x301
        const val ARG_LIMIT_SIZE = "limit_size"
        const val ARG_MIX_MEDIA_ORDER = "mix_media_order"
        const val ARG_SELECTED_MEDIAS = "selectedMedias"
        const val ARG_MAX_VIDEO_LENGTH = "max_crop"
        const val ARG_MIN_VIDEO_LENGTH = "min_crop"
        const val ARG_IS_CHOOSE_COVER = "is_choose_cover"
        const val ARG_COVER_CROP = "cover_crop"
        const val ARG_NEED_CROP = "need_crop"
        const val ARG_FILTER_WIDTH = "filter_width"
        const val ARG_FILTER_HEIGHT = "filter_height"
        const val ARG_CROP_WIDTH = "crop_width"
        const val ARG_CROP_HEIGHT = "crop_height"
        const val ARG_MEDIA_TYPE = "media_type"
        const val ARG_IS_JUMP_PREVIEW = "is_jump_preview"
        const val ARG_MIN_LIMIT_DURING = "min_limit_during"
        const val ARG_MAX_LIMIT_DURING = "max_limit_during"
    }

    object MediaPageViewActivity {
        const val PATH = "$GROUP/media_page_view_activity"
        const val ARG_MEDIAS = "medias"
        const val ARG_MEDIAS_STR = "mediasStr"
        const val ARG_IMAGES = "images"
        const val ARG_IMAGES_STR = "imagesStr"

        /**
         * Passes the list only under ARG_MEDIAS, so ARG_IMAGES and the string keys stay unset;
         * withParcelableArrayList needs BaseMedia to be Parcelable, and index is passed on with no
         * check against the list size.
         */
        fun gotoMediaPageViewActivity(context: Context, photos: ArrayList<BaseMedia>, index: Int) {
            ARouter.getInstance()
                .build(PATH)
                .withInt("position", index)
                .withParcelableArrayList(ARG_MEDIAS, photos)
                .navigation(context)
        }
    }

    object PicsPageViewActivity {
        const val PATH = "$GROUP/pics_page_view_activity"
        const val ARG_POSITION = "position"
        const val ARG_IMAGES = "images"
        const val ARG_SHOW_DOWNLOAD = "download"
        const val ARG_PHOTOS = "photos"

        /**
         * Same flow as the media helper but with Photo items under ARG_PHOTOS; the literal
         * "position" equals ARG_POSITION, so both name the same extra.
         */
        fun gotoPicsPageViewActivity(context: Context, photos: ArrayList<Photo>, index: Int) {
            ARouter.getInstance()
                .build(PATH)
                .withInt("position", index)
                .withParcelableArrayList(ARG_PHOTOS, photos)
                .navigation(context)
        }
    }

    /**
     * Only argument keys and no PATH, so this object names no route of its own.
     */
    object BaseMediaChooserActivity {
        const val ARG_LIMIT = "limit"
        const val ARG_SIZE_LIMIT = "size_limit"
        const val ARG_TAKE_PHOTO_ABLE = "take_photo_able"
    }
}
