/*
 * Encodes text as a barcode bit matrix by picking a ZXing writer for the requested format and
 * delegating to it. QR and PDF417 use local writer classes, and the rest use ZXing's own.
 */
package barcode;

import java.util.Map;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.aztec.AztecWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.datamatrix.DataMatrixWriter;
import com.google.zxing.oned.CodaBarWriter;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.oned.Code39Writer;
import com.google.zxing.oned.Code93Writer;
import com.google.zxing.oned.EAN13Writer;
import com.google.zxing.oned.EAN8Writer;
import com.google.zxing.oned.ITFWriter;
import com.google.zxing.oned.UPCAWriter;
import com.google.zxing.oned.UPCEWriter;
import barcode.pdf417.Pdf417Writer;
import app.qr.QrCodeWriter;

public final class MultiFormatWriter implements Writer2 {
    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map map) throws WriterException {
        Writer writer;
        switch (format) {
            case EAN_8:
                writer = new EAN8Writer();
                break;
            case UPC_E:
                writer = new UPCEWriter();
                break;
            case EAN_13:
                writer = new EAN13Writer();
                break;
            case UPC_A:
                writer = new UPCAWriter();
                break;
            case QR_CODE:
                writer = new QrCodeWriter();
                break;
            case CODE_39:
                writer = new Code39Writer();
                break;
            case CODE_93:
                writer = new Code93Writer();
                break;
            case CODE_128:
                writer = new Code128Writer();
                break;
            case ITF:
                writer = new ITFWriter();
                break;
            case PDF_417:
                writer = new Pdf417Writer();
                break;
            case CODABAR:
                writer = new CodaBarWriter();
                break;
            case DATA_MATRIX:
                writer = new DataMatrixWriter();
                break;
            case AZTEC:
                writer = new AztecWriter();
                break;
            // Formats with no case listed here, such as MAXICODE or the RSS formats, fail with
            // IllegalArgumentException instead of ZXing's WriterException.
            default:
                throw new IllegalArgumentException("No encoder available for format " + format);
        }
        // Size checks, content validation and WriterException all come from the chosen writer.
        return writer.encode(contents, format, width, height, map);
    }
}
