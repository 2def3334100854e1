package com.lormelio.mx.engine.remote;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * An account on a remote repository service: the service, the name and password its sign-in
 * takes, and the Uri scheme of its files (one per account).
 */
public class Account
{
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
    private static Account fromJson(final JSONObject json) throws JSONException {
        return new Account(json.getString("service"), json.getString("name"), json.getString("password"));
    }

    private static File getFile(final Context context) {
        return new File(context.getFilesDir(), "accounts.txt");
    }

    /**
     * @return the stored accounts; none when there is no accounts file
     */
    public static List<Account> load(final Context context) throws IOException, JSONException {
        final List<Account> accounts = new ArrayList<Account>();
        final File file = getFile(context);
        if (file.isFile()) {
            final JSONArray array = new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            for (int i = 0; i < array.length(); i++) {
                accounts.add(fromJson(array.getJSONObject(i)));
            }
        }
        return accounts;
    }

    /**
     * Stores the account, in place of a stored one of the same service and name.
     */
    public static void add(final Context context, final Account account) throws IOException, JSONException {
        final JSONArray array = new JSONArray();
        for (Account stored : load(context)) {
            if (!stored.getScheme().equals(account.getScheme())) {
                array.put(stored.toJson());
            }
        }
        array.put(account.toJson());
        Files.write(getFile(context).toPath(), array.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JSONObject toJson() throws JSONException {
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
