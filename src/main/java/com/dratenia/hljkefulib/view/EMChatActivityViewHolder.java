/*
 * Gives the chat screen one set of view fields that subclasses fill in bindView, so
 * BaseEMChatActivity can drive different layouts through the same names. The fields stay null
 * until bindView runs.
 */
package com.dratenia.hljkefulib.view;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dratenia.hljcommonlibrary.views.widgets.SpeakEditLayout;
import com.dratenia.hljcommonlibrary.views.widgets.SpeakRecordView;

/**
 * The chat screen's views; each screen binds them from its own layout.
 */
public abstract class EMChatActivityViewHolder {
    public RecyclerView rcChat;
    public ImageButton btnImage;
    public ImageButton btnVoice;
    public Button btnSpeak;
    public EditText etContent;
    public ImageButton btnFace;
    public Button btnSend;
    public FrameLayout menuLayout;
    public SpeakEditLayout speakEditLayout;
    public RelativeLayout editBarLayout;
    public SpeakRecordView recordView;
    public ProgressBar progressBar;
    public RelativeLayout layout;

    /**
     * Must assign every field the activity reads, which includes rcChat, btnSend, etContent and
     * progressBar.
     */
    public abstract void bindView(Activity activity);
}
