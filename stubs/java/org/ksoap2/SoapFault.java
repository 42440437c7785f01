// Stand-in for the ksoap2 library (not served): a SOAP Fault found in the answer's Body.
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {
    public SoapFault(String faultString) {
        super(faultString);
    }
}
