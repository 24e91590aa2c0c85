/*
 * Turns an article's native content into a per-item map of play positions and a per-item map of
 * play speeds. Each public getter only delegates to its matching conversion method. Each
 * conversion reads one map from the content and passes it through MapsKt.toMap.
 */
package app.article6;

import com.telravex.android.ui.state.ArticleUiState;

import java.util.Map;

import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;

public abstract class PlayPositionMaps {
    @NotNull
    public static final Map<Integer, Long> getPlayPositionMap(@NotNull ArticleUiState.NativeContent content) {
        return toPlayPositionMap(content);
    }

    @NotNull
    public static final Map<Integer, Float> getPlaySpeedMap(@NotNull ArticleUiState.NativeContent content) {
        return toPlaySpeedMap(content);
    }

    /**
     * A null position map from the content becomes an empty map, so callers never receive null;
     * for example, content without positions yields an empty map.
     */
    public static final Map<Integer, Long> toPlayPositionMap(ArticleUiState.NativeContent content) {
        Map playPositions = content.getPlayPositions();
        if (playPositions == null) {
            playPositions = MapsKt.emptyMap();
        }
        return MapsKt.toMap(playPositions);
    }

    /**
     * The speed map gets the same null handling as the position map, so content without speeds
     * also yields an empty map.
     */
    public static final Map<Integer, Float> toPlaySpeedMap(ArticleUiState.NativeContent content) {
        Map playSpeeds = content.getPlaySpeedPositions();
        if (playSpeeds == null) {
            playSpeeds = MapsKt.emptyMap();
        }
        return MapsKt.toMap(playSpeeds);
    }
}
