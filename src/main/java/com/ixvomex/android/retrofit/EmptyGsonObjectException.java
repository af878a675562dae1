/*
 * Checked exception raised when a REST call yields no object; getMessage always returns its own
 * fixed text, not the text passed to the constructor.
 */
package com.ixvomex.android.retrofit;

public class EmptyGsonObjectException extends Exception{

    private static final long serialVersionUID = 1L;
    
    public EmptyGsonObjectException () {
        super("Empty Object from Gson.");
    }
    
    @Override
    public String getMessage() {
        return "The object, extract from the Gson REST service, is empty.";
    }

}
