/*
 * Supplies one shared fallback A/B test allocation, named "default" with a null second value.
 */
package abtest;

import com.telravex.android.domain.model.abtesting.ABTestAllocation;

public abstract class ABTestDefaults {
    public static final ABTestAllocation DEFAULT = new ABTestAllocation("default", null);

    public static final ABTestAllocation getDefaultAllocation() {
        return DEFAULT;
    }
}
