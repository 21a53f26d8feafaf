/*
 * Backs an autocomplete suggestion list with its own string lists instead of ArrayAdapter's
 * storage. addAll sets the full list, mOriginalValues, and the shown list, mObjects. The filter
 * builds a new shown list of the entries that contain the typed text, ignoring case, and records
 * that text in mText. getView then colors each occurrence of mText in a row. The filter listener
 * must be set before the first getFilter call, because the filter keeps the listener it was built
 * with.
 */
package com.samsung.android.app.velvoza.hashtag.tageditor.ui;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;

public class AutoCompleteAdapter extends ArrayAdapter<String> implements Filterable {

    private static final String TAG = AutoCompleteAdapter.class.getSimpleName();

    /**
     * Guards the copies of mOriginalValues made inside the filter's background work.
     */
    private final Object mLock = new Object();

    private ArrayList<String> mObjects;
    private ArrayList<String> mOriginalValues;

    private int mResource;
    private ArrayFilter mFilter;

    private Filter.FilterListener mFilterListener;

    private LayoutInflater mInflater;

    private Context mContext;

    /**
     * Holds the last non-null text passed to the filter, and an empty value means rows are drawn
     * without highlighting.
     */
    private String mText = "";

    public AutoCompleteAdapter(Context context, int resource) {
        super(context, resource);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mResource = resource;
    }

    @Override
    public void addAll(@NonNull Collection<? extends String> newObjects) {
        // Replaces rather than appends: the passed collection becomes the shown list, and a copy
        // becomes the unfiltered source that the filter searches.
        mObjects = (ArrayList<String>) newObjects;
        mOriginalValues = new ArrayList<String>(mObjects);
    }

    @Override
    public int getCount() {
        return mObjects.size();
    }

    @Override
    public String getItem(int position) {
        return mObjects.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final String text = getItem(position);

        // A new row is inflated only when there is no view to reuse, and the row layout must
        // contain a TextView with id android.R.id.text1.
        if (convertView == null) {
            convertView = (View) mInflater.inflate(mResource, parent, false);
            parent.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }

        TextView textView = (TextView) convertView.findViewById(android.R.id.text1);

        if (mText.isEmpty()) {
            textView.setText(text);
        } else {
            textView.setText(getSpannableString(text, mText));
        }

        return convertView;
    }

    @NonNull
    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            // Created once and cached, so it keeps the listener that is set at this first call.
            mFilter = new ArrayFilter(mFilterListener);
        }
        return mFilter;
    }

    public void setFilterListener(Filter.FilterListener filterListener) {
        mFilterListener = filterListener;
    }

    private CharSequence getSpannableString(String str, String compare) {
        String resultLowerStr = str.toLowerCase(Locale.getDefault());
        String compareLowerStr = compare.toLowerCase();
        CharSequence text = str;
        int start = resultLowerStr.indexOf(compareLowerStr);
        int color = Color.parseColor("#FF8D7FF8");
        if (start >= 0) {
            Spannable spanText = new SpannableString(str);
            // Finds non-overlapping matches that ignore case, resuming after each one; e.g. str
            // "Cat cat" with compare "cat" colors ranges 0-3 and 4-7, then indexOf from 7 returns
            // -1 and the loop ends.
            for (; start >= 0; start = resultLowerStr.indexOf(compareLowerStr, start + compare.length())) {
                int startPosition = Math.min(start, str.length());
                int endPosition = Math.min(start + compare.length(), str.length());
                spanText.setSpan(new ForegroundColorSpan(color), startPosition, endPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            text = spanText;
        }

        return text;
    }

    private class ArrayFilter extends Filter {

        private Filter.FilterListener mListener;

        public ArrayFilter(Filter.FilterListener filterListener) {
            mListener = filterListener;
        }

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new Filter.FilterResults();

            // A null prefix keeps the previous highlight text.
            if (prefix != null) {
                mText = prefix.toString();
            }

            if (mOriginalValues == null) {
                synchronized (mLock) {
                    mOriginalValues = new ArrayList<String>(mObjects);
                }
            }

            // When no text is typed, a copy of the full list is published.
            if (prefix == null || prefix.length() == 0) {
                synchronized (mLock) {
                    ArrayList<String> list = new ArrayList<String>(mOriginalValues);
                    results.values = list;
                    results.count = list.size();
                }
            } else {
                String prefixString = prefix.toString().toLowerCase();
                final ArrayList<String> values = mOriginalValues;
                final int count = values.size();

                final ArrayList<String> newValues = new ArrayList<String>(count);

                for (int i = 0; i < count; i++) {
                    final String value = values.get(i);
                    final String valueText = value.toLowerCase();

                    // Matches anywhere in the entry, not only at its start; e.g. "at" keeps both
                    // "Cat" and "bat".
                    if (valueText.contains(prefixString)) {
                        newValues.add(value);
                    }
                }

                results.values = newValues;
                results.count = newValues.size();
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence prefix, FilterResults results) {
            // publishResults runs on the UI thread, and swapping mObjects here changes what
            // getCount and getItem return next.
            if (results.values != null) {
                mObjects = (ArrayList<String>) results.values;
            } else {
                mObjects = new ArrayList<>();
            }

            // A non-empty result refreshes the rows, and an empty one marks the data invalid.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
            // The listener receives the number of matching entries after the shown list has been
            // swapped.
            mListener.onFilterComplete(results.count);
        }
    }
}
