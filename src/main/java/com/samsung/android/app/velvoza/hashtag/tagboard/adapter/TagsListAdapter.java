/*
 * Builds tag rows from two parallel lists. TaggedContent supplies each row's '#' title and
 * thumbnail, and TagData supplies the count shown beside it, matched by index. The row count comes
 * only from the TaggedContent list, so the TagData list must hold at least as many entries in the
 * same order. setTagCount stores counts without redrawing, so calling it before setTagList lets
 * the redraw pick up both. Taps report the bound position to an optional OnItemClickListener.
 */
package com.samsung.android.app.velvoza.hashtag.tagboard.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.app.velvoza.R;
import com.samsung.android.app.velvoza.hashtag.engine.taggedcontentManager.TaggedContent;
import com.samsung.android.app.velvoza.hashtag.engine.tagmanager.TagData;
import com.samsung.android.app.velvoza.hashtag.tagboard.adapter.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TagsListAdapter extends RecyclerView.Adapter<TagsListAdapter.TagsListViewHolder> {
    private final String TAG = TagsListAdapter.class.getSimpleName();
    /**
     * Refilled on each setTagList, so it never shares the caller's list.
     */
    private final List<TaggedContent> tagList = new ArrayList<>();
    private Context context;
    private OnItemClickListener onItemClickListener;
    /**
     * Kept by reference and read by row position during binding.
     */
    private List<TagData> tags = new ArrayList<>();
    private ImageLoader imageLoader;

    public TagsListAdapter(Context context) {
        this.context = context;
        imageLoader = new ImageLoader(context);
    }

    /**
     * Triggers no redraw by itself; rows update only on the next bind.
     */
    public void setTagCount(List<TagData> tags) {
        this.tags = tags;
    }

    public void setTagList(List<TaggedContent> data) {
        // data must not be null because addAll reads from it.
        if (tagList != null) {
            tagList.clear();
            tagList.addAll(data);

            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public TagsListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.tag_board_tags_item, parent, false);
        return new TagsListViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(@NonNull TagsListViewHolder tagListViewHolder, int _position) {
        final int position = _position;
        if (tagListViewHolder.tagTitleView != null)
            tagListViewHolder.tagTitleView.setText("#" + tagList.get(position).getTitle());

        if (tagListViewHolder.tagCountView != null)
            tagListViewHolder.tagCountView.setText("" + tags.get(position).getTagCount());

        if (tagListViewHolder.tagImageView != null) {
            // Clears the previous thumbnail so a recycled holder does not show it before loadImage
            // sets the new one.
            tagListViewHolder.tagImageView.setImageBitmap(null);
            imageLoader.loadImage(tagListViewHolder.tagImageView, tagList.get(position).getThumbnailUri());
        }

        tagListViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Ids follow the slot rather than the tag.
        return position;
    }

    @Override
    public int getItemCount() {
        return tagList.size();
    }


    //interface for onclick listener
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    //setter for onclick listener
    public void setOnItemClickListener(TagsListAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    //view holder for recycle view
    public static class TagsListViewHolder extends RecyclerView.ViewHolder {
        public TextView tagTitleView;
        public TextView tagCountView;
        public ImageView tagImageView;

        public TagsListViewHolder(View itemView) {
            super(itemView);
            // Any of these views may be null if the layout lacks the id, which is why each one is
            // checked before use.
            tagTitleView = (TextView) itemView.findViewById(R.id.tags_ui_item_text);
            tagCountView = (TextView) itemView.findViewById(R.id.tags_ui_item_count);
            tagImageView = (ImageView) itemView.findViewById(R.id.tags_ui_item_thumbnail);
        }
    }
}
