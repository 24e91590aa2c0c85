/*
 * Stores company profiles by symbol and article lists by a combined symbol-section key in two
 * mutable maps; each getter returns null until the matching cache call has stored an entry.
 */
package app.barchart.remote

import com.telravex.android.domain.model.dalrabex.company.CompanyProfileModel
import com.telravex.android.domain.model.dalrabex.company.NewsSection

/******
 * An in-memory cached to hold company profiles and articles
 */
class CompanyDataCache {
    val profiles = mutableMapOf<String /* symbol */, CompanyProfileModel>()
    val articles = mutableMapOf<String /* symbol-section */, List<*>>()

    fun cacheArticles(symbol: String, section: NewsSection, articles: List<*>) {
        // The key joins the symbol and the section's string form with a hyphen, so a repeat call
        // for the same pair replaces the earlier list.
        val key = "${symbol}-${section}"
        this.articles[key] = articles
    }

    fun cacheProfile(symbol: String, companyProfile: CompanyProfileModel) {
        // A later profile for the same symbol overwrites the earlier one.
        this.profiles[symbol] = companyProfile
    }

    fun getArticles(symbol: String, section: NewsSection): List<*>? {
        val key = "${symbol}-${section}"
        // A key that was never cached yields null.
        return if (this.articles.containsKey(key)) this.articles[key] else null
    }

    fun getProfile(symbol: String): CompanyProfileModel? {
        return this.profiles[symbol]
    }
}
