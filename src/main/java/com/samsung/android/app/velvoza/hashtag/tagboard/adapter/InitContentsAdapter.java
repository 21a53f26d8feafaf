/*
 * Feeds a RecyclerView of tag tiles from a list of TaggedContent. Each tile shows a '#'-prefixed
 * title and a thumbnail loaded through ImageLoader. The item at position 5 becomes a "more" tile
 * that shows how many tags remain past the first five, counted by UiController, and tapping it
 * switches UiController to MODE.TAGS. Taps on other tiles pass the bound position to an optional
 * OnItemClickListener. Data arrives only through setTagList, which redraws the whole list.
 */
package com.samsung.android.app.velvoza.hashtag.tagboard.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.app.velvoza.R;
import com.samsung.android.app.velvoza.hashtag.engine.taggedcontentManager.TaggedContent;
import com.samsung.android.app.velvoza.hashtag.tagboard.adapter.imageloader.ImageLoader;
import com.samsung.android.app.velvoza.hashtag.tagboard.ui.MODE;
import com.samsung.android.app.velvoza.hashtag.tagboard.ui.UiController;
import com.samsung.android.app.velvoza.hashtag.tagboard.view.SquareImageView;

import java.util.ArrayList;
import java.util.List;

public class InitContentsAdapter extends RecyclerView.Adapter<InitContentsAdapter.ContentListViewHolder> {
    private final String TAG = InitContentsAdapter.class.getSimpleName();
    /**
     * Starts empty so getItemCount works before setTagList is called; after that it holds the
     * caller's own list object.
     */
    private List<TaggedContent> mTaggedContentList = new ArrayList<>();
    private Context mContext;
    private ImageLoader mImageLoader;
    private InitContentsAdapter.OnItemClickListener mOnItemClickListener;
    /**
     * Supplies the total tag count for the more tile and receives the mode change when that tile
     * is tapped.
     */
    private UiController uiController;

    public InitContentsAdapter(Context context, UiController uiController) {
        mContext = context;
        mImageLoader = new ImageLoader(context);
        this.uiController = uiController;
    }

    /**
     * Takes the list by reference and redraws every row. Passing the same list object again does
     * nothing, so changes made inside that list are not shown until a different list is set.
     */
    public void setTagList(List<TaggedContent> data) {
        if (mTaggedContentList != data) {
            mTaggedContentList = data;
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public InitContentsAdapter.ContentListViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View convertView = LayoutInflater.from(mContext).
                inflate(R.layout.tag_board_init_tag_item, viewGroup,
                        false);
        ContentListViewHolder holder = new ContentListViewHolder(convertView);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ContentListViewHolder contentListViewHolder, final int position) {
        // Row 5 is the sixth slot, so it appears only when the list has at least six entries, and
        // that entry's own title and thumbnail are not shown. With a tag count of 12 the text
        // reads "7+".
        if (position==5) {
            contentListViewHolder.tagItemView.setVisibility(View.GONE);
            contentListViewHolder.moreView.setVisibility(View.VISIBLE);
            contentListViewHolder.itemCountView.setText((uiController.getTagCount()-5 )+"+");

            contentListViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    uiController.setMode(MODE.TAGS);
                }
            });
        }else {
            // Each branch must set both visibilities because holders are recycled: a holder that
            // last showed the more tile has to show the tag view again.
            contentListViewHolder.tagItemView.setVisibility(View.VISIBLE);
            contentListViewHolder.moreView.setVisibility(View.GONE);

            if (contentListViewHolder.titleView != null) {
                contentListViewHolder.titleView.setVisibility(View.VISIBLE);
                contentListViewHolder.titleView.setText("#" + mTaggedContentList.get(position).getTitle());
            }

            if (contentListViewHolder.thumbnailView != null) {
                // Clears the bitmap left from an earlier bind so a recycled holder does not keep
                // its old thumbnail before loadImage sets the new one.
                contentListViewHolder.thumbnailView.setImageBitmap(null);
                mImageLoader.loadImage(contentListViewHolder.thumbnailView, mTaggedContentList.get(position).getThumbnailUri());
            }

            contentListViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        // Reports the position as it was when this row was bound.
                        mOnItemClickListener.onItemClick(position);
                    }
                }
            });

        }

    }


    @Override
    public long getItemId(int position) {
        // Ids follow the slot rather than the content, so the id for a piece of content changes
        // whenever items move.
        return position;
    }

    @Override
    public int getItemCount() {
        return mTaggedContentList.size();
    }

    //interface for onclick listener
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    //setter for onclick listener
    public void setOnItemClickListener(InitContentsAdapter.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    //view holder for recycle view
    public static class ContentListViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnailView;
        public TextView titleView;
        public LinearLayout tagItemView;
        public LinearLayout moreView;
        public TextView itemCountView;

        public ContentListViewHolder(View itemView) {
            super(itemView);
            // findViewById returns null when the layout lacks an id, which is why onBindViewHolder
            // checks titleView and thumbnailView. The thumbnail view must be a SquareImageView or
            // this cast throws.
            thumbnailView = (SquareImageView) itemView.findViewById(R.id.thumbnail);
            titleView = (TextView) itemView.findViewById(R.id.title);
            tagItemView = (LinearLayout) itemView.findViewById(R.id.tag_item);
            moreView = (LinearLayout) itemView.findViewById(R.id.tag_item_more_area);
            itemCountView = (TextView) itemView.findViewById(R.id.tag_item_count);
        }
    }
}
