/*
 * The binder interface of the image picker. It loads an image for media details either with an int
 * or with a size request, and it returns a wrapped channel.
 */
package cast.media;

import android.os.IInterface;
import android.os.RemoteException;

import cast.model.MediaDetails;
import common.binder.WrappedObject;
import common.images.RemoteImage;

/**
 * Image picker called across a binder.
 */
public interface ImagePicker extends IInterface {
    public RemoteImage loadImage(MediaDetails details, int i);

    public RemoteImage loadImageForRequest(MediaDetails details, ImageSizeInfo imageSizeInfo);

    public WrappedObject getChannel() throws RemoteException;
}
