/*
 * Encodes a string as a PDF417 barcode BitMatrix with ZXing's PDF417 encoder. encode checks the
 * format, applies hint overrides to the encoder, margin and error-correction level, then calls
 * encodeMatrix. encodeMatrix builds the barcode at module size 1x4, rotates it a quarter turn when
 * its orientation disagrees with the requested box, picks the largest whole scale fitting both
 * sides and regenerates at that scale. buildMatrix copies the rows into a BitMatrix padded by the
 * quiet zone on every side.
 */
package barcode.pdf417;

import barcode.Writer2;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.pdf417.encoder.Compaction;
import com.google.zxing.pdf417.encoder.Dimensions;
import com.google.zxing.pdf417.encoder.PDF417;

import java.lang.reflect.Array;
import java.nio.charset.Charset;
import java.util.Map;

public final class Pdf417Writer implements Writer2 {
    /**
     * Only cells equal to 1 become set bits. The result is (columns + 2*quietZone) wide and (rows
     * + 2*quietZone) tall, e.g. a 3-row, 10-column array with quietZone 2 gives 14x7.
     */
    public static BitMatrix buildMatrix(byte[][] originalScale, int quietZone) {
        int stride = originalScale[0].length + (quietZone * 2);
        int matrixHeight = originalScale.length + (quietZone * 2);
        BitMatrix matrix = new BitMatrix(stride, matrixHeight);
        matrix.clear();
        // The first row ends up at the bottom, inside the quiet zone.
        int matrixY = matrix.getHeight() - quietZone - 1;
        int row = 0;
        while (row < originalScale.length) {
            byte[] scaledRow = originalScale[row];
            for (int scaleX = 0; scaleX < originalScale[0].length; scaleX++) {
                if (scaledRow[scaleX] == 1) {
                    matrix.set(scaleX + quietZone, matrixY);
                }
            }
            row++;
            // Rows are placed upward one per input row; for that 14x7 case the three rows land at
            // y=4, 3 and 2.
            matrixY--;
        }
        return matrix;
    }

    public static BitMatrix encodeMatrix(PDF417 encoder, String contents, int errorCorrectionLevel, int width, int height, int quietZone) throws WriterException {
        encoder.generateBarcodeLogic(contents, errorCorrectionLevel);
        byte[][] originalScale = encoder.getBarcodeMatrix().getScaledMatrix(1, 4);
        boolean rotated = false;
        // Rotates when exactly one of the box and the barcode is taller than wide; e.g. width 100,
        // height 300 with a 40-row, 200-column matrix becomes 200 rows by 40 columns.
        if ((height > width) != (originalScale[0].length < originalScale.length)) {
            originalScale = rotate(originalScale);
            rotated = true;
        }
        // Using the smaller integer scale makes the result fit both sides; continuing the example,
        // 300/200=1 and 100/40=2, so the scale is 1.
        int scaleY = height / originalScale.length;
        int scaleX = width / originalScale[0].length;
        if (scaleX >= scaleY) {
            scaleX = scaleY;
        }
        // Scale 1, or 0 when the box is smaller than the barcode, keeps the base matrix; larger
        // scales regenerate at scaleX by 4*scaleX, rotated again if the base was, keeping the 1:4
        // module aspect.
        if (scaleX > 1) {
            byte[][] scaledMatrix = encoder.getBarcodeMatrix().getScaledMatrix(scaleX, scaleX << 2);
            return buildMatrix(rotated ? rotate(scaledMatrix) : scaledMatrix, quietZone);
        }
        return buildMatrix(originalScale, quietZone);
    }

    /**
     * Clockwise quarter turn into a new columns-by-rows array: input (row, col) goes to (col,
     * rows-1-row), so [[1,2,3],[4,5,6]] becomes [[4,1],[5,2],[6,3]].
     */
    public static byte[][] rotate(byte[][] bytes) {
        byte[][] rotatedBytes = (byte[][]) Array.newInstance(byte.class, bytes[0].length, bytes.length);
        for (int row = 0; row < bytes.length; row++) {
            int inverseRow = bytes.length - row - 1;
            for (int col = 0; col < bytes[0].length; col++) {
                rotatedBytes[col][inverseRow] = bytes[row][col];
            }
        }
        return rotatedBytes;
    }

    @Override // barcode.Writer2
    public BitMatrix encode(String keys, BarcodeFormat format, int width, int height, Map hints) throws WriterException {
        PDF417 encoder;
        int margin;
        int errorCorrectionLevel = 2;
        if (format != BarcodeFormat.PDF_417) {
            throw new IllegalArgumentException("Can only encode PDF_417, but got " + format);
        }
        PDF417 encoder2 = new PDF417();
        int margin2 = 30;
        if (hints == null) {
            encoder = encoder2;
            margin = 30;
        } else {
            if (hints.containsKey(EncodeHintType.PDF417_COMPACT)) {
                // Hint values are read through toString, so a Boolean or a String "true" both
                // work; Compaction.valueOf needs an exact constant name.
                encoder2.setCompact(Boolean.valueOf(hints.get(EncodeHintType.PDF417_COMPACT).toString()));
            }
            if (hints.containsKey(EncodeHintType.PDF417_COMPACTION)) {
                encoder2.setCompaction(Compaction.valueOf(hints.get(EncodeHintType.PDF417_COMPACTION).toString()));
            }
            if (hints.containsKey(EncodeHintType.PDF417_DIMENSIONS)) {
                Dimensions dimensions = (Dimensions) hints.get(EncodeHintType.PDF417_DIMENSIONS);
                encoder2.setDimensions(dimensions.getMaxCols(), dimensions.getMinCols(), dimensions.getMaxRows(), dimensions.getMinRows());
            }
            if (hints.containsKey(EncodeHintType.MARGIN)) {
                // parseInt throws NumberFormatException for a non-integer margin or
                // error-correction hint.
                margin2 = Integer.parseInt(hints.get(EncodeHintType.MARGIN).toString());
            }
            if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
                errorCorrectionLevel = Integer.parseInt(hints.get(EncodeHintType.ERROR_CORRECTION).toString());
            }
            if (hints.containsKey(EncodeHintType.CHARACTER_SET)) {
                encoder2.setEncoding(Charset.forName(hints.get(EncodeHintType.CHARACTER_SET).toString()));
            }
            encoder = encoder2;
            margin = margin2;
        }
        return encodeMatrix(encoder, keys, errorCorrectionLevel, width, height, margin);
    }
}
