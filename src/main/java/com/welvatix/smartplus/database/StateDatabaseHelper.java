/*
 * Owns the app's general SQLite file, which holds a settings table and a master list of states
 * with their codes, and brings older copies of the file up to the current schema version. A new
 * file gets both tables from onCreate, optionally seeded through insertStates, while an older file
 * is patched step by step in onUpgrade, so both paths end with the same rows. Other code reaches
 * the data through execSql and query, which open the database lazily via the helper, or through
 * openDatabase, which opens the file directly. close shuts whichever connection was stored last
 * and then the helper's own.
 */
package com.welvatix.smartplus.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

public class StateDatabaseHelper extends SQLiteOpenHelper
{
    /**
     * Each version above 1 has a matching step in onUpgrade. Raising this without adding a step
     * leaves upgraded files unchanged apart from the stored number.
     */
    public static final Integer databaseVersion = 3;
    private static String logTag = "DataBaseHelper";

    /**
     * Static, so every instance shares and overwrites it. Only databaseExists and openDatabase use
     * it, since the helper itself is given just the file name.
     */
    private static String databasePath = "",
            databaseName = "SPGeneral.db";

    private final Context context;

    private SQLiteDatabase database;

    /**
     * Read only when onCreate runs on a brand-new file, so it must be set before that file is
     * first opened. When false, the tables are created empty, with no settings row and no states.
     * Upgrades ignore it and always insert their rows.
     */
    public static boolean seedEnabled=true;

    public StateDatabaseHelper(Context context)
    {
        // The bare file name lets the helper place the file itself. The path worked out below is
        // kept for the direct existence check and the direct open.
        super(context, databaseName, null, databaseVersion);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
            databasePath = context.getApplicationInfo().dataDir + "/databases/";
        else
            databasePath = "/data/data/" + context.getPackageName() + "/databases/";

        this.context = context;
    }

    /**
     * Checks only that the file is on disk, not whether its tables exist or its version is
     * current.
     */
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
     * An empty string returns null without opening the database, and a null argument throws. The
     * caller must close any cursor returned.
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
        // When the file is absent, opening through the helper creates it and runs onCreate, and
        // close then releases it. When the file already exists nothing is opened here, so any
        // pending onUpgrade runs on the next getReadableDatabase or getWritableDatabase call
        // instead.
        if (!dbExist)
        {
            this.getReadableDatabase();
            this.close();
        }
    }

    public boolean openDatabase()
    {
        // This open bypasses the helper, so neither onCreate nor onUpgrade runs, and
        // CREATE_IF_NECESSARY leaves a new file without tables. The connection is stored in the
        // shared field that close later shuts.
        database = SQLiteDatabase.openDatabase(databasePath + databaseName, null,
                SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.OPEN_READWRITE);
        return database != null;
    }

    @Override
    public synchronized void close()
    {
        // The field holds whatever execSql, query or openDatabase opened last. It is closed before
        // the helper's own connection so that a direct open from openDatabase is shut as well.
        if (database != null)
            database.close();

        super.close();
    }
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // The catch discards the message, so any failure is silent and statements already run stay
        // in place. onCreate still returns normally, so the helper records the current version and
        // onUpgrade will not repeat the missing steps.
        try
        {
            db.execSQL("CREATE TABLE IF NOT EXISTS GenSetting (upassword TEXT,pwdhint TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS StateMasterdb(FILED01 integer PRIMARY KEY autoincrement,FIELD02 TEXT,FIELD03 TEXT,FIELD04 TEXT,FIELD05 TEXT,FIELD06 TEXT)");

            // Writes a single settings row with both columns empty, so the table starts with
            // exactly one row.
            if(seedEnabled) {
                db.execSQL("Insert Into GenSetting(upassword,pwdhint) Values('','')");

                String strTable = "StateMasterdb", strField02 = "FIELD02", strField06 = "FIELD06";
                // On a new file this writes all 38 rows at once, including the one that version 3
                // adds during an upgrade. A fresh file and an upgraded one therefore carry the
                // same rows.
                insertStates(db, strTable, strField02, strField06);
            }
        } catch (Exception e)
        {
            e.getMessage();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // The checks are separate ifs rather than else-ifs, so the steps stack. A file at version
        // 1 runs both blocks in order, and a file at version 2 runs only the last one. There is no
        // try here, so a failing statement propagates and the helper's surrounding transaction
        // leaves the file at its old version.
        if (oldVersion < 2)
        {
            // IF NOT EXISTS lets this step run whether or not the table is already present.
            db.execSQL("CREATE TABLE IF NOT EXISTS StateMasterdb(FILED01 integer PRIMARY KEY autoincrement,FIELD02 TEXT,FIELD03 TEXT,FIELD04 TEXT,FIELD05 TEXT,FIELD06 TEXT)");
            String strTable = "StateMasterdb", strField02 = "FIELD02", strField06 = "FIELD06";

            // These 37 rows match the first 37 in insertStates. Starting from an empty table,
            // FILED01 is assigned 1 to 37 in this order, so the row added for version 3 gets 38,
            // the same id it gets on a fresh file. FIELD06 is a TEXT column, which keeps leading
            // zeros such as '04'.
            db.execSQL("Insert Into " + strTable + "(" + strField02 + ",FIELD03,FIELD04,FIELD05," + strField06 + ") Values('Andaman & Nicobar Islands','U','S13','AN','35')");
            db.execSQL("Insert Into " + strTable + "(" + strField02 + ",FIELD03,FIELD04,FIELD05," + strField06 + ") Values('Andhra Pradesh','S','S14','AP','37')");
            db.execSQL("Insert Into " + strTable + "(" + strField02 + ",FIELD03,FIELD04,FIELD05," + strField06 + ") Values('Arunachal Pradesh','S','S15','AR','12')");
            db.execSQL("Insert Into " + strTable + "(" + strField02 + ",FIELD03,FIELD04,FIELD05," + strField06 + ") Values('Assam','S','S10','AS','18')");
            db.execSQL("Insert Into " + strTable + "(" + strField02 + ",FIELD03,FIELD04,FIELD05," + strField06 + ") Values('Bihar','S','S16','BH','10')");
            db.execSQL("Insert Into " + strTable + "(" + strField02 + ",FIELD03,FIELD04,FIELD05," + strField06 + ") Values('Chandigarh','U','S17','CH','04')");
            db.execSQL("Insert Into " + strTable + "(" + strField02 + ",FIELD03,FIELD04,FIELD05," + strField06 + ") Values('Chhattisgarh','S','S18','CT','22')");
            db.execSQL("Insert Into " + strTable + "(" + strField02 + ",FIELD03,FIELD04,FIELD05," + strField06 + ") Values('Dadra & Nagar Haveli','U','S19','DN','26')");
            db.execSQL("Insert Into " + strTable + "(" + strField02 + ",FIELD03,FIELD04,FIELD05," + strField06 + ") Values('Daman & Diu','U','S07','DD','25')");
            db.execSQL("Insert Into " + strTable + "(" + strField02 + ",FIELD03,FIELD04,FIELD05," + strField06 + ") Values('Delhi','U','S04','DL','07')");
            db.execSQL("Insert Into " + strTable + "(" + strField02 + ",FIELD03,FIELD04,FIELD05," + strField06 + ") Values('Goa','S','S13','GA','30')");
            db.execSQL("Insert Into " + strTable + "(" + strField02 + ",FIELD03,FIELD04,FIELD05," + strField06 + ") Values('Gujarat','S','S01','GJ','24')");
            db.execSQL("Insert Into " + strTable + "(" + strField02 + ",FIELD03,FIELD04,FIELD05," + strField06 + ") Values('Haryana','S','S20','HR','06')");
            db.execSQL("Insert Into " + strTable + "(" + strField02 + ",FIELD03,FIELD04,FIELD05," + strField06 + ") Values('Himachal Pradesh','S','S21','HP','02')");
            db.execSQL("Insert Into " + strTable + "(" + strField02 + ",FIELD03,FIELD04,FIELD05," + strField06 + ") Values('Jammu & Kashmir','S','S22','HP','01')");
            db.execSQL("Insert Into " + strTable + "(" + strField02 + ",FIELD03,FIELD04,FIELD05," + strField06 + ") Values('Jharkhand ','S','S23','JH','20')");
            db.execSQL("Insert Into " + strTable + "(" + strField02 + ",FIELD03,FIELD04,FIELD05," + strField06 + ") Values('Karnataka','S','S05','KA','29')");
            db.execSQL("Insert Into " + strTable + "(" + strField02 + ",FIELD03,FIELD04,FIELD05," + strField06 + ") Values('Kerala','S','S24','KL','32')");
            db.execSQL("Insert Into " + strTable + "(" + strField02 + ",FIELD03,FIELD04,FIELD05," + strField06 + ") Values('Lakshdweep','U','S25','LD','31')");
            db.execSQL("Insert Into " + strTable + "(" + strField02 + ",FIELD03,FIELD04,FIELD05," + strField06 + ") Values('Madhya Pradesh','S','S08','MP','23')");
            db.execSQL("Insert Into " + strTable + "(" + strField02 + ",FIELD03,FIELD04,FIELD05," + strField06 + ") Values('Maharashtra','S','S02','MH','27')");
            db.execSQL("Insert Into " + strTable + "(" + strField02 + ",FIELD03,FIELD04,FIELD05," + strField06 + ") Values('Manipur','S','S26','MN','14')");
            db.execSQL("Insert Into " + strTable + "(" + strField02 + ",FIELD03,FIELD04,FIELD05," + strField06 + ") Values('Meghalaya','S','S27','ME','17')");
            db.execSQL("Insert Into " + strTable + "(" + strField02 + ",FIELD03,FIELD04,FIELD05," + strField06 + ") Values('Mizoram','S','S28','MI','15')");
            db.execSQL("Insert Into " + strTable + "(" + strField02 + ",FIELD03,FIELD04,FIELD05," + strField06 + ") Values('Nagaland','S','S29','NL','13')");
            db.execSQL("Insert Into " + strTable + "(" + strField02 + ",FIELD03,FIELD04,FIELD05," + strField06 + ") Values('Odisha','S','S30','QR','21')");
            db.execSQL("Insert Into " + strTable + "(" + strField02 + ",FIELD03,FIELD04,FIELD05," + strField06 + ") Values('Pondicherry','U','S31','PY','34')");
            db.execSQL("Insert Into " + strTable + "(" + strField02 + ",FIELD03,FIELD04,FIELD05," + strField06 + ") Values('Punjab','S','S32','PB','03')");
            db.execSQL("Insert Into " + strTable + "(" + strField02 + ",FIELD03,FIELD04,FIELD05," + strField06 + ") Values('Rajasthan','S','S03','RJ','08')");
            db.execSQL("Insert Into " + strTable + "(" + strField02 + ",FIELD03,FIELD04,FIELD05," + strField06 + ") Values('Sikkim','S','S33','SK','11')");
            db.execSQL("Insert Into " + strTable + "(" + strField02 + ",FIELD03,FIELD04,FIELD05," + strField06 + ") Values('Tamil Nadu','S','S06','TN','33')");
            db.execSQL("Insert Into " + strTable + "(" + strField02 + ",FIELD03,FIELD04,FIELD05," + strField06 + ") Values('Tripura','S','S34','TR','16')");
            db.execSQL("Insert Into " + strTable + "(" + strField02 + ",FIELD03,FIELD04,FIELD05," + strField06 + ") Values('Uttar Pradesh','S','S11','UP','09')");
            db.execSQL("Insert Into " + strTable + "(" + strField02 + ",FIELD03,FIELD04,FIELD05," + strField06 + ") Values('Uttarakhand','S','S35','UR','05')");
            db.execSQL("Insert Into " + strTable + "(" + strField02 + ",FIELD03,FIELD04,FIELD05," + strField06 + ") Values('West Bengal','S','S09','WB','19')");
            db.execSQL("Insert Into " + strTable + "(" + strField02 + ",FIELD03,FIELD04,FIELD05," + strField06 + ") Values('Other Territory','F','S99','OT','97')");
            db.execSQL("Insert Into " + strTable + "(" + strField02 + ",FIELD03,FIELD04,FIELD05," + strField06 + ") Values('Telangana','S','S36','TL','36')");
        }
        if(oldVersion < 3) {
            // The closing parenthesis of the column list is part of this string, so the
            // concatenation reads StateMasterdb(FIELD02,FIELD03,FIELD04,FIELD05,FIELD06)
            // Values(...).
            String str = "FIELD02,FIELD03,FIELD04,FIELD05,FIELD06)";
            db.execSQL("Insert Into StateMasterdb("+str+" Values('Ladakh','U','S38','LA','38')");
        }
    }

    /**
     * Only the table name and the first and last column names come from the arguments. They are
     * pasted directly into the SQL text, so they must be valid identifiers, while the other three
     * columns and all values are fixed. No value column has a unique key, so calling this twice on
     * the same table doubles every row.
     */
    public static void insertStates(SQLiteDatabase db,String strTable,String strField02,String strField06) {
        // Failures are printed and swallowed, so rows inserted before a failing statement remain
        // and the caller sees no error.
        try {
            db.execSQL("Insert Into " + strTable + "(" + strField02 + ",FIELD03,FIELD04,FIELD05," + strField06 + ") Values('Andaman & Nicobar Islands','U','S13','AN','35')");
            db.execSQL("Insert Into " + strTable + "(" + strField02 + ",FIELD03,FIELD04,FIELD05," + strField06 + ") Values('Andhra Pradesh','S','S14','AP','37')");
            db.execSQL("Insert Into " + strTable + "(" + strField02 + ",FIELD03,FIELD04,FIELD05," + strField06 + ") Values('Arunachal Pradesh','S','S15','AR','12')");
            db.execSQL("Insert Into " + strTable + "(" + strField02 + ",FIELD03,FIELD04,FIELD05," + strField06 + ") Values('Assam','S','S10','AS','18')");
            db.execSQL("Insert Into " + strTable + "(" + strField02 + ",FIELD03,FIELD04,FIELD05," + strField06 + ") Values('Bihar','S','S16','BH','10')");
            db.execSQL("Insert Into " + strTable + "(" + strField02 + ",FIELD03,FIELD04,FIELD05," + strField06 + ") Values('Chandigarh','U','S17','CH','04')");
            db.execSQL("Insert Into " + strTable + "(" + strField02 + ",FIELD03,FIELD04,FIELD05," + strField06 + ") Values('Chhattisgarh','S','S18','CT','22')");
            db.execSQL("Insert Into " + strTable + "(" + strField02 + ",FIELD03,FIELD04,FIELD05," + strField06 + ") Values('Dadra & Nagar Haveli','U','S19','DN','26')");
            db.execSQL("Insert Into " + strTable + "(" + strField02 + ",FIELD03,FIELD04,FIELD05," + strField06 + ") Values('Daman & Diu','U','S07','DD','25')");
            db.execSQL("Insert Into " + strTable + "(" + strField02 + ",FIELD03,FIELD04,FIELD05," + strField06 + ") Values('Delhi','U','S04','DL','07')");
            db.execSQL("Insert Into " + strTable + "(" + strField02 + ",FIELD03,FIELD04,FIELD05," + strField06 + ") Values('Goa','S','S13','GA','30')");
            db.execSQL("Insert Into " + strTable + "(" + strField02 + ",FIELD03,FIELD04,FIELD05," + strField06 + ") Values('Gujarat','S','S01','GJ','24')");
            db.execSQL("Insert Into " + strTable + "(" + strField02 + ",FIELD03,FIELD04,FIELD05," + strField06 + ") Values('Haryana','S','S20','HR','06')");
            db.execSQL("Insert Into " + strTable + "(" + strField02 + ",FIELD03,FIELD04,FIELD05," + strField06 + ") Values('Himachal Pradesh','S','S21','HP','02')");
            db.execSQL("Insert Into " + strTable + "(" + strField02 + ",FIELD03,FIELD04,FIELD05," + strField06 + ") Values('Jammu & Kashmir','S','S22','HP','01')");
            db.execSQL("Insert Into " + strTable + "(" + strField02 + ",FIELD03,FIELD04,FIELD05," + strField06 + ") Values('Jharkhand ','S','S23','JH','20')");
            db.execSQL("Insert Into " + strTable + "(" + strField02 + ",FIELD03,FIELD04,FIELD05," + strField06 + ") Values('Karnataka','S','S05','KA','29')");
            db.execSQL("Insert Into " + strTable + "(" + strField02 + ",FIELD03,FIELD04,FIELD05," + strField06 + ") Values('Kerala','S','S24','KL','32')");
            db.execSQL("Insert Into " + strTable + "(" + strField02 + ",FIELD03,FIELD04,FIELD05," + strField06 + ") Values('Lakshdweep','U','S25','LD','31')");
            db.execSQL("Insert Into " + strTable + "(" + strField02 + ",FIELD03,FIELD04,FIELD05," + strField06 + ") Values('Madhya Pradesh','S','S08','MP','23')");
            db.execSQL("Insert Into " + strTable + "(" + strField02 + ",FIELD03,FIELD04,FIELD05," + strField06 + ") Values('Maharashtra','S','S02','MH','27')");
            db.execSQL("Insert Into " + strTable + "(" + strField02 + ",FIELD03,FIELD04,FIELD05," + strField06 + ") Values('Manipur','S','S26','MN','14')");
            db.execSQL("Insert Into " + strTable + "(" + strField02 + ",FIELD03,FIELD04,FIELD05," + strField06 + ") Values('Meghalaya','S','S27','ME','17')");
            db.execSQL("Insert Into " + strTable + "(" + strField02 + ",FIELD03,FIELD04,FIELD05," + strField06 + ") Values('Mizoram','S','S28','MI','15')");
            db.execSQL("Insert Into " + strTable + "(" + strField02 + ",FIELD03,FIELD04,FIELD05," + strField06 + ") Values('Nagaland','S','S29','NL','13')");
            db.execSQL("Insert Into " + strTable + "(" + strField02 + ",FIELD03,FIELD04,FIELD05," + strField06 + ") Values('Odisha','S','S30','QR','21')");
            db.execSQL("Insert Into " + strTable + "(" + strField02 + ",FIELD03,FIELD04,FIELD05," + strField06 + ") Values('Pondicherry','U','S31','PY','34')");
            db.execSQL("Insert Into " + strTable + "(" + strField02 + ",FIELD03,FIELD04,FIELD05," + strField06 + ") Values('Punjab','S','S32','PB','03')");
            db.execSQL("Insert Into " + strTable + "(" + strField02 + ",FIELD03,FIELD04,FIELD05," + strField06 + ") Values('Rajasthan','S','S03','RJ','08')");
            db.execSQL("Insert Into " + strTable + "(" + strField02 + ",FIELD03,FIELD04,FIELD05," + strField06 + ") Values('Sikkim','S','S33','SK','11')");
            db.execSQL("Insert Into " + strTable + "(" + strField02 + ",FIELD03,FIELD04,FIELD05," + strField06 + ") Values('Tamil Nadu','S','S06','TN','33')");
            db.execSQL("Insert Into " + strTable + "(" + strField02 + ",FIELD03,FIELD04,FIELD05," + strField06 + ") Values('Tripura','S','S34','TR','16')");
            db.execSQL("Insert Into " + strTable + "(" + strField02 + ",FIELD03,FIELD04,FIELD05," + strField06 + ") Values('Uttar Pradesh','S','S11','UP','09')");
            db.execSQL("Insert Into " + strTable + "(" + strField02 + ",FIELD03,FIELD04,FIELD05," + strField06 + ") Values('Uttarakhand','S','S35','UR','05')");
            db.execSQL("Insert Into " + strTable + "(" + strField02 + ",FIELD03,FIELD04,FIELD05," + strField06 + ") Values('West Bengal','S','S09','WB','19')");
            db.execSQL("Insert Into " + strTable + "(" + strField02 + ",FIELD03,FIELD04,FIELD05," + strField06 + ") Values('Other Territory','F','S99','OT','97')");
            db.execSQL("Insert Into " + strTable + "(" + strField02 + ",FIELD03,FIELD04,FIELD05," + strField06 + ") Values('Telangana','S','S36','TL','36')");
            db.execSQL("Insert Into " + strTable + "(" + strField02 + ",FIELD03,FIELD04,FIELD05," + strField06 + ") Values('Ladakh','U','S38','LA','38')");
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
