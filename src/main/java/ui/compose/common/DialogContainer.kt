/*
 * Shows caller-supplied content in a modal dialog whose white rounded card slides up from below
 * when it first appears. Dismissal has two routes, the dialog's own dismiss request and an
 * optional close button, and both call the same onCancelCallback. In landscape the content and the
 * button share one scrolling ConstraintLayout; in portrait they are stacked in a scrolling Column.
 * CloseButton latches itself off after its first tap, so a single button calls the callback at
 * most once.
 */
package ui.compose.common

import android.content.res.Configuration
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.constraintlayout.compose.ConstraintLayout
import com.telravex.headliner.R
import androidx.compose.foundation.layout.wrapContentSize
import app.ui.theme.white100

@Composable
fun DialogContainer(
    widthFraction: Float = 1f,
    dismissible: Boolean = true,
    showCloseButton: Boolean = true,
    onCancelCallback: () -> Unit,
    content: @Composable () -> Unit
) {
    // The first two booleans let back press and outside taps dismiss the dialog only when
    // dismissible is true; the third is passed as false.
    Dialog(
        onDismissRequest = onCancelCallback,
        properties = DialogProperties(
            dismissible, dismissible, false
        )
    ) {
        // In inspection mode the state starts visible, so a static preview shows the card instead
        // of its empty start frame.
        val isInPreviewMode = LocalInspectionMode.current
        val visibleState = if (isInPreviewMode) {
            remember { MutableTransitionState(true) }
        } else {
            // At runtime the state starts hidden with its target set to visible, so
            // AnimatedVisibility plays the enter slide once. remember keeps this state across
            // recompositions, so the slide does not restart.
            remember { MutableTransitionState(false).apply { targetState = true } }
        }

        // The lambdas return the full measured height as the offset, so the card enters from, and
        // would leave toward, a point one card-height below its resting place.
        AnimatedVisibility(
            visibleState = visibleState,
            enter = slideInVertically { it },
            exit = slideOutVertically { it }
        ) {
            // fillMaxWidth comes before padding, so the padding sits inside the fraction; with
            // 0.8f the card takes 80% of the available width, and its contents are inset from
            // that.
            Card(
                modifier = Modifier
                    .wrapContentSize()
                    .wrapContentHeight()
                    .fillMaxWidth(widthFraction)
                    .padding(dimensionResource(id = R.dimen.padding_16))
                    // consumes taps on the card itself
                    .clickable(onClick = {}),
                shape = RoundedCornerShape(dimensionResource(id = R.dimen.corner_radius_8)),
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.white100)
            ) {

                // The orientation is read on every composition, so the layout switches to match
                // the current orientation.
                if (LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    ConstraintLayout(
                        modifier = Modifier
                            .fillMaxWidth()
                            .verticalScroll(rememberScrollState()), content = {
                            val (close, box) = createRefs()
                            if (showCloseButton) {
                                // Anchored to the parent's bottom-start; no constraint links it to
                                // the content box.
                                CloseButton(
                                    modifier = Modifier.constrainAs(close) {
                                        start.linkTo(parent.start)
                                        bottom.linkTo(parent.bottom)
                                    },
                                    onClose = onCancelCallback
                                )
                            }
                            Box(modifier = Modifier.constrainAs(box) {
                                start.linkTo(parent.start)
                                top.linkTo(parent.top)
                                bottom.linkTo(parent.bottom)
                            }) {
                                content()
                            }
                        })
                } else {
                    Column(
                        modifier = Modifier.verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The button row comes before the content, so it sits above it.
                        if(showCloseButton){
                            CloseButton(modifier = Modifier, onClose = onCancelCallback)
                        }else{
                            // Without a close button, this spacer keeps a top gap sized by the
                            // padding_24 dimension above the content.
                            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.padding_24)))
                        }
                        content()
                    }
                }

            }
        }
    }
}

@Composable
private fun CloseButton(modifier:Modifier = Modifier, onClose: () -> Unit) {
    // Each CloseButton has its own latch. The first tap clears it before calling onClose, so later
    // taps do nothing while the dialog is still on screen.
    val isOpen = remember {
        mutableStateOf(true)
    }
    // The row fills the width with End arrangement, which pushes the button to the right-hand
    // edge.
    Row(
        modifier = modifier
            .wrapContentHeight()
            .fillMaxWidth()
            .padding(dimensionResource(id = R.dimen.padding_16)),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.Top
    ) {
        // enabled also reads the latch, so once tapped the button is drawn disabled.
        Button(
            onClick = {
                if (isOpen.value) {
                    isOpen.value = false
                    onClose()
                }
            },
            enabled = isOpen.value,
            colors = ButtonDefaults.buttonColors().copy(containerColor = MaterialTheme.colorScheme.white100),
            contentPadding = PaddingValues(),
            content = {
                Icon(
                    modifier = Modifier.wrapContentWidth(),
                    imageVector = Icons.Filled.Close,
                    contentDescription = stringResource(id = R.string.mtrl_picker_button_action_close)
                )
            }

        )
    }

}
