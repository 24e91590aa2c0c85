package com.selrator.content;

import com.google.gson.Gson;
import com.evrerel.flagship.features.sections.model.Mapper;
import com.evrerel.flagship.features.sections.model.PageBuilderAPIResponse;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.lorvalor.android.volley.RxHelperRequest;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.concurrent.TimeUnit;

/**
 * Cached under the section name, not the url.
 */
public abstract class SectionRequest extends RxHelperRequest<PageBuilderAPIResponse> {

	public final String section;

	public SectionRequest(String sectionUrl, String section, Response.Listener<PageBuilderAPIResponse> listener, Response.ErrorListener errorListener) {
		super(Method.GET, sectionUrl, errorListener);
		this.section = section;
	}

	@Override
	public String getCacheKey() {
		return section;
	}

	/**
	 * Parses the raw network response into a {@link PageBuilderAPIResponse}, using the charset
	 * from the Content-Type header if present.
	 *
	 * @param response Response from the network
	 * @return The parsed response, or an error response if parsing failed
	 */
	@Override
	public Response<PageBuilderAPIResponse> parseNetworkResponse(NetworkResponse response) {
		try {
			Gson gson = Mapper.INSTANCE.getGson();
			byte[] responseData = response.data;

			// get charset from headers if available
			String contentType = response.headers.get("Content-Type");
			String charset = "UTF-8"; // default charset
			if (contentType != null) {
				// Splits only on "; ", so for "application/json; charset=ISO-8859-1" the charset
				// becomes "ISO-8859-1". A header with no space after the semicolon keeps UTF-8.
				String[] parts = contentType.split("; ");
				for(String part : parts) {
					if(part.startsWith("charset=")) {
						// 8 is the length of "charset=".
						charset = part.substring(8);
						break;
					}
				}
			}
			// An unknown charset name throws here, and the catch below turns it into an error
			// response.
			String entries = new String(responseData, charset);
			PageBuilderAPIResponse pageResponse = gson.fromJson(entries, PageBuilderAPIResponse.class);
			Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
			if (cacheEntry != null) {
				// Same rules as for articles: 5 minutes to stale when the server gives none, and a
				// fixed 72-hour hard expiry.
				if (cacheEntry.softTtl <= 0L) {
					cacheEntry.softTtl = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(5L); // default
				}
				cacheEntry.ttl = System.currentTimeMillis() + TimeUnit.HOURS.toMillis(72L);
			}
			return Response.success(pageResponse, cacheEntry);
		} catch (Exception e) {
			return Response.error(new VolleyError(e));
		}

	}

}
