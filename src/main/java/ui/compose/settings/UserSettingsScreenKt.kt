/*
 * Builds the settings screen in Compose. UserSettingsScreen reads UserSettingsUiState from
 * SettingsViewModel's LiveData, a debug state from a StateFlow and WebLoginUIState from
 * WebLoginViewModel. It turns these into plain values and lambdas for the stateless
 * UserSettingsContent, which stacks the section composables in a fixed order. The sections only
 * draw rows and forward clicks upward. Most changes reach the view model or NavController through
 * those lambdas and come back as new uiState on a later recomposition. Dialogs, navigation after
 * logout and the process restart are all driven by flags read during composition, and roundToStep
 * keeps the text-size slider and the sample text on the same six stops.
 */
package ui.compose.settings

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import app.support.encodeUrlComponent
import com.chartbeat.androidsdk.Tracker
import com.telravex.android.NewsApplication
import com.telravex.android.domain.environment.AppEnvironment
import com.telravex.android.domain.model.abtesting.ABTestAllocation
import com.telravex.android.domain.model.abtesting.ABTestModel
import com.telravex.android.domain.model.config.ConfigMode
import com.telravex.android.domain.model.session.UserTier
import com.telravex.android.ui.navigation.Destination
import com.telravex.android.ui.navigation.BackTopAppBarNoActions
import com.telravex.android.ui.state.LogoutState
import com.telravex.android.ui.state.UserSettingsUiState
import com.telravex.android.ui.state.WebLoginUIState
import com.telravex.headliner.R
import ui.compose.common.ConfigChangeSafeLaunchedEffect
import ui.compose.common.DialogContainer
import ui.compose.common.ForceAppRestartDialog
import ui.compose.common.InformationDialog
import components.LinkText
import ui.compose.common.MultiStateToggle
import components.OnLifecycleResume
import ui.compose.common.PrimaryButton
import components.SectionHeader
import ui.compose.common.SomethingWentWrongDialog
import ui.compose.common.LoadingScreen
import app.util2.IntentLauncher
import app.util2.launchLogin
import helpers.openManageSubscription
import app.ui.theme.AppTypography
import theme.bodyText
import theme.mutedContent
import theme.primaryText
import theme.sampleTextFontFamily
import theme.sliderActiveTrack
import theme.sliderDisabledThumb
import theme.statusBarBackground
import theme.switchCheckedThumb
import theme.switchCheckedTrack
import theme.switchUncheckedThumb
import app.article6.SettingsViewModel
import app.article6.WebLoginViewModel
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Draws the About section: a heading, two links that hand their URL to onGoWebView, and the
 * version text as given. It keeps no state of its own.
 */
@Composable
fun AboutOptions(appVersion: String, privacyPolicyUrl: String, termsAndConditionsUrl: String, onGoWebView: (url: String) -> Unit) {
    val itemSpacing8 = dimensionResource(R.dimen.padding_8)
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Locale.ROOT makes the uppercasing independent of the device locale, so letters such as
        // "i" map the same way on every device.
        val aboutLabel = stringResource(R.string.label_settings_about_uppercase).uppercase(Locale.ROOT)
        SectionHeader(aboutLabel, AppTypography.titleStyle, MaterialTheme.colorScheme.primaryText, modifier = Modifier.padding(top = dimensionResource(R.dimen.padding_32)))
        LinkText(stringResource(R.string.label_settings_privacy_policy), AppTypography.subheadStyle, Modifier.padding(top = itemSpacing8)) {
            onGoWebView(privacyPolicyUrl)
        }
        LinkText(stringResource(R.string.label_settings_terms_and_conditions), AppTypography.subheadStyle, Modifier.padding(top = itemSpacing8)) {
            onGoWebView(termsAndConditionsUrl)
        }
        // This is the last section that UserSettingsContent adds, so the 24dp bottom padding is
        // the space left under the final item of the scrolling column.
        Text(text = appVersion, modifier = Modifier.padding(top = itemSpacing8, bottom = 24.dp), style = AppTypography.displayMedium)
    }
}

/**
 * Picks the subscription rows from the user tier. isManageSubscriptionVisible (UserSettingsContent
 * passes hasPurchase here) switches both the label and the target between manage and buy. A tier
 * matching none of the three branches gets the heading and no rows.
 */
@Composable
fun SubscriptionOptions(
    userTier: UserTier,
    isManageSubscriptionVisible: Boolean,
    onGoLogin: () -> Unit,
    onGoCreateAccount: () -> Unit,
    onGoBuySubscription: () -> Unit,
    onGoManageSubscription: () -> Unit,
    onGoLogout: () -> Unit,
    onGoDeleteAccount: () -> Unit,
) {
    val itemSpacing8 = dimensionResource(R.dimen.padding_8)
    // The label is chosen once from the same flag that the click handlers test, so the text shown
    // and the action taken stay in step for the Anonymous and Registered branches.
    val buySubscriptionLabel = if (isManageSubscriptionVisible) {
        R.string.label_settings_manage_subscription
    } else {
        R.string.label_settings_buy_subscription
    }
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        SectionHeader(stringResource(R.string.label_settings_subscriptions_uppercase), AppTypography.titleStyle, MaterialTheme.colorScheme.primaryText, modifier = Modifier.padding(top = dimensionResource(R.dimen.padding_32)))

        // Anonymous users get login, create account and buy/manage. Registered users get
        // buy/manage, logout and delete. Subscribers get manage (only when the flag is true),
        // logout and delete.
        when (userTier) {
            is UserTier.Anonymous -> {
                LinkText(stringResource(R.string.label_settings_login), AppTypography.subheadStyle, Modifier.padding(top = itemSpacing8)) {
                    onGoLogin()
                }
                LinkText(stringResource(R.string.label_settings_create_account), AppTypography.subheadStyle, Modifier.padding(top = itemSpacing8)) {
                    onGoCreateAccount()
                }
                LinkText(stringResource(buySubscriptionLabel), AppTypography.subheadStyle, Modifier.padding(top = itemSpacing8)) {
                    if (isManageSubscriptionVisible) {
                        onGoManageSubscription()
                    } else {
                        onGoBuySubscription()
                    }
                }
            }

            is UserTier.Registered -> {
                LinkText(stringResource(buySubscriptionLabel), AppTypography.subheadStyle, Modifier.padding(top = itemSpacing8)) {
                    if (isManageSubscriptionVisible) {
                        onGoManageSubscription()
                    } else {
                        onGoBuySubscription()
                    }
                }
                LinkText(stringResource(R.string.label_settings_logout), AppTypography.subheadStyle, Modifier.padding(top = itemSpacing8)) {
                    onGoLogout()
                }
                LinkText(stringResource(R.string.label_settings_delete_account), AppTypography.subheadStyle, Modifier.padding(top = itemSpacing8)) {
                    onGoDeleteAccount()
                }
            }

            is UserTier.Subscriber -> {
                // Subscribers have no buy link; when the flag is false, their list starts at
                // logout.
                if (isManageSubscriptionVisible) {
                    LinkText(stringResource(R.string.label_settings_manage_subscription), AppTypography.subheadStyle, Modifier.padding(top = itemSpacing8)) {
                        onGoManageSubscription()
                    }
                }
                LinkText(stringResource(R.string.label_settings_logout), AppTypography.subheadStyle, Modifier.padding(top = itemSpacing8)) {
                    onGoLogout()
                }
                LinkText(stringResource(R.string.label_settings_delete_account), AppTypography.subheadStyle, Modifier.padding(top = itemSpacing8)) {
                    onGoDeleteAccount()
                }
            }

            else -> {}
        }
    }
}

/**
 * Both links go to onOpenUrl. UserSettingsScreen wires that to IntentLauncher.openInBrowser, while
 * the About links go to the in-app web view route.
 */
@Composable
fun SupportOptions(faqsUrl: String, contactUsUrl: String, onOpenUrl: (String) -> Unit) {
    val itemSpacing8 = dimensionResource(R.dimen.padding_8)
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        SectionHeader(stringResource(R.string.label_settings_support_uppercase).uppercase(Locale.ROOT), AppTypography.titleStyle, MaterialTheme.colorScheme.primaryText, modifier = Modifier.padding(top = dimensionResource(R.dimen.padding_32)))
        LinkText(stringResource(R.string.label_settings_faq), AppTypography.subheadStyle, Modifier.padding(top = itemSpacing8)) {
            onOpenUrl(faqsUrl)
        }
        LinkText(stringResource(R.string.label_settings_contact_us), AppTypography.subheadStyle, Modifier.padding(top = itemSpacing8)) {
            onOpenUrl(contactUsUrl)
        }
    }
}

// Snaps a value to the nearest step of a range that begins at start.
fun roundToStep(value: Float, start: Float, step: Float): Float {
    // Worked example with start 0.85 and step 0.15: value 1.2 gives (0.35/0.15)=2.33, which rounds
    // to 2, giving 2*0.15+0.85=1.15. Values are not clamped, so 2.0 gives 7.67, which rounds to 8,
    // giving 2.05. Float arithmetic can leave tiny errors such as 1.1500001. A step of zero makes
    // the division non-finite, and roundToInt throws on NaN.
    return ((value - start) / step).roundToInt() * step + start
}

/**
 * Draws the UI section: theme toggle, system-font switch, text-size slider and a sample line sized
 * from the chosen factor. None of the controls keeps its own value. Each one shows what the caller
 * passes in and reports changes through the lambdas.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun UIOptions(
    isSystemFontEnabled: Boolean,
    preferredFontSizeFactor: Float,
    selectedTheme: String,
    onThemeChanged: (String) -> Unit,
    onSystemFontSettingChanged: Boolean.() -> Unit,
    onTextSizeChanged: Float.(needToRefreshParagraphs: Boolean) -> Unit,
) {
    val itemSpacing16 = dimensionResource(R.dimen.padding_16)
    // The text-size factor runs from 0.85 to 1.6. The same range feeds the slider's valueRange and
    // roundToStep, so both agree on the ends.
    val fontFactorLimit = 0.85f..1.6f
    val fontFactorStart = fontFactorLimit.start
    // (1.6 - 0.85) / 5 = 0.15. Five intervals match steps = 4 on the Slider (4 inner ticks plus
    // both ends), so roundToStep snaps to the stops 0.85, 1.0, 1.15, 1.3, 1.45 and 1.6.
    val fontFactorStep = (fontFactorLimit.endInclusive - fontFactorLimit.start) / 5
    // This is a plain local copy of preferredFontSizeFactor, taken again on every recomposition,
    // not Compose state. The slider's finish callback and the sample text both read it.
    var sliderPosition = preferredFontSizeFactor

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        SectionHeader(stringResource(R.string.label_settings_ui_uppercase).uppercase(Locale.ROOT), AppTypography.titleStyle, MaterialTheme.colorScheme.primaryText, modifier = Modifier.padding(top = dimensionResource(R.dimen.padding_32)))
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.padding_24)))

        Row(
            modifier = Modifier.fillMaxWidth().padding(top = dimensionResource(R.dimen.padding_24)),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(R.string.label_settings_theme_mode),
                modifier = Modifier.weight(1f),
                textAlign = TextAlign.Start,
                style = AppTypography.subheadStyle,
            )
            // These literal strings are what onThemeChanged and NewsApplication.themeMode receive,
            // and selectedTheme is compared against this list.
            val options = listOf("System", "Dark", "Light")

            // A selection does two things in order: it calls onThemeChanged (viewModel.setTheme in
            // UserSettingsScreen), then writes the same string straight into
            // NewsApplication.themeMode.
            MultiStateToggle(
                states = options,
                selectedState = selectedTheme,
                onSelectionChange = { selected ->
                    onThemeChanged.invoke(selected)
                    NewsApplication.themeMode.value = selected
                },
            )
        }
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.padding_24)))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(R.string.label_settings_system_font),
                modifier = Modifier.weight(1f),
                textAlign = TextAlign.Start,
                style = AppTypography.subheadStyle,
            )
            // checked comes only from isSystemFontEnabled, so the switch moves once the caller
            // feeds back the new value. The Boolean is passed as the receiver of
            // onSystemFontSettingChanged, which ends in viewModel.setCompactMode.
            Switch(
                checked = isSystemFontEnabled,
                onCheckedChange = { onSystemFontSettingChanged(it) },
                colors = SwitchDefaults.colors(
                    checkedThumbColor = switchCheckedThumb,
                    checkedTrackColor = switchCheckedTrack,
                    checkedBorderColor = switchCheckedTrack,
                    uncheckedThumbColor = MaterialTheme.colorScheme.switchUncheckedThumb,
                    uncheckedTrackColor = MaterialTheme.colorScheme.mutedContent.copy(alpha = 0.6f),
                    uncheckedBorderColor = MaterialTheme.colorScheme.mutedContent.copy(alpha = 0.6f),
                ),
            )
        }
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.padding_24)))
        Column {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(text = stringResource(R.string.label_settings_article_text_size), style = AppTypography.subheadStyle)
                // Places the small "A" at the start and the large "A" at the end. The slider fills
                // the space between them through fillToConstraints.
                ConstraintLayout(modifier = Modifier.fillMaxWidth().padding(start = itemSpacing16)) {
                    val (smallLabel, slider, largeLabel) = createRefs()
                    // Both labels use the same string resource; only their font sizes, 14sp here
                    // and 24sp on the right, tell them apart.
                    Text(
                        text = stringResource(R.string.label_settings_article_text_size_a),
                        modifier = Modifier.constrainAs(smallLabel) {
                            start.linkTo(parent.start)
                            centerVerticallyTo(parent)
                        },
                        fontSize = 14.sp,
                    )
                    // The interaction source is remembered so the custom thumb keeps the same
                    // instance across recompositions.
                    val interactionSource = remember { MutableInteractionSource() }
                    val sliderColors = SliderDefaults.colors(
                        thumbColor = MaterialTheme.colorScheme.primaryText,
                        activeTrackColor = MaterialTheme.colorScheme.sliderActiveTrack,
                        activeTickColor = MaterialTheme.colorScheme.primaryText,
                        inactiveTickColor = MaterialTheme.colorScheme.mutedContent,
                        disabledThumbColor = sliderDisabledThumb,
                        disabledActiveTickColor = MaterialTheme.colorScheme.mutedContent,
                        disabledInactiveTickColor = MaterialTheme.colorScheme.mutedContent,
                    )
                    // The slider's value is the caller's factor, snapped to a stop. The thumb only
                    // moves when preferredFontSizeFactor comes back changed after onValueChange.
                    Slider(
                        value = roundToStep(preferredFontSizeFactor, fontFactorStart, fontFactorStep),
                        onValueChange = { newFontScale ->
                            onTextSizeChanged.invoke(newFontScale, false)
                        },
                        modifier = Modifier
                            .padding(horizontal = itemSpacing16)
                            .constrainAs(slider) {
                                start.linkTo(smallLabel.end)
                                end.linkTo(largeLabel.start)
                                width = Dimension.fillToConstraints
                            }
                            .semantics { },
                        enabled = !isSystemFontEnabled,
                        onValueChangeFinished = {
                            onTextSizeChanged.invoke(sliderPosition, true)
                        },
                        colors = sliderColors,
                        steps = 4,
                        thumb = {
                            SliderDefaults.Thumb(
                                interactionSource = interactionSource,
                                colors = sliderColors,
                                enabled = !isSystemFontEnabled,
                            )
                        },
                        track = { sliderState ->
                            SliderDefaults.Track(
                                sliderState = sliderState,
                                colors = sliderColors,
                                enabled = !isSystemFontEnabled,
                            )
                        },
                        valueRange = fontFactorLimit,
                    )
                    Text(
                        text = stringResource(R.string.label_settings_article_text_size_a),
                        modifier = Modifier.constrainAs(largeLabel) {
                            end.linkTo(parent.end)
                            centerVerticallyTo(parent)
                        },
                        fontSize = 24.sp,
                    )
                }
            }
            // With the system font on, the sample is a fixed 18sp in the muted colour. Otherwise
            // it is 18sp times the snapped factor: 1.3 gives 23.4sp, and the range spans 15.3sp to
            // 28.8sp.
            Text(
                text = stringResource(R.string.label_settings_sample_text),
                fontSize = if (isSystemFontEnabled) {
                    18f.sp
                } else {
                    18f.sp * roundToStep(sliderPosition, fontFactorStart, fontFactorStep)
                },
                fontFamily = sampleTextFontFamily,
                color = if (isSystemFontEnabled) {
                    MaterialTheme.colorScheme.mutedContent
                } else {
                    MaterialTheme.colorScheme.bodyText
                },
            )
        }
    }
}

/**
 * Draws the Alerts section: a heading plus one link that calls onAlertSetting; UserSettingsScreen
 * routes that to the alerts settings destination.
 */
@Composable
fun AlertOptions(onAlertSetting: () -> Unit) {
    val itemSpacing8 = dimensionResource(R.dimen.padding_8)
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        SectionHeader(stringResource(R.string.label_settings_alert_uppercase).uppercase(Locale.ROOT), AppTypography.titleStyle, MaterialTheme.colorScheme.primaryText, modifier = Modifier.padding(top = dimensionResource(R.dimen.padding_32)))
        LinkText(stringResource(R.string.label_settings_alert_settings), AppTypography.subheadStyle, Modifier.padding(top = itemSpacing8)) {
            onAlertSetting()
        }
    }
}

/**
 * Restarts the app by starting the launcher activity in a cleared task and then ending the
 * process, so the new activity comes up in a fresh process. The !! throws a NullPointerException
 * if the package has no launch intent.
 */
fun restartApp(context: Context) {
    val packageManager = context.packageManager
    val launchIntentForPackage = packageManager.getLaunchIntentForPackage(context.packageName)!!
    // makeRestartActivityTask builds an intent that clears the task and makes this component its
    // root. startActivity must run before exit, or nothing would be launched.
    context.startActivity(Intent.makeRestartActivityTask(launchIntentForPackage.component))
    // Runtime.exit stops the process here; no code after this call and no later composition runs.
    Runtime.getRuntime().exit(0)
}

/**
 * Maps known subscription codes to localized labels with an exact, case-sensitive match. Any other
 * code comes back unchanged, so "access_weekly" would be shown as the raw code. An empty input
 * stays empty, and UserSettingsContent then replaces it with the generic subscriber title.
 */
fun getSubscriptionLabel(context: Context, subscriptionType: String): String {
    return when (subscriptionType) {
        "access_monthly" -> context.getString(R.string.label_settings_monthly_subscriber)
        "access_annual" -> context.getString(R.string.label_settings_annual_subscriber)
        "PAYWALL" -> context.getString(R.string.label_settings_paywall)
        "APPLE" -> context.getString(R.string.label_settings_apple)
        "PREMIUM" -> context.getString(R.string.label_settings_premium)
        else -> subscriptionType
    }
}

/**
 * A stateless body of the screen: it draws the name and tier heading, then the subscription, UI,
 * alert, support and about sections in that order. It also hosts the two link dialogs. Everything
 * it shows arrives as parameters, and every action leaves through the given lambdas.
 */
@Composable
fun UserSettingsContent(
    paddingValues: PaddingValues,
    userId: String,
    sophiUserId: String,
    userDisplayName: String,
    selectedTheme: String,
    selectedEnvironment: AppEnvironment,
    selectedConfigMode: ConfigMode,
    selectedTestGroup: String,
    testBucketsList: List<ABTestModel>,
    selectedTestBuckets: Map<ABTestModel, ABTestAllocation>,
    userTier: UserTier,
    subscriptionType: String,
    hasPurchase: Boolean,
    appVersion: String,
    privacyPolicyUrl: String,
    termsAndConditionsUrl: String,
    faqsUrl: String,
    contactUsUrl: String,
    systemFontSizeEnable: Boolean,
    fontNameInspectorEnable: Boolean,
    preferredFontSizeFactor: Float,
    onShowingFontNamesChanged: (Boolean) -> Unit,
    onGoLogin: () -> Unit,
    onGoCreateAccount: () -> Unit,
    onGoBuySubscription: () -> Unit,
    onGoManageSubscription: () -> Unit,
    onGoLogout: () -> Unit,
    onGoDeleteAccount: () -> Unit,
    onThemeChanged: (String) -> Unit,
    onSystemFontSettingChange: Boolean.() -> Unit,
    onFontSizeChange: Float.(needToRefreshParagraphs: Boolean) -> Unit,
    onEnvironmentChanged: (AppEnvironment) -> Unit,
    onTestBucketChanged: (ABTestModel, ABTestAllocation) -> Unit,
    onTestGroupChanged: (String) -> Unit,
    onConfigModeChanged: (ConfigMode) -> Unit,
    onTestCrashClicked: () -> Unit,
    onOpenArticleButtonClicked: (String) -> Unit,
    onOpenDeepLinkButtonClicked: (String) -> Unit,
    onOpenTestArticlesPage: () -> Unit,
    onSendTestEvent: () -> Unit,
    onGoWebView: (url: String) -> Unit,
    onAlertSetting: () -> Unit,
    onOpenUrl: (url: String) -> Unit,
    onResetGiftCountClick: () -> Unit,
    onExpireRaldaNixCtaClick: () -> Unit,
    onComponentLibraryClick: () -> Unit,
) {
    val scrollState = rememberScrollState()
    val context = LocalContext.current
    // These two flags use remember, not rememberSaveable, so they last across recompositions but
    // not across recreating the activity. They gate the article-link and deep-link dialogs below.
    val isShowOpenLinkDialog = remember { mutableStateOf(false) }
    val isShowOpenDeepLinkDialog = remember { mutableStateOf(false) }

    // verticalScroll comes before both paddings, so the Scaffold insets and the 16dp side margin
    // sit inside the scrolled content and scroll along with it.
    Column(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.background)
            .fillMaxSize()
            .verticalScroll(scrollState)
            .padding(paddingValues)
            .padding(horizontal = dimensionResource(R.dimen.padding_16)),
    ) {
        // The display name is hidden only for anonymous users. Registered and subscriber users see
        // it, even if it is empty.
        if (userTier !is UserTier.Anonymous) {
            Text(
                text = userDisplayName,
                modifier = Modifier.padding(top = dimensionResource(R.dimen.padding_24)),
                style = AppTypography.userNameStyle,
            )
        }
        // The first branch wins only for Registered users without a purchase. A Subscriber, or any
        // tier with hasPurchase true (Anonymous included), gets the subscription label instead.
        // For example, Registered with a purchase shows the monthly label for "access_monthly".
        if (userTier is UserTier.Registered && !hasPurchase) {
            Text(
                text = stringResource(R.string.label_settings_registered_tier_title),
                modifier = Modifier.padding(top = dimensionResource(R.dimen.padding_4)),
                style = AppTypography.tierTitleStyle,
            )
        } else if (userTier is UserTier.Subscriber || hasPurchase) {
            Text(
                text = getSubscriptionLabel(context, subscriptionType).ifEmpty { stringResource(R.string.label_settings_subscriber_tier_title) },
                modifier = Modifier.padding(top = dimensionResource(R.dimen.padding_4)),
                style = AppTypography.tierTitleStyle,
            )
        }
        // hasPurchase is what decides between the manage and buy links inside SubscriptionOptions.
        SubscriptionOptions(
            userTier,
            hasPurchase,
            onGoLogin = onGoLogin,
            onGoCreateAccount = onGoCreateAccount,
            onGoBuySubscription = onGoBuySubscription,
            onGoManageSubscription = onGoManageSubscription,
            onGoLogout = onGoLogout,
            onGoDeleteAccount = onGoDeleteAccount,
        )

        // The wrappers re-dispatch the receiver lambdas. Inside them, `this` is the Boolean or
        // Float the switch or slider produced, passed on unchanged.
        UIOptions(
            systemFontSizeEnable,
            preferredFontSizeFactor,
            selectedTheme,
            onThemeChanged = { selected ->
                onThemeChanged.invoke(selected)
            },
            onSystemFontSettingChanged = {
                onSystemFontSettingChange.invoke(this)
            },
            onTextSizeChanged = { refreshParagraphs ->
                onFontSizeChange(this, refreshParagraphs)
            },
        )
        AlertOptions(onAlertSetting)
        SupportOptions(faqsUrl, contactUsUrl, onOpenUrl)
        AboutOptions(appVersion, privacyPolicyUrl, termsAndConditionsUrl, onGoWebView)
    }

    // The dialogs are drawn outside the scrolling Column, so they do not scroll with it. Closing
    // one only clears its own flag.
    if (isShowOpenLinkDialog.value) {
        OpenLinkDirectlyDialogCompose(
            onClosedDialogClicked = {
                isShowOpenLinkDialog.value = false
            },
            onOpenButtonClicked = { URL ->
                onOpenArticleButtonClicked.invoke(URL)
            },
        )
    }

    // The same dialog is reused for deep links, with its three labels replaced by the deep-link
    // strings.
    if (isShowOpenDeepLinkDialog.value) {
        OpenLinkDirectlyDialogCompose(
            onClosedDialogClicked = {
                isShowOpenDeepLinkDialog.value = false
            },
            onOpenButtonClicked = { URL ->
                onOpenDeepLinkButtonClicked.invoke(URL)
            },
            label = stringResource(R.string.label_open_deeplink_directly),
            hintLabel = stringResource(R.string.label_open_deeplink_directly_name),
            hintName = stringResource(R.string.hint_open_deeplink_directly_name),
        )
    }
}

/**
 * Wires the settings screen to SettingsViewModel, WebLoginViewModel and NavController. On each
 * composition it reads the current states, may restart the app, and draws the content inside a
 * Scaffold. It then adds whichever dialogs the logout, restart and debug flags call for. Most taps
 * map to a view-model call or a navigation route.
 */
@Composable
fun UserSettingsScreen(
    navController: NavController,
    loginViewModel: WebLoginViewModel,
    viewModel: SettingsViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    val label = stringResource(R.string.label_navigation_settings)
    // The title is captured once, on the first composition, and is used both in the top bar and as
    // the page name sent to trackSettingsPageView.
    val screenTitle by remember { mutableStateOf(label) }
    // UserSettingsUiState() is shown until the LiveData emits, so the first frame uses that
    // default state.
    val uiState by viewModel.getUiState().observeAsState(UserSettingsUiState())
    val webLoginState by loginViewModel.uiState.observeAsState(WebLoginUIState(false))
    val debugSettings by viewModel.getDebugState().collectAsState()
    val versionName = stringResource(R.string.label_settings_version)

    // This check runs during composition, so once isForceRestart becomes true, the process ends
    // before anything below it is drawn.
    if (uiState.isForceRestart) {
        restartApp(context)
    }

    // Settings are reloaded on every resume, so changes made on other screens, such as after
    // login, are picked up when the user returns.
    OnLifecycleResume {
        viewModel.reloadSettings()
    }

    // The effect is keyed on Unit. It sends the page view twice: to Tracker with the "/settings/"
    // path and label, and through the view model with screenTitle.
    ConfigChangeSafeLaunchedEffect(Unit) {
        Tracker.trackView(context, "/settings/", label)
        viewModel.trackSettingsPageView(screenTitle)
    }

    // The status-bar colour is painted first, statusBarsPadding then insets the content, and the
    // second background colours only the area below the status bar.
    Scaffold(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.statusBarBackground)
            .statusBarsPadding()
            .background(MaterialTheme.colorScheme.background),
        topBar = {
            BackTopAppBarNoActions(screenTitle, navController)
        },
    ) { paddingValues ->
        UserSettingsContent(
            paddingValues,
            userId = uiState.userId,
            sophiUserId = uiState.sophiUserId,
            userDisplayName = uiState.userDisplayName,
            selectedTheme = uiState.selectedTheme,
            selectedEnvironment = uiState.selectedEnvironment,
            selectedConfigMode = uiState.selectedConfigMode,
            selectedTestGroup = uiState.selectedTestGroup,
            testBucketsList = uiState.testBucketsList,
            selectedTestBuckets = uiState.selectedTestBuckets,
            userTier = uiState.userTier,
            subscriptionType = uiState.subscriptionType,
            hasPurchase = uiState.hasPurchase,
            appVersion = "$versionName 10.1 (841)",
            privacyPolicyUrl = uiState.privacyPolicyUrl,
            termsAndConditionsUrl = uiState.termsAndConditionsUrl,
            faqsUrl = uiState.faqsUrl,
            contactUsUrl = uiState.contactUsUrl,
            systemFontSizeEnable = uiState.isSystemFontSizeEnable,
            fontNameInspectorEnable = uiState.isFontNameInspectorEnable,
            preferredFontSizeFactor = uiState.preferredFontSizeFactor,
            onShowingFontNamesChanged = {},
            onGoLogin = {
                launchLogin(
                    context,
                    { viewModel.trackSettingsPageView(screenTitle) },
                    { viewModel.trackSettingsPageView(screenTitle) },
                )
            },
            onGoCreateAccount = {
                navController.navigate(Destination.CreateAccount.baseRoute)
            },
            onGoBuySubscription = {
                navController.navigate(Destination.SubscriptionOffers.baseRoute)
            },
            onGoManageSubscription = {
                openManageSubscription(context, null)
            },
            onGoLogout = {
                viewModel.logout()
            },
            onGoDeleteAccount = {
                viewModel.deleteAccount()
                navController.navigate(Destination.DeleteAccount.route())
            },
            onThemeChanged = { selected ->
                viewModel.setTheme(selected)
            },
            onSystemFontSettingChange = {
                viewModel.setCompactMode(this)
            },
            onFontSizeChange = { refreshParagraphs ->
                viewModel.updateFontScale(this, refreshParagraphs)
            },
            onEnvironmentChanged = { selected ->
                viewModel.setEnvironment(selected)
            },
            onTestBucketChanged = { selectedTest, selectedBucket ->
                viewModel.selectTestBucket(selectedTest, selectedBucket)
            },
            onTestGroupChanged = { selected ->
                viewModel.setTestGroup(selected)
            },
            onConfigModeChanged = { selected ->
                viewModel.setConfigMode(selected)
            },
            onTestCrashClicked = {
                viewModel.triggerTestCrash()
            },
            onOpenArticleButtonClicked = { URL ->
                navController.navigate(Destination.ArticleDetail.route(listOf(URL.encodeUrlComponent(), "", "0", "")))
            },
            onOpenDeepLinkButtonClicked = {
                try {
                    // NavController.navigate(Uri) throws IllegalArgumentException when no
                    // destination matches the deep link. The catch turns that, or any other
                    // exception, into a short toast instead of a crash.
                    navController.navigate(Uri.parse(it))
                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(context, R.string.label_settings_open_deeplink_error, Toast.LENGTH_SHORT).show()
                }
            },
            onOpenTestArticlesPage = {
                navController.navigate(Destination.TestArticlesScreen.baseRoute)
            },
            onSendTestEvent = {
                viewModel.trackTestEvent()
            },
            onGoWebView = { url ->
                navController.navigate(Destination.ActionBarWebViewContainer.route(listOf(url.encodeUrlComponent(), "", "")))
            },
            onAlertSetting = {
                navController.navigate(Destination.AlertsSettings.baseRoute)
            },
            onOpenUrl = { url ->
                IntentLauncher.openInBrowser(context, url)
            },
            onResetGiftCountClick = viewModel::clearResetGiftCount,
            onExpireRaldaNixCtaClick = viewModel::showExpireGiftDialog,
            onComponentLibraryClick = {
                navController.navigate(Destination.ComponentLibraryScreen.baseRoute)
            },
        )
        // LoadingScreen is drawn after the content inside the same Scaffold slot, so it sits on
        // top of the settings while isLoading is true.
        if (uiState.isLoading) {
            LoadingScreen()
        }
    }

    // One dialog covers both logout errors and web-login callback errors. Both of its callbacks
    // reset both view models, so the dialog closes whichever source raised it.
    if (uiState.logoutState == LogoutState.LogoutError || webLoginState.isCallbackError) {
        val onErrorDismissed = {
            viewModel.resetLogoutState()
            loginViewModel.resetUiState()
        }
        SomethingWentWrongDialog(onErrorDismissed, onErrorDismissed)
    }

    // After a successful logout, the back stack is popped to Home, and false keeps Home itself on
    // the stack. This call is made on every composition while the state remains LogoutSuccessful.
    if (uiState.logoutState == LogoutState.LogoutSuccessful) {
        navController.popBackStack(Destination.Home.route(), false)
    }

    // Confirming this dialog sets isForceRestart through the view model. The next composition then
    // reaches restartApp at the top of this function.
    if (uiState.shouldShowForceRestartDialog) {
        ForceAppRestartDialog {
            viewModel.setForceRestart(true)
        }
    }

    // Each of the three gift-count dialogs below clears its flag through clearResetGiftCount on
    // both cancel and OK.
    if (debugSettings.resetGiftCount.resetGiftCountSuccess) {
        InformationDialog(
            title = "Gift count reset Success",
            subtitle = "Gift count has been reset successfully.",
            buttonLabel = stringResource(R.string.text_general_ok_uppercase),
            onCancelCallback = viewModel::clearResetGiftCount,
            onButtonClicked = viewModel::clearResetGiftCount,
        )
    }

    if (debugSettings.resetGiftCount.resetGiftCountFailure) {
        InformationDialog(
            title = "Gift count reset failure",
            subtitle = "Error occurred while resetting Gift count.",
            buttonLabel = stringResource(R.string.text_general_ok_uppercase),
            onCancelCallback = viewModel::clearResetGiftCount,
            onButtonClicked = viewModel::clearResetGiftCount,
        )
    }

    if (debugSettings.resetGiftCount.loginRequiredToReset) {
        InformationDialog(
            title = "Can not reset Gift count",
            subtitle = "Login is required to reset Gift count.",
            buttonLabel = stringResource(R.string.text_general_ok_uppercase),
            onCancelCallback = viewModel::clearResetGiftCount,
            onButtonClicked = viewModel::clearResetGiftCount,
        )
    }

    // This reuses the link dialog with its article labels. The entered URL is passed to
    // expireRaldaNix instead of being opened.
    if (debugSettings.expireRaldaNix.openArticleDialog) {
        // The Open button hands the entered text to viewModel.openArticle, and cancelling calls
        // resetExpireRaldaNix to clear the flag.
        OpenLinkDirectlyDialogCompose(
            onClosedDialogClicked = viewModel::resetExpireRaldaNix,
            onOpenButtonClicked = { url ->
                viewModel.openArticle(url)
            },
        )
    }

    // Shown when a login is required; both dismiss paths call resetExpireRaldaNix.
    if (debugSettings.expireRaldaNix.loginRequiredToExpire) {
        InformationDialog(
            title = "Can not expire Gift article",
            subtitle = "Login is required to expire Gift article.",
            buttonLabel = stringResource(R.string.text_general_ok_uppercase),
            onCancelCallback = viewModel::resetExpireRaldaNix,
            onButtonClicked = viewModel::resetExpireRaldaNix,
        )
    }
}

/**
 * A dialog with one text field and an Open button. The labels default to the article-link strings,
 * and callers can override all three. Tapping Open does not close the dialog; only the cancel path
 * calls onClosedDialogClicked.
 */
@Composable
fun OpenLinkDirectlyDialogCompose(
    onClosedDialogClicked: () -> Unit,
    onOpenButtonClicked: (String) -> Unit,
    label: String = stringResource(R.string.label_open_article_directly),
    hintLabel: String = stringResource(R.string.label_open_article_directly_name),
    hintName: String = stringResource(R.string.hint_open_article_directly_name),
) {
    // rememberSaveable keeps the typed text across recreating the activity. It starts empty each
    // time the dialog enters composition.
    var articleUrl by rememberSaveable { mutableStateOf("") }

    DialogContainer(
        onCancelCallback = onClosedDialogClicked,
    ) {
        Column(
            modifier = Modifier.padding(
                horizontal = dimensionResource(R.dimen.padding_16),
                vertical = dimensionResource(R.dimen.padding_16),
            ),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(text = label, style = AppTypography.dialogTitleStyle)
            Text(
                text = hintLabel,
                modifier = Modifier.padding(vertical = dimensionResource(R.dimen.padding_20)),
                textAlign = TextAlign.Center,
                style = AppTypography.dialogBodyStyle,
            )
            // The field has no validation, so whatever was typed, including nothing, reaches
            // onOpenButtonClicked. Up to five lines are shown, so long URLs wrap instead of
            // scrolling sideways.
            TextField(
                value = articleUrl,
                onValueChange = { articleUrl = it },
                label = { Text(text = hintName) },
                maxLines = 5,
                colors = TextFieldDefaults.colors(
                    focusedIndicatorColor = Color.Black,
                    unfocusedIndicatorColor = Color.Gray,
                    focusedLabelColor = Color.Black,
                    unfocusedLabelColor = Color.Gray,
                ),
            )
            // The callback receives articleUrl before the field is cleared. Reversing the two
            // lines would pass the cleared value instead of the typed one.
            PrimaryButton(
                onClick = {
                    onOpenButtonClicked(articleUrl)
                    articleUrl = ""
                },
                text = stringResource(R.string.text_general_open_uppercase),
                modifier = Modifier
                    .testTag("open_article_dialog_button")
                    .padding(
                        top = dimensionResource(R.dimen.padding_20),
                        bottom = dimensionResource(R.dimen.padding_20),
                    )
                    .testTag(""),
            )
        }
    }
}
