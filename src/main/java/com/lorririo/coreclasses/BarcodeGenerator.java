/*
 * Turns text into barcode images with ZXing. The encode methods get a BitMatrix from
 * MultiFormatWriter, with or without hints. toBitmap then paints each set module black and each
 * clear one white into an ARGB_8888 Bitmap of the same size. The encodeBitmap variants chain the
 * two steps, and every failure reaches the caller as a WriterException.
 */
package com.lorririo.coreclasses;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Map;

public class BarcodeGenerator {

    /**
     * Fully opaque ARGB values, matching the ARGB_8888 config used in toBitmap.
     */
    private static final int BLACK = 0xff000000;
    private static final int WHITE = 0xFFFFFFFF;

    public Bitmap toBitmap(BitMatrix matrix) {
        int matrixWidth = matrix.getWidth();
        int matrixHeight = matrix.getHeight();
        int[] pixels = new int[matrixWidth * matrixHeight];
        for (int y = 0; y < matrixHeight; y++) {
            // Pixels are stored row by row: in a matrix 3 wide, module (x=1, y=1) lands at index
            // 1*3+1 = 4.
            int offset = y * matrixWidth;
            for (int x = 0; x < matrixWidth; x++) {
                pixels[offset + x] = matrix.get(x, y) ? BLACK : WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(matrixWidth, matrixHeight, Bitmap.Config.ARGB_8888);
        // The stride equals the width because the array holds the rows back to back with no
        // padding.
        bitmap.setPixels(pixels, 0, matrixWidth, 0, 0, matrixWidth, matrixHeight);
        return bitmap;
    }

    public BitMatrix encodeMatrix(String contents, BarcodeFormat format, int width, int height) throws WriterException {
        try {
            // A new writer is made per call, so encodes share no state.
            return new MultiFormatWriter().encode(contents, format, width, height);
        } catch (WriterException e) {
            // Re-throw WriterException as is
            throw e;
        } catch (Exception e) {
            // Convert any other exceptions to WriterException
            throw new WriterException(e);
        }
    }

    public BitMatrix encodeMatrixWithHints(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) throws WriterException {
        try {
            return new MultiFormatWriter().encode(contents, format, width, height, hints);
        } catch (WriterException e) {
            throw e;
        } catch (Exception e) {
            throw new WriterException(e);
        }
    }

    public Bitmap encodeBitmap(String contents, BarcodeFormat format, int width, int height) throws WriterException {
        return toBitmap(encodeMatrix(contents, format, width, height));
    }

    public Bitmap encodeBitmapWithHints(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) throws WriterException {
        return toBitmap(encodeMatrixWithHints(contents, format, width, height, hints));
    }
}
