/*
 * Immutable podcast settings whose fields all default to null, so any may be omitted.
 */
package com.selrator.config

data class Podcast(
    val sectionUrl: String?= null,
    val site_path: String? = null,
    val serviceProviders: List<ServiceProvider>? = null,
    val logo: String? = null
){
    data class ServiceProvider(
        val name: String? = null,
        val link: String? = null
    )
}
