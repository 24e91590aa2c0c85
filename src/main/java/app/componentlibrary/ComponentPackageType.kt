package app.componentlibrary

/**
 * The package types the component library can show, in the order of its picker.
 */
enum class ComponentPackageType(val displayName: String) {
    Timeline("Timeline"),
    StoryRow("Story Row"),
    ExpandableSection("Expandable Section"),
    MultiColumn("Multi Column"),
    VisualCollection("Visual Collection"),
    FourColumnRow("Four Column Row"),
    FourColumnFeature("Four Column Feature"),
    LatestFeed("Latest Feed"),
    TopVisual("Top Visual");

    companion object {
        fun getAll(): List<ComponentPackageType> = entries
    }
}
