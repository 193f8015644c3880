/*
 * Builds the guide image URLs from a fixed base plus a language folder. The folder comes from
 * PREF_LANGUAGE, en_US by default, converted by AppUtils.toLanguageCode.
 */
package com.norrelin.util;

import android.content.Context;
import android.content.SharedPreferences;

public class GuideImageUrls {

    private final SharedPreferences preferences;
    private final StringBuilder baseUrl;

    public GuideImageUrls(Context context, SharedPreferences preferences) {
        this.baseUrl = new StringBuilder("https://storage.example/images/guide_new/");
        this.preferences = preferences;

        buildBaseUrl();
    }

    private void buildBaseUrl() {
        // The language is read once, so a later change to PREF_LANGUAGE needs a new instance. The
        // getters concatenate a copy of baseUrl and leave it unchanged.
        String language = preferences.getString("PREF_LANGUAGE", "en_US");
        baseUrl.append(AppUtils.toLanguageCode(language)).append("/");
    }

    public String getImage5Url() {
        return baseUrl + "5.png";
    }

    public String getImage1Url() {
        return baseUrl + "1.png";
    }

    public String getImage4Url() {
        return baseUrl + "4.png";
    }

    public String getImage2Url() {
        return baseUrl + "2.png";
    }

    public String getImage3Url() {
        return baseUrl + "3.png";
    }
}
