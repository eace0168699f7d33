/*
 * Immutable value object: the constructor takes six Strings in the order name, role, address,
 * email, phone, url and stores them in final fields without checking any, so a null passes
 * straight through to its getter. Because all six share one type, swapped arguments still compile.
 */
package org.garrivel.android.tvlab.domain.model;

/**
 * Contact of the service provider (e.g. the dealer) shown to the user for registration and
 * support.
 */
public class ServiceContact {

    private final String name;
    private final String role;
    private final String address;
    private final String email;
    private final String phone;
    private final String url;

    public ServiceContact(String name, String role, String address, String email, String phone, String url) {
        this.name = name;
        this.role = role;
        this.address = address;
        this.email = email;
        this.phone = phone;
        this.url = url;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getUrl() {
        return url;
    }
}
