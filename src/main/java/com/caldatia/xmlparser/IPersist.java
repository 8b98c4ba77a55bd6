/*
 * Contract for objects that build themselves from a dom4j element or from bytes and write
 * themselves back; each reader returns the object it filled.
 */
package com.caldatia.xmlparser;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.servlet.http.HttpServletRequest;

import org.dom4j.Element;

public interface IPersist
{
 public IPersist fromXml(Element emXml,HttpServletRequest request) throws Exception ;
 
 public byte[] toBinary() throws Exception ;
 
 public DataOutputStream toBinary(DataOutputStream stream) throws Exception ;

 public IPersist fromBinary(DataInputStream dis) throws Exception ;

 public IPersist fromBinary(byte[] data) throws Exception ;

}
