/*
 * Each put formats the current time as a GMT date. It signs a string built from PUT, the fixed
 * content type, that date and the bucket-and-key path, using HMAC-SHA1 keyed by accessToken. It
 * sends the file with the same date and content type in the request, so the signed values and the
 * sent ones agree.
 */
package com.evrerel.android.remotelog.s3client.service;

import android.util.Base64;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Stores objects through the S3 REST API (PUT Object, signed with the access id and secret).
 */
public class AmazonS3RestClient {
    public static final String CONTENT_TYPE = "application/octet-stream";
    public final String accessId;
    public final String accessToken;
    public final OkHttpClient httpClient = new OkHttpClient();

    public AmazonS3RestClient(String accessId, String accessToken) {
        this.accessId = accessId;
        this.accessToken = accessToken;
    }

    /** Uploads the request's file; throws when the upload is not accepted. */
    public void putS3Object(PutObjectRequest request) throws IOException {
        // Locale.US keeps English day and month names whatever the device locale. A new format per
        // call avoids sharing SimpleDateFormat, which is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = format.format(new Date());
        String resource = "/" + request.bucketName + "/" + request.key;
        String signature = sign("PUT\n\n" + CONTENT_TYPE + "\n" + date + "\n" + resource);
        Request httpRequest = new Request.Builder()
                .url("https://" + request.bucketName + ".s3.amazonaws.com/" + request.key)
                .header("Date", date)
                .header("Authorization", "AWS " + accessId + ":" + signature)
                .put(RequestBody.create(request.file, MediaType.parse(CONTENT_TYPE)))
                .build();
        // The response is closed on both paths; any non-2xx code becomes an IOException naming the
        // resource.
        try (Response response = httpClient.newCall(httpRequest).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("S3 PUT " + resource + " failed: HTTP " + response.code());
            }
        }
    }

    String sign(String stringToSign) throws IOException {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(accessToken.getBytes("UTF-8"), "HmacSHA1"));
            // NO_WRAP keeps the Base64 signature on one line, as it goes into a header.
            return Base64.encodeToString(mac.doFinal(stringToSign.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (java.security.GeneralSecurityException e) {
            // Wrapped so callers need to handle IOException only.
            throw new IOException(e);
        }
    }
}
