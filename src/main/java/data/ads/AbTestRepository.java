package data.ads;

import com.telravex.android.domain.model.abtesting.ABTestAllocation;
import com.telravex.android.domain.model.abtesting.ABTestModel;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public interface AbTestRepository {
    String getVariant(ABTestModel model);

    Flow observeAllocations();

    /**
     * loadAllocation and syncAllocation take the same testId, userId and continuation arguments
     * and return Object.
     */
    Object loadAllocation(String testId, String userId, Continuation continuation);

    void saveAllocation(ABTestModel model, ABTestAllocation allocation);

    Object syncAllocation(String testId, String userId, Continuation continuation);
}
