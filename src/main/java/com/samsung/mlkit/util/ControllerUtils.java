/*
 * Helpers for the classification flow: translating English labels through paired asset word lists,
 * cleaning tag strings, mapping and tallying integer language codes, reading the bad-word asset,
 * choosing the device language, scaling bitmaps and resolving a Uri to a file path. Language codes
 * are shared ints: getLangOccurrence counts codes 0 to 5, getLangFromModelOutput and getDeviceLang
 * produce codes from that set with 4 as the fallback, and getLabelsInLang translates only for code
 * 2. The map in mEng2Kor is built on first use and then kept in a static field for later calls.
 */
package com.samsung.mlkit.util;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.util.SparseIntArray;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ControllerUtils {
    private static final String TAG = ControllerUtils.class.getSimpleName();
    private static final String BAD_WORD_FILENAME = "badWords.txt";

    /**
     * Only lang 2 has a map; for any other code the input list is returned unchanged. Otherwise
     * each label is looked up in order, and labels with no entry, or whose entry is the text
     * "null" in any case, are dropped, so the result can be shorter than the input.
     */
    public static List<String> getLabelsInLang(AssetManager assetManager,List<String> labelsInEng, int lang) {
        Map<String, String> selectedMap = null;
        switch (lang) {
            case 2:
                // The map is built on the first lang-2 call and reused afterwards, so the asset
                // files are read only once.
                if(mEng2Kor == null)
                    createVocab(assetManager, lang);
                selectedMap = mEng2Kor;
                break;
        }
        if (selectedMap != null) {
            List<String> names = new ArrayList<String>();
            final int size = labelsInEng.size();
            for (int i = 0; i < size; i++) {

                String name = selectedMap.get(labelsInEng.get(i));
                if (name != null && !name.equalsIgnoreCase("null")) {
                    names.add(name);
                }
            }
            labelsInEng = names;
        }
        return labelsInEng;
    }

    private static final String DATA_COLUMN = "_data";
    private static final String EXTERNAL_STORAGE = "com.android.externalstorage.documents";
    private static final String DOWNLOADS = "com.android.providers.downloads.documents";
    private static final String MEDIA = "com.android.providers.media.documents";
    private static final String PRIMARY = "primary";
    private static final String PUBLIC_DOWNLOADS = "content://downloads/public_downloads";
    private static final String IMAGE = "image";
    private static final String VIDEO = "video";
    private static final String AUDIO = "audio";
    private static final String CONTENT = "content";
    private static final String FILE = "file";
    private static final String SELECTION = "_id=?";

    /**
     * Returns the _data column of the first matching row, or null when the query gives no cursor
     * or no rows. The cursor is closed in finally even when getColumnIndexOrThrow throws because
     * the provider lacks that column.
     */
    private static String getData(Context context, Uri uri, String selection,
                                  String[] selectionArgs) {
        Cursor cursor = null;
        String[] projection = {DATA_COLUMN};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);

            if (cursor != null && cursor.moveToFirst()) {
                final int cIndex = cursor.getColumnIndexOrThrow(DATA_COLUMN);
                return cursor.getString(cIndex);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return null;
    }

    private static final String KOR_FILE = "korean_class.txt";
    private static final String ENG_FILE = "english_class.txt";

    private static Map<String, String> mEng2Kor = null;

    /**
     * Pairs the two asset files line by line: line k of the English file becomes the key for the
     * trimmed line k of the other file. A repeated English line keeps the value from its last
     * occurrence. An IOException is only logged, leaving whatever entries were already read.
     */
    private static void createVocab(AssetManager assetManager, int lang) {

        BufferedReader en = null;
        BufferedReader na = null;
        Map<String, String> map = null;
        try {
            en = new BufferedReader(new InputStreamReader(assetManager.open(ENG_FILE)));
            switch (lang) {
                case 2:
                    mEng2Kor = new HashMap<String, String>();
                    map = mEng2Kor;
                    na = new BufferedReader(new InputStreamReader(assetManager.open(KOR_FILE)));

                    break;
            }

            if (map != null) {
                String line;
                String name;
                do {
                    line = en.readLine();
                    if (line != null) {
                        name = na.readLine();
                        name = name.trim();
                        map.put(line, name);
                    }
                } while (line != null);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (na != null)
                    na.close();

                if (en != null)
                    en.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Drops tags that keep at most one letter or decimal digit once every other character is
     * removed. For example, "#$" (0 left) and "a!" (1 left) are dropped, while "ok!" (2 left) is
     * kept. Kept tags are returned trimmed but otherwise unchanged, and dropped ones are logged.
     */
    public static ArrayList<String> postProcess(ArrayList<String> strings) {

        ArrayList<String> results = new ArrayList<>();

        Log.d(TAG, "Tags dropped in post processing:");

        for (String res : strings) {
            res = res.trim();
            String temp = res.replaceAll("[^\\p{L}\\p{Nd}]+", "");
            if (temp.trim().length() <= 1) {
                Log.d(TAG, res);
            } else {
                results.add(res.trim());
            }
        }
        return results;
    }

    /**
     * Maps the model's language output to the shared codes: 9 gives 0, 1 gives 4, 2 gives 2, 3
     * gives 5, and any other value falls back to 4.
     */
    public static int getLangFromModelOutput(int outlang) {
        int lang = 4;

        switch (outlang) {
            case 9:
                lang = 0;
                Log.d(TAG, "chinese");
                break;
            case 1:
                lang = 4;
                Log.d(TAG, "English");
                break;
            case 2:
                lang = 2;
                Log.d(TAG, "Korean");
                break;
            case 3:
                lang = 5;
                Log.d(TAG, "spanish");
                break;
            default:
                break;
        }
        return lang;
    }

    /**
     * Values outside 0 to 5 are ignored. Every code from 0 to 5 is put with its count, zeros
     * included, so the result always has six entries.
     */
    public static SparseIntArray getLangOccurrence(List<Integer> langArr) {
        SparseIntArray langOcc = new SparseIntArray();
        int chinese = 0;
        int kannada = 0;
        int korean = 0;
        int latin = 0;
        int english = 0;
        int spanish = 0;
        for (int langVal : langArr) {
            switch (langVal) {
                case 0:
                    chinese++;
                    break;

                case 1:
                    kannada++;
                    break;

                case 2:
                    korean++;
                    break;

                case 3:
                    latin++;
                    break;

                case 4:
                    english++;
                    break;
                case 5:
                    spanish++;
                    break;
                default:
                    break;
            }
        }
        Log.d(TAG, "Language Detected: Korean - " + korean + "; Latin - " + latin + "; Kannada - " + kannada + "; Chinese - " + chinese);

        langOcc.put(4, english);
        langOcc.put(5, spanish);
        langOcc.put(2, korean);
        langOcc.put(3, latin);
        langOcc.put(1, kannada);
        langOcc.put(0, chinese);

        return langOcc;
    }


    /**
     * SparseIntArray keeps its keys sorted, so the scan runs from code 0 upward, and the strict
     * greater-than keeps the lowest code on ties. For example, counts of 3 for code 2 and 3 for
     * code 4 give 2. With an empty list, or no value from 0 to 5, 4 is returned.
     */
    public static int getMaxLangOccurrence(List<Integer> langArr) {
        int maxl = 4;
        int maxocc = 0;
        SparseIntArray langOcc = ControllerUtils.getLangOccurrence(langArr);

        int size = langOcc.size();

        for (int i = 0; i < size; i++) {
            int occ = langOcc.valueAt(i);
            if (occ > maxocc) {
                maxocc = occ;
                maxl = langOcc.keyAt(i);
            }
        }
        return maxl;
    }


    /**
     * Returns one entry per line of the asset, unchanged. If the asset cannot be opened or read,
     * the error is logged and the entries read so far, possibly none, are returned.
     */
    public static ArrayList<String> getBadWordList(Context context) {
        BufferedReader br = null;
        ArrayList<String> badWords = new ArrayList<>();

        try {
            InputStream input = context.getAssets().open(BAD_WORD_FILENAME);
            br = new BufferedReader(new InputStreamReader(input));
            String line = null;

            while ((line = br.readLine()) != null) {
                badWords.add(line);
            }

        } catch (IOException e) {
            e.printStackTrace();

        } finally {
            try {
                if (br != null)
                    br.close();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
        return badWords;
    }

    /**
     * Locale.getDisplayLanguage() names the language in the default display locale's language, so
     * it is compared against the native names below. A language that matches none of them gives
     * code 4.
     */
    public static int getDeviceLang() {
        int defLang = 4;
        String deflanguage = Locale.getDefault().getDisplayLanguage();
        Log.d(TAG, "device language - " + deflanguage);
        if (deflanguage.equalsIgnoreCase("English")) {
            defLang = 4;
        } else if (deflanguage.equalsIgnoreCase("한국어")) {
            defLang = 2;
        } else if (deflanguage.equalsIgnoreCase("中文")) {
            defLang = 0;
        } else if (deflanguage.equalsIgnoreCase("español")) {
            defLang = SPANISH;
        }
        return defLang;
    }

    private static final int SPANISH = 5;

    /**
     * Scales to 224x224 with filtering, the input size ReceiptDetection expects; the aspect ratio
     * is not kept.
     */
    public static Bitmap getScaledBitmap(Bitmap bitmap) {
        int IMAGE_WIDTH = 224;
        int IMAGE_HEIGHT = 224;
        return Bitmap.createScaledBitmap(bitmap, IMAGE_WIDTH, IMAGE_HEIGHT, true);
    }

    /**
     * Scales to a fixed 480 wide by 720 high with filtering, ignoring the source aspect ratio.
     */
    public static Bitmap getScaledBitmapforVizinsight(Bitmap bitmap) {
        int IMAGE_WIDTH = 480;
        int IMAGE_HEIGHT = 720;
        return Bitmap.createScaledBitmap(bitmap, IMAGE_WIDTH, IMAGE_HEIGHT, true);
    }

    @SuppressLint("ObsoleteSdkInt")
    public static String getRealPath(Context context, Uri uri) {

        String filePath = null;
        final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        if (isKitKat && DocumentsContract.isDocumentUri(context, uri)) {
            if (EXTERNAL_STORAGE.equals(uri.getAuthority())) {
                final String docId = DocumentsContract.getDocumentId(uri);
                // Document ids here have the form type:rest; for example, primary:DCIM/a.jpg
                // becomes the external storage directory plus /DCIM/a.jpg, while non-primary
                // volumes give null.
                final String[] split = docId.split(":");
                final String type = split[0];
                if (PRIMARY.equalsIgnoreCase(type)) {
                    filePath = Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if (DOWNLOADS.equals(uri.getAuthority())) {
                final String id = DocumentsContract.getDocumentId(uri);
                try {
                    // The downloads document id is taken as a numeric row id and appended to the
                    // public downloads Uri; a non-numeric id is logged and gives null.
                    final Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse(PUBLIC_DOWNLOADS), Long.valueOf(id));
                    filePath = getData(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    Log.w(TAG, "Non-numeric downloads document id: " + id);
                }
            } else if (MEDIA.equals(uri.getAuthority())) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                final String type = split[0];

                Uri contentUri = null;
                if (IMAGE.equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if (VIDEO.equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if (AUDIO.equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }

                // The part after the colon is the media row id, matched against _id in the chosen
                // media table; types other than image, video and audio give null.
                final String selection = SELECTION;
                final String[] selectionArgs = new String[]{split[1]};
                if (contentUri != null) {
                    filePath = getData(context, contentUri, selection, selectionArgs);
                }
            }
        } else if (CONTENT.equalsIgnoreCase(uri.getScheme())) {
            filePath = getData(context, uri, null, null);
        } else if (FILE.equalsIgnoreCase(uri.getScheme())) {
            filePath = uri.getPath();
        }
        return filePath;
    }

}
