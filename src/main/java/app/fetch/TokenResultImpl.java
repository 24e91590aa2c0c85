/*
 * Immutable token result holding a status, a token string and an expiry in milliseconds, made
 * through the nested chainable builder whose build() passes its current values to the private
 * constructor.
 */
package app.fetch;

/**
 * The value class that TokenResult.builder() hands out (AutoValue's generated shape, absent from
 * the tree).
 */
final class TokenResultImpl extends TokenResult {
    private final Status2 status;
    private final String value;
    private final long expiryMillis;

    private TokenResultImpl(Status2 status, String value, long expiryMillis) {
        this.status = status;
        this.value = value;
        this.expiryMillis = expiryMillis;
    }

    @Override
    public Status2 getStatus() {
        return status;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public long getExpiryMillis() {
        return expiryMillis;
    }

    static final class BuilderImpl extends TokenResult.Builder {
        private Status2 status;
        private String value;
        /**
         * A long field starts at 0, so a token built without setExpiryMillis carries an expiry of
         * 0.
         */
        private long expiryMillis;

        @Override
        public TokenResult.Builder setStatus(Status2 status) {
            this.status = status;
            return this;
        }

        @Override
        public TokenResult.Builder setValue(String value) {
            this.value = value;
            return this;
        }

        @Override
        public TokenResult.Builder setExpiryMillis(long expiryMillis) {
            this.expiryMillis = expiryMillis;
            return this;
        }

        @Override
        public TokenResult build() {
            // No field is checked; an unset status or value arrives as null.
            return new TokenResultImpl(status, value, expiryMillis);
        }
    }
}
