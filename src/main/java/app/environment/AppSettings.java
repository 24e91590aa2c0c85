package app.environment;

import kotlin.coroutines.Continuation;

import com.telravex.android.domain.environment.AppEnvironment;
import com.telravex.android.domain.model.config.ConfigMode;
import com.telravex.android.domain.model.config.ScreenOrientation;
import com.telravex.android.domain.model.config.ScreenSize;
import com.telravex.android.domain.model.onboarding.OnboardingState;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

/**
 * Application-wide settings: identity, endpoint URLs, session and config mode. It also gives
 * observable streams for onboarding state, font size and locale.
 */
public interface AppSettings {

    /**
     * Holds the static helper that supplies the default argument of getHtmlContainer.
     */
    public static abstract class SettingsDefaults {
        /**
         * Bit 0 of i2 marks i as omitted, and getHtmlContainerDefault is used in its place. For
         * example, with i2 = 1 the passed i is ignored.
         */
        public static String getHtmlContainerOrDefault(AppSettings appSettings, int i, int i2, Object obj) {
            // A non-null obj is always rejected.
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getHtmlContainer");
            }
            if ((i2 & 1) != 0) {
                i = appSettings.getHtmlContainerDefault();
            }
            return appSettings.getHtmlContainer(i);
        }
    }

    String getAppName();

    String getBaseUrl();

    String getDeviceId();

    String getEnvironmentName();

    void setNotificationsEnabled(boolean enabled);

    String getFeatureFlags();

    String getFontSize();

    String getGdprConsent();

    String getGroupId();

    List getSections();

    String getHomeUrl();

    void resetSettings();

    boolean isLoggedIn();

    void setSessionId(String sessionId);

    Object loadSettings(Continuation callback);

    String getHotReload();

    Flow observeOnboardingState();

    String getInitialRoute();

    Object refreshSettings(Continuation callback);

    String getJsKey();

    String getLabel();

    boolean isDebugBuild();

    String getLocale();

    String getMarket();

    String getNetworkType();

    String getOrigin();

    ConfigMode getConfigMode();

    String getPartnerId();

    void setConfigMode(ConfigMode configMode);

    String getPlatform();

    Flow observeFontSize();

    boolean isFirstLaunch();

    void clearCache();

    String getRegion();

    boolean isTablet();

    String getSiteName();

    void setScreenSize(ScreenSize screenSize);

    String getTimeZone();

    AppEnvironment getAppEnvironment();

    String getWrapperId();

    void setPushToken(String token);

    String getYouTubeKey();

    Object updateConsent(boolean consent, Continuation callback);

    String getApiUrl();

    String getUserAgent();

    String getSearchUrl();

    void setScreenOrientation(ScreenOrientation screenOrientation);

    OnboardingState getOnboardingState();

    Flow observeLocale();

    String getAuthUrl();

    String getAppVersion();

    String getSectionsUrl();

    String getBuildNumber();

    /**
     * This is the value used when getHtmlContainerOrDefault is called with i omitted.
     */
    int getHtmlContainerDefault();

    String getOsVersion();

    String getHtmlContainer(int value);

    String getDeviceModel();

    String getArticleUrl();

    void refreshConfig();

    String getVideoUrl();

    String getSessionId();

    int getSchemaVersion();

    String getUserId();

    String getSubscriberId();

    void setOnboardingState(OnboardingState onboardingState);

    String getAdUnitId();

    void clearSession();

    String getAnalyticsId();

    String getPushToken();
}
