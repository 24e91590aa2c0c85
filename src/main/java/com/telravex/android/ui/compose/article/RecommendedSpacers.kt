package com.telravex.android.ui.compose.article

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import components.VerticalSpacer

/**
 * The gaps of the recommended articles under an article, as the article lists space their items
 * (articlelist.ItemSpacer): 24dp before the first section, 8dp closing each section.
 */
@Composable
fun SpacerItem() = VerticalSpacer(24.dp)

@Composable
fun SmallSpacerItem() = VerticalSpacer(8.dp)
