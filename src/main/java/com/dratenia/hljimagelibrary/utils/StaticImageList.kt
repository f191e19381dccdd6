package com.dratenia.hljimagelibrary.utils

/**
 * Hands the chooser's path lists to ChoosePhotoPageActivity: they can be longer than an Intent
 * carries.
 */
object StaticImageList {
    /**
     * Shared by the whole process. The lists are null until set and are lost when the process
     * dies.
     */
    var imagePaths: ArrayList<String>? = null
    var selectedPaths: ArrayList<String>? = null
}
