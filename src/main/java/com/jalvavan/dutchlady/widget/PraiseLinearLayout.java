/*
 * Lays out a comment list as plain child views of a LinearLayout, reusing CommentAdapter's view
 * holders instead of a RecyclerView. initLayout rebuilds everything: it caps the normal comments,
 * works out the row count, creates one holder per row by view type and keeps them in mHolders.
 * addPraise then binds new data into those holders by position without adding or removing rows, so
 * it relies on the data having the same shape as at the last initLayout. The rows are an optional
 * header for the picture comment, one item per comment and a footer at the end.
 */
package com.jalvavan.dutchlady.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.adapter.CommentAdapter;
import com.jalvavan.dutchlady.fragment.CommentBarListener;
import com.jalvavan.dutchlady.model.CommentInfos;

import java.util.ArrayList;

public class PraiseLinearLayout extends LinearLayout {

    /**
     * No more than this many normal comments are kept. Beyond it, a null entry is added after the
     * kept ones.
     */
    private static final int MAX_SHOW_NUM = 100;
    /**
     * Kept in the same order as the child views, so index i is both row i and holder i.
     */
    private ArrayList<RecyclerView.ViewHolder> mHolders = new ArrayList<>();

    public PraiseLinearLayout(Context context) {
        super(context);
    }

    public PraiseLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PraiseLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initLayout(CommentInfos commentInfos,CommentBarListener listener) {
        removeAllViews();
        // Clearing the holders along with the views keeps the two lists in line.
        mHolders.clear();
        if (commentInfos != null) {
            commentInfos = cutComments(commentInfos);
            int size = getItemCount(commentInfos);
            for (int i = 0;i < size;i ++){
                // The view type is chosen per position, and the listener reaches only a footer
                // holder.
                RecyclerView.ViewHolder vh = onCreateViewHolder(this,getItemViewType(i,commentInfos),listener);
                mHolders.add(vh);
                addView(vh.itemView);
            }
        }
    }

    private CommentInfos cutComments(CommentInfos commentInfos) {
        // With 150 normal comments, a new CommentInfos is returned that has the same
        // picCommentInfo, the first 100 comments and a trailing null, and the original is left
        // unchanged. With 100 or fewer, the input itself is returned.
        if (commentInfos.getNormalCommentCount() > MAX_SHOW_NUM) {
            CommentInfos limited = new CommentInfos();
            limited.picCommentInfo = commentInfos.picCommentInfo;
            for (int i = 0; i < MAX_SHOW_NUM; i++) {
                limited.mCommentInfoList.add(commentInfos.mCommentInfoList.get(i));
            }
            limited.mCommentInfoList.add(null);
            commentInfos = limited;
        }
        return commentInfos;
    }

    public void addPraise(CommentInfos commentInfos) {
        commentInfos = cutComments(commentInfos);
        int size = mHolders.size();
        // Holders are rebound in row order. Footer holders fall through onBindViewHolder
        // untouched.
        for (int i = 0;i < size; i++) {
            onBindViewHolder(mHolders.get(i),commentInfos,i);
        }
    }

    private RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, CommentBarListener listener) {
        RecyclerView.ViewHolder vh = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                View cell1 = inflater.inflate(R.layout.view_comment_head, parent, false);
                vh = new CommentAdapter.HeaderViewHolder(cell1);
                break;
            case VIEW_TYPE_ITEM:
                View cell2 = inflater.inflate(R.layout.view_comment_item, parent, false);
                vh = new CommentAdapter.ItemViewHolder(cell2);
                break;
            case VIEW_TYPE_FOOTER:
                View cell3 = inflater.inflate(R.layout.view_comment_foot, parent, false);
                vh = new CommentAdapter.FooterViewHolder(cell3, listener);
                break;
        }
        return vh;
    }

    private int getItemCount(CommentInfos commentInfos) {
        // One extra row is added for the footer, so 5 comments give 6 rows.
        return commentInfos == null ? 0 : commentInfos.getAllCommentCount() + 1;
    }

    private void onBindViewHolder(RecyclerView.ViewHolder holder, CommentInfos commentInfos, int position) {
        if (holder instanceof CommentAdapter.HeaderViewHolder) {
            CommentAdapter.HeaderViewHolder vh = (CommentAdapter.HeaderViewHolder) holder;
            vh.setInfo(commentInfos.picCommentInfo);
        } else if (holder instanceof CommentAdapter.ItemViewHolder) {
            CommentAdapter.ItemViewHolder vh = (CommentAdapter.ItemViewHolder) holder;
            // Item rows are shifted back by the picture comment count. For example, if that count
            // is 1, row 1 reads list entry 0.
            int realPosi = position - commentInfos.getPicCommentCount();
            CommentInfos.CommentInfo info = commentInfos.mCommentInfoList.get(realPosi);
            vh.setInfo(info);
        }
    }

    private static final int VIEW_TYPE_HEADER = 1;
    private static final int VIEW_TYPE_ITEM = 2;
    /**
     * These values are only compared with each other and are never used as indexes.
     */
    private static final int VIEW_TYPE_FOOTER = 100;

    private int getItemViewType(int position,CommentInfos commentInfos) {
        // A header exists only at row 0 and only when there is a picture comment. Otherwise row 0
        // is an ordinary item.
        if (position == 0 && commentInfos.picCommentInfo != null) {
            // 有图片评论的话才有头部
            return VIEW_TYPE_HEADER;
        }
        // The footer is the last row because getItemCount adds one. For example, with 5 comments
        // the rows run 0 to 5 and row 5 is the footer.
        if (position == commentInfos.getAllCommentCount()) {
            // 最后一项是底部
            return VIEW_TYPE_FOOTER;
        }
        return VIEW_TYPE_ITEM;
    }
}
