package com.fn.repway;

// interface for dataset (one table or result of SQL query) 
public interface DataSet {
    /**
     * This name is the key a DataSource files the dataset under.
     */
    String getName();
    // go to next record
    boolean gotoNext() throws RepException;
    // is there current record in dataset?
    boolean hasCurrent() throws RepException;
    //  reset dataset to before-first position
    void reset() throws RepException;
    // get value of field in the current record
    Value getValue(String name) throws RepException;
}
