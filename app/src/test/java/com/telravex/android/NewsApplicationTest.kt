package com.telravex.android

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.session.UserSessionModel
import com.telravex.android.domain.model.session.UserTier
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.AppStubServer

/** The real application starts as the manifest names it, and its graph's session use case signs in at the stub server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = NewsApplication::class)
class NewsApplicationTest : AppStubServer() {

    @Test
    fun theApplicationStartsAndItsSessionUseCaseSignsInAtTheConfiguredService() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>() as NewsApplication
        shadowOf(Looper.getMainLooper()).idle()
        // onCreate ran to its end: the tracker is started after Braze, and the callbacks are registered
        assertTrue(NewsApplication.isTrackingEnabled())
        // the graph's session use case: the sign-in service joined with the session kept on the device
        val session = app.sessionUseCase
        assertTrue(session is app.session2.SessionRepositoryImpl)
        assertEquals(UserTier.Anonymous, session.getUserSession().userTier)

        // the remote config from the stub server points the sign-in service there
        app.environmentManager.observeRemoteConfig().single()
        val login = session.loginFlow("code-1", null, "client", "secret", "app://callback").single()
        val user = (login as Result.Success<*>).value as UserSessionModel
        assertEquals(UserTier.Registered, user.userTier)
        assertEquals(user.id, session.getUserSession().id)
    }
}
