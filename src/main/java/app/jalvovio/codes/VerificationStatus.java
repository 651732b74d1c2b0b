package app.jalvovio.codes;

/**
 * States of the international documentation verification.
 */
public enum VerificationStatus {

    NOT_REQUIRED("0", "Not required"),
    REQUIRED("1", "Required"),
    PERFORMED("2", "Performed"),
    /**
     * UNKNOWN is what fromCode returns whenever no other constant's code matches.
     */
    UNKNOWN("", "<unknown>");

    private final String code;
    private final String description;

    VerificationStatus(String code, String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * Returns the enum constant with the specified metadata.
     *
     * @param code A {@link String String} containing the code for the given
     *             {@link VerificationStatus VerificationStatus}.
     * @return The {@link VerificationStatus VerificationStatus} mapped to {@code code}.
     */
    public static VerificationStatus fromCode(String code) {
        for (VerificationStatus verificationStatus : values()) {
            if (verificationStatus.code.equals(code)) {
                return verificationStatus;
            }
        }

        return UNKNOWN;
    }

    /**
     * @return A {@link String String} containing the description of this {@link VerificationStatus VerificationStatus}.
     */
    public String getDescription() {
        return this.description;
    }
}
