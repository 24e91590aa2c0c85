/*
 * Converts the user session between its stored entity and its domain model. Tier and
 * financial-goals state are stored as integer ids: toEntity writes their id values, and toModel
 * reads them back through fixed when tables. All other fields are copied unchanged in both
 * directions.
 */
package data.mapper

import com.telravex.android.data.database.entity.UserSessionEntity
import com.telravex.android.domain.model.session.FinancialGoalsState
import com.telravex.android.domain.model.session.UserSessionModel
import com.telravex.android.domain.model.session.UserTier

class UserSessionMapper {

    /**
     * userType and financialGoalsState hold only the id of each model value, so toModel must map
     * every stored id back to the matching value.
     */
    fun toEntity(model: UserSessionModel): UserSessionEntity {
        return UserSessionEntity(
            id = model.id,
            email = model.email,
            name = model.name,
            lastName = model.lastName,
            displayName = model.displayName,
            sfdcId = model.sfdcId,
            countryCode = model.countryCode,
            userType = model.userTier.id,
            subscriptionProvider = model.subscriptionProvider,
            subscriptionExpireTime = model.subscriptionExpireTime,
            cookie = model.cookie,
            barchartJwt = model.barchartJwt,
            financialGoalsState = model.financialGoalsState.id,
            postalCode = model.postalCode,
            ssvcs = model.ssvcs,
            isSubscriber = model.isSubscriber,
            loginProvider = model.loginProvider,
        )
    }

    fun toModel(entity: UserSessionEntity): UserSessionModel {
        return UserSessionModel(
                email = entity.email,
                name = entity.name,
                lastName = entity.lastName,
                id = entity.id,
                displayName = entity.displayName,
                sfdcId = entity.sfdcId,
                countryCode = entity.countryCode,
                userTier = when (entity.userType) {
                    // Only 2 and 3 map to named tiers, and any other stored value falls back to
                    // Anonymous, so 7 becomes Anonymous; a round trip keeps the tier only when
                    // UserTier ids match these numbers.
                    2 -> UserTier.Registered
                    3 -> UserTier.Subscriber
                    else -> UserTier.Anonymous
                },
                subscriptionProvider = entity.subscriptionProvider,
                subscriptionExpireTime = entity.subscriptionExpireTime,
                cookie = entity.cookie,
                barchartJwt = entity.barchartJwt,
                postalCode = entity.postalCode,
                ssvcs = entity.ssvcs,
                isSubscriber = entity.isSubscriber,
                loginProvider = entity.loginProvider,
                financialGoalsState = when (entity.financialGoalsState) {
                    // The same fallback applies here: any id other than 2 or 3 becomes
                    // PromptNotShowed, so an unexpected stored value resets the prompt state.
                    2 -> FinancialGoalsState.PromptShowed
                    3 -> FinancialGoalsState.GoalsSet
                    else -> FinancialGoalsState.PromptNotShowed
                },
            )
    }
}
