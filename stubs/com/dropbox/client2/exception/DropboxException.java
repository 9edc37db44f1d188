// Part of the Dropbox stand-in (see DropboxAPI): an upload that failed.
package com.dropbox.client2.exception;

public class DropboxException extends Exception {

    public DropboxException(Throwable cause) {
        super(cause);
    }
}
