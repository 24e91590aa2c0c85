package app.puzzles2;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

public interface PuzzlesRepository {
    /**
     * The string argument is marked non-null, and the result comes back untyped as Object.
     */
    Object getPuzzlesList(@NotNull String str, @NotNull Continuation continuation);
}
