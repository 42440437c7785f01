// Stand-in for the ksoap2 library (not served): the SOAP version constant the app passes.
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER11 = 110;
}
