/*
 * Joins the space-separated words of a tag name into one token, with an underscore between words
 * when REPLACE_UNDERLINE is set and with no separator otherwise, and can capitalize each word. The
 * options sit in a per-instance list that starts with REMOVE_SPACE and changes only through
 * addConvertType. The list overload of execute runs the single-string one on each element.
 */
package com.samsung.android.app.velvoza.hashtag.engine.tagmanager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TagConverter {

    public enum CONVERT_TYPE {
        REMOVE_SPACE,
        REPLACE_UNDERLINE,
        FIRST_LETTER_UPPERCASE
    }

    private static final String TAG = "TagConverter";
    private Context mContext;
    /**
     * Only membership is ever checked, never the order of the entries.
     */
    private List<CONVERT_TYPE> convertTypes;

    public TagConverter(Context context) {
        convertTypes = new ArrayList<CONVERT_TYPE>();
        mContext = context;
        // apply default settings for tag converter
        convertTypes.add(CONVERT_TYPE.REMOVE_SPACE);
    }


    public String execute(String str)
    {
        if (str == null || str.isEmpty()) {
            return "";
        }

        return getCapsSentences(str);
    }

    /**
     * Null elements and elements that convert to "" are left out, so the result can be shorter
     * than the input.
     */
    public List<String> execute(List<String> strs)
    {
        List<String> result = new ArrayList<String>();
        for(String str : strs) {
            String convertedStr = execute(str);
            if (!convertedStr.isEmpty())
                result.add(convertedStr);
        }
        return result;
    }

    /**
     * Adding a type that is already present changes nothing. Adding REMOVE_SPACE or
     * REPLACE_UNDERLINE removes the other one, while FIRST_LETTER_UPPERCASE combines with either.
     */
    public void addConvertType(CONVERT_TYPE type)
    {
        if (!convertTypes.contains(type))
            convertTypes.add(type);

        // REMOVE_SPACE and REPLACE_UNDERLINE exclude each other
        if (type.equals(CONVERT_TYPE.REMOVE_SPACE) && convertTypes.contains(CONVERT_TYPE.REPLACE_UNDERLINE)) {
            convertTypes.remove(CONVERT_TYPE.REPLACE_UNDERLINE);
        } else if (type.equals(CONVERT_TYPE.REPLACE_UNDERLINE) && convertTypes.contains(CONVERT_TYPE.REMOVE_SPACE)) {
            convertTypes.remove(CONVERT_TYPE.REMOVE_SPACE);
        }
    }

    private String getCapsSentences(String tagName)
    {
        String separator = "";
        if (convertTypes.contains(CONVERT_TYPE.REPLACE_UNDERLINE))
        {
            separator = "_";
        }

        // Splitting is on single spaces. Empty words from repeated spaces get no separator, and
        // trailing spaces vanish. A leading space still puts a separator before the first word, so
        // " a" becomes "_a" when underscores are on.
        String[] splits = tagName.split(" ");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < splits.length; i++)
        {
            String eachWord = splits[i];
            if (i > 0 && eachWord.length() > 0)
            {
                sb.append(separator);
            }

            // With FIRST_LETTER_UPPERCASE and REPLACE_UNDERLINE, "my CAT" gives "My" and "Cat",
            // joined as "My_Cat"; with the default options it gives "myCAT".
            if (convertTypes.contains(CONVERT_TYPE.FIRST_LETTER_UPPERCASE) && eachWord.length() > 0)
            {
                String lowerCase = eachWord.toLowerCase();
                String trimmed = lowerCase.substring(0, 1).toUpperCase() + lowerCase.substring(1);
                sb.append(trimmed);
            } else {
                sb.append(eachWord);
            }
        }
        return sb.toString();
    }
}
