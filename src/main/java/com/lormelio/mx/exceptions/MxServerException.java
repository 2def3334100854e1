package com.lormelio.mx.exceptions;

import java.io.IOException;

/**
 * A remote repository refused a request; a credentials error means its sign-in refused the
 * account's name or password.
 */
public class MxServerException extends IOException
{
    private final boolean credentialsError;

    public MxServerException(final String message, final boolean credentialsError) {
        super(message);
        this.credentialsError = credentialsError;
    }

    public boolean isEcomCredentialsError() {
        return credentialsError;
    }
}
