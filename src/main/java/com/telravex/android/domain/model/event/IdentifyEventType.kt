/*
 * Closed set of ten stateless singleton identify event cases; because the class is sealed, a when
 * over them can be exhaustive without an else branch.
 */
package com.telravex.android.domain.model.event

sealed class IdentifyEventType {
    object LogIn : IdentifyEventType()
    object Subscription : IdentifyEventType()
    object LogOut : IdentifyEventType()
    object Registration : IdentifyEventType()
    object UpdateSettings : IdentifyEventType()
    object ChangedTestBucket : IdentifyEventType()
    object Bookmark : IdentifyEventType()
    object PushPermission : IdentifyEventType()
    object ChangeTheme : IdentifyEventType()
    object WatchList : IdentifyEventType()
}
