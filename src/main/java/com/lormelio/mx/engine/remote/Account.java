package com.lormelio.mx.engine.remote;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * An account on a remote repository service: the service, the name and password its sign-in
 * takes, and the Uri scheme of its files (one per account).
 */
public class Account implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final String service;
    private final String name;
    private final String password;

    public Account(final String service, final String name, final String password) {
        this.service = service;
        this.name = name;
        this.password = password;
    }

    /**
     * Reads an account as the accounts file stores it.
     */
    public static Account fromJson(final JSONObject json) throws JSONException {
        return new Account(json.getString("service"), json.getString("name"), json.getString("password"));
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("service", service).put("name", name).put("password", password);
    }

    public String getService() {
        return service;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    /**
     * @return the scheme of this account's Uris
     */
    public String getScheme() {
        return "mx" + Integer.toHexString((service + ":" + name).hashCode());
    }
}
