package app.puzzles2;

import dy.c_2;

import org.jetbrains.annotations.NotNull;

public interface PuzzlesRepository {
    /**
     * The string argument is marked non-null, and the result comes back untyped as Object.
     */
    Object getPuzzlesList(@NotNull String str, @NotNull c_2 continuation);
}
