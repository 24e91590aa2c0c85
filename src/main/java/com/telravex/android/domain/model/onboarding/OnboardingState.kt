/*
 * Immutable onboarding progress, where next() returns a copy moved one step forward, or marked as
 * seen at the last step.
 */
package com.telravex.android.domain.model.onboarding

data class OnboardingState(
    val isOnboardingScreenSeen: Boolean = false,
    val currentOnboardingStep: OnboardingStep = OnboardingStep.WELCOMING
) {

    fun next(): OnboardingState {
        // This relies on each index matching its entry position, so from WELCOMING (0) next()
        // gives ALERTING_PERMISSION (1).
        return if (currentOnboardingStep.index < OnboardingStep.entries.lastIndex) {
            val nextIndex = currentOnboardingStep.index + 1

            copy(
                currentOnboardingStep = OnboardingStep.entries[nextIndex]
            )
        } else {
            // The step stays on the last entry, so repeated calls only keep the seen flag true.
            copy(isOnboardingScreenSeen = true)
        }
    }

    enum class OnboardingStep(val index: Int) {
        WELCOMING(0),
        ALERTING_PERMISSION(1);
    }
}
