/*
 * Exposes an XML element as a cursor over its child elements, each of which must be a record. When
 * a record is loaded, processRecord splits its children into two maps: field names mapped to their
 * text, and dataset names mapped to nested XMLDataSet objects built recursively from the same kind
 * of element. Construction and reset load the first record at once, so values can be read before
 * any gotoNext call. gotoNext clears both maps before it advances, so once the records run out
 * hasCurrent returns false.
 */
package com.fn.repway;

import java.io.Reader;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

public class XMLDataSet implements DataSet {
    
    private String name;
    private Element tag;
    /**
     * Stays null only when the dataset was built from a null element; after that, gotoNext always
     * returns false.
     */
    private XMLIterator iterator = null;
    
    // Current record fields, or datasets 
    private Map fields = null;
    /**
     * processRecord creates both maps together and gotoNext clears both together, so hasCurrent is
     * true exactly while a record is loaded.
     */
    private Map datasets = null;
    

    public XMLDataSet(Element tag) throws RepException {
        init(tag);
    }
    
    public XMLDataSet(Reader reader) throws RepException {
        Element tag;
        try {
            tag = XMLUtils.parse(reader);
        } catch (Exception e) {
            // XMLUtils.parse already throws RepException, so its message is wrapped again here
            // with this prefix.
            throw new RepException("Error parsing XML DataSet: " + e.getMessage());
        }
        init(tag);
    }
    
    public XMLDataSet(String data) throws RepException {
        Element tag;
        try {
            tag = XMLUtils.parse(new StringReader(data));
        } catch (Exception e) {
            throw new RepException("Error parsing XML DataSet: " + e.getMessage());
        }
        init(tag);
    }
    
    /**
     * A missing or empty name attribute leaves the name as "". The first record is loaded only
     * when the element has at least one child element.
     */
    private void init(Element tag) throws RepException {
        this.tag = tag;
        if( tag == null ) {
            iterator = null;
            return;
        }
        name = XMLUtils.getAttrib(tag, "name", "");
        iterator = new XMLIterator(tag);
        if( iterator != null && iterator.hasNext() ) {
            processRecord( iterator.next() );
        }
    }
    
    /**
     * Example with two records: the constructor loads the first, the first gotoNext loads the
     * second and returns true, and the second returns false with hasCurrent now false.
     */
    public boolean gotoNext() throws RepException {
        fields = null;
        datasets = null;
        if( iterator == null ) {
            return false;
        }
        if( !iterator.hasNext() ) {
            return false;
        }
        processRecord(iterator.next());
        return true;
    }
    
    public String getName() {
        return name;
    }
    
    /**
     * Datasets are looked up before fields, so a nested dataset hides a field of the same name. A
     * name found in neither map, or a lookup with no current record, throws RepException.
     */
    public Value getValue(String fieldName) throws RepException {
        if( datasets != null ) {
            XMLDataSet ds = (XMLDataSet) datasets.get(fieldName);
            if( ds != null ) {
                return new Value(ds);
            }
        } 
        if( fields != null ) {
            String s = (String) fields.get(fieldName);
            if( s != null ) {
                return new Value(s);
            }
        }
        throw new RepException("Field '" + fieldName + "' not found");
    }
    
    /**
     * Every child of a record must be a field or dataset element with a non-empty name attribute;
     * anything else aborts the load with RepException. A repeated name replaces the earlier entry
     * through put.
     */
    private void processRecord(Element record) throws RepException {
        if( record == null ) {
            return;
        }
        if( !record.getTagName().equals("record") ) {
            throw new RepException("<record> expected but '" + record.getTagName() + "' found");
        }
        fields = new HashMap();
        datasets = new HashMap();
        XMLIterator i = new XMLIterator(record);
        if( i != null ) {
            while( i.hasNext() ) {
                Element subtag = i.next();
                if( subtag == null ) {
                    continue; // should not happen
                }
                String n = XMLUtils.getAttrib(subtag, "name", "");
                // A missing name attribute and an empty one are both rejected, because getAttrib
                // falls back to "" in both cases.
                if( n == null || n.equals("") ) {
                    throw new RepException("Invalid field in '" + name + "' dataset");
                }
                String s = subtag.getTagName();
                if( s.equals("field") ) {
                    // The value is the text directly inside the field element, so an empty field
                    // stores "".
                    fields.put(n, XMLUtils.getData(subtag));
                } else if( s.equals("dataset") ) {
                    // The nested dataset loads its own first record in its constructor, so a bad
                    // record at any depth fails the outer load.
                    datasets.put(n, new XMLDataSet(subtag));
                } else {
                    throw new RepException("Invalid record in '" + name + "' dataset");
                }
            }
        }
    }

    public boolean hasCurrent() {
        return ( fields != null || datasets != null );
    }

    /**
     * Runs init again on the same element, which creates a fresh iterator and reloads the first
     * record.
     */
    public void reset() throws RepException {
        init(tag);
    }
}
