/*
 * Declares no members, so subclasses inherit only the type itself.
 */
package com.belnedor.sdk.fre;

public abstract class FREContext {
}
