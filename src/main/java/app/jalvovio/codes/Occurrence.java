/*
 * Labels each field as unique or repeated; FieldWalker and the flight leg builder filter and check
 * fields by this.
 */
package app.jalvovio.codes;

/**
 * Defines possible occurrences of fields.
 */
public enum Occurrence {

    U("Unique"),
    R("Repeated");

    private final String description;

    Occurrence(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
