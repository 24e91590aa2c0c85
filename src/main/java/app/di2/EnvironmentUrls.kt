/*
 * Turns three AppSettings string values into OkHttp HttpUrl objects. toHttpUrl throws
 * IllegalArgumentException when a value is not a well-formed http or https URL.
 */
package app.di2

import app.environment.AppSettings
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

class EnvironmentUrls {
    fun getApiUrl(environmentManager: AppSettings): HttpUrl = environmentManager.websiteUrl.toHttpUrl()

    fun getWebUrl(environmentManager: AppSettings): HttpUrl = environmentManager.articlesFinancialUrl.toHttpUrl()

    fun getAuthUrl(environmentManager: AppSettings): HttpUrl = environmentManager.installId.toHttpUrl()
}
