/*
 * Contract for storing an allocation per A/B test and reading back only its name.
 */
package abtest;

import com.telravex.android.domain.model.abtesting.ABTestAllocation;
import com.telravex.android.domain.model.abtesting.ABTestModel;

public interface ABTestRepository {
    void saveAllocation(ABTestModel aBTestModel, ABTestAllocation aBTestAllocation);

    String getAllocationName(ABTestModel aBTestModel);
}
