/*
 * Keeps its own copy of the picked paths, so its changes reach the chooser only through the result
 * that finishWithResult sets. initData reads the shared StaticImageList and the intent extras.
 * initBottomView wires the select and confirm controls. onCurrentUIChange redraws them for the
 * page at the given index after each toggle.
 */
package com.dratenia.hljimagelibrary.views.activities;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dratenia.hlj_toast.ext.ToastExtKt;
import com.dratenia.hljcommonlibrary.view_tracker.HljViewTracker;
import com.dratenia.hljimagelibrary.R;
import com.dratenia.hljimagelibrary.utils.StaticImageList;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The chooser's image preview: pages through StaticImageList's paths from "position", picks and
 * unpicks the shown image within "limit", and returns the picked paths
 * (BaseMediaChooserActivity.ARG_SELECTED_PATHS) on back, or with ARG_IS_CHOOSE_OK through its
 * confirm button.
 */
public class ChoosePhotoPageActivity extends PicsPageViewActivity {
    private ArrayList<String> selectedPaths;
    private int limit;
    private boolean countEnable;
    private TextView tvSelect;
    private Button btnOk;

    @Override
    protected void initData() {
        images = StaticImageList.INSTANCE.getImagePaths();
        ArrayList<String> selected = StaticImageList.INSTANCE.getSelectedPaths();
        // Copied so that picking here does not change StaticImageList; null starts with an empty
        // selection.
        selectedPaths = selected == null ? new ArrayList<>() : new ArrayList<>(selected);
        // 0, the default, means no cap.
        limit = getIntent().getIntExtra("limit", 0);
        countEnable = getIntent().getBooleanExtra("count_enable", false);
        // A negative position is clamped to the first page.
        position = Math.max(0, getIntent().getIntExtra("position", 0));
        setMediaCount(images == null ? 0 : images.size());
        mViewPager.setCurrentItem(position);
    }

    @Override
    public void initBottomView(FrameLayout bottomLayout) {
        View view = View.inflate(this, R.layout.choose_photo_page_bottom___img, bottomLayout);
        tvSelect = view.findViewById(R.id.tv_select);
        btnOk = view.findViewById(R.id.btn_choose_ok);
        tvSelect.setOnClickListener(v -> {
            HljViewTracker.fireViewClickEvent(v);
            onSelectClick();
        });
        btnOk.setOnClickListener(v -> {
            HljViewTracker.fireViewClickEvent(v);
            finishWithResult(true);
        });
    }

    private void onSelectClick() {
        // Toggles the page the pager currently shows.
        String path = images.get(mViewPager.getCurrentItem());
        if (selectedPaths.contains(path)) {
            selectedPaths.remove(path);
        } else if (limit > 0 && selectedPaths.size() >= limit) {
            // At the cap a new pick is refused, but unpicking still works because that branch
            // comes first.
            ToastExtKt.toast(String.format(Locale.CHINA, "最多只能选择%d个", limit));
            return;
        } else {
            selectedPaths.add(path);
        }
        // Redraws the mark, number and button for the current page.
        onCurrentUIChange(mViewPager.getCurrentItem());
    }

    @Override
    public void onCurrentUIChange(int index) {
        super.onCurrentUIChange(index);
        // Returns without touching the bottom views when either list is unset or the index is
        // outside images.
        if (selectedPaths == null || images == null || index < 0 || index >= images.size()) {
            return;
        }
        // The index in pick order gives the number shown: the second pick shows "2".
        int selected = selectedPaths.indexOf(images.get(index));
        tvSelect.setSelected(selected >= 0);
        tvSelect.setText(selected >= 0 && countEnable ? String.valueOf(selected + 1) : "");
        btnOk.setText(getString(R.string.btn_next___img,
                limit > 0 ? selectedPaths.size() + "/" + limit : String.valueOf(selectedPaths.size())));
        // Confirm is disabled while nothing is picked.
        btnOk.setEnabled(!selectedPaths.isEmpty());
    }

    @Override
    public void onBackPressed() {
        // Back also returns the selection, with chooseOk false, so picks and unpicks made here
        // still reach the chooser.
        finishWithResult(false);
    }

    private void finishWithResult(boolean chooseOk) {
        // RESULT_OK is set in both cases; only ARG_IS_CHOOSE_OK tells confirm from back.
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(
                BaseMediaChooserActivity.ARG_SELECTED_PATHS, selectedPaths)
                .putExtra(BaseMediaChooserActivity.ARG_IS_CHOOSE_OK, chooseOk));
        // Closes through the parent's back handling, bypassing this class's own override.
        super.onBackPressed();
    }
}
