/*
 * Captures 16-bit mono PCM at 44100 Hz on its own thread, from the microphone or, when the sound
 * type is the system setting, from the remote submix source. Each chunk read is handed, with a
 * System.nanoTime stamp, to an AudioEncoder built from the output path. run() reports once through
 * the listener whether capture failed to start (ERROR_MIC_TAKEN) or is running (ERROR_NONE_READY).
 * It then reads until stopAudioRecording, called from another thread, clears the volatile
 * isRecording flag, and finally stops and releases the AudioRecord.
 */
package com.samsung.android.app.velvoza.screenrecorder.encoder;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.util.Arrays;

import com.samsung.android.app.velvoza.screenrecorder.common.Constant;
import com.samsung.android.app.velvoza.utils.Log;

public class AudioRecorder extends Thread{
    private static final String TAG = "AudioRecorder";

    private static final int SAMPLE_RATE = 44100;
    private static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;
    private static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;

    public static final int ERROR_MIC_TAKEN = 0x01;
    public static final int ERROR_NONE_READY = 0x02;

    private volatile boolean isRecording = false;
    private boolean available = true;

    int bufferReadResult = 0;
    /**
     * Bytes requested per read: 2048 bytes of 16-bit mono is 1024 samples, about 23 ms at 44100
     * Hz.
     */
    public int sampleFrame = 2048;  //AudioRecord output [sampleFrame] bytes in one frame.
    private String mSoundType;
    private AudioStateChangedListener mAudioStateChangedListener;
    private AudioEncoder mAudioEncoder;

    public interface AudioStateChangedListener{
        void onAudioStateChanged(int state);
    }

    public AudioRecorder(String path, String soundType, AudioStateChangedListener audioStateChangedListener){
        mSoundType = soundType;
        mAudioStateChangedListener = audioStateChangedListener;
        mAudioEncoder = new AudioEncoder(path);
    }


    public void run(){
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT);
        int source = MediaRecorder.AudioSource.MIC;
        if(mSoundType.equals(Constant.SOUND_VALUE_SYSTEM)){
            source = MediaRecorder.AudioSource.REMOTE_SUBMIX;
        }
        @SuppressLint("MissingPermission") AudioRecord audioRecord = new AudioRecord(source, SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT,bufferSize);
        // A newly built AudioRecord that is not initialized and in STOPPED state could not be set
        // up, so it is treated as taken.
        if(audioRecord.getState() != AudioRecord.STATE_INITIALIZED || audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED){
            available = false;
        }

        if(available){
            audioRecord.startRecording();
        }
        // This check also catches a recorder that was never started because it was unavailable, so
        // both failure paths end in ERROR_MIC_TAKEN.
        if(audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING){
            available = false;
        }

        if(!available){
            mAudioStateChangedListener.onAudioStateChanged(ERROR_MIC_TAKEN);
        }else{
            mAudioStateChangedListener.onAudioStateChanged(ERROR_NONE_READY);
        }
        // When capture did not start, the loop is skipped and the recorder is released at once.
        isRecording = available;

        while (isRecording) {
            // A new array on each pass means an array already handed to the encoder is never
            // overwritten by a later read.
            byte[] sampleBuffer = new byte[sampleFrame];
            // The stamp is taken before the blocking read, so it marks roughly when the read
            // began.
            long currentTimeStamp = System.nanoTime();
            bufferReadResult = audioRecord.read(sampleBuffer, 0, sampleFrame);
            if(bufferReadResult == AudioRecord.ERROR_INVALID_OPERATION || bufferReadResult == AudioRecord.ERROR_BAD_VALUE){
                Log.e(TAG, "Read audio buffer error!");
            }
            // Negative error codes and empty reads are dropped; a short read, such as 1500 of 2048
            // bytes, is trimmed to a 1500-byte copy.
            if (bufferReadResult > 0) {
                mAudioEncoder.offer2AudioEncoder(bufferReadResult == sampleFrame ? sampleBuffer : Arrays.copyOf(sampleBuffer, bufferReadResult), currentTimeStamp);
            }
        }

        if (!isRecording) {
            if (audioRecord != null) {
                Log.i(TAG,"stop audio recording");
                audioRecord.setRecordPositionUpdateListener(null);
                // stop() is called only on an initialized recorder, while release() runs either
                // way.
                if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                    audioRecord.stop();
                }
                audioRecord.release();
            }
        }
    }


    /**
     * The read loop sees the cleared flag at its next check, once the read in progress returns.
     */
    public void stopAudioRecording(){
        isRecording = false;
        mAudioEncoder.stop();
    }
}
