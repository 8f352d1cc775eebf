package com.valrera.android.russiablock.utils;

import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.valrera.android.russiablock.ValreRaApplication;

import java.io.ByteArrayInputStream;

public class MimeTypeMapUtils {
    private static final String ASSET_PREFIX = "file:///android_asset/";

    /** "" is a blocked request (an empty response); a bundled asset is served from the assets; any other url is left to the WebView (null). */
    public static WebResourceResponse requestToResource(String url) {
        if (url.isEmpty()) {
            return new WebResourceResponse("text/plain", "UTF-8", new ByteArrayInputStream(new byte[0]));
        }
        if (!url.startsWith(ASSET_PREFIX)) {
            return null;
        }
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
        try {
            String path = Uri.parse(url).getPath().substring("/android_asset/".length());
            return new WebResourceResponse(mimeType, "UTF-8", ValreRaApplication.mApplication.getAssets().open(path));
        } catch (Exception e) {
            return null;
        }
    }
}
