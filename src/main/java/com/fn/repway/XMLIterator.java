/*
 * Walks the child nodes of one element, skipping every node that is not an element, such as text
 * and comments. The next element is always fetched one step ahead into element, so hasNext only
 * tests it for null and next returns it before fetching the following one.
 */
package com.fn.repway;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** Iterates XML child elements from DOM XML tree */

public class XMLIterator {
    
    NodeList nodeList;
    Element element = null;
    /**
     * Index in nodeList of the element fetched in advance; it starts at -1 so that the first
     * increment looks at index 0.
     */
    int position;
    
    public XMLIterator(Element parentTag) {
        nodeList = parentTag.getChildNodes();
        position = -1;
        moveToNext();
    }
    
    private void moveToNext() {
        Node node;
        position++;
        while( position < nodeList.getLength() ) {
            node = nodeList.item(position);
            if( node == null ) {
                element = null;
                return;
            }
            if( node.getNodeType() == Node.ELEMENT_NODE ) {
                element = (Element) node;
                return;
            }
            position++;
        }
        element = null;
    }
        
    public boolean hasNext() {
        return element != null;
    }
    
    public Element next() {
        Element e = element;
        moveToNext();
        return e;
    }
}
