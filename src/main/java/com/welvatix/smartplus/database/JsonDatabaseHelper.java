/*
 * Keeps a local SQLite file of flat tables whose schema is laid down once, when the file is first
 * created. Callers either run initDatabase so the helper creates the file and tables up front, or
 * go straight to execSql and query, which open the database lazily through the helper and so also
 * create the tables on a fresh file. openDatabase opens the file by its full path and skips the
 * helper's create and upgrade callbacks.
 */
package com.welvatix.smartplus.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

public class JsonDatabaseHelper extends SQLiteOpenHelper
{
    /**
     * onUpgrade does nothing, so raising this changes only the stored version number.
     */
    public static final Integer databaseVersion = 1;

    private static String databaseName = "Jsondb.db";
    /**
     * Static and shared by every instance: empty until the first constructor finishes, then the
     * app's databases folder with a trailing slash, to which the file name is appended.
     */
    public static String databasePath = "";

    private SQLiteDatabase database;
    Context context;

    public JsonDatabaseHelper(Context context)
    {
        // This runs before the path is set, so the first instance passes just the file name and
        // lets the helper place it. Later instances pass the full path built from the now-filled
        // static field.
        super(context, databasePath + databaseName, null, databaseVersion);

        if(databasePath.isEmpty())
        {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
                databasePath = context.getApplicationInfo().dataDir + "/databases/";
            else
                databasePath = "/data/data/" + context.getPackageName() + "/databases/";
        }

        this.context = context;
    }

    private boolean databaseExists()
    {
        File dbFile = new File(databasePath + databaseName);
        return dbFile.exists();
    }

    public void initDatabase()
    {
        createDatabaseIfMissing();
    }

    public void execSql(String sqlstr)
    {
        database = this.getWritableDatabase();
        database.execSQL(sqlstr);
    }

    /**
     * An empty string returns null without opening the database, and a null argument throws.
     * Otherwise the caller owns the returned cursor and must close it.
     */
    public Cursor query(String sqlstr)
    {
        Cursor csrExecuteQuery = null;
        if (!sqlstr.isEmpty())
        {
            database = this.getReadableDatabase();
            csrExecuteQuery = database.rawQuery(sqlstr, null);
        }
        return csrExecuteQuery;
    }


    public void createDatabaseIfMissing()
    {
        boolean dbExist = databaseExists();
        // Opening through the helper creates the file and runs onCreate. Closing right after
        // releases the connection, so later calls reopen it.
        if (!dbExist)
        {
            this.getReadableDatabase();
            this.close();
        }
    }

    public boolean openDatabase()
    {
        // CREATE_IF_NECESSARY makes an empty file if none exists, and because the helper is
        // bypassed no tables are created on this path.
        database = SQLiteDatabase.openDatabase(databasePath + databaseName, null,
                SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.OPEN_READWRITE);
        return database != null;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase)
    {
        // A failure is printed and swallowed, so one failing statement skips all the ones after
        // it. onCreate still returns normally, so the helper records the version and will not
        // create those tables again.
        try {
            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS SUP_DETAILS(RFLAG NUMERIC,FLD01 TEXT,FLD02 NUMERIC,FLD03 NUMERIC,FLD04 NUMERIC,FLD05 NUMERIC,FLD06 NUMERIC,DETAIL TEXT)");
            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS INTER_SUP(RFLAG NUMERIC,FLD01 TEXT,FLD02 NUMERIC,FLD03 NUMERIC,DETAIL TEXT)");
            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS ITC_ELG(RFLAG NUMERIC,DESCFLAG TEXT,FLD02 NUMRIC,FLD03 NUMERIC,FLD04 NUMERIC,FLD05 NUMERIC,FLD06 NUMRIC,DETAIL TEXT)");
            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS INWARD_SUP(RFLAG NUMERIC,FLD02 NUMERIC,FLD03 NUMERIC,DETAIL TEXT,GTYPE TEXT)");
            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS INTR_LTFEE(FLD02 NUMERIC,FLD03 NUMERIC,FLD04 NUMERIC,FLD05 NUMERIC,DETAIL TEXT)");
            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS B2B(PGSTIN TEXT,MOPRTYNAME TEXT,INVNO TEXT,FIELD02 TEXT,INVAMT NUMERIC,REVCHARGE TEXT,INVNAME TEXT,ECOMTIN TEXT,PRDRATE NUMERIC,ACCTAX NUMERIC,CESSTAX NUMERIC,STCODE TEXT,INV_TYPE TEXT,SGSTTAX NUMERIC,CGSTTAX NUMERIC,IGSTTAX NUMERIC,FLAG TEXT,ATRATE NUMERIC)");
            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS B2CS(ECOMFLAG TEXT,ECOMTIN TEXT,PRDRATE NUMERIC,ACCTAX NUMERIC,CESSTAX NUMERIC,STCODE TEXT,SGSTTAX NUMERIC,CGSTTAX NUMERIC,IGSTTAX NUMERIC,FLAG TEXT,ATRATE NUMERIC,SPLY_TY TEXT)");
            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS B2CL(INVNO TEXT,INVAMT NUMERIC,FIELD02 TEXT,ECOMTIN TEXT,PRDRATE NUMERIC,ACCTAX NUMERIC,CESSTAX NUMERIC,IGSTTAX NUMERIC,STCODE TEXT,FLAG TEXT,ATRATE NUMERIC)");
            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS NILL(FLD02 NUMERIC,FLD03 NUMERIC,FLD04 NUMERIC,SUPLY_TY TEXT,FLAG TEXT)");
            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS HSN(PRODHSN TEXT,PRODDESC TEXT,PRDUQC TEXT,FIELD06 NUMERIC,ACCTAX NUMERIC,CESSTAX NUMERIC,SGSTTAX NUMERIC,CGSTTAX NUMERIC,IGSTTAX NUMERIC,NTOTAMT NUMERIC)");
            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS DOC_ISSUE(BILLDESC TEXT,FSRNO TEXT,TSRNO TEXT,TBILL NUMERIC,CBILL NUMERIC,NBILL NUMERIC,FLAG TEXT,DOCNO TEXT)");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1)
    {
    }
}
