/*
 * Static helpers for DOM elements. The typed attribute readers return the caller's default when
 * the tag is null, when the attribute is absent or empty, or when its text cannot be converted.
 * Absent and empty count as the same because Element.getAttribute returns "" for a missing
 * attribute. parse reads from a Reader or a File and returns the root element, turning every
 * failure into RepException. The remaining helpers extract text, find a descendant, read colours
 * and rectangles, and escape text for markup.
 */
package com.fn.repway;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.Reader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/** This class contains some static methods for working with XML.
 *  It contains some wrappers for reading attributes from tag
 *  and working with subtags.
 */

public class XMLUtils {

    public static String getAttrib(Element tag, String attrib, String dflt) {
        if( tag == null ) {
            return dflt;
        }
        String s = tag.getAttribute(attrib);
        // Only an empty value falls back to the default; a value made only of spaces is returned
        // as it is.
        return ( s.length() < 1 ? dflt : s );
    }

    public static double getAttrib(Element tag, String attrib, double dflt) {
        if( tag == null ) {
            return dflt;
        }
        String s = tag.getAttribute(attrib);
        if( s.length() < 1 ) {
            return dflt;
        }
        try {
            // "12.5" gives 12.5 and "abc" gives the default; Double.parseDouble ignores
            // surrounding whitespace.
            return Double.parseDouble(s);
        } catch (Exception e) {
            return dflt;
        }
    }

    public static int getAttrib(Element tag, String attrib, int dflt) {
        if( tag == null ) {
            return dflt;
        }
        String s = tag.getAttribute(attrib);
        if( s.length() < 1 ) {
            return dflt;
        }
        try {
            // Integer.parseInt does not trim, so " 7" and "7.0" both give the default.
            return Integer.parseInt(s);
        } catch( Exception e ) {
            return dflt;
        }
    }

    public static boolean getAttrib(Element tag, String attrib, boolean dflt) {
        if( tag == null ) {
            return dflt;
        }
        // The value is lowercased before it is compared, so "YES" gives true, while any word
        // outside the two lists, such as "maybe", gives the default.
        String s = tag.getAttribute(attrib).toLowerCase();
        if( s.length() < 1 ) {
            return dflt;
        }
        if( s.equals("on") || s.equals("yes") || s.equals("true") || s.equals("rulez") ) {
            return true;
        }
        if( s.equals("off") || s.equals("no") || s.equals("false") || s.equals("suxx") ) {
            return false;
        }
        return dflt;
    }

    /**
     * Builds a non-validating, namespace-aware parser and returns the document element. Each kind
     * of failure is printed and rethrown as RepException; the one for a SAXParseException carries
     * the line number and system id in its message.
     */
    public static Element parse(Reader reader) throws RepException {
        Document document = null;

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setValidating(false);
        factory.setNamespaceAware(true);
            try {
                // Do not resolve external entities or DTDs
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                // DocumentBuilderFactory.setFeature throws ParserConfigurationException when the
                // implementation does not support a feature, so in that case every parse fails
                // through the matching catch below.
                factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

                DocumentBuilder builder = factory.newDocumentBuilder();
                document = builder.parse(new InputSource(reader));

                Element root = document.getDocumentElement();
                if( root == null ) {
                    // This plain Exception is caught by the last catch and rethrown as a
                    // RepException with the same message.
                    throw new Exception("Root element not found");
                }
                return root;
                } catch (org.xml.sax.SAXParseException spe) {
                    System.out.println("\n** Parsing error , line " +
                                    spe.getLineNumber() + ", uri " + spe.getSystemId());
                    System.out.println(" " + spe.getMessage() );
                    Exception x = spe;
                    // The nested cause, if there is one, is used only for the printed stack trace;
                    // the thrown message is taken from spe.
                    if (spe.getException() != null)
                            x = spe.getException();
                    x.printStackTrace();
                    throw new RepException("Parsing error, line " +
                        spe.getLineNumber() +
                        ", uri " +
                        spe.getSystemId() +
                        " " +
                        spe.getMessage());
                } catch (org.xml.sax.SAXException sxe) {
                    // Error generated during parsing
                    Exception  x = sxe;
                    if (sxe.getException() != null)
                            x = sxe.getException();
                    x.printStackTrace();
                    throw new RepException(x.getMessage());
                } catch (ParserConfigurationException pce) {
                    // Parser with specified options can't be built
                    pce.printStackTrace();
                    throw new RepException(pce.getMessage());
                } catch (java.io.IOException ioe) {
                    // I/O error
                    ioe.printStackTrace();
                    throw new RepException(ioe.getMessage());
                } catch( Exception e ) {
                    e.printStackTrace();
                    throw new RepException(e.getMessage());
                }
    }
    
    /**
     * FileReader throws FileNotFoundException when the file cannot be opened for any reason,
     * including when the path is a directory, and every such case is reported as not found.
     */
    public static Element parse(File file) throws RepException {
        try {
            return XMLUtils.parse( new FileReader(file) );
        } catch( FileNotFoundException nfe ) {
            throw new RepException("File '" + file.getPath() + "' not found");
        }
    }

    /**
     * Joins only the direct TEXT_NODE children, so CDATA sections and the text of nested elements
     * are left out: for an element holding a, then a child element holding x, then c, the result
     * is "ac". A null tag gives "".
     */
    public static String getData(Element tag) {
        if( tag == null ) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        NodeList nodeList = tag.getChildNodes();
        int len = nodeList.getLength();
        short nodeType;
        Node node;
        for( int i=0; i<len; i++ ) {
            node = nodeList.item(i);
            nodeType = node.getNodeType();
            if( nodeType == org.w3c.dom.Node.TEXT_NODE ) {
                sb.append( node.getNodeValue() );
            }
        }
        return sb.toString();
    }

    /**
     * getElementsByTagName searches all descendants in document order, not only direct children,
     * and the first match is returned, or null if there is none. A null element raises an
     * exception that is reported as a missing subtag.
     */
    public static Element getSubTag(Element element, String name) throws RepException {
        try {
            NodeList nodeList = element.getElementsByTagName(name);
            if (nodeList.getLength() == 0) {
                return null;
            }
            return (Element) nodeList.item(0);
        } catch (Exception e) {
            throw new RepException("subtag '" + name + "' not found");
        }
    }

    /**
     * The default string goes through the same decoding as the attribute, so an invalid default
     * also throws. Color.decode accepts forms such as "#rrggbb" or "0x" hex and decimal numbers;
     * "#FF0000" is lowercased to "#ff0000" and gives red.
     */
    public static Color getColorAttrib(Element tag, String attrib, String dfltClr) throws RepException {
        String clr = XMLUtils.getAttrib(tag, attrib, dfltClr );
        String s = clr.toLowerCase();
        try {
            return Color.decode(s);
        } catch( Exception e ) {
            throw new RepException("Invalid color '" + s + "'.");
        }
    }

    /**
     * The left and top offsets are added to x and y whether these come from attributes or
     * defaults, while width and height are never offset. Example: left="10" with offset left=5
     * gives x=15, and a missing top with y=2 and offset top=3 gives y=5.
     */
    public static Rectangle2D.Double getRectAttribs(Element tag, double x, double y, double w, double h, double left, double top) {
        if( tag == null ) {
            return new Rectangle2D.Double( left + x, top + y, w, h );
        }
        return new Rectangle2D.Double(
            getAttrib(tag, "left", x) + left,
            getAttrib(tag, "top", y) + top,
            getAttrib(tag, "width", w),
            getAttrib(tag, "height", h));
    }

    /**
     * Replaces the four characters <, >, " and & with entities and leaves the apostrophe
     * unchanged; a null string gives "". For example, a<b & "c" becomes a&lt;b &amp;
     * &quot;c&quot;.
     */
    public static String escape( String str ) {
        if( str == null ) {
            return "";
        }
        StringBuffer sb = new StringBuffer(str.length() );
        int len = str.length();
        char ch;
        for( int i=0; i<len; i++ ) {
            ch = str.charAt(i);
            if( ch == '<' ) {
                sb.append("&lt;");
            } else if( ch == '>' ) {
                sb.append("&gt;");
            } else if( ch == '"' ) {
                sb.append("&quot;");
            } else if( ch == '&' ) {
                sb.append("&amp;");
            } else {
                sb.append(ch);
            }
        }
        return sb.toString();
    }
}
