package articlelist

import com.google.accompanist.pager.PagerState

/**
 * Moves back one page with animation. Page zero stays unchanged.
 */
suspend fun ScrollToPreviousPage(pagerState: PagerState) {
    if (pagerState.currentPage > 0) {
        pagerState.animateScrollToPage(pagerState.currentPage - 1)
    }
}
