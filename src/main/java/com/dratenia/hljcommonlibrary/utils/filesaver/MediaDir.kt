/*
 * Maps each kind of saved media to a storage location, built either as a MediaStore relative path,
 * as an absolute folder under shared external storage, or as an app-specific files or cache
 * folder. Each entry combines a top-level environment name, an optional subfolder and a scope
 * flag, and the private helpers join these, adding the WeddingItems layer except under DCIM. The
 * folder-returning methods create missing folders first, and the app-specific one rejects entries
 * whose scope is SCOPE_MEDIA.
 */
package com.dratenia.hljcommonlibrary.utils.filesaver

import android.content.Context
import android.os.Environment
import java.io.File

/**
 * 区分图库和cache目录分账的公共目录文件夹
 */
enum class MediaDir(
    private val environment: String, //放在什么一级目录下
    private val dir: String? = null, //放在一级目录的什么位置下
    private val scope: Int, //这个地址是SCOPE_EXTERNAL还是SCOPE_MEDIA区域，没问题不要乱动
) {

    //界台相机
    CAMERA(
        environment = Environment.DIRECTORY_DCIM,
        dir = "Camera",
        scope = SCOPE_MEDIA
    ),

    //通用url 连接 保存为图片格式一律存入这里
    PICTURE(
        environment = Environment.DIRECTORY_PICTURES,
        scope = SCOPE_EXTERNAL,
    ),

    //快速编辑上传照片,请勿乱动
    COVER(
        environment = Environment.DIRECTORY_PICTURES,
        dir = "cover",
        scope = SCOPE_EXTERNAL
    ),

    //图片编辑,或者裁剪，或者带压缩的，压缩和裁剪
    CROP(
        environment = Environment.DIRECTORY_PICTURES,
        dir = "crop",
        scope = SCOPE_EXTERNAL
    ),

    //分享用的图片
    SHARE(
        environment = Environment.DIRECTORY_PICTURES,
        dir = "share",
        scope = SCOPE_EXTERNAL
    ),

    //截图
    SCREENSHOT(
        environment = Environment.DIRECTORY_PICTURES,
        dir = "screenshot",
        scope = SCOPE_MEDIA
    ),

    //调试跟踪用
    TRACK(
        environment = Environment.DIRECTORY_PICTURES,
        dir = "debug_track",
        scope = SCOPE_EXTERNAL
    ),

    //临时文件夹
    TEMP(
        environment = Environment.DIRECTORY_PICTURES,
        dir = DIR_TEMP,
        scope = SCOPE_EXTERNAL
    ),

    //小视频录制产生的视频
    VIDEO(
        environment = Environment.DIRECTORY_MOVIES,
        scope = SCOPE_EXTERNAL,
    ),

    //mv和diy保存成视频后存入这里
    MV(
        environment = Environment.DIRECTORY_MOVIES,
        dir = "mv",
        scope = SCOPE_MEDIA
    ),

    //录音机，或者从其他mediaStore中获取的音频
    AUDIO(
        environment = Environment.DIRECTORY_MUSIC,
        scope = SCOPE_EXTERNAL,
    ),

    //字体
    FONT(
        environment = "font",
        scope = SCOPE_EXTERNAL,
    ),

    //环境
    ENV(
        environment = "env",
        scope = SCOPE_EXTERNAL,
    ),

    //热补丁
    HLJ_PATCH(
        environment = "hlj_patch",
        scope = SCOPE_EXTERNAL,
    ),

    /**
     * Like the other custom top-level names, this is not DCIM, so its MediaStore path gains the
     * app layer, e.g. policy/WeddingItems.
     */
    POLICY(
        environment = "policy",
        scope = SCOPE_EXTERNAL,
    ),

    //宝典相关的存放到这里
    HLJ_BOOK(
        environment = "hlj_book",
        scope = SCOPE_EXTERNAL,
    ),

    //大页面化平台，大页面化模板下载等
    PAGE(
        environment = "page",
        scope = SCOPE_EXTERNAL,
    ),

    //规划师相关
    PLAN_SHOP(
        environment = "plan_shop",
        scope = SCOPE_EXTERNAL,
    ),
    ;

    /**
     * 除了DCIM目录, 其他目录需要再加一层app目录
     */
    private fun needApplicationDir(): Boolean {
        // Only CAMERA uses DCIM, so it alone resolves to DCIM/Camera with no WeddingItems layer.
        return environment != Environment.DIRECTORY_DCIM
    }

    private fun getSubfolder(): String {
        // An empty dir is treated like null, and the leading separator lets callers append the
        // result directly.
        return if (dir != null && dir.isNotEmpty()) File.separator + dir else ""
    }

    /**
     * app目录
     */
    private fun getApplicationDir(): String = "WeddingItems"

    /**
     * mediaStore 专用的相对路径
     * 在顶层目录内的第二层目录
     */
    fun getMediaStoreRelativePath(): String {
        if ((scope and SCOPE_MEDIA) != 0) {
            throw Exception("this MediaDir is not support in SCOPE_MEDIA(这个路径是给EXTERNAL区域专门使用的，请换合适的路径)")
        }
        //通用结构   environment/applicationDir/subfolder
        val path = environment + (if (needApplicationDir()) File.separator + getApplicationDir() else "") + getSubfolder()
        // For example, PICTURE gives Pictures/WeddingItems, COVER gives
        // Pictures/WeddingItems/cover, and CAMERA gives DCIM/Camera.
        return path
    }

    /**
     * mediaStore 专用的External目录
     * 注意：该目录只能添加MediaStore.Images.Media.EXTERNAL_CONTENT_URI等mediaStore内容
     */
    fun getMediaStoreDirFile(): File {
        // Rooted at the shared external storage directory, so SHARE resolves to that root plus
        // Pictures/WeddingItems/share.
        val file = File(Environment.getExternalStorageDirectory().toString() + File.separator + getMediaStoreRelativePath())
        // mkdirs creates the whole chain of missing parent folders, not just the last one.
        if (!file.exists()) file.mkdirs()
        return file
    }

    /**
     * 非MediaStoreApi 可用的getExternalFilesDir
     * 该文件的存放，用户是没有主动权递归遍历到的，只能靠app内部调用
     */
    fun getExternalFilesDir(context: Context, isCache: Boolean): File {
        // Tests the low bit, so CAMERA, SCREENSHOT and MV (SCOPE_MEDIA, value 0) throw here, while
        // every other entry passes.
        if ((scope and SCOPE_EXTERNAL) != SCOPE_EXTERNAL) {
            throw Exception("this MediaDir is not support in SCOPE_EXTERNAL(这个路径是给SCOPE_MEDIA区域专门使用的，请换合适的路径)")
        }
        // The cache branch places the environment name under externalCacheDir itself, while the
        // files branch lets getExternalFilesDir build it, and then the subfolder is appended, e.g.
        // CROP with isCache true gives externalCacheDir/Pictures/crop, with no WeddingItems layer.
        val file = File(
            if (isCache) File(context.externalCacheDir, environment)
            else context.getExternalFilesDir(environment),
            getSubfolder()
        )
        if (!file.exists()) file.mkdirs()
        return file
    }

    /**
     * 判断该目录是否是临时目录
     */
    fun isTemp() = dir == DIR_TEMP

}

internal const val SCOPE_MEDIA = 0
/**
 * getExternalFilesDir requires this bit to be set in an entry's scope.
 */
internal const val SCOPE_EXTERNAL = 1
/**
 * Shared by TEMP and isTemp, which compares the subfolder, so only TEMP reports true.
 */
internal const val DIR_TEMP = "temp"

/**
 * 返回对应的文件地址
 * MediaDir枚举的对应的文件，如果不存在，自动创建
 * @param isCache 这个目录是cache目录还是 files 目录
 */
fun Context.getExternalFileDir(mediaDir: MediaDir, isCache: Boolean): File {
    // Gives the same result and exceptions as MediaDir.getExternalFilesDir, so calling it with
    // CAMERA throws.
    return mediaDir.getExternalFilesDir(this, isCache)
}
