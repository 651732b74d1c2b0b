package app.jalvovio.format;

import app.jalvovio.codes.BcbpField;

/**
 * Represents an object given the task of formatting fields for presentation.
 */
public interface FieldFormatter {

    /**
     * Formats a field to a presentable form.
     *
     * @param field The field being formatted.
     * @param value The value of the field.
     * @return A presentable form of the field.
     */
    CharSequence format(BcbpField field, CharSequence value);
}
