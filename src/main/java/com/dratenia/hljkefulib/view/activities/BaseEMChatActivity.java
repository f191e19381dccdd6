/*
 * Runs a customer-service chat on the Hyphenate ChatClient, with each subclass supplying its
 * layout's views through initViewHolderBind. The chats list, oldest message first, is what the
 * private adapter renders. Pages from the local conversation are put in front of it, while sent
 * texts and messages arriving over LiveEventBus go at its end. initData must run before any load,
 * because it sets the conversation that loading and marking as read use. initView must also run
 * first, so the adapter is attached. loginCheck gates the screen and hands over to the userIsLogin
 * hook.
 */
package com.dratenia.hljkefulib.view.activities;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dratenia.hlj_toast.ext.ToastExtKt;
import com.dratenia.hljcommonlibrary.models.Support;
import com.dratenia.hljcommonlibrary.models.payment.HljLiveBusEvent;
import com.dratenia.hljcommonlibrary.modules.route.AppRouter;
import com.dratenia.hljcommonlibrary.utils.GsonUtil;
import com.dratenia.hljcommonlibrary.views.activity.HljBaseActivity;
import com.dratenia.hljkefuli.R;
import com.dratenia.hljkefulib.HljKeFu;
import com.dratenia.hljkefulib.adapters.viewholders.EMArticleViewHolder;
import com.dratenia.hljkefulib.adapters.viewholders.EMChatMessageBaseViewHolder;
import com.dratenia.hljkefulib.adapters.viewholders.EMChatTimeBaseViewHolder;
import com.dratenia.hljkefulib.adapters.viewholders.EMEnquiryDoneViewHolder;
import com.dratenia.hljkefulib.models.EMArticle;
import com.dratenia.hljkefulib.models.EMChat;
import com.dratenia.hljkefulib.models.EMTrack;
import com.dratenia.hljkefulib.models.HxUser;
import com.dratenia.hljkefulib.utils.KeFuSession;
import com.dratenia.hljkefulib.view.EMChatActivityViewHolder;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.Conversation;
import com.hyphenate.chat.Message;
import com.jeremyliao.liveeventbus.LiveEventBus;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The customer-service chat with currentName: logs the saved Hx user in, loads the conversation a
 * page at a time (older pages when the list is pulled past its top), sends texts and shows the
 * messages that arrive while it is open.
 */
public abstract class BaseEMChatActivity extends HljBaseActivity implements
        EMChatMessageBaseViewHolder.OnChatClickListener {
    /**
     * Messages asked for per page; a page shorter than this means no older messages remain.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * The adapter's view types, chosen from each chat's type string; any unknown string falls back
     * to the text row.
     */
    private static final int TYPE_TEXT = 0;
    private static final int TYPE_ARTICLE = 1;
    private static final int TYPE_ENQUIRY = 2;

    protected Support support;
    /**
     * Only sendText with withTrack reads it; while it is null, texts go without a card.
     */
    protected EMTrack track;
    /**
     * The other side's chat user name: the conversation opened, the receiver of sent texts, and
     * the sender that incoming messages are filtered by.
     */
    protected String currentName;
    private EMChatActivityViewHolder viewHolder;
    private Conversation conversation;
    /**
     * Oldest first; index 0 holds the oldest loaded message, whose id starts the next older page.
     */
    private final List<EMChat> chats = new ArrayList<>();
    private final ChatAdapter adapter = new ChatAdapter();
    /**
     * Starts true so the first pull past the top tries a load; it turns false once a page comes
     * back short.
     */
    private boolean hasMore = true;

    protected abstract EMChatActivityViewHolder initViewHolderBind(Activity activity);

    /**
     * Binds the views as soon as the layout is set.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding here gives every subclass its views right after its own setContentView call,
        // before initView reads them.
        viewHolder = initViewHolderBind(this);
        viewHolder.bindView(this);
    }

    /**
     * Logs the saved Hx user in, then calls userIsLogin; without a saved user the chat closes.
     */
    protected void loginCheck() {
        HxUser user = KeFuSession.getInstance()
                .getUser(this);
        if (user == null) {
            ToastExtKt.toast("请先登录");
            finish();
            return;
        }
        // Both callbacks switch to the UI thread before touching views or finishing the activity.
        HljKeFu.login(this, user, new ChatClient.Callback() {
            @Override
            public void onSuccess() {
                runOnUiThread(() -> {
                    // The user may have left while login ran; a finishing activity starts nothing.
                    if (!isFinishing()) {
                        userIsLogin();
                    }
                });
            }

            @Override
            public void onError(int code, String error) {
                runOnUiThread(() -> {
                    ToastExtKt.toast(error);
                    finish();
                });
            }
        });
    }

    /**
     * Empty hook, run after a successful login on the UI thread while the activity is not
     * finishing.
     */
    protected void userIsLogin() {
    }

    /**
     * Opens the conversation and follows the messages that arrive in it.
     */
    protected void initData() {
        conversation = ChatClient.getInstance()
                .chatManager()
                .getConversation(currentName);
        // Observing with the activity as owner ties the observer to this screen's lifecycle;
        // events of other types are ignored.
        LiveEventBus.get(HljLiveBusEvent.class)
                .observe(this, event -> {
                    if (event.getType() == HljLiveBusEvent.Type.EM_MESSAGE) {
                        // The event's payload is cast to a list of Hyphenate messages, and
                        // onMessages keeps only those from currentName.
                        onMessages((List<Message>) event.getAny());
                    }
                });
    }

    protected void initView() {
        viewHolder.rcChat.setLayoutManager(new LinearLayoutManager(this));
        viewHolder.rcChat.setAdapter(adapter);
        viewHolder.rcChat.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // At the top (or with a list shorter than the screen) the older page is loaded.
                if (dy <= 0 && hasMore && !recyclerView.canScrollVertically(-1)) {
                    loadMessage(true);
                }
            }
        });
        // Blank input is dropped inside sendText, but the field is cleared either way.
        viewHolder.btnSend.setOnClickListener(v -> {
            sendText(viewHolder.etContent.getText()
                    .toString()
                    .trim(), false);
            viewHolder.etContent.setText(null);
        });
    }

    /**
     * Loads the page before the oldest shown message, or the newest page when none is shown, and
     * then scrolls to the last row.
     */
    protected void loadMessage() {
        loadMessage(false);
    }

    private void loadMessage(boolean isSwipe) {
        // A null start id asks for the newest messages; otherwise the oldest shown message's id is
        // the start, so the page continues toward older messages.
        String startId = chats.isEmpty() ? null : chats.get(0)
                .getMessage()
                .messageId();
        List<Message> messages = conversation.loadMessages(startId, PAGE_SIZE);
        // Example: asking for 20 and getting 13 means the start of the history was reached, so the
        // scroll listener stops loading. Getting exactly 20 leaves hasMore true even if nothing
        // older remains, which costs one more, empty load.
        hasMore = messages.size() == PAGE_SIZE;
        conversation.markAllMessagesAsRead();
        List<EMChat> page = new ArrayList<>();
        for (Message message : messages) {
            page.add(new EMChat(message));
        }
        // Only the first row of each page is marked to show its time.
        if (!page.isEmpty()) {
            page.get(0)
                    .setShowTime(true);
        }
        onLoadDone(page, isSwipe);
    }

    /**
     * Puts the page above the rows shown; the first page scrolls to the latest message, an older
     * one keeps the rows in view where they were.
     */
    protected void onLoadDone(List<EMChat> messages, boolean isSwipe) {
        viewHolder.progressBar.setVisibility(View.GONE);
        // Inserting at 0 keeps the list oldest first, since each page holds messages older than
        // those already shown.
        chats.addAll(0, messages);
        adapter.notifyItemRangeInserted(0, messages.size());
        // Example: an older page of 20 scrolls to position 20, the row that was first before the
        // insert. A first page of 20 scrolls to index 19, the newest message.
        viewHolder.rcChat.scrollToPosition(isSwipe ? messages.size() : chats.size() - 1);
        // Posted after each load, empty pages included, with no payload.
        LiveEventBus.get(HljLiveBusEvent.class)
                .post(new HljLiveBusEvent(HljLiveBusEvent.Type.LOAD_MESSAGE, null));
    }

    /**
     * Sends a non-blank text to currentName; withTrack attaches the screen's track card, if any.
     */
    protected void sendText(String text, boolean withTrack) {
        // The trim check also rejects whitespace-only text from callers other than the send
        // button.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
            return;
        }
        Message message = Message.createTxtSendMessage(text, currentName);
        if (withTrack && track != null) {
            try {
                // The track goes through Gson to JSON text and back into org.json, so the
                // attribute becomes msgtype = {"track": …} holding whatever Gson writes for the
                // track.
                message.setAttribute("msgtype", new JSONObject().put("track",
                        new JSONObject(GsonUtil.getGsonInstance()
                                .toJson(track))));
            } catch (JSONException e) {
                // A JSON failure only drops the card; the text is still sent below.
                e.printStackTrace();
            }
        }
        ChatClient.getInstance()
                .chatManager()
                .sendMessage(message);
        // Appended to the end of chats, so the text appears below the loaded pages.
        addChat(message);
    }

    private void onMessages(List<Message> messages) {
        for (Message message : messages) {
            // Messages from other chats are skipped. Each message from currentName marks the
            // conversation read and is appended in the order it arrived.
            if (TextUtils.equals(message.getUserName(), currentName)) {
                conversation.markAllMessagesAsRead();
                addChat(message);
            }
        }
    }

    /**
     * Appends at the end and scrolls there, so the newest message is the last row.
     */
    private void addChat(Message message) {
        chats.add(new EMChat(message));
        adapter.notifyItemInserted(chats.size() - 1);
        viewHolder.rcChat.scrollToPosition(chats.size() - 1);
    }

    @Override
    public void onArticleClick(EMArticle article) {
        // Opens the article's url in the app's web view page through ARouter.
        ARouter.getInstance()
                .build(AppRouter.WebViewActivity.PATH)
                .withString(AppRouter.WebViewActivity.ARG_URL, article.getUrl())
                .navigation(this);
    }

    /**
     * Left empty, so tapping a track card does nothing unless a subclass overrides this.
     */
    @Override
    public void onTrackClick(EMTrack track) {
    }

    private class ChatAdapter extends RecyclerView.Adapter<EMChatTimeBaseViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // The type string "article" or "enquiry" picks that holder; any other string is drawn
            // as a text row.
            switch (chats.get(position)
                    .getType()) {
                case "article":
                    return TYPE_ARTICLE;
                case "enquiry":
                    return TYPE_ENQUIRY;
                default:
                    return TYPE_TEXT;
            }
        }

        @NonNull
        @Override
        public EMChatTimeBaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            EMChatTimeBaseViewHolder holder;
            if (viewType == TYPE_ARTICLE) {
                holder = new EMArticleViewHolder(parent);
            } else if (viewType == TYPE_ENQUIRY) {
                holder = new EMEnquiryDoneViewHolder(parent);
            } else {
                holder = new EMTextViewHolder(parent);
            }
            // Holders built on EMChatMessageBaseViewHolder get this activity as their click
            // listener, which routes article and track taps to the methods above.
            if (holder instanceof EMChatMessageBaseViewHolder) {
                ((EMChatMessageBaseViewHolder) holder).setOnChatClickListener(
                        BaseEMChatActivity.this);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull EMChatTimeBaseViewHolder holder, int position) {
            // Each row also gets the chat before it, which is null for position 0.
            holder.setChatView(BaseEMChatActivity.this,
                    null,
                    chats.get(position),
                    position > 0 ? chats.get(position - 1) : null,
                    position,
                    getItemViewType(position));
        }

        @Override
        public int getItemCount() {
            return chats.size();
        }
    }

    /**
     * A text row, on the right when sent; a row carrying a track card opens the track on tap.
     */
    private static class EMTextViewHolder extends EMChatMessageBaseViewHolder {
        private final TextView tvContent;

        EMTextViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_em_text___kefu, parent, false));
            tvContent = itemView.findViewById(R.id.tv_content);
            tvContent.setOnClickListener(v -> {
                // Taps on plain texts are ignored; a text carrying a track card hands it to the
                // listener that onCreateViewHolder set.
                if (onChatClickListener != null && getItem().getTrack() != null) {
                    onChatClickListener.onTrackClick(getItem().getTrack());
                }
            });
        }

        @Override
        protected void setViewData(Context mContext, EMChat model, int position, int viewType) {
            // The row's root view is cast to LinearLayout, so item_em_text___kefu must keep one at
            // its root.
            tvContent.setText(model.getContent());
            ((LinearLayout) itemView).setGravity(model.isSend() ? Gravity.END : Gravity.START);
        }
    }
}
