/*
 * Describes a token outcome: a status, a string value and an expiry in milliseconds. Instances
 * come from the builder.
 */
package app.fetch;

public abstract class TokenResult {
    public abstract Status2 getStatus();

    public abstract String getValue();

    public abstract long getExpiryMillis();

    public enum Status2
    {
        OK,
        BAD_CONFIG,
        AUTH_ERROR;

        public static Status2[] all()
        {
            return new Status2[]{
                    OK,
                    BAD_CONFIG,
                    AUTH_ERROR
            };
        }
    }

    public static Builder builder()
    {
        // Expiry starts at 0, so a token built without setExpiryMillis reports 0.
        return new TokenResultImpl.BuilderImpl().setExpiryMillis(0L);
    }

    public static abstract class Builder {
        public Builder() {
        }

        public abstract Builder setStatus(Status2 status);

        public abstract Builder setValue(String value);

        public abstract Builder setExpiryMillis(long expiryMillis);

        public abstract TokenResult build();
    }
}
