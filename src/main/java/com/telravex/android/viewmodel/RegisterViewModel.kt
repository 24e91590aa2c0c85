/*
 * Runs a registration screen. It keeps one RegisterUiState in uiState, changes it with copy on
 * each input or result, and pushes it to observers through mutableState. Each password keystroke
 * rechecks the password against regexList, and one rule also uses chain lookups that the init
 * blocks build. Submitting validates the form, calls the register use case and collects its flow.
 * A success gathers session, count and flag values into a tracked registration event, and failures
 * go to handleRegisterResult. Several paths publish intermediate states, so observers can see more
 * than one update per action.
 */
package com.telravex.android.viewmodel

import android.util.Patterns
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telravex.android.NewsApplication
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.event.Event
import com.telravex.android.domain.model.register.RegisterErrorModel
import com.telravex.android.ui.state.FiledValidation
import com.telravex.android.ui.state.PasswordRegex
import com.telravex.android.ui.state.RegisterDialogsState
import com.telravex.android.ui.state.RegisterUiState
import kotlinx.coroutines.launch
import errors.ErrorMessages
import abtesting.AbTestingUseCase
import alerts.AlertsUseCase
import environment.EnvironmentManager
import bookmarks.BookmarkUseCase
import tracking.TrackEventUseCase
import barchart.BarchartUseCase
import session.SessionUseCase
import subscription.SubscriptionUseCase
import registration.RegisterUseCase

/**
 * The alerts, A/B-testing, barchart and bookmark use cases serve only the success event in
 * submitRegistration.
 */
class RegisterViewModel(
    private val abTestingUseCase: AbTestingUseCase,
    private val alertsUseCase: AlertsUseCase,
    private val barchartUseCase: BarchartUseCase,
    private val bookmarkUseCase: BookmarkUseCase,
    private val registerUseCase: RegisterUseCase,
    private val sessionUseCase: SessionUseCase,
    private val subscriptionUseCase: SubscriptionUseCase,
    private val trackEventUseCase: TrackEventUseCase,
    private val environmentManager: EnvironmentManager
) : ViewModel() {

    /**
     * Digits appear in an ascending and a descending string, each wrapping back to 0, so digit
     * runs count both ways while letters count only ascending.
     */
    private val characterSets = listOf('a'..'z', 'A'..'Z', "01234567890".asIterable(), "09876543210".asIterable())
    /**
     * Only lowercase keys are listed, so uppercase letters never count as keyboard neighbours, and
     * no row continues into the next.
     */
    private val keyboardRows = listOf("qwertyuiop".asIterable(), "asdfghjkl".asIterable(), "zxcvbnm".asIterable())
    /**
     * A set holds null after the last character of a run, e.g. 'z' maps to {null}, which never
     * matches a password character.
     */
    private var sequenceSuccessors: Map<Char, MutableSet<Char?>> = emptyMap()
    private var keyboardNeighbors: Map<Char, MutableSet<Char?>> = emptyMap()
    /**
     * v-5 marks failure on a match, while the other patterns mark success; all use whole-string
     * matches. \W counts a space as special but not an underscore.
     */
    private val passwordRegexes = listOf(
        PasswordRegex("v-1", "Must be 8 to 30 characters in length", "^[\\S\\s]{8,30}$"),
        PasswordRegex("v-2", "Must contain at least upper case letters", "(.*[A-Z].*)"),
        PasswordRegex("v-3", "Must contain at least one number", "(.*[0-9].*)"),
        PasswordRegex("v-4", "Must contain at least one special character (-!@#$%^&*()+)", "(.*\\W.*)"),
        PasswordRegex(
            "v-5", "Not contain letter or number sequences like ‘abc’ ‘123’ ‘4444’ ‘qwerty’", ".*([a-zA-Z0-9])\\1{3,}.*"
        )
    )
    /**
     * Methods edit this working copy; observers see it only once it is assigned to mutableState.
     */
    private var uiState = RegisterUiState(regexList = passwordRegexes)
    private val mutableState = MutableLiveData(uiState)
    val state = mutableState as LiveData<RegisterUiState>

    init {
        // Maps each character to the one following it in its letter or digit run
        characterSets.forEach { charSet ->
            charSet.forEach { char ->
                val set = mutableSetOf(charSet.elementAtOrNull(charSet.indexOf(char) + 1))
                // Digits occur in both strings, so their sets merge: '5' gets {'6','4'}, and '0'
                // gets {'1','9'} because indexOf finds the first 0 in each string.
                if (sequenceSuccessors.containsKey(char)) sequenceSuccessors[char]?.addAll(set)
                else sequenceSuccessors = sequenceSuccessors + (char to set)
            }
        }
    }

    init {
        // Maps each key to the key following it on the same keyboard row
        keyboardRows.forEach { asIterable ->
            asIterable.forEach { char ->
                val successor = mutableSetOf(asIterable.elementAtOrNull(asIterable.indexOf(char) + 1))
                if (asIterable is CharRange) successor.add(asIterable.elementAtOrNull(asIterable.indexOf(char) - 1))
                // Example: 'q' maps to {'w'} and 'p' to {null}.
                if (keyboardNeighbors.containsKey(char)) keyboardNeighbors[char]?.addAll(successor)
                else keyboardNeighbors = keyboardNeighbors + (char to successor)
            }
        }
    }

    fun submitRegistration() {
        viewModelScope.launch {
            // If validation fails, the else branch publishes the marks that validateForm stored.
            if (validateForm()) {
                // This submitting copy is published but not stored, so each collected result
                // republishes uiState with isSubmitting false.
                mutableState.value = uiState.copy(isSubmitting = true)
                val flow = registerUseCase.register("Globe", "Reader", uiState.email, uiState.password)
                flow.collect { result ->
                    uiState = uiState.copy(isSubmitting = false)
                    // On failure, handleRegisterResult updates the state in its own coroutine and
                    // publishes again after its own work.
                    if (result is Result.Success) {
                        val session = sessionUseCase.getSession()
                        val bookmarkCount = bookmarkUseCase.count()
                        val abTests = abTestingUseCase.getTests()
                        val alertCount = alertsUseCase.count()
                        val appVersion = environmentManager.isEnabled()
                        val chartCount = barchartUseCase.countCharts()
                        val isLinked = sessionUseCase.isLinked()
                        val subscriptionId = subscriptionUseCase.getSubscriptionId()
                        val isRelease = environmentManager.isReleaseBuild()
                        val isTest = NewsApplication.Companion.isDebug()

                        trackEventUseCase.track(
                            Event.RegistrationEvent(
                                session = session,
                                bookmarkCount = bookmarkCount,
                                buildNumber = 376,
                                appVersion = "8.8",
                                alertCount = alertCount,
                                isEnabled = appVersion,
                                chartCount = chartCount,
                                isLinked = isLinked,
                                subscriptionId = subscriptionId,
                                isReleaseBuild = isRelease,
                                abTests = abTests,
                                isDebug = isTest
                            )
                        )
                        uiState = uiState.copy(isRegistered = true)
                    } else handleRegisterResult(result)
                    mutableState.value = uiState
                }
            } else mutableState.value = uiState
        }
    }

    fun onEmailChanged(email: String) {
        val oldEmailValidation = uiState.emailValidation
        // The email is trimmed before storing, and any earlier result is reset so a stale error is
        // not kept.
        uiState = uiState.copy(email = email.trim(), emailValidation = FiledValidation.Unvalidated)
        // Only the clearing of a shown error is published; other keystrokes store the email
        // silently until the next publish.
        if (oldEmailValidation is FiledValidation.Invalid) {
            mutableState.value = uiState
        }
    }

    fun onPasswordChanged(password: String) {
        // While typing, failing rules are marked Unvalidated rather than Invalid, so only passing
        // rules change until submit.
        uiState = uiState.copy(
            password = password, regexList = buildPasswordValidations(password, FiledValidation.Unvalidated)
        )
        mutableState.value = uiState
    }

    fun checkEmailAvailability() {
        viewModelScope.launch {
            mutableState.value = uiState.copy(isSubmitting = true)
            // The stored email is sent without the format check that validateForm applies.
            val flow = sessionUseCase.checkEmail(uiState.email)
            flow.collect { result ->
                uiState = uiState.copy(isSubmitting = false)
                if (result is Result.Success) {
                    uiState = uiState.copy(isSubmitting = false, dialog = RegisterDialogsState.ActivationEmailSent)
                } else handleRegisterResult(result)
                mutableState.value = uiState
            }
        }
    }

    fun setLoading(isLoading: Boolean) {
        uiState = uiState.copy(isLoading = isLoading)
        mutableState.value = uiState
    }

    fun clearValidation() {
        // This also publishes, so validateForm and mapErrorState first emit a cleared state.
        uiState = uiState.copy(emailValidation = FiledValidation.Unvalidated, passwordValidation = FiledValidation.Unvalidated)
        mutableState.value = uiState
    }

    fun trackProviderInteraction(providerValue: String = "in-house") {
        viewModelScope.launch {
            trackEventUseCase.track(Event.AccountInteractionEvent(providerValue))
        }
    }

    fun trackAccountPage(title: String, path: String) {
        viewModelScope.launch {
            val session = sessionUseCase.getSession()
            // replace changes every "https:" in the joined string, not only a leading scheme.
            val url = (environmentManager.getBaseUrl() + path).replace("https:", "app:")
            trackEventUseCase.trackPage(session.id, title, url, category = "account")
        }
    }

    private fun validateForm(): Boolean {
        // Because of the clearing, an email that passes ends as Unvalidated, not Valid.
        clearValidation()
        var isValid = true
        if (!Patterns.EMAIL_ADDRESS.matcher(uiState.email).matches()) {
            isValid = false
            // This branch runs only with isValid false, so the email gets a default Invalid; the
            // Valid password mark can be overwritten below.
            uiState = uiState.copy(
                emailValidation = if (isValid) FiledValidation.Valid else FiledValidation.Invalid(),
                passwordValidation = FiledValidation.Valid
            )
        }
        // Any rule not Valid fails submission and is shown as Invalid. An empty rule list
        // leaves only the email result.
        return if (uiState.regexList.isNotEmpty() && uiState.regexList.any { it.validation !is FiledValidation.Valid }) {
            // Rebuilding with Invalid turns each failing rule, including those left Unvalidated
            // while typing, into Invalid, and passing rules stay Valid.
            val invalid = FiledValidation.Invalid()
            uiState = uiState.copy(
                passwordValidation = invalid, regexList = buildPasswordValidations(uiState.password, invalid)
            )
            false
        } else isValid
    }

    /**
     * Works from the current regexList and compiles each pattern on every call; noValid is the
     * mark a failing rule receives.
     */
    private fun buildPasswordValidations(password: String, noValid: FiledValidation): List<PasswordRegex> = uiState.regexList.map {
        // Example: "Abcd1234!" fails v-5, since b→c→d is a chain of three, while 'A'→'b' does not
        // link because case sets are separate.
        val isValid = when (it.id) {
            "v-5" -> hasNoSequentialChars(password) && !it.regex.toRegex().matches(password)
            else -> it.regex.toRegex().matches(password)
        }
        it.copy(validation = if (isValid) FiledValidation.Valid else noValid)
    }

    private fun mapErrorState(errorModel: RegisterErrorModel): RegisterUiState {
        clearValidation()
        // clearValidation has already reset both fields on uiState, so this copy starts from
        // Unvalidated.
        var newUiState = uiState.copy(isSubmitting = false)
        val data = errorModel.data

        // A null data or null field leaves that field Unvalidated, so the server's message shows
        // only where one was returned.
        newUiState =
            if (data?.email != null) newUiState.copy(emailValidation = FiledValidation.Invalid(data.email))
            else newUiState
        newUiState =
            if (data?.password != null) newUiState.copy(passwordValidation = FiledValidation.Invalid(data.password))
            else newUiState

        // Nothing is published here; handleRegisterResult assigns and publishes the result.
        return newUiState
    }

    private fun handleRegisterResult(result: Result) {
        viewModelScope.launch {
            // Failures from both submitRegistration and checkEmailAvailability arrive here.
            uiState = if (result is Result.RegisterError) mapErrorState(result.errorModel)
            else {
                // Both callers track errors under the same event name, with this text used when
                // getMessage returns null.
                val message = ErrorMessages.getMessage(result) ?: "Failed to send validation email"
                trackEventUseCase.trackError("RegistrationEmailConfirmation", message)
                uiState.copy(
                    dialog = RegisterDialogsState.SomethingWentWrongDialog, isSubmitting = false
                )
            }
            mutableState.value = uiState
        }
    }

    // Rejects 3 chained alphabet/digit successors or 5 chained keyboard-row neighbours
    private fun hasNoSequentialChars(password: String): Boolean {
        // Each counter holds the current chain length including its first character, so it starts
        // at 1 and drops back to 1 on a break. Empty or one-character passwords return true.
        var successor = 1
        var neighbor = 1
        var previous: Char? = null
        for (char in password.toCharArray()) {
            previous?.let {
                val sequenceSequence = sequenceSuccessors.entries.any { entry -> entry.key == it && entry.value.contains(char) }
                val sequenceNeighbor = keyboardNeighbors.entries.any { entry -> entry.key == it && entry.value.contains(char) }

                // Example "qwert": the neighbour count goes 2, 3, 4, 5 and fails at 't', while
                // "qwer" passes. "321" fails through the descending digits, but "cba" passes.
                successor = if (sequenceSequence) successor + 1 else 1
                neighbor = if (sequenceNeighbor) neighbor + 1 else 1
                if (successor >= 3 || neighbor >= 5) return false
            }
            previous = char
        }
        return true
    }

    fun resetState() {
        // Clearing dialog lets the screen dismiss whichever dialog was shown.
        uiState = uiState.copy(dialog = null)
        mutableState.value = uiState
    }
}
