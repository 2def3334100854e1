package com.lormelio.mx.engine;

import android.net.Uri;

import com.lormelio.mx.engine.remote.Account;

/**
 * What a file list shows of a file system: its name, its root, and its account if it has one
 * (an account's file system has name id 0: its name is the account's).
 */
public class FileSystemInfo
{
    private final int nameId;
    private final Uri root;
    private final Account account;

    public FileSystemInfo(final int nameId, final Uri root, final Account account) {
        this.nameId = nameId;
        this.root = root;
        this.account = account;
    }
}
