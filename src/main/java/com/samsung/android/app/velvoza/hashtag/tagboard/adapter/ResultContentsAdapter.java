/*
 * Shows content thumbnails for a list of TaggedContent and updates the list with DiffUtil, so only
 * rows that changed are redrawn. Each row offers two actions. The edit button starts an explicit
 * activity, passing that row's content id. A tap on the row hands the content id and the current
 * list to an optional OnItemClickListener.
 */
package com.samsung.android.app.velvoza.hashtag.tagboard.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.samsung.android.app.velvoza.R;
import com.samsung.android.app.velvoza.hashtag.engine.taggedcontentManager.TaggedContent;
import com.samsung.android.app.velvoza.hashtag.tagboard.adapter.imageloader.ImageLoader;
import com.samsung.android.app.velvoza.hashtag.tagboard.view.SquareImageView;
import com.samsung.android.app.velvoza.utils.SAUtils;

import java.util.ArrayList;
import java.util.List;

public class ResultContentsAdapter extends RecyclerView.Adapter<ResultContentsAdapter.ContentListViewHolder> {
    private final String TAG = ResultContentsAdapter.class.getSimpleName();
    private List<TaggedContent> mTaggedContentList = new ArrayList<>();
    private Context mContext;
    private ImageLoader mImageLoader;
    private OnItemClickListener mOnItemClickListener;

    public ResultContentsAdapter(Context context) {
        mContext = context;
        mImageLoader = new ImageLoader(context);
    }

    /**
     * A null or empty list clears the current rows and redraws everything. A different non-empty
     * list is diffed against the old rows. The same list object is ignored.
     */
    public void setTagList(List<TaggedContent> data) {
        if (data == null || data.isEmpty()) {
            mTaggedContentList.clear();
            notifyDataSetChanged();
        } else {
            if (mTaggedContentList != data) {
                // Snapshots the old rows before the field is replaced, so the callback can still
                // compare the old rows with the new ones.
                final List<TaggedContent> older = new ArrayList<>(mTaggedContentList);
                mTaggedContentList = data;
                DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {
                    @Override
                    public int getOldListSize() {
                        return older != null ? older.size() : 0;
                    }

                    @Override
                    public int getNewListSize() {
                        return data != null ? data.size() : 0;
                    }

                    @Override
                    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                        // Identity and contents both depend on TaggedContent.equals, so an item
                        // that changes counts as one removal plus one insertion rather than an
                        // update. For example, old [A, B] and new [A, C, B] produce a single
                        // insert at position 1.
                        return older.get(oldItemPosition).equals(data.get(newItemPosition));
                    }

                    @Override
                    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                        return older.get(oldItemPosition).equals(data.get(newItemPosition));
                    }
                });
                // Sends only the needed insert, remove and move notifications. It runs after the
                // field swap, so getItemCount already reports the new size.
                diffResult.dispatchUpdatesTo(this);
            }
        }
    }

    @NonNull
    @Override
    public ContentListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(mContext).
                inflate(R.layout.tag_board_result_item, parent,
                        false);
        ContentListViewHolder holder = new ResultContentsAdapter.ContentListViewHolder(convertView);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ContentListViewHolder contentListViewHolder, int _position) {
        // Read once at bind time and captured by both click listeners below.
        final long contentId = mTaggedContentList.get(_position).getContentId();
        final int position = _position;

        if (contentListViewHolder.thumbnailView != null) {
            mImageLoader.loadImage(contentListViewHolder.thumbnailView, mTaggedContentList.get(position).getThumbnailUri());
        }

        if (contentListViewHolder.editButton != null) {
            contentListViewHolder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClassName("com.samsung.android.app.velvoza",
                            "com.samsung.android.app.velvoza.hashtag.tageditor.ui.TagEditorActivity");
                    // Required because mContext is any Context rather than an Activity; starting
                    // an activity from a non-Activity context without this flag throws.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The started activity receives the caller marker and the content id under
                    // these two extra keys.
                    intent.putExtra("calling_package", "tag_board");
                    intent.putExtra("contentId", contentId);
                    mContext.startActivity(intent);

                    SAUtils.sendEventLog("2502","6");
                }
            });
        }

        contentListViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    // Passes the adapter's list as it stands at click time, not a copy.
                    mOnItemClickListener.onItemClick(contentId, mTaggedContentList);
                }
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Ids follow the slot rather than the content.
        return position;
    }

    @Override
    public int getItemCount() {
        return mTaggedContentList.size();
    }

    //interface for onclick listener
    public interface OnItemClickListener {
        void onItemClick(long contentId, List<TaggedContent> taggedContentList);
    }

    //setter for onclick listener
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    //view holder for recycle view
    static class ContentListViewHolder extends RecyclerView.ViewHolder {
        public SquareImageView thumbnailView;
        public ImageView editButton;

        public ContentListViewHolder(View itemView) {
            super(itemView);
            // Either view may be null if the layout lacks the id, which onBindViewHolder checks
            // before use.
            thumbnailView = (SquareImageView) itemView.findViewById(R.id.thumbnail);
            editButton = (ImageView) itemView.findViewById(R.id.edit_button);
        }
    }
}
