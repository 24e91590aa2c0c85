package app.di2;

import app.barchart.remote.CompanyDataCache;
import app.barchart.remote.StockDataSource;
import app.barchart.remote.WatchlistRepository;

import domain.reader.ReaderUseCase;

public abstract class ReaderUseCaseProvider implements xx.d_2 {

    /**
     * Forwards three barchart.remote dependencies in declared order: stock data, company cache,
     * watchlist. BririRaUseCaseProvider uses the result.
     */
    public static ReaderUseCase provide(AppModule module, StockDataSource stockDataSource, CompanyDataCache companyDataCache, WatchlistRepository watchlistRepository) {
        return xx.c_2.c(module.provideWatchlistRepository$app_googleRelease(stockDataSource, companyDataCache, watchlistRepository));
    }
}
