/*
 * Builds resized or cropped image URLs by appending image-processing query operations to a source
 * path. A fluent chain starting at buildPath sets size, gravity, quality, format and blur on one
 * instance. Then path(), cropPath() or cropPath2() renders the string from that shared state. When
 * the URL already carries processing parameters, new operations are chained with a URL-encoded
 * pipe; otherwise they start a new query or a new parameter.
 */
package com.dratenia.hljcommonlibrary.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;

public class ImagePath {

    /**
     * Appended as /q/85 by path() unless quality is set to 0 or less.
     */
    public static final int DEFAULT_QUALITY = 85;
    /**
     * Largest width or height path() emits; a larger side is capped here and the other side is
     * scaled by the same ratio.
     */
    private static final int MAX_SIZE = 9999;
    /**
     * A query parameter name containing any of these marks the URL as already processed, so new
     * operations are chained after it rather than started as a separate parameter.
     */
    private final String[] imageKeys = {"imageslim", "imageView2", "imageMogr2", "watermark", "animate", "vframe", "vsample", "roundPic"};
    /**
     * For GIF paths, an existing parameter containing one of these makes path() append
     * /unoptimize/1.
     */
    private final String[] unoptimizeKeys = {"imageView2", "imageMogr2"};
    /**
     * Indexed by gravity(int), so valid arguments are 0 to 8.
     */
    private final String[] GRAVITY = {"NorthWest", "North", "NorthEast", "West", "Center", "East", "SouthWest", "South", "SouthEast"};

    private String path;
    private int height;
    private int width;
    private int quality = DEFAULT_QUALITY;
    private boolean thumbnail;
    private boolean crop;
    private String gravity;
    private boolean isBlur;

    public static final int JPG_FORMAT = 1;//jpg格式
    public static final int IGNORE_FORMAT = 2;//不指定格式
    public static final int PNG_FORMAT = 3;///png格式

    /**
     * With this value path() picks webp for GIF and PNG paths and jpg otherwise; IGNORE_FORMAT
     * appends no format at all.
     */
    private static final int DEFAULT_FORMAT = 0;//自动采取不同格式

    private int formatType = DEFAULT_FORMAT;


    private ImagePath(String path) {
        this.path = path;
    }

    public static ImagePath buildPath(String path) {
        return new ImagePath(path);
    }

    public ImagePath width(int width) {
        this.width = width;
        return this;
    }

    public ImagePath height(int height) {
        this.height = height;
        return this;
    }

    public ImagePath gravity(int gravity) {
        this.gravity = GRAVITY[gravity];
        return this;
    }

    public ImagePath quality(int quality) {
        this.quality = quality;
        return this;
    }

    /**
     * 指定图片格式
     */
    public ImagePath formatType(int formatType) {
        this.formatType = formatType;
        return this;

    }

    public ImagePath ignoreFormat(boolean ignoreFormat) {
        formatType = ignoreFormat ? IGNORE_FORMAT : DEFAULT_FORMAT;
        return this;
    }
    public ImagePath blur() {
        isBlur = true;
        return this;
    }

    // 只裁剪等比例
    public String cropPath() {
        // The crop flag switches the imageView2 mode written by path() from 2 to 1.
        this.crop = true;
        return path();
    }

    /**
     * 由于七牛原因，需要去除 ‘|’字符
     */
    public String cropPath2() {
        // Unlike path(), this rewrites any path, including non-http and webp ones, and crops with
        // imageMogr2. For a.jpg with width 200, height 100 and no gravity, the result is
        // a.jpg?imageMogr2/auto-orient/crop/200x100.
        StringBuilder builder = new StringBuilder(path);
        if (path.contains("?")) {
            boolean hasKey = false;
            Uri uri = Uri.parse(path);
            // Parse errors are swallowed and leave hasKey false, so the operation is then joined
            // with &.
            try {
                if (uri != null && uri.getQueryParameterNames() != null) {
                    for (String key : uri.getQueryParameterNames()) {
                        for (String value : imageKeys) {
                            if (key.contains(value)) {
                                hasKey = true;
                                break;
                            }
                        }
                    }
                }
            }catch (Exception e){}
            if(hasKey) {
                builder.append(getOrSignURLEncoder());
            }else {
                builder.append("&");
            }
        } else {
            builder.append("?");
        }
        // 保留原始方向，只裁剪居中
        builder.append("imageMogr2/auto-orient/");
        // 有缩略图等比缩放
        if (thumbnail) {
            builder.append("thumbnail/");
            builder.append(width);
            builder.append("x/");
        }
        if (!TextUtils.isEmpty(gravity)) {
            builder.append("gravity/");
            builder.append(gravity);
            builder.append("/");
        }
        // 保留原始方向，只裁剪居中
        builder.append("crop/");
        builder.append(width).append("x").append(height);
        return builder.toString();
    }

    public String path() {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // Only http and https URLs are rewritten; local paths and other schemes pass through
        // unchanged.
        if (!path.startsWith("http://") && !path.startsWith("https://")) {
            return path;
        }
        String lowerCasePath;
        try {
            lowerCasePath = Uri.parse(path)
                    .getPath()
                    .toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
            return path;
        }
        // WebP sources are returned as they are, so no resize is added.
        if (lowerCasePath.endsWith(".webp")) {
            return path;
        }

        StringBuilder builder = new StringBuilder(path);


        // 是否包含七牛处理
        boolean hasKeys = false;
        // 是否包含非优化去处
        boolean hasUnoptimizeKeys = false;
        // 判断url 是否包含
        if (path.contains("?")) {
            Uri uri = Uri.parse(path);

            try {
                if (uri != null && uri.getQueryParameterNames() != null) {
                    for (String key : uri.getQueryParameterNames()) {
                        for (String value : imageKeys) {
                            if (key.contains(value)) {
                                hasKeys = true;
                            }
                        }
                        if (lowerCasePath.endsWith(".gif")) {
                            for (String value : unoptimizeKeys) {
                                if (key.contains(value)) {
                                    hasUnoptimizeKeys = true;
                                }
                            }
                        }
                    }
                }

            } catch (Exception e) {

            }

            // GIF processing that is already present gets /unoptimize/1 before the new operation
            // is chained.
            if (hasUnoptimizeKeys) {
                builder.append("/unoptimize/1");
            }

            // Already-processed URLs get the encoded pipe so imageView2 chains onto the existing
            // operations; other queries get & to start a separate parameter.
            if (hasKeys) {
                builder.append(getOrSignURLEncoder());
            } else {
                builder.append("&");
            }
        } else {
            builder.append("?");
        }

        builder.append("imageView2");
        // 尺寸判断
        if (this.height > MAX_SIZE) {
            if (this.width > 0) {
                // 等比缩小
                this.width = this.width * MAX_SIZE / this.height;
            }
            this.height = MAX_SIZE;
        }
        if (this.width > MAX_SIZE) {
            if (this.height > 0) {
                // 等比缩小
                this.height = this.height * MAX_SIZE / this.width;
            }
            this.width = MAX_SIZE;
        }
        if (crop) {
            builder.append("/1");
        } else {
            builder.append("/2");
        }
        if (this.width > 0) {
            builder.append("/w/")
                    .append(this.width);
        }
        if (this.height > 0) {
            builder.append("/h/")
                    .append(this.height);
        }

        try {
            // 最后试试webp
            if (formatType == DEFAULT_FORMAT) {
                // For a.png with width 300 and default settings, the appended tail is
                // ?imageView2/2/w/300/format/webp/q/85.
                if (lowerCasePath.endsWith(".gif") || lowerCasePath.endsWith(".webp") || lowerCasePath.endsWith(".png")) {

                    builder.append("/format/webp");
                    if (lowerCasePath.endsWith(".gif")) {
                        builder.append("/unoptimize/1");
                    }

                } else {
                    builder.append("/format/jpg");
                }
            } else if (formatType == JPG_FORMAT) {
                builder.append("/format/jpg");
            }
            else if (formatType == PNG_FORMAT) {
                builder.append("/format/png");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }



        if (quality > 0) {
            builder.append("/q/")
                    .append(quality);
        }

        // Blur is chained with a literal pipe as a second imageMogr2 operation placed after the
        // quality.
        if (isBlur) {
            builder.append("|imageMogr2/blur/30x8");
        }

        return builder.toString();
    }

    /**
     * 唉,七牛切图支持这个符号,怎么不做转义处理,网络字符见个点
     */
    private static String signOr;

    /**
     * Encodes the pipe once and caches it in signOr. UTF-8 encoding gives %7C, which is also the
     * value used if encoding fails.
     */
    public static String getOrSignURLEncoder() {
        if (TextUtils.isEmpty(signOr)) {
            try {
                signOr = URLEncoder.encode("|", "UTF-8");
            } catch (UnsupportedEncodingException e) {
                signOr = "%7C";
                e.printStackTrace();
            }
        }
        return signOr;
    }
}
