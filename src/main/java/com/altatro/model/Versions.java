/*
 * Gson target for the update check: Latest and Minimum each hold a version string and a Url,
 * matched by these capitalised names.
 */
package com.altatro.model;

import com.altatro.network.ResponseHeader;

import java.io.Serializable;

public class Versions extends ResponseHeader implements Serializable{
	public Result Result;
	public class Result{
		public Version Latest;
		public Version Minimum;
	}
	public class Version{
		public String Version;
		public String Url;
	}
}
