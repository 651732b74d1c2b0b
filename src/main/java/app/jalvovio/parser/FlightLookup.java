package app.jalvovio.parser;

import app.jalvovio.codes.BcbpField;
import app.jalvovio.codes.BcbpField.FieldSection;
import app.jalvovio.codes.Occurrence;
import app.jalvovio.codes.TravelType;
import app.jalvovio.model.BoardingPass;
import app.jalvovio.model.FlightLeg;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Decodes the text of an IATA bar-coded boarding pass (Resolution 792, format "M").
 */
public final class FlightLookup {

    private String text;
    private int position;

    /**
     * Parses boarding pass barcode text.
     *
     * @param text The text read from the barcode.
     * @return The decoded {@link BoardingPass BoardingPass}.
     * @throws IllegalArgumentException When the text is not a boarding pass.
     */
    public BoardingPass parse(String text) {
        this.text = text;
        this.position = 0;
        final Map<BcbpField, CharSequence> fields = new EnumMap<>(BcbpField.class);

        // --- Mandatory unique items ---
        readFields(FieldSection.MAN, Occurrence.U, fields, null, text.length(), true);
        if (!TravelType.MULTIPLE.getCode().equals(fields.get(BcbpField.FORMAT_CODE).toString())) {
            throw new IllegalArgumentException("Unsupported format code: " + fields.get(BcbpField.FORMAT_CODE));
        }
        final int legCount = Integer.parseInt(fields.get(BcbpField.NUMBER_OF_LEGS_ENCODED).toString());
        if (legCount < 1) {
            throw new IllegalArgumentException("No flight leg encoded.");
        }

        final List<FlightLeg> legs = new ArrayList<>();
        for (int i = 0; i < legCount; i++) {
            final FlightLeg.FlightLegBuilder builder = FlightLeg.builder();

            // --- Mandatory repeated items, then the size of the leg's variable part ---
            readFields(FieldSection.MAN, Occurrence.R, null, builder, text.length(), true);
            final int variableEnd = end(read(BcbpField.VARIABLE_SIZE_FIELD, null, builder, text.length(), true), text.length());

            // --- Conditional unique items, only in the first leg ---
            if (i == 0 && position < variableEnd && text.charAt(position) == '>') {
                read(BcbpField.BEGINNING_OF_VERSION_NUMBER, fields, null, variableEnd, true);
                read(BcbpField.VERSION_NUMBER, fields, null, variableEnd, true);
                final int uniqueEnd = end(read(BcbpField.UNIQUE_CONDITIONAL_SIZE, fields, null, variableEnd, true), variableEnd);
                readFields(FieldSection.COND, Occurrence.U, fields, null, uniqueEnd, false);
                position = uniqueEnd;
            }

            // --- Conditional repeated items ---
            if (position < variableEnd) {
                final int repeatedEnd = end(read(BcbpField.REPEATED_CONDITIONAL_SIZE, null, builder, variableEnd, true), variableEnd);
                readFields(FieldSection.COND, Occurrence.R, null, builder, repeatedEnd, false);
                position = repeatedEnd;
            }

            // --- Individual airline use: the rest of the variable part ---
            if (position < variableEnd) {
                builder.addField(BcbpField.FOR_AIRLINE_USE, text.substring(position, variableEnd));
                position = variableEnd;
            }
            legs.add(builder.build());
        }

        // --- Security data ---
        if (position < text.length() && text.charAt(position) == '^') {
            read(BcbpField.BEGINNING_OF_SECURITY_DATA, fields, null, text.length(), true);
            read(BcbpField.TYPE_OF_SECURITY_DATA, fields, null, text.length(), true);
            final int securityEnd = end(read(BcbpField.LENGTH_OF_SECURITY_DATA, fields, null, text.length(), true), text.length());
            fields.put(BcbpField.SECURITY_DATA, text.substring(position, securityEnd));
            position = securityEnd;
        }

        return new BoardingPass(fields, legs.get(0), legs.subList(1, legs.size()));
    }

    /**
     * Reads, in declaration order, the fixed-length fields of a section and occurrence, leaving
     * out the size fields (VARIABLE_SIZE_FIELD and the items before each conditional part), which
     * are read one by one. Reading of a conditional part stops at {@code end}.
     */
    private void readFields(FieldSection section, Occurrence occurrence, Map<BcbpField, CharSequence> fields,
                            FlightLeg.FlightLegBuilder builder, int end, boolean whole) {
        for (BcbpField field : BcbpField.values()) {
            if (field.getSection().equals(section) && field.getOccurrence().equals(occurrence)
                    && field.getLength() > 0 && !isSizeItem(field) && (whole || position < end)) {
                read(field, fields, builder, end, whole);
            }
        }
    }

    private static boolean isSizeItem(BcbpField field) {
        switch (field) {
            case VARIABLE_SIZE_FIELD:
            case BEGINNING_OF_VERSION_NUMBER:
            case VERSION_NUMBER:
            case UNIQUE_CONDITIONAL_SIZE:
            case REPEATED_CONDITIONAL_SIZE:
                return true;
            default:
                return false;
        }
    }

    /**
     * Reads one field into the unique field map, or into the leg builder when one is given. A
     * {@code whole} field must fit before {@code end}; otherwise the last field of a conditional
     * part may be cut short by its size item.
     */
    private String read(BcbpField field, Map<BcbpField, CharSequence> fields, FlightLeg.FlightLegBuilder builder,
                        int end, boolean whole) {
        if (whole && position + field.getLength() > end) {
            throw new IllegalArgumentException(String.format("Text too short for element (%s).", field.name()));
        }
        final String value = text.substring(position, Math.min(position + field.getLength(), end));
        if (builder != null) {
            builder.addField(field, value);
        } else {
            fields.put(field, value);
        }
        position += value.length();
        return value;
    }

    /**
     * @return The end of the part whose hexadecimal size was just read, which must lie within {@code limit}.
     */
    private int end(String hexSize, int limit) {
        final int end = position + Integer.parseInt(hexSize, 16);
        if (end < position || end > limit) {
            throw new IllegalArgumentException("Declared size " + hexSize + " runs past its enclosing part.");
        }
        return end;
    }
}
