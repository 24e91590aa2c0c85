package ui.audioplayer;

import com.telravex.headliner.R;

import d1.o0_2;
import d1.q0_2;

import g1.l_2;
import g1.o_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import o1.d_2;

import app.ui.theme.ThemeKt;

import z2.c_2;
import z2.h_2;

public final class MiniAudioPlayerComposables {

    public static final MiniAudioPlayerComposables INSTANCE = new MiniAudioPlayerComposables();

    /**
     * The key 1734151144 must match the one render passes to o_2.P.
     */
    public static Function2 closeButtonLambda = d_2.c( 1734151144, false,
            MiniAudioPlayerCloseIcon.instance);

    public final Function2 getCloseButtonLambda() {
        return closeButtonLambda;
    }

    public static final class MiniAudioPlayerCloseIcon implements Function2 {
        public static final MiniAudioPlayerCloseIcon instance = new MiniAudioPlayerCloseIcon();

        public final void render(l_2 composer, int i) {
            // Skip when nothing changed and the composer allows skipping.
            if ((i & 3) == 2 && composer.k()) {
                composer.N();
                return;
            }
            // The start and end trace calls share the same o_2.H() guard, so they stay paired.
            if (o_2.H()) {
                o_2.P(1734151144, i, -1, "com.telravex.android.ui.compose.audioplayer.ComposableSingletons$MiniAudioPlayerKt.lambda$1734151144.<anonymous> (MiniAudioPlayer.kt:174)");
            }
            o0_2.b( c_2.c(R.drawable.ic_close, composer, 6), 
                    h_2.c(R.string.text_general_close,
                            composer, 6),
                    null, ThemeKt.getGrey600(
                    q0_2.a.a(composer,
                            q0_2.b), composer, 0), composer, 0, 4);
            if (o_2.H()) {
                o_2.O();
            }
        }

        @Override 
        public Object invoke(Object composer, Object changed) {
            // Passing a non-Number as the second argument throws ClassCastException during
            // unboxing.
            render((l_2) composer, ((Number) changed).intValue());
            return Unit.a;
        }
    }
}
