package data.ads;

import com.telravex.android.domain.model.abtesting.ABTestAllocation;
import com.telravex.android.domain.model.abtesting.ABTestModel;

import dy.c_2;
import j10.e_2;

public interface AbTestRepository {
    String getVariant(ABTestModel model);

    e_2 observeAllocations();

    /**
     * loadAllocation and syncAllocation take the same testId, userId and continuation arguments
     * and return Object.
     */
    Object loadAllocation(String testId, String userId, c_2 continuation);

    void saveAllocation(ABTestModel model, ABTestAllocation allocation);

    Object syncAllocation(String testId, String userId, c_2 continuation);
}
