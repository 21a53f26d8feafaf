package com.samsung.samm.spenscrap.effectlibrary;

import android.graphics.Bitmap;
import android.graphics.Path;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;

/**
 * Image effects for smart clip. Every call checks the user's device model first.
 */
public class SmartClipEffectEngine {
    /**
     * Create a shadow of Input Bitmap
     * @param inputImage The target Bitmap object to apply shadow effect, the alpha value if ignored.
     * @param outputImage The result bitmap object of shadow effect.<br>
     * The bitmap be divided in to three parts 1. shadow 2. result image 3. whitespace<br>
     * range of pixel(i) in this region can be calculated in below.<br>
     * 1) result image range : i <= outputImage width*outputImage height <br>
     * 2) shadow image range : outputImage width*outputImage height <= i <= (inputImage width + 2*shadowSize)*(inputImage height + 2*shadowSize) <br>
     * 3) whitespace range   : (inputImage width + 2*shadowSize)*(inputImage height + 2*shadowSize) <= i<br>
     * @param shadowSize The shadow bitmap size
     * @param offsetX The result bitmap position on the shadow image
     * @param offsetY The result bitmap position on the shadow image 
     * @param red range : 0~255, means the red value of shadow bitmap
     * @param green range : 0~255, means the green value of shadow bitmap
     * @param blue range : 0~255, means the blue value of shadow bitmap
     * @return true if success
     */
    public static boolean makeImageShadow(Bitmap inputImage, Bitmap outputImage, int shadowSize,
            int offsetX, int offsetY, int red, int green, int blue) {
        // The model key has to be passed to the native engine before any effect call, so every
        // entry point starts here.
        if(!setCheckSupportingModel()) return false;
        // Offsets are not checked, and each colour channel must be between 0 and 255.
        if (inputImage == null || outputImage == null || shadowSize <= 0 || red < 0 || green < 0
                || blue < 0 || red > 255 || green > 255 || blue > 255)
            return false;
        // The native call's outcome is not checked, so true means only that the inputs passed
        // validation.
        SmartClipEffectEngineJNI.makeImageShadow(inputImage, outputImage, shadowSize, offsetX,
                offsetY, red, green, blue);
        return true;
    }
    
    /**
     * Get outline vector
     * @param inputImage The Input Bitmap
     * @param alphabound The alpha value between 0 and 255, it is boundary of alpha channel value.<br>
     *        Only pixels larger than this value will be presented in outline.
     * @return android.graphics.Path type object, path of outline polygon. 
     */
    public static Path getOutlinePath(Bitmap inputImage, int alphabound) {
        if(!setCheckSupportingModel()) return null;
        // Only the lower bound of alphabound is checked.
        if (inputImage == null || alphabound < 0)
            return null;
        Path rtn = null;
        int[] data = SmartClipEffectEngineJNI.getOutlinePath(inputImage, alphabound);
        if (data == null)
            return null;
        Log.d("SmartClipEffectEngine", "array length : " + data.length);
        // Three entries are the minimum needed for the first point read below.
        if (data.length < 3)
            return null;
        // each point is a triple: (command, x, y); command 0 starts a new contour
        final int inc = 3;
        // This seeds the previous point from the first triple in case the data does not open with
        // command 0.
        int prex = data[inc*0+1], prey = data[inc*0+2];
        rtn = new Path();
        for (int i = 0; i < data.length / inc; i++) {
            if (data[inc*i] == 0) {
                prex = data[inc*i+1];
                prey = data[inc*i+2];
                rtn.moveTo(prex, prey);
            } else {
                int curx = data[inc*i+1], cury = data[inc*i+2];
                // Each curve uses the previous vertex as its control point and ends at the
                // midpoint to the current vertex, which smooths the polygon corners; for example,
                // a previous point (10,20) and a current point (14,30) give a curve ending at
                // (12,25).
                rtn.quadTo(prex, prey, ((float) (prex + curx)) / 2, ((float) (prey + cury)) / 2);
                prex = curx;
                prey = cury;
            }
        }
        // Curves stop at midpoints, so this line reaches the last real vertex before closing. It
        // reads the final two array entries even if the length is not a multiple of three.
        rtn.lineTo(data[data.length - 2], data[data.length - 1]);
        rtn.close();
        return rtn;
    }
    
    /**
     * Get outline vector
     * @param inputImage The Input Bitmap
     * @param alphabound The alpha value between 0 and 255, it is boundary of alpha channel value.<br>
     *        Only pixels larger than this value will be presented in outline.
     * @return java.util.ArrayList<Path> type object, paths of outline polygon. 
     */
    public static ArrayList<Path> getOutlinePaths(Bitmap inputImage, int alphabound) {
        if(!setCheckSupportingModel()) return null;
        if (inputImage == null || alphabound < 0)
            return null;
        int[] data = SmartClipEffectEngineJNI.getOutlinePath(inputImage, alphabound);
        if (data == null)
            return null;
        Log.d("SmartClipEffectEngine", "array length : " + data.length);
        if (data.length < 3)
            return null;
        ArrayList<Path> paths = null;
        paths = new ArrayList<Path>();
        
        final int inc = 3;
        int prex = data[inc*0+1], prey = data[inc*0+2];
        for (int i = 0; i < data.length / inc; i++) {
            // The first triple must have command 0, because the list is empty until a contour is
            // added and get(size-1) would fail.
            if (data[inc*i] == 0) {
                paths.add(new Path());
                prex = data[inc*i+1];
                prey = data[inc*i+2];
                paths.get(paths.size()-1).moveTo(prex, prey);
            } else {
                int curx = data[inc*i+1], cury = data[inc*i+2];
                paths.get(paths.size()-1).quadTo(prex, prey, ((float) (prex + curx)) / 2, ((float) (prey + cury)) / 2);
                prex = curx;
                prey = cury;
            }
        }
        // Only the last contour gets the closing segment to the final vertex, and no path here is
        // closed.
        paths.get(paths.size()-1).lineTo(data[data.length - 2], data[data.length - 1]);
        return paths;
    }
    

    
    static final String supportingModels = "SAMSUNG_SAMMFORMAT";

    /*
     * Passes the supported model key to the native engine; returns false on unsupported devices.
     */
    public static boolean setCheckSupportingModel() {
        String supportingModelName = resolveSupportedDevice();
        if(supportingModelName == null) return false;
        char[] supportingModel = supportingModelName.toCharArray();
        if(supportingModel == null) return false;
        SmartClipEffectEngineJNI.setCheckSupportingModel(supportingModel, supportingModel.length);
        return true;
    }
    
    /**
     * This method checks device is verified for SAMM format
     */
    private static String resolveSupportedDevice() {
        String deviceModel = Build.MODEL;
        // Emulator builds get the key without the brand check.
        if (Build.MODEL.compareToIgnoreCase("google_sdk") == 0 || 
                Build.MODEL.compareToIgnoreCase("sdk") == 0) {//case for emulator
            return SmartClipEffectEngine.supportingModels;
        }
        String deviceBrand = Build.BRAND, deviceManufacturer = Build.MANUFACTURER; 
        if(deviceBrand == null || deviceManufacturer == null) {
            Log.e("SmartClipEffectEngine", "Unknown Brand/Manufacturer Device");
            return null;
        }
        // Either the brand or the manufacturer matching "Samsung", ignoring case, is enough.
        if(deviceBrand.compareToIgnoreCase("Samsung") != 0 && deviceManufacturer.compareToIgnoreCase("Samsung") != 0) {
            String deviceName = Build.DEVICE;
            Log.e("SmartClipEffectEngine", "Device(" + deviceName + "), Model(" + deviceModel +
                    "), Brand(" + deviceBrand + "), Manufacturer(" + deviceManufacturer + ") is not a Saumsung device.");
            return null;
        }
        return supportingModels;
    }
}
