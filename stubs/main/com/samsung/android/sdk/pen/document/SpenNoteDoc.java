// Stand-in for the pen SDK's native note document: an in-memory list of pages of one size.
package com.samsung.android.sdk.pen.document;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;

public class SpenNoteDoc {
    private final int mWidth;
    private final int mHeight;
    private final ArrayList<SpenPageDoc> mPages = new ArrayList<>();

    public SpenNoteDoc(Context context, int width, int height) throws IOException {
        if (width <= 0 || height <= 0) {
            throw new IOException("invalid page size " + width + "x" + height);
        }
        mWidth = width;
        mHeight = height;
    }

    public SpenPageDoc appendPage() {
        SpenPageDoc page = new SpenPageDoc(mWidth, mHeight);
        mPages.add(page);
        return page;
    }

    /**
     * Closes the document; its pages are no longer valid.
     */
    public void close() {
        for (SpenPageDoc page : mPages) {
            page.invalidate();
        }
        mPages.clear();
    }
}
