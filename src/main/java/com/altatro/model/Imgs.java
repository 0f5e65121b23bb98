/*
 * Gson target for an image set response: a version string plus guide, network and startup lists,
 * where each entry gives an image URL and a background colour.
 */
package com.altatro.model;

import com.altatro.network.ResponseHeader;

import java.io.Serializable;
import java.util.List;

public class Imgs extends ResponseHeader implements Serializable{
	public String  version;
	public List<guide> guide;
	public List<network> network;
	public List<startup> startup;
	public class guide{
		public String imgurl;
		public String backcolor;
	}
	public class network{
		public String imgurl;
		public String backcolor;
	}
	public class startup{
		public String imgurl;
		public String backcolor;
	}
}
