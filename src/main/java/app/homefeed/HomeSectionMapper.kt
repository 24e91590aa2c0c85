/*
 * Maps a home sections response into domain sections, each carrying its children mapped as
 * sub-sections. Null ids, names and paths become empty strings, and every path has one leading and
 * one trailing slash stripped.
 */
package app.homefeed

import com.telravex.android.data.model.home.Children
import com.telravex.android.data.model.home.HomeSectionsResponse
import com.telravex.android.domain.model.home.HomeSection
import com.telravex.android.domain.model.home.HomeSubSection

class HomeSectionMapper() {

    /**
     * Removes at most one slash at each end: "/news/" gives "news", "//news" gives "/news", and
     * "/" gives the empty string.
     */
    fun trimSlashes(input: String): String {
        if(input.isEmpty()) return input

        val startRemoved = if (input.first().toString() == "/") {
            input.drop(1)
        } else {
            input
        }

        // Reads the original input's last character, which matches startRemoved's end unless a
        // lone slash was the whole input.
        return if (input.last().toString() == "/") {
            startRemoved.dropLast(1)
        } else {
            startRemoved
        }
    }

    private fun toHomeSubSections(input: List<Children>): List<HomeSubSection> {
        return input.map { children ->
            HomeSubSection(
                id = children.id ?: "",
                path = trimSlashes(children.path ?: ""),
                navName = children.navName ?: "",
                name = children.name ?: ""
            )
        }
    }

    fun toHomeSections(input: HomeSectionsResponse): List<HomeSection> {
        return input.children.map { child ->
            HomeSection(
                id = child.id ?: "",
                path = trimSlashes(child.path ?: ""),
                navName = child.navName ?: "",
                name = child.name ?: "",
                subSectionList = toHomeSubSections(child.children)
            )
        }
    }
}
