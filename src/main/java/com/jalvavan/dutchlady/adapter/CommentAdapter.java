/*
 * Lists the comments of one item in a RecyclerView, with an optional header row above them and an
 * optional footer row below. The header shows the picture comment's role and mood, each content
 * row shows a role and its comment, and a footer tap can open the comment bar. Header and footer
 * visibility live in two flags. getItemCount, getItemViewType and onBindViewHolder all read these
 * flags to shift positions, so changing a flag changes where every comment row lands.
 */
package com.jalvavan.dutchlady.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvavan.dutchlady.R;
import com.jalvavan.dutchlady.fragment.CommentBarListener;
import com.jalvavan.dutchlady.model.CommentInfos;
import com.jalvavan.dutchlady.utils.RoleAndMoodType;

public class  CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * May become null through setInfos, in which case getItemCount reports no rows.
     */
    public CommentInfos mInfos ;
    public boolean mFooterVisible = false;
    public boolean mHeaderVisible;

    /**
     * The three type values must differ, since getItemViewType returns them and onCreateViewHolder
     * switches on them.
     */
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_FOOTER = 100;
    public static final int TYPE_CONTENT = 2;

    public CommentAdapter() {
        mInfos = new CommentInfos();
    }


    /**
     * The header shows only while the info has a picture comment, and null info leaves no rows at
     * all.
     */
    public void setInfos(CommentInfos info) {
      this.mInfos = info;
      if(info != null && info.picCommentInfo != null) {
        addHeader();
      } else {
        removeHeader();
      }
    }


    /**
     * A view type other than the three constants leaves holder null; getItemViewType only yields
     * those three. The footer gets no listener here, so tapping it does nothing.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.e("CommentAdapter", "info = onCreateViewHolder");
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder = null;
        View view ;
        switch (viewType) {
            case TYPE_HEADER:
                view = inflater.inflate(R.layout.view_comment_head,parent,false);
                holder = new HeaderViewHolder(view);
                break;
            case TYPE_CONTENT:
                view = inflater.inflate(R.layout.view_comment_item,parent,false);
                holder = new ItemViewHolder(view);
                break;
            case TYPE_FOOTER:
                view = inflater.inflate(R.layout.view_comment_foot,parent,false);
                holder = new FooterViewHolder(view, null);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        Log.e("CommentAdapter", "info = " + holder);

        if(holder instanceof HeaderViewHolder) {
          ((HeaderViewHolder) holder).setInfo(mInfos.picCommentInfo);
        } else if(holder instanceof ItemViewHolder) {
          // Comment rows start after the header, so with the header shown position 3 reads list
          // index 2; the footer sits after all comments and needs no offset.
          int headerOrFooterCount = getHeaderOrFooterCount(mHeaderVisible);
          ((ItemViewHolder) holder).setInfo(mInfos.mCommentInfoList.get(position - headerOrFooterCount));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The header test comes first, so with both flags on and three comments the five rows are:
        // 0 header, 1 to 3 content, 4 footer.
        return position == 0 && mHeaderVisible ? TYPE_HEADER
                : (position == getItemCount() - 1 && mFooterVisible ? TYPE_FOOTER : TYPE_CONTENT);
    }

    @Override
    public int getItemCount() {
        // Row count is the normal comment count plus one for each visible header or footer.
        return (mInfos == null) ? 0
                : mInfos.getNormalCommentCount() +  getHeaderOrFooterCount(mHeaderVisible) + getHeaderOrFooterCount(mFooterVisible);
    }

    private int getHeaderOrFooterCount(boolean visible) {
        return visible ? 1 : 0;
    }


    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Builds the text as the role name, a space, then the mood in black, and puts the mood
         * picture left of the text; a root that is not a TextView is left unchanged.
         */
        public void setInfo(CommentInfos.PicCommentInfo info) {
            if (!(itemView instanceof TextView)) {
                return;
            }

            Context context = itemView.getContext();
            Drawable drawable = context.getResources().getDrawable(RoleAndMoodType.MoodType.getMoodPicId(context,info.mMoodType));
            SpannableStringBuilder builder = new SpannableStringBuilder(RoleAndMoodType.RoleType.getStrRole(context,info.mRoleString));
            builder.append(" ");
            SpannableString infoStrMood = new SpannableString(RoleAndMoodType.MoodType.getStrMood(context,info.mMoodType));
            infoStrMood.setSpan(new ForegroundColorSpan(Color.BLACK) , 0,infoStrMood.length(),SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(infoStrMood);
            ((TextView) itemView).setText(builder);
            ((TextView) itemView).setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
        }
    }

    /**
     * These four only flip the flags, which take effect on the next layout or rebind; no refresh
     * is requested here.
     */
    public void addHeader() {
      if(!mHeaderVisible) {
        mHeaderVisible = true;
      }
    }
    public void removeHeader() {
      if(mHeaderVisible) {
        mHeaderVisible = false;
      }
    }
    public void addFooter() {
      if(!mFooterVisible) {
        mFooterVisible = true;
      }

    }
    public void removeFooter() {
      if(mFooterVisible) {
        mFooterVisible = false;
      }

    }

  public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public ItemViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                //TODO: 评论点击事件
              }
            });
        }

        /**
         * Skips roots that are not TextViews and null comments; otherwise writes the role in the
         * background_color colour, a colon, then the comment text in black.
         */
        public void setInfo(CommentInfos.CommentInfo info) {
            if (!(itemView instanceof TextView) || (info == null)) {
                return;
            }

            Context context = itemView.getContext();
            SpannableStringBuilder builder = new SpannableStringBuilder ();
            SpannableString infoStrRole = new SpannableString(RoleAndMoodType.RoleType.getStrRole(context,info.mRoleString));
            infoStrRole.setSpan(new ForegroundColorSpan(itemView.getResources().getColor(R.color.background_color)), 0,infoStrRole.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(infoStrRole);
            builder.append(": ");
            SpannableString infoStrComment = new SpannableString(info.mComment);
            infoStrComment.setSpan(new ForegroundColorSpan(Color.BLACK), 0,infoStrComment.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(infoStrComment);
            ((TextView) itemView).setText(builder);

        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView, final CommentBarListener listener) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a null listener, as onCreateViewHolder passes, the tap is ignored.
                    if (listener != null) {
                        listener.showCommentBar();
                    }
                }
            });
        }
    }

}
