/*
 * Lays tags out as wrapped rows: this vertical layout holds horizontal rows, each filled with tag
 * chips measured at natural size until the next chip would overflow the given width. setListInfo
 * rebuilds every row from scratch, and each chip gets the listener as it is created, so
 * setItemClickListener must be called before setListInfo to reach the chips. Item height, gap and
 * row spacing are read once from resources at construction.
 */
package com.samsung.android.app.velvoza.hashtag.tageditor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.samsung.android.app.velvoza.R;
import com.samsung.android.app.velvoza.hashtag.tageditor.Tag;

import java.util.ArrayList;

public class TagEditorListView extends LinearLayout {
    private final String TAG = TagEditorListView.class.getSimpleName();

    private TagEditorItemView.ItemClickListener mItemClickListener;
    private Context mContext;

    private int mWidth;
    private ArrayList<Tag> mTags;
    private int mItemHeight;
    private int mLeftMargin;
    private int mItemDivider;

    public TagEditorListView(Context context) {
        super(context);
        init(context);
    }

    public TagEditorListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TagEditorListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public TagEditorListView(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        mContext = context;

        mItemHeight = mContext.getResources().getDimensionPixelSize(R.dimen.tag_editor_item_height);
        mLeftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.tag_editor_list_view_item_gap);
        mItemDivider = mContext.getResources().getDimensionPixelSize(R.dimen.tag_editor_list_view_divider);
    }

    /**
     * width is the pixel width one row may use; the list itself is kept, and chips toggle the Tag
     * objects in it.
     */
    public void setListInfo(ArrayList<Tag> tagList, int width) {
        mTags = tagList;
        mWidth = width;

        removeAllViews();
        addTagItem();
    }

    public void setItemClickListener(TagEditorItemView.ItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * Each outer pass builds one row, and the inner loop fills it until the tags run out or a chip
     * no longer fits.
     */
    private void addTagItem() {
        int currentIndex = 0;

        while (currentIndex < mTags.size()) {
            LinearLayout itemLayout = new LinearLayout(mContext);
            itemLayout.setOrientation(HORIZONTAL);
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            itemLayout.setLayoutParams(lp);

            int preWidth = 0, tempWidth;
            // preWidth == 0 lets the first chip of a row go in even if it is wider than mWidth, so
            // every row takes at least one tag and the outer loop always advances.
            while (currentIndex < mTags.size() && (preWidth == 0 || preWidth < mWidth)) {
                TagEditorItemView tagView = getTagItemView(preWidth, mTags.get(currentIndex));

                tempWidth = preWidth + tagView.getMeasuredWidth();
                // The gap is counted only between chips, matching the start margin getTagItemView
                // gives to non-first chips.
                tempWidth += preWidth > 0 ? mLeftMargin : 0;

                // Example with mWidth 300, gap 10, chips 120, 120, 80: 120 fits, then
                // 120+120+10=250 fits, then 250+80+10=340 exceeds 300, so the row breaks. The 80
                // chip is thrown away and built again for the next row, because its start margin
                // depends on preWidth.
                if (tempWidth == tagView.getMeasuredWidth() || tempWidth <= mWidth) {
                    itemLayout.addView(tagView);
                    preWidth = tempWidth;
                    currentIndex += 1;
                    continue;
                } else if (tempWidth > mWidth) {
                    break;
                }
            }

            addView(itemLayout);
        }
    }

    /**
     * measure(0, 0) passes an UNSPECIFIED size spec, so getMeasuredWidth reports the chip's
     * natural width for the fitting check.
     */
    private TagEditorItemView getTagItemView(int preWidth, Tag tag) {
        TagEditorItemView tagView = new TagEditorItemView(mContext);
        FrameLayout.LayoutParams itemLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, mItemHeight);
        itemLayoutParams.bottomMargin = mItemDivider;
        itemLayoutParams.setMarginStart(preWidth > 0 ? mLeftMargin : 0);
        tagView.setLayoutParams(itemLayoutParams);
        tagView.setTagInfo(tag);
        tagView.setItemClickListener(mItemClickListener);
        tagView.measure(0, 0);
        return tagView;
    }
}
