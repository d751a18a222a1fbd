package com.welvatix.smartplus.util;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Folder (or file) chooser dialog. It starts in the external storage root, lists the folders of
 * currentDir (and in the file modes its files too), and on OK hands the chosen path to
 * chosenListener. The mode "FolderChoose" picks a folder; "FileOpen" and "FileSave" pick a file.
 */
public class FolderChooser {

    public interface FolderPickerListener {
        void onFolderSelected(String path);
    }

    int fileOpenMode = 0;
    int fileSaveMode = 1;
    int folderChooseMode = 2;
    int selectMode;

    Context context;
    FolderPickerListener chosenListener;
    String currentDir;
    String defaultFileName = "";
    String selectedFileName = "";
    EditText fileNameInput;

    private TextView titleView;
    private List<String> entries = new ArrayList<String>();
    private FileListAdapter listAdapter;

    public FolderChooser(Context context, String mode, FolderPickerListener listener) {
        if (mode.equals("FileOpen")) {
            selectMode = fileOpenMode;
        } else if (mode.equals("FileSave")) {
            selectMode = fileSaveMode;
        } else {
            selectMode = folderChooseMode;
        }
        this.context = context;
        this.chosenListener = listener;
        this.currentDir = Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public void show() {
        entries.clear();
        entries.addAll(listEntries(currentDir));

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(context);
        titleView.setText(currentDir);
        header.addView(titleView);
        // New folders can be made when choosing a folder or a place to save.
        if (selectMode == folderChooseMode || selectMode == fileSaveMode) {
            Button newFolder = new Button(context);
            newFolder.setText("New folder");
            newFolder.setOnClickListener(new NewFolderClickListener(this));
            header.addView(newFolder);
        }
        if (selectMode == fileOpenMode || selectMode == fileSaveMode) {
            fileNameInput = new EditText(context);
            fileNameInput.setText(selectedFileName);
            header.addView(fileNameInput, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        listAdapter = new FileListAdapter(this, context, android.R.layout.select_dialog_item, android.R.id.text1, entries);
        new AlertDialog.Builder(context)
                .setCustomTitle(header)
                .setSingleChoiceItems(listAdapter, -1, new FileListClickListener(this))
                .setPositiveButton("OK", new FolderSelectListener(this))
                .setNegativeButton("Cancel", null)
                .show();
    }

    boolean createDirectory(String path) {
        return new File(path).mkdir();
    }

    void updateDirectory() {
        entries.clear();
        entries.addAll(listEntries(currentDir));
        titleView.setText(currentDir);
        listAdapter.notifyDataSetChanged();
        if (fileNameInput != null) {
            fileNameInput.setText(selectedFileName);
        }
    }

    /**
     * ".." (except at the storage root), then the folders with a trailing "/", then in the file
     * modes the files, each group sorted by name.
     */
    private List<String> listEntries(String dir) {
        List<String> result = new ArrayList<String>();
        List<String> folders = new ArrayList<String>();
        List<String> files = new ArrayList<String>();
        if (!dir.equals(Environment.getExternalStorageDirectory().getAbsolutePath())) {
            result.add("..");
        }
        File[] children = new File(dir).listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    folders.add(child.getName() + "/");
                } else if (selectMode != folderChooseMode) {
                    files.add(child.getName());
                }
            }
        }
        Collections.sort(folders, new StringComparator(this));
        Collections.sort(files, new StringComparator(this));
        result.addAll(folders);
        result.addAll(files);
        return result;
    }
}
