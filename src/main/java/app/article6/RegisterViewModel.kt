/*
 * Runs a registration screen by keeping one RegisterUiState in memory, replacing it with copies on
 * each user action and publishing each snapshot through uiStateView. Every password edit is
 * checked against five rules. One rule also uses lookup tables, built at construction, to reject
 * alphabetic, numeric and keyboard-row runs. register decides validity from the rule results left
 * by the last updatePassword call, then calls the register use case. On success it sends an
 * analytics event built from session and usage data; on failure it shows field errors or a generic
 * dialog.
 */
package app.article6

import android.util.Patterns
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.alerts2.AlertsUseCase
import app.article.RegisterUseCase
import app.barchart.BarchartUseCase
import app.bookmark3.BookmarkUseCase
import app.environment.AppSettings
import app.session2.SessionUseCase
import app.session3.AbTestCoordinator
import app.subscription2.SubscriptionUseCase
import analytics.AnalyticsTracker
import articles.errorMessage
import com.telravex.android.NewsApplication
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.event.Event
import com.telravex.android.domain.model.register.RegisterErrorModel
import com.telravex.android.ui.state.FiledValidation
import com.telravex.android.ui.state.PasswordRegex
import com.telravex.android.ui.state.RegisterDialogsState
import com.telravex.android.ui.state.RegisterUiState
import kotlinx.coroutines.launch

class RegisterViewModel(
    private val abTestingUseCase: AbTestCoordinator,
    private val alertsUseCase: AlertsUseCase,
    private val barchartUseCase: BarchartUseCase,
    private val bookmarkUseCase: BookmarkUseCase,
    private val registerUseCase: RegisterUseCase,
    private val sessionUseCase: SessionUseCase,
    private val subscriptionUseCase: SubscriptionUseCase,
    private val trackEventUseCase: AnalyticsTracker,
    private val environmentManager: AppSettings
) : ViewModel() {

    /**
     * Digits appear in both orders, so numeric runs count ascending and descending and wrap
     * around. In "01234567890" '9' is followed by '0', so '9' maps to {'0','8'} once both strings
     * are read. Letters only count ascending.
     */
    private val characterRanges = listOf(
        'a'..'z',
        'A'..'Z',
        "01234567890".asIterable(),
        "09876543210".asIterable()
    )

    /**
     * Only the character to the right on each row is recorded, so "qwer" is a run but "rewq" is
     * not.
     */
    private val keyboardRows = listOf(
        "qwertyuiop".asIterable(),
        "asdfghjkl".asIterable(),
        "zxcvbnm".asIterable()
    )

    // For each character, the characters that follow it in an alphabetic or numeric sequence
    private var sequenceNext = emptyMap<Char, MutableSet<Char?>>()
    // For each character, the characters that follow it on the same keyboard row
    private var keyboardNeighbors = emptyMap<Char, MutableSet<Char?>>()
    /**
     * validatePassword uses matches(), so each pattern must span the whole string. The v-5 result
     * is inverted: matching four or more equal characters, such as "aaaa", fails the rule.
     */
    private val passwordRules = listOf(
        PasswordRegex(
            id = "v-1",
            text = "Must be 8 to 30 characters in length",
            regex = """^[\S\s]{8,30}${'$'}"""
        ),
        PasswordRegex(
            id = "v-2",
            text = "Must contain at least upper case letters",
            regex = "(.*[A-Z].*)"
        ),
        PasswordRegex(
            id = "v-3",
            text = "Must contain at least one number",
            regex = "(.*[0-9].*)"
        ),
        PasswordRegex(
            id = "v-4",
            text = "Must contain at least one special character (-!@#$%^&*()+)",
            regex = "(.*\\W.*)"
        ),
        PasswordRegex(
            id = "v-5",
            text = "Not contain letter or number sequences like ‘abc’ ‘123’ ‘4444’ ‘qwerty’",
            regex = ".*([a-zA-Z0-9])\\1{3,}.*"
        )
    )

    /**
     * This is the working copy. Mutators replace it and then assign it to uiStateLiveData, so
     * observers see only the states that were published.
     */
    private var uiState = RegisterUiState(regexList = passwordRules)

    private val uiStateLiveData = MutableLiveData(uiState)
    val uiStateView: LiveData<RegisterUiState> = uiStateLiveData

    /**
     * For each character, this records the element after its first occurrence. Row or range ends
     * add null, which never equals a password character. Duplicates merge into the existing set,
     * so '0' ends up with {'1','9'}.
     */
    init {
        characterRanges.forEach { charClass ->
            charClass.forEach { c ->
                val nextChar = mutableSetOf(charClass.elementAtOrNull(charClass.indexOf(c) + 1))
                if (sequenceNext.containsKey(c)) {
                    sequenceNext[c]?.addAll(nextChar)
                } else {
                    sequenceNext = sequenceNext + Pair(c, nextChar)
                }
            }
        }

        keyboardRows.forEach { keyboardRow ->
            keyboardRow.forEach { keyboardChar ->
                val neighbors = mutableSetOf(keyboardRow.elementAtOrNull(keyboardRow.indexOf(keyboardChar) + 1))

                if (keyboardRow is CharRange) {
                    neighbors.add(keyboardRow.elementAtOrNull(keyboardRow.indexOf(keyboardChar) - 1))
                }

                if (keyboardNeighbors.containsKey(keyboardChar)) {
                    keyboardNeighbors[keyboardChar]?.addAll(neighbors)
                } else {
                    keyboardNeighbors = keyboardNeighbors + Pair(keyboardChar, neighbors)
                }
            }
        }
    }

    fun register() {
        viewModelScope.launch {
            if (validateForm().not()) {
                uiStateLiveData.value = uiState
                return@launch
            }
            // The loading flag is published on a copy only. uiState itself stays not-loading until
            // the first emission below.
            uiStateLiveData.value = uiState.copy(isLoading = true)

            // Every emission from the flow clears isLoading, whichever branch handles it.
            registerUseCase.registerUser("News", "Reader", uiState.email, uiState.password).collect { state ->
                uiState = uiState.copy(isLoading = false)
                when (state) {
                    is Result.Success<*> -> {
                        // The event fields are read one after another in this coroutine before the
                        // event is sent. registerSuccess is published only after sendEvent
                        // returns.
                        val session = sessionUseCase.getUserSession()
                        val bookmarks = bookmarkUseCase.count()
                        val abTest = abTestingUseCase.getAbTestAssignments()
                        val alerts = alertsUseCase.getAlertCount()
                        val notificationsEnabled = environmentManager.isNotificationsEnabled()
                        val barchartId = barchartUseCase.getWatchlistCount()
                        val hasSubscription = session.isSubscriber == true
                        val subscriptionLevel = session.subscriptionProvider.orEmpty()
                        val isLoggedIn = environmentManager.isLoggedIn()
                        val appVer = "10.1"
                        val buildNo = 841
                        val hasPushToken = NewsApplication.hasPushToken()
                        val event = Event.RegistrationEvent(
                            userSession = session, bookmarksCount = bookmarks, buildCode = buildNo, buildName = appVer, pushStatus = alerts,
                            isTalkbackEnabled = notificationsEnabled, watchlistSize = barchartId,
                            isUserNew = hasSubscription, subscriptionName = subscriptionLevel, isTablet = isLoggedIn,
                            testIds = (abTest as? List<*>)?.map { it.toString() }, isAppDarkMode = hasPushToken
                        )
                        trackEventUseCase.sendEvent(event)
                        uiState = uiState.copy(registerSuccess = true)
                        uiStateLiveData.value = uiState
                    }

                    else -> {
                        // handleRegisterResult starts its own coroutine and publishes again when
                        // that coroutine finishes.
                        handleRegisterResult(state)
                        uiStateLiveData.value = uiState
                    }
                }
            }
        }
    }

    /**
     * Any earlier result is reset to Unvalidated. The state is pushed only when a shown error
     * needs clearing, so ordinary typing does not emit.
     */
    fun updateEmail(email: String) {
        val validation = uiState.emailValidation
        uiState = uiState.copy(
            email = email.trim(),
            emailValidation = FiledValidation.Unvalidated
        )

        if (validation is FiledValidation.Invalid) {
            uiStateLiveData.value = uiState
        }
    }

    /**
     * Failing rules are marked Unvalidated rather than Invalid, so errors stay hidden while
     * typing. validateForm relies on this marking.
     */
    fun updatePassword(password: String) {
        val validatedList = validatePassword(
            password = password,
            noValid = FiledValidation.Unvalidated
        )
        uiState = uiState.copy(
            password = password,
            regexList = validatedList
        )

        uiStateLiveData.value = uiState
    }

    /**
     * This uses the email stored in uiState, which updateEmail has already trimmed.
     */
    fun resendActivationEmail() {
        viewModelScope.launch {
            uiStateLiveData.value = uiState.copy(isLoading = true)

            sessionUseCase.activateEmail(uiState.email).collect { state ->
                uiState = uiState.copy(isLoading = false)
                when (state) {
                    is Result.Success<*> -> {
                        uiState = uiState.copy(
                            dialogState = RegisterDialogsState.ActivationEmailSent,
                            isLoading = false
                        )
                    }

                    else -> handleRegisterResult(state)
                }
                uiStateLiveData.value = uiState
            }
        }
    }

    /**
     * The flag is stored and published; nothing else in this class reads it.
     */
    fun setFree(isFree: Boolean) {
        uiState = uiState.copy(isFreeAccount = isFree)
        uiStateLiveData.value = uiState
    }

    /**
     * This publishes right away, so validateForm and mapErrorState each emit a reset state before
     * their own result.
     */
    fun clearValidation() {
        uiState = uiState.copy(
            emailValidation = FiledValidation.Unvalidated,
            passwordValidation = FiledValidation.Unvalidated
        )
        uiStateLiveData.value = uiState
    }

    fun trackProviderLogin(providerValue: String = "in-house") {
        viewModelScope.launch {
            trackEventUseCase.sendEvent(Event.AccountInteractionEvent(providerValue))
        }
    }

    fun trackSubscriptionClick(title: String, path: String) {
        viewModelScope.launch {
            val session = sessionUseCase.getUserSession()
            trackEventUseCase.trackPageEvent(
                session.id,
                title,
                (environmentManager.getWebsiteUrl() + path).replace("https:", "app:"),
                originType = "account"
            )
        }
    }

    /**
     * It returns false on a malformed email or on any password rule not marked Valid. uiState
     * holds the matching error markers, which register then publishes.
     */
    private fun validateForm(): Boolean {
        clearValidation()
        var isValid = true
        val emailValidation = Patterns.EMAIL_ADDRESS.matcher(uiState.email).matches()
        if (!emailValidation) {
            isValid = false
            // Inside this branch emailValidation is always false, so Invalid is chosen. The Valid
            // password marker set here can be overwritten below.
            uiState = uiState.copy(
                emailValidation = if (emailValidation) FiledValidation.Valid else FiledValidation.Invalid(),
                passwordValidation = FiledValidation.Valid
            )
        }

        // With no rules, only the email result counts.
        if (uiState.regexList.isEmpty()) {
            return isValid
        }

        // updatePassword leaves failing rules Unvalidated, so any rule that is not Valid here has
        // not been passed. The list is rerun with Invalid to show each failure, and the form is
        // rejected.
        uiState.regexList.forEach {
            if (it.validation !is FiledValidation.Valid) {
                val validatedList = validatePassword(
                    password = uiState.password,
                    noValid = FiledValidation.Invalid()
                )
                uiState = uiState.copy(
                    passwordValidation = FiledValidation.Invalid(),
                    regexList = validatedList
                )
                return false
            }
        }

        return isValid
    }

    /**
     * The existing rule list is used as a template, so ids, texts and patterns carry over and only
     * each rule's validation changes. noValid sets how a failure is shown.
     */
    private fun validatePassword(password: String, noValid: FiledValidation): List<PasswordRegex> {
        val regexList = mutableListOf<PasswordRegex>()
        uiState.regexList.forEach {
            // v-5 passes only when there is no sequence run and no quadruple repeat.
            val validation = if (it.id == "v-5") {
                isPasswordSequenceFree(password) && !it.regex.toRegex().matches(password)
            } else {
                it.regex.toRegex().matches(password)
            }

            regexList.add(
                it.copy(
                    validation = if (validation) FiledValidation.Valid else noValid
                )
            )
        }

        return regexList
    }

    // Rejects three consecutive sequence characters or five consecutive keyboard-row characters
    private fun isPasswordSequenceFree(password: String): Boolean {
        var next: Char? = null
        var skipCount = 1
        var keyboardSkipCount = 1
        password.toCharArray().forEach {
            if (next != null) {
                // Runs are counted on pairs of adjacent characters. For "abc", 'b' follows 'a'
                // (count 2) and 'c' follows 'b' (count 3), so the result is false. For "qwert",
                // the keyboard count reaches 5 at 't'. Any pair that breaks the chain resets its
                // count to 1.
                val isSequence = sequenceNext.any { cn -> cn.key == next && cn.value.contains(it) }
                val isKeyboardSequence = keyboardNeighbors.any { cn -> cn.key == next && cn.value.contains(it) }

                skipCount = if (isSequence) skipCount + 1 else 1
                keyboardSkipCount = if (isKeyboardSequence) keyboardSkipCount + 1 else 1

                if (skipCount >= 3 || keyboardSkipCount >= 5) {
                    return false
                }
            }
            next = it
        }

        return true
    }

    /**
     * Server messages for email and password are placed on their fields independently. A field
     * without a message stays Unvalidated after the reset.
     */
    private fun mapErrorState(error: RegisterErrorModel): RegisterUiState {
        clearValidation()
        val state = uiState.copy(isLoading = false)

        val stateWithEmail = if (error.data?.email != null) {
            state.copy(
                emailValidation = FiledValidation.Invalid(
                    invalidMessage = error.data?.email
                )
            )
        } else {
            state
        }

        return if (error.data?.password != null) {
            stateWithEmail.copy(
                passwordValidation = FiledValidation.Invalid(
                    invalidMessage = error.data?.password
                )
            )
        } else {
            stateWithEmail
        }
    }

    /**
     * A RegisterError becomes field errors. Any other non-success result logs a screen view with
     * its message and opens the generic dialog.
     */
    private fun handleRegisterResult(state: Result<*>) {
        viewModelScope.launch {
            uiState = when (state) {
                is Result.RegisterError -> mapErrorState(error = state.errorModel)

                else -> {
                    // The fallback text is used when the result has no message of its own.
                    val info = state.errorMessage() ?: "Failed to send validation email"
                    trackEventUseCase.trackScreenView("RegistrationEmailConfirmation", info)
                    uiState.copy(
                        dialogState = RegisterDialogsState.SomethingWentWrongDialog,
                        isLoading = false
                    )
                }
            }
            uiStateLiveData.value = uiState
        }
    }

    /**
     * Setting dialogState to null hides any open dialog and leaves the rest of the state as it
     * was.
     */
    fun dismissDialog() {
        uiState = uiState.copy(dialogState = null)
        uiStateLiveData.value = uiState
    }
}
