package com.fn.repway;

// interface for class which load samples from data source
public interface DataLoader {
    /**
     * Returns the raw bytes stored under name; failures come back as RepException.
     */
    byte[] load(String name) throws RepException;
}
