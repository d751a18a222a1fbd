package com.welvatix.smartplus.util;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welvatix.smartplus.R;

import cn.com.pelnofen.printer.Printer;

/**
 * Test page of the built-in printer: the print button opens the printer, prints a test line and
 * reports each step through PrinterMessageHandler (1 information, 0 error, 2 button state,
 * 3 show and 4 dismiss the progress dialog).
 */
public class PrinterDemo extends AppCompatActivity {
    ProgressDialog statusDialog;
    TextView infoText;
    TextView detailsText;
    Button printButton;
    PrinterMessageHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_printer_demo);
        infoText = (TextView) findViewById(R.id.infotext);
        detailsText = (TextView) findViewById(R.id.detailstext);
        printButton = (Button) findViewById(R.id.btnprint);
        statusDialog = new ProgressDialog(this);
        handler = new PrinterMessageHandler(this);
    }

    public void printTest(View view) {
        Message.obtain(handler, 2, Boolean.FALSE).sendToTarget();
        Message.obtain(handler, 3, new String[]{getString(R.string.smart_plus), getString(R.string.msg_connectprinter)}).sendToTarget();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String error = null;
                try {
                    Printer printer = Printer.getInstance(PrinterDemo.this);
                    int result = printer.open();
                    if (result == Printer.RESULT_OK) {
                        try {
                            result = printer.escPosCommandSend((getString(R.string.label_testprint) + "\n\n\n").getBytes("UTF-8"));
                        } finally {
                            printer.close();
                        }
                    }
                    if (result != Printer.RESULT_OK) error = String.valueOf(result);
                } catch (Throwable e) {
                    error = String.valueOf(e.getMessage());
                }
                Message.obtain(handler, 4).sendToTarget();
                if (error == null) {
                    Message.obtain(handler, 1, getString(R.string.msg_printed)).sendToTarget();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("information", getString(R.string.msg_printernotconnect));
                    bundle.putString("details", error);
                    Message.obtain(handler, 0, bundle).sendToTarget();
                }
                Message.obtain(handler, 2, Boolean.TRUE).sendToTarget();
            }
        }).start();
    }
}
