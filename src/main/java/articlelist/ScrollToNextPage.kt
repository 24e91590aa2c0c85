package articlelist

import com.google.accompanist.pager.PagerState

/**
 * Advances one page with animation. On the last page or with an empty list, nothing happens.
 */
suspend fun ScrollToNextPage(pagerState: PagerState, items: List<*>) {
    if (pagerState.currentPage < items.size - 1) {
        pagerState.animateScrollToPage(pagerState.currentPage + 1)
    }
}
