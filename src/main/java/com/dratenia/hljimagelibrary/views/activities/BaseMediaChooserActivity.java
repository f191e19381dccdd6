/*
 * Builds a four-column picker grid and a gallery list from media-store queries. onCreate reads the
 * limit, lets the subclass fill both bars and wires both lists, then calls loadMedias. loadMedias
 * queries on an IO thread and, back on the main thread, refills the shared galleries list and
 * shows the first gallery. MediaAdapter holds the shown photos and the selection; its view holders
 * call back into it, and it calls the abstract hooks for preview, count changes and the camera
 * cell. GalleryAdapter reads the same galleries list and swaps the grid's photos on a tap.
 */
package com.dratenia.hljimagelibrary.views.activities;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dratenia.hlj_toast.ext.ToastExtKt;
import com.dratenia.hljcommonlibrary.models.Photo;
import com.dratenia.hljcommonlibrary.modules.route.ImageLibRouter;
import com.dratenia.hljcommonlibrary.utils.CommonUtil;
import com.dratenia.hljcommonlibrary.view_tracker.HljViewTracker;
import com.dratenia.hljcommonlibrary.views.activity.HljBaseNoBarActivity;
import com.dratenia.hljimagelibrary.R;
import com.dratenia.hljimagelibrary.adapters.viewholders.BaseMediaViewHolder;
import com.dratenia.hljimagelibrary.adapters.viewholders.ExtraViewHolder;
import com.dratenia.hljimagelibrary.models.Gallery;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Lists the media store's images and/or videos (getMediaType: 0 images, 1 videos, else both) by
 * gallery, newest first, keeps those filterPhoto accepts, and lets up to "limit" of them be picked
 * (0 or less: no limit). Subclasses build the action and bottom bars and decide what preview and
 * confirm do.
 */
public abstract class BaseMediaChooserActivity extends HljBaseNoBarActivity {
    /**
     * Result key that ChoosePhotoPageActivity also writes, read back in onSelectedPathsChanged.
     */
    public static final String ARG_SELECTED_PATHS = "selectedPaths";
    public static final String ARG_IS_CHOOSE_OK = "isChooseOk";

    /**
     * Read from the intent in onCreate; the default of 0 leaves picks uncapped.
     */
    protected int limit;
    /**
     * Subclasses read the selection through adapter.getSelectedPhotos().
     */
    protected MediaAdapter adapter;
    private RecyclerView galleryList;
    /**
     * Empty until the first load finishes; after that, index 0 is always the "all" gallery.
     */
    private final List<Gallery> galleries = new ArrayList<>();
    /**
     * Set by onImageForCamera and cleared on the next onRestart; a non-null value is what triggers
     * the reload.
     */
    private Uri cameraUri;
    /**
     * Written by queryGalleries on the IO thread and read by the subscriber on the main thread
     * after that load.
     */
    private boolean filteredOut;

    public abstract void initActionBarView(ViewGroup parent);

    public abstract void initBottomBarView(ViewGroup parent);

    public abstract void onGalleryChange(Gallery gallery);

    public abstract void onSelectedCountChange(int count);

    /**
     * photo was tapped in datas; selected is the current selection.
     */
    public abstract void onPreview(List<Photo> datas, List<Photo> selected, Photo photo);

    public abstract void onVideoPreview(Photo photo);

    public abstract void onTakePhotoClick();

    /**
     * Media put before the store's in the "all" gallery; null for none.
     */
    public abstract List<Photo> getExtraMedias();

    /**
     * Compared with ImageLibRouter's IMAGE and VIDEO constants; any other value queries both
     * stores and names the first gallery "所有文件".
     */
    public abstract int getMediaType();

    /**
     * Whether the grid starts with a camera cell.
     */
    public abstract boolean isTakeAble();

    /**
     * 1 numbers the picked media in pick order; 0 only marks them.
     */
    public abstract int getSelectedMode();

    /**
     * false drops image/gif rows, and only from the image query.
     */
    public abstract boolean isGifSupport();

    /**
     * Receives true from showGalleryList and false from hindGalleryList, after the visibility
     * change.
     */
    public abstract void onGalleryShowChange(boolean isShow);

    /**
     * Gets a copy of the selection. In this class it is called only from onSelectedPathsChanged.
     */
    public abstract void onChooseOk(ArrayList<Photo> selectedPhotos);

    /**
     * false leaves photo out of the list.
     */
    protected Boolean filterPhoto(Photo photo) {
        // The default keeps every photo, so filteredOut stays false.
        return true;
    }

    /**
     * Called once a load has left media out through filterPhoto.
     */
    protected void showFilterToast() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the grid exists, because onItemSelectClick checks limit on every pick.
        limit = getIntent().getIntExtra(ImageLibRouter.BaseMediaChooserActivity.ARG_LIMIT, 0);
        setContentView(R.layout.activity_media_chooser___img);
        setDefaultStatusBarPadding();
        initActionBarView(findViewById(R.id.action_layout));
        initBottomBarView(findViewById(R.id.bottom_layout));
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        // Four columns match the cell size of a quarter of the device width in
        // MediaAdapter.onCreateViewHolder.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new MediaAdapter();
        recyclerView.setAdapter(adapter);
        galleryList = findViewById(R.id.gallery_list);
        galleryList.setLayoutManager(new LinearLayoutManager(this));
        galleryList.setAdapter(new GalleryAdapter());
        // Runs last because its subscriber touches galleryList and adapter, which must already be
        // set.
        loadMedias();
    }

    /**
     * A photo taken through onImageForCamera is in the store once the camera returns.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (cameraUri != null) {
            // Cleared before reloading, so a later restart that did not follow the camera does not
            // reload again.
            cameraUri = null;
            loadMedias();
        }
    }

    private void loadMedias() {
        insertSubFromOutSide(Observable.fromCallable(this::queryGalleries)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // The list is refilled in place rather than replaced, because GalleryAdapter
                    // reads this same object.
                    galleries.clear();
                    galleries.addAll(result);
                    galleryList.getAdapter()
                            .notifyDataSetChanged();
                    // queryGalleries always puts the "all" gallery first, so get(0) exists. A
                    // reload shows "all" even if a bucket was open. selectedPhotos is kept, and
                    // since selection is matched by path, picks stay marked.
                    adapter.setPhotos(galleries.get(0)
                            .getPhotos());
                    // At most one toast per load; a failed load only prints the stack trace and
                    // leaves the lists as they were.
                    if (filteredOut) {
                        showFilterToast();
                    }
                }, Throwable::printStackTrace));
    }

    /**
     * The "all" gallery first, then one per bucket in the order of their newest media.
     */
    private List<Gallery> queryGalleries() {
        // Rows from both stores are gathered first, so the sort below interleaves images and
        // videos by date.
        List<Object[]> rows = new ArrayList<>();
        if (getMediaType() != ImageLibRouter.MediaChooserActivity.VIDEO) {
            query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, rows);
        }
        if (getMediaType() != ImageLibRouter.MediaChooserActivity.IMAGE) {
            query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, rows);
        }
        // Sorts newest first by date added (row index 3); dates 100, 300, 200 become 300, 200,
        // 100.
        Collections.sort(rows, (a, b) -> Long.compare((long) b[3], (long) a[3]));
        int type = getMediaType();
        Gallery all = new Gallery(type == ImageLibRouter.MediaChooserActivity.IMAGE ? "所有照片"
                : type == ImageLibRouter.MediaChooserActivity.VIDEO ? "所有视频" : "所有文件");
        // Extra media go ahead of all store media, skip filterPhoto and join no bucket.
        if (getExtraMedias() != null) {
            all.getPhotos()
                    .addAll(getExtraMedias());
        }
        // A LinkedHashMap keeps insertion order. Because rows are already sorted newest first,
        // each bucket is inserted when its newest row is reached.
        Map<Long, Gallery> buckets = new LinkedHashMap<>();
        // Reset on each load so a toast reflects only this load.
        filteredOut = false;
        for (Object[] row : rows) {
            Photo photo = (Photo) row[0];
            // A rejected row is left out of both the "all" gallery and its bucket.
            if (!filterPhoto(photo)) {
                filteredOut = true;
                continue;
            }
            all.getPhotos()
                    .add(photo);
            // Buckets are keyed by id; a bucket's name comes from the first, newest row seen for
            // it.
            Gallery gallery = buckets.get((Long) row[1]);
            if (gallery == null) {
                gallery = new Gallery((String) row[2]);
                buckets.put((long) row[1], gallery);
            }
            gallery.getPhotos()
                    .add(photo);
        }
        List<Gallery> result = new ArrayList<>();
        result.add(all);
        result.addAll(buckets.values());
        return result;
    }

    /**
     * Adds a row {photo, bucket id, bucket name, date added} per entry of uri.
     */
    private void query(Uri uri, boolean video, List<Object[]> rows) {
        // The order of these columns fixes the cursor indices read below: 0 path, 1 bucket id, 2
        // bucket name, 3 width, 4 height, 5 size, 6 MIME type, 7 date added, 8 duration.
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.BUCKET_ID,
                MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, MediaStore.MediaColumns.WIDTH,
                MediaStore.MediaColumns.HEIGHT, MediaStore.MediaColumns.SIZE,
                MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATE_ADDED,
                MediaStore.Video.VideoColumns.DURATION};
        if (!video) {
            // Cuts DURATION from the image projection, so index 8 is read only for videos.
            projection = Arrays.copyOf(projection, 8);
        }
        // try-with-resources closes the cursor; a null cursor adds no rows.
        try (Cursor cursor = getContentResolver().query(uri, projection, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                // The GIF check uses the MIME type (index 6), so GIFs are dropped from images only
                // when isGifSupport is false.
                if (!video && !isGifSupport() && "image/gif".equals(cursor.getString(6))) {
                    continue;
                }
                Photo photo = new Photo(cursor.getString(0),
                        cursor.getInt(3),
                        cursor.getInt(4),
                        video ? cursor.getLong(8) : 0,
                        cursor.getLong(5),
                        video);
                // Date added is kept as a long so the sort in queryGalleries can cast it directly.
                rows.add(new Object[]{photo, cursor.getLong(1), cursor.getString(2), cursor.getLong(7)});
            }
        }
    }

    protected void showGalleryList() {
        galleryList.setVisibility(View.VISIBLE);
        onGalleryShowChange(true);
    }

    /**
     * Also called after a gallery row is tapped.
     */
    protected void hindGalleryList() {
        galleryList.setVisibility(View.GONE);
        onGalleryShowChange(false);
    }

    /**
     * Takes a photo into the media store; the list reloads when the camera returns.
     */
    protected void onImageForCamera() {
        ContentValues values = new ContentValues();
        // The display name is the current time in milliseconds plus ".jpg".
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        // The store entry is created first so the camera writes into it through EXTRA_OUTPUT.
        // cameraUri is set before startActivity so onRestart sees it.
        cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // Started without a result; the reload depends only on onRestart and cameraUri.
        startActivity(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, cameraUri));
    }

    /**
     * Takes the selection a preview returns (ARG_SELECTED_PATHS) and confirms it when the preview
     * was left through its confirm button (ARG_IS_CHOOSE_OK).
     */
    protected void onSelectedPathsChanged(Intent data) {
        ArrayList<String> paths = data.getStringArrayListExtra(ARG_SELECTED_PATHS);
        // Returns before the first load or without the extra, leaving the current selection as it
        // is.
        if (paths == null || galleries.isEmpty()) {
            return;
        }
        // The selection is rebuilt in the order of paths, so the numbering follows the preview's
        // pick order.
        adapter.selectedPhotos.clear();
        // Each path is matched against the "all" gallery, and only the first match is taken. A
        // path not found there is dropped.
        for (String path : paths) {
            for (Photo photo : galleries.get(0)
                    .getPhotos()) {
                if (path.equals(photo.getImagePath())) {
                    adapter.selectedPhotos.add(photo);
                    break;
                }
            }
        }
        // Every row is rebound so marks and numbers match the new selection.
        adapter.notifyDataSetChanged();
        onSelectedCountChange(adapter.selectedPhotos.size());
        // Confirms only after the grid and count reflect the returned selection.
        if (data.getBooleanExtra(ARG_IS_CHOOSE_OK, false)) {
            onChooseOk(adapter.getSelectedPhotos());
        }
    }

    /**
     * The grid's adapter, and the listener its MediaViewHolders call for taps and selection state.
     */
    protected class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements BaseMediaViewHolder.OnPhotoItemInterface {
        /**
         * setPhotos stores the reference it is given, a Gallery's own list, so this adapter only
         * reads it.
         */
        private List<Photo> photos = new ArrayList<>();
        /**
         * Kept in pick order; it survives gallery switches and reloads.
         */
        private final ArrayList<Photo> selectedPhotos = new ArrayList<>();

        public ArrayList<Photo> getSelectedPhotos() {
            // Returns a copy, so callers cannot change the selection through it.
            return new ArrayList<>(selectedPhotos);
        }

        void setPhotos(List<Photo> photos) {
            this.photos = photos;
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // Type 0, the camera cell, only at position 0 when isTakeAble(); every other cell is
            // type 1.
            return isTakeAble() && position == 0 ? 0 : 1;
        }

        @Override
        public int getItemCount() {
            // Adds one slot for the camera cell.
            return photos.size() + (isTakeAble() ? 1 : 0);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Cells are square with side equal to a quarter of the device width.
            int size = CommonUtil.getDeviceSize(parent.getContext()).x / 4;
            if (viewType == 0) {
                TextView camera = new TextView(parent.getContext());
                camera.setLayoutParams(new ViewGroup.LayoutParams(size, size));
                camera.setGravity(Gravity.CENTER);
                camera.setText("拍照");
                camera.setOnClickListener(v -> {
                    HljViewTracker.fireViewClickEvent(v);
                    onTakePhotoClick();
                });
                return new ExtraViewHolder<>(camera);
            }
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.media_chooser_item___img, parent, false);
            // Only the height is set; the width comes from the grid's column span.
            view.getLayoutParams().height = size;
            return new MediaViewHolder(view, this);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // With a camera cell, positions shift back by one: position 1 binds photos[0].
            if (holder instanceof MediaViewHolder) {
                ((MediaViewHolder) holder).setView(photos.get(position - (isTakeAble() ? 1 : 0)), position);
            }
        }

        @Override
        public void onItemPreviewClick(Photo photo) {
            // Videos go to their own preview and skip the image pager.
            if (photo.isVideo()) {
                onVideoPreview(photo);
                return;
            }
            // The preview gets only the shown gallery's images, so the tapped photo's index there
            // can differ from its grid position.
            List<Photo> images = new ArrayList<>();
            for (Photo p : photos) {
                if (!p.isVideo()) {
                    images.add(p);
                }
            }
            // Passes the adapter's own selection list, not a copy.
            onPreview(images, selectedPhotos, photo);
        }

        @Override
        public void onItemSelectClick(Photo photo) {
            // Unpicking is checked first, so a full selection can still be reduced.
            int index = selectedIndex(photo);
            if (index >= 0) {
                selectedPhotos.remove(index);
            } else if (limit > 0 && selectedPhotos.size() >= limit) {
                // When the cap is reached, a new pick is refused with a toast and nothing is
                // redrawn; with limit 9, the tenth pick is refused.
                ToastExtKt.toast(String.format(Locale.CHINA, "最多只能选择%d个", limit));
                return;
            } else {
                selectedPhotos.add(photo);
            }
            // Every row is redrawn, because removing one pick renumbers the later ones: dropping
            // #2 of 3 makes #3 into #2.
            notifyDataSetChanged();
            onSelectedCountChange(selectedPhotos.size());
        }

        @Override
        public int selectedIndex(Photo photo) {
            // Matches by image path, so the same file counts as selected in any gallery and after
            // a reload.
            for (int i = 0; i < selectedPhotos.size(); i++) {
                if (selectedPhotos.get(i)
                        .getImagePath()
                        .equals(photo.getImagePath())) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public boolean selectedCountEnable() {
            // Pick numbers are shown only in mode 1.
            return getSelectedMode() == 1;
        }
    }

    private static class MediaViewHolder extends BaseMediaViewHolder {
        private final ImageView ivPhoto;
        private final TextView tvDuration;
        private final TextView tvSelect;
        private final OnPhotoItemInterface listener;

        MediaViewHolder(View itemView, OnPhotoItemInterface listener) {
            super(itemView);
            this.listener = listener;
            ivPhoto = itemView.findViewById(R.id.iv_photo);
            tvDuration = itemView.findViewById(R.id.tv_duration);
            tvSelect = itemView.findViewById(R.id.tv_select);
            // Tapping the cell previews it; tapping tvSelect toggles the pick.
            itemView.setOnClickListener(v -> {
                HljViewTracker.fireViewClickEvent(v);
                listener.onItemPreviewClick(getItem());
            });
            tvSelect.setOnClickListener(v -> {
                HljViewTracker.fireViewClickEvent(v);
                listener.onItemSelectClick(getItem());
            });
        }

        @Override
        protected void setViewData(android.content.Context context, Photo photo, int position, int viewType) {
            // frame(0) makes Glide show the first frame of a video as its thumbnail.
            Glide.with(ivPhoto)
                    .load(photo.getImagePath())
                    .apply(new RequestOptions().centerCrop()
                            .frame(0))
                    .into(ivPhoto);
            tvDuration.setVisibility(photo.isVideo() ? View.VISIBLE : View.GONE);
            // The duration is in milliseconds: 75000 gives "01:15". Minutes do not wrap at an
            // hour, so 3725000 gives "62:05".
            tvDuration.setText(String.format(Locale.US, "%02d:%02d", photo.getDuration() / 60000,
                    photo.getDuration() / 1000 % 60));
            int index = listener.selectedIndex(photo);
            tvSelect.setSelected(index >= 0);
            // The label is the pick order plus one, shown only when selectedCountEnable is true.
            tvSelect.setText(index >= 0 && listener.selectedCountEnable() ? String.valueOf(index + 1) : "");
        }
    }

    /**
     * Lists the galleries as "name (count)" rows and switches the grid to the tapped one.
     */
    private class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            return galleries.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            int pad = CommonUtil.dp2px(parent.getContext(), 16);
            row.setPadding(pad, pad, pad, pad);
            row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ExtraViewHolder<>(row);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Gallery gallery = galleries.get(position);
            ((TextView) holder.itemView).setText(String.format(Locale.CHINA, "%s (%d)",
                    gallery.getName(), gallery.getPhotos().size()));
            // The tap swaps the grid to this gallery's list and keeps the selection, then hides
            // the list.
            holder.itemView.setOnClickListener(v -> {
                HljViewTracker.fireViewClickEvent(v);
                adapter.setPhotos(gallery.getPhotos());
                onGalleryChange(gallery);
                hindGalleryList();
            });
        }
    }
}
