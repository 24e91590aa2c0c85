package data.ads;

import com.telravex.android.domain.model.GeneralAdModel;
import com.telravex.android.domain.model.config.AdsSizesModel;

import kotlin.coroutines.Continuation;

import java.util.Map;

public interface AdConfigRepository {
    Map buildAdTargeting(Map map, String adUnit, int i);

    Object configureAdForModel(GeneralAdModel generalAdModel, int i, AdsSizesModel adsSizesModel, Continuation continuation);

    Object configureArticleAd(int i, String adUnit, Map map, AdsSizesModel adsSizesModel, Continuation continuation);

    Object configureFrontSectionAd(int i, Map map, String adUnit, AdsSizesModel adsSizesModel, Continuation continuation);

    // Default-argument helpers: each set bit in flags marks a parameter that takes its default value.
    abstract class AdConfigRepositoryDefaults {
        /**
         * Bit 8 of flags replaces adsSizesModel with new AdsSizesModel(); the other
         * arguments always pass through. A non-null last argument throws before any call is made.
         */
        public static Object configureArticleAd(AdConfigRepository adConfigRepository, int i, String adUnit, Map map, AdsSizesModel adsSizesModel, Continuation continuation, int flags, Object unused) {
            if (unused == null) {
                if ((flags & 8) != 0) {
                    adsSizesModel = new AdsSizesModel();
                }
                return adConfigRepository.configureArticleAd(i, adUnit, map, adsSizesModel, continuation);
            }
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: configureArticleAd");
        }
 
        public static Object configureFrontSectionAd(AdConfigRepository repository, int num, Map map,
                                                                    String adUnit, AdsSizesModel sizes, Continuation cont,
                                                                    int flags, Object unused) {
            // A non-null last argument throws before any default is applied.
            if (unused != null) throw new UnsupportedOperationException(
                "Super calls with default arguments not supported in this target, function: configureFrontSectionAd");
            // Bit 4 sets adUnit to the empty string and bit 8 builds a new AdsSizesModel. For
            // example, flags = 12 replaces both.
            if ((flags & 4) != 0) adUnit = "";
            if ((flags & 8) != 0) sizes = new AdsSizesModel();
            return repository.configureFrontSectionAd(num, map, adUnit, sizes, cont);
        }

        public static Object configureAdForModel(AdConfigRepository adConfigRepository, GeneralAdModel generalAdModel, int num, AdsSizesModel adsSizesModel, Continuation continuation, int flags, Object unused) {
            if (unused != null) {
                throw new UnsupportedOperationException(
                        "Super calls with default arguments not supported in this target, function: configureFrontSectionAd");
            }
            // Here bit 4 makes adsSizesModel null, whereas the helpers above build an
            // AdsSizesModel for their size default.
            if ((flags & 4) != 0) adsSizesModel = null;
            return adConfigRepository.configureAdForModel(generalAdModel, num, adsSizesModel, continuation);
        }
    }
}
