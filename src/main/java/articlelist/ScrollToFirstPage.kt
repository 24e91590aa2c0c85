/*
 * Animates the pager back to page zero from any page.
 */
package articlelist

import com.google.accompanist.pager.PagerState

suspend fun ScrollToFirstPage(pagerState: PagerState) {
    pagerState.animateScrollToPage(0)
}
