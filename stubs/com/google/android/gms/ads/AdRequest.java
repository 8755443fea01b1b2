package com.google.android.gms.ads;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the Google Mobile Ads AdRequest: the targeting keywords sent with a load.
 */
public final class AdRequest {

    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private final Set<String> keywords;

    private AdRequest(Builder builder) {
        this.keywords = Collections.unmodifiableSet(new LinkedHashSet<>(builder.keywords));
    }

    /** The keywords in the order they were added; a repeated keyword is kept once. */
    public Set<String> getKeywords() {
        return keywords;
    }

    public static class Builder {

        private final Set<String> keywords = new LinkedHashSet<>();

        public Builder addKeyword(String keyword) {
            keywords.add(keyword);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
