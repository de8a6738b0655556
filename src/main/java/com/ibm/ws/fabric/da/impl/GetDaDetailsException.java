package com.ibm.ws.fabric.da.impl;

/** The details of a DA component could not be had from the catalog. */
public class GetDaDetailsException extends RuntimeException {
	public GetDaDetailsException(final String message) {
		super(message);
	}
}
