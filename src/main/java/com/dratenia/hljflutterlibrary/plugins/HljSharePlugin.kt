/*
 * Bridges a Flutter method channel to the WeChat open SDK, so Dart code can check whether WeChat
 * is installed and can send text or a local image to it. Each call reaches onMethodCall, which
 * builds an IWXAPI from the attached activity and answers the Dart side at once with 1 or 0. For a
 * share, it then launches a main-thread coroutine that reads the arguments and hands off to
 * shareTextWeiXin or shareBitmapWeiXin. The activity field is set and cleared by the ActivityAware
 * callbacks and is read both by the API factory and by the image path conversion.
 */
package com.dratenia.hljflutterlibrary.plugins

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import androidx.core.content.FileProvider
import com.dratenia.hlj_toast.ext.toast
import com.dratenia.hljcommonlibrary.ext.toJson
import com.dratenia.hljcommonlibrary.models.ShareInfo
import com.dratenia.hljcommonlibrary.utils.GsonUtil
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.ByteArrayOutputStream
import java.io.File

class HljSharePlugin : FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {
    /**
     * Held so that onDetachedFromEngine can remove the handler; it is null before attach and after
     * detach.
     */
    private var methodChannel: MethodChannel? = null
    /**
     * The current host activity; it is null outside the attach/detach window and is replaced on
     * reattach.
     */
    private var activity: Activity? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        val channel =
            MethodChannel(binding.binaryMessenger, "com.dratenia.weddingItems.share")
        channel.setMethodCallHandler(this)
        methodChannel = channel
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        methodChannel?.setMethodCallHandler(null)
        methodChannel = null
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "share" -> {
                // A new API object is created and registered on every call; the third argument is
                // the SDK's signature-check flag.
                val iwxapi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", true)
                iwxapi.registerApp("YOUR_WECHAT_APP_ID")
                // Each failed precondition shows a toast and replies 0, so Dart learns that no
                // share was started.
                if (!iwxapi.isWXAppInstalled) {
                    "请安装微信客户端".toast()
                    result.success(0)
                    return
                }
                if (iwxapi.wxAppSupportAPI <= 0) {
                    "微信版本不支持跳转".toast()
                    result.success(0)
                    return
                }
                // The reply of 1 is sent before the share runs, so it only reports that the checks
                // passed, not that sending succeeded; exceptions thrown later surface only as the
                // toast from the handler below.
                result.success(1)
                // A fresh MainScope is created for each share and is not cancelled here.
                MainScope().launch(
                    Dispatchers.Main + CoroutineExceptionHandler { _, _ ->
                        "分享失败".toast()
                    }) {
                    val arguments = call.arguments
                    // Arguments that are not a map end the share quietly, after 1 has already been
                    // returned.
                    if (arguments !is Map<*, *>) {
                        return@launch
                    }
                    val contentType: String? = arguments["contentType"] as? String
                    val thirdType: String? = arguments["thirdType"] as? String
                    if (contentType == "image") {
                        val localImgPath = arguments["localImgPath"] as? String ?: return@launch
                        // The thirdType "wechatFriend" selects the timeline scene; any other
                        // value, including a missing one, selects the chat session scene.
                        if ("wechatFriend" == thirdType) {
                            shareBitmapWeiXin(iwxapi, localImgPath, SendMessageToWX.Req.WXSceneTimeline)
                        } else {
                            shareBitmapWeiXin(iwxapi, localImgPath, SendMessageToWX.Req.WXSceneSession)
                        }
                    } else if (contentType == "text") {
                        // The nested shareInfo map is turned back into JSON and parsed into
                        // ShareInfo; a parse failure yields null, which ends the share below.
                        val shareInfo: ShareInfo? = try {
                            GsonUtil.getGsonInstance().fromJson(
                                (arguments["shareInfo"] as? Map<*, *>).toJson(),
                                ShareInfo::class.java
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                            null
                        }
                        // A missing or empty desc stops the share, and only desc is sent.
                        val desc = shareInfo?.desc?.takeIf { it.isNotEmpty() } ?: return@launch
                        if ("wechatFriend" == thirdType) {
                            shareTextWeiXin(iwxapi, desc, SendMessageToWX.Req.WXSceneTimeline)
                        } else {
                            shareTextWeiXin(iwxapi, desc, SendMessageToWX.Req.WXSceneSession)
                        }
                    }
                }
            }
            "hadWechatApp" -> {
                // Only the install check is done here, without the API-level check that share
                // performs.
                val iwxapi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", true)
                iwxapi.registerApp("YOUR_WECHAT_APP_ID")
                if (iwxapi.isWXAppInstalled) {
                    result.success(1)
                } else {
                    result.success(0)
                }
            }
            else -> {
                result.notImplemented()
            }
        }

    }


    /**
     * Wraps text in a message for the given scene on the main thread and returns the result of
     * sendReq, which onMethodCall ignores.
     */
    suspend fun shareTextWeiXin(api: IWXAPI, text: String, scene: Int): Boolean {
        return withContext(Dispatchers.Main) {
            //初始化一个WXTextObject对象，填写分享的文本内容
            val textObj = WXTextObject(text)
            //用WXTextObject对象初始化一个WXMediaMessage对象
            val msg = WXMediaMessage()
            msg.mediaObject = textObj
            //构造一个Req
            val req = SendMessageToWX.Req()
            req.transaction = System.currentTimeMillis().toString()     //transaction字段用于唯一标识一个请求
            req.message = msg
            req.scene = scene
            //调用api接口发送数据到微信
            api.sendReq(req)
        }
    }


    /**
     * Same request flow as shareTextWeiXin, but with an image object; when no activity is
     * attached, setImagePath is skipped and the object carries no path.
     */
    suspend fun shareBitmapWeiXin(api: IWXAPI, imagPath: String, scene: Int): Boolean {
        return withContext(Dispatchers.Main) {
            val imgObj = WXImageObject()
            activity?.let { imgObj.setImagePath(it.getFileUri(imagPath)) }

            //用WXImageObject对象初始化一个WXMediaMessage对象
            val msg = WXMediaMessage()
            msg.mediaObject = imgObj

            //构造一个Req
            val req = SendMessageToWX.Req()
            req.transaction = System.currentTimeMillis().toString()     //transaction字段用于唯一标识一个请求
            req.message = msg
            req.scene = scene
            //调用api接口发送数据到微信
            api.sendReq(req)
        }
    }

    /**
     * Compresses bmp to JPEG at quality 100, then at 95, 90 and so on, until the size in whole
     * kilobytes is at most maxSize; it runs on the IO dispatcher and returns null if anything
     * throws.
     */
    private suspend fun getBitmapData(bmp: Bitmap, maxSize: Int): ByteArray? {
        return withContext(Dispatchers.IO) {
            var result: ByteArray? = null
            try {
                val output = ByteArrayOutputStream()
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, output)
                var options = 95
                // Integer division rounds down, so with maxSize 32 a 33,791-byte output
                // (33791/1024 = 32) passes, while 33,792 bytes (33) forces another pass at a lower
                // quality.
                while (output.toByteArray().size / 1024 > maxSize) {
                    // reset discards the previous attempt, so the next compress does not append to
                    // it.
                    output.reset()
                    bmp.compress(Bitmap.CompressFormat.JPEG, options, output)
                    options -= 5
                }
                result = output.toByteArray()
                output.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            result
        }
    }

    /**
     * Gives the raw path when the file is missing or the API level is below 24; otherwise it gives
     * a FileProvider content URI string.
     */
    private fun Context.getFileUri(filePath: String): String {
        val file = File(filePath)
        return if (!file.exists()) {
            filePath
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            filePath
        } else {
            // The package name is used as the provider authority; getUriForFile throws if no
            // provider with that authority covers the file, and the share coroutine's handler then
            // shows its failure toast.
            val imageContentUri = FileProvider.getUriForFile(this, packageName, file)
            // Read access is granted to the com.tencent.mm package, so that the WeChat app can
            // open the content URI.
            grantUriPermission(
                "com.tencent.mm",
                imageContentUri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
            imageContentUri.toString()
        }
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activity = binding.activity
    }

    /**
     * The activity reference is kept across configuration changes and refreshed with the new
     * activity when reattached.
     */
    override fun onDetachedFromActivityForConfigChanges() {

    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        activity = binding.activity
    }

    override fun onDetachedFromActivity() {
        // Cleared so that a finished activity is not held; shares made before the next attach get
        // no activity for path conversion.
        activity = null
    }
}
