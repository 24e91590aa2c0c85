/*
 * Retrofit service that GETs an article from whatever URL the caller passes through @Url, not a
 * fixed path.
 */
package com.telravex.android.data.service

import com.telravex.android.data.model.article.ArticleResponse

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

interface ArticleService {
    @GET
    suspend fun getArticle(@Url articleUrl: String): Response<ArticleResponse>
}
