package app.jalvovio.codes;

/**
 * Fields of an IATA bar-coded boarding pass (Resolution 792), in the order they are encoded.
 */
public enum BcbpField {

    // --- Mandatory unique items ---
    FORMAT_CODE("1", 1, Occurrence.U, FieldSection.MAN, (field, value) -> TravelType.fromCode(value.toString()).getDescription()),
    NUMBER_OF_LEGS_ENCODED("5", 1, Occurrence.U, FieldSection.MAN),
    PASSENGER_NAME("11", 20, Occurrence.U, FieldSection.MAN),
    ELECTRONIC_TICKET_INDICATOR("253", 1, Occurrence.U, FieldSection.MAN),

    // --- Mandatory repeated items (every leg) ---
    OPERATING_CARRIER_PNR_CODE("7", 7, Occurrence.R, FieldSection.MAN),
    FROM_CITY_AIRPORT_CODE("26", 3, Occurrence.R, FieldSection.MAN),
    TO_CITY_AIRPORT_CODE("38", 3, Occurrence.R, FieldSection.MAN),
    OPERATING_CARRIER_DESIGNATOR("42", 3, Occurrence.R, FieldSection.MAN),
    FLIGHT_NUMBER("43", 5, Occurrence.R, FieldSection.MAN),
    DATE_OF_FLIGHT("46", 3, Occurrence.R, FieldSection.MAN),
    COMPARTMENT_CODE("71", 1, Occurrence.R, FieldSection.MAN, (field, value) -> CompartmentCode.fromCode(value.toString()).getDescription()),
    SEAT_NUMBER("104", 4, Occurrence.R, FieldSection.MAN),
    CHECK_IN_SEQUENCE_NUMBER("107", 5, Occurrence.R, FieldSection.MAN),
    PASSENGER_STATUS("113", 1, Occurrence.R, FieldSection.MAN),
    /**
     * Hexadecimal size of the leg's conditional and airline-use data that follows.
     */
    VARIABLE_SIZE_FIELD("6", 2, Occurrence.R, FieldSection.MAN),

    // --- Conditional unique items (first leg only) ---
    BEGINNING_OF_VERSION_NUMBER("8", 1, Occurrence.U, FieldSection.COND),
    VERSION_NUMBER("9", 1, Occurrence.U, FieldSection.COND),
    /**
     * Hexadecimal size of the conditional unique items that follow.
     */
    UNIQUE_CONDITIONAL_SIZE("10", 2, Occurrence.U, FieldSection.COND),
    PASSENGER_DESCRIPTION("15", 1, Occurrence.U, FieldSection.COND),
    SOURCE_OF_CHECK_IN("12", 1, Occurrence.U, FieldSection.COND),
    SOURCE_OF_BOARDING_PASS_ISSUANCE("14", 1, Occurrence.U, FieldSection.COND),
    DATE_OF_ISSUE_OF_BOARDING_PASS("22", 4, Occurrence.U, FieldSection.COND),
    DOCUMENT_TYPE("16", 1, Occurrence.U, FieldSection.COND, (field, value) -> DocumentType.fromCode(value.toString()).getDescription()),
    BOARDING_PASS_ISSUER_DESIGNATOR("21", 3, Occurrence.U, FieldSection.COND),
    BAGGAGE_TAG_LICENSE_PLATE_NUMBERS("23", 13, Occurrence.U, FieldSection.COND),
    FIRST_NON_CONSECUTIVE_BAGGAGE_TAG("31", 13, Occurrence.U, FieldSection.COND),
    SECOND_NON_CONSECUTIVE_BAGGAGE_TAG("32", 13, Occurrence.U, FieldSection.COND),

    // --- Conditional repeated items (every leg) ---
    /**
     * Hexadecimal size of the conditional repeated items that follow.
     */
    REPEATED_CONDITIONAL_SIZE("17", 2, Occurrence.R, FieldSection.COND),
    AIRLINE_NUMERIC_CODE("142", 3, Occurrence.R, FieldSection.COND),
    SERIAL_NUMBER("143", 10, Occurrence.R, FieldSection.COND),
    SELECTEE_INDICATOR("18", 1, Occurrence.R, FieldSection.COND),
    INTERNATIONAL_DOCUMENT_VERIFICATION("108", 1, Occurrence.R, FieldSection.COND, (field, value) -> VerificationStatus.fromCode(value.toString()).getDescription()),
    MARKETING_CARRIER_DESIGNATOR("19", 3, Occurrence.R, FieldSection.COND),
    FREQUENT_FLYER_AIRLINE_DESIGNATOR("20", 3, Occurrence.R, FieldSection.COND),
    FREQUENT_FLYER_NUMBER("236", 16, Occurrence.R, FieldSection.COND),
    ID_AD_INDICATOR("89", 1, Occurrence.R, FieldSection.COND),
    FREE_BAGGAGE_ALLOWANCE("118", 3, Occurrence.R, FieldSection.COND),
    FAST_TRACK("254", 1, Occurrence.R, FieldSection.COND),

    // --- Individual airline use (rest of the leg's variable size field) ---
    FOR_AIRLINE_USE("4", 0, Occurrence.R, FieldSection.NONE),

    // --- Security data ---
    BEGINNING_OF_SECURITY_DATA("25", 1, Occurrence.U, FieldSection.SEC),
    TYPE_OF_SECURITY_DATA("28", 1, Occurrence.U, FieldSection.SEC),
    /**
     * Hexadecimal length of the security data that follows.
     */
    LENGTH_OF_SECURITY_DATA("29", 2, Occurrence.U, FieldSection.SEC),
    SECURITY_DATA("30", 0, Occurrence.U, FieldSection.SEC);

    /**
     * Sections of a boarding pass a field belongs to.
     */
    public enum FieldSection {
        MAN, COND, SEC, NONE
    }

    private final String code;
    private final int length;
    private final Occurrence occurrence;
    private final FieldSection section;
    private final FieldRenderer renderer;

    BcbpField(String code, int length, Occurrence occurrence, FieldSection section) {
        this(code, length, occurrence, section, null);
    }

    BcbpField(String code, int length, Occurrence occurrence, FieldSection section, FieldRenderer renderer) {
        this.code = code;
        this.length = length;
        this.occurrence = occurrence;
        this.section = section;
        this.renderer = renderer;
    }

    /**
     * @return A {@link String String} containing the IATA item number of this field.
     */
    public String getCode() {
        return code;
    }

    /**
     * @return The fixed length of this field, or 0 when its length is given by a size field.
     */
    public int getLength() {
        return length;
    }

    public Occurrence getOccurrence() {
        return occurrence;
    }

    public FieldSection getSection() {
        return section;
    }

    /**
     * Renders a raw value of this field for presentation.
     *
     * @param value The raw field value.
     * @return The rendered value, or null when this field has no rendering.
     */
    public String render(CharSequence value) {
        return renderer == null ? null : renderer.render(this, value);
    }
}
