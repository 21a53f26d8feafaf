/*
 * Runs an AAC encoder fed through a queue. Callers on any thread push PCM frames, while the thread
 * started in the constructor polls them and copies each into a MediaCodec input buffer with a
 * timestamp relative to the first frame. After each step it drains encoded output into a
 * MediaMuxer, whose track is added only once the codec reports its output format. stop() only
 * raises a volatile flag, and the encoder thread itself finishes the stream. release() runs on
 * that thread after a normal end or any exception.
 */
package com.samsung.android.app.velvoza.screenrecorder.encoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.samsung.android.app.velvoza.utils.Log;

import java.nio.ByteBuffer;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Encodes the PCM buffers that AudioRecorder hands over (44.1 kHz mono, 16 bit) to AAC on its own
 * thread and writes them to an MP4 file. stop() ends the stream: the buffers already queued are
 * encoded, then the file is closed.
 */
public class AudioEncoder implements Runnable {
    private static final String TAG = "AudioEncoder";

    private static final String AUDIO_MIME_TYPE = "audio/mp4a-latm";
    private static final int SAMPLE_RATE = 44100;
    private static final int CHANNEL_COUNT = 1;
    private static final int BIT_RATE = 64000;
    /**
     * dequeue timeouts are in microseconds: 10 ms.
     */
    private static final int TIMEOUT = 10000;

    private final String mPath;
    /**
     * Unbounded, so offer never blocks the capturing thread; frames accumulate here while encoding
     * lags behind.
     */
    private final LinkedBlockingQueue<Frame> mQueue = new LinkedBlockingQueue<>();
    /**
     * Volatile because the caller's thread writes it and the encoder thread reads it.
     */
    private volatile boolean mStopped;
    /**
     * -1 means no frame has been encoded yet; the first frame's nanoTime becomes time zero.
     */
    private long mFirstTimeNs = -1;
    private MediaCodec mCodec;
    private MediaMuxer mMuxer;
    /**
     * Stays -1 until the output format arrives; while negative, drain writes no samples and
     * release skips muxer.stop.
     */
    private int mTrackIndex = -1;

    private static class Frame {
        final byte[] pcm;
        final long nanoTime;

        Frame(byte[] pcm, long nanoTime) {
            this.pcm = pcm;
            this.nanoTime = nanoTime;
        }
    }

    public AudioEncoder(String path) {
        mPath = path;
        // The thread starts inside the constructor, so codec setup happens asynchronously and
        // setup errors only reach the log through run's catch.
        new Thread(this, TAG).start();
    }

    /**
     * Queues one PCM buffer taken at nanoTime (System.nanoTime). Buffers offered after stop() are
     * dropped.
     */
    public void offer2AudioEncoder(byte[] pcm, long nanoTime) {
        if (!mStopped) {
            mQueue.offer(new Frame(pcm, nanoTime));
        }
    }

    public void stop() {
        mStopped = true;
    }

    @Override
    public void run() {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        try {
            MediaFormat format = MediaFormat.createAudioFormat(AUDIO_MIME_TYPE, SAMPLE_RATE, CHANNEL_COUNT);
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            format.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
            mCodec = MediaCodec.createEncoderByType(AUDIO_MIME_TYPE);
            mCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            mCodec.start();
            mMuxer = new MediaMuxer(mPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

            boolean inputDone = false;
            boolean outputDone = false;
            // Kept so the end-of-stream buffer carries the last frame's timestamp.
            long lastPtsUs = 0;
            // Holds a frame that found no free input buffer, so it is not lost between iterations.
            Frame pending = null;
            while (!outputDone) {
                if (!inputDone) {
                    // The 10 ms poll limit lets the loop return to draining output even while no
                    // audio arrives.
                    Frame frame = pending != null ? pending : mQueue.poll(10, TimeUnit.MILLISECONDS);
                    pending = null;
                    // The end of stream is sent once stop() has been called and the queue is empty.
                    if (frame != null || mStopped) {
                        int index = mCodec.dequeueInputBuffer(TIMEOUT);
                        if (index >= 0) {
                            if (frame == null) {
                                mCodec.queueInputBuffer(index, 0, 0, lastPtsUs,
                                        MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                                inputDone = true;
                            } else {
                                if (mFirstTimeNs < 0) {
                                    mFirstTimeNs = frame.nanoTime;
                                }
                                // Example: first frame at 5,000,000,000 ns and this frame at
                                // 5,023,000,000 ns gives 23,000,000 / 1000 = 23,000 µs.
                                lastPtsUs = (frame.nanoTime - mFirstTimeNs) / 1000;
                                ByteBuffer input = mCodec.getInputBuffer(index);
                                input.clear();
                                // A frame larger than the codec's input buffer is cut to fit, and
                                // its remaining bytes are not queued.
                                int size = Math.min(frame.pcm.length, input.remaining());
                                input.put(frame.pcm, 0, size);
                                mCodec.queueInputBuffer(index, 0, size, lastPtsUs, 0);
                            }
                        } else if (frame != null) {
                            // No input buffer is free yet: the frame is tried again first.
                            pending = frame;
                        }
                    }
                }
                // Draining runs on every pass, even when no input was queued, so output keeps
                // flowing until the end-of-stream buffer returns true.
                outputDone = drain(info);
            }
        } catch (Exception e) {
            Log.e(TAG, "audio encoding failed: " + e);
        } finally {
            release();
        }
    }

    /**
     * Writes every encoded buffer that is ready to the muxer. Returns true at the end of stream.
     */
    private boolean drain(MediaCodec.BufferInfo info) {
        while (true) {
            // A zero timeout returns at once, so the call never waits for output.
            int index = mCodec.dequeueOutputBuffer(info, 0);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                return false;
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // Runs when the codec first reports its format, which is the earliest point the
                // muxer can take a track and start.
                mTrackIndex = mMuxer.addTrack(mCodec.getOutputFormat());
                mMuxer.start();
                Log.i(TAG, "audio muxer is started: " + mPath);
            } else if (index >= 0) {
                ByteBuffer output = mCodec.getOutputBuffer(index);
                // Codec config data is not written as a sample; the muxer gets it from the format
                // passed to addTrack.
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    info.size = 0;
                }
                if (info.size != 0 && output != null && mTrackIndex >= 0) {
                    output.position(info.offset);
                    output.limit(info.offset + info.size);
                    mMuxer.writeSampleData(mTrackIndex, output, info);
                }
                // Every output buffer goes back to the codec, written or skipped, or the codec
                // runs out of output buffers.
                mCodec.releaseOutputBuffer(index, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return true;
                }
            }
        }
    }

    private void release() {
        if (mCodec != null) {
            mCodec.stop();
            mCodec.release();
            mCodec = null;
        }
        if (mMuxer != null) {
            // A muxer that never got its track cannot be stopped.
            if (mTrackIndex >= 0) {
                try {
                    mMuxer.stop();
                } catch (IllegalStateException e) {
                    Log.e(TAG, "audio muxer stop failed: " + e);
                }
            }
            // The muxer is released even when stop was skipped or threw.
            mMuxer.release();
            mMuxer = null;
        }
        Log.i(TAG, "audio encoder is released: " + mPath);
    }
}
