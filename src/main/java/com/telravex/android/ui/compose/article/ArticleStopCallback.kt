/*
 * When b() runs, calls stop() on the PlayerState from playerState.getLinkList(), skipping null.
 */
package com.telravex.android.ui.compose.article

import audio.PlayerState
import g1.k0_2
import g1.p1_2

class ArticleStopCallback(
    private val playerState: p1_2<PlayerState?>
): k0_2 {
    override fun b() {
         playerState.getLinkList()?.stop()
    }
}
