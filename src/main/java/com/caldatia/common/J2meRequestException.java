/*
 * Checked exception carrying only a message; MobileRequest.parseRequest declares it.
 */
package com.caldatia.common;

public class J2meRequestException extends Exception  {
    public J2meRequestException(String msg)
    {
        super(msg);
    }
}
