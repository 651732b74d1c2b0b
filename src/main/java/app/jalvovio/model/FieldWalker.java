package app.jalvovio.model;

import app.jalvovio.codes.BcbpField;
import app.jalvovio.codes.BcbpField.FieldSection;
import app.jalvovio.codes.Occurrence;

import java.util.Map;

/**
 * Provides facilities to walk through fields of a boarding pass.
 */
public final class FieldWalker {

    private FieldWalker() {}

    /**
     * Fields are visited in BcbpField declaration order, not map order. Fields with no value in
     * the map are skipped silently.
     */
    private static <E extends Exception> void forEachMatching(BcbpField.FieldSection section, Occurrence occurrence, Map<BcbpField, CharSequence> flds, FieldConsumer<E> action) throws E {
        for (BcbpField field : BcbpField.values()) {
            if (field.getSection().equals(section) && field.getOccurrence().equals(occurrence)) {
                final CharSequence value = flds.get(field);
                if (value != null) {
                    action.accept(field, value);
                }
            }
        }
    }

    /**
     * Walks through the fields of the specified {@link BoardingPass BoardingPass} and supplies field instances and their
     * raw values to the given {@link FieldConsumer consumer}.
     *
     * @param boardingPass The boarding pass to walk through.
     * @param action       The consumer to receive all defined fields' values.
     * @param <E>          The type of {@link Exception Exception} to throw while walking fields.
     * @throws E When thrown by the {@link FieldConsumer#accept(BcbpField, CharSequence) accept} method of the
     *           {@link FieldConsumer consumer}.
     */
    public static <E extends Exception> void forEachField(BoardingPass boardingPass, FieldConsumer<E> action) throws E {
        // --- First section of boarding pass ---
        forEachMatching(FieldSection.MAN, Occurrence.U, boardingPass.getFields(), action);

        // --- First flight leg of boarding pass ---
        final FlightLeg firstLeg = boardingPass.getFirstFlightLeg();
        // The call order sets the output order: unique mandatory, first leg mandatory, unique
        // conditional, first leg conditional and section-less, other legs, then security.
        forEachMatching(FieldSection.MAN, Occurrence.R, firstLeg.getFields(), action);

        // --- More flight leg data of boarding pass ---
        forEachMatching(FieldSection.COND, Occurrence.U, boardingPass.getFields(), action);
        forEachMatching(FieldSection.COND, Occurrence.R, firstLeg.getFields(), action);
        // Include "NONE" section fields in repeated section context.
        forEachMatching(FieldSection.NONE, Occurrence.R, firstLeg.getFields(), action);

        // --- Other flight legs of boarding pass ---
        for (FlightLeg otherLeg : boardingPass.getOtherFlightLegs()) {
            // Each further leg gives its mandatory, then conditional, then section-less repeated
            // fields, in that order.
            forEachMatching(FieldSection.MAN, Occurrence.R, otherLeg.getFields(), action);
            forEachMatching(FieldSection.COND, Occurrence.R, otherLeg.getFields(), action);
            // Include "NONE" section fields in repeated section context.
            forEachMatching(FieldSection.NONE, Occurrence.R, otherLeg.getFields(), action);
        }

        // --- Security section of boarding pass ---
        forEachMatching(FieldSection.SEC, Occurrence.U, boardingPass.getFields(), action);
    }
}
