package com.altatro.encoder;

import java.io.IOException;

/**
 * Thrown when no more bits can be input.
 */
public class CEStreamExhausted extends IOException
{
	/**
	 * Creates the exception
	 */
	public CEStreamExhausted ()
	{
	}
}
