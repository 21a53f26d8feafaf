/*
 * Lists tag names as '#'-prefixed text rows built from TagData. Taps are reported by position to
 * an optional OnItemClickListener. The adapter keeps its own copy of the entries, which setTagList
 * refills as a whole before redrawing every row.
 */
package com.samsung.android.app.velvoza.hashtag.tagboard.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samsung.android.app.velvoza.R;
import com.samsung.android.app.velvoza.hashtag.engine.tagmanager.TagData;

import java.util.ArrayList;
import java.util.List;

public class TagListAdapter extends RecyclerView.Adapter<TagListAdapter.TagListViewHolder> {
    private final String TAG = TagListAdapter.class.getSimpleName();
    /**
     * Owned by the adapter: setTagList refills this list instead of replacing it, so changes to
     * the caller's list after that call are not seen.
     */
    private final List<TagData> TagList = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    public TagListAdapter(Context context) {
        mContext = context;
    }

    /**
     * data must not be null because addAll reads from it. An empty list leaves no rows.
     */
    public void setTagList(List<TagData> data) {
        if (TagList != null) {
            TagList.clear();
            TagList.addAll(data);

            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public TagListAdapter.TagListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(mContext).
                inflate(R.layout.tag_board_search_item, parent,
                        false);

        TagListAdapter.TagListViewHolder holder = new TagListAdapter.TagListViewHolder(convertView);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull TagListAdapter.TagListViewHolder tagListViewHolder, int _position) {
        final int position = _position;
        // Skipped when the layout has no tag_item_text view.
        if (tagListViewHolder.tagItemView != null)
            tagListViewHolder.tagItemView.setText("#" + TagList.get(position).getTagName());

        tagListViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    // Only the index is passed, so the listener has to look up the tag itself.
                    mOnItemClickListener.onItemClick(position);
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
        return TagList.size();
    }


    //interface for onclick listener
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    //setter for onclick listener
    public void setOnItemClickListener(TagListAdapter.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }


    //view holder for recycle view
    public static class TagListViewHolder extends RecyclerView.ViewHolder {
        public TextView tagItemView;

        public TagListViewHolder(View itemView) {
            super(itemView);
            tagItemView = (TextView) itemView.findViewById(R.id.tag_item_text);
        }
    }
}
