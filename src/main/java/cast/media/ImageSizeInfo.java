/*
 * An immutable parcelable holding a requested width, height and quality. The three values are
 * written as one object under field ids 2, 3 and 4 and rebuilt through CREATOR.
 */
package cast.media;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import common.safeparcel.ParcelWriter;
import common.safeparcel.ParcelableBase;

/**
 * Class to set the expected image size.
 */
public class ImageSizeInfo extends ParcelableBase {
    @NonNull
    public static final Parcelable.Creator<ImageSizeInfo> CREATOR = new ImageSizeInfoCreator();
    public final int width;
    public final int height;
    public final int quality;

    /**
     * Stores the three values without any range check, so zero or negative sizes and qualities
     * pass through unchanged.
     */
    public ImageSizeInfo(int w, int h, int q) {
        this.width = w;
        this.height = h;
        this.quality = q;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getQuality() {
        return quality;
    }

    @Override // common.safeparcel.ParcelableBase
    public void writeToParcel(Parcel parcel, int i) {
        // The start position from beginObject must be passed to finishObject, and the field ids
        // must stay in step with the creator that reads them.
        int start = ParcelWriter.beginObject(parcel);
        ParcelWriter.writeInt(parcel, 2, this.getWidth());
        ParcelWriter.writeInt(parcel, 3, this.getHeight());
        ParcelWriter.writeInt(parcel, 4, this.getQuality());
        ParcelWriter.finishObject(parcel, start);
    }
}
