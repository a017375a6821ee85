package com.elvalia.billinglib.datasource.error;

/**
 * This class indicates that purchase is not loaded.
 *
 * @param errorMessage indicates the error message inside.
 */
public final class PurchaseLoadingError extends IllegalStateException {

    /**
     * Holds the same text as getMessage(), since the constructor passes it to the superclass.
     */
    private final String errorMessage;

    public PurchaseLoadingError(String errorMessage) {
        super(errorMessage);
        this.errorMessage = errorMessage;
    }

}
