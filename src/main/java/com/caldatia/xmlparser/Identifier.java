/*
 * Maps objects to string ids, refusing any id another object already holds, and generating ids of
 * the form "j"+number on demand.
 */
package com.caldatia.xmlparser;

import java.util.HashMap;

public class Identifier
{
	private HashMap userID=new HashMap(32);
	private int nextid=1;
	public Identifier()
	{
	}
	public void reset()
	{
		userID.clear();
	}
	public boolean put(Object obj,String id)
	{
		if(userID.containsValue(id)==true)
			return false;
		userID.put(obj,id);
		return true;
	}

	/**
	 * An unmapped object gets the first "j"+n, counting up from nextid, that is not already a
	 * value; that id is returned but not put in the map.
	 */
	public String get(Object obj)
	{
		String id=(String)userID.get(obj);
		String temp="j"+nextid;
		while(true)
		{
			if(id==null)
			{
				if(userID.containsValue(temp)==true)
				{
					nextid++;
					temp="j"+nextid;
				}
				else
				{
					id=temp;
					break;
				}
			}
			else
				break;
		}
		return id;
	}
}
