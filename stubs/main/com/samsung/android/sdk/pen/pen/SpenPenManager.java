// Stand-in for the pen SDK's pen plug-in manager (its plug-ins are native): it knows the preloaded
// pens by class name, with the range of sizes each allows, and creates a SpenPen that draws with
// Canvas for each.
package com.samsung.android.sdk.pen.pen;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SpenPenManager {
    private static final String PRELOAD = "com.samsung.android.sdk.pen.pen.preload.";
    // Name, smallest and largest size setting (in 1/360 of the shorter screen side).
    private static final Object[][] PENS = {
            {"FountainPen", 1F, 36F},
            {"ObliquePen", 1F, 36F},
            {"InkPen", 1F, 36F},
            {"Pencil2", 1F, 24F},
            {"BrushPen", 2F, 48F},
            {"Marker", 4F, 72F},
            {"Eraser", 2F, 100F},
    };

    public SpenPenManager(Context context) {
    }

    public List<SpenPenInfo> getPenInfoList() {
        List<SpenPenInfo> list = new ArrayList<>();
        for (Object[] pen : PENS) {
            SpenPenInfo info = new SpenPenInfo();
            info.className = PRELOAD + pen[0];
            list.add(info);
        }
        return list;
    }

    /**
     * The pen of that class name, or null for a pen that is not installed.
     */
    public SpenPen createPen(String name) {
        for (Object[] pen : PENS) {
            if ((PRELOAD + pen[0]).equals(name)) {
                return new SpenPen((Float) pen[1], (Float) pen[2]);
            }
        }
        return null;
    }

    public SpenPen createPen(SpenPenInfo info)
            throws ClassNotFoundException, InstantiationException, IllegalAccessException {
        SpenPen pen = createPen(info.className);
        if (pen == null) {
            throw new ClassNotFoundException(info.className);
        }
        return pen;
    }

    public void destroyPen(SpenPen pen) {
        pen.setBitmap(null);
    }

    public void close() {
    }
}
