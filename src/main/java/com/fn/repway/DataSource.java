package com.fn.repway;

import java.util.HashMap;
import java.util.Map;

// encapsulation of data source (this is container of datasets)
public class DataSource {
    // construct empty data source
    public DataSource() {
    }

    // constructor with one dataset
    public DataSource(DataSet dataSet) {
        addDataSet(dataSet);
    }

    // add dataset to this data source
    public void addDataSet(DataSet dataSet) {
        // Datasets are keyed by getName(), so adding another with the same name replaces the
        // earlier one.
        data.put(dataSet.getName(), dataSet);
    }

    // get data set
    DataSet getDataSet(String name) {
        // Returns null when no dataset has this name.
        return (DataSet) data.get(name);
    }

    // maps names of datasets to (dataSet) objects
    private Map data = new HashMap();
}
