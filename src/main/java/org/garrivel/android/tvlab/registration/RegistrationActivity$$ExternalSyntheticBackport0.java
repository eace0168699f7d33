/*
 * Declares an empty public final class with no fields, constructors or methods.
 */
package org.garrivel.android.tvlab.registration;

public final class RegistrationActivity$$ExternalSyntheticBackport0
{
}
