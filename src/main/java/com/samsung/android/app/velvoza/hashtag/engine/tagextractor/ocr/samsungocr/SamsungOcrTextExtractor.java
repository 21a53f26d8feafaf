/*
 * Runs text recognition on a bitmap by binding to an installed OCR service and exchanging messages
 * with it, then reports the text through one listener. init picks the service package and starts a
 * handler thread whose messenger receives replies. extractText stores the bitmap, arms a timeout
 * and binds, and the connection callback sends the request. Replies go through response, which
 * pauses the timeout for a permission check, rebinds and resends after permission is granted, or
 * finishes. Finishing delivers the text, cancels the timer, stops the handler thread and unbinds,
 * so the next extractText runs init again.
 */
package com.samsung.android.app.velvoza.hashtag.engine.tagextractor.ocr.samsungocr;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class SamsungOcrTextExtractor {

    private ContentProcessCallback mCallback = null;
    private static final String TAG = "OcrTextExtractor";

    /**
     * Service component name built in init from the chosen package plus OCR_SERVICE_CLSNAME; it is
     * used as the Intent action when stopping the service.
     */
    private String OCR_SERVICE = null;
    private static final String MSG_OCR_LANG = "RECOGNITION_OCR_LANG";
    private final String MSG_DATA_TYPE_STR = "RECOGNITION_DATA_TYPE";
    private final String MSG_FILE_PATH_STR = "RECOGNITION_FILE_PATH";
    private final String MSG_RECOG_RESULT_STR = "OCR_RECOG_RESULT";
    private final String MSG_RECOG_TEXT_STR = "OCR_RECOG_TEXT";

    private static final String OCR_SERVICE_CLSNAME = ".service.OCRRecognitionService";
    /**
     * Message what codes exchanged with the service; the handler acts only on the value of
     * MSG_GET_OCR_RECOG_END.
     */
    private final int MSG_GET_OCR_RECOG_START = 7071;
    private final int MSG_GET_OCR_RECOG_END = 7072;
    private final int MSG_GET_OCR_RECOG_CANCEL = 7073;
    private final int OCR_RECOG_TYPE_PATH = 9001;
    private final int OCR_RECOG_TYPE_BITMAP = 9002;
    private static final int OCR_RECOG_TYPE_RAW_FOR_SCRAPBOOK = 9003;

    /**
     * Result codes the service may put under MSG_RECOG_RESULT_STR; response branches on these
     * three, and any other value finishes the request.
     */
    public static final int RECOG_RESULT_PERMISSION_CHECKING = 8;
    public static final int RECOG_RESULT_PERMISSION_OK = 9;
    public static final int RECOG_RESULT_PERMISSION_DENY = 10;

    /**
     * Milliseconds a request may run before a timer task ends it.
     */
    private static final int OCR_PROCESS_TIMEOUT = 50 * 1000;
    /**
     * Never used as a delay: it is only passed to response as a result code, where it matches no
     * case and so finishes the request.
     */
    private static final int OCR_RECOG_RESULT_TIMEOUT = 5 * 1000;

    public static final String EXTRACTION_REQ_DATA = "req_data";

    /**
     * Bitmap of the current request; request reads it when the connection comes up, so it must be
     * set before binding.
     */
    private Bitmap mBitmap = null;
    private ProcessHandler mHandler = null;
    /**
     * Non-null while a request cycle can run; terminatedOcrRequet sets it to null, and extractText
     * uses that to decide whether to rerun init.
     */
    private volatile HandlerThread mHandlerThread = null;

    private Context mContext = null;

    /**
     * Wall-clock times of the current request, used only for the extract-time log.
     */
    private long mStart = 0;
    private long mEnd = 0;

    /**
     * Reply channel wrapping mHandler, set as replyTo on each request, and the channel to the
     * bound service, created from its binder.
     */
    private Messenger mRespondMessenger = null;
    private Messenger mRequestMessenger = null;

    /**
     * Timer for the process timeout; created in init and by retryOcrRequest, and cancelled and
     * nulled when a permission check starts or the request ends.
     */
    private Timer mTimer = null;
    /**
     * Made anew in each extractText. If no reply arrives within OCR_PROCESS_TIMEOUT, it finishes
     * the request with empty text.
     */
    private TimerTask mTimerTask = new TimerTask() {
        public void run() {
            if (mCallback != null) {
                Log.d(TAG, "<< None of ocr response during 5 seconds !!!!");
                // OCR_RECOG_RESULT_TIMEOUT (5000) matches no case in response, so this finishes
                // with empty text.
                response("", OCR_RECOG_RESULT_TIMEOUT);
            }
        }
    };
    private boolean isSvcConnected = false;
    private ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            Log.d(TAG, ">> OCR service() onServiceConnected");
            // Marks the binding live so that finishing or retrying knows to unbind, then sends the
            // request at once with the stored bitmap.
            isSvcConnected = true;
            request(service);
        }

        public void onServiceDisconnected(ComponentName className) {
            Log.d(TAG, ">> OCR service() onServiceDisconnected");
            isSvcConnected = false;
            // Both messengers are dropped because the binder they refer to is gone.
            mRequestMessenger = null;
            mRespondMessenger = null;
        }
    };

    // Recognition language codes passed to the OCR service
    public static final int OCR_LANG_ENGLISH_US = 0;
    public static final int OCR_LANG_KOREAN = 18;


    /**
     * Throws IllegalStateException when init fails, that is, when no suitable OCR package is
     * installed or the handler thread yields no looper.
     */
    public SamsungOcrTextExtractor(Context context) throws IllegalStateException {
        mContext = context;

        if (!init()) {
            throw new IllegalStateException();
        }
    }

    public String getOcrPackageName() {
        // Candidate packages, checked in this order, each paired by index with the minimum
        // versionCode it must have.
        String OCR_PACKAGE_LIST[] = {"com.sec.android.app.ocrservice", "com.sec.android.app.ocr4", "com.sec.android.app.ocr3"};
        int OCR_PACKAGE_MIN_VERSION_CODE_LIST[] = {100000000, 410000000, 510000000};

        PackageInfo ocrPKGInfo;
        PackageManager pm = mContext.getPackageManager();

        if (OCR_PACKAGE_LIST != null && pm != null) {
            for (int i = 0; i < OCR_PACKAGE_LIST.length; i++) {
                try {
                    // A missing package throws here; the catch skips it and the loop goes on to
                    // the next candidate.
                    ocrPKGInfo = pm.getPackageInfo(OCR_PACKAGE_LIST[i], 0);
                    // The first candidate installed at or above its minimum wins: if the first is
                    // absent and the second has versionCode 420000000, which is at least
                    // 410000000, the second's name is returned.
                    if (ocrPKGInfo != null && ocrPKGInfo.versionCode >= OCR_PACKAGE_MIN_VERSION_CODE_LIST[i]) {
                        return ocrPKGInfo.packageName;
                    }
                } catch (Exception e) {
                    Log.d(TAG, "Exception = " + e.toString());
                    continue;
                }
            }

            // No candidate qualified: a registered listener gets empty text, then null is
            // returned. During construction no listener is set yet, so only the null return
            // signals the failure.
            if (mCallback != null) {
                Log.d(TAG, "Can't find OCR packages");
                mCallback.onFinishExtract("");
            }
        }

        return null;
    }


    private void connect() {
        try {
            Intent service = new Intent();
            // Explicit intent naming the service class inside the selected package;
            // BIND_AUTO_CREATE creates the service if needed, and the request itself is sent from
            // onServiceConnected.
            String ocrservice_clsname = getOcrPackageName() + OCR_SERVICE_CLSNAME;
            service.setClassName(getOcrPackageName(), ocrservice_clsname);
            mContext.bindService(service, mConnection, mContext.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            Log.e(TAG, e.toString());
        }
    }

    private void request(IBinder service) {
        mRequestMessenger = new Messenger(service);

        Message msg = Message.obtain(null, MSG_GET_OCR_RECOG_START);
        Bundle bundle = new Bundle();

        int lang;
        bundle.putInt(MSG_DATA_TYPE_STR, OCR_RECOG_TYPE_BITMAP);
        bundle.putParcelable("RECOGNITION_BITMAP_DATA", mBitmap);
        Locale l = Locale.getDefault();

        // Korean is requested only when the default locale's language is "ko"; every other locale
        // uses OCR_LANG_ENGLISH_US.
        if ("ko".equals(l.getLanguage())) {
            lang = OCR_LANG_KOREAN;
        } else {
            lang = OCR_LANG_ENGLISH_US;
        }

        bundle.putInt(MSG_OCR_LANG, lang);

        msg.setData(bundle);
        // Replies come back through mRespondMessenger, so ProcessHandler handles them on the
        // handler thread.
        msg.replyTo = mRespondMessenger;
        try {
            mRequestMessenger.send(msg);
        } catch (RemoteException e) {
            Log.e(TAG, e.toString());
        }
    }

    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Ends the request: delivers the text, then tears down the timer, the handler thread and the
     * binding, in that order.
     */
    private void terminatedOcrRequet(String result_text) {

        if (mCallback != null) {
            if (result_text != null) {
                // Full-width colons are normalized to ASCII ':' before delivery; null text is
                // passed on as null.
                result_text = result_text.replaceAll("：", ":");
            }

            mCallback.onFinishExtract(result_text);
            Log.d(TAG, "sent result = " + result_text);
        }

        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (mHandlerThread != null) {
            // Quitting the thread and nulling the field makes the next extractText call init
            // again, which rebuilds the handler, the messenger and the timer.
            mHandlerThread.quit();
            mHandlerThread.interrupt();
            mHandlerThread = null;
        }

        // Unbinding a connection the context does not hold throws IllegalArgumentException, which
        // is caught and logged.
        if (isSvcConnected) {
            try {
                mContext.unbindService(mConnection);
                mContext.stopService(new Intent(OCR_SERVICE));
            } catch (IllegalArgumentException e) {
                Log.d(TAG, "<< Service not registered!!!");
            }
        }

        mEnd = System.currentTimeMillis();
        Log.d(TAG, "OCR extract time : " + (mEnd - mStart));
    }

    /**
     * Called after permission is granted: arms a fresh timeout if none is running, drops any
     * current binding and binds again, so onServiceConnected resends the stored bitmap.
     */
    private void retryOcrRequest() {

        // mTimer is null here after the permission-check case cancelled it, so a new timer is
        // made; unlike the extractText task, this one reports null text on timeout.
        if (mTimer == null) {
            mTimer = new Timer();
            TimerTask retryTimerTask = new TimerTask() {
                public void run() {
                    if (mCallback != null) {
                        Log.d(TAG, "<< None of ocr response during 5 seconds !!!!");
                        response(null, OCR_RECOG_RESULT_TIMEOUT);
                    }
                }
            };
            mTimer.schedule(retryTimerTask, OCR_PROCESS_TIMEOUT);
        }

        if (isSvcConnected) {
            try {
                mContext.unbindService(mConnection);
            } catch (IllegalArgumentException e) {
                Log.d(TAG, "<< Service not registered!!!");
            }
            // Cleared here so a later finish does not try to unbind again unless
            // onServiceConnected marks a new binding.
            isSvcConnected = false;
        }
        connect();
    }

    /**
     * Dispatches on the service's result code. Code 8 cancels the timer and waits, code 9 rebinds
     * and resends, and code 10 finishes with empty text. Any other code, such as -1 from a reply
     * without a code, finishes with the given text.
     */
    private void response(String result_text, int res_code) {
        Log.d(TAG, "<< response() result_code = " + res_code + ", recognized text = " + result_text);


        switch (res_code) {
            case RECOG_RESULT_PERMISSION_CHECKING:
                cancelTimer();
                break;

            case RECOG_RESULT_PERMISSION_OK:
                retryOcrRequest();
                break;

            case RECOG_RESULT_PERMISSION_DENY:
                result_text = "";
                // falls through to finish with an empty result

            default:
                terminatedOcrRequet(result_text);
                break;
        }
    }


    /**
     * Runs on the handler thread and holds its owner only weakly, so the looper's handler does not
     * keep the extractor reachable.
     */
    private static class ProcessHandler extends Handler {
        private final WeakReference<SamsungOcrTextExtractor> mOwner;

        public ProcessHandler(Looper looper, SamsungOcrTextExtractor owner) {
            super(looper);
            this.mOwner = new WeakReference<SamsungOcrTextExtractor>(owner);
        }

        public void handleMessage(Message msg) {
            SamsungOcrTextExtractor owner = (SamsungOcrTextExtractor) this.mOwner.get();

            switch (msg.what) {
                // 7072 equals MSG_GET_OCR_RECOG_END, the service's completion reply.
                case 7072:
                    Bundle data = (Bundle) new Bundle();
                    data = msg.getData();
                    // Missing text defaults to empty and a missing result code to -1, which
                    // response treats as a finished request.
                    String recog_text = data.getString(owner.MSG_RECOG_TEXT_STR, "");
                    Log.d("OcrDebug", "OCR Text :"+recog_text);
                    int recog_result = data.getInt(owner.MSG_RECOG_RESULT_STR, -1);

                    owner.response(recog_text, recog_result);
                    break;

                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    /**
     * Returns false, with nothing started, if no OCR package qualifies, and false with the thread
     * stopped if the looper is null.
     */
    public boolean init() {
        boolean isInitialized = false;

        // getOcrPackageName also notifies a registered listener with empty text when nothing is
        // found.
        OCR_SERVICE = getOcrPackageName();
        if (TextUtils.isEmpty(OCR_SERVICE)) {
            Log.d(TAG, "No installed OCR Service");
            return isInitialized;
        }

        OCR_SERVICE += OCR_SERVICE_CLSNAME;

        mHandlerThread = new HandlerThread(TAG);
        mHandlerThread.start();
        Looper looper = mHandlerThread.getLooper();

        if (looper != null) {
            this.mHandler = new ProcessHandler(looper, this);
            // The reply messenger is bound to this handler, so service replies run on
            // mHandlerThread.
            mRespondMessenger = new Messenger(mHandler);

            // A fresh timer is made on each init, since finishing a request cancels and nulls the
            // previous one.
            mTimer = new Timer();
            isInitialized = true;
        } else {
            Log.d(TAG, "Looper is not created, quit thread and return.");
            if (mHandlerThread != null) {
                mHandlerThread.quit();
                mHandlerThread.interrupt();
                mHandlerThread = null;
            }
        }

        return isInitialized;
    }

    public void extractText(Bundle bundle) {
        // Only the "bitmap" key is read; a bundle without it takes the empty-result path below.
        mBitmap = bundle.getParcelable("bitmap");

        if (mBitmap != null) {
            // mHandlerThread is null after a previous request finished, so init rebuilds the
            // thread, the messenger and the timer; if that fails, nothing is reported to the
            // listener.
            if (mHandlerThread == null && !init()) {
                Log.d(TAG, "OCR engine could not be restarted");
                return;
            }
            mStart = System.currentTimeMillis();
            // A new task is made per call, since a TimerTask can be scheduled only once.
            mTimerTask = new TimerTask() {
                public void run() {
                    if (mCallback != null) {
                        Log.d(TAG, "<< None of ocr response during 5 seconds !!!!");
                        response("", OCR_RECOG_RESULT_TIMEOUT);
                    }
                }
            };
            mTimer.schedule(mTimerTask, OCR_PROCESS_TIMEOUT);
            // Binding is asynchronous; the request goes out from onServiceConnected.
            connect();
        } else {
            Log.d(TAG, "RecogFilePath is NULL");
            // With no bitmap, the listener gets empty text at once and no timer or binding is
            // started.
            if (mCallback != null) {
                mCallback.onFinishExtract("");
            }
        }
    }

    /**
     * Single listener slot; a later call replaces the earlier one.
     */
    public void setTextExtractorListener(ContentProcessCallback contentProcessCallback) {
        this.mCallback = contentProcessCallback;
    }


    /**
     * Receives the final text of a request. It is empty on timeout, denial or missing input, and
     * null when a retry times out.
     */
    public interface ContentProcessCallback {
        void onFinishExtract(final String words);
    }
}
