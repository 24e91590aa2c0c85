/*
 * A named link that parcels itself as two strings, name then link, and reads them back in that
 * order.
 */
package com.evrerel.flagship.features.sections.model

import android.os.Parcel
import android.os.Parcelable

data class ServiceProvider(
    val name: String,
    val link: String
) : Parcelable {
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(name)
    parcel.writeString(link)
  }

  override fun describeContents() = 0

  companion object {
    @JvmField val CREATOR = object : Parcelable.Creator<ServiceProvider> {
      // Both reads are asserted non-null, so a null string in the parcel throws here.
      override fun createFromParcel(parcel: Parcel): ServiceProvider = ServiceProvider(parcel.readString()!!, parcel.readString()!!)
      override fun newArray(size: Int): Array<ServiceProvider?> = arrayOfNulls(size)
    }
  }
}
