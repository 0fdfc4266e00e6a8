/*
 * Extends a camera barcode scanner view so that each preview frame is decoded with a multi-format
 * reader. A frame is rotated when the screen is in portrait, cropped to the framing rectangle,
 * binarized and decoded, and if that finds nothing it is decoded again as an inverted image. When
 * no code is found, one more frame is requested through a one-shot preview callback. When a code
 * is found, the main thread clears the listener, stops the preview and then passes the result on,
 * so each startScanning call yields at most one result. setFormats rebuilds the reader's hints,
 * and a null format list means every format.
 */
package com.obsavex.ui.scanner;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.ReaderException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import me.dm7.barcodescanner.core.DisplayUtils;

public class ZXingScannerView extends me.dm7.barcodescanner.core.BarcodeScannerView {
    public MultiFormatReader multiFormatReader;
    /**
     * Filled once by the static block. getFormats returns this same list whenever no formats have
     * been set.
     */
    public static final List<BarcodeFormat> ALL_FORMATS = new ArrayList<BarcodeFormat>();
    public List<BarcodeFormat> formats;
    public ResultListener resultHandler;

    static {
        ALL_FORMATS.add(BarcodeFormat.AZTEC);
        ALL_FORMATS.add(BarcodeFormat.CODABAR);
        ALL_FORMATS.add(BarcodeFormat.CODE_39);
        ALL_FORMATS.add(BarcodeFormat.CODE_93);
        ALL_FORMATS.add(BarcodeFormat.CODE_128);
        ALL_FORMATS.add(BarcodeFormat.DATA_MATRIX);
        ALL_FORMATS.add(BarcodeFormat.EAN_8);
        ALL_FORMATS.add(BarcodeFormat.EAN_13);
        ALL_FORMATS.add(BarcodeFormat.ITF);
        ALL_FORMATS.add(BarcodeFormat.MAXICODE);
        ALL_FORMATS.add(BarcodeFormat.PDF_417);
        ALL_FORMATS.add(BarcodeFormat.QR_CODE);
        ALL_FORMATS.add(BarcodeFormat.RSS_14);
        ALL_FORMATS.add(BarcodeFormat.RSS_EXPANDED);
        ALL_FORMATS.add(BarcodeFormat.UPC_A);
        ALL_FORMATS.add(BarcodeFormat.UPC_E);
        ALL_FORMATS.add(BarcodeFormat.UPC_EAN_EXTENSION);
    }

    public ZXingScannerView(Context context) {
        super(context);
        // The reader is created here so that it already exists when the first preview frame
        // arrives.
        initReader();
    }

    public ZXingScannerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initReader();
    }

    public Collection<BarcodeFormat> getFormats() {
        if (this.formats == null) {
            return ALL_FORMATS;
        }
        return this.formats;
    }

    /**
     * Hints are fixed when the reader is built, so changing the formats requires a new reader;
     * passing null reverts to ALL_FORMATS.
     */
    public void setFormats(List<BarcodeFormat> formats) {
        this.formats = formats;
        initReader();
    }

    public void setResultHandler(ResultListener resultHandler) {
        // Unlike startScanning, this only sets the listener and does not resume the preview.
        this.resultHandler = resultHandler;
    }

    /**
     * Returns null when getFramingRectInPreview gives no rect or the constructor throws. The caller then
     * skips decoding for this frame.
     */
    public PlanarYUVLuminanceSource createLuminanceSource(byte[] data, int width, int height) {
        Rect rect = this.getFramingRectInPreview(width, height);
        if (rect == null) {
            return null;
        }
        PlanarYUVLuminanceSource source = null;
        try {
            // Crops the frame to the framing rectangle; the final false passes reverseHorizontal,
            // so the image is not mirrored.
            source = new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top, rect.width(), rect.height(), false);
        } catch (Exception e) {

        }

        return source;
    }

    public final void initReader() {
        Map hints = new EnumMap<DecodeHintType, Collection<BarcodeFormat>>(DecodeHintType.class);
        // Limits decoding to getFormats(), which is every format in ALL_FORMATS unless setFormats
        // narrowed the list.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, getFormats());
        this.multiFormatReader = new MultiFormatReader();
        this.multiFormatReader.setHints(hints);
    }

    public void startScanning(ResultListener resultHandler) {
        this.resultHandler = resultHandler;
        // The listener is set before the preview resumes, so the next decoded frame has a handler;
        // the activity uses this after rejecting a result.
        super.resumeCameraPreview();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {

        if (resultHandler == null) {
            // A frame that arrives with no listener is dropped, and this method requests no
            // further frame.
            return;
        }
        try {
            Camera.Size size = camera.getParameters().getPreviewSize();
            int width = size.width;
            int height = size.height;

            if (DisplayUtils.getScreenOrientation(getContext()) == Configuration.ORIENTATION_PORTRAIT) {
                int rotationCount = getRotationCount();
                // For rotation counts 1 and 3, width and height are swapped to match the rotated
                // buffer, so a 1280x720 preview is decoded as 720x1280.
                if (rotationCount == 1 || rotationCount == 3) {
                    int tmp = width;
                    width = height;
                    height = tmp;
                }
                data = getRotatedData(data, camera);
            }
            LuminanceSource binaryBitmap = createLuminanceSource(data, width, height);
            Result rawResult = null;
            if (binaryBitmap != null) {
                BinaryBitmap hybridBinarizer = new BinaryBitmap(new HybridBinarizer(binaryBitmap));
                try {
                    // Decode failures are swallowed, leaving rawResult null; reset in finally
                    // clears the reader's state before the next attempt.
                    rawResult = multiFormatReader.decodeWithState(hybridBinarizer);
                } catch (ReaderException re) {
                } catch (NullPointerException npe) {
                } catch (ArrayIndexOutOfBoundsException aoe) {

                } finally {
                    multiFormatReader.reset();
                }

                if (rawResult == null) {
                    // Retry with the inverted image
                    LuminanceSource invertedBitmap = binaryBitmap.invert();
                    BinaryBitmap invertedHybridBinarizer = new BinaryBitmap(new HybridBinarizer(invertedBitmap));
                    // The same failures as the first attempt are caught here, so the next frame
                    // is still requested below.
                    try {
                        rawResult = multiFormatReader.decodeWithState(invertedHybridBinarizer);
                    } catch (NotFoundException e) {
                    } catch (NullPointerException npe) {
                    } catch (ArrayIndexOutOfBoundsException aoe) {
                    } finally {
                        multiFormatReader.reset();
                    }
                }
            }

            final Result finalRawResult = rawResult;
            if (finalRawResult != null) {
                // Posting to the main looper runs the listener and stopCameraPreview on the UI
                // thread, where the activity shows toasts and starts tasks.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is read and cleared before the preview stops, so a second
                        // posted result finds null and is dropped.
                        ResultListener tmpResultHandler = resultHandler;
                        resultHandler = null;
                        stopCameraPreview();
                        if (tmpResultHandler != null) {
                            tmpResultHandler.handleResult(finalRawResult);
                        }
                    }
                });
            } else {
                // The callback is one-shot, so each frame that fails to decode has to request the
                // next one or scanning stops.
                camera.setOneShotPreviewCallback(this);
            }
        } catch (RuntimeException e) {
        }
    }

    public static interface ResultListener {
        void handleResult(Result rawResult);
    }

}
