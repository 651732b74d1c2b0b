package app.jalvovio.model;

import app.jalvovio.codes.BcbpField;

/**
 * Accepts a field and its raw value as input.
 *
 * @param <E> An exception type that can be thrown by an implementation.
 */
public interface FieldConsumer<E extends Exception> {

    /**
     * E lets a consumer throw a checked exception, such as IOException, out through forEachField.
     */
    void accept(BcbpField field, CharSequence value) throws E;
}
