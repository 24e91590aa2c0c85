package app.topbar

/** The two tabs of the alerts screen, in the order the tab row shows them. */
enum class AlertsTab {
    ARTICLES,
    STOCKS
}
