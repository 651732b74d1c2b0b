package app.jalvovio.model;

import app.jalvovio.codes.BcbpField;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Represents a boarding pass: its unique fields and its flight legs.
 */
public final class BoardingPass {

    /**
     * Keys here are only unique-occurrence fields; repeated fields live in the flight legs.
     */
    private final Map<BcbpField, CharSequence> fields;
    private final FlightLeg firstFlightLeg;
    private final List<FlightLeg> otherFlightLegs;

    /**
     * Constructs a {@code BoardingPass} instance.
     *
     * @param fields          The raw values of the unique fields keyed by field.
     * @param firstFlightLeg  The first flight leg.
     * @param otherFlightLegs The flight legs after the first one.
     */
    public BoardingPass(Map<BcbpField, CharSequence> fields, FlightLeg firstFlightLeg, List<FlightLeg> otherFlightLegs) {
        this.fields = Collections.unmodifiableMap(fields);
        this.firstFlightLeg = firstFlightLeg;
        this.otherFlightLegs = Collections.unmodifiableList(otherFlightLegs);
    }

    /**
     * @return The raw unique field values keyed by field.
     */
    public Map<BcbpField, CharSequence> getFields() {
        return fields;
    }

    /**
     * @return The first flight leg.
     */
    public FlightLeg getFirstFlightLeg() {
        return firstFlightLeg;
    }

    /**
     * @return The flight legs after the first one, possibly none.
     */
    public List<FlightLeg> getOtherFlightLegs() {
        return otherFlightLegs;
    }

    /**
     * @return The first flight leg.
     */
    public FlightLeg getLeg() {
        return getFirstFlightLeg();
    }

    /**
     * @return The passenger name without its padding, e.g. "DESMARAIS/LUC".
     */
    public String getPassengerName() {
        return fields.get(BcbpField.PASSENGER_NAME).toString().trim();
    }
}
