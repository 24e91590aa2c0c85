/*
 * Runs the newsletter screen by keeping one UI state flow that combines the user's session (logged
 * in, subscriber, email) with the newsletter catalogue and the user's current subscriptions. It
 * also turns screen events into repository subscribe and unsubscribe calls, dialog flags, snack
 * bars and analytics calls. Two coroutines started at construction keep the session part current
 * and reload the list when a connection refresh arrives. setLoading fetches newsletters and
 * subscriptions in parallel and rebuilds every entry with its button. Sign-up and login intents
 * are parked in two private progress records so resumePendingLogin and resumePendingSubscribe can
 * complete them later and then clear them.
 */
package newsletters

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import analytics.AnalyticsTracker
import app.environment.AppSettings
import app.session2.SessionUseCase
import articles.errorMessage
import articles.isNotNullOrEmpty
import results.getSuccessValue
import results.onSuccess
import com.telravex.android.domain.model.RefreshType
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.event.ClickData
import com.telravex.android.domain.model.event.Event
import com.telravex.android.domain.model.newsletters.Newsletter
import com.telravex.android.domain.model.newsletters.NewsletterHeader
import com.telravex.android.domain.model.newsletters.NewsletterHeader.HeadingType.EDITORIAL_HEADING
import com.telravex.android.domain.model.newsletters.NewsletterHeader.HeadingType.PACKAGE_TITLE
import com.telravex.android.ui.state.dalrabex.newsletters.NewsletterEntryUiState
import com.telravex.android.ui.state.dalrabex.newsletters.NewslettersSignupProgressState
import com.telravex.android.ui.state.dalrabex.newsletters.NewslettersUiEvent
import com.telravex.android.ui.state.dalrabex.newsletters.NewslettersUiEvent.CreateAccountUiEvent
import com.telravex.android.ui.state.dalrabex.newsletters.NewslettersUiEvent.OnCreateAccountClick
import com.telravex.android.ui.state.dalrabex.newsletters.NewslettersUiEvent.OnDropdownMenuTitleClick
import com.telravex.android.ui.state.dalrabex.newsletters.NewslettersUiEvent.OnSignUpClick
import com.telravex.android.ui.state.dalrabex.newsletters.NewslettersUiEvent.OnSubscribeClick
import com.telravex.android.ui.state.dalrabex.newsletters.NewslettersUiEvent.OnUnsubscribeClick
import com.telravex.android.ui.state.dalrabex.newsletters.NewslettersUiEvent.SignUpUiEvent
import com.telravex.android.ui.state.dalrabex.newsletters.NewslettersUiEvent.SubscribeUiEvent
import com.telravex.android.ui.state.dalrabex.newsletters.NewslettersUiState
import com.telravex.android.ui.state.dalrabex.newsletters.UserState
import repository.NewsletterRepository
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.coroutines.launch
import ui.compose.common.SnackBarType
import ui.compose.common.SnackBarUiState

/**
 * Depends on a session source, a settings object (refresh signals and website URL), the newsletter
 * repository and an analytics tracker. All asynchronous work runs in viewModelScope, so it is
 * cancelled when the ViewModel is cleared.
 */
class NewslettersViewModel constructor(
    private val sessionUseCase: SessionUseCase,
    private val environmentManager: AppSettings,
    private val newslettersRepository: NewsletterRepository,
    private val trackEventUseCase: AnalyticsTracker,
) : ViewModel() {

    /**
     * Every write goes through update or updateAndGet, which apply the lambda atomically.
     * Coroutines that change different fields at the same time therefore do not overwrite each
     * other's changes.
     */
    private val _uiState = MutableStateFlow(value = NewslettersUiState())
    val uiStateFlow: StateFlow<NewslettersUiState> = _uiState.asStateFlow()

    // Custom store, so we know which newsletter to subscribe to, when the logging is completed
    private var loginProgress = NewslettersSignupProgressState()

    /**
     * A subscription intent parked by the subscribe dialog's OnSubscribeClick or the sign-up
     * dialog's OnContinueClick. resumePendingSubscribe consumes it, and resetSignupProgress also
     * clears it.
     */
    private var subscribeProgress = NewslettersSignupProgressState()

    init {
        viewModelScope.launch {
            // Only session emissions whose refresh key differs from the previous one rewrite
            // userState. The first emission always passes through.
            sessionUseCase.observeUserSession()
                .distinctUntilChangedBy { it.getRefreshSessionKey() }
                .collect { session ->
                    _uiState.update {
                        it.copy(
                            userState = UserState(
                                isLoggedIn = session.isLoggedIn,
                                isSubscriber = session.isSubscribed,
                                email = session.email,
                            )
                        )
                    }
                }
        }

        // Reload the newsletters whenever a connection refresh is signalled.
        viewModelScope.launch {
            // The settings value is a LiveData turned into a flow. Each emitted CONNECTION value
            // triggers a full reload with the spinner; every other refresh type is ignored.
            val settingsState = environmentManager.fetchSettings()
            settingsState.asFlow().collect { refreshType ->
                if (refreshType == RefreshType.CONNECTION) {
                    setLoading()
                }
            }
        }
    }

    /**
     * Handles the subscribe dialog. The two click cases only park the newsletter details in the
     * matching progress record and close the dialog. No repository call happens here; the resume
     * functions complete the intent later.
     */
    fun onSubscribeEvent(event: SubscribeUiEvent) {
        when (event) {
            is SubscribeUiEvent.OnSubscribeClick -> {
                subscribeProgress = NewslettersSignupProgressState(
                    inProgress = true,
                    newsletterCode = event.newsletterCode,
                    newsletterFrequency = event.newsletterFrequency,
                    newsletterName = event.newsletterName,
                    newsletterWidgetText = event.newsletterWidgetText,
                )
                hideSubscribeDialog()
            }

            is SubscribeUiEvent.OnLoginClick -> {
                loginProgress = NewslettersSignupProgressState(
                    inProgress = true,
                    newsletterCode = event.newsletterCode,
                    newsletterName = event.newsletterName,
                    newsletterFrequency = event.newsletterFrequency,
                    newsletterWidgetText = event.newsletterWidgetText,
                )
                hideSubscribeDialog()
            }

            SubscribeUiEvent.OnDismissClick -> hideSubscribeDialog()
            // Showing this dialog counts as a paywall encounter for analytics.
            SubscribeUiEvent.OnDialogShow -> trackPayWallEncounter()
        }
    }

    /**
     * Entry point for list events. Each case either changes state or dialogs, records a click, or
     * both.
     */
    fun onEvent(event: NewslettersUiEvent) {
        when (event) {
            is OnCreateAccountClick -> {
                // showLoading only raises showCreateAccountDialog; it does not touch isLoading.
                showLoading()
                // The website URL is concatenated as-is, so it must already end with a path
                // separator. The URL is only sent as click data; this method does not navigate.
                val url = "${environmentManager.getWebsiteUrl()}register"
                trackClick(
                    ClickData(
                        "newsletters",
                        url,
                        null,
                        "creating an account"
                    )
                )
            }

            is OnSignUpClick -> {
                trackClickLabel(label = "Sign up ${event.newsletterCode}")
                // The sign-up flow flag is passed through unchanged. When it is true, the outcome
                // is shown as a snack bar.
                subscribeIfEligible(
                    newsletterCode = event.newsletterCode,
                    newsletterName = event.newsletterName,
                    newsletterFrequency = event.newsletterFrequency,
                    newsletterWidgetText = event.newsletterWidgetText,
                    isNewsletterSingUpFlow = event.isNewsletterSingUpFlow,
                )
            }

            is OnSubscribeClick -> {
                // Opens the subscribe dialog with the newsletter details. Those details come back
                // through SubscribeUiEvent when the user acts on the dialog.
                showSubscribeDialog(
                    newsletterCode = event.newsletterCode,
                    newsletterName = event.newsletterName,
                    newsletterFrequency = event.newsletterFrequency,
                    newsletterWidgetText = event.newsletterWidgetText,
                )
                trackClickLabel(label = "Subscribe ${event.newsletterCode}")
            }

            is OnUnsubscribeClick -> {
                unsubscribeNewsletter(
                    event.newsletterCode,
                    event.newsletterName,
                    event.newsletterFrequency,
                    event.newsletterWidgetText,
                )
                trackClickLabel(label = "Unsubscribe ${event.newsletterCode}")
            }

            is OnDropdownMenuTitleClick -> trackClickLabel(label = event.label)
        }
    }

    /**
     * Decision table. Logged out: open the create-account dialog for this newsletter. Logged in
     * and the newsletter is free, or the user is a subscriber: call subscribe. Logged in,
     * paywalled and not a subscriber: do nothing. For example, with isLoggedIn=true,
     * isSubscriber=false and subscriptionRequired=true, no call is made.
     */
    fun subscribeIfEligible(
        newsletterCode: String?,
        newsletterName: String?,
        newsletterFrequency: String?,
        newsletterWidgetText: String?,
        isNewsletterSingUpFlow: Boolean,
    ) {
        if (newsletterCode == null) return

        val isLoggedIn = this.uiStateFlow.value.userState.isLoggedIn
        val isSubscriber = this.uiStateFlow.value.userState.isSubscriber
        // The paywall flag is looked up in the state's current newsletters list. A code that is
        // not found counts as not requiring a subscription.
        val requiresSubscription =
            this.uiStateFlow.value.newsletters
                .filterIsInstance<NewsletterEntryUiState.Newsletter>()
                .firstOrNull {
                    it.code == newsletterCode
                }?.subscriptionRequired ?: false

        if (isLoggedIn) {
            if (!requiresSubscription || isSubscriber) {
                viewModelScope.launch {
                    // The value passed on to handleSignUpResult is the result of onSuccess on this
                    // repository result.
                    val isSuccessful = newslettersRepository.subscribe(newsletterCode)

                    val isSubscribeSuccess = isSuccessful.onSuccess { isSubscribed ->
                        if (isSubscribed == true) {
                            // Reloads without the spinner so the entry's button becomes
                            // Unsubscribe. This happens only when the success payload is exactly
                            // true; a false or null payload triggers no reload and no log.
                            setLoading(false)
                            logSubscribe(
                                newsletterCode = newsletterName.orEmpty(),
                                frequency = newsletterFrequency.orEmpty(),
                                noAccountReason = newsletterWidgetText.orEmpty(),
                            )
                        }
                    }

                    // handleSignUpResult checks only for Result.Success. A success whose payload
                    // is false still shows the success message.
                    if (isNewsletterSingUpFlow) handleSignUpResult(isSubscribeSuccess)
                }
            }
        } else {
            // Logged-out users get the create-account dialog, which carries the newsletter details
            // so a later event can park them.
            _uiState.update {
                it.copy(
                    createAccountToSignUpDialogProps = NewslettersUiState.DialogProps(
                        showDialog = true,
                        newsletterName = newsletterName,
                        newsletterCode = newsletterCode,
                        newsletterFrequency = newsletterFrequency,
                        newsletterWidgetText = newsletterWidgetText,
                    )
                )
            }
        }
    }

    /**
     * A null code leaves the state untouched. Otherwise the subscribe dialog opens with the
     * newsletter details.
     */
    fun showSubscribeDialog(
        newsletterCode: String?,
        newsletterName: String?,
        newsletterFrequency: String?,
        newsletterWidgetText: String?,
    ) {
        if (newsletterCode == null) return
        _uiState.update {
            it.copy(
                subscribeToSignUpDialogProps = NewslettersUiState.DialogProps(
                    showDialog = true,
                    newsletterName = newsletterName,
                    newsletterCode = newsletterCode,
                    newsletterFrequency = newsletterFrequency,
                    newsletterWidgetText = newsletterWidgetText,
                )
            )
        }
    }

    /**
     * Does nothing when the code is null or the user is logged out; no dialog is shown in that
     * case. A success payload of true triggers a silent reload and an unsubscribe log.
     */
    fun unsubscribeNewsletter(
        newsletterCode: String?,
        newsletterName: String?,
        newsletterFrequency: String?,
        newsletterWidgetText: String?,
    ) {
        if (newsletterCode == null) return
        if (uiStateFlow.value.userState.isLoggedIn) {
            viewModelScope.launch {
                val unsubscribeResult = newslettersRepository.unsubscribe(newsletterCode)
                unsubscribeResult.onSuccess { isSubscribed ->
                    if (isSubscribed == true) {
                        setLoading(false)
                        logUnsubscribe(
                            newsletterName.orEmpty(),
                            newsletterFrequency.orEmpty(),
                            newsletterWidgetText.orEmpty()
                        )
                    }
                }
            }
        }
    }

    /**
     * Main reload. Example: subscriptions ["a"]; data [Header(EDITORIAL_HEADING,"Top"),
     * Header(PACKAGE_TITLE,"Daily"), Newsletter a, Newsletter b with subscriptionRequired=true];
     * user not a subscriber. Result: topHeaderTitle "Top" and entries [Header "Daily", a
     * Unsubscribe, b Subscribe].
     */
    fun setLoading(shouldShowLoading: Boolean = true) {
        viewModelScope.launch {
            if (shouldShowLoading) {
                _uiState.update { it.copy(isLoading = true) }
            }
            // Both requests start before either is awaited, so they run in parallel as children of
            // this coroutine.
            val newslettersAsync = async { newslettersRepository.getNewsletters() }
            val subscriptionsAsync = async {
                val session = sessionUseCase.getUserSession()
                // For a logged-out user the subscriptions request is skipped. The null result
                // becomes an empty list, so no entry gets an Unsubscribe button.
                if (session.isLoggedIn) newslettersRepository.getSubscriptions() else null
            }

            val result = newslettersAsync.await()
            val resultSubscriptions = subscriptionsAsync.await()

            // A failed subscriptions call is treated the same as having no subscriptions. Only the
            // newsletters result feeds the error field.
            val subscribedCodes = resultSubscriptions?.getSuccessValue()
                ?: listOf()

            val data = result.getSuccessValue() ?: listOf()

            // The value returned by updateAndGet is not used. The lambda may run more than once if
            // the state changes during it, so it must not have side effects.
            _uiState.updateAndGet {
                val error = result.errorMessage()
                // The first editorial heading becomes the top title and is not added to the list.
                // Without such a heading, topHeaderTitle becomes null.
                val editorialHeadingText =
                    data
                        .filterIsInstance<NewsletterHeader>()
                        .firstOrNull { newsletterHeader ->
                            newsletterHeader.headingType == EDITORIAL_HEADING
                        }
                        ?.heading
                // Keeps the catalogue order. Package-title headers become header rows and
                // newsletters become newsletter rows; all other items, including editorial
                // headings, are dropped.
                val newslettersUI = buildList<NewsletterEntryUiState> {
                    for (newsletterContent in data) {
                        when {
                            newsletterContent is NewsletterHeader &&
                                    newsletterContent.headingType == PACKAGE_TITLE -> {
                                add(
                                    NewsletterEntryUiState.Header(
                                        title = newsletterContent.heading.orEmpty()
                                    )
                                )
                            }

                            newsletterContent is Newsletter -> {
                                add(
                                    NewsletterEntryUiState.Newsletter(
                                        image = newsletterContent.image,
                                        imageAlt = newsletterContent.imageAlt,
                                        name = newsletterContent.name.takeIf {
                                            // takeIf turns empty strings into null, so the UI can
                                            // treat a blank field the same as a missing one.
                                            it.isNotNullOrEmpty()
                                        },
                                        frequency = newsletterContent.frequency.takeIf {
                                            it.isNotNullOrEmpty()
                                        },
                                        description = newsletterContent.description.takeIf {
                                            it.isNotNullOrEmpty()
                                        },
                                        ctaButton =
                                            if (subscribedCodes.contains(newsletterContent.code)) {
                                                NewsletterEntryUiState.Newsletter.CtaButton.Unsubscribe
                                            } else if (newsletterContent.subscriptionRequired &&
                                                !uiStateFlow.value.userState.isSubscriber
                                            ) {
                                                NewsletterEntryUiState.Newsletter.CtaButton.Subscribe
                                            } else {
                                                NewsletterEntryUiState.Newsletter.CtaButton.SignUp
                                            },
                                        code = newsletterContent.code,
                                        subscriptionRequired = newsletterContent.subscriptionRequired,
                                        fragmentId = newsletterContent.fragmentId
                                    )
                                )
                            }
                        }
                    }
                }

                // isLoading is cleared on every reload, and error is replaced with this reload's
                // value.
                it.copy(
                    isLoading = false,
                    error = error,
                    topHeaderTitle = editorialHeadingText,
                    newsletterEntries = newslettersUI
                )
            }
        }
    }

    /**
     * Hides the snack bar and clears its type so it is not shown again.
     */
    fun clearMessage() {
        _uiState.update { it.copy(snackBarState = SnackBarUiState(showSnackBar = false, snackBarType = null)) }
    }

    /**
     * Clears only subscribeProgress; loginProgress is left as it is.
     */
    fun resetSignupProgress() {
        subscribeProgress = NewslettersSignupProgressState(false, null, null, null, null)
    }

    /**
     * Every labelled click is sent under the "newsletters" category with the same fixed
     * placeholder URL. Only the label tells these clicks apart.
     */
    private fun trackClickLabel(label: String) {
        viewModelScope.launch {
            trackEventUseCase.trackClick(
                ClickData("newsletters", "app://www.newspaper.example/no-url", null, label)
            )
        }
    }

    fun trackClick(clickData: ClickData) {
        viewModelScope.launch {
            // Both numeric arguments are always 0 for clicks from this screen.
            trackEventUseCase.trackRecommendationClick(0, 0, clickData)
        }
    }

    /**
     * Maps its arguments onto trackShare: the first becomes oldValue, frequency becomes newValue
     * and the third becomes sourceUrl. Callers pass the newsletter name as the first argument.
     */
    private fun logSubscribe(newsletterCode: String, frequency: String, noAccountReason: String) {
        viewModelScope.launch {
            trackEventUseCase.trackShare(
                oldValue = newsletterCode,
                newValue = frequency,
                sourceUrl = noAccountReason
            )
        }
    }

    /**
     * Uses the same argument mapping as logSubscribe, but sends through trackLinkClick.
     */
    private fun logUnsubscribe(newsletterCode: String, frequency: String, noAccountReason: String) {
        viewModelScope.launch {
            trackEventUseCase.trackLinkClick(
                oldValue = newsletterCode,
                newValue = frequency,
                sourceUrl = noAccountReason
            )
        }
    }

    private fun trackPayWallEncounter() {
        viewModelScope.launch {
            // The session is read when the event is sent, so the event carries the session id
            // current at that moment.
            val session = sessionUseCase.getUserSession()
            trackEventUseCase.sendEvent(
                Event.PayWallEncounterEvent(
                    "paywall-hard",
                    "app-newsletters",
                    null,
                    null,
                    session.id,
                    null,
                )
            )
        }
    }

    /**
     * Called when the sign-up dialog is shown. It sends the registration-wall counterpart of the
     * paywall event.
     */
    fun trackRegWallEncounter() {
        viewModelScope.launch {
            val session = sessionUseCase.getUserSession()
            trackEventUseCase.sendEvent(
                Event.RegWallEncounterEvent(
                    "regwall-hard",
                    "app-newsletters",
                    null,
                    null,
                    session.id,
                    null,
                )
            )
        }
    }

    /**
     * All three choices only clear showCreateAccountDialog. None of them park an intent or reset
     * the sign-up dialog props.
     */
    fun onCreateAccountEvent(event: CreateAccountUiEvent) {
        when (event) {
            CreateAccountUiEvent.OnContinueClick -> dismissDialog()
            CreateAccountUiEvent.OnDismissClick -> dismissDialog()
            CreateAccountUiEvent.OnLoginClick -> dismissDialog()
        }
    }

    /**
     * Handles the create-account-to-sign-up dialog. Continue parks the details in
     * subscribeProgress and Login parks them in loginProgress; both then close the dialog.
     */
    fun onSignUpEvent(event: SignUpUiEvent) {
        when (event) {
            is SignUpUiEvent.OnContinueClick -> {
                subscribeProgress = NewslettersSignupProgressState(
                    inProgress = true,
                    newsletterCode = event.newsletterCode,
                    newsletterName = event.newsletterName,
                    newsletterFrequency = event.newsletterFrequency,
                    newsletterWidgetText = event.newsletterWidgetText,
                )

                hideSignUpDialog()
            }

            SignUpUiEvent.OnDismissClick -> hideSignUpDialog()

            is SignUpUiEvent.OnLoginClick -> {
                loginProgress = NewslettersSignupProgressState(
                    inProgress = true,
                    newsletterCode = event.newsletterCode,
                    newsletterName = event.newsletterName,
                    newsletterFrequency = event.newsletterFrequency,
                    newsletterWidgetText = event.newsletterWidgetText,
                )
                hideSignUpDialog()
            }

            SignUpUiEvent.OnDialogShow -> {
                trackRegWallEncounter()
            }
        }
    }

    /**
     * If a login intent is parked and userState already shows the user logged in, this runs
     * subscribeIfEligible without the snack bar, clears the record and skips the reload. Otherwise
     * it reloads with the spinner and keeps the record for a later call. userState is filled
     * asynchronously by the session collector, so a session update that has not arrived yet leads
     * to the reload path.
     */
    fun resumePendingLogin() {
        val inProgress = this.loginProgress.inProgress
        val newsletterCode = this.loginProgress.newsletterCode
        val newsletterName = this.loginProgress.newsletterName
        val newsletterFrequency = this.loginProgress.newsletterFrequency
        val newsletterWidgetText = this.loginProgress.newsletterWidgetText

        val isLoggedIn = this.uiStateFlow.value.userState.isLoggedIn
        if (inProgress && isLoggedIn) {
            subscribeIfEligible(
                newsletterCode,
                newsletterName,
                newsletterFrequency,
                newsletterWidgetText,
                false
            )
            loginProgress = NewslettersSignupProgressState(false, null, null, null, null)
            return
        }
        setLoading()
    }

    fun resumePendingSubscribe() {
        val inProgress = this.subscribeProgress.inProgress
        // Returns before anything else when no code is parked, even if inProgress is set.
        val newsletterCode = this.subscribeProgress.newsletterCode ?: return
        val newsletterName = this.subscribeProgress.newsletterName
        val newsletterFrequency = this.subscribeProgress.newsletterFrequency
        val newsletterWidgetText = this.subscribeProgress.newsletterWidgetText

        if (inProgress) {
            // Runs in one coroutine in this order: spinner on, eligibility check, subscribe,
            // spinner off, then clear the record.
            viewModelScope.launch {
                _uiState.update { it.copy(isLoading = true) }

                val isLoggedIn = this@NewslettersViewModel.uiStateFlow.value.userState.isLoggedIn
                val isSubscriber =
                    this@NewslettersViewModel.uiStateFlow.value.userState.isSubscriber
                val newsletters = this@NewslettersViewModel.uiStateFlow.value.newsletters
                val requiresSubscription =
                    newsletters
                        .filterIsInstance<NewsletterEntryUiState.Newsletter>()
                        .firstOrNull {
                            it.code == newsletterCode
                        }?.subscriptionRequired ?: false

                // Applies the same eligibility rule as subscribeIfEligible, but a logged-out user
                // gets no dialog. The intent is simply dropped when the record is cleared below.
                if (isLoggedIn && (!requiresSubscription || isSubscriber)) {
                    val isSuccessful = newslettersRepository.subscribe(newsletterCode)

                    isSuccessful.onSuccess { isSubscribed ->
                        if (isSubscribed == true) {
                            setLoading(false)
                            logSubscribe(
                                newsletterName.orEmpty(),
                                newsletterFrequency.orEmpty(),
                                newsletterWidgetText.orEmpty()
                            )
                        }
                    }
                }

                // Turns the spinner off right away. The setLoading(false) reload above runs in its
                // own coroutine and may finish later.
                _uiState.update { it.copy(isLoading = false) }
                // The record is cleared whatever the outcome, so an ineligible or failed attempt
                // is not retried.
                subscribeProgress = NewslettersSignupProgressState(false, null, null, null, null)
            }
        }
    }


    /**
     * Closes the sign-up dialog and clears its newsletter details.
     */
    fun hideSignUpDialog() {
        _uiState.update {
            it.copy(
                createAccountToSignUpDialogProps = NewslettersUiState.DialogProps(
                    showDialog = false,
                    newsletterName = null,
                    newsletterCode = null,
                    newsletterFrequency = null,
                    newsletterWidgetText = null
                )
            )
        }
    }

    /**
     * Clears the flag that showLoading raises.
     */
    fun dismissDialog() {
        _uiState.update { it.copy(showCreateAccountDialog = false) }
    }

    /**
     * Closes the subscribe dialog and clears its newsletter details.
     */
    fun hideSubscribeDialog() {
        _uiState.update {
            it.copy(
                subscribeToSignUpDialogProps = NewslettersUiState.DialogProps(
                    showDialog = false,
                    newsletterName = null,
                    newsletterCode = null,
                    newsletterFrequency = null,
                    newsletterWidgetText = null
                )
            )
        }
    }

    /**
     * Only checks whether the result is Result.Success; the payload is not inspected.
     */
    fun handleSignUpResult(result: Result<*>) {
        if (result is Result.Success) {
            _uiState.update {
                it.copy(
                    snackBarState = SnackBarUiState(
                        showSnackBar = true,
                        snackBarType = SnackBarType.Success(text = "You're signed up")
                    )
                )
            }
        } else {
            _uiState.update {
                it.copy(
                    snackBarState = SnackBarUiState(
                        showSnackBar = true,
                        snackBarType = SnackBarType.Error(
                            text = "An error occurred during sign-up. Please try again later."
                        )
                    )
                )
            }
        }
    }

    /**
     * Calls setLoading with its default of true, which shows the spinner and starts a full reload.
     * The spinner is cleared when that reload finishes.
     */
    fun hideLoading() {
        setLoading()
    }

    /**
     * Sets only showCreateAccountDialog to true; dismissDialog resets it.
     */
    private fun showLoading() {
        _uiState.update { it.copy(showCreateAccountDialog = true) }
    }
}
