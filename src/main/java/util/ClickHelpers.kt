package util

import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role

/** Makes an icon tappable, announced as a button. */
fun Modifier.clickableIcon(onClick: () -> Unit): Modifier = clickable(role = Role.Button, onClick = onClick)
