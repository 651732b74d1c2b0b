package app.jalvovio.model;

import java.util.Objects;

/**
 * A simple structure for a pair of strings.
 */
public final class StringPair {

    private final String first;
    private final String second;

    /**
     * Constructs a {@code StringPair} instance.
     *
     * @param first  A {@link String String} containing text for the first member of the pair.
     * @param second A {@link String String} containing text for the second member of the pair.
     */
    public StringPair(String first, String second) {
        // Either member may be null. equals and hashCode go through Objects, so null members
        // compare and hash without failing.
        this.first = first;
        this.second = second;
    }

    /**
     * @return The second member of the pair.
     */
    public String getSecond() {
        return second;
    }

    /**
     * @return The first member of the pair.
     */
    public String getFirst() {
        return first;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof StringPair)) return false;
        final StringPair that = (StringPair)o;
        return Objects.equals(getFirst(), that.getFirst()) &&
               Objects.equals(getSecond(), that.getSecond());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getFirst(), getSecond());
    }
}
