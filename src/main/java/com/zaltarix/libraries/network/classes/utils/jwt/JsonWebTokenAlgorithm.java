package com.zaltarix.libraries.network.classes.utils.jwt;

/**
 * 
 * Json web token criteria
 * 
 */
public enum JsonWebTokenAlgorithm {
	
	/**
	 * HS 256
	 */
	HS256,
	
	/**
	 * HS 384
	 */
	HS384,
	
	/**
	 * HS 512
	 */
	HS512
}
