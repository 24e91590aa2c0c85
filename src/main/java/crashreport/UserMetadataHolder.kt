/*
 * Wraps a Crashlytics UserMetadata instance in a plain holder.
 */
package crashreport

import com.google.firebase.crashlytics.internal.metadata.UserMetadata

class UserMetadataHolder(
    val userMetadata: UserMetadata
)
