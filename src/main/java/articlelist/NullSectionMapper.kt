package articlelist

import com.telravex.android.domain.model.SectionModel

// Maps every section to null.
internal object NullSectionMapper : (SectionModel) -> SectionModel? {

    /**
     * The input is ignored, so every section maps to null.
     */
    override fun invoke(section: SectionModel): SectionModel? = null
}
