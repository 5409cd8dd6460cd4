/*
 * Walks the direct element children of an element and skips all other node types. The constructor
 * fetches the first element in advance. next returns that element and fetches the following one,
 * so hasNext only checks for null.
 */
package com.fn.BikersLog;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Прозрачный итератор для элементов XML, полученных через классы org.w3c.dom
 */

public class XMLIterator {

	NodeList	nodeList = null;
	Element		element	 = null;
	int			position;
	
	public XMLIterator( Element parentTag )
	{
		nodeList = parentTag.getChildNodes();
		position = -1;
		moveToNext();
	}

	/**
	 * Advances until an element node is found. At the end of the list, element is left null.
	 */
	private void moveToNext()
	{
		position++;
		while ( position < nodeList.getLength()) {
			Node node = nodeList.item( position );
			if ( node == null ) {
				element = null;
				return;
			}
			if ( node.getNodeType() == Node.ELEMENT_NODE ) {
				element = (Element) node;
				return;
			}
			position++;
		}
		element = null;
	}

	public boolean hasNext()
	{
		return element != null;
	}
	
	public Element next()
	{
		Element	ret = element;
		moveToNext();
		return ret;
	}
}
