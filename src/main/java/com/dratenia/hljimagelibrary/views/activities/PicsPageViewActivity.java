/*
 * Full-screen, swipeable image viewer that subclasses extend through overridable hooks. onCreate
 * runs initView, which finds the views, lets a subclass add bottom controls and installs the pager
 * adapter and page listener. It then runs initData, which reads image URLs, the start position and
 * the download flag from the intent, and finally onCurrentUIChange for the first page. The adapter
 * takes its page count from size, which only setMediaCount changes, and asks
 * getAdapterItemViewType, getAdapterView and getMedia for each page, so subclasses can supply
 * other content. Each page shows a zoomable photo inside a drag-to-dismiss group whose alpha
 * changes fade the screen background.
 */
package com.dratenia.hljimagelibrary.views.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dratenia.hljcommonlibrary.models.Photo;
import com.dratenia.hljcommonlibrary.utils.CommonUtil;
import com.dratenia.hljcommonlibrary.utils.ImagePath;
import com.dratenia.hljcommonlibrary.view_tracker.HljVTTagger;
import com.dratenia.hljcommonlibrary.view_tracker.HljViewTracker;
import com.dratenia.hljcommonlibrary.views.activity.HljBaseNoBarActivity;
import com.dratenia.hljimagelibrary.R;
import com.dratenia.hljimagelibrary.adapters.viewholders.BaseViewHolder;
import com.dratenia.hljimagelibrary.models.PageMediaModel;
import com.dratenia.hljimagelibrary.utils.PageImageRequestListener;
import com.dratenia.hljimagelibrary.utils.PicsPageViewInterface;
import com.dratenia.hljimagelibrary.views.widgets.RecyclingPagerAdapter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

import rx.Subscription;

import uk.co.senab.photoview.FingerDropOutGroup;
import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;
import com.dratenia.hljcommonlibrary.modules.route.ImageLibRouter;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = ImageLibRouter.PicsPageViewActivity.PATH)
public class PicsPageViewActivity extends HljBaseNoBarActivity implements FingerDropOutGroup.onAlphaChangedListener, PicsPageViewInterface {

    /**
     * View types reported to the pager adapter; a value must stay below the
     * getAdapterViewTypeCount of the activity that returns it.
     */
    @IntDef({Type.IMAGE, Type.VIDEO, Type.SPOT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        int IMAGE = 0;
        int VIDEO = 1;
        int SPOT = 2;
    }

    private View actionLayout;
    protected RelativeLayout mContentLayout;
    protected FrameLayout bottomLayout;
    protected ViewPager mViewPager;
    protected TextView tvCount;

    /**
     * Image URLs read by the default getMedia; null when the intent carries neither "images" nor a
     * non-empty "photos" list.
     */
    ArrayList<String> images;
    /**
     * Currently selected page: taken from the intent at start and updated on every page selection.
     */
    protected int position;
    /**
     * Width requested for images, 1.5 times the screen width.
     */
    protected int width;
    protected boolean showDownload;

    /**
     * Page count the adapter reports; only setMediaCount changes it.
     */
    private int size;
    private Subscription downloadSub;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        setContentView(R.layout.activity_pics_page_view___img);

        initView();

        initData();

        // Runs even when initData found no images, in which case the counter reads 1/0.
        onCurrentUIChange(position);
    }

    private void initView() {
        width = CommonUtil.getDeviceSize(this).x;
        // Uses integer math, so a 1080 px screen gives 1080*3/2 = 1620 px and images are requested
        // wider than the screen.
        width = Math.round(width * 3 / 2);
        actionLayout = findViewById(R.id.action_layout);
        setActionBarPadding(actionLayout);
        mContentLayout = findViewById(R.id.rl_content);
        bottomLayout = findViewById(R.id.bottom_layout);
        mViewPager = findViewById(R.id.pager);
        tvCount = findViewById(R.id.tv_count);
        // Runs before the adapter is set, so subclass views exist before any page callback.
        initBottomView(bottomLayout);
        findViewById(R.id.btn_back)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HljViewTracker.fireViewClickEvent(v);
                        PicsPageViewActivity.this.onBackPressed();
                    }
                });
        mViewPager.setAdapter(new SamplePagerAdapter());
        // Keeps position in step with the pager and refreshes the per-page UI on every swipe.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                PicsPageViewActivity.this.position = position;
                onCurrentUIChange(position);
            }
        });

    }

    protected String getMediaUrl(int position) {
        return images.get(mViewPager.getCurrentItem());
    }

    /**
     * A non-empty photos list replaces images entirely and skips null entries. For example, three
     * photos with one null give two URLs.
     */
    protected void initData() {
        Intent intent = getIntent();
        ArrayList<Photo> photos = intent.getParcelableArrayListExtra("photos");
        images = intent.getStringArrayListExtra("images");
        position = getIntent().getIntExtra("position", 0);
        showDownload = getIntent().getBooleanExtra("download", false);
        if (photos != null && !photos.isEmpty()) {
            images = new ArrayList<>();
            for (Photo p : photos) {
                if (p != null) {
                    images.add(p.getImagePath());
                }
            }
        }

        // An empty or missing list leaves size at 0, so the pager shows no pages.
        if (!CommonUtil.isCollectionEmpty(images)) {
            setMediaCount(images.size());
        }
        mViewPager.setCurrentItem(position);
    }

    public void initBottomView(FrameLayout bottomLayout) {

    }

    protected void hideTvCount() {
        if (tvCount != null) {
            tvCount.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAlphaChanged(float value) {
        // Maps the group's 0..1 alpha value to 0..255, so 0.5 gives 127. mutate keeps the change
        // off other users of the same drawable.
        if (mContentLayout.getBackground() != null) {
            int a = (int) (255 * value);
            Drawable bgDrawable = mContentLayout.getBackground()
                    .mutate();
            bgDrawable.setAlpha(a);
        }
    }

    @Override
    public void onTranslationYChanged(float value) {
    }

    @Override
    public PageMediaModel getMedia(int position) {
        return new PageMediaModel(images.get(position));
    }

    /**
     * After the adapter refreshes, the pager is pointed back at position and the counter is
     * redrawn. Before an adapter exists, only size is stored.
     */
    @Override
    public void setMediaCount(int count) {
        this.size = count;
        if (mViewPager != null && mViewPager.getAdapter() != null) {
            mViewPager.getAdapter()
                    .notifyDataSetChanged();
            mViewPager.setCurrentItem(position);
            onCurrentUIChange(position);
        }
    }

    @Override
    public void onVideoClick(String videoUrl) {

    }

    public void onCurrentUIChange(int index) {
        // One-based counter; for example, index 2 with 5 pages shows 3/5.
        tvCount.setText(String.format("%s/%s",
                String.valueOf(index + 1),
                String.valueOf(size)));
    }

    @Override
    protected void onFinish() {
        super.onFinish();
        // Cancels any pending download and drops the page listener when the activity finishes.
        CommonUtil.unSubscribeSubs(downloadSub);
        if (mViewPager != null) {
            mViewPager.clearOnPageChangeListeners();
        }
    }

    /**
     * Delegates every per-page decision to the activity's overridable methods, so subclasses
     * change pages without needing a new adapter.
     */
    private class SamplePagerAdapter extends RecyclingPagerAdapter {

        @Override
        public int getCount() {
            return size;
        }

        @Override
        public int getItemViewType(int position) {
            return PicsPageViewActivity.this.getAdapterItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return PicsPageViewActivity.this.getAdapterViewTypeCount();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup container) {
            View v = PicsPageViewActivity.this.getAdapterView(position,
                    convertView,
                    container,
                    getItemViewType(position));
            // Views are tagged for view tracking only when a subclass supplies a non-empty tag
            // name.
            if (!CommonUtil.isEmpty(tagName())) {
                HljVTTagger.buildTagger(v)
                        .tagName(tagName())
                        .tag();
            }
            return v;
        }
    }

    protected String tagName() {
        // null turns off view tagging.
        return null;
    }

    protected void onShare() {

    }

    @Override
    public View getAdapterView(int position, View convertView, ViewGroup container, int itemViewType) {
        // Recycled views keep their holder in the tag, so the child lookups run once per inflated
        // page.
        if (convertView == null) {
            convertView = LayoutInflater.from(container.getContext())
                    .inflate(R.layout.pics_page_item_view___img, null, false);
        }
        ImagePageViewHolder imagePageViewHolder = (ImagePageViewHolder) convertView.getTag();
        if (imagePageViewHolder == null) {
            imagePageViewHolder = new ImagePageViewHolder(convertView);
            convertView.setTag(imagePageViewHolder);
        }
        imagePageViewHolder.setViewData(container.getContext(), getMedia(position), position, itemViewType);
        return convertView;
    }

    @Override
    public int getAdapterItemViewType(int position) {
        return Type.IMAGE;
    }

    @Override
    public int getAdapterViewTypeCount() {
        return 1;
    }

    /**
     * Binds one image page and connects its drag-to-dismiss group to the activity's alpha
     * callback.
     */
    private class ImagePageViewHolder extends BaseViewHolder<PageMediaModel> {

        private PhotoView image;
        private View progressBar;
        private View playView;

        ImagePageViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            progressBar = itemView.findViewById(R.id.progress_bar);
            playView = itemView.findViewById(R.id.play);
            ((FingerDropOutGroup) itemView.findViewById(R.id.finger_drop_out_group)).setOnAlphaChangeListener(PicsPageViewActivity.this);
        }

        @Override
        protected void setViewData(Context context, PageMediaModel data, int position, int viewType) {
            // The play icon marks video pages that are shown as still images.
            playView.setVisibility(data.isVideo() ? View.VISIBLE : View.GONE);
            // Requests the image at the enlarged width, keeps the source height and fits it inside
            // the view. The request listener controls the progress bar.
            Glide.with(PicsPageViewActivity.this)
                    .load(ImagePath.buildPath(data.getImagePath())
                            .width(width)
                            .path())
                    .apply(new RequestOptions().placeholder(R.drawable.icon_empty_image)
                            .error(R.drawable.icon_empty_image)
                            .override(width, Target.SIZE_ORIGINAL)
                            .centerInside())
                    .listener(new PageImageRequestListener(image, progressBar))
                    .into(image);
            image.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    // Tapping a video page passes its path to onVideoClick, which is empty here;
                    // tapping any other page closes the viewer.
                    if (data.isVideo()) {
                        onVideoClick(data.getVideoPath());
                    } else {
                        PicsPageViewActivity.this.onBackPressed();
                    }
                }
            });
        }
    }
}
