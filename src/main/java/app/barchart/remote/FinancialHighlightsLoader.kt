/*
 * Requests financial highlights for one symbol in one list, with a new service call on each load.
 */
package app.barchart.remote

class FinancialHighlightsLoader(
    private val dataSource: BarchartRemoteDataSource,
    private val listName: String,
    private val symbol: String
) {

    suspend fun load() = dataSource.getService().getFinancialHighlights(listName, symbol)
}
