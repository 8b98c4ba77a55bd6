/*
 * Contract for rendering an object as HTML or WML from a parameter map.
 */
package com.caldatia.xmlparser;

import java.util.HashMap;

public interface IViewer
{
 public String toHtml(HashMap params) ;
 
 public String toWml(HashMap params) ;
}
