/*
 * Drives the text field where users type new tags or edit existing ones. Input filters cap the
 * length at 50 and strip spaces and '#', and the done key or the add button passes the text to the
 * listener unless the 30-tag limit is reached. As the text changes, a filter over candidate names
 * runs, and its completion shows or hides a dropdown of matches; tapping a match fills the field.
 * addCandidateTagList must run before any text or focus event, because it creates the adapter, and
 * updateTagList must run before any add, because it supplies the tag count.
 */
package com.samsung.android.app.velvoza.hashtag.tageditor.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.app.velvoza.R;
import com.samsung.android.app.velvoza.hashtag.tageditor.Tag;
import com.samsung.android.app.velvoza.hashtag.tageditor.Utils;
import com.samsung.android.app.velvoza.hashtag.tageditor.listener.TagEditorInputFieldListener;
import com.samsung.android.app.velvoza.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class TagEditorInputField {

    private static final String TAG = TagEditorInputField.class.getSimpleName();

    private Context mContext;
    private EditText mEditText;

    private AutoCompleteAdapter mAutoCompleteAdapter;
    private TagEditorInputFieldListener mListener;

    private FrameLayout mInputAdd;
    private PopupWindow mPopup;
    private ListView mPopupListView;

    private Toast mToast;

    /**
     * The current tag list, used only to enforce the count limit; it is set by updateTagList.
     */
    private ArrayList<Tag> mTags;
    /**
     * A copy of the field text, refreshed after every edit.
     */
    private String mText = "";
    /**
     * Set when a popup item is tapped, so that the filter pass caused by filling the field hides
     * the popup instead of reopening it.
     */
    private boolean mIsPopupItemClick = false;

    private TextView.OnEditorActionListener mEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean handled = false;

            // Only the keyboard's done action is consumed; other actions fall through to default
            // handling.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                Log.d(TAG, "onKeyboardDoneClick()");
                addTag();
                handled = true;
            }

            return handled;
        }
    };

    private View.OnFocusChangeListener mFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            Log.d(TAG, "onFocusChange : " + hasFocus);
            // On gaining focus, the popup reopens only when there are matches and text to match.
            // On losing focus, an open popup is closed first, and the keyboard is hidden only if
            // no popup was showing.
            if (hasFocus) {
                if (mAutoCompleteAdapter.getCount() > 0 && !mText.isEmpty()) {
                    showPopup();
                }
            } else {
                if (mPopup.isShowing()) {
                    hidePopup();
                } else {
                    hideKeyboard();
                }
            }
        }
    };

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // nop
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // nop
        }

        @Override
        public void afterTextChanged(Editable s) {
            mText = s.toString();
            if (mText.isEmpty()) {
                // The add button is shown only while there is text to add.
                mInputAdd.setVisibility(View.GONE);
            } else {
                mInputAdd.setVisibility(View.VISIBLE);
            }
            // Filtering completes later and reports its match count to the listener set in
            // addCandidateTagList.
            mAutoCompleteAdapter.getFilter().filter(s);
        }
    };

    private InputFilter[] mInputFilter = new InputFilter[] {
        new InputFilter.LengthFilter(MAX_LENGTH) {
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                // The base length filter returns null when the whole insertion fits and a trimmed
                // sequence when it must cut it, so a non-null result means the 50-character cap
                // was hit.
                CharSequence charSequence = super.filter(source, start, end, dest, dstart, dend);
                if (charSequence != null)
                    showToast(R.string.maximum_number_of_characters_reached);

                return charSequence;
            }
        },

        new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                CharSequence output = null;
                String input = source.toString();

                // Returning null keeps the input as typed; otherwise spaces and '#' are removed,
                // e.g. pasting "my tag#1" inserts "mytag1".
                if (input.contains(" ") || input.contains("#")) {
                    showToast(R.string.the_character_you_choosed_cant_be_entered);
                    output = input.replaceAll("[#\\s]", "");
                }

                return output;
            }
        }
    };

    public TagEditorInputField(Context context, View view) {
        mContext = context;

        mEditText = view.findViewById(R.id.input_auto_complete);
        mInputAdd = view.findViewById(R.id.input_add);

        mEditText.setOnEditorActionListener(mEditorActionListener);
        mEditText.setOnFocusChangeListener(mFocusChangeListener);
        mEditText.addTextChangedListener(mTextWatcher);
        mEditText.setFilters(mInputFilter);

        mInputAdd.setOnClickListener(mClickListener);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.auto_complete_popup_window, null);
        mPopupListView = v.findViewById(R.id.auto_complete_list);

        // This first height is replaced by updateTagList once the tag area height is known; a null
        // background and zero elevation leave the popup without a frame or shadow.
        mPopup = new PopupWindow(mContext);
        mPopup.setHeight(context.getResources()
                .getDimensionPixelSize(R.dimen.tag_editor_input_popup_window_height));
        mPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopup.setContentView(v);
        mPopup.setBackgroundDrawable(null);
        mPopup.setElevation(0f);
    }

    /**
     * Add candidate Auto-Complete TagList to Adapter
     *
     * @param tagList : candidate tag list
     * */
    public void addCandidateTagList(List<String> tagList) {
        // Each call creates a new adapter, which replaces any earlier candidates rather than
        // adding to them.
        mAutoCompleteAdapter = new AutoCompleteAdapter(mContext, R.layout.tag_input_auto_complete_item);
        mAutoCompleteAdapter.addAll(tagList);

        mPopupListView.setAdapter(mAutoCompleteAdapter);
        mPopupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                CharSequence text = ((TextView) view).getText();
                Log.d(TAG, "onItemClick() : " + text);
                // Setting the text fires the watcher and starts a new filter pass; the flag set
                // just below is read when that pass completes, so the popup stays closed.
                mEditText.setText(text);
                mEditText.setSelection(text.length());
                hidePopup();
                mIsPopupItemClick = true;
            }
        });

        mAutoCompleteAdapter.setFilterListener(new Filter.FilterListener() {
            @Override
            public void onFilterComplete(int count) {
                // Matches are shown only when there are some, the field is not empty and the
                // change did not come from a popup tap. Every other result hides the popup and
                // clears the tap flag, so only one filter pass is suppressed.
                if (count > 0 && !mText.isEmpty() && !mIsPopupItemClick) {
                    showPopup();
                } else {
                    hidePopup();
                    mIsPopupItemClick = false;
                }
            }
        });
    }

    /**
     * setListener
     * for when tag Created by User
     *
     * @param listener : interface callback
     * */
    public void setTagEditorInputFieldListener(TagEditorInputFieldListener listener) {
        mListener = listener;
    }

    // ****************************** public functions ****************************** //

    public void updateTagList(ArrayList<Tag> list, int height) {
        mTags = list;
        // The popup height is the given height plus a masking margin from resources, e.g. 300 px
        // plus a 20 px margin gives 320 px.
        height += mContext.getResources().getDimensionPixelOffset(R.dimen.tag_editor_input_popup_window_masking_height);
        mPopup.setHeight(height);

        // Hidden so that the popup shows again only on the next filter result or focus gain.
        hidePopup();
    }

    /**
     * Loads the tag's name into the field with the cursor at the end, then opens the keyboard for
     * editing.
     */
    public void enterModifyMode(Tag tag) {
        mInputAdd.setVisibility(View.VISIBLE);

        mEditText.setText(tag.getName());
        mEditText.requestFocus();
        mEditText.setSelection(tag.getName().length());
        Utils.showKeyboard(mContext, mEditText);
    }

    public void hideKeyboard() {
        Utils.hideKeyboard(mContext, mEditText);
    }

    public void showPopup() {
        // The popup appears only in portrait, below the field at a vertical offset from resources;
        // in landscape this call does nothing.
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mPopup.showAsDropDown(mEditText, 0,
                    mContext.getResources().getDimensionPixelOffset(R.dimen.tag_editor_input_popup_window_y_offset));
        }
    }

    public void hidePopup() {
        if (mPopup != null)
            mPopup.dismiss();
    }

    // ****************************** private functions ****************************** //

    private void addTag() {
        // Empty text adds nothing. With 30 or more tags in the list, a toast is shown and the text
        // is kept; otherwise the text goes to the listener and the field is cleared, which also
        // hides the add button through the watcher.
        if (!mText.isEmpty()) {
            // show Toast "Can't create more than 30 tags."
            if (mTags.size() >= MAX_COUNT) {
                showToast(R.string.cant_create_more_than_30_tags);
            } else {
                mListener.onCreateTag(mText);
                mEditText.setText("");
            }
        }
    }

    private void showToast(int id) {
        // One toast is reused, so repeated warnings replace its text instead of queuing more
        // toasts.
        if (mToast == null) {
            mToast = Toast.makeText(mContext, id, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(id);
        }

        mToast.show();
    }

    private FrameLayout.OnClickListener mClickListener = new FrameLayout.OnClickListener() {
        @Override
        public void onClick(View view) {
            Log.d(TAG, "onAddButtonClick()");
            addTag();
        }
    };

    /**
     * The limits are the characters allowed per tag in the input filter and the number of tags
     * allowed before adding is refused.
     */
    private static final int MAX_LENGTH = 50;
    private static final int MAX_COUNT = 30;
}
