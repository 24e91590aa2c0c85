/*
 * Holds a podcast's section URL, site path, provider list and logo, and flattens them into a
 * Parcel in a fixed order that CREATOR reads back identically.
 */
package com.evrerel.flagship.features.sections.model

import android.os.Parcel
import android.os.Parcelable

data class Podcast(
    val sectionUrl: String?,
    val sitePath: String?,
    val serviceProviders: List<ServiceProvider>,
    val logo: String?
) : Parcelable {
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(sectionUrl)
    parcel.writeString(sitePath)
    // The count goes before the providers so createFromParcel knows how many to read; two
    // providers write 2, then four strings.
    parcel.writeInt(serviceProviders.size)
    for (serviceProvider in serviceProviders) {
      serviceProvider.writeToParcel(parcel, 0)
    }
    parcel.writeString(logo)
  }

  override fun describeContents() = 0

  companion object {
    @JvmField val CREATOR = object : Parcelable.Creator<Podcast> {
      override fun createFromParcel(parcel: Parcel): Podcast =
          Podcast(parcel.readString(), parcel.readString(), ArrayList<ServiceProvider>().apply {
            // readInt runs once when the range is built, then each provider is rebuilt in the
            // order written.
            for (i in 0 until parcel.readInt()) add(ServiceProvider.CREATOR.createFromParcel(parcel))
          }, parcel.readString())

      override fun newArray(size: Int): Array<Podcast?> = arrayOfNulls(size)
    }
  }
}
