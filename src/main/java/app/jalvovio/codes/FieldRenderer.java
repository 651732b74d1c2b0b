package app.jalvovio.codes;

/**
 * Responsible for rendering of a given field code and value.
 */
interface FieldRenderer {

    /**
     * Renders this value for presentation.
     *
     * @param field The field whose value is being rendered.
     * @param value The raw field value in the coded representation of a boarding pass.
     * @return The rendered value.
     */
    String render(BcbpField field, CharSequence value);
}
