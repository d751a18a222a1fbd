/*
 * Handles the dialog's OK button in the GSTR-1 export by writing the exporter's JSON result
 * through its open fileWriter. IOExceptions are only printed. The finally block closes the writer
 * whatever happened.
 */
package com.welvatix.smartplus;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import java.io.IOException;

class OkClickListener implements DialogInterface.OnClickListener {
    final Gstr1Report exporter;
    final Context context;

    OkClickListener(Gstr1Report exporter, Context context) {
        this.exporter = exporter;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try
                     {
                        // With no result, nothing is written, the writer is closed and no toast
                        // appears.
                        if(exporter.jsonResult != null){
                            // The whole JSON text goes out in one write; flush comes before close
                            // so it reaches the file.
                            exporter.fileWriter.write(exporter.jsonResult.toString());
                            exporter.fileWriter.flush();
                            exporter.fileWriter.close();
                            Toast.makeText(context,"Json File Created Successfully",Toast.LENGTH_LONG).show();
                        }
                     }
                     catch(IOException e)
                     {
                        e.printStackTrace();
                     }
                     finally
                     {
                        // Closing a java.io Writer that is already closed has no effect, so this
                        // also runs safely after the close in the try block.
                        try
                        {
                            if(exporter.fileWriter != null){
                                exporter.fileWriter.close();
                            }
                        }
                        catch(IOException e)
                        {
                            e.printStackTrace();
                        }
                     }
    }
}
