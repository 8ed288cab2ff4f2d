/*
 * Holds a message and a result as Strings. The capitalised field names differ from the setters'
 * parameters, so each unqualified assignment writes the field.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class GesturePasswordBasicEntity implements Serializable{
    private String Message;
    private String Result;
    
    public String getMessage() {
        return Message;
    }
    public String getResult() {
        return Result;
    }
    public void setMessage(String message) {
        Message = message;
    }
    public void setResult(String result) {
        Result = result;
    }

 
}
