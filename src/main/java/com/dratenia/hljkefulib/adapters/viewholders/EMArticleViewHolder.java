/*
 * Renders an article chat message as a card with its title, an optional digest and a cover image,
 * and passes taps on the card body to the chat click listener held by the parent class. The public
 * constructor inflates the layout and hands the view to the private one, which looks up the child
 * views and wires the click. On each bind, setViewData takes the article from the chat model and
 * setArticleView fills the views from it.
 */
package com.dratenia.hljkefulib.adapters.viewholders;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dratenia.hljkefuli.R;
import com.dratenia.hljkefulib.models.EMArticle;
import com.dratenia.hljkefulib.models.EMChat;

public class EMArticleViewHolder extends EMChatMessageBaseViewHolder {
    TextView tvTitle;
    TextView tvDigest;
    ImageView ivCover;
    View clContent;

    public EMArticleViewHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_em_article___kefu, parent, false));
    }

    private EMArticleViewHolder(View itemView) {
        super(itemView);
        tvTitle = itemView.findViewById(R.id.tv_title);
        tvDigest = itemView.findViewById(R.id.tv_digest);
        ivCover = itemView.findViewById(R.id.iv_cover);
        clContent = itemView.findViewById(R.id.cl_content);
        clContent.setOnClickListener(v -> {
            onClickArticle();
        });
    }

    @Override
    protected void setViewData(Context mContext, EMChat model, int position, int viewType) {
        setArticleView(model.getArticle());
    }

    private void setArticleView(EMArticle article) {
        tvTitle.setText(article.getTitle());
        // The digest shows only when there is no thumbnail URL and the digest is non-empty;
        // whenever a thumbnail URL exists, the digest stays hidden.
        if (TextUtils.isEmpty(article.getThumbUrl())) {
            if (!TextUtils.isEmpty(article.getDigest())) {
                tvDigest.setVisibility(View.VISIBLE);
                tvDigest.setText(article.getDigest());
            } else {
                tvDigest.setVisibility(View.GONE);
            }
        } else {
            tvDigest.setVisibility(View.GONE);
        }
        // The load runs whether or not the URL is empty; the placeholder covers loading and the
        // error drawable covers a failed load.
        Glide.with(getMContext())
                .load(article.getThumbUrl())
                .apply(new RequestOptions().placeholder(com.dratenia.hljcommonlibrary.R.drawable.icon_empty_image)
                        .error(R.mipmap.icon_article_empty___kefu))
                .into(ivCover);
    }

    /**
     * Does nothing when no listener is set; otherwise passes the article of the item currently
     * bound to this holder.
     */
    void onClickArticle() {
        if (onChatClickListener != null) {
            onChatClickListener.onArticleClick(getItem().getArticle());
        }
    }
}
