package app.jalvovio.codes;

/**
 * Types of documents.
 */
public enum DocumentType {

    BOARDING_PASS("B", "Boarding Pass"),
    ITINERARY_RECEIPT("I", "Itinerary Receipt"),
    /**
     * UNKNOWN is what fromCode returns whenever no other constant's code matches.
     */
    UNKNOWN("", "<unknown>");

    private final String code;
    private final String description;

    DocumentType(String code, String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * Returns the enum constant with the specified metadata.
     *
     * @param code A {@link CharSequence CharSequence} value containing the code for the given
     *             {@link DocumentType DocumentType}.
     * @return The {@link DocumentType DocumentType} mapped to {@code code}.
     */
    public static DocumentType fromCode(CharSequence code) {
        for (DocumentType documentType : values()) {
            // String.equals is true only for a String argument, so a non-String CharSequence such
            // as a StringBuilder always gives UNKNOWN. A null code also gives UNKNOWN.
            if (documentType.getCode().equals(code)) {
                return documentType;
            }
        }

        return UNKNOWN;
    }

    /**
     * @return A {@link String String} containing the description of this {@link DocumentType DocumentType}.
     */
    public String getDescription() {
        return this.description;
    }

    /**
     * @return A {@link String String} containing the code of this {@link DocumentType DocumentType}.
     */
    public String getCode() {
        return this.code;
    }

}
