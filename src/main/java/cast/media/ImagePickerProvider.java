package cast.media;

import cast.model.MediaDetails;
import common.images.RemoteImage;

/**
 * Supplies images for media; its binder exposes it as an {@link ImagePicker}.
 */
public abstract class ImagePickerProvider {
    /**
     * Built once per provider, and getBinder always returns this same instance.
     */
    public final ImagePicker binder = new ImagePickerBinder(this, null);

    /**
     * Returns the first image of the media, or null if it has none.
     */
    public RemoteImage extractImage(MediaDetails details, int i) {
        // Null details also give null, and the int argument is never used.
        if (details != null && details.hasImages()) {
            return (RemoteImage) details.getImages().get(0);
        }
        return null;
    }

    public final ImagePicker getBinder() {
        return binder;
    }

    /**
     * Builds an image for an image selection request.
     */
    public abstract RemoteImage buildImage(MediaDetails details, ImageSizeInfo imageSizeInfo);
}
