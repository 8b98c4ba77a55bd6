/*
 * Resolves image and file locations and returns their bytes. getFullPath builds an absolute http
 * URL for the requesting host. getImageData maps a URL onto the web application's real directory,
 * refuses paths that resolve outside it, and caches bytes per path in a static map shared by all
 * requests. getFileData reads under the root set by setRoot, and getFileResource reads from the
 * system class path; all three reads go through readAll.
 */
package com.caldatia.xmlparser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class ImageRes
{
  public static String root=null;

  public static void setRoot(String path)
  {
    root=path;
    System.out.println("root:"+root);
  }



  public static String getFullPath(HttpServletRequest request,String url)
  {
    if(url.startsWith("http"))
    {
      return url;
    }
    
    
    String path="http://"+request.getServerName()+":"+request.getServerPort();
    if(url.startsWith("/"))
      path+=url;
    else
      path+="/"+url;
      
    return path;
  }
  
    // Shared by every request thread, so it is synchronized.
    private static Map imageCache=Collections.synchronizedMap(new HashMap());

  public static byte[] getImageData(HttpServletRequest request,String url)
  {
    String base=request.getSession().getServletContext().getRealPath("/");
    String fpath=base;
    // Joins base and url with exactly one slash: "/app/" and "/img/a.png" give "/app/img/a.png".
    if(fpath.endsWith("/"))
    {
      if(url.startsWith("/"))
      {
        fpath+=url.substring(1);
      }
      else
      {
        fpath+=url;
      }
    }
    else
    {
      if(url.startsWith("/"))
      {
        fpath+=url;
      }
      else
      {
        fpath+="/"+url;
      }
    }
    
    try
    {
      // A url whose canonical path leaves the base, such as "../x", yields null before the file is
      // opened.
      if(!isInsideBase(base,fpath))
      {
        return null;
      }
      byte[] fdata=(byte[])imageCache.get(fpath);

      // Entries are never removed, so a file changed on disk keeps its first cached bytes.
      if(fdata==null)
      {
        fdata=readAll(new FileInputStream(fpath));
        imageCache.put(fpath,fdata);
      }
      System.out.println("image data length:"+fdata.length);
      return fdata;
    }
    catch(Exception e)
    {
      e.printStackTrace();
      return null;
    }
        
  }

  private static boolean isInsideBase(String base,String fpath) throws IOException
  {
    String basePath=new File(base).getCanonicalPath();
    String filePath=new File(fpath).getCanonicalPath();
    if(filePath.equals(basePath))
      return true;
    // The trailing separator keeps base "/app" from matching a sibling such as "/app2/x".
    if(!basePath.endsWith(File.separator))
      basePath+=File.separator;
    return filePath.startsWith(basePath);
  }

   public static byte[] getFileData(String path)
   {
    // The path is appended with no separator, so root must end with one when path does not start
    // with one.
    String fpath=root+path;
    try
    {
      byte[] fdata=readAll(new FileInputStream(fpath));
      System.out.println("data length:"+fdata.length);
      return fdata;
    }
    catch(Exception e)
    {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Reads the stream to its end; it is closed even when a read fails.
   */
  private static byte[] readAll(InputStream is) throws IOException
  {
    // The result is regrown per chunk: reads of 8192 then 100 bytes give arrays of 8192 then 8292;
    // an empty stream yields a zero-length array.
    byte[] buf=new byte[8192];
    byte[] data=null;
    byte[] fdata=new byte[0];
    int len=0;
    try
    {
      while((len=is.read(buf))!=-1)
      {
        data=new byte[fdata.length+len];
        System.arraycopy(fdata,0,data,0,fdata.length);
        System.arraycopy(buf,0,data,fdata.length,len);
        fdata=data;
        data=null;
      }
    }
    finally
    {
      is.close();
    }
    return fdata;
  }


   public static byte[] getFileResource(String path)
   {
        InputStream is=ClassLoader.getSystemResourceAsStream(path);
        if(is!=null)
        {
          try
          {
            return readAll(is);
          }
          catch(Exception e)
          {
            e.printStackTrace();
            return null;
          }
        }
        else
          return null;


  }


}
