/*
 * Holds request parameters in a HashMap, filled from the HTTP body through NetUtil.getPostBody or
 * set directly by setRequest.
 */
package com.caldatia.common;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

public class MobileRequest  {
    private HashMap mapRequest;

    public MobileRequest()
    {
    }


    /**
     * Returns null for a null or empty name without a lookup; before parseRequest or setRequest
     * the map is null, so any other name throws NullPointerException.
     */
    public String getParameter(String name)
    {
        if(name==null || name.length()==0)
            return null;
        else
        {
            return (String)mapRequest.get(name);
        }
    }
    public void parseRequest(HttpServletRequest request)  throws J2meRequestException
    {
        HashMap hbody =NetUtil.getPostBody(request);

        mapRequest=hbody;



    }

    public void setRequest(HashMap map)
    {
        mapRequest=map;
    }
    public HashMap getRequest()
    {
        return mapRequest;
    }

}
