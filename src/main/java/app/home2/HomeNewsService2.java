/*
 * Returns a Flow of home news filtered by tag and category entity ids and shaped by a headline
 * template. A static helper fills in the default for an omitted template argument.
 */
package app.home2;

import kotlinx.coroutines.flow.Flow;

public interface HomeNewsService2 {
    Flow getHomeNews(String tagEntityIds, String categoryEntityIds, String headlineTemplate);

    // Bridge for calls that leave out the default-valued argument
    public abstract class DefaultCalls {
        public DefaultCalls() {
        }

        public static Flow getHomeNews(HomeNewsService2 service, String tagEntityIds, String categoryEntityIds, String headlineTemplate, int defaults, Object superCall) {
            // A non-null superCall marks a super call, which this helper rejects.
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getHomeNews");
            } else {
                // Bit value 4 flags the third argument as omitted, so null is passed in its place.
                if ((defaults & 4) != 0) {
                    headlineTemplate = null;
                }

                return service.getHomeNews(tagEntityIds, categoryEntityIds, headlineTemplate);
            }
        }
    }
}
