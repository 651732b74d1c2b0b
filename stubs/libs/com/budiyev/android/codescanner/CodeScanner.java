// Stand-in for CodeScanner of the budiyev code-scanner library (no registry serves it, and this host
// has no camera). Nothing is decoded from a camera: a test or runner hands in the decoded text with
// CodeScanner.simulateScan(text, format), which reaches the DecodeCallback of the scanner whose
// preview is running, on a worker thread, as a zxing Result. As in the real library's default
// single-scan mode, the preview stops after one code until startPreview() is called again.
package com.budiyev.android.codescanner;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

public final class CodeScanner {
    /** The scanner whose preview is running, if any. */
    private static volatile CodeScanner previewing;

    private final Context context;
    private final CodeScannerView view;
    private volatile DecodeCallback decodeCallback;

    public CodeScanner(@NonNull Context context, @NonNull CodeScannerView view) {
        this.context = context;
        this.view = view;
    }

    public void setDecodeCallback(@Nullable DecodeCallback decodeCallback) {
        this.decodeCallback = decodeCallback;
    }

    public void startPreview() {
        previewing = this;
    }

    public void stopPreview() {
        if (previewing == this)
            previewing = null;
    }

    public void releaseResources() {
        stopPreview();
    }

    /**
     * Stand-in hook (not in the real library): "scans" a barcode whose decoded text is {@code text}
     * and format {@code format}. The running scanner's DecodeCallback gets it on a worker thread;
     * this call returns after the callback has returned (what it posts to the main thread still
     * waits for the main looper). Returns false, delivering nothing, when no preview is running or
     * no callback is set.
     */
    public static boolean simulateScan(@NonNull String text, @NonNull BarcodeFormat format) {
        final CodeScanner scanner = previewing;
        if (scanner == null)
            return false;
        final DecodeCallback callback = scanner.decodeCallback;
        if (callback == null)
            return false;
        scanner.stopPreview();

        final Result result = new Result(text, null, null, format);
        Thread decoder = new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onDecoded(result);
            }
        }, "cs-decoder");
        decoder.start();
        try {
            decoder.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return true;
    }
}
