/*
 * An unchecked exception whose getMessage returns the text passed to its constructor.
 */
package com.taltanix.daijia.driver.zzsjdaijia377.exception;

public class DataNotExistExc extends RuntimeException{
    private String message;
    public DataNotExistExc(String message){
        this.message = message;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
