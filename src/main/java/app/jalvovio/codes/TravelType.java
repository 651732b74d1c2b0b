package app.jalvovio.codes;

/**
 * This enumeration expresses the different travel types.
 */
public enum TravelType {

    /**
     * Single trip.
     */
    SINGLE("S", "Single"),

    /**
     * Multiple trip.
     */
    MULTIPLE("M", "Multiple"),

    /**
     * Blank or unknown value.
     */
    UNKNOWN("", "<unknown>");

    private final String code;
    private final String description;

    TravelType(String code, String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * Returns the enum constant with the specified metadata.
     *
     * @param code A {@link CharSequence CharSequence} value containing the code for the given
     *             {@link TravelType TravelType}.
     * @return The {@link TravelType TravelType} mapped to {@code code}.
     */
    public static TravelType fromCode(CharSequence code) {
        // String.equals matches only String arguments, so a StringBuilder holding "S" maps to
        // UNKNOWN. A null code also falls through to UNKNOWN.
        for (TravelType documentType : values()) {
            if (documentType.getCode().equals(code)) {
                return documentType;
            }
        }

        return UNKNOWN;
    }

    /**
     * @return A {@link String String} containing the description of this {@link TravelType TravelType}.
     */
    public String getDescription() {
        return this.description;
    }

    /**
     * @return A {@link String String} containing the code of this {@link TravelType TravelType}.
     */
    public String getCode() {
        return this.code;
    }

}
