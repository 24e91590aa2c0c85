package barcode;

import java.util.Map;

import common.BarcodeMatrix;

/**
 * Encodes contents into a matrix of the given format and size; the hints map can tune it.
 */
public interface Writer2 {
    BarcodeMatrix encode(String contents, ArticleScreenKt format, int width, int height, Map hints) throws WriterException;
}
