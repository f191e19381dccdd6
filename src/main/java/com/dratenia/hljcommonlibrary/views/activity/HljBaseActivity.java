/*
 * Wraps each screen's content in an inflated swipe-back root that carries a custom toolbar, title,
 * action buttons, divider and a locked drawer. In onCreate, multi-window flags are refreshed, then
 * initCustomRootView builds the bar, styles the status and navigation bars, and moves the window's
 * existing view tree into contentLayout. The bar helpers all go through customRootView, so they
 * only work after onCreate. Teardown in onFinish runs once, from onPause when finishing or from
 * onDestroy: it unsubscribes the collected Rx subscriptions and drops the result callbacks. Repeat
 * launches of the same target are debounced, and the font scale is held at 1.
 */
package com.dratenia.hljcommonlibrary.views.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.dratenia.hljcommonlibrary.R;
import com.dratenia.hljcommonlibrary.ext.ContextExtKt;
import com.dratenia.hljcommonlibrary.models.payment.HljLiveBusEvent;
import com.dratenia.hljcommonlibrary.utils.CommonUtils;
import com.dratenia.hljcommonlibrary.utils.ThemeUtil;
import com.dratenia.hljcommonlibrary.view_tracker.HljViewTracker;
import com.dratenia.hljcommonlibrary.views.widgets.systemui.SystemUiCompat;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class HljBaseActivity extends HljTrackedActivity {
    /**
     * Request code that onActivityResult turns into a WINDOW_PERMISSION event on LiveEventBus, in
     * addition to forwarding the result to the callbacks.
     */
    public static final int WINDOW_PERMISSION_REQUEST_CODE = 1001;
    public static final String FRAGMENTS_TAG = "android:support:fragments";
    protected CustomRootView customRootView;
    /**
     * Set by onFinish so teardown happens once; after it is set, onBackPressed does nothing.
     */
    protected boolean isFinishCalled;
    protected boolean screenshotLocked = false;
    /**
     * When true, onKeyDown swallows the back key.
     */
    private boolean cannotBack;
    /**
     * Created lazily by insertSubFromOutSide and unsubscribed in onFinish.
     */
    private List<Subscription> subscriptions;
    /**
     * Every onActivityResult is forwarded to these after the built-in handling; onFinish empties
     * the list.
     */
    private final ArrayList<ActivityResultCallback>
            mActivityResultCallbacks = new ArrayList<>();
    /**
     * Class name and time of the last launch that went through, used by the one-second debounce in
     * startActivityForResult.
     */
    String lastClassName;
    private long startTimeMillis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the SystemUiCompat multi-window and status-bar flags are
        // current before initCustomRootView styles the window.
        checkMultiWindowMode();
        super.onCreate(savedInstanceState);
        initCustomRootView();
    }

    /**
     * Writes to SystemUiCompat only when the stored state differs from the system's, and
     * re-derives the ignore-status-bar flag at that moment.
     */
    private void checkMultiWindowMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 根据系统API判断的
            boolean isMultiWindowMode = isInMultiWindowMode();
            if (SystemUiCompat.isInMultiWindowMode() != isMultiWindowMode) {
                SystemUiCompat.setInMultiWindowMode(isMultiWindowMode);
                // 只有自由窗口模式才要忽略状态栏
                SystemUiCompat.setIgnoreStatusBar(SystemUiCompat.isInFreeFormWindowMode(
                        HljBaseActivity.this));
            }
        }
    }

    @Override
    public <T extends View> T findViewById(int id) {
        // Looks inside the wrapped content first and falls back to the normal window lookup for
        // ids outside it, such as the bar views.
        if (customRootView != null && customRootView.contentLayout != null) {
            View view = customRootView.contentLayout.findViewById(id);
            if (view != null) {
                return (T) view;
            }
        }
        return super.findViewById(id);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // The action bar's own title display is turned off in initCustomRootView, so the title is
        // shown through the custom title view instead.
        customRootView.tvToolbarTitle.setText(getTitle());
    }

    public TextView getTitleView() {
        return customRootView.tvToolbarTitle;
    }

    public void setSwipeBackEnable(boolean swipeBackEnable) {
        customRootView.activityRootView.setSwipeEnable(swipeBackEnable);
    }

    public boolean isSwipeBackEnable() {
        return customRootView != null && customRootView.activityRootView.isSwipeEnable();
    }

    /**
     * The up arrow is hidden whatever the argument is, so setCannotBack(false) still removes it.
     */
    public void setCannotBack(boolean cannotBack) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
        this.cannotBack = cannotBack;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false without calling super, so the default back handling never starts while
        // back is blocked.
        if (keyCode == KeyEvent.KEYCODE_BACK && cannotBack) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setOkButton(int drawable) {
        // A resource id of 0 means no icon; the button is left as it was.
        if (drawable == 0) {
            return;
        }
        // Only the primary button hides the bar's empty placeholder; setOkButton2 leaves it alone.
        hideBarEmptyView();
        customRootView.itemBtn.setImageDrawable(ContextCompat.getDrawable(this, drawable));
        customRootView.itemBtn.setVisibility(View.VISIBLE);
        customRootView.itemBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HljViewTracker.fireViewClickEvent(view);
                onOkButtonClick();
            }
        });
    }

    public void setOkButtonTint(int tintColor) {
        customRootView.itemBtn.setColorFilter(tintColor);
    }

    public void setOkButton2(int drawable) {
        if (drawable == 0) {
            return;
        }
        customRootView.itemBtn2.setImageDrawable(ContextCompat.getDrawable(this, drawable));
        customRootView.itemBtn2.setVisibility(View.VISIBLE);
        customRootView.itemBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HljViewTracker.fireViewClickEvent(view);
                onOkButton2Click();
            }
        });
    }

    public void setBackButton(int drawable) {
        // Does nothing if the id is 0, there is no action bar, or the drawable cannot be loaded.
        if (drawable != 0 && getSupportActionBar() != null) {
            Drawable backIcon = ContextCompat.getDrawable(this, drawable);
            if (backIcon == null) {
                return;
            }
            int backDrawableColor = ThemeUtil.getAttrColor(this, R.attr.hljHomeIndicatorColor, 0);
            // 仅在颜色带透明度（非完全透明）时着色
            if ((backDrawableColor & 0xFF000000) != 0) {
                backIcon.mutate()
                        .setColorFilter(backDrawableColor, PorterDuff.Mode.SRC_IN);
            }
            getSupportActionBar().setHomeAsUpIndicator(backIcon);
        }
    }

    /**
     * Subclass hook fired by both the primary image button and the text item.
     */
    public void onOkButtonClick() { }

    public void onOkButton2Click() { }

    public void hideOkButton() {
        customRootView.itemBtn.setVisibility(View.GONE);
    }

    public void hideOkButton2() {
        customRootView.itemBtn2.setVisibility(View.GONE);
    }

    public void showOkButton() {
        customRootView.itemBtn.setVisibility(View.VISIBLE);
    }

    public void hideBackButton() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
    }

    /**
     * Unlike the String overload, this one has no empty check, so it always shows the item.
     */
    public void setOkText(int stringId) {
        customRootView.item.setText(stringId);
        customRootView.item.setVisibility(View.VISIBLE);
        customRootView.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HljViewTracker.fireViewClickEvent(view);
                onOkButtonClick();
            }
        });
    }

    public void setOkTextColor(int color) {
        if (color != 0) {
            customRootView.item.setTextColor(color);
        }
    }

    public void setOkText(String text) {
        // Null or empty text is ignored, and the item keeps its current text and visibility.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        customRootView.item.setText(text);
        customRootView.item.setVisibility(View.VISIBLE);
        customRootView.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HljViewTracker.fireViewClickEvent(view);
                onOkButtonClick();
            }
        });
    }

    public void setOkText(String text, int color) {
        // A color of 0 is skipped by setOkTextColor, so the text keeps its current color.
        setOkText(text);
        setOkTextColor(color);
    }

    public TextView getOkText() {
        return customRootView.item;
    }

    public void setOkTextSize(int okTextSize) {
        customRootView.item.setTextSize(TypedValue.COMPLEX_UNIT_SP, okTextSize);
    }

    public void setTitleTextBold() {
        customRootView.tvToolbarTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    public void hideOkText() {
        customRootView.item.setVisibility(View.GONE);
    }

    public void showOkText() {
        customRootView.item.setVisibility(View.VISIBLE);
    }

    public void showBarEmptyView() {
        customRootView.emptyView.setVisibility(View.VISIBLE);
    }

    public void hideBarEmptyView() {
        customRootView.emptyView.setVisibility(View.GONE);
    }

    public void hideDividerView() {
        customRootView.divider.setVisibility(View.GONE);
    }

    public void showDividerView() {
        customRootView.divider.setVisibility(View.VISIBLE);
    }

    public void setDividerColor(int color) {
        customRootView.divider.setBackgroundColor(color);
    }

    public void hideTitleBar() {
        // Clearing the action bar makes getSupportActionBar() return null, so setBackButton,
        // hideBackButton and setCannotBack's arrow hiding become no-ops.
        customRootView.appBarLayout.setVisibility(View.GONE);
        setSupportActionBar(null);
    }

    public void setTitleBarBgColor(int color) {
        customRootView.appBarLayout.setBackgroundColor(color);
    }

    public void setCustomBarItem(View view) {
        // A null view hides the container; otherwise the container holds exactly this one view.
        if (view == null) {
            customRootView.customItemLayout.setVisibility(View.GONE);
        } else {
            customRootView.customItemLayout.setVisibility(View.VISIBLE);
            customRootView.customItemLayout.removeAllViews();
            customRootView.customItemLayout.addView(view);
        }
    }

    /**
     * The argument is ignored; the focused view supplies the window token.
     */
    public void hideKeyboard(View view) {
        hideKeyboard();
    }

    public void hideKeyboard() {
        View view = getCurrentFocus();
        // With nothing focused there is no window token, so the keyboard is left alone.
        if (view == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context
                .INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void initCustomRootView() {
        // Inflated with no parent; it is attached to the decor view only at the end, in
        // replaceActivityRootView.
        View view = getLayoutInflater().inflate(R.layout.custom_app_bar_layout, null);
        // The layout's root must be a SwipeActivityRootView, or this cast fails.
        customRootView = new CustomRootView((SwipeActivityRootView) view);
        customRootView.activityRootView.initWithViews(customRootView.dragView,
                customRootView.shadowView);
        // The custom toolbar must become the action bar before the up-arrow setup and
        // setBackButton below, which both need getSupportActionBar().
        setSupportActionBar(customRootView.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        setBackButton(com.dratenia.hlj_android_ui_icon.R.drawable.hlj_icon_wedding_return_22_22);
        customRootView.tvToolbarTitle.setText(getTitle());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Top padding equal to the status bar height keeps the toolbar content below the
            // status bar while the bar background sits behind it.
            customRootView.appBarLayout.setPadding(0, getStatusBarHeight(this), 0, 0);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Elevation 0 removes the default shadow under the app bar and toolbar.
                customRootView.appBarLayout.setElevation(0);
                customRootView.toolbar.setElevation(0);
            }
        }
        SystemUiCompat.setLightStatusBar(this, isLightStatusBar());
        SystemUiCompat.setNavigationBarColor(this,
                ThemeUtil.getAttrColor(this, R.attr.hljNavigationBarColor, ContextCompat.getColor
                        (this, R.color.colorLightNavigationBar)));
        customRootView.dragView.setFitsSystemWindows(true);
        // Runs last, after the bar is configured, and re-parents the window's views into
        // contentLayout.
        replaceActivityRootView();
    }

    /**
     * 默认是亮色状态栏，可通过主题属性 hljLightStatusBar 修改
     */
    protected boolean isLightStatusBar() {
        return ThemeUtil.getAttrBoolean(this, R.attr.hljLightStatusBar, true);
    }

    public void setDefaultStatusBarPadding() {
        // Pads drawerContentLayout so content placed there starts below the status bar.
        setActionBarPadding(this, customRootView.drawerContentLayout);
    }

    public void setActionBarPadding(View... views) {
        for (View view : views) {
            setActionBarPadding(this, view);
        }
    }

    public static void setActionBarPadding(Context context, View... views) {
        for (View view : views) {
            setActionBarPadding(context, view);
        }
    }

    public static void setActionBarPadding(Context context, View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Only the top padding is replaced, and it is set rather than added, so calling this
            // again does not stack the offset.
            view.setPadding(view.getPaddingLeft(), getStatusBarHeight(context), view
                    .getPaddingRight(), view.getPaddingBottom());
        }
    }

    public int getStatusBarHeight() {
        return getStatusBarHeight(this);
    }

    public static int getStatusBarHeight(Context context) {
        return ContextExtKt.getStatusBarHeight(context);
    }

    public int getActionBarHeight() {
        return getActionBarHeight(this);
    }

    public static int getActionBarHeight(Context context) {
        // A 45dp bar plus the status bar. For example, at density 3.0 with a 72px status bar: 135
        // + 72 = 207px.
        return CommonUtils.INSTANCE.dp2px(context, 45) + getStatusBarHeight(context);
    }

    public void replaceActivityRootView() {
        // The decor's first child is the window's existing view tree. It is detached and placed in
        // contentLayout, and the swipe root takes its place. Content set later with setContentView
        // therefore still ends up inside contentLayout.
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        ViewGroup contentView = (ViewGroup) decorView.getChildAt(0);
        decorView.removeView(contentView);
        customRootView.contentLayout.addView(contentView);
        decorView.addView(customRootView.activityRootView);
        decorView.invalidate();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow takes the same path as the back key, so the keyboard is hidden
        // and the post-finish guard applies.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // 同一页面1秒内只启动一次，防止重复点击
        String className = intent.getComponent() != null ? intent.getComponent()
                .getClassName() : "";
        // Same target within one second is dropped silently. For example, a launch at t=1000 ms
        // and a repeat at 1600 ms drops the repeat, while one at 2100 ms goes through; a different
        // class goes through at once. Implicit intents all share the "" name, so they debounce
        // each other. abs tolerates the clock moving backwards.
        if (!TextUtils.equals(className, this.lastClassName) || Math.abs(System
                .currentTimeMillis() - startTimeMillis) > 1000) {
            this.lastClassName = className;
            startTimeMillis = System.currentTimeMillis();
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    @Override
    public void onBackPressed() {
        hideKeyboard(null);
        // Once onFinish has run, back presses no longer reach the framework.
        if (!isFinishCalled) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // When finishing, teardown starts at pause, so subscriptions stop before stop/destroy.
        if (isFinishing() && !isFinishCalled) {
            onFinish();
        }
    }

    @Override
    protected void onFinish() {
        // The flag is set first, so the later onPause/onDestroy checks skip a second teardown.
        isFinishCalled = true;
        if (!CommonUtils.INSTANCE.isCollectionEmpty(subscriptions)) {
            for (Subscription subscription : subscriptions) {
                if (subscription != null && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
            }
        }
        // After this, results that arrive later reach no callback.
        if (mActivityResultCallbacks.size() > 0) {
            mActivityResultCallbacks.clear();
        }
    }

    @Override
    @Deprecated
    protected void onDestroy() {
        // Covers destruction where onPause did not run teardown because isFinishing() was false at
        // pause time.
        if (!isFinishCalled) {
            onFinish();
        }
        super.onDestroy();
    }

    public void insertSubFromOutSide(Subscription subscription) {
        if (subscriptions == null) {
            subscriptions = new ArrayList<>();
        }
        // The same subscription is stored only once, so it is unsubscribed only once.
        if (!subscriptions.contains(subscription)) {
            subscriptions.add(subscription);
        }
    }

    public View getItemView() {
        return customRootView.item;
    }

    public ViewGroup getContentRootView() {
        return customRootView.contentLayout;
    }

    public View getItemButton() {
        return customRootView.itemBtn;
    }

    public View getItemButton2() {
        return customRootView.itemBtn2;
    }

    /**
     * Holds the views of custom_app_bar_layout, each looked up by id once at construction.
     */
    public class CustomRootView {

        public TextView item;
        public View shadowView;
        public RelativeLayout drawerContentLayout;
        public AppBarLayout appBarLayout;
        public Toolbar toolbar;
        public TextView tvToolbarTitle;
        public LinearLayout contentLayout;
        public ImageButton itemBtn;
        public ImageButton itemBtn2;
        public SwipeActivityRootView activityRootView;
        View dragView;
        View divider;
        View emptyView;
        FrameLayout customItemLayout;
        DrawerLayout drawer;
        NavigationView navigationView;
        TextView tvToolbarSubTitle;


        CustomRootView(SwipeActivityRootView activityRootView) {
            this.activityRootView = activityRootView;
            tvToolbarTitle = activityRootView.findViewById(R.id
                    .root_tv_toolbar_title);
            tvToolbarSubTitle = activityRootView.findViewById(R.id
                    .root_tv_toolbar_sub_title);
            item = activityRootView.findViewById(R.id.root_item);
            appBarLayout = activityRootView.findViewById(R.id.root_appbar);
            toolbar = activityRootView.findViewById(R.id
                    .root_toolbar);
            contentLayout = activityRootView.findViewById(R.id
                    .root_content_layout);
            drawerContentLayout = activityRootView.findViewById(R.id.drawer_content_layout);
            dragView = activityRootView.findViewById(R.id.root_drag_view);
            shadowView = activityRootView.findViewById(R.id.root_shadow_view);
            itemBtn = activityRootView.findViewById(R.id.root_img_btn);
            divider = activityRootView.findViewById(R.id.root_divider);
            drawer = activityRootView.findViewById(R.id.drawer_layout);
            navigationView = activityRootView.findViewById(R.id.nav_view);
            itemBtn2 = activityRootView.findViewById(R.id.root_img_btn_2);
            customItemLayout = activityRootView.findViewById(R.id.root_custom_item_layout);
            emptyView = activityRootView.findViewById(R.id.bar_empty_view);
            init();
        }

        private void init() {
            // The drawer is locked closed, so it cannot be swiped open.
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    private Class getCurrentClass() {
        return getClass();
    }

    //打开截屏功能的子类可重写此方法来实现截屏
    protected void takeLongScreenshot(final String filePath) { }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The window-permission return is broadcast as an event; callbacks below still receive it.
        if (requestCode == WINDOW_PERMISSION_REQUEST_CODE) {
            LiveEventBus.get(HljLiveBusEvent.class)
                    .post(new HljLiveBusEvent(HljLiveBusEvent.Type.WINDOW_PERMISSION, null));
        }
        // Callbacks run in registration order.
        for (ActivityResultCallback callback : mActivityResultCallbacks) {
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Rebuilds resources with fontScale 1 and scaledDensity equal to density. For example, density
     * 3.0 at fontScale 1.3 gives scaledDensity 3.9, which drops back to 3.0. Any exception is
     * printed and swallowed.
     */
    public void adjustFontScale() {
        try {
            Configuration configuration = new Configuration(getResources().getConfiguration());
            if (configuration.fontScale != 1.0f) {
                configuration.fontScale = 1.0f;
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();
                display.getMetrics(metrics);
                metrics.scaledDensity = configuration.fontScale * metrics.density;
                getResources().updateConfiguration(configuration, metrics);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Resources getResources() {
        // 固定字体缩放为1，不跟随系统字体大小
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        DisplayMetrics displayMetrics = res.getDisplayMetrics();
        // On API 17+, resources come from a configuration context with fontScale 1, and
        // scaledDensity becomes density (for example 2.0 instead of 2.3 at fontScale 1.15). Older
        // versions update the resources in place.
        if (config.fontScale != 1) {
            config.fontScale = 1;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Context configurationContext = createConfigurationContext(config);
                res = configurationContext.getResources();
                displayMetrics.scaledDensity = displayMetrics.density * config.fontScale;
            } else {
                res.updateConfiguration(config, displayMetrics);
            }
        }
        return res;
    }

    protected void setContentViewFitsSystemWindows(boolean isFitsSystemWindows) {
        // Overrides the fitsSystemWindows=true that initCustomRootView sets on the drag view.
        customRootView.dragView.setFitsSystemWindows(isFitsSystemWindows);
    }

    public void registerActivityResultCallbacks(ActivityResultCallback activityResultCallbacks) {
        // No duplicate check: a callback added twice is called twice, and each remove drops one
        // copy.
        this.mActivityResultCallbacks.add(activityResultCallbacks);
    }

    public void unregisterActivityResultCallbacks(ActivityResultCallback activityResultCallbacks) {
        this.mActivityResultCallbacks.remove(activityResultCallbacks);
    }
}
