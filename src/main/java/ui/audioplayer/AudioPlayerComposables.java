package ui.audioplayer;

import androidx.compose.foundation.layout.g_2;
import androidx.compose.ui.Modifier;

import com.telravex.headliner.R;

import d1.o0_2;
import d1.q0_2;

import g1.l_2;
import g1.o_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import o1.d_2;

import r3.h_2;

import app.ui.theme.ThemeKt;

import z2.c_2;

public final class AudioPlayerComposables {
    public static final AudioPlayerComposables INSTANCE = new AudioPlayerComposables();

    /**
     * Each lambda is wrapped once with a fixed key. That key equals the one its render method
     * passes to o_2.P, so change both together.
     */
    public static Function2 dismissIconLambda = d_2.c(1192569611, false, BasicAudioPlayerDismissIcon.instance);

    public static Function2 emptyLambda = d_2.c(1858198544, false, BasicAudioPlayerPlaceholder.instance);

    public final Function2 getDismissIconLambda() {
        return dismissIconLambda;
    }

    public final Function2 getEmptyLambda() {
        return emptyLambda;
    }

    public static final class BasicAudioPlayerDismissIcon implements Function2 {
        public static final BasicAudioPlayerDismissIcon instance = new BasicAudioPlayerDismissIcon();

        public final void render(l_2 composer, int i) {
            // Skip when nothing changed and the composer allows skipping.
            if ((i & 3) == 2 && composer.k()) {
                composer.N();
                return;
            }
            // o_2.P and o_2.O are guarded by the same o_2.H() check so that they always run as a
            // pair. Keep them balanced when adding content between them.
            if (o_2.H()) {
                o_2.P(1192569611, i, -1, "com.telravex.android.ui.compose.audioplayer.ComposableSingletons$BasicAudioPlayerKt.lambda$1192569611.<anonymous> (BasicAudioPlayer.kt:303)");
            }
            Modifier modifier = g_2.s(Modifier.Companion, h_2.j(16), h_2.j(10));
            o0_2.b(c_2.c(R.drawable.ic_chevron_down, composer, 6), "Dismiss", modifier, ThemeKt.getGrey600(q0_2.a.a(composer, q0_2.b), composer, 0), composer, 432, 0);
            if (o_2.H()) {
                o_2.O();
            }
        }

        @Override 
        public Object invoke(Object composer, Object i) {
            // The second argument is unboxed through Number, so a caller passing any other type
            // gets a ClassCastException.
            render((l_2) composer, ((Number) i).intValue());
            return Unit.a;
        }
    }

    /**
     * This placeholder draws nothing: only the skip check and the paired trace calls run.
     */
    public static final class BasicAudioPlayerPlaceholder implements Function2 {
        public static final BasicAudioPlayerPlaceholder instance = new BasicAudioPlayerPlaceholder();

        public final void render(l_2 composer, int i) {
            // Skip when nothing changed and the composer allows skipping.
            if ((i & 3) == 2 && composer.k()) {
                composer.N();
                return;
            }
            if (o_2.H()) {
                o_2.P(1858198544, i, -1, "com.telravex.android.ui.compose.audioplayer.ComposableSingletons$BasicAudioPlayerKt.lambda$1858198544.<anonymous> (BasicAudioPlayer.kt:576)");
            }
            if (o_2.H()) {
                o_2.O();
            }
        }

        @Override 
        public Object invoke(Object composer, Object i) {
            render((l_2) composer, ((Number) i).intValue());
            return Unit.a;
        }
    }
}
