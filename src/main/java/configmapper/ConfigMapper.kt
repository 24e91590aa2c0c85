package configmapper

import com.telravex.android.domain.model.config.ConfigTgamModel

/**
 * Reads the config file's JSON into the domain model.
 */
interface ConfigMapper {
    fun jsonToDomain(json: String?): ConfigTgamModel?
}
