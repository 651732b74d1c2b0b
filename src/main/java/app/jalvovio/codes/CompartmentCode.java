package app.jalvovio.codes;

/**
 * Cabins/compartments, each with the booking class letters that map to it.
 */
public enum CompartmentCode {

    FIRST("FAPR", "First"),
    BUSINESS("JCDIZ", "Business"),
    PREMIUM_ECONOMY("W", "Premium Economy"),
    ECONOMY("YBEGHKLMNOQSTUVX", "Economy"),
    /**
     * UNKNOWN is what fromCode returns whenever no other constant's letters match.
     */
    UNKNOWN("", "<unknown>");

    private final String codes;
    private final String description;

    CompartmentCode(String codes, String description) {
        this.codes = codes;
        this.description = description;
    }

    /**
     * Returns the enum constant with the specified metadata.
     *
     * @param code A {@link String String} holding a single compartment code letter.
     * @return The {@link CompartmentCode CompartmentCode} mapped to {@code code}.
     */
    public static CompartmentCode fromCode(String code) {
        for (CompartmentCode compartmentCode : values()) {
            if (code != null && code.length() == 1 && compartmentCode.codes.contains(code)) {
                return compartmentCode;
            }
        }

        return UNKNOWN;
    }

    /**
     * @return A {@link String String} containing the description of this {@link CompartmentCode CompartmentCode}.
     */
    public String getDescription() {
        return this.description;
    }
}
