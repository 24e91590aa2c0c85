/*
 * Holds a token, user id, expiry and name, and implements Parcelable so the data can be passed
 * inside Intents or Bundles. writeToParcel and the Parcel constructor must keep the same field
 * order, and CREATOR is the entry point Android uses to rebuild instances.
 */
package com.main.paywall.login;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginResultData implements Parcelable {
    public String token;
    public String userId;
    public long expires;
    public String firstName;
    public String lastName;

    public LoginResultData(String token, String userId, long expires, String firstName, String lastName) {
        this.token = token;
        this.userId = userId;
        this.expires = expires;
        this.firstName = firstName;
        this.lastName = lastName;
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("LoginData: Token = ").append(token)
                .append("   userId = ").append(userId)
                .append("   expires = ").append(expires)
                .append("   firstName = ").append(firstName)
                .append("   lastName = ").append(lastName);
        return sb.toString();
    }


    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the reads in LoginResultData(Parcel): string, string, long,
        // string, string. Reordering either side scrambles the fields.
        dest.writeString(token);
        dest.writeString(userId);
        dest.writeLong(expires);
        dest.writeString(firstName);
        dest.writeString(lastName);
    }

    public static final Parcelable.Creator<LoginResultData> CREATOR = new Parcelable.Creator() {
        public LoginResultData createFromParcel(Parcel in) {
            return new LoginResultData(in);
        }

        // Called by the framework to size arrays of this type; the entries start as null.
        public LoginResultData[] newArray(int size) {
            return new LoginResultData[size];
        }
    };

    public LoginResultData(Parcel in) {
        token = in.readString();
        userId = in.readString();
        expires = in.readLong();
        firstName = in.readString();
        lastName = in.readString();
    }

}
