/*
 * Wraps a JDBC ResultSet as a DataSet whose cursor stands on the first row once constructed. init
 * advances to that row and builds a map from column name to its 1-based index and mapped value
 * type. getValue looks names up in that map and picks the ResultSet getter by the stored type.
 * gotoNext and hasCurrent share the hasCurrent flag, and reset rewinds the result set and reruns
 * init so the map and the first row are both fetched again.
 */
package com.fn.repway;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Types;
import java.util.HashMap;
import java.util.Map;

public class JdbcDataSet implements DataSet 
{
    private String name;
    private ResultSet resultSet;
    
    private boolean hasCurrent;
    
    private class Column
    {
        private final int index;
        private final int type;
        
        public Column(int idx, int t)
        {
            index = idx;
            type = t;
        }
    }
    
    private Map columns;

    public JdbcDataSet(String name, ResultSet resultSet) throws RepException
    {
        this.name = name;
        this.resultSet = resultSet;
        
        init();
    }
    
    private void init() throws RepException
    {
        // Null result set
        if (resultSet == null)
        {
            hasCurrent = false;
        }
        else
        {
            try {
                // Calling next() first puts the cursor on row one; for an empty result set it
                // returns false, so hasCurrent is false before any caller asks.
                hasCurrent = resultSet.next();
    
                // Get meta data, building columns map
                ResultSetMetaData metaData = resultSet.getMetaData();
                
                // A fresh map on each init means reset replaces the columns rather than merging
                // them; if two columns share a name, put keeps the later index.
                columns = new HashMap();
                
                int cnt = metaData.getColumnCount();
                // JDBC numbers columns from 1, so a three-column result is read as indexes 1, 2
                // and 3.
                for (int i = 1; i <= cnt; i++)
                {
                    // Put the column guts into map
                    columns.put(metaData.getColumnName(i),
                        new Column(i, mapType(metaData.getColumnType(i))));
                }
            }
            catch (Exception e)
            {
                // A driver failure leaves the set empty and is reported.
                hasCurrent = false;
                // hasCurrent is cleared before throwing, so a caller that catches this sees an
                // exhausted set.
                throw new RepException("Error reading JDBC result set: " + e.getMessage());
            }
        }
    }
    
    /**
     * Maps a JDBC column type to a value type.
     */
    private int mapType(int jdbcType)
    {
        // BIT and BOOLEAN are read through getInt, BIGINT and DECIMAL through getDouble, and any
        // unlisted type, such as VARCHAR, falls to STRING and is read through getString.
        switch (jdbcType)
        {
            case Types.BIT:
            case Types.INTEGER:
            case Types.SMALLINT:
            case Types.BOOLEAN:
                return Value.INTEGER;
            case Types.BIGINT:
            case Types.NUMERIC:
            case Types.DECIMAL:
            case Types.FLOAT:
            case Types.DOUBLE:
                return Value.DOUBLE;
            case Types.DATE:
                return Value.DATE;
            case Types.TIME:
                return Value.TIME;
            case Types.TIMESTAMP:
                return Value.DATETIME;
            default:
                return Value.STRING;
        }
    }
    
    /**
     * Returns name of this dataset.
     */
    public String getName()
    {
        return this.name;
    }
    
    /**
     * Returns value of a field.
     */
    public Value getValue(String fname) throws RepException
    {
        try
        {
            // Get column information
            Column col = (Column)columns.get(fname);
            if (col == null)
            {
                throw new RepException("Invalid column name");
            }
            
            // Reads from whatever row the cursor is on, so callers should check hasCurrent first;
            // a DECIMAL column, mapped to DOUBLE at init, goes through getDouble here.
            switch (col.type)
            {
                case Value.INTEGER:
                    return new Value(resultSet.getInt(col.index));
                case Value.DOUBLE:
                    return new Value(resultSet.getDouble(col.index));
                case Value.DATE:
                    return new Value(col.type, resultSet.getDate(col.index));
                case Value.TIME:
                    return new Value(col.type, resultSet.getTime(col.index));
                case Value.DATETIME:
                    return new Value(col.type, resultSet.getTimestamp(col.index));
                default:
                    return new Value(resultSet.getString(col.index));
            }
        }
        catch (Exception e)
        {
            // The invalid-name RepException thrown above is also caught here, so its message
            // reaches the caller as "Error fetching value from JDBC: Invalid column name".
            throw new RepException("Error fetching value from JDBC: " + e.getMessage());
        }
    }
    
    /**
     * Sets current position to next item in a dataset.
     */
    public boolean gotoNext() throws RepException
    {
        try
        {
            // The flag mirrors next(), so hasCurrent reports false once the last row has been
            // passed.
            hasCurrent = resultSet.next();
            return hasCurrent;
        }
        catch (Exception e)
        {
            hasCurrent = false;
            throw new RepException("Error moving to next JDBC record: " + e.getMessage());
        }
    }
    
    /**
     * Checks for end of dataset.
     */
    public boolean hasCurrent() throws RepException
    {
        return hasCurrent;
    }
    
    /**
     * Sets current position to beginning of a dataset by moving the result set
     * before its first row.
     */
    public void reset() throws RepException 
    {
        // With no result set there is nothing to rewind, and hasCurrent is already false.
        if (null == resultSet)
        {
            return;
        }
       
        try {
        	// A forward-only result set rejects beforeFirst with an SQLException, which is
        	// reported as reset being unsupported.
        	resultSet.beforeFirst();
        }
        catch (Exception e)
        {
        	throw new RepException("reset method is not supported in JDBC data set: "
        			               + e.getMessage() );
        }
        
        // Re-read
        init();

    }
}
