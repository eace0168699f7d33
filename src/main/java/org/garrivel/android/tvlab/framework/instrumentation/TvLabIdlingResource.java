package org.garrivel.android.tvlab.framework.instrumentation;

/**
 * TV lab idling resource determines when the Espresso test can continue with action execution.
 */
public interface TvLabIdlingResource {
	/**
	 * Each use must be balanced by one free before the test may continue.
	 */
	void use();
	
	void free();
}
