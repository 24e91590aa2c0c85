/*
 * Drives a newsletter list screen through one state flow that merges the user's session data with
 * a list of header rows and newsletter rows. The list is built from two repository calls that run
 * in parallel. Clicks become sign-up or unsubscribe calls, or open the login or subscribe dialogs.
 * Two private progress fields hold a sign-up or login started from a dialog, so it can be replayed
 * later by resumePendingLogin or continuePendingSignUp. After each successful sign-up or
 * unsubscribe, the list is reloaded without a loading indicator and an analytics event is
 * recorded.
 */
package com.telravex.android.viewmodel.dalrabex.newsletters

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import auth.SessionUseCase
import com.telravex.android.domain.model.RefreshType
import com.telravex.android.domain.model.event.ClickData
import com.telravex.android.domain.model.event.Event
import com.telravex.android.domain.model.newsletters.Newsletter
import com.telravex.android.domain.model.newsletters.NewsletterHeader
import com.telravex.android.ui.state.dalrabex.newsletters.NewsletterEntryUiState
import com.telravex.android.ui.state.dalrabex.newsletters.NewslettersSignupProgressState
import com.telravex.android.ui.state.dalrabex.newsletters.NewslettersUiEvent
import com.telravex.android.ui.state.dalrabex.newsletters.NewslettersUiState
import com.telravex.android.ui.state.dalrabex.newsletters.UserState
import repository.NewslettersRepository
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import results.ErrorMessages
import environment.EnvironmentManager
import analytics.TrackEventUseCase

/**
 * Collaborators come in through the constructor. Everything the UI renders lives in
 * mutableUiState. The two progress fields sit outside the flow, so the UI never observes them, and
 * they last only as long as this view model.
 */
class NewslettersViewModel(
    private val sessionUseCase: SessionUseCase,
    private val environmentManager: EnvironmentManager,
    private val newslettersRepository: NewslettersRepository,
    private val trackEventUseCase: TrackEventUseCase
) : ViewModel() {

    /**
     * The single writable source of screen state. Every write goes through update with copy, so
     * coroutines launched here that change different fields do not overwrite each other.
     */
    private val mutableUiState: MutableStateFlow<NewslettersUiState> = MutableStateFlow(NewslettersUiState())

    /**
     * Read-only view for the UI. Methods here also read its value to choose a branch, so each
     * decision uses whatever state was last written.
     */
    val uiStateFlow: StateFlow<NewslettersUiState> = mutableUiState.asStateFlow()

    /**
     * Set by OnLoginClick from either dialog. Read and cleared only by resumePendingLogin.
     */
    private var loginProgress: NewslettersSignupProgressState = NewslettersSignupProgressState()

    /**
     * Set by OnContinueClick in the sign-up dialog and by OnSubscribeClick in the subscribe
     * dialog. Consumed by continuePendingSignUp and cleared there or by resetSignUpProgress.
     */
    private var signUpProgress: NewslettersSignupProgressState = NewslettersSignupProgressState()

    /**
     * Both collectors start at construction. Neither loads the list: loading waits for
     * loadNewsletters, reloadNewsletters, resumePendingLogin or a connection refresh.
     */
    init {
        sessionViewModelObserver()
        observeRefreshEvents()
    }

    private fun sessionViewModelObserver() {
        viewModelScope.launch {
            // An emission whose refreshSessionKey equals the previous one is dropped. A session
            // that changes isLoggedIn but keeps the same key therefore leaves userState as it was.
            sessionUseCase.getSessionFlow().distinctUntilChangedBy { it.refreshSessionKey }.collect {
                // Only userState is replaced. The rows keep the CTA buttons computed at the last
                // load until loadNewsletters runs again.
                mutableUiState.update { state ->
                    state.copy(
                        userState = UserState(
                            isLoggedIn = it.isLoggedIn,
                            isSubscriber = it.isSubscribed,
                            email = it.email
                        )
                    )
                }
            }
        }
    }

    private fun observeRefreshEvents() {
        viewModelScope.launch {
            // asFlow turns the LiveData into a flow. If the LiveData already holds a value, that
            // value is delivered as soon as collection starts, which can cause an immediate
            // reload.
            environmentManager.getRefreshEvents().asFlow().collect {
                // Only a connection refresh reloads, and it passes false so the loading indicator
                // stays hidden.
                if (it == RefreshType.CONNECTION) {
                    loadNewsletters(refreshFlag = false)
                }
            }
        }
    }

    /**
     * Decision tree: a logged-out user gets the login dialog. A logged-in user signs up at once
     * for a free newsletter, or for a paid one if they are a subscriber. A logged-in
     * non-subscriber asking for a paid newsletter gets neither a network call nor a dialog.
     */
    fun requestSignUp(newsletterCode: String?, newsletterName: String?, newsletterFrequency: String?) {
        if (newsletterCode == null) return

        val userIsLoggedIn = uiStateFlow.value.userState.isLoggedIn
        val userIsSubscriber = uiStateFlow.value.userState.isSubscriber
        // The paid flag comes from the rows currently shown, matched by code. A code that is not
        // in the list, for example before the first load, counts as free.
        val isSubscriptionRequired =
            uiStateFlow.value.newsletters.filterIsInstance<NewsletterEntryUiState.Newsletter>().find {
                it.code == newsletterCode
            }?.subscriptionRequired ?: false

        if (userIsLoggedIn) {
            if (isSubscriptionRequired) {
                if (userIsSubscriber) {
                    viewModelScope.launch {
                        val result = newslettersRepository.signUp(
                            newsletterCode
                        )
                        // Only the on200 callback with isSuccess exactly true reloads and tracks.
                        // A null or false result does neither.
                        ErrorMessages.handle(result, on200 = { isSuccess ->
                            if (isSuccess == true) {
                                loadNewsletters(refreshFlag = false)
                                // The newsletter name and frequency are passed as openedFrom and
                                // category. A null becomes an empty string.
                                trackSignUp(newsletterName ?: "", newsletterFrequency ?: "")
                            }
                        })
                    }
                }
            } else {
                viewModelScope.launch {
                    val result = newslettersRepository.signUp(
                        newsletterCode
                    )
                    ErrorMessages.handle(result, on200 = { isSuccess ->
                        if (isSuccess == true) {
                            loadNewsletters(refreshFlag = false)
                            trackSignUp(newsletterName ?: "", newsletterFrequency ?: "")
                        }
                    })
                }
            }
        } else {
            // The dialog carries the newsletter details so that the dialog's OnContinueClick or
            // OnLoginClick event can hand them back to be stored as pending progress.
            mutableUiState.update { it.copy(
                loginDialog = NewslettersUiState.DialogProps(
                    isVisible = true,
                    newsletterName = newsletterName,
                    newsletterCode = newsletterCode,
                    newsletterFrequency = newsletterFrequency
                )
            ) }
        }
    }

    /**
     * Opens the subscribe dialog with the newsletter details. It makes no network call, and a null
     * code leaves the state unchanged.
     */
    fun showSubscribeDialog(newsletterCode: String?, newsletterName: String?, newsletterFrequency: String?) {
        if (newsletterCode == null) return

        mutableUiState.update { it.copy(
            subscribeDialog = NewslettersUiState.DialogProps(
                isVisible = true,
                newsletterName = newsletterName,
                newsletterCode = newsletterCode,
                newsletterFrequency = newsletterFrequency
            )
        ) }
    }

    /**
     * Unsubscribes only when userState says the user is logged in. For a logged-out user it does
     * nothing and shows no dialog.
     */
    fun requestUnsubscribe(newsletterCode: String?, newsletterName: String?, newsletterFrequency: String?) {
        if (newsletterCode == null) return

        val userIsLoggedIn = uiStateFlow.value.userState.isLoggedIn

        if (userIsLoggedIn) {
            viewModelScope.launch {
                val result = newslettersRepository.unsubscribe(newsletterCode)
                ErrorMessages.handle(result, on200 = { isSuccess ->
                    if (isSuccess == true) {
                        loadNewsletters(refreshFlag = false)
                        trackUnsubscribe(newsletterName ?: "", newsletterFrequency ?: "")
                    }
                })
            }
        }
    }

    /**
     * Rebuilds the whole list. refreshFlag only controls whether isLoading is raised first; the
     * final update always lowers it.
     */
    fun loadNewsletters(refreshFlag: Boolean = true) {
        viewModelScope.launch {
            if (refreshFlag) {
                mutableUiState.update { it.copy(isLoading = true) }
            }
            // The newsletter list and the user's subscriptions are fetched in parallel
            val newslettersDeferred = async {
                newslettersRepository.getNewsletters()
            }

            val subscriptionStatusDeferred = async {
                // The session is read fresh here rather than from userState. This means
                // subscriptions are fetched based on the current login even if the session
                // collector has not emitted yet.
                val userSession = sessionUseCase.getUserSession()
                if (userSession.isLoggedIn) {
                    newslettersRepository.getSubscriptionStatus()
                } else {
                    null
                }
            }

            val newslettersResponse = newslettersDeferred.await()
            val subscriptionStatusResponse = subscriptionStatusDeferred.await()

            // A response with no data gives an empty list. A logged-out user gets an empty
            // subscription list, so no row shows Unsubscribe.
            val newslettersList = ErrorMessages.data(newslettersResponse) ?: emptyList()
            val subscribedNewslettersList = subscriptionStatusResponse?.let { ErrorMessages.data(it) } ?: emptyList()

            val pageTitle = ErrorMessages.message(newslettersResponse)
            // The first header of editorial type becomes the separate heading. It is never added
            // to the rows.
            val editorialHeading =
                newslettersList.filterIsInstance<NewsletterHeader>().firstOrNull { it.headingType == NewsletterHeader.HeadingType.EDITORIAL_HEADING }?.heading

            val newsletterUiList = mutableListOf<NewsletterEntryUiState>()

            // Order is kept: package-title headers become header rows (a null heading becomes
            // empty text), newsletters become rows, and any other header type is skipped.
            newslettersList.forEach { entry ->
                if (entry is NewsletterHeader && entry.headingType == NewsletterHeader.HeadingType.PACKAGE_TITLE) {
                    newsletterUiList.add(NewsletterEntryUiState.Header(entry.heading ?: ""))
                } else if (entry is Newsletter) {
                    // Text that ErrorMessages.isPresent rejects is stored as null, so the UI can
                    // leave that field out.
                    val name = entry.name.takeIf { ErrorMessages.isPresent(it) }
                    val description = entry.description.takeIf { ErrorMessages.isPresent(it) }
                    val frequency = entry.frequency.takeIf { ErrorMessages.isPresent(it) }
                    // Already subscribed newsletters offer unsubscribing; paid ones need a subscriber
                    val cta = when {
                        // Priority example: a paid newsletter the user already has shows
                        // Unsubscribe. A paid one they lack, while not a subscriber, shows
                        // Subscribe. Every other newsletter shows SignUp. isSubscriber comes from
                        // userState, not from the freshly read session.
                        subscribedNewslettersList.contains(entry.code) -> NewsletterEntryUiState.Newsletter.CtaButton.Unsubscribe
                        entry.subscriptionRequired && !uiStateFlow.value.userState.isSubscriber -> {
                            NewsletterEntryUiState.Newsletter.CtaButton.Subscribe
                        }

                        else -> NewsletterEntryUiState.Newsletter.CtaButton.SignUp
                    }
                    newsletterUiList.add(
                        NewsletterEntryUiState.Newsletter(
                            image = entry.image,
                            imageAlt = entry.imageAlt,
                            name = name,
                            frequency = frequency,
                            description = description,
                            ctaButton = cta,
                            code = entry.code,
                            subscriptionRequired = entry.subscriptionRequired,
                            fragmentId = entry.fragmentId
                        )
                    )
                }
            }

            // A single update publishes the title, heading and rows together, so the UI never sees
            // a half-built list.
            mutableUiState.update {
                it.copy(
                    isLoading = false,
                    pageTitle = pageTitle,
                    editorialHeading = editorialHeading,
                    newsletters = newsletterUiList.toList()
                )
            }
        }
    }

    /**
     * Clears a pending sign-up so that a later continuePendingSignUp does nothing.
     */
    fun resetSignUpProgress() {
        signUpProgress = NewslettersSignupProgressState(
            inProgress = false,
            newsletterCode = null,
            newsletterName = null,
            newsletterFrequency = null
        )
    }

    fun trackClickEvent(clickData: ClickData) {
        viewModelScope.launch {
            // The click is recorded at position 0, 0, with only the click data to tell clicks
            // apart.
            trackEventUseCase.recordClickAtPosition(0, 0, clickData)
        }
    }

    fun trackSignUp(openedFrom: String, category: String) {
        viewModelScope.launch {
            trackEventUseCase.recordSignUp(
                openedFrom = openedFrom,
                category = category
            )
        }
    }

    fun trackUnsubscribe(openedFrom: String, category: String) {
        viewModelScope.launch {
            trackEventUseCase.recordUnsubscribe(
                openedFrom = openedFrom,
                category = category
            )
        }
    }

    /**
     * Records a hard paywall encounter for the newsletters page, tagged with the current session
     * id.
     */
    fun trackPayWallEncounter() {
        viewModelScope.launch {
            val session = sessionUseCase.getUserSession()
            trackEventUseCase.recordEvent(
                Event.PayWallEncounterEvent("paywall-hard", "app-newsletters", null, null, session.id, null)
            )
        }
    }

    /**
     * Same as the paywall event, but for the registration wall shown by the sign-up dialog.
     */
    fun trackRegWallEncounter() {
        viewModelScope.launch {
            val session = sessionUseCase.getUserSession()
            trackEventUseCase.recordEvent(
                Event.RegWallEncounterEvent("regwall-hard", "app-newsletters", null, null, session.id, null)
            )
        }
    }

    /**
     * If a login is pending and userState already says logged in, it replays the stored sign-up
     * and clears the pending login. Otherwise it does a full reload with the loading indicator and
     * keeps loginProgress, so a later call can still replay it.
     */
    fun resumePendingLogin() {
        val loginInProgress = loginProgress.inProgress
        val pendingNewsletterCode = loginProgress.newsletterCode
        val pendingNewsletterName = loginProgress.newsletterName
        val pendingNewsletterFrequency = loginProgress.newsletterFrequency
        val isLoggedIn = uiStateFlow.value.userState.isLoggedIn
        if (loginInProgress && isLoggedIn) {
            if (pendingNewsletterCode != null) {
                // The replay goes through the full requestSignUp decision tree again. A paid
                // newsletter still needs the user to be a subscriber.
                requestSignUp(
                    newsletterCode = pendingNewsletterCode,
                    newsletterName = pendingNewsletterName,
                    newsletterFrequency = pendingNewsletterFrequency
                )
            }
            loginProgress = NewslettersSignupProgressState(
                inProgress = false,
                newsletterCode = null,
                newsletterName = null,
                newsletterFrequency = null
            )
        } else {
            loadNewsletters()
        }
    }

    /**
     * Returns early when no code is pending, and then leaves signUpProgress untouched. With a code
     * but inProgress false, it also does nothing.
     */
    fun continuePendingSignUp() {
        val signUpInProgress = signUpProgress.inProgress
        val pendingNewsletterCode = signUpProgress.newsletterCode ?: return
        val pendingNewsletterName = signUpProgress.newsletterName
        val pendingNewsletterFrequency = signUpProgress.newsletterFrequency

        if (signUpInProgress) {
            viewModelScope.launch {
                mutableUiState.update { it.copy(isLoading = true) }
                val isLoggedIn = uiStateFlow.value.userState.isLoggedIn
                val isUserSubscriber = uiStateFlow.value.userState.isSubscriber
                val isSubscriptionRequired =
                    uiStateFlow.value.newsletters.filterIsInstance<NewsletterEntryUiState.Newsletter>()
                        .find { it.code == pendingNewsletterCode }?.subscriptionRequired ?: false
                // Same rules as requestSignUp, except that a logged-out user gets no dialog here,
                // only the loading flash and the cleared progress.
                if (isLoggedIn) {
                    if (isSubscriptionRequired) {
                        if (isUserSubscriber) {
                            val result = newslettersRepository.signUp(pendingNewsletterCode)
                            ErrorMessages.handle(result, on200 = { isSuccess ->
                                if (isSuccess == true) {
                                    loadNewsletters(refreshFlag = false)
                                    trackSignUp(
                                        pendingNewsletterName ?: "",
                                        pendingNewsletterFrequency ?: ""
                                    )
                                }
                            })
                        }
                    } else {
                        val result = newslettersRepository.signUp(pendingNewsletterCode)
                        ErrorMessages.handle(result, on200 = { isSuccess ->
                            if (isSuccess == true) {
                                loadNewsletters(refreshFlag = false)
                                trackSignUp(
                                    pendingNewsletterName ?: "",
                                    pendingNewsletterFrequency ?: ""
                                )
                            }
                        })
                    }
                }
                mutableUiState.update { it.copy(isLoading = false) }
                // The pending sign-up is cleared whatever the outcome, so a failed attempt is not
                // retried on the next call.
                signUpProgress = NewslettersSignupProgressState(
                    inProgress = false,
                    newsletterCode = null,
                    newsletterName = null,
                    newsletterFrequency = null
                )
            }
        }
    }

    /**
     * Closes only the login dialog and clears its details. The subscribe dialog is left as it is.
     */
    fun hideDialog() {
        mutableUiState.update {
            it.copy(
                loginDialog = NewslettersUiState.DialogProps(
                    isVisible = false,
                    newsletterName = null,
                    newsletterCode = null,
                    newsletterFrequency = null
                )
            )
        }
    }

    /**
     * Clears the flag set by markAuthPrompt.
     */
    fun resetUiState() {
        mutableUiState.update {
            it.copy(isAuthPromptShown = false)
        }
    }

    fun hideSubscribeDialog() {
        mutableUiState.update {
            it.copy(
                subscribeDialog = NewslettersUiState.DialogProps(
                    isVisible = false,
                    newsletterName = null,
                    newsletterCode = null,
                    newsletterFrequency = null
                )
            )
        }
    }

    /**
     * All three account-creation dialog actions end the same way: they clear the auth prompt flag.
     */
    fun onCreateAccountEvent(event: NewslettersUiEvent.CreateAccountUiEvent) {
        when (event) {
            NewslettersUiEvent.CreateAccountUiEvent.OnContinueClick -> resetUiState()
            NewslettersUiEvent.CreateAccountUiEvent.OnDismissClick -> resetUiState()
            NewslettersUiEvent.CreateAccountUiEvent.OnLoginClick -> resetUiState()
        }
    }

    /**
     * Events from the login dialog. Continue stores a pending sign-up, and Login stores a pending
     * login; both then close the dialog. Showing the dialog counts as a registration wall
     * encounter.
     */
    fun onSignUpEvent(event: NewslettersUiEvent.SignUpUiEvent) {
        when (event) {
            NewslettersUiEvent.SignUpUiEvent.OnDialogShow -> trackRegWallEncounter()
            is NewslettersUiEvent.SignUpUiEvent.OnContinueClick -> {
                signUpProgress = NewslettersSignupProgressState(
                    inProgress = true,
                    newsletterCode = event.newsletterCode,
                    newsletterName = event.newsletterName,
                    newsletterFrequency = event.newsletterFrequency
                )
                hideDialog()
            }

            NewslettersUiEvent.SignUpUiEvent.OnDismissClick -> hideDialog()

            is NewslettersUiEvent.SignUpUiEvent.OnLoginClick -> {
                loginProgress = NewslettersSignupProgressState(
                    inProgress = true,
                    newsletterCode = event.newsletterCode,
                    newsletterName = event.newsletterName,
                    newsletterFrequency = event.newsletterFrequency
                )
                hideDialog()
            }
        }
    }

    /**
     * Events from the subscribe dialog. Subscribe shares signUpProgress with the sign-up dialog,
     * so continuePendingSignUp handles both. Showing the dialog counts as a paywall encounter.
     */
    fun onSubscribeEvent(event: NewslettersUiEvent.SubscribeUiEvent) {
        when (event) {
            NewslettersUiEvent.SubscribeUiEvent.OnDialogShow -> trackPayWallEncounter()
            is NewslettersUiEvent.SubscribeUiEvent.OnSubscribeClick -> {
                signUpProgress = NewslettersSignupProgressState(
                    inProgress = true,
                    newsletterCode = event.newsletterCode,
                    newsletterName = event.newsletterName,
                    newsletterFrequency = event.newsletterFrequency
                )
                hideSubscribeDialog()
            }

            NewslettersUiEvent.SubscribeUiEvent.OnDismissClick -> hideSubscribeDialog()

            is NewslettersUiEvent.SubscribeUiEvent.OnLoginClick -> {
                loginProgress = NewslettersSignupProgressState(
                    inProgress = true,
                    newsletterCode = event.newsletterCode,
                    newsletterName = event.newsletterName,
                    newsletterFrequency = event.newsletterFrequency
                )
                hideSubscribeDialog()
            }
        }
    }

    /**
     * Marks that the create-account prompt was opened. The flag stays set until resetUiState runs.
     */
    private fun markAuthPrompt() {
        mutableUiState.update {
            it.copy(isAuthPromptShown = true)
        }
    }

    fun onUiEvent(event: NewslettersUiEvent) {
        when (event) {
            is NewslettersUiEvent.OnCreateAccountClick -> {
                markAuthPrompt()
                // Plain concatenation with no separator added, so the base URL must already end
                // where "register" can follow directly.
                val url = environmentManager.getBaseUrl() + "register"
                trackClickEvent(
                    clickData = ClickData("newsletters", url, null, "creating an account")
                )
            }

            is NewslettersUiEvent.OnSignUpClick -> {
                // The click is tracked before the sign-up is attempted, so it is recorded even if
                // that attempt does nothing.
                trackClick(label = "Sign up ${event.newsletterCode}")
                requestSignUp(
                    newsletterCode = event.newsletterCode,
                    newsletterName = event.newsletterName,
                    newsletterFrequency = event.newsletterFrequency
                )
            }

            is NewslettersUiEvent.OnSubscribeClick -> {
                showSubscribeDialog(
                    newsletterCode = event.newsletterCode,
                    newsletterName = event.newsletterName,
                    newsletterFrequency = event.newsletterFrequency
                )
                trackClick(label = "Subscribe ${event.newsletterCode}")
            }

            is NewslettersUiEvent.OnUnsubscribeClick -> {
                requestUnsubscribe(
                    newsletterCode = event.newsletterCode,
                    newsletterName = event.newsletterName,
                    newsletterFrequency = event.newsletterFrequency
                )
                trackClick(label = "Unsubscribe ${event.newsletterCode}")
            }

            is NewslettersUiEvent.OnDropdownMenuTitleClick -> {
                // Dropdown title clicks are only tracked, using the label the event carries.
                trackClick(label = event.label)
            }
        }
    }

    /**
     * Every click here shares one page name and one fixed URL string, so only the label tells them
     * apart.
     */
    private fun trackClick(label: String) {
        viewModelScope.launch {
            trackEventUseCase.recordClick(
                clickData = ClickData("newsletters", "app://www.news.example/no-url", null, label)
            )
        }
    }

    /**
     * Uses the default refreshFlag, so the loading indicator is shown while reloading.
     */
    fun reloadNewsletters() {
        loadNewsletters()
    }

}
