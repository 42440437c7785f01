// Stand-in for the ksoap2 library (not served): writes a SOAP 1.1 request envelope and reads the
// answer's result text or Fault.
package org.ksoap2.serialization;

import org.ksoap2.SoapFault;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

public class SoapSerializationEnvelope {
    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public Object bodyOut;
    public boolean dotNet;
    private Object response;
    private String fault;

    /**
     * The version is ignored and SOAP 1.1 is always written, while ksoap2 uses the version to
     * choose the envelope namespace.
     */
    public SoapSerializationEnvelope(int version) {
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    public Object getResponse() throws SoapFault {
        if (fault != null) throw new SoapFault(fault);
        return response;
    }

    public String writeRequest() {
        SoapObject o = (SoapObject) bodyOut;
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"")
                .append(ENV).append("\"><soap:Body><").append(o.name).append(" xmlns=\"").append(escape(o.namespace)).append("\">");
        for (Map.Entry<String, Object> p : o.properties.entrySet()) {
            sb.append('<').append(p.getKey()).append(dotNet ? ">" : " xmlns=\"\">")
                    .append(p.getValue() == null ? "" : escape(p.getValue().toString())).append("</").append(p.getKey()).append('>');
        }
        return sb.append("</").append(o.name).append("></soap:Body></soap:Envelope>").toString();
    }

    public void readResponse(InputStream in) throws IOException, XmlPullParserException {
        response = null;
        fault = null;
        Element body;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            body = (Element) f.newDocumentBuilder().parse(in).getElementsByTagNameNS(ENV, "Body").item(0);
        } catch (SAXException | ParserConfigurationException e) {
            throw new XmlPullParserException(e.getMessage());
        }
        if (body == null) throw new XmlPullParserException("no SOAP Body");
        Element answer = firstElement(body);
        if (answer == null) return;
        if ("Fault".equals(answer.getLocalName()) && ENV.equals(answer.getNamespaceURI())) {
            Node text = answer.getElementsByTagName("faultstring").item(0);
            fault = text != null ? text.getTextContent() : "SOAP Fault";
            return;
        }
        Element result = firstElement(answer);
        // Only the text content is kept, where ksoap2 gives a SoapPrimitive or a SoapObject with
        // nested properties.
        if (result != null) response = result.getTextContent();
    }

    private static Element firstElement(Node parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) return (Element) n;
        }
        return null;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
