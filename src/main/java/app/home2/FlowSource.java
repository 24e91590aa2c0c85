/*
 * Supplies a Kotlin coroutines Flow through a single accessor.
 */
package app.home2;

import kotlinx.coroutines.flow.Flow;

public interface FlowSource {
    Flow getFlow();
}
