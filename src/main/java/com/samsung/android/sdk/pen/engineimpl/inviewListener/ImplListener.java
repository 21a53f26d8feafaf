/*
 * Abstract base for callbacks from the view implementation: touch, hover and long press, zoom,
 * completed animations and page effects, setting changes that carry pen, shape, remover, eraser or
 * selection info, replay progress, page drag and capture completion. Each method is empty or
 * returns false, so a subclass overrides only the events it needs and inherits no behavior for the
 * rest.
 */
package com.samsung.android.sdk.pen.engineimpl.inviewListener;

import android.view.MotionEvent;
import android.view.View;

import com.samsung.android.sdk.pen.SpenSettingEraserInfo;
import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.SpenSettingRemoverInfo;
import com.samsung.android.sdk.pen.SpenSettingSelectionInfo;
import com.samsung.android.sdk.pen.SpenSettingShapeInfo;

abstract public class ImplListener {
    public void onLongPressed(MotionEvent event) {
    }

    public void onZoom(float deltaX, float deltaY, float ratio){

    }

    /**
     * Has the same signature as onTouchView, and both return false unless overridden.
     */
    public boolean onPreTouchView(View v, MotionEvent event) {
        return false;
    }

    public boolean onTouchView(View v, MotionEvent event) {
        return false;
    }

    public boolean onHover(View v, MotionEvent event){
        return false;
    }

    public void onPageDocCompleted() {
    }

    public void onCompleleZoomAnimation() {
    }

    public void onColorPickerChanged(int x, int y, int color) {
    }

    public void onPenChanged(SpenSettingPenInfo info) {
    }

    public void onShapeChanged(SpenSettingShapeInfo info) {
    }

    public void onRemoverChanged(SpenSettingRemoverInfo info) {
    }

    public void onEraserChanged(SpenSettingEraserInfo info) {
    }

    public void onSelectionChanged(SpenSettingSelectionInfo info) {
    }

    public boolean onFlick(int tag) {
        return false;
    }

    public void onCompleleImageAnimation() {
    }

    public void onFinishPageEffect() {
    }

    public void onStopZoomPad() {
    }
    /**
     * Replay comes in plain, layered and layered-painting forms, each with a progress callback
     * taking current and total counts plus a completion callback.
     */
    public void onReplayProgressChanged(int current,int total){
    }

    public void onReplayCompleted(){};
    public void onLayeredReplayProgressChangeds(int current, int pageNum,int total) {
    }
    public void onLayeredReplayCompleted(){};
    /**
     * Adds a layer id and page number to the progress counts.
     */
    public void onLayeredPaintingReplayProgressChangeds(int current,int layerId, int pageNum, int total){
    }
    public void onLayeredPaintingReplayCompleted(){};

    /**
     * Drag, release and finish form the page-drag sequence; release and finish also receive an int
     * type.
     */
    public void onPageDragDrag() {
    }

    public void onPageDragRelease(int type) {
    }

    public void onPageDragFinish(int type) {
    }

    /**
     * Empty by default, like every other callback here.
     */
    public void onCaptureCompleted() {
    }
}
