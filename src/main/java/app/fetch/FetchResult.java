/*
 * Describes the outcome of a fetch: a status, a token result, a body, a message and a tag.
 * Instances come from builder(), whose concrete builder is FetchResultImpl.BuilderImpl.
 */
package app.fetch;

public abstract class FetchResult {
    public abstract Status2 getStatus();

    public abstract TokenResult getToken();

    public abstract String getBody();

    public abstract String getMessage();

    public abstract String getTag();

    public enum Status2
    {
        OK,
        BAD_CONFIG;

        /**
         * Builds a new array on each call in declaration order, so a caller may change it without
         * affecting later calls.
         */
        public static Status2[] all()
        {
            return new Status2[]{
                    OK,
                    BAD_CONFIG
            };
        }
    }

    public static Builder builder()
    {
        return new FetchResultImpl.BuilderImpl();
    }

    public static abstract class Builder {
        public Builder() {
        }

        public abstract Builder setStatus(Status2 status);

        public abstract Builder setToken(TokenResult token);

        public abstract Builder setBody(String body);

        public abstract Builder setMessage(String message);

        public abstract Builder setTag(String tag);

        public abstract FetchResult build();
    }
}
