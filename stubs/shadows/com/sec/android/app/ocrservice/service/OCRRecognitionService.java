/*
 * Stand-in for the device's OCR service app (package com.sec.android.app.ocrservice, its service
 * .service.OCRRecognitionService). It answers the app's Messenger protocol: request 7071 with the bitmap
 * (RECOGNITION_BITMAP_DATA), reply 7072 to replyTo with OCR_RECOG_TEXT and OCR_RECOG_RESULT 0. No OCR engine runs
 * here, so the text it reads is the one that the start or a test registered for the image (setText); the
 * request's bitmap matches a registered image of the same width whose bottom rows it equals, since the app crops
 * the status bar off the top. An image with no text reads as "".
 */
package com.sec.android.app.ocrservice.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.LinkedHashMap;
import java.util.Map;

public class OCRRecognitionService extends Service {
    private static final Map<Bitmap, String> TEXTS = new LinkedHashMap<>();

    private final Messenger mMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != 7071 || msg.replyTo == null) {
                return;
            }
            Message reply = Message.obtain(null, 7072);
            Bundle data = new Bundle();
            data.putString("OCR_RECOG_TEXT", read((Bitmap) msg.getData().getParcelable("RECOGNITION_BITMAP_DATA")));
            data.putInt("OCR_RECOG_RESULT", 0);
            reply.setData(data);
            try {
                msg.replyTo.send(reply);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    });

    public static void setText(Bitmap image, String text) {
        TEXTS.put(image, text);
    }

    static String read(Bitmap bitmap) {
        for (Map.Entry<Bitmap, String> e : TEXTS.entrySet()) {
            Bitmap image = e.getKey();
            if (bitmap != null && image.getWidth() == bitmap.getWidth() && image.getHeight() >= bitmap.getHeight()
                    && Bitmap.createBitmap(image, 0, image.getHeight() - bitmap.getHeight(), image.getWidth(),
                    bitmap.getHeight()).sameAs(bitmap)) {
                return e.getValue();
            }
        }
        return "";
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mMessenger.getBinder();
    }
}
