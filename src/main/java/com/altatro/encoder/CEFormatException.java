package com.altatro.encoder;

import java.io.IOException;

/**
 * Thrown if the data is found to contain something invalid.
 */
public class CEFormatException extends IOException
{
	/**
	 * Creates the exception
	 */
	public CEFormatException ( String message )
	{
		super ( message );
	}
}
