/*
 * Asks the cover server, with an HTTP HEAD request, whether an image exists for an artist and
 * album, and returns its address for Glide to download when it does. Calls go through the OkHttp
 * client passed in, which newClientBuilder sets up with an on-disk cache.
 */
package app.data.remote.api;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.load.model.GlideUrl;
import com.garrevia.allmusic.R;
import com.garrevia.allmusic.musicr.App;

import java.io.File;
import java.io.IOException;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Looks covers up on the cover server (R.string.cover_server_url), which keeps one image per
 * album under "<artist> - <album>.jpg".
 */
public class ApiService {
    public final OkHttpClient client;

    /** A client with a 10 MB disk cache of the look-ups. */
    public static OkHttpClient.Builder newClientBuilder(Context context) {
        return new OkHttpClient.Builder().cache(new Cache(new File(context.getCacheDir(), "cover-lookups"), 10 * 1024 * 1024));
    }

    public ApiService(OkHttpClient client) {
        this.client = client;
    }

    /** The cover's address when the server has one for these tags, else null. */
    public GlideUrl findCover(String artist, String album) throws IOException {
        if (artist == null || album == null) {
            return null;
        }
        // Artist and album are encoded as one path segment, so spaces and slashes are escaped: "A"
        // and "B" give "A%20-%20B.jpg" after the server address.
        String url = App.appContext.getString(R.string.cover_server_url) + Uri.encode(artist + " - " + album + ".jpg");
        // HEAD fetches only the status and headers, so no image bytes are transferred.
        // try-with-resources closes the response, and execute blocks the calling thread.
        try (Response response = client.newCall(new Request.Builder().url(url).head().build()).execute()) {
            // Any status outside 200–299, such as 404, means no cover.
            return response.isSuccessful() ? new GlideUrl(url) : null;
        }
    }
}
