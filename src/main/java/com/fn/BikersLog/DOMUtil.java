/*
 * Static helpers that read XML from a stream into a DOM Document, build new documents element by
 * element, write them back out, and pull typed values from child elements and attributes. Writers
 * and readers pair up by encoding: addDataElement stores numbers as their decimal text, booleans
 * as 1 or 0 and a Date as its millisecond count, and the matching getSubtagData overloads parse
 * these back. setAttrib stores booleans as yes or no for getAttrib to read. Readers fall back to a
 * caller-supplied default when a value is absent or its text is bad. parse and createDocument
 * print failures and return null, and writeXmlToFile prints and rethrows.
 */
package com.fn.BikersLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class DOMUtil 
{
	/**
	 * Recursively prints node to standard output: an element's opening tag with its attributes,
	 * then each child, then its closing tag on a new line. For <a x="1">hi</a> the output is <a
	 * x="1">, a newline, hi, a newline, then </a> with no trailing newline. Node types not listed
	 * in the switch print nothing.
	 */
	public static void printDOM( Node node )
	{
   		int type = node.getNodeType();

		switch ( type )
		{
			// Only the root element is printed after the declaration; other children of the
			// document node are not visited.
			case Node.DOCUMENT_NODE:
				System.out.println("<?xml version=\"1.0\" ?>");
				printDOM( ((org.w3c.dom.Document)node).getDocumentElement() );
				break;

			case Node.ELEMENT_NODE: // 1
				System.out.print( "<" );
				System.out.print( node.getNodeName() );

				NamedNodeMap attrs = node.getAttributes();
				for (int i = 0; i < attrs.getLength(); i++)
				{
					Node attr = attrs.item(i);
					// Attribute names and values are trimmed before printing.
					System.out.print( " " + attr.getNodeName().trim()
						+ "=\"" + attr.getNodeValue().trim() + "\"" );
				}
				System.out.println( ">" );

				NodeList children = node.getChildNodes();
				if (children != null)
				{
					int len = children.getLength();
					for (int i = 0; i < len; i++)
					{
						printDOM(children.item(i));
					}
				}
				break;
				
			case Node.ENTITY_REFERENCE_NODE: // 5
				System.out.print("&");
				System.out.print(node.getNodeName().trim());
				System.out.print(";");
				break;

			case Node.CDATA_SECTION_NODE: // 4
				System.out.print("");
				break;

			case Node.TEXT_NODE: // 3
				// Text is trimmed, so whitespace-only text between elements prints as an empty
				// string.
				System.out.print(node.getNodeValue().trim());
				break;

			case Node.PROCESSING_INSTRUCTION_NODE: // 7
				System.out.print("");
				break;
		}

		// The closing tag is emitted after the switch, so it follows all the output of the
		// recursive child calls above.
		if (type == Node.ELEMENT_NODE)
		{
			System.out.println();
			System.out.print("</" + node.getNodeName() + ">");
		}
   	}


	/**
	 * Parses the stream into a namespace-aware, non-validating Document. Any parse, configuration
	 * or I/O failure is printed to standard output or as a stack trace, and the method then
	 * returns null, so callers must check the result.
	 */
	public static Document parse(InputStream xmlFileInputStream)
	{
		DocumentBuilderFactory dbf = null;
		DocumentBuilder db = null;
		Document doc = null;

		dbf = DocumentBuilderFactory.newInstance();
		dbf.setValidating(false); // default is false so not necessary really
		dbf.setNamespaceAware(true);

		try
		{
			// Do not resolve external entities or load external DTDs
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			db = dbf.newDocumentBuilder();
			doc = db.parse(xmlFileInputStream);
		}
		catch (SAXParseException spe)
		{
			System.out.println("\n** Parsing error , line " 
			+ spe.getLineNumber() + ", uri " 
			+ spe.getSystemId());
			System.out.println( " " + spe.getMessage() );

			// When the parse error wraps another exception, the stack trace of that inner cause is
			// printed instead.
			Exception x = spe;
			if (spe.getException() != null) {
				x = spe.getException();
			}
			x.printStackTrace();
		}
		catch (SAXException sxe) {
			Exception x = sxe;

			if (sxe.getException() != null) {
				x = sxe.getException();
			}

			x.printStackTrace();
		}
		catch (ParserConfigurationException pce) {
			pce.printStackTrace();
		}
		catch (IOException ioe) {
			ioe.printStackTrace();
		}

		return doc;
	}


	/**
	 * Serializes doc with the default identity Transformer and closes fout only after a successful
	 * transform. On a transformer error the stream is left open and the error is printed and
	 * thrown.
	 */
	public static void writeXmlToFile(OutputStream fout, Document doc)
		throws TransformerException
	{

		try {
			Source src = new DOMSource(doc);
			Result res = new StreamResult(fout);
			Transformer xformer = TransformerFactory.newInstance().newTransformer();
			xformer.transform(src, res);
			// A failure while closing the stream is ignored, so the method still returns normally
			// once the transform has succeeded.
			try {
				fout.close();
			}
			catch(Exception e) {
				;
			}
		}
		catch(TransformerConfigurationException e) {
			System.out.println("TransformerConfigurationException: " + e);
			throw e;
		}
		catch(TransformerException e) {
			System.out.println("TransformerException: " + e);
			throw e;
		}
	}


	/**
	 * Counts matching elements anywhere in the document, at any depth, as found by DOM
	 * getElementsByTagName.
	 */
	public static int countByTagName(String tagName, Document doc)
	{
		return doc.getElementsByTagName(tagName).getLength();
	}
	
	/**
	 * Creates an empty document.
	 */
	public static Document createDocument()
	{
		Document outdoc = null;
		DocumentBuilder db = null;

		// Step 1: create a DocumentBuilderFactory and configure it.
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

		// Step 2: create a DocumentBuilder that satisfies the constraints
		// specified by the DocumentBuilderFactory.
		try
		{
			db = dbf.newDocumentBuilder();

			// Step 3: create a Document "outdoc" to write to.
			outdoc = db.newDocument();
		}
		catch (ParserConfigurationException e)
		{
			// On a configuration failure the stack trace is printed and null is returned.
			outdoc = null;
			e.printStackTrace();
		}

		return outdoc;
	}
	
	// DOM Helper methods

    public static Element getTagByName(Element tag, String name) {
        // Takes the first descendant with this name in document order, which may be nested deeper
        // than a direct child; returns null when none exists.
        NodeList nodeList = tag.getElementsByTagName(name);
        if (nodeList.getLength() < 1) {
            return null;
        }
        return ((Element)nodeList.item(0));
    }

    /**
     * Finds the first descendant element called name and joins the values of its direct text-node
     * children, so nested elements and CDATA children add nothing. A missing element yields dflt,
     * while an element that is present but empty yields an empty string, not dflt.
     */
    public static String getSubtagData(Element tag, String name, String dflt) {
        StringBuffer sb = new StringBuffer();
        NodeList nodeList = tag.getElementsByTagName(name);
        if (nodeList.getLength() < 1) {
            return dflt;
        }
        Element element = (Element)nodeList.item(0);
        nodeList = element.getChildNodes();
        int len = nodeList.getLength();
        for (int i = 0; i < len; i++) {
            Node node = nodeList.item(i);
            short nodeType = node.getNodeType();
            if (nodeType == Node.TEXT_NODE) {
                sb.append( node.getNodeValue() );
            }
        }
        return sb.toString();
    }

    public static int getSubtagData(Element tag, String name, int dflt) {
        int res;
        try {
            // Passing null as the default tells a missing element apart from an empty one. Empty
            // or non-numeric text makes parseInt throw, so dflt is returned: <n>42</n> gives 42
            // and <n>4x</n> gives dflt.
            String s = getSubtagData( tag, name, (String)null );
			if (s == null)
				return dflt;
            res = Integer.parseInt( s );
        }
        catch(Exception e) {
            res = dflt;
        }
        return res;
    }

    public static double getSubtagData(Element tag, String name, double dflt) {
        double res;
        try {
            // Same scheme as the int reader: 2.5 stored by addDataElement parses back to 2.5, and
            // text that is not a number returns dflt.
            String s = getSubtagData( tag, name, (String)null );
			if (s == null)
				return dflt;
            res = Double.parseDouble( s );
        }
        catch(Exception e) {
            res = dflt;
        }
        return res;
    }

    public static Date getSubtagData(Element tag, String name, Date dflt) {
        Date res;
        try {
			DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
            String s = getSubtagData( tag, name, (String)null );
			if (s == null)
				return dflt;
			// Handle two formats: short locale date/time text
			// and system time in ms (as a long)
			if (s.indexOf(' ') > 0)
				res = df.parse( s );
			else {
				long v = Long.parseLong(s);
    			res = new Date(v);
			}
        }
        catch(Exception e) {
            res = dflt;
        }
        return res;
    }

    public static boolean getSubtagData(Element tag, String name, boolean dflt) {
        // Reads through the int overload with 1 or 0 as the default, so any nonzero integer counts
        // as true. Text such as true is not an integer and returns dflt.
        return getSubtagData( tag, name, dflt ? 1 : 0 ) != 0;
    }
	
    /**
     * Creates an element called name in doc and appends it as the last child of root, returning it
     * so further children can be nested under it.
     */
    public static Element addElement(Document doc, Element root, String name) {
		Element tag = doc.createElement(name);
		root.appendChild(tag);
		return tag;
	}
	
    /**
     * Appends a new element whose single child is a text node holding data; the typed overloads
     * below convert their value to text and delegate here.
     */
    public static Element addDataElement(Document doc, Element root, String name, String data) {
		Element tag = doc.createElement(name);
		root.appendChild(tag);
		Text text = doc.createTextNode(data);
		tag.appendChild(text);
		return tag;
	}
	
    public static Element addDataElement(Document doc, Element root, String name, int data) {
		return addDataElement(doc, root, name, Integer.toString(data));
	}
	
    public static Element addDataElement(Document doc, Element root, String name, double data) {
		return addDataElement(doc, root, name, Double.toString(data));
	}
	
    public static Element addDataElement(Document doc, Element root, String name, boolean data) {
		// A boolean is stored as 1 or 0, the form that the boolean getSubtagData reads back.
		return addDataElement(doc, root, name, data?1:0);
	}
	
    public static Element addDataElement(Document doc, Element root, String name, Date date) {
		// Stored as the millisecond count, which has no space and so takes the millisecond branch
		// of the Date reader.
		return addDataElement(doc, root, name, Long.toString(date.getTime()));
	}
	
    /**
     * A null tag returns dflt. getAttribute yields an empty string for a missing attribute, so
     * missing and empty values both return dflt.
     */
    public static String getAttrib( Element tag, String attrib, String dflt ) {
        if (tag==null)
            return dflt;
        String s = tag.getAttribute(attrib);
        return s.length()<1 ? dflt : s;
    }

	public static void setAttrib( Element tag, String name, String value )
	{
		// Any exception from setAttribute, including a NullPointerException for a null tag or a
		// DOMException for an invalid name, is swallowed and the element is left unchanged.
		try {
			tag.setAttribute(name,value);
		}
		catch(Exception e) {
			;
		}
	}

    /**
     * Same null and empty handling as the string reader, then parses a double and returns dflt
     * when the text is not a number.
     */
    public static double getAttrib( Element tag, String attrib, double dflt ) {

        if (tag==null)
            return dflt;

        String s = tag.getAttribute(attrib);

        if (s.length()<1)
            return dflt;

        try {
            return Double.parseDouble(s);
        }
        catch(Exception e) {
            return dflt;
        }
    }

	public static void setAttrib( Element tag, String name, double value ) {
		setAttrib( tag, name, Double.toString(value) );
	}

    /**
     * Parses as an int, so a value such as 2.5 is rejected and dflt is returned.
     */
    public static int getAttrib( Element tag, String attrib, int dflt ) {

        if (tag==null)
            return dflt;

        String s = tag.getAttribute(attrib);

        if (s.length()<1)
            return dflt;

        try {
            return Integer.parseInt(s);
        }
        catch(Exception e) {
            return dflt;
        }
    }

	public static void setAttrib( Element tag, String name, int value ) {
		setAttrib( tag, name, Integer.toString(value) );
	}

    public static boolean getAttrib( Element tag, String attrib, boolean dflt ) {

        if (tag==null)
            return dflt;

        // The text is lower-cased before the checks, so YES and Yes match as well as yes; any word
        // outside the two lists returns dflt.
        String s = tag.getAttribute(attrib).toLowerCase();

        if (s.length()<1)
            return dflt;

		if (s.equals("on") || s.equals("yes") || s.equals("true") || s.equals("rulez"))
			return true;

		if (s.equals("off") || s.equals("no") || s.equals("false") || s.equals("suxx"))
			return false;

        return dflt;
    }

	public static void setAttrib( Element tag, String name, boolean value ) {
		// Writes yes or no, both of which the boolean getAttrib recognizes.
		setAttrib( tag, name, value ? "yes" : "no" );
	}

}
