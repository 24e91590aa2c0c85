/*
 * Binder stub that turns incoming transaction codes into calls on the ImagePicker methods that
 * subclasses implement. For each code it unmarshals the arguments from the request parcel, calls
 * the matching method, writes a no-exception marker to the reply, then writes the result. Codes
 * the stub does not recognise return false and leave the reply untouched.
 */
package cast.media;

import android.os.Parcel;
import android.os.RemoteException;

import cast.model.MediaDetails;
import common.binder.WrappedObject;
import common.images.RemoteImage;

import com.google.android.gms.internal.cast.m0_2;
import com.google.android.gms.internal.cast.x_2;

/**
 * Binder stub that unmarshals image picker calls.
 */
public abstract class ImagePickerStub extends x_2 implements ImagePicker {
    public ImagePickerStub() {
        super("com.google.android.gms.cast.framework.media.IImagePicker");
    }

    @Override // com.google.android.gms.internal.cast.x_2
    public final boolean v1(int i, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        RemoteImage loadImage;
        // Codes 1 and 4 load an image, code 2 returns the channel, code 3 replies with a fixed
        // integer, and any other code returns false.
        switch (i) {
            case 1:
                MediaDetails details = (MediaDetails) m0_2.a(parcel, MediaDetails.CREATOR);
                // The int follows the details in the parcel, so the reads must keep this order to
                // line up with what the caller wrote.
                int readInt = parcel.readInt();
                m0_2.b(parcel);
                loadImage = loadImage(details, readInt);
                // The no-exception marker has to come before the result, because the reader
                // expects it first.
                reply.writeNoException();
                m0_2.d(reply, loadImage);
                return true;
            case 2:
                WrappedObject channel = getChannel();
                reply.writeNoException();
                m0_2.e(reply, channel);
                return true;
            case 3:
                reply.writeNoException();
                reply.writeInt(12451000);
                return true;
            case 4:
                // The details are read before the size info, which matches the argument order of
                // loadImageForRequest and the order the caller wrote them.
                MediaDetails requestDetails = (MediaDetails) m0_2.a(parcel, MediaDetails.CREATOR);
                ImageSizeInfo sizeInfo = (ImageSizeInfo) m0_2.a(parcel, ImageSizeInfo.CREATOR);
                m0_2.b(parcel);
                loadImage = loadImageForRequest(requestDetails, sizeInfo);
                reply.writeNoException();
                m0_2.d(reply, loadImage);
                return true;
            default:
                return false;
        }
    }
}
