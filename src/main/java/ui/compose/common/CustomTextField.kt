package ui.compose.common

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.VisualTransformation

/**
 * The borderless field inside the app's outlined inputs (the card around it draws the outline).
 * It shows [textState], the [hint] while that is empty, and the given icons. An edit up to
 * [maxLength] characters is stored in [textState] before [onValueChange] hears of it; a longer one
 * is dropped. [text] is the value the field was opened with.
 */
@Composable
fun CustomTextField(
    modifier: Modifier,
    text: String,
    textState: MutableState<String>,
    hint: String?,
    visualTransformation: VisualTransformation,
    keyboardOptions: KeyboardOptions,
    keyboardActions: KeyboardActions,
    maxLength: Int,
    onValueChange: (String) -> Unit,
    trailingIcon: (@Composable () -> Unit)?,
    leadingIcon: (@Composable () -> Unit)?,
) {
    TextField(
        value = textState.value,
        onValueChange = { newText ->
            if (newText.length <= maxLength) {
                textState.value = newText
                onValueChange(newText)
            }
        },
        modifier = modifier,
        placeholder = hint?.let { { Text(it, color = MaterialTheme.colorScheme.onSurfaceVariant) } },
        leadingIcon = leadingIcon,
        trailingIcon = trailingIcon,
        visualTransformation = visualTransformation,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = true,
        colors = TextFieldDefaults.colors(
            focusedContainerColor = Color.Transparent,
            unfocusedContainerColor = Color.Transparent,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
        ),
    )
}
