package org.garrivel.android.tvlab.app;

/**
 * Application parameter identifiers. Each value stands as an identifier of an Application parameter.
 */
public enum AppParameterKey {
  /**
   * Instance identifier.
   */
  INSTANCE_ID
}
