/*
 * Exposes a value through getValue and reports through isInitialized whether it is initialized.
 */
package app.telrivio;

public interface LazyValue<T> {

    T getValue();

    boolean isInitialized();
}
