/*
 * Declares one callback taking a context and argument array, returning an object.
 */
package com.belnedor.sdk.fre;

public interface FREFunction {
    public abstract FREObject call(FREContext context, FREObject[] args) ;
}
