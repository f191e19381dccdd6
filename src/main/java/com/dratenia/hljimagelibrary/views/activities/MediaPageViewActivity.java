/*
 * Extends the image pager into a viewer for a mix of images and videos, with a download button.
 * After the base onCreate builds the pager, initMedia loads a BaseMedia list from intent extras,
 * trying parcelable lists first and then JSON strings. It keeps only images and videos and hands
 * the count to setMediaCount, which refreshes the adapter. The adapter calls back into getMedia,
 * getAdapterItemViewType and getAdapterView to build either an image page or a video page for each
 * position. The download button saves the current page's image or video through MediaStore
 * helpers, refuses a new save while either subscription is still running, and onFinish cancels
 * both.
 */
package com.dratenia.hljimagelibrary.views.activities;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.reflect.TypeToken;
import com.dratenia.hlj_android_ui_icon.R;
import com.dratenia.hlj_toast.ext.ToastExtKt;
import com.dratenia.hljcommonlibrary.models.BaseImage;
import com.dratenia.hljcommonlibrary.models.BaseMedia;
import com.dratenia.hljcommonlibrary.utils.CommonUtil;
import com.dratenia.hljcommonlibrary.utils.GsonUtil;
import com.dratenia.hljcommonlibrary.utils.ImagePath;
import com.dratenia.hljcommonlibrary.utils.ModelConvertUtil;
import com.dratenia.hljcommonlibrary.utils.filesaver.MediaDir;
import com.dratenia.hljcommonlibrary.utils.filesaver.mediastore.DefRemoteSaveResult;
import com.dratenia.hljcommonlibrary.utils.filesaver.mediastore.MediaStoreSaverKt;
import com.dratenia.hljcommonlibrary.view_tracker.HljViewTracker;
import com.dratenia.hljhttplibrary.download.HljDownloadApi;
import com.dratenia.hljimagelibrary.adapters.viewholders.BaseViewHolder;
import com.dratenia.hljimagelibrary.models.PageMediaModel;
import com.dratenia.hljimagelibrary.video.ListVideoPlayer;
import com.dratenia.hljimagelibrary.video.ListVideoPlayerManager;
import com.dratenia.hljimagelibrary.video.ListVideoVisibleTracker;
import com.dratenia.hljimagelibrary.video.MediaManager;
import com.dratenia.hljimagelibrary.video.VideoUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import com.dratenia.hljcommonlibrary.modules.route.ImageLibRouter;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = ImageLibRouter.MediaPageViewActivity.PATH)
public class MediaPageViewActivity extends PicsPageViewActivity {

    /**
     * Intent key for a parcelable BaseMedia list, which is the first source initMedia tries.
     */
    public static final String ARG_MEDIAS = "medias";

    /**
     * Can be set by ARouter injection, but initMedia overwrites both strings from the intent
     * whenever it falls back to JSON input.
     */
    @Autowired
    String mediasStr;
    @Autowired
    String imagesStr;

    /**
     * Pages shown by the pager, indexed by pager position. It is null until initMedia runs and
     * stays null if no source yields a list.
     */
    public List<BaseMedia> medias;

    private ImageView downloadView;
    // video url -> content type
    private final HashMap<String, String> mimeTypeMap = new HashMap<>();
    /**
     * Running save; a new save is refused while this or contentTypeSub is still active.
     */
    private Subscription downloadMediaSub;
    /**
     * Pending content-type lookup for a video URL whose type is not yet cached.
     */
    private Subscription contentTypeSub;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base onCreate has already built the views and called onCurrentUIChange while medias
        // was null, so that first call only showed the download button. initMedia must come after
        // it because setMediaCount needs the pager adapter to exist.
        super.onCreate(savedInstanceState);
        initMedia();
    }

    /**
     * Tries sources in this order: parcelable "medias", then parcelable "images" converted to
     * media, then the JSON string "mediasStr", then "imagesStr". The first non-null result is
     * used.
     */
    protected void initMedia() {
        medias = getIntent().getParcelableArrayListExtra(ARG_MEDIAS);
        if (medias == null) {
            medias = ModelConvertUtil.covertToMedias(getIntent().getParcelableArrayListExtra("images"));
            if (medias == null) {
                // These reads go straight to the intent and replace any injected values; a missing
                // key gives null.
                mediasStr = getIntent().getStringExtra("mediasStr");
                imagesStr = getIntent().getStringExtra("imagesStr");
                // Malformed JSON is only logged, and medias stays null.
                try {
                    if (mediasStr != null) {
                        medias = GsonUtil.getGsonInstance()
                                .fromJson(mediasStr, new TypeToken<List<BaseMedia>>() {
                                }.getType());
                    } else if (imagesStr != null) {
                        List<BaseImage> images = GsonUtil.getGsonInstance()
                                .fromJson(imagesStr, new TypeToken<List<BaseImage>>() {
                                }.getType());
                        medias = ModelConvertUtil.covertToMedias(images);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Items are removed through the iterator so the list can be filtered in place without a
        // ConcurrentModificationException. For example, an image, an item of another type and a
        // video leave two pages.
        if (!CommonUtil.isCollectionEmpty(medias)) {
            // keep only images (1) and videos (2)
            for (Iterator<BaseMedia> it = medias.iterator(); it.hasNext(); ) {
                BaseMedia media = it.next();
                int type = media.getType();
                if (type != BaseMedia.TYPE_IMAGE && type != BaseMedia.TYPE_VIDEO) {
                    it.remove();
                }
            }
        }
        // Resizes the adapter, re-selects the current position and redraws the counter through the
        // base class.
        setMediaCount(CommonUtil.getCollectionSize(medias));
    }

    /**
     * Runs on each page change and on each setMediaCount call, and decides whether the download
     * button is usable for that page.
     */
    @Override
    public void onCurrentUIChange(int index) {
        super.onCurrentUIChange(index);
        // Reset to visible first so that hiding it for an earlier video page does not carry over
        // to image pages.
        downloadView.setVisibility(View.VISIBLE);

        if (CommonUtil.isCollectionEmpty(medias)) {
            return;
        }

        // Guards against a pager index that is out of step with the filtered list.
        if (index < 0 || index >= medias.size()) {
            return;
        }

        BaseMedia media = medias.get(index);

        if (!media.isVideo()) {
            return;
        }

        // Prefers the original video URL and falls back to the playback path, the same choice
        // saveMedia makes, so the button state matches what a click would try to save.
        String video = media.getVideo()
                .getOriginVideoPath();
        if (CommonUtil.isEmpty(video)) {
            video = media.getVideoPath();
        }

        // The button is hidden when there is no URL or the URL is an HLS playlist. For example, an
        // empty original path with a playback path ending in .m3u8 hides it.
        if (CommonUtil.isEmpty(video) || video.endsWith(".m3u8")) {
            downloadView.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Called from the base initView before the adapter is set, so downloadView exists before any
     * onCurrentUIChange call uses it.
     */
    @Override
    public void initBottomView(FrameLayout bottomLayout) {
        downloadView = new ImageView(this);
        downloadView.setImageResource(R.drawable.hlj_svg_wedding_download_outline);
        downloadView.setColorFilter(ContextCompat.getColor(this,
                com.dratenia.hljcommonlibrary.R.color.colorWhite));
        // Builds a 36dp circle with 8dp inner padding, pinned to the top end of the bottom layout
        // with 16dp end and bottom margins.
        int pad = CommonUtil.dp2px(this, 8);
        downloadView.setPadding(pad, pad, pad, pad);
        downloadView.setBackgroundResource(com.dratenia.hljimagelibrary.R.drawable.sp_circle_99000000);
        int size = CommonUtil.dp2px(this, 36);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size,
                size,
                Gravity.TOP | Gravity.END);
        params.setMargins(0, 0, CommonUtil.dp2px(this, 16), CommonUtil.dp2px(this, 16));
        bottomLayout.addView(downloadView, params);

        downloadView.setOnClickListener(v -> {
            HljViewTracker.fireViewClickEvent(v);
            saveMedia();
        });
    }

    /**
     * Saves the page the pager currently shows, read from getCurrentItem rather than the stored
     * position field.
     */
    private void saveMedia() {
        // While the content-type lookup or a previous save is still running, it shows a wait toast
        // and does nothing else.
        if (!CommonUtil.isUnsubscribed(downloadMediaSub, contentTypeSub)) {
            ToastExtKt.toast("正在下载,请稍后...");
            return;
        }
        if (CommonUtil.isCollectionEmpty(medias)) {
            return;
        }
        int index = mViewPager.getCurrentItem();
        if (index < 0 || index >= medias.size()) {
            return;
        }
        BaseMedia media = medias.get(index);
        // Images are saved straight to the picture directory from the image path.
        if (media.isImage()) {
            downloadMediaSub = MediaStoreSaverKt.saveRemoteImageMedia(this,
                    media.getImage()
                            .getImagePath(),
                    MediaDir.PICTURE,
                    false,
                    new DefRemoteSaveResult(this));
        } else if (media.isVideo()) {
            String videoUrl = media.getVideo()
                    .getOriginVideoPath();
            if (CommonUtil.isEmpty(videoUrl)) {
                videoUrl = media.getVideoPath();
            }
            if (CommonUtil.isEmpty(videoUrl)) {
                return;
            }
            // A content type already looked up for this URL skips the network request.
            if (mimeTypeMap.get(videoUrl) != null) {
                downloadVideo(videoUrl, mimeTypeMap.get(videoUrl));
                return;
            }
            // videoUrl is reassigned above, so the lambda needs this effectively final copy.
            String url = videoUrl;
            // The progress callback does nothing because only the content type is fetched. The
            // lookup runs on the IO scheduler and its result is handled on the main thread.
            contentTypeSub = new HljDownloadApi(videoUrl, (bytesRead, contentLength, done) -> {}).getContentType(
                    videoUrl)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(type -> {
                        // A null type falls back to video/mp4 and is cached like a real one, so
                        // later clicks on the same URL skip the lookup.
                        if (type == null) {
                            type = "video/mp4";
                        }
                        mimeTypeMap.put(url, type);
                        downloadVideo(url, type);
                    }, throwable -> {
                        // A failed lookup caches nothing, so the next click tries it again.
                        throwable.printStackTrace();
                        ToastExtKt.toast("下载失败");
                    });
        }
    }

    /**
     * Stores the save in downloadMediaSub so that saveMedia's busy check covers it. The same url
     * fills two of the saver's arguments, and the file goes to the video directory.
     */
    private void downloadVideo(String url, String contentType) {
        downloadMediaSub = MediaStoreSaverKt.saveRemoteResMedia(this,
                url,
                url,
                MediaDir.VIDEO,
                contentType,
                false,
                new DefRemoteSaveResult(this));
    }

    @Override
    public PageMediaModel getMedia(int position) {
        // Video pages carry the cover, the playback path (not the original path that saveMedia
        // downloads), the size, the mute flag and the progress. Other pages carry only the cover
        // path.
        BaseMedia mediaPair = medias.get(position);
        if (mediaPair.getType() == BaseMedia.TYPE_VIDEO) {
            return new PageMediaModel(mediaPair.getCoverPath(),
                    mediaPair.getVideo()
                            .getVideoPath(),
                    mediaPair.getVideo()
                            .getWidth(),
                    mediaPair.getVideo()
                            .getHeight(),
                    mediaPair.getVideo()
                            .getMute(),
                    mediaPair.getVideo()
                            .getProgress());
        }
        return new PageMediaModel(mediaPair.getCoverPath());
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // Video pages report Type.VIDEO, so a recycled view is only reused for a page of the same
        // kind.
        return getMedia(position).isVideo() ? Type.VIDEO : super.getAdapterItemViewType(position);
    }

    @Override
    public View getAdapterView(int position, View convertView, ViewGroup parent,
            int itemViewType) {
        return itemViewType == Type.VIDEO ? getAdapterVideoView(position,
                convertView,
                parent,
                itemViewType) : super.getAdapterView(position, convertView, parent, itemViewType);
    }

    @Override
    public int getAdapterViewTypeCount() {
        // Must equal the number of distinct view types returned here, IMAGE and VIDEO, so that
        // recycled views are kept in separate pools.
        return 2;
    }

    public View getAdapterVideoView(int position, View convertView, ViewGroup parent,
            int itemViewType) {
        // Reuses a recycled video page when one is given. Its holder is cached in the view tag, so
        // the child lookups run once per inflated view.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(com.dratenia.hljimagelibrary.R.layout.video_page_item_view___img, null, false);
        }
        VideoPageViewHolder videoPageViewHolder = (VideoPageViewHolder) convertView.getTag();
        if (videoPageViewHolder == null) {
            videoPageViewHolder = new VideoPageViewHolder(convertView);
            convertView.setTag(videoPageViewHolder);
        }
        videoPageViewHolder.setViewData(parent.getContext(),
                getMedia(position),
                position,
                itemViewType);
        return convertView;
    }

    @Override
    public void onBackPressed() {
        // A full-screen player takes the back press to leave full screen; only otherwise does the
        // activity handle it.
        ListVideoPlayer player = ListVideoPlayerManager.getCurrentVideo();
        if (player != null && player.getCurrentMode() == ListVideoPlayer.MODE_FULL_SCREEN) {
            player.exitFullScreen();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters the content layout and pager from the video visibility tracker while paused;
        // onResume registers them again.
        ListVideoVisibleTracker.removeScreenView(mContentLayout);
        ListVideoVisibleTracker.removeScrollView(mViewPager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ListVideoVisibleTracker.setScreenView(mContentLayout);
        ListVideoVisibleTracker.addScrollView(mViewPager);
    }

    @Override
    protected void onFinish() {
        super.onFinish();
        // Cancels any running save or content-type lookup when the activity finishes.
        CommonUtil.unSubscribeSubs(downloadMediaSub, contentTypeSub);
    }

    /**
     * Binds a video page: it sizes the video area from the media's aspect ratio, shows the cover
     * and play button until playback starts, and starts playback from the play button.
     */
    private class VideoPageViewHolder extends BaseViewHolder<PageMediaModel> {

        private ImageView ivCover;
        private View ivPlay;
        private View rlVideo;
        private ListVideoPlayer videoPlayer;
        int width;

        VideoPageViewHolder(View itemView) {
            super(itemView);
            rlVideo = itemView.findViewById(com.dratenia.hljimagelibrary.R.id.rl_video);
            ivCover = itemView.findViewById(com.dratenia.hljimagelibrary.R.id.iv_cover);
            ivPlay = itemView.findViewById(com.dratenia.hljimagelibrary.R.id.play);
            videoPlayer = itemView.findViewById(com.dratenia.hljimagelibrary.R.id.video_player);
            // Screen width in pixels, used as the width of the video area when its height is
            // computed.
            width = CommonUtil.getDeviceSize(itemView.getContext()).x;
        }

        @Override
        protected void setViewData(Context mContext, PageMediaModel data, int position,
                int itemType) {

            // Reset because a recycled view may still have them hidden from an earlier playing
            // state.
            ivPlay.setVisibility(View.VISIBLE);
            ivCover.setVisibility(View.VISIBLE);

            int height = 0;
            if (data.getWidth() > 0 && data.getHeight() > 0) {
                // Keeps the aspect ratio at full width. For example, a 1920x1080 video on a 1080
                // px wide screen gives 1080*1080/1920, about 607 px.
                height = Math.round(data.getHeight() * width / data.getWidth());
            }
            // An unknown size, or a result of zero, falls back to a fixed 300dp.
            if (height == 0) {
                height = CommonUtil.dp2px(itemView.getContext(), 300);
            }
            rlVideo.getLayoutParams().height = height;
            if (!TextUtils.isEmpty(data.getImagePath())) {
                // frame(0) makes Glide take the first frame when the path points to a video.
                Glide.with(ivCover)
                        .load(ImagePath.buildPath(data.getImagePath())
                                .width(width)
                                .height(height)
                                .path())
                        .apply(new RequestOptions().frame(0))
                        .into(ivCover);
            }

            if (!TextUtils.isEmpty(data.getVideoPath())) {
                videoPlayer.setSource(Uri.parse(data.getVideoPath()));
            }
            videoPlayer.setScaleType(ListVideoPlayer.ScaleType.FIT_CENTER);
            videoPlayer.setHasController(true);
            videoPlayer.setSeekBarThumb(true);
            // The listener is replaced on every bind, so state changes act on the current page's
            // data, including its mute flag.
            videoPlayer.setOnStateChangeListener(new ListVideoPlayer.OnStateChangeListener() {
                @Override
                public void OnStateChange(int state) {
                    switch (state) {
                        case ListVideoPlayer.STATE_ERROR:
                        case ListVideoPlayer.STATE_NORMAL:
                            ivCover.setVisibility(View.VISIBLE);
                            ivPlay.setVisibility(View.VISIBLE);
                            ListVideoPlayerManager.hideController();
                            break;
                        case ListVideoPlayer.STATE_PREPARING:
                        case ListVideoPlayer.STATE_PLAYING:
                            ivCover.setVisibility(View.GONE);
                            ivPlay.setVisibility(View.GONE);
                            // A mute value of 1 sets the volume to minimum; any other value sets
                            // it to maximum.
                            if (data.getMute() == 1) {
                                MediaManager.INSTANCE()
                                        .setVolumeMin();
                            } else {
                                MediaManager.INSTANCE()
                                        .setVolumeMax();
                            }
                            ListVideoPlayerManager.showController();
                            break;
                        // On completion playback restarts at once, so the video loops; the play
                        // button stays shown until the next state change.
                        case ListVideoPlayer.STATE_COMPLETE:
                            ivCover.setVisibility(View.GONE);
                            ivPlay.setVisibility(View.VISIBLE);
                            ListVideoPlayerManager.hideController();
                            videoPlayer.startVideo();
                            break;
                    }
                }
            });
            ivPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HljViewTracker.fireViewClickEvent(v);
                    if (videoPlayer == null) {
                        return;
                    }
                    // Without Wi-Fi and without earlier consent to mobile-data playback, a dialog
                    // is shown and the video starts only from its confirm action.
                    if (!ListVideoVisibleTracker.is4GPlay() && !VideoUtil.isWifiConnected(
                            v.getContext())) {
                        ListVideoVisibleTracker.show4GDialog(v.getContext(),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        HljViewTracker.fireViewClickEvent(v);
                                        videoPlayer.startVideo();
                                    }
                                });
                    } else {
                        videoPlayer.startVideo();
                    }
                }
            });
        }
    }

}
