// Stands in for me.dm7.barcodescanner.core.BarcodeScannerView (barcodescanner 1.9.8), the camera
// preview the QR scanner screen decodes frames from. The camera is a device and the library's
// preview can't run on this host: the view keeps the camera and preview state the screen drives,
// has no camera to open and so delivers no preview frames; the framing rectangle and the frame
// rotation are computed as the library computes them.
package me.dm7.barcodescanner.core;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class BarcodeScannerView extends FrameLayout implements Camera.PreviewCallback {
    private boolean cameraStarted;
    private boolean previewing;

    public BarcodeScannerView(Context context) {
        super(context);
    }

    public BarcodeScannerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /** Opens the back camera and starts the preview; this host has no camera, so none opens. */
    public void startCamera() {
        cameraStarted = true;
        previewing = false;
    }

    public void stopCamera() {
        cameraStarted = false;
        previewing = false;
    }

    public void stopCameraPreview() {
        previewing = false;
    }

    protected void resumeCameraPreview() {
        // Only a flag changes here; the library restarts the camera's preview and its frame
        // callback.
        previewing = cameraStarted;
    }

    /**
     * The square viewfinder (5/8 of the shorter side, centred) mapped from view to preview
     * coordinates; null before layout.
     */
    public synchronized Rect getFramingRectInPreview(int previewWidth, int previewHeight) {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        if (viewWidth == 0 || viewHeight == 0) {
            return null;
        }
        int side = Math.min(viewWidth, viewHeight) * 5 / 8;
        int left = (viewWidth - side) / 2;
        int top = (viewHeight - side) / 2;
        return new Rect(left * previewWidth / viewWidth, top * previewHeight / viewHeight,
                (left + side) * previewWidth / viewWidth, (top + side) * previewHeight / viewHeight);
    }

    /** Rotates the frame's luminance plane a quarter turn per rotation step. */
    public byte[] getRotatedData(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        int width = size.width;
        int height = size.height;
        for (int turn = 0; turn < getRotationCount(); turn++) {
            byte[] rotated = new byte[data.length];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    rotated[x * height + height - y - 1] = data[x + y * width];
                }
            }
            data = rotated;
            int swap = width;
            width = height;
            height = swap;
        }
        return data;
    }

    /** Quarter turns from the camera's sensor to the display: a back camera in portrait needs one. */
    public int getRotationCount() {
        // Fixed at one turn in portrait, as for a back camera mounted at 90 degrees; the library
        // derives the count from the camera's reported orientation and the display rotation.
        return DisplayUtils.getScreenOrientation(getContext()) == android.content.res.Configuration.ORIENTATION_PORTRAIT ? 1 : 0;
    }
}
