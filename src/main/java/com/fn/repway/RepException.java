package com.fn.repway;

/**
 * Error raised while loading, generating or restoring a report.
 */
public class RepException extends Exception
{
    public RepException(String message)
    {
        super(message);
    }
}
