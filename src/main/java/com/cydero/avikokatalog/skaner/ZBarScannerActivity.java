package com.cydero.avikokatalog.skaner;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Scans one barcode with the rear camera and returns it to the caller: RESULT_OK with the code's
 * text in "SCAN_RESULT" and its mode constant in "SCAN_RESULT_TYPE", or RESULT_CANCELED on back or
 * when there is no rear camera. Preview frames (NV21, the camera's preview size) are decoded with
 * ZXing for the modes given to setModes.
 */
public class ZBarScannerActivity extends Activity implements ZBarScanner, Camera.PreviewCallback, SurfaceHolder.Callback {

    public static final String SCAN_RESULT = "SCAN_RESULT";
    public static final String SCAN_RESULT_TYPE = "SCAN_RESULT_TYPE";

    // Mode constants for setModes and SCAN_RESULT_TYPE, numbered like ZBar's symbol types.
    public static final int EAN8 = 8;
    public static final int UPCE = 9;
    public static final int UPCA = 12;
    public static final int EAN13 = 13;
    public static final int QRCODE = 64;

    public static final int[] DOMYSLNE_TRYBY = {EAN13, EAN8, UPCA, UPCE, QRCODE};

    // The same position in both arrays pairs a mode with its ZXing format.
    private static final int[] TRYBY = {EAN8, UPCE, UPCA, EAN13, QRCODE};
    private static final BarcodeFormat[] FORMATY = {BarcodeFormat.EAN_8, BarcodeFormat.UPC_E, BarcodeFormat.UPC_A, BarcodeFormat.EAN_13, BarcodeFormat.QR_CODE};

    private final MultiFormatReader reader = new MultiFormatReader();
    private SurfaceView surfaceView;
    private boolean powierzchniaGotowa;
    private Camera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The rear camera's frames are landscape, so the screen is kept landscape: a barcode
        // level on screen is level in the decoded frame.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        surfaceView = new SurfaceView(this);
        surfaceView.getHolder().addCallback(this);
        setContentView(surfaceView);
        setModes(DOMYSLNE_TRYBY);
    }

    @Override
    protected void onResume() {
        super.onResume();
        startScanning();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopScanning();
    }

    @Override
    public void onBackPressed() {
        stopScanning();
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Unknown modes are skipped.
     */
    @Override
    public void setModes(int[] modes) {
        List<BarcodeFormat> formaty = new ArrayList<>();
        for (int mode : modes) {
            for (int i = 0; i < TRYBY.length; i++) {
                if (TRYBY[i] == mode) {
                    formaty.add(FORMATY[i]);
                }
            }
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formaty);
        reader.setHints(hints);
    }

    /**
     * Opens the first rear camera and takes its preview frames. Without one the activity finishes
     * with RESULT_CANCELED.
     */
    @Override
    public void startScanning() {
        if (camera != null) {
            return;
        }
        int idKamery = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                idKamery = i;
                break;
            }
        }
        try {
            if (idKamery >= 0) {
                camera = Camera.open(idKamery);
            }
        } catch (RuntimeException e) {
            // The camera is in use or cannot be connected.
            e.printStackTrace();
        }
        if (camera == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        Camera.Parameters parametry = camera.getParameters();
        if (parametry.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parametry.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camera.setParameters(parametry);
        }
        camera.setPreviewCallback(this);
        // When the surface outlived the last pause, surfaceCreated does not come again.
        if (powierzchniaGotowa) {
            pokazPodglad(surfaceView.getHolder());
        }
    }

    @Override
    public boolean isScanning() {
        return camera != null;
    }

    @Override
    public void stopScanning() {
        if (camera == null) {
            return;
        }
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    private void pokazPodglad(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        powierzchniaGotowa = true;
        if (camera != null) {
            pokazPodglad(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        powierzchniaGotowa = false;
    }

    /**
     * Decodes the luminance (Y) plane of an NV21 frame of the camera's preview size. The first
     * code found ends the activity with RESULT_OK; a frame without one waits for the next.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // A frame queued before stopScanning may still arrive.
        if (this.camera == null) {
            return;
        }
        Camera.Size rozmiar = camera.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource zrodlo = new PlanarYUVLuminanceSource(data, rozmiar.width, rozmiar.height, 0, 0, rozmiar.width, rozmiar.height, false);
        Result wynik;
        try {
            wynik = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(zrodlo)));
        } catch (ReaderException e) {
            return;
        } finally {
            reader.reset();
        }

        stopScanning();
        Intent dane = new Intent();
        dane.putExtra(SCAN_RESULT, wynik.getText());
        for (int i = 0; i < FORMATY.length; i++) {
            if (FORMATY[i] == wynik.getBarcodeFormat()) {
                dane.putExtra(SCAN_RESULT_TYPE, TRYBY[i]);
            }
        }
        setResult(RESULT_OK, dane);
        finish();
    }
}
