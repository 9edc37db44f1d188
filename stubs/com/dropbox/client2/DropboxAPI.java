// Stand-in for Dropbox's API and its sign-in (a remote service, not rebuilt here). A local
// folder plays the signed-in account: <the app's files folder>/dropbox. putFile stores the
// uploaded bytes there under the given path.
package com.dropbox.client2;

import android.content.Context;

import com.dropbox.client2.exception.DropboxException;

import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DropboxAPI<SESSION> {

    private final File account;

    public DropboxAPI(Context context) {
        account = new File(context.getFilesDir(), "dropbox");
    }

    public void putFile(String path, InputStream input, long length, String parentRev, Object listener) throws DropboxException {
        File target = new File(account, path);
        target.getParentFile().mkdirs();
        try (OutputStream output = new FileOutputStream(target)) {
            IOUtils.copyLarge(input, output, 0, length);
        } catch (IOException e) {
            throw new DropboxException(e);
        }
    }
}
