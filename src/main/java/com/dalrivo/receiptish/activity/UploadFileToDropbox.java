/*
 * Uploads one category's receipt PDF from external storage to Dropbox on a background thread, then
 * shows a toast with the outcome. The category code comes from a static field on OptionsActivity
 * and the folder name from SettingActivity, both read when doInBackground runs, so they must be
 * set before the task is executed. The result of doInBackground decides which toast onPostExecute
 * shows.
 */
package com.dalrivo.receiptish.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.exception.DropboxException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class UploadFileToDropbox extends AsyncTask<Void, Void, Boolean> {
    private DropboxAPI<?> dropbox;
    private Context context;
    private String path;
    private String folder;
    File file;
    private String name;

    public UploadFileToDropbox(Context context, DropboxAPI<?> dropbox,String path) {
        // The application context is kept instead of the caller's, so the task does not hold an
        // activity while it runs, and the toast can still be shown afterwards.
        this.context = context.getApplicationContext();
        this.dropbox = dropbox;
        // The path is joined directly to the file name, so it must end with a separator:
        // "/Receipts/" plus "gasreceipt.pdf" gives "/Receipts/gasreceipt.pdf".
        this.path = path;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            String drop = OptionsActivity.drive.toString();
            try {
                // Any exception while reading the folder name, such as the static field being
                // null, falls back to "MyReceipt".
                folder = SettingActivity.foldername.toString();
            } catch (Exception e) {
                folder = "MyReceipt";
            }

            // Codes "1" to "7" each pick a category subfolder and a fixed PDF name; for example,
            // "4" with folder "MyReceipt" reads /sdcard/MyReceipt/Gas/gasreceipt.pdf and uploads
            // it as path + "gasreceipt.pdf".
            if (drop.equals("1")) {
                file = new File("/sdcard/" + folder + "/Accomodation/accomodationreceipt.pdf");
                name = "accomodationreceipt.pdf";
            } else if (drop.equals("2")) {
                file = new File("/sdcard/" + folder + "/Restaurant/restaurantreceipt.pdf");
                name = "restaurantreceipt.pdf";
            } else if (drop.equals("3")) {
                file = new File("/sdcard/" + folder + "/Internet/internetreceipt.pdf");
                name = "internetreceipt.pdf";
            } else if (drop.equals("4")) {
                file = new File("/sdcard/" + folder + "/Gas/gasreceipt.pdf");
                name = "gasreceipt.pdf";
            } else if (drop.equals("5")) {
                file = new File("/sdcard/" + folder + "/Laundry/laundryreceipt.pdf");
                name = "laundryreceipt.pdf";
            } else if (drop.equals("6")) {
                file = new File("/sdcard/" + folder + "/Transport/transportreceipt.pdf");
                name = "transportreceipt.pdf";
            }else if (drop.equals("7")) {
                file = new File("/sdcard/" + folder + "/General/generalreceipt.pdf");
                name = "generalreceipt.pdf";
            }
            // Try-with-resources closes the stream whether putFile succeeds or throws;
            // file.length() supplies the byte count the upload sends.
            try (FileInputStream fin = new FileInputStream(file)) {
                dropbox.putFile(path + name, fin, file.length(), null, null);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (DropboxException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // False covers every caught failure, not only a file that was already uploaded.
        if (result) {
            Toast.makeText(context, "File Uploaded Succesfully!",
                    Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, "File already uploaded",
                    Toast.LENGTH_LONG).show();


        }
    }


}
