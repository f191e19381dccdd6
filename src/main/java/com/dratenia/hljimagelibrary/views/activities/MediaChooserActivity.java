/*
 * Media picker screen that reads filter limits and options from the launching Intent, lets the
 * base chooser list the media, and returns the picked items to the caller. onCreate stores every
 * extra before calling super.onCreate, then sets the title, which needs tvTitle from
 * initActionBarView to exist by then. filterPhoto decides which items are kept, and
 * onSelectedCountChange keeps the two bottom buttons in step with the selection. Videos open a
 * media page route, while images open ChoosePhotoPageActivity through the shared StaticImageList;
 * its result comes back in onActivityResult under request code 102.
 */
package com.dratenia.hljimagelibrary.views.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dratenia.hlj_toast.ext.ToastExtKt;
import com.dratenia.hljcommonlibrary.models.BaseMedia;
import com.dratenia.hljcommonlibrary.models.Photo;
import com.dratenia.hljcommonlibrary.utils.CommonUtil;
import com.dratenia.hljcommonlibrary.view_tracker.HljViewTracker;
import com.dratenia.hljcommonlibrary.views.widgets.CheckableLinearLayout;
import com.dratenia.hljimagelibrary.R;
import com.dratenia.hljimagelibrary.models.Gallery;
import com.dratenia.hljimagelibrary.utils.StaticImageList;

import java.util.ArrayList;
import java.util.List;
import com.dratenia.hljcommonlibrary.modules.route.ImageLibRouter;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = ImageLibRouter.MediaChooserActivity.PATH)
public class MediaChooserActivity extends BaseMediaChooserActivity {
    protected View actionView;
    protected View bottomView;
    protected Button btnChooseOk;
    private int mMediaType;
    private Button btnPreview;
    private TextView tvTitle;
    private CheckableLinearLayout clTitle;
    private long mMaxLimitDuring; //最大允许时长限制
    private long mMinLimitDuring; //最小允许时长限制
    private long mLimitSize; //文件大小限制
    private int mFilterImageWidth; //过滤宽度限制
    private int mFilterImageHeight; //过滤高度限制
    private int mCropImageWidth; //开启裁剪的宽度
    private int mCropImageHeight; //开启裁剪的高度
    private boolean isJumpPreview;
    private boolean coverCrop;
    private boolean isChooseCover;
    /**
     * Filled from the same "crop_width" and "crop_height" extras as mCropImageWidth and
     * mCropImageHeight, so each pair holds equal values.
     */
    private int cropWidth;
    private int cropHeight;
    private long minCropTime;
    private long maxCropTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //最大允许时长限制
        mMaxLimitDuring = getIntent().getLongExtra("max_limit_during", 0);
        //最小允许时长限制
        mMinLimitDuring = getIntent().getLongExtra("min_limit_during", 0);
        //展示媒体的类型 0 所有照片 1 视频 其他 所有文件
        mMediaType = getIntent().getIntExtra("media_type", 0);
        //文件大小限制
        mLimitSize = getIntent().getLongExtra("limit_size", 0);
        //过滤宽度限制
        mFilterImageWidth = getIntent().getIntExtra("filter_width", 0);
        //过滤高度限制
        mFilterImageHeight = getIntent().getIntExtra("filter_height", 0);
        // 开启裁剪的宽度
        mCropImageWidth = getIntent().getIntExtra("crop_width", 0);
        // 开启裁剪的高度
        mCropImageHeight = getIntent().getIntExtra("crop_height", 0);
        // Absent extras fall back to 1000 and 6000 (1000*6).
        minCropTime = getIntent().getLongExtra("min_crop",1000);
        maxCropTime = getIntent().getLongExtra("max_crop",1000*6);
        isJumpPreview = getIntent().getBooleanExtra("is_jump_preview",false);
        coverCrop = getIntent().getBooleanExtra("cover_crop",false);
        isChooseCover = getIntent().getBooleanExtra("is_choose_cover",false);
        cropWidth = getIntent().getIntExtra("crop_width", 0);
        cropHeight = getIntent().getIntExtra("crop_height", 0);
        // Extras are read first so that any overridden hook reached from the base onCreate sees
        // the real limits rather than zeros.
        super.onCreate(savedInstanceState);
        if (mMediaType == ImageLibRouter.MediaChooserActivity.IMAGE) {
            tvTitle.setText("所有照片");
        } else if (mMediaType == ImageLibRouter.MediaChooserActivity.VIDEO) {
            tvTitle.setText("所有视频");
        } else {
            tvTitle.setText("所有文件");
        }
    }

    @Override
    public void initActionBarView(ViewGroup parent) {
        // With a non-null parent, View.inflate attaches the layout and returns the parent itself,
        // so actionView is the container and the lookups below search it.
        actionView = View.inflate(this, R.layout.image_chooser_action_bar___img, parent);
        tvTitle = actionView.findViewById(R.id.tv_title);
        clTitle = actionView.findViewById(R.id.cl_title);
        View btnBack = actionView.findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HljViewTracker.fireViewClickEvent(v);
                onBackPressed();
            }
        });
        // The title's checked state drives the gallery list, and onGalleryShowChange sets the same
        // state back, so the list and the title stay in step.
        clTitle.setOnCheckedChangeListener(new CheckableLinearLayout.OnCheckedChangeListener() {
            @Override
            public void onCheckedChange(View view, boolean isChecked) {
                if (isChecked) {
                    showGalleryList();
                } else {
                    hindGalleryList();
                }
            }
        });
        setStatusBarPaddingColor(ContextCompat.getColor(this, com.dratenia.hljcommonlibrary.R.color.colorWhite));
    }

    @Override
    public void initBottomBarView(ViewGroup parent) {
        bottomView = View.inflate(this, R.layout.image_chooser_bottom___img, parent);
        btnPreview = bottomView.findViewById(R.id.btn_preview);
        btnChooseOk = bottomView.findViewById(R.id.btn_choose_ok);
        // The label starts at zero; with limit 9 it reads "0/9", and with no limit (0 or less)
        // just "0".
        btnChooseOk.setText(getString(R.string.btn_next___img,
                limit > 0 ? "0/" + limit : "0"));
        btnChooseOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HljViewTracker.fireViewClickEvent(v);
                onChooseOk(adapter.getSelectedPhotos());
            }
        });

        btnPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HljViewTracker.fireViewClickEvent(v);
                List<Photo> photos = adapter.getSelectedPhotos();
                // With nothing selected the preview button does nothing, which also keeps
                // photos.get(0) from failing.
                if (CommonUtil.isCollectionEmpty(photos)) {
                    return;
                }
                // Only the selection is previewed, passed as both the full list and the selection
                // and opened at its first item; if that item is a video, only the video is played.
                onPreview(photos,
                        photos,
                        photos.get(0));
            }
        });
    }

    @Override
    public void onGalleryChange(Gallery gallery) {
        tvTitle.setText(gallery.getName());
    }

    @Override
    public void onSelectedCountChange(int count) {
        // Example with limit 9: count 3 gives "3/9" and enables OK; count 10 disables it. With
        // limit 0, count 3 gives "3" and any count above zero enables OK.
        btnChooseOk.setText(getString(R.string.btn_next___img,
                limit > 0 ? count + "/" + limit : String.valueOf(count)));
        btnChooseOk.setEnabled(count > 0 && (limit <= 0 || count <= limit));
        btnPreview.setEnabled(count > 0);
    }

    @Override
    public void onPreview(List<Photo> datas, List<Photo> selected, Photo mPhoto) {
        // A video skips the image pager and only the tapped item is played.
        if (mPhoto.isVideo()) {
            //视频直接播放
            ArrayList<BaseMedia> medias = new ArrayList<>();
            medias.add(new BaseMedia(mPhoto));
            onPreview(medias);
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        ArrayList<String> selectedPaths = new ArrayList<>();
        for (Photo photo : datas) {
            paths.add(photo.getImagePath());
        }
        // A null selected is allowed and gives an empty selectedPaths. A null datas is not guarded.
        if (selected != null) {
            for (Photo photo : selected) {
                selectedPaths.add(photo.getImagePath());
            }
        }
        //进入图片预览
        Intent intent = new Intent(MediaChooserActivity.this, ChoosePhotoPageActivity.class);
        // Both path lists go through the StaticImageList singleton rather than the intent.
        StaticImageList.INSTANCE.setImagePaths(paths);
        StaticImageList.INSTANCE.setSelectedPaths(selectedPaths);
        intent.putExtra("limit", limit);
        // indexOf returns the first match, or -1 when the tapped photo's path is not in datas.
        intent.putExtra("position", paths.indexOf(mPhoto.getImagePath()));
        // getSelectedMode returns 0 in this class, so this is false unless a subclass overrides
        // it.
        intent.putExtra("count_enable",
                getSelectedMode() == 1);
        // Request code 102 is the one onActivityResult handles.
        startActivityForResult(intent, 102);
        overridePendingTransition(R.anim.activity_anim_in, R.anim.activity_anim_default);
    }

    private void onPreview(ArrayList<BaseMedia> medias) {
        // Opens the media page route with the list under the key "medias"; both callers pass a
        // single-item list.
        ARouter.getInstance()
                .build("/image_lib/media_page_view_activity")
                .withParcelableArrayList("medias", medias)
                .navigation(this);
    }

    @Override
    public void onVideoPreview(Photo photo) {
        ArrayList<BaseMedia> medias = new ArrayList<>();
        medias.add(new BaseMedia(photo));
        onPreview(medias);
    }

    @Override
    public void onTakePhotoClick() {
        onImageForCamera();
    }

    @Override
    public List<Photo> getExtraMedias() {
        // Returning null means no extra media is added to the listing.
        return null;
    }

    @Override
    public int getMediaType() {
        return this.mMediaType;
    }

    @Override
    public boolean isTakeAble() {
        return false;
    }

    @Override
    public int getSelectedMode() {
        return 0;
    }

    @Override
    public boolean isGifSupport() {
        return false;
    }

    @Override
    public void onGalleryShowChange(boolean isShow) {
        clTitle.setChecked(isShow);
    }

    @Override
    public void onChooseOk(ArrayList<Photo> selectedPhotos) {
        // The launching intent is reused as the result, so the caller gets its own extras back
        // together with "selectedMedias".
        Intent intent = getIntent();
        intent.putParcelableArrayListExtra("selectedMedias", selectedPhotos);
        setResult(RESULT_OK, intent);
        // setResult must come before this call, which closes the screen so the result is
        // delivered.
        onBackPressed();
    }

    /**
     * 过滤媒体
     *
     * @param photo 媒体对象
     * @return true 不过滤 false 过滤
     */
    @Override
    protected Boolean filterPhoto(Photo photo) {
        // Checks run in order and the first failing one hides the item; a limit of 0 or less turns
        // its check off. Example: filter width 1200 and a photo 1080 wide gives false.
        if (mFilterImageWidth > 0 && photo.getWidth() < mFilterImageWidth) {
            // 宽度过窄
            return false;
        } else if (mFilterImageHeight > 0 && photo.getHeight() < mFilterImageHeight) {
            // 高度过低
            return false;
        } else if (mLimitSize > 0 && photo.getMediaSize() > mLimitSize) {
            // 超出文件大小
            return false;
        } else if (photo.isVideo()) {
            // Duration limits apply only to videos and use the same unit as getDuration. Example:
            // min limit 3000 and duration 2000 gives false; max limit 60000 and duration 90000
            // also gives false.
            if (mMinLimitDuring > 0 && photo.getDuration() < mMinLimitDuring) {
                // 视频时长过短
                return false;
            } else if (mMaxLimitDuring > 0 && photo.getDuration() > mMaxLimitDuring) {
                // 视频时长过长
                return false;
            }
        }
        // Items that pass every active check, and non-video items once their size checks pass, are
        // kept.
        return true;
    }

    @Override
    protected void showFilterToast() {
        // The toast is shown only when at least one filter limit is set, and its wording follows
        // the media type.
        if (mFilterImageWidth > 0 || mFilterImageHeight > 0 || mLimitSize > 0 || mMinLimitDuring > 0 || mMaxLimitDuring > 0) {
            if (mMediaType == ImageLibRouter.MediaChooserActivity.IMAGE) {
                ToastExtKt.toast("已过滤掉不符合要求的图片");
            } else if (mMediaType == ImageLibRouter.MediaChooserActivity.VIDEO) {
                ToastExtKt.toast("已过滤掉不符合要求的视频");
            } else {
                ToastExtKt.toast("已过滤掉不符合要求的文件");
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result with data and request code 102 updates the selection; anything else is
        // ignored.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                switch (requestCode) {
                    case 102: {
                        onSelectedPathsChanged(data);
                        break;
                    }
                }
            }
        }
    }


}
