// Stand-in for the ksoap2 library (not served): posts a SOAP 1.1 envelope over HTTP and hands the
// answer to the envelope.
package org.ksoap2.transport;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpTransportSE {
    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException, XmlPullParserException {
        byte[] request = envelope.writeRequest().getBytes("UTF-8");
        // No connect or read timeout is set, so URLConnection defaults apply, while ksoap2's
        // transport sets a default timeout of its own.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setFixedLengthStreamingMode(request.length);
            c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            c.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            OutputStream out = c.getOutputStream();
            out.write(request);
            out.close();
            int code = c.getResponseCode();
            boolean ok = code / 100 == 2;
            InputStream in = ok ? c.getInputStream() : c.getErrorStream();
            if (in == null) throw new IOException("HTTP " + code);
            try {
                envelope.readResponse(in);
            } catch (XmlPullParserException e) {
                if (ok) throw e;
                throw new IOException("HTTP " + code);
            } finally {
                in.close();
            }
        } finally {
            c.disconnect();
        }
    }
}
