/*
 * An immutable parcelable value made of a key string, a count and a label. It is written by
 * writeToParcel and rebuilt through CREATOR.
 */
package cast.media;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import common.safeparcel.ParcelWriter;
import common.safeparcel.ParcelableBase;

/**
 * Image key information: a key, a count and a label.
 */
public class ImageKeyInfo extends ParcelableBase {
    @NonNull
    public static final Parcelable.Creator<ImageKeyInfo> CREATOR = new ImageKeyInfoCreator();
    public final String key;
    public final int count;
    public final String label;

    /**
     * Stores the arguments as given, without checks, so a null key or label, or a negative count,
     * is kept as is.
     */
    public ImageKeyInfo(String key, int count, String label) {
        this.key = key;
        this.count = count;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public int getCount() {
        return count;
    }

    public String getKey() {
        return key;
    }

    /**
     * Writes this object into a Parcel.
     */
    @Override // common.safeparcel.ParcelableBase
    public void writeToParcel(Parcel parcel, int i) {
        // beginObject returns a start position that finishObject needs to close the object, and
        // the field ids 2, 3 and 4 must match the ones the creator reads.
        int start = ParcelWriter.beginObject(parcel);
        ParcelWriter.writeString(parcel, 2, this.getKey(), false);
        ParcelWriter.writeInt(parcel, 3, this.getCount());
        ParcelWriter.writeString(parcel, 4, this.getLabel(), false);
        ParcelWriter.finishObject(parcel, start);
    }
}
