/*
 * Checked exception exposing one stored FREObject through its getter.
 */
package com.belnedor.sdk.fre;

public class FREASErrorException extends Exception {
    private FREObject m_thrownASException;

    public FREObject getThrownException(){
        return m_thrownASException;
    }

    public static final long serialVersionUID = 1L;
}
