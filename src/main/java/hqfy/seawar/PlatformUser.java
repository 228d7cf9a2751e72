/*
 * Holds a platform user's name, id and avatar path, all empty by default, and writes them as JSON.
 */
package hqfy.seawar;

import org.json.JSONObject;

///hold user info
public class PlatformUser
{
	public String name;
	public String uid;
	public String url;
	public String plat;

	public PlatformUser( String p_plat )
	{
		this.name = "";
		this.uid = "";
		this.url = "";

		plat = p_plat;
		// A null platform is stored as the string "null", so the JSON always carries a platform
		// value.
		if( plat == null )
		{
			plat = "null";
		}
	}

	/**
	 * Platform and validity are always written, name and uid only when valid, and url never; if a
	 * put fails, the trace is printed and the partial object is returned.
	 */
	public String json( boolean p_valid )
	{
		JSONObject out = new JSONObject();
		try
		{
			out.put("platform",plat);
			out.put("isvalid",p_valid);

			if( p_valid )
			{
				out.put("name",name);
				out.put("uid",uid);
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}

		return out.toString();
	}
}
