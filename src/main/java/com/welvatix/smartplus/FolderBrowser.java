/*
 * Full-screen dialog that browses the file system, listing the current folder's subfolders and
 * then its files, with ".." first whenever the folder has a parent. It opens at the external
 * storage root. navigateTo rebuilds the list, and resolveChild turns a clicked name back into a
 * File. Clicks go to a FolderItemClickListener and a chosen file is passed to listener. The
 * directory and file filters are built with this browser, so they can read extensionFilter.
 */
package com.welvatix.smartplus;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ListView;

import java.io.File;
import java.util.Arrays;

public class FolderBrowser
{
    /**
     * Null, or the extension in lower case as set by setExtensionFilter.
     */
    String extensionFilter;
    FolderBrowserListener listener;
    ListView listView;
    Dialog dialog;

    private File currentDir;
    private final Activity activity;

    public interface FolderBrowserListener
    {
        void onFileSelected(File file);
    }

    public FolderBrowser(Activity activity)
    {
        this.extensionFilter = null;
        this.activity = activity;
        this.dialog = new Dialog(activity);
        this.listView = new ListView(activity);

        listView.setOnItemClickListener(new FolderItemClickListener(this));

        dialog.setContentView(listView);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The starting folder is listed at once, before any extension filter or listener is set.
        navigateTo(Environment.getExternalStorageDirectory());
    }

    void navigateTo(File dir)
    {
        // currentDir changes even when dir does not exist. In that case the old list stays on
        // screen while ".." and other names resolve against the new folder.
        currentDir = dir;

        if (dir.exists())
        {
            File[] dirs = dir.listFiles(new ReadableDirectoryFilter(this));
            File[] files = dir.listFiles(new ReadableFileFilter(this));
            // An unreadable directory yields no listing: show it as empty.
            if (dirs == null) dirs = new File[0];
            if (files == null) files = new File[0];
            File parent = dir.getParentFile();

            // There is one slot per entry, plus one for "..". For example, 3 folders and 2 files
            // under a parent give 6 slots: ".." at 0, folders at 1 to 3 and files at 4 and 5.
            String[] list = parent == null
                    ? new String[dirs.length + files.length]
                    : new String[dirs.length + files.length + 1];
            int i = 0;

            if(parent == null)
            {
                i = 0;
            }
            else
            {
                list[i++] = "..";
            }

            // Each group is sorted by File's natural order. Folders always come before files.
            Arrays.sort(dirs);
            for (File d: dirs)
            {
                list[i++] = d.getName();
            }

            Arrays.sort(files);
            for (File f: files)
            {
                list[i++] = f.getName();
            }

            dialog.setTitle(currentDir.getPath());

            FileListAdapter adapter = new FileListAdapter(this, this.activity, android.R.layout
                    .simple_list_item_1, list);
            listView.setAdapter(adapter);
        }
    }

    /**
     * Returns the parent for "..". That entry is only listed when a parent exists, so the null
     * parent of the root is not reached from the list.
     */
    final File resolveChild(String name)
    {
        if(name.equals(".."))
        {
            return currentDir.getParentFile();
        }
        else
        {
            return new File(currentDir, name);
        }
    }

    /**
     * Returns this browser so the calls can be chained.
     */
    public FolderBrowser setOnFileSelectedListener(FolderBrowserListener listener)
    {
        this.listener = listener;
        return this;
    }

    public void show()
    {
        dialog.show();
    }

    public void setExtensionFilter(String extension)
    {
        // The extension is stored in lower case, or kept as null. Because the folder is listed
        // again, this call must come before show() to take effect on the first screen.
        this.extensionFilter = extension == null ? null : extension.toLowerCase();
        // the first listing was made before the filter was known: list the folder again
        navigateTo(currentDir);
    }
}
