package app.jalvovio.model;

import app.jalvovio.codes.BcbpField;
import app.jalvovio.codes.CompartmentCode;
import app.jalvovio.codes.Occurrence;
import app.jalvovio.codes.VerificationStatus;

import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Represents a flight leg of a boarding pass.
 */
public final class FlightLeg {

    /**
     * Keys here are only repeated-occurrence fields, because the builder rejects every other
     * field.
     */
    private final Map<BcbpField, CharSequence> fields;

    private FlightLeg(Map<BcbpField, CharSequence> fields) {
        // This wraps the builder's own map rather than a copy, so fields added to the same builder
        // after build() also show in this leg.
        this.fields = Collections.unmodifiableMap(fields);
    }

    /**
     * @return A new builder instance for constructing FlightLeg objects.
     */
    public static FlightLegBuilder builder() {
        return new FlightLegBuilder();
    }

    /**
     * Returns null when the field was never added. Getters that call trim() need the field to be
     * present.
     */
    private String rawValue(BcbpField field) {
        final CharSequence value = fields.get(field);
        return value == null ? null : value.toString();
    }

    /**
     * @return The airline numeric code of the flight leg, or null when it is not a number.
     */
    public Integer getAirlineNumericCode() {
        Integer value = null;

        // A present but non-numeric value gives null rather than an exception, e.g. "ABC", "   "
        // or " 12". A value of "001" gives 1.
        try { value = Integer.parseInt(rawValue(BcbpField.AIRLINE_NUMERIC_CODE)); } catch (NumberFormatException ignored) {}

        return value;
    }

    /**
     * @return The check-in sequence number of the flight leg.
     */
    public String getCheckInSequenceNumber() {
        return rawValue(BcbpField.CHECK_IN_SEQUENCE_NUMBER).trim();
    }

    /**
     * @return The cabin/compartment of the flight leg.
     */
    public CompartmentCode getCompartmentCode() {
        return CompartmentCode.fromCode(rawValue(BcbpField.COMPARTMENT_CODE));
    }

    /**
     * Convenience method to get the flight date expressed as a {@link Calendar} instance.
     *
     * @return The date of flight or null when not available.
     */
    public Calendar getFlightDate() {
        final Integer doy = getDateOfFlight();
        // A null or non-numeric date of flight gives null here. Otherwise the day-of-year number,
        // e.g. 123, is passed to DateUtils unchanged.
        return doy == null ? null : app.jalvovio.DateUtils.fromDayOfYear(doy);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FlightLeg)) return false;
        final FlightLeg that = (FlightLeg)o;
        // Equality rests only on the field map, which matches hashCode below, so two legs with the
        // same raw values are equal.
        return Objects.equals(getFields(), that.getFields());
    }

    /**
     * @return The raw field values keyed by field.
     */
    public Map<BcbpField, CharSequence> getFields() {
        return fields;
    }

    /**
     * @return The flight number of the flight leg.
     */
    public String getFlightNumber() {
        return rawValue(BcbpField.FLIGHT_NUMBER).trim();
    }

    /**
     * @return The free baggage allowance of a flight leg.
     */
    public String getFreeBaggageAllowance() {
        // Unlike the designator and number getters, this value is returned untrimmed, with its
        // padding kept.
        return rawValue(BcbpField.FREE_BAGGAGE_ALLOWANCE);
    }

    @Override
    public int hashCode() {
        return Objects.hash(fields);
    }

    /**
     * @return The frequent flyer airline designator of a flight leg.
     */
    public String getFrequentFlyerAirlineDesignator() {
        return rawValue(BcbpField.FREQUENT_FLYER_AIRLINE_DESIGNATOR).trim();
    }

    /**
     * @return The frequent flyer number of a flight leg.
     */
    public String getFrequentFlyerNumber() {
        return rawValue(BcbpField.FREQUENT_FLYER_NUMBER);
    }

    /**
     * @return The from city airport code of the flight leg.
     */
    public String getFromCityAirportCode() {
        return rawValue(BcbpField.FROM_CITY_AIRPORT_CODE);
    }

    /**
     * @return The ID/AD indicator of the flight leg.
     */
    public String getIdAdIndicator() {
        return rawValue(BcbpField.ID_AD_INDICATOR);
    }

    /**
     * @return The data reserved for airline use.
     */
    public String getForAirlineUse() {
        return rawValue(BcbpField.FOR_AIRLINE_USE);
    }

    /**
     * @return The international document verification status of a flight leg.
     */
    public VerificationStatus getInternationalDocumentVerification() {
        return VerificationStatus.fromCode(rawValue(BcbpField.INTERNATIONAL_DOCUMENT_VERIFICATION));
    }

    /**
     * @return The date of flight as a number, or null when it is not a number.
     */
    public Integer getDateOfFlight() {
        Integer value = null;

        try { value = Integer.parseInt(rawValue(BcbpField.DATE_OF_FLIGHT)); } catch (NumberFormatException ignored) {}

        return value;
    }

    /**
     * @return The marketing carrier designator of the flight leg.
     */
    public String getMarketingCarrierDesignator() {
        return rawValue(BcbpField.MARKETING_CARRIER_DESIGNATOR).trim();
    }

    /**
     * @return The operating carrier designator of the flight leg.
     */
    public String getOperatingCarrierDesignator() {
        return rawValue(BcbpField.OPERATING_CARRIER_DESIGNATOR).trim();
    }

    /**
     * @return The operating carrier PNR code of the flight leg.
     */
    public String getOperatingCarrierPnrCode() {
        return rawValue(BcbpField.OPERATING_CARRIER_PNR_CODE).trim();
    }

    /**
     * @return The passenger status of the flight leg.
     */
    public String getPassengerStatus() {
        return rawValue(BcbpField.PASSENGER_STATUS);
    }

    /**
     * @return The seat number of the flight leg.
     */
    public String getSeatNumber() {
        return rawValue(BcbpField.SEAT_NUMBER);
    }

    /**
     * @return The selectee indicator of the flight leg.
     */
    public String getSelecteeIndicator() {
        return rawValue(BcbpField.SELECTEE_INDICATOR);
    }

    /**
     * @return The serial number of the flight leg.
     */
    public String getSerialNumber() {
        return rawValue(BcbpField.SERIAL_NUMBER);
    }

    /**
     * @return The to city airport code of the flight leg.
     */
    public String getToCityAirportCode() {
        return rawValue(BcbpField.TO_CITY_AIRPORT_CODE);
    }

    public String getFromAirport() { return getFromCityAirportCode(); }
    public String getToAirport() { return getToCityAirportCode(); }
    public String getTicketPrefix() { return rawValue(BcbpField.AIRLINE_NUMERIC_CODE); }
    public String getTicketSerial() { return getSerialNumber(); }

    /**
     * Builds {@link FlightLeg FlightLeg} instances.
     */
    public static final class FlightLegBuilder {

        private final Map<BcbpField, CharSequence> fields;

        private FlightLegBuilder() {
            fields = new HashMap<>();
        }

        private static void checkRepeatable(BcbpField field) {
            // Only repeated fields belong to a leg. FieldWalker reads unique fields from the
            // boarding pass's own map.
            if (!field.getOccurrence().equals(Occurrence.R)) {
                throw new IllegalStateException(String.format("Element (%s) does not have REPEATED occurrence.", field.name()));
            }
        }

        public FlightLeg build() {

            // Passes the builder's map itself, so reusing a builder after build() changes the legs
            // it already built.
            return new FlightLeg(fields);
        }

        /**
         * Adds a field.
         *
         * @param field The field to add.
         * @param value The raw value of the field.
         * @return The {@link FlightLegBuilder} instance to allow for calling other builder methods.
         * @throws IllegalStateException When the field cannot be added because the field has a unique occurrence.
         */
        public FlightLegBuilder addField(BcbpField field, CharSequence value) {
            checkRepeatable(field);

            // Adding the same field twice keeps only the later value. A null value behaves as an
            // absent field, both here and in FieldWalker.
            fields.put(field, value);
            return this;
        }
    }
}
