/*
 * Reads string parameters from a request map and builds opening and closing tags for the jsheet
 * and jdocument XML elements. Form fields are looked up under the prefix jf_, tree fields under
 * jf_tree_, and plain parameters by their bare name. The Notnull variants return an empty string
 * instead of null. Each method whose name ends in 2 does the same as its namesake without the
 * suffix. The tag methods only return fragments, so callers must emit each start tag with its
 * matching end tag.
 */
package com.caldatia.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JmlUtil {

    public JmlUtil() {
    }

    /**
     * Collects jf_tree_1, jf_tree_2 and so on until the first key that is missing or maps to null,
     * so a gap ends the list. With jf_tree_1, jf_tree_2 and jf_tree_4 present, only two values are
     * returned. Values are added uncast, of whatever type they are.
     */
    public static List getFormTreeParams(HashMap request){
        List result=new ArrayList();
        int i=1;
        String id="jf_tree_"+i;
        Object obj=request.get(id);
        while(obj!=null){
            result.add(obj);
            i++;
            id="jf_tree_"+i;
            obj=request.get(id);
        }
        return result;
    }

    public static String getFormTreeParam(HashMap request,String id){
        return (String) request.get("jf_tree_"+id);
    }

    /**
     * The cast to String means a non-String value throws ClassCastException rather than returning
     * an empty string.
     */
    public static String getNotnullFormTreeParam(HashMap request,String id){
        Object obj = request.get("jf_tree_"+id);
        if(obj==null) return "";
        return (String) obj;
    }

    public static String getFormParam(HashMap request,String id){
        return (String) request.get("jf_"+id);
    }

    public static String getNotnullFormParam(HashMap request,String id){
        Object obj = request.get("jf_"+id);
        if(obj==null) return "";
        return (String) obj;
    }

    public static String getParam(HashMap request,String id){
        return (String) request.get(id);
    }

    public static String getNotnullParam(HashMap request,String id){
        Object obj = request.get(id);
        if(obj==null) return "";
        return (String) obj;
    }

    public static List getFormTreeParams2(HashMap request){
        List result=new ArrayList();
        int i=1;
        String id="jf_tree_"+i;
        Object obj=request.get(id);
        while(obj!=null){
            result.add(obj);
            i++;
            id="jf_tree_"+i;
            obj=request.get(id);
        }
        return result;
    }

    public static String getFormTreeParam2(HashMap request,String id){
        return (String) request.get("jf_tree_"+id);
    }

    public static String getNotnullFormTreeParam2(HashMap request,String id){
        Object obj = request.get("jf_tree_"+id);
        if(obj==null) return "";
        return (String) obj;
    }

    public static String getFormParam2(HashMap request,String id){
        return (String) request.get("jf_"+id);
    }

    public static String getNotnullFormParam2(HashMap request,String id){
        Object obj = request.get("jf_"+id);
        if(obj==null) return "";
        return (String) obj;
    }

    public static String getParam2(HashMap request,String id){
        return (String) request.get(id);
    }

    public static String getNotnullParam2(HashMap request,String id){
        Object obj = request.get(id);
        if(obj==null) return "";
        return (String) obj;
    }



    public static String startPageXml(){
        return "<?xml version='1.0' encoding='UTF-8' ?>";
    }

    public static String startSheet(){
        return "<jsheet version='default'>";
    }

    /**
     * The version is placed between single quotes exactly as given, with no escaping.
     */
    public static String startSheet(String version){
        return "<jsheet version='"+version+"'>";
    }

    public static String endSheet(){
        return "</jsheet>";
    }

    public static String startDocument(){
        return "<jdocument type='page' version='1.1'>";
    }

    public static String startDocument(String version){
        return "<jdocument type='page' version='"+version+"'>";
    }

    /**
     * Type and version are inserted as given; the no-argument form uses type page and version 1.1.
     */
    public static String startDocument(String type, String version){
        return "<jdocument type='"+type+"' version='"+version+"'>";        
    }

    public static String endDocument(){
        return "</jdocument>";
    }



}
