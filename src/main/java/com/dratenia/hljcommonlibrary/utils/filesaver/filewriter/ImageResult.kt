/*
 * Pairs the file name built by getImageResult with its image MIME type.
 */
package com.dratenia.hljcommonlibrary.utils.filesaver.filewriter

import com.dratenia.hljcommonlibrary.utils.filesaver.ImgMimeType

data class ImageResult constructor(
        val fileName: String,
        val imgMimeType: ImgMimeType
)
