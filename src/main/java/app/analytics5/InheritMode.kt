package app.analytics5

/**
 * Client options that a TrackingContext may carry. No caller sets any, so it has no members.
 */
class InheritMode
