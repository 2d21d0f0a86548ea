/*
 * Concrete class with no fields or methods beyond those of Object.
 */
package com.belnedor.sdk.fre;

public class FREObject {
}
