/*
 * Fetches the puzzles and crosswords listing, with the output format given by the outputType
 * query.
 */
package com.telravex.android.data.service.puzzles

import com.telravex.android.data.model.puzzles.PuzzlesResponseModel
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface PuzzlesService {

    @GET("puzzles-and-crosswords/")
    suspend fun getPuzzlesList(@Query("outputType") outputType: String): Response<PuzzlesResponseModel>
}
