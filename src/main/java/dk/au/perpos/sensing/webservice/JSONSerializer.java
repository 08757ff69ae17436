/*
 * Defines the two-way contract between objects and org.json JSON objects.
 */
package dk.au.perpos.sensing.webservice;

import org.json.JSONObject;

public interface JSONSerializer {

	public JSONObject serialize(Object o);
	
	public Object deserialize(JSONObject json);
	
}
