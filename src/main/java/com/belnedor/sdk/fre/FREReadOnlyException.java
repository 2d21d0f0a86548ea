/*
 * Checked exception with no members beyond its serialization version id.
 */
package com.belnedor.sdk.fre;

public class FREReadOnlyException extends Exception {
    public static final long serialVersionUID = 1L;
}
