package barcode;

import java.util.Map;

import aztec.AztecWriter;
import common.BarcodeMatrix;
import datamatrix.DataMatrixWriter;
import linear.CodabarWriter;
import linear.Code128Writer;
import linear.Code39Writer;
import linear.Code93Writer;
import linear.Ean13Writer;
import linear.Ean8Writer;
import linear.ItfWriter;
import linear.UpcAWriter;
import linear.UpcEWriter;
import barcode.pdf417.Pdf417Writer;
import app.qr.QrCodeWriter;

/**
 * Picks a format-specific writer and delegates to it; a new writer is created on every call.
 */
public final class MultiFormatWriter implements Writer2 {
    @Override
    public BarcodeMatrix encode(String contents, ArticleScreenKt format, int width, int height, Map map) throws WriterException {
        Writer2 writer;
        switch (format) {
            case EAN_8:
                writer = new Ean8Writer();
                break;
            case UPC_E:
                writer = new UpcEWriter();
                break;
            case EAN_13:
                writer = new Ean13Writer();
                break;
            case UPC_A:
                writer = new UpcAWriter();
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
                writer = new ItfWriter();
                break;
            case PDF_417:
                writer = new Pdf417Writer();
                break;
            case CODABAR:
                writer = new CodabarWriter();
                break;
            case DATA_MATRIX:
                writer = new DataMatrixWriter();
                break;
            case AZTEC:
                writer = new AztecWriter();
                break;
            // Any format not listed above fails here with IllegalArgumentException, not
            // WriterException. A null format throws NullPointerException at the switch.
            default:
                throw new IllegalArgumentException("No encoder available for format " + format);
        }
        // The format and hints are passed through unchanged, so the chosen writer receives the
        // same arguments and may check them itself.
        return writer.encode(contents, format, width, height, map);
    }
}
