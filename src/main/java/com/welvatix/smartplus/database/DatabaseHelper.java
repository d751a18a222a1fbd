/*
 * SQLite helper for a database file named SPCmp.db in the directory held in the static
 * databaseDir; callers change that static to switch company before creating an instance. The
 * constructor hands the full path to SQLiteOpenHelper and gives databaseDir a default if it was
 * empty. onCreate builds the GenSetting, plusf01 and SmsSetup tables and, when insertDefaults is
 * set, one blank settings row. onUpgrade adds the tables and columns each schema version requires.
 * execute, query and queryTable open the database on demand and keep the last handle in a field
 * that close releases.
 */
package com.welvatix.smartplus.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

public class DatabaseHelper extends SQLiteOpenHelper {
  /**
   * SQLiteOpenHelper calls onUpgrade for files stored with a lower version, so raising this needs
   * a matching step there.
   */
  public static final Integer DATABASE_VERSION = 4;
  private static String TAG = "DataBaseHelper";

  /**
   * Path prefix for the database file; it must end with a separator because the path is plain
   * concatenation, e.g. "/x/" + "SPCmp.db".
   */
  public static String databaseDir = "";

  private static String DATABASE_NAME = "SPCmp.db";
  private final Context context;

  public static boolean insertDefaults = true;
  private SQLiteDatabase database;

  public DatabaseHelper(Context context) {
    // The path is built before the default below is applied, so with an empty databaseDir only
    // "SPCmp.db" is passed, which SQLiteOpenHelper places in the app's standard database folder.
    super(context, databaseDir + DATABASE_NAME, null, DATABASE_VERSION);

    if (databaseDir.isEmpty()) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        // Once set, this default is used by every later instance and by databaseFileExists.
        databaseDir = context.getApplicationInfo().dataDir + "/databases/";
      } else {
        databaseDir = ("/data/data/" + context.getPackageName() + "/databases/");
      }
    }
    this.context = context;
  }

  private boolean databaseFileExists()
  {
    File file = new File(databaseDir + DATABASE_NAME);
    return file.exists();
  }

  public void ensureDatabase() {
    try {
      if (false) {
        throw new IOException();
      }
      createIfMissing();
    }
    catch (IOException e) {
      e.printStackTrace(); }
  }

  public void execute(String sql)
  {
    database = getWritableDatabase();
    try {
      database.execSQL(sql);
    } catch (Exception e) {
      // Errors are shown as a toast instead of thrown, so callers cannot tell whether the
      // statement ran.
      Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
    }
  }

  public Cursor query(String sql) {
    Cursor cursor = null;
    // An empty statement yields null, so callers must check the cursor before use.
    if (!sql.isEmpty()) {
      database = getReadableDatabase();
      cursor = database.rawQuery(sql, null);
    }
    return cursor;
  }

  public boolean hasPassword(){
    Cursor cData = query("Select * from GenSetting");
    try {
      cData.moveToFirst();
      // True only when GenSetting has a row and the first row's upassword is not blank; with zero
      // rows the count check stops evaluation before getString.
      return (cData.getCount() >0 && !cData.getString(cData.getColumnIndex("upassword")).trim().isEmpty());
    } finally {
      // The cursor is closed on every path, including when the expression above throws.
      cData.close();
    }
  }

  public Cursor queryTable(String tableName) {
    database = getReadableDatabase();
    // rowid is aliased as _id, the column name Android's CursorAdapter requires.
    return database.rawQuery("select rowid _id,* from " + tableName, null);
  }

  public void createIfMissing()
  {
    if (!databaseFileExists()) {
      // Opening through the helper creates the file and runs onCreate; it is closed at once
      // because only the file's existence is needed.
      getReadableDatabase();
      close();
    }
  }

  @Override
  public synchronized void close()
  {
    // Releases the handle kept by execute, query, queryTable or openExisting before the helper's
    // own connection.
    if (database != null) {
      database.close();
    }
    super.close();
  }

  public boolean openExisting() {
    // 268435456 is SQLiteDatabase.CREATE_IF_NECESSARY
    database = SQLiteDatabase.openDatabase(databaseDir + DATABASE_NAME, null, 268435456);
    return (database != null);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    try {
      db.execSQL("CREATE TABLE IF NOT EXISTS GenSetting (cmpno TEXT,InvTitle TEXT,Invheader1 TEXT,Invheader2 TEXT,tinno TEXT,GstinNo TEXT,GstInUserName TEXT,Mobile TEXT,StateCode TEXT,smsno TEXT,upassword TEXT,pwdhint TEXT,InvFooter TEXT,YrFrom TEXT,YrTo TEXT,cPath TEXT,bCategory TEXT,sLanguage TEXT,sCurrency TEXT,cmplogo TEXT,defyrno INTEGER,Licence1 TEXT,Licence2 TEXT)");
      db.execSQL("CREATE TABLE IF NOT EXISTS plusf01 (FIELD01 INTEGER,FIELD02 TEXT,FIELD03 TEXT,FIELD04 TEXT)");
      // Unlike the two statements above, this one has no IF NOT EXISTS.
      db.execSQL("CREATE TABLE SmsSetup(SmsId TEXT, ProfileDesc TEXT, UserId TEXT, password TEXT, URL TEXT, SenderId TEXT, SuccessCond TEXT)");

      if (insertDefaults) {
        // defyrno starts at 25, and cPath records databaseDir as it was when the file was created.
        db.execSQL("Insert Into GenSetting (cmpno,InvTitle,Invheader1,Invheader2,tinno,smsno,upassword,pwdhint,InvFooter,YrFrom,YrTo,cPath,bCategory,sLanguage,sCurrency,cmplogo,defyrno,Licence1,Licence2,GstinNo,GstInUserName,Mobile,StateCode) Values('','','','','','','','','','','','" + databaseDir + "','','','','','25','','','','','','')");
      }
    } catch (Exception e) {
      // Exceptions are caught and discarded, so statements that already ran stay in place and the
      // failure is not reported.
      e.getMessage();
    }
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // Each block is one version step, checked in order; a file at version 1 gets SmsSetup, then
    // Licence1 and Licence2, then GstinNo, GstInUserName, Mobile and StateCode.
    if (oldVersion < 2) {
      db.execSQL("CREATE TABLE SmsSetup(SmsId TEXT, ProfileDesc TEXT, UserId TEXT, password TEXT, URL TEXT, SenderId TEXT, SuccessCond TEXT)");
    }
    if (oldVersion < 3) {
      db.execSQL("alter table GenSetting Add Column Licence1 TEXT Default ''");
      db.execSQL("alter table GenSetting Add Column Licence2 TEXT Default ''");
    }
    if (oldVersion < 4) {
      db.execSQL("alter table GenSetting Add Column GstinNo TEXT Default ''");
      db.execSQL("alter table GenSetting Add Column GstInUserName Text Default ''");
      db.execSQL("alter table GenSetting Add Column Mobile TEXT Default ''");
      db.execSQL("alter table GenSetting Add Column StateCode TEXT Default ''");
    }
  }

}
