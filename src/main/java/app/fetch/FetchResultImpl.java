/*
 * Immutable fetch result holding a status, a token result, a body, a message and a tag, each set
 * once through the constructor and read back through the getters. The nested builder collects the
 * same five values with chainable setters, and build() passes whatever it holds to the private
 * constructor.
 */
package app.fetch;

/**
 * The value class that FetchResult.builder() hands out (AutoValue's generated shape, absent from
 * the tree).
 */
final class FetchResultImpl extends FetchResult {
    private final Status2 status;
    private final TokenResult token;
    private final String body;
    private final String message;
    private final String tag;

    /**
     * Private, so instances can be created only inside this class, which means through
     * BuilderImpl.build().
     */
    private FetchResultImpl(Status2 status, TokenResult token, String body, String message, String tag) {
        this.status = status;
        this.token = token;
        this.body = body;
        this.message = message;
        this.tag = tag;
    }

    @Override
    public Status2 getStatus() {
        return status;
    }

    @Override
    public TokenResult getToken() {
        return token;
    }

    @Override
    public String getBody() {
        return body;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public String getTag() {
        return tag;
    }

    /**
     * Mutable builder: each setter returns this so calls can chain, and a setter called twice
     * keeps the last value.
     */
    static final class BuilderImpl extends FetchResult.Builder {
        private Status2 status;
        private TokenResult token;
        private String body;
        private String message;
        private String tag;

        @Override
        public FetchResult.Builder setStatus(Status2 status) {
            this.status = status;
            return this;
        }

        @Override
        public FetchResult.Builder setToken(TokenResult token) {
            this.token = token;
            return this;
        }

        @Override
        public FetchResult.Builder setBody(String body) {
            this.body = body;
            return this;
        }

        @Override
        public FetchResult.Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        @Override
        public FetchResult.Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        @Override
        public FetchResult build() {
            // Nothing is checked, so a field that was never set arrives as null. The builder stays
            // usable afterwards, and later setter calls do not change results already built.
            return new FetchResultImpl(status, token, body, message, tag);
        }
    }
}
