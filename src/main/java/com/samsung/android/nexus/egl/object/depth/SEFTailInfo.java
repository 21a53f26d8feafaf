/*
 * Holds the parsed trailer: distances of the markers from the stream end, version, entry count,
 * and the type, position and length of each entry.
 */
package com.samsung.android.nexus.egl.object.depth;

import java.util.ArrayList;

class SEFTailInfo {
    ArrayList<SEFDataInfo> sefDataInfos;
    public int indexSEFH;
    public int indexSEFT;
    public int version;
    public int count;

    static class SEFDataInfo {
        int type;
        int position;
        int length;

        public SEFDataInfo(int type, int position, int length) {
            this.type = type;
            this.position = position;
            this.length = length;
        }
    }
}
