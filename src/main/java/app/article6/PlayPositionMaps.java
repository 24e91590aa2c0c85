package app.article6;

import com.telravex.android.ui.state.ArticleUiState;

import java.util.Map;

import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;

public abstract class PlayPositionMaps {
    /**
     * Property-style accessor that returns exactly what toPlayPositionMap returns.
     */
    @NotNull
    public static final Map<Integer, Long> getPlayPositionMap(@NotNull ArticleUiState.NativeContent $this$playPositionMap) {
        return toPlayPositionMap($this$playPositionMap);
    }

    @NotNull
    public static final Map<Integer, Float> getPlaySpeedMap(@NotNull ArticleUiState.NativeContent $this$playSpeedMap) {
        return toPlaySpeedMap($this$playSpeedMap);
    }

    public static final Map<Integer, Long> toPlayPositionMap(ArticleUiState.NativeContent $this$toPlayPositionMap) {
        Map $this$toList = $this$toPlayPositionMap.getPlayPositions();
        // A null map from the content is replaced first, so the final call never receives null.
        if ($this$toList == null) {
            $this$toList = MapsKt.emptyMap();
        }
        return MapsKt.toMap($this$toList);
    }

    public static final Map<Integer, Float> toPlaySpeedMap(ArticleUiState.NativeContent $this$toPlaySpeedMap) {
        Map $this$toList = $this$toPlaySpeedMap.getPlaySpeedPositions();
        // Same null fallback as for positions, applied to play speeds.
        if ($this$toList == null) {
            $this$toList = MapsKt.emptyMap();
        }
        return MapsKt.toMap($this$toList);
    }
}
