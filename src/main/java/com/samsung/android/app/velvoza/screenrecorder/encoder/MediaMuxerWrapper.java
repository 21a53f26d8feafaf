/*
 * Wraps a MediaMuxer that writes MPEG-4 to one path, with every method synchronized so several
 * encoder threads can share it. Tracks must be added before start(), because addTrack throws once
 * the muxer is started. Repeated start calls only report the started state.
 */
package com.samsung.android.app.velvoza.screenrecorder.encoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.samsung.android.app.velvoza.utils.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

public class MediaMuxerWrapper  {
    private static final String TAG = MediaMuxerWrapper.class.getSimpleName();

    private MediaMuxer mMediaMuxer;
    private boolean mIsStarted = false;
    private String mPath;

    public MediaMuxerWrapper(final String path){
        setMuxer(path);
    }

    synchronized void setMuxer(final String path){
        try{
            mPath = path;
            mMediaMuxer = new MediaMuxer(mPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch(final IOException e){
            // On IOException the error is only printed, and mMediaMuxer keeps its previous value,
            // which is null on first construction.
            e.printStackTrace();
        }
    }

    synchronized boolean isStarted(){
        return mIsStarted;
    }

    synchronized boolean start(){
        if(!mIsStarted){
            mMediaMuxer.start();
            mIsStarted = true;
            Log.i(TAG, "MediaMuxer is started: " + mPath);
        }
        return mIsStarted;
    }

    synchronized int addTrack(final MediaFormat format){
        if (mIsStarted){
            throw new IllegalStateException("muxer already started");
        }
        final int trackIx = mMediaMuxer.addTrack(format);
        Log.i(TAG, "add track[" + trackIx + "]: " + format);
        return trackIx;
    }

    /**
     * Nothing is checked here; MediaMuxer itself needs a started muxer and a track index returned
     * by addTrack.
     */
    synchronized void writeSampleData(final int trackIndex, final ByteBuffer byteBuf, final MediaCodec.BufferInfo bufferInfo){
        mMediaMuxer.writeSampleData(trackIndex, byteBuf, bufferInfo);
    }

    synchronized void release(){
        Log.i(TAG, "release MediaMuxer (" + mPath + ")");
        // A muxer that was never started is left as it is, and the field stays set.
        if (mIsStarted) {
            if (mMediaMuxer != null){
                mMediaMuxer.stop();
                mMediaMuxer.release();
                mMediaMuxer = null;
            }
        }
    }

}
