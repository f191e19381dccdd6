/*
 * Customer-service chat screen on top of BaseEMChatActivity, opened by route path. onCreate sets
 * the layout, reads the support contact, optional track info and pending auto-send text from the
 * intent, sets the title, then calls loginCheck. userIsLogin runs initData, initView, loadMessage
 * and loadMenuList in that order. After each message load, any pending autoText is sent once.
 * Track taps open product, order or refund detail pages, and onFinish releases the menu
 * subscription.
 */
package com.dratenia.weddingitems.kefu;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.dratenia.hljcommonlibrary.models.Support;
import com.dratenia.hljcommonlibrary.utils.CommonUtils;
import com.dratenia.hljcommonlibrary.utils.GsonUtil;
import com.dratenia.hljcommonlibrary.views.widgets.SpeakEditLayout;
import com.dratenia.hljcommonlibrary.views.widgets.SpeakRecordView;
import com.dratenia.hljkefuli.R;
import com.dratenia.hljkefulib.models.EMChat;
import com.dratenia.hljkefulib.models.EMTrack;
import com.dratenia.hljkefulib.models.EmchatQuickMenu;
import com.dratenia.hljkefulib.view.EMChatActivityViewHolder;
import com.dratenia.hljkefulib.view.activities.BaseEMChatActivity;
import com.dratenia.weddingitems.utils.JumpUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import com.dratenia.hljcommonlibrary.modules.route.AppRouter;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = AppRouter.EMChatActivity.PATH)
public class EMChatActivity extends BaseEMChatActivity {

    private Subscription menuSub;
    /**
     * Kept so this class can reach views the base binds through it, such as btnVoice.
     */
    private ActivityViewHolder holder;
    private List<EmchatQuickMenu> mMenuList = new ArrayList<>();

    @Autowired(name = "support_str")
    String supportStr;
    @Autowired(name = "autoText")
    String autoText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_kefu);
        initEMChatData();
        loginCheck();
    }

    private void initEMChatData() {
        // Read straight from the intent, replacing any values the route injector set; a missing
        // extra leaves the field null.
        autoText = getIntent().getStringExtra("autoText");
        supportStr = getIntent().getStringExtra("support_str");

        // The JSON string wins; the parcelable "support" extra is read only when the string is
        // empty or parses to null.
        if (!TextUtils.isEmpty(supportStr)) {
            support = GsonUtil.getGsonInstance()
                    .fromJson(supportStr, Support.class);
        }
        if (support == null) {
            support = getIntent().getParcelableExtra("support");
        }

        String trackStr = getIntent().getStringExtra("trackInfo");
        // Without "trackInfo", track keeps whatever value it already had.
        if (trackStr != null) {
            track = GsonUtil.getGsonInstance()
                    .fromJson(trackStr, EMTrack.class);
        }
        // currentName is the support's IM id, or the fixed fallback label when no support could be
        // found; the title shows the nick in the first case and that same label in the second.
        if (support != null) {
            currentName = support.getHxIm();
        } else {
            currentName = "客服";
        }
        setTitle(support == null ? currentName : support.getNick());
        // holder is set only by initViewHolderBind, so these checks skip hiding the voice button
        // if nothing has been bound yet.
        if (holder != null && holder.btnVoice != null) {
            holder.btnVoice.setVisibility(View.GONE);
        }
    }


    @Override
    protected EMChatActivityViewHolder initViewHolderBind(Activity activity) {
        holder = new ActivityViewHolder();
        return holder;
    }

    /**
     * Looks up every chat view in activity_chat_kefu; the progress bar id comes from the separate
     * loading module's R class.
     */
    private class ActivityViewHolder extends EMChatActivityViewHolder {

        @Override
        public void bindView(Activity activity) {
            rcChat = (RecyclerView) activity.findViewById(R.id.chat_list);
            btnImage = (ImageButton) activity.findViewById(R.id.btn_image);
            btnVoice = (ImageButton) activity.findViewById(R.id.btn_voice);
            btnSpeak = (Button) activity.findViewById(R.id.btn_speak);
            etContent = (EditText) activity.findViewById(R.id.et_content);
            btnFace = (ImageButton) activity.findViewById(R.id.btn_face);
            btnSend = (Button) activity.findViewById(R.id.btn_send);
            menuLayout = (FrameLayout) activity.findViewById(R.id.menu_layout);
            speakEditLayout = (SpeakEditLayout) activity.findViewById(R.id.speak_edit_layout);
            editBarLayout = (RelativeLayout) activity.findViewById(R.id.edit_bar_layout);
            recordView = (SpeakRecordView) activity.findViewById(R.id.record_view);
            progressBar = (ProgressBar) activity.findViewById(com.dratenia.hlj_loading.R.id.progress_bar);
            layout = (RelativeLayout) activity.findViewById(R.id.layout);
        }
    }

    /**
     * Runs the setup steps in a fixed order: data, then views, then messages, then the quick-menu
     * list.
     */
    @Override
    protected void userIsLogin() {
        initData();
        initView();
        loadMessage();
        loadMenuList();
    }

    private void loadMenuList() {
    }

    @Override
    protected void onLoadDone(List<EMChat> messages, boolean isSwipe) {
        super.onLoadDone(messages, isSwipe);
        // Posting defers the send until after the current load pass; the isFinishing check drops
        // it if the screen is closing.
        new Handler().post(() -> {
            if (isFinishing()) {
                return;
            }
            // Cleared once sent, here and in the intent, so later loads (older pages on swipe, or
            // the chat created again after a configuration change) don't send it again.
            if (!TextUtils.isEmpty(autoText)) {
                sendText(autoText, true);
                autoText = null;
                getIntent().removeExtra("autoText");
            }
        });
    }

    @Override
    public void onTrackClick(EMTrack messageTrack) {
        // Base handling runs first; track types other than the three listed cause no extra
        // navigation.
        super.onTrackClick(messageTrack);
        switch (messageTrack.getTrackType()) {
            case "trackTypeProduct"://商品  跳到商品主页
                JumpUtils.INSTANCE.jumpProductDetail(messageTrack.getTrackId());
                break;
            case "trackTypeProductOrder"://商品订单 跳到订单详情
                JumpUtils.INSTANCE.jumpOrderDetail(false,
                        messageTrack.getTrackId());
                break;
            case "trackTypeProductRefundOrder"://商品退款订单 跳到退款详情
                JumpUtils.INSTANCE.jumpOrderDetail(true,
                        messageTrack.getTrackId());
                break;

        }
    }

    /**
     * The menu subscription is released after the base class finishes its own teardown.
     */
    @Override
    protected void onFinish() {
        super.onFinish();
        CommonUtils.INSTANCE.unSubscribeSubs(menuSub);
    }
}
