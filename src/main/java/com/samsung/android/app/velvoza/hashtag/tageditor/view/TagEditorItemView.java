/*
 * A tag chip that shows a tag's name and, on click, flips that Tag's selected flag, restyles
 * itself and passes the Tag to a listener; a long click only reports the Tag. The view keeps the
 * Tag it was given rather than a copy, so clicks change the caller's model object. setTagInfo and
 * setItemClickListener must both be called before the chip can be clicked, because the click
 * handlers use mTag and mListener directly.
 */
package com.samsung.android.app.velvoza.hashtag.tageditor.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.app.velvoza.R;
import com.samsung.android.app.velvoza.hashtag.tageditor.Tag;
import com.samsung.android.app.velvoza.settings.ui.Constants;
import com.samsung.android.app.velvoza.utils.Log;

public class TagEditorItemView extends FrameLayout {
    private static final String TAG = TagEditorItemView.class.getSimpleName();

    private ItemClickListener mListener;
    private TextView mTagNameView;
    private ImageView mTagSelectView;
    private Tag mTag;

    public TagEditorItemView(Context context) {
        super(context);
        init(context);
    }

    public TagEditorItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Inflating into this view makes the layout's children its own, so the following findViewById
     * calls resolve inside the chip.
     */
    private void init(final Context context) {
        inflate(context, R.layout.tag_editor_item, this);
        mTagSelectView = findViewById(R.id.tag_select);
        mTagNameView = findViewById(R.id.tag_name);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick()");
                // Order matters: the flag is flipped first, then the chip is restyled from the new
                // value, and only then is the listener told, so it sees the updated state.
                mTag.setSelected(!mTag.isSelected());
                updateLayout(mTag.isSelected());
                mListener.onClick(mTag);
            }
        });

        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Log.d(TAG, "onLongClick()");
                mListener.onLongClick(mTag);
                // Returning true consumes the long press, so a normal click (and a selection
                // toggle) does not follow it.
                return true;
            }
        });
    }

    public void setTagInfo(Tag tag) {
        mTag = tag;

        mTagNameView.setText(mTag.getName());

        updateLayout(mTag.isSelected());
    }

    /**
     * Selected chips get light text and icon, and their background depends on whether the tag is
     * user-created; unselected chips share one gray style whatever their type.
     */
    private void updateLayout(boolean isSelected) {
        if (isSelected) {
            setBackgroundResource(mTag.getType() == Constants.TagEditorTagType.TAG_TYPE_USER_CREATED
                    ? R.drawable.tag_editor_selected_user_item_background : R.drawable.tag_editor_selected_item_background);
            mTagNameView.setTextColor(Color.parseColor("#FFFAFAFA"));
            mTagSelectView.setImageResource(R.drawable.ic_tag_sharp);
            mTagSelectView.setColorFilter(Color.parseColor("#FFFAFAFA"));
        } else {
            setBackgroundResource(R.drawable.tag_editor_unselected_item_background);
            mTagNameView.setTextColor(Color.parseColor("#FF666666"));
            mTagSelectView.setImageResource(R.drawable.ic_tag_add);
            mTagSelectView.setColorFilter(Color.parseColor("#FF666666"));
        }
    }

    public void setItemClickListener(ItemClickListener listener) {
        mListener = listener;
    }

    /**
     * onClick receives the Tag after its selected flag has already been toggled.
     */
    public interface ItemClickListener {
        void onClick(Tag tag);
        void onRemoveClick(Tag tag);
        void onLongClick(Tag tag);
    }
}
