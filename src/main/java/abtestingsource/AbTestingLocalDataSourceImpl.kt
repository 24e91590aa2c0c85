package abtestingsource

import abtest.ABTestRepository
import app.settings.AppPreferences
import com.telravex.android.domain.model.abtesting.ABTestAllocation
import com.telravex.android.domain.model.abtesting.ABTestModel

/**
 * The A/B test allocations chosen on this device, kept in the secure preferences by test name.
 */
class AbTestingLocalDataSourceImpl(private val securedPreferencesDataSource: AppPreferences) : ABTestRepository {

    override fun saveAllocation(aBTestModel: ABTestModel, aBTestAllocation: ABTestAllocation) {
        securedPreferencesDataSource.putString(key(aBTestModel), aBTestAllocation.id.orEmpty())
    }

    /** Null while nothing is stored for the test. */
    override fun getAllocationName(aBTestModel: ABTestModel): String? =
        securedPreferencesDataSource.getString(key(aBTestModel))?.ifEmpty { null }

    private fun key(test: ABTestModel) = "ab_test_allocation_${test.name}"
}
