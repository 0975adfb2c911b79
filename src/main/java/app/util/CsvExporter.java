package app.util;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.norritec.ratiocalculator.Myapp;
import com.norritec.ratiocalculator.R;

import ratio.RatioResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Locale;

public abstract class CsvExporter {
    /**
     * Returns -1 for an empty list, -2 with a toast when storage is not mounted, otherwise the
     * writeCsv result.
     */
    public static int exportCsv(Myapp gv, Context context, ArrayList raModel, String strPath, String title) {
        int len = raModel.size();
        if (len == 0) return -1;

        // Check if SD card exist ?
        if (!isSdCardMounted()) {
            String s = context.getString(R.string.SDCardNotFound);
            Toast.makeText(context, s, Toast.LENGTH_LONG).show();
            return -2;
        }

        // check if application folder in sd card exists, or create new folder
        final String APP_FOLDER = "Ratio_Calculator";
        // The folder result is ignored, so a failed mkdirs shows up only as a write error later.
        createAppFolder(APP_FOLDER);

        return writeCsv(gv, context, raModel, strPath, title);
    }

    public static boolean isSdCardMounted() {
        String SDCardState = Environment.getExternalStorageState();
        if (SDCardState.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * create application folder in sd card if it doesn't exist
     */
    public static boolean createAppFolder(String _app_folder) {
        File file;
        // Path is the external storage root plus the given folder name.
        file = new File(Environment.getExternalStorageDirectory().toString() + "/" + _app_folder);

        // folder already exist
        if (file.exists() == true) {
            return true;
        }

        // create new folder
        return file.mkdirs();
    }

    /**
     * write the list to csv file with UTF-16
     *
     * @param context      user context
     * @param raModel      ArrayList<RatioResult>
     * @param strPath      output file name with full path
     * @param title first line of the file
     * @return 0:success, -4:file write error
     */
    public static int writeCsv(Myapp gv, Context context, ArrayList raModel, String strPath, String title)  {
        int len;
        FileOutputStream fOut = null;

        try {
            File myFile = new File(strPath);
            // The return value is ignored; the stream below creates or truncates the file either
            // way.
            myFile.createNewFile();
            fOut = new FileOutputStream(myFile);
            // FF FE is the UTF-16 little-endian byte order mark; it must come before any text, and
            // the writer below adds none because UTF-16LE is set explicitly.
            fOut.write(new byte[]{(byte) 0xFF, (byte) 0xFE});
            OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut, "UTF-16LE");
            
            // Header
             myOutWriter.append(title + "\r\n");

            // Column
            myOutWriter.append("Item" + "\t" + "R1 / kΩ" + "\t" + "R2 / kΩ" + "\t" + "Delta %" + "\t" + "Ratio" + "\r\n");

            int item_no = 0;
            len = raModel.size();

            // Reach max 10 items for free version
            boolean isLimit = false;
            // Free users with 10 or more rows get only the first 10 rows.
            if (!ProChecker.isPro(gv)) {
                if (len >= 10) {
                    isLimit = true;
                }
            }

            for (int i = 0; i < raModel.size(); i++) {
                RatioResult element = (RatioResult) raModel.get(i);
                item_no++;

                String s = "";
                s += String.format(Locale.getDefault(), "%d", item_no);
                s += "\t";
                // r1 and r2 are divided by 1000 to match the kΩ header; %f in the default locale
                // may print a comma as decimal separator.
                s += String.format(Locale.getDefault(), "%f", element.r1 / 1000.0);
                s += "\t";
                s += String.format(Locale.getDefault(), "%f", element.r2 / 1000.0);
                s += "\t";
                // delta is appended with plain string conversion, not the locale format used by
                // the other columns.
                s += element.delta;
                s += "\t";
                s += String.format(Locale.getDefault(), "%f", element.ratio);
                s += "\r\n";
                myOutWriter.append(s);

                // The break comes after the append, so exactly 10 rows are written at the limit.
                if ((isLimit == true) && (item_no >= 10)) break;
            }

           
            // Closing the writer flushes the buffered text; fOut.close after it is then redundant.
            myOutWriter.close();
            fOut.close();
        } catch (Exception ex) {
            Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
            return -4;
        } finally {
            // releases the file after a write error; a second close does nothing
            if (fOut != null) try { fOut.close(); } catch (IOException ignored) { }
        }


        return 0;
    }
}
