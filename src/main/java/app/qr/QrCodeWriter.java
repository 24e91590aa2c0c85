/*
 * Encodes text as a QR code with ZXing and scales it into a bit matrix of the requested size.
 * encode checks the input and reads the error-correction and margin hints, then passes the encoded
 * code to renderResult. renderResult draws each dark module as a square block, centred within the
 * output.
 */
package app.qr;

import java.util.Map;

import barcode.Writer2;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;
import com.google.zxing.qrcode.encoder.QRCode;

public final class QrCodeWriter implements Writer2 {
    public QrCodeWriter() {
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map hints) throws WriterException {
        if (contents.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        } else if (format != BarcodeFormat.QR_CODE) {
            throw new IllegalArgumentException("Can only encode QR_CODE, but got " + format);
        } else if (width >= 0 && height >= 0) {
            // The defaults are correction level L and a 4-module quiet zone. Hint values are read
            // through toString, so either an enum or its name works. An unknown level name or an
            // unparsable margin throws.
            ErrorCorrectionLevel errorCorrection = ErrorCorrectionLevel.L;
            int margin = 4;
            if (hints != null) {
                EncodeHintType hintType = EncodeHintType.ERROR_CORRECTION;
                if (hints.containsKey(hintType)) {
                    errorCorrection = ErrorCorrectionLevel.valueOf(hints.get(hintType).toString());
                }

                hintType = EncodeHintType.MARGIN;
                if (hints.containsKey(hintType)) {
                    margin = Integer.parseInt(hints.get(hintType).toString());
                }
            }

            QRCode code = Encoder.encode(contents, errorCorrection, hints);
            return renderResult(code, width, height, margin);
        } else {
            throw new IllegalArgumentException("Requested dimensions are too small: " + width + 'x' + height);
        }
    }

    // Scales the code's modules up to fit the requested size, centred with the quiet zone around it
    public static BitMatrix renderResult(QRCode code, int width, int height, int quietZone) {
        ByteMatrix input = code.getMatrix();
        if (input == null) {
            throw new IllegalStateException();
        } else {
            int inputWidth = input.getWidth();
            int inputHeight = input.getHeight();
            int doubleQuietZone = quietZone << 1;
            int paddedWidth = inputWidth + doubleQuietZone;
            int paddedHeight = doubleQuietZone + inputHeight;
            // The output is never smaller than the padded code, so the scale is always at least 1.
            int outputWidth = Math.max(width, paddedWidth);
            int outputHeight = Math.max(height, paddedHeight);
            // Example: a 21-module code with a quiet zone of 4 pads to 29. A 200x200 request gives
            // scale 200/29 = 6, a 126-pixel code and a left padding of (200-126)/2 = 37. The
            // remainder of the integer division becomes extra margin.
            int scale = Math.min(outputWidth / paddedWidth, outputHeight / paddedHeight);
            int leftPadding = (outputWidth - inputWidth * scale) / 2;
            int topPadding = (outputHeight - inputHeight * scale) / 2;
            BitMatrix output = new BitMatrix(outputWidth, outputHeight);

            // Each module with value 1 fills a scale-by-scale square; the other modules stay
            // unset.
            for (int inputY = 0, outputY = topPadding; inputY < inputHeight; ++inputY, outputY += scale) {
                for (int inputX = 0, outputX = leftPadding; inputX < inputWidth; ++inputX, outputX += scale) {
                    if (input.get(inputX, inputY) == 1) {
                        output.setRegion(outputX, outputY, scale, scale);
                    }
                }
            }

            return output;
        }
    }
}
