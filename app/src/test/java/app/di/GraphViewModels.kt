package app.di

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.telravex.android.NewsApplication
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf

/** The graph's ViewModel of [type] (its providers are package-private), once [app] has loaded the served remote config. */
internal fun <T : ViewModel> graphViewModel(app: NewsApplication, type: Class<T>): T {
    shadowOf(Looper.getMainLooper()).idle()
    runBlocking { app.environmentManager.observeRemoteConfig().single() }
    val component = app.componentManager().generatedComponent() as AppComponent
    return type.cast(component.viewModelProviders(SavedStateHandle())[type]!!.get())
}
