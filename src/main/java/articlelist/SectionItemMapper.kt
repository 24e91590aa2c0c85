package articlelist

import com.telravex.android.domain.model.SectionModel

private class SectionItemMapper(
    private val mapper: (SectionModel) -> SectionModel?,
    private val items: List<SectionModel>
) : (Int) -> Any? {

    /**
     * mapper runs again on every call, with no caching; index must lie within items.
     */
    override fun invoke(index: Int): Any? = getItem(index)

    private fun getItem(index: Int): Any? {
        // index must lie within items, or the list lookup throws.
        return mapper(items[index])
    }

}
