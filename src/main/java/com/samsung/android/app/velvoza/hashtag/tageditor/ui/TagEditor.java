/*
 * Builds the tag editor UI inside a given root view and relays its user events to a single
 * TagEditorViewListener. The constructor inflates the layout and finds the done button, two tag
 * list views, the divider, the empty label and the warning button. It then connects them and a
 * TagEditorInputField to the private listeners declared at the end. updateTagList splits tags into
 * user-created and other ones, sizes and shows the lists, and hands the tags and the measured list
 * height to the input field. Events are dropped while no TagEditorViewListener is set.
 */
package com.samsung.android.app.velvoza.hashtag.tageditor.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.app.velvoza.R;
import com.samsung.android.app.velvoza.hashtag.tageditor.Tag;
import com.samsung.android.app.velvoza.hashtag.tageditor.listener.TagEditorInputFieldListener;
import com.samsung.android.app.velvoza.hashtag.tageditor.listener.TagEditorViewListener;
import com.samsung.android.app.velvoza.hashtag.tageditor.view.TagEditorItemView;
import com.samsung.android.app.velvoza.hashtag.tageditor.view.TagEditorListView;
import com.samsung.android.app.velvoza.settings.ui.Constants;
import com.samsung.android.app.velvoza.utils.Log;
import com.samsung.android.app.velvoza.utils.Utils;
import com.samsung.android.spr.drawable.animation.interpolator.SineInOut60;

import java.util.ArrayList;
import java.util.List;

public class TagEditor {

    private final String TAG = TagEditor.class.getSimpleName();

    private View mTagEditor;
    private LinearLayout mTagEditorLayout;
    private FrameLayout mTagListLayout;

    private TagEditorViewListener mListener;

    private Context mContext;
    private TagEditorListView mUserTagList, mSuggestTagList;
    private View mTagListDivider;
    private TextView mTagListEmpty;
    private TagEditorInputField mInputField;
    private TextView mTagEditorDone;
    private View mWarningBtnView;

    private ViewGroup mRootView;
    /**
     * Width available to a tag list, recomputed on each updateTagList call.
     */
    private int mWidth;

    /**
     * Last list given to updateTagList, which onConfigurationChanged reuses, so updateTagList must
     * run before any configuration change reaches this class.
     */
    private ArrayList<Tag> mTags;

    public TagEditor(final Context context, ViewGroup root) {
        mContext = context;
        mRootView = root;
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // With a non-null root, inflate attaches the layout to mRootView and returns the root
        // itself, so mTagEditor is mRootView and the lookups below search the whole root.
        mTagEditor = inflater.inflate(R.layout.tag_editor_layout, mRootView);
        mTagEditorLayout = (LinearLayout) mTagEditor.findViewById(R.id.tag_editor_layout);
        mTagListLayout = (FrameLayout) mTagEditor.findViewById(R.id.tag_list_layout);
        mTagEditorDone = (TextView) mTagEditor.findViewById(R.id.tag_editor_done);
        mWarningBtnView = mTagEditor.findViewById(R.id.warning_btn);
        mUserTagList = (TagEditorListView) mTagEditor.findViewById(R.id.user_tag_list);
        mSuggestTagList = (TagEditorListView) mTagEditor.findViewById(R.id.suggest_tag_list);
        mTagListDivider = mTagEditor.findViewById(R.id.tag_list_divider);
        mTagListEmpty = (TextView) mTagEditor.findViewById(R.id.tag_list_empty);
        mInputField = new TagEditorInputField(mContext, mTagEditor);

        // Wiring happens after every view is looked up, and the item listener is shared, so both
        // lists report clicks the same way.
        mInputField.setTagEditorInputFieldListener(mTagEditorInputFieldListener);
        mTagEditorDone.setOnClickListener(mClickListener);
        mUserTagList.setItemClickListener(mItemClickListener);
        mSuggestTagList.setItemClickListener(mItemClickListener);

        // The warning button is shown and given a toast only when the OCR support check in Utils
        // fails; otherwise its visibility is left as the layout sets it.
        if (!Utils.isSupportedSamsungOcr(context)) {
            mWarningBtnView.setVisibility(View.VISIBLE);
            mWarningBtnView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(context,
                            mContext.getText(R.string.warning_ocr_service_not_found),
                            Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public void showTagEditorAnimation() {
        // The whole root starts transparent and fades in over 300 ms after a 100 ms delay, while
        // the inner layout fades in and slides to translationY 0 over 500 ms.
        mTagEditor.setAlpha(0f);
        mTagEditor.animate().alpha(1f)
                .setStartDelay(100)
                .setDuration(300)
                .setInterpolator(new SineInOut60());
        mTagEditorLayout.animate().alpha(1f)
                .setStartDelay(100)
                .setDuration(500)
                .setInterpolator(new SineInOut60())
                .translationY(0f);
    }

    public void updateTagList(ArrayList<Tag> tagList) {

        Log.i(TAG, "updateTagList() : " + tagList.size());

        // In portrait the lists span the screen width minus side padding on both sides; otherwise
        // a fixed dimension sets the width. E.g. a 1080 px wide screen with 48 px padding gives
        // 1080 - 96 = 984 px.
        int orientation = mContext.getResources().getConfiguration().orientation;
        int margin = mContext.getResources().getDimensionPixelSize(R.dimen.tag_editor_activity_side_padding);

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            mWidth = dm.widthPixels - (margin * 2);
        } else {
            mWidth = mContext.getResources().getDimensionPixelSize(R.dimen.tag_editor_activity_width) - (margin * 2);
        }

        mTags = tagList;
        ArrayList<Tag> userTags = new ArrayList<Tag>();
        ArrayList<Tag> suggestTags = new ArrayList<Tag>();
        for (Tag tag : mTags) {
            // Tags whose type is TAG_TYPE_USER_CREATED go to the user list, and every other type
            // goes to the suggestion list.
            if (tag.getType() == Constants.TagEditorTagType.TAG_TYPE_USER_CREATED) {
                userTags.add(tag);
            } else {
                suggestTags.add(tag);
            }
        }

        // Both start visible. Any non-empty list hides the empty label and any empty list hides
        // the divider, so the divider shows only when both lists have tags, and the label only
        // when both are empty.
        mTagListEmpty.setVisibility(View.VISIBLE);
        mTagListDivider.setVisibility(View.VISIBLE);

        if (userTags.size() > 0) {
            mUserTagList.setVisibility(View.VISIBLE);
            mTagListEmpty.setVisibility(View.GONE);
            mUserTagList.setListInfo(userTags, mWidth);
        } else {
            mUserTagList.setVisibility(View.GONE);
            mTagListDivider.setVisibility(View.GONE);
        }

        if (suggestTags.size() > 0) {
            mSuggestTagList.setVisibility(View.VISIBLE);
            mTagListEmpty.setVisibility(View.GONE);
            mSuggestTagList.setListInfo(suggestTags, mWidth);
        } else {
            mSuggestTagList.setVisibility(View.GONE);
            mTagListDivider.setVisibility(View.GONE);
        }

        // Measuring with 0, 0 uses unspecified specs, so the layout reports the height its current
        // content wants, and the input field receives that height along with the full tag list.
        mTagListLayout.measure(0, 0);
        mInputField.updateTagList(mTags, mTagListLayout.getMeasuredHeight());
    }

    public void setTagEditorViewListener(TagEditorViewListener listener) {
        mListener = listener;
    }

    public void addCandidateTagList(List<String> candidateTags) {
        mInputField.addCandidateTagList(candidateTags);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        Log.d(TAG, "onConfigurationChanged()");
        // Width and bottom margin are read again from resources, which may differ in the new
        // configuration, and then the lists are rebuilt to fit it.
        FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) mTagEditorLayout.getLayoutParams();
        lParams.width = mContext.getResources().getDimensionPixelSize(
                R.dimen.tag_editor_activity_width);
        lParams.bottomMargin = mContext.getResources().getDimensionPixelSize(
                R.dimen.tag_editor_activity_bottom_margin);
        mTagEditorLayout.setLayoutParams(lParams);

        updateTagList(mTags);
    }

    /* Interface Click Listener with TagEditorItemView */
    private TagEditorItemView.ItemClickListener mItemClickListener
            = new TagEditorItemView.ItemClickListener() {
        @Override
        public void onClick(Tag tag) {
            // A plain tap reports selection only.
            if (mListener != null) {
                mListener.onSelectTag(tag);
            }
        }

        @Override
        public void onLongClick(Tag tag) {
            Log.d(TAG, "onItemLongClick : " + tag.getName());
            // A long press loads the tag into the input field for editing and also reports it as
            // removed to the view listener.
            mInputField.enterModifyMode(tag);

            if (mListener != null) {
                mListener.onRemoveTag(tag);
            }
        }

        @Override
        public void onRemoveClick(Tag tag) {
            if (mListener != null) {
                mListener.onRemoveTag(tag);
            }
        }
    };

    /* Interface Click Listener with Done */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The keyboard is hidden even when no listener is set.
            mInputField.hideKeyboard();

            if (mListener != null) {
                mListener.onDone();
            }
        }
    };

    /* Interface Listener from input field */
    private TagEditorInputFieldListener mTagEditorInputFieldListener =
            new TagEditorInputFieldListener() {
                // Input field events pass through unchanged to mListener, which can be set after
                // construction because it is read at call time.
                @Override
                public void onCreateTag(String tagName) {
                    if (mListener != null) {
                        mListener.onCreateTag(tagName);
                    }
                }

                @Override
                public void onModifyTag(String newTag, String previousTag) {
                    if (mListener != null) {
                        mListener.onModifyTag(newTag, previousTag);
                    }
                }

                @Override
                public void onRemoveTag(Tag tag) {
                    if (mListener != null) {
                        mListener.onRemoveTag(tag);
                    }
                }
            };
}
