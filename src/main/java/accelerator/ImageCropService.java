package accelerator;

import com.telravex.android.domain.model.accelerator.FocalPoints;

import coroutines.Continuation;

public interface ImageCropService {
    /**
     * Continuation-passing crop request; the trailing Continuation is the caller's continuation.
     */
    Object crop(String imageId, int width, int height, int quality, FocalPoints focalPoints, String format, Continuation continuation);
}
