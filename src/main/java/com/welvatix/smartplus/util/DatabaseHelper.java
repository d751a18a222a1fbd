/*
 * Creates, seeds and migrates the app's SQLite file Smartdb.db through Android's SQLiteOpenHelper,
 * and offers a few query helpers over it. A new file gets every table from onCreate and then the
 * T92 counters, and while seedDefaults is true it also gets default groups, settings, accounts,
 * tax schemes and states. onUpgrade walks a file from its stored version up to databaseVersion
 * through cumulative oldVersion blocks; the early blocks clear seedDefaults and re-run onCreate to
 * pick up missing tables. All instances share the static database field: lookupField,
 * executeWrite, rawQuery, queryTable and openDatabaseFile reassign it, and close() closes whatever
 * it last held. The first constructor call fills the static databasePath, which databaseExists and
 * openDatabaseFile then read.
 */
package com.welvatix.smartplus.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.welvatix.smartplus.BillPrinter;
import com.welvatix.smartplus.c.Logger;
import com.welvatix.smartplus.database.StateDatabaseHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Extends SQLiteOpenHelper. Its getReadableDatabase and getWritableDatabase open the file and,
 * inside one transaction, call onCreate when the file has no schema version yet or onUpgrade when
 * its stored version is below databaseVersion, then record the new version. Because this happens
 * lazily, the first of lookupField, executeWrite, rawQuery, queryTable, getColumnNames or
 * createDatabaseIfMissing to run on a fresh install or after an app update is the call that pays
 * for the whole creation or migration, default seeding included.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static String logTag = "DataBaseHelper";
	/**
	 * Directory of the database file, with a trailing slash. It is empty until the first
	 * constructor fills it and is then shared by every instance because it is static;
	 * databaseExists and openDatabaseFile join it to databaseName. Because it is public, any code
	 * may replace it, and the constructor computes a value only while it is still empty.
	 */
	public static String databasePath = "";

	/**
	 * File name joined to databasePath. Changing it points the helper at a different file, which
	 * would be empty and so would pass through onCreate with whatever seedDefaults holds at that
	 * moment.
	 */
	private static String databaseName = "Smartdb.db";
	/**
	 * Kept for onCreate and onUpgrade, which build a BillPrinter from it for each generated
	 * account code.
	 */
	private final Context context;
	/**
	 * Shared handle, reassigned by lookupField, executeWrite, rawQuery, queryTable and
	 * openDatabaseFile and closed by close(). Because it is static, the last assignment from any
	 * instance wins, so closing one helper also closes a handle that another instance opened.
	 */
	public static SQLiteDatabase database;

	/**
	 * Schema version handed to SQLiteOpenHelper. A file stored at a lower version goes through
	 * onUpgrade(old, 18). Raising this number migrates existing files only if onUpgrade gains a
	 * matching block, for example oldVersion < 19, placed after the < 18 block so the steps keep
	 * running in ascending order.
	 */
	public final static Integer databaseVersion = 18;
	/**
	 * Decides whether onCreate seeds default groups, settings, accounts, tax schemes and states.
	 * It starts true for a fresh install. Each onUpgrade block that re-runs onCreate sets it to
	 * false first, and nothing in this class sets it back, so a later onCreate in the same process
	 * would not seed either unless outside code resets it.
	 */
	public static boolean seedDefaults = true;


	/**
	 * Returns FIELD01 of the first row in tableName whose FIELD02 equals filterValue, or an empty
	 * string when no row matches. With the default seeding, lookupField("AccountMaster", "Cash
	 * Account") returns "ACASHACT", the code onCreate gives that account. The table must have both
	 * columns, as GroupMaster and AccountMaster do.
	 */
	public String lookupField(String tableName, String filterValue){
	     String ret = "";

        // Getting the handle here can be the first open of the file, in which case onCreate or
        // onUpgrade runs before the query below.
        database = this.getReadableDatabase();
	     // Only filterValue is bound as a parameter. tableName is pasted into the text between
	     // single quotes, which SQLite accepts as a table name in a FROM clause. String.valueOf
	     // turns a null filterValue into the text "null", so such a call looks for rows whose
	     // FIELD02 is that four-letter word instead of throwing.
	     Cursor cursor = database.rawQuery("select * from '" + tableName +
                                           "' where FIELD02=?"
                                            , new String[]{String.valueOf(filterValue)});

	     // When several rows share the FIELD02 value, only the first one the query returns is
	     // read; when none matches, ret stays empty.
	     if (cursor.moveToFirst()){
            // For a table without FIELD01, getColumnIndex returns -1 and the cursor rejects the
            // read with an exception instead of returning a value.
            ret = cursor.getString(cursor.getColumnIndex("FIELD01"));
	     }

	     // The cursor is closed before returning, but the shared database handle stays open for
	     // the next caller.
	     cursor.close();
	     return ret;

	}

	/**
	 * Makes sure the database file exists by delegating to createDatabaseIfMissing. The catch only
	 * prints a stack trace. Unchecked failures from SQLite, such as one thrown out of onCreate,
	 * are not caught here and reach the caller.
	 */
	public void initDatabase() {
		try {
			// never runs; keeps the IOException handler valid
			if (false) {
				throw (IOException) null;
			}
			createDatabaseIfMissing();
		} catch (IOException ex) {
			ex.printStackTrace();
		}

	}
	/**
	 * Looks for the file on disk without opening it, so no onCreate or onUpgrade runs. By the time
	 * an instance can call this, the constructor has filled databasePath, giving a path of the
	 * form <dataDir>/databases/Smartdb.db.
	 */
	private boolean databaseExists() {

		File file = new File(databasePath + databaseName);
		return file.exists();

	}
	/**
	 * Builds the helper and, on the first construction in the process, fills the static
	 * databasePath. The file is not opened here; that waits for the first getReadableDatabase or
	 * getWritableDatabase call.
	 */
	public DatabaseHelper(Context context) {
		// super runs before databasePath is filled. The very first helper therefore receives the
		// bare name Smartdb.db, which SQLiteOpenHelper resolves through the context, while later
		// helpers receive the full path built below.
		super(context, databasePath + databaseName, null, databaseVersion);
		// Only an empty path is replaced, so a value set earlier, by this constructor or by
		// outside code through the public field, is kept for every later instance.
		if (databasePath.isEmpty()) {
			// From API level 17 the directory comes from the application's data directory; below
			// that it is built from the package name under /data/data/. Both forms end with
			// /databases/, so databaseName can be appended directly.
			if (Build.VERSION.SDK_INT >= 17) {
				databasePath = context.getApplicationInfo().dataDir + "/databases"
						+ "/";
			} else {
				databasePath = "/data/data/" + context.getPackageName()
						+ "/databases/";
			}
		}
		this.context = context;
	}

	/**
	 * Inserts the 38 default GroupMaster rows, one execSQL each, and is called only from onCreate
	 * while seedDefaults is true. FIELD01 is the group code and FIELD02 its name, which FIELD11
	 * carries again. FIELD04 is either empty or holds another row's FIELD01, and FIELD07 follows
	 * it: '0' where FIELD04 is empty, '1' where it names a '0' row, and '2' for the two rows under
	 * G0000013, which is itself a '1' row. The table has no key or unique constraint, so running
	 * this twice would duplicate every row.
	 */
	private void insertGroupMasters(SQLiteDatabase db) {

		// G0000002 points FIELD04 and FIELD05 at G000001A, a row inserted further down. The table
		// has no foreign keys, so the order of these inserts does not matter and a new row can go
		// anywhere in the list.
		db.execSQL("Insert into GroupMaster (FIELD01, FIELD02 , FIELD03 , FIELD04 ,FIELD05 ,FIELD06 ,FIELD07 ,FIELD08 ,FIELD09 ,FIELD10 , FIELD21 , FIELD11 , FIELD12 , FIELD13 , FIELD14 , FIELD25 ,FIELD26) values " +
				"('G0000002','Reserves & Surplus','','G000001A','G000001A','B','1','RS','L','2','','Reserves & Surplus','','','S','','')");

		db.execSQL("Insert into GroupMaster (FIELD01, FIELD02 , FIELD03 , FIELD04 ,FIELD05 ,FIELD06 ,FIELD07 ,FIELD08 ,FIELD09 ,FIELD10 , FIELD21 , FIELD11 , FIELD12 , FIELD13 , FIELD14 , FIELD25 ,FIELD26) values " +
				"('G0000003','Current Assets','','','G0000003','B','0','CA','A','1','','Current Assets','','','S','','')");

		// The rows from G0000004 to G0000009 all name G0000003 in FIELD04 and FIELD05 and so carry
		// FIELD07 '1'. FIELD10 differs per row: 8 here, 9 for Cash-in-hand.
		db.execSQL("Insert into GroupMaster (FIELD01, FIELD02 , FIELD03 , FIELD04 ,FIELD05 ,FIELD06 ,FIELD07 ,FIELD08 ,FIELD09 ,FIELD10 , FIELD21 , FIELD11 , FIELD12 , FIELD13 , FIELD14 , FIELD25 ,FIELD26) values " +
				"('G0000004','Bank Accounts (Banks) ','','G0000003','G0000003','B','1','BK','A','8','','Bank Accounts (BANKS)','','','S','','')");

		// G0000005 is the group the default Cash Account in AccountMaster names in FIELD05, with
		// G0000003 (this row's FIELD04) in FIELD06. That account's FIELD07 'CS' repeats this row's
		// FIELD08.
		db.execSQL("Insert into GroupMaster (FIELD01, FIELD02 , FIELD03 , FIELD04 ,FIELD05 ,FIELD06 ,FIELD07 ,FIELD08 ,FIELD09 ,FIELD10 , FIELD21 , FIELD11 , FIELD12 , FIELD13 , FIELD14 , FIELD25 ,FIELD26) values " +
				"('G0000005','Cash-in-hand','','G0000003','G0000003','B','1','CS','A','9','','Cash-in-hand','','','S','','')");

		db.execSQL("Insert into GroupMaster (FIELD01, FIELD02 , FIELD03 , FIELD04 ,FIELD05 ,FIELD06 ,FIELD07 ,FIELD08 ,FIELD09 ,FIELD10 , FIELD21 , FIELD11 , FIELD12 , FIELD13 , FIELD14 , FIELD25 ,FIELD26) values " +
				"('G0000006','Deposits (Asset)','','G0000003','G0000003','B','1','DA','A','4','','Deposits (Asset)','','','S','','')");

		db.execSQL("Insert into GroupMaster (FIELD01, FIELD02 , FIELD03 , FIELD04 ,FIELD05 ,FIELD06 ,FIELD07 ,FIELD08 ,FIELD09 ,FIELD10 , FIELD21 , FIELD11 , FIELD12 , FIELD13 , FIELD14 , FIELD25 ,FIELD26) values " +
				"('G0000007','Loans & Advances (Asset)','','G0000003','G0000003','B','1','LA','A','5','','Loans & Advances (Asset)','','','S','','')");

		db.execSQL("Insert into GroupMaster (FIELD01, FIELD02 , FIELD03 , FIELD04 ,FIELD05 ,FIELD06 ,FIELD07 ,FIELD08 ,FIELD09 ,FIELD10 , FIELD21 , FIELD11 , FIELD12 , FIELD13 , FIELD14 , FIELD25 ,FIELD26) values " +
				"('G0000009','Sundry Debtors','','G0000003','G0000003','B','1','PR','A','7','','Sundry Debtors','','','S','','')");

		// G0000010 is a top-level row, with FIELD04 empty and FIELD07 '0'. It is the FIELD04 of
		// G0000011, G0000012 and G0000013.
		db.execSQL("Insert into GroupMaster (FIELD01, FIELD02 , FIELD03 , FIELD04 ,FIELD05 ,FIELD06 ,FIELD07 ,FIELD08 ,FIELD09 ,FIELD10 , FIELD21 , FIELD11 , FIELD12 , FIELD13 , FIELD14 , FIELD25 ,FIELD26) values " +
				"('G0000010','Current Liabilities','','','G0000010','B','0','CL','L','3','','Current Liabilities','','','S','','')");

		// G0000011 is the group that every seeded tax account, in onCreate and in the oldVersion <
		// 17 upgrade, names in FIELD05. Those accounts put G0000010 in FIELD06 and copy FIELD07
		// 'TX' from this row's FIELD08.
		db.execSQL("Insert into GroupMaster (FIELD01, FIELD02 , FIELD03 , FIELD04 ,FIELD05 ,FIELD06 ,FIELD07 ,FIELD08 ,FIELD09 ,FIELD10 , FIELD21 , FIELD11 , FIELD12 , FIELD13 , FIELD14 , FIELD25 ,FIELD26) values " +
				"('G0000011','Duties & Taxes','','G0000010','G0000010','B','1','TX','L','4','','Duties & Taxes','','','S','','')");

		db.execSQL("Insert into GroupMaster (FIELD01, FIELD02 , FIELD03 , FIELD04 ,FIELD05 ,FIELD06 ,FIELD07 ,FIELD08 ,FIELD09 ,FIELD10 , FIELD21 , FIELD11 , FIELD12 , FIELD13 , FIELD14 , FIELD25 ,FIELD26) values " +
				"('G0000012','Provisions','','G0000010','G0000010','B','1','PV','L','5','','Provisions','','','S','','')");

		// G0000013 is the only '1' row that other rows name in FIELD04, which is why G00002DT and
		// G00002CT further down carry FIELD07 '2'.
		db.execSQL("Insert into GroupMaster (FIELD01, FIELD02 , FIELD03 , FIELD04 ,FIELD05 ,FIELD06 ,FIELD07 ,FIELD08 ,FIELD09 ,FIELD10 , FIELD21 , FIELD11 , FIELD12 , FIELD13 , FIELD14 , FIELD25 ,FIELD26) values " +
				"('G0000013','Sundry Creditors','','G0000010','G0000010','B','1','PR','L','10','','Sundry Creditors','','','S','','')");

		// This row and the next two hang under G000016A, which is inserted later in the list; that
		// parent gives them FIELD07 '1'.
		db.execSQL("Insert into GroupMaster (FIELD01, FIELD02 , FIELD03 , FIELD04 ,FIELD05 ,FIELD06 ,FIELD07 ,FIELD08 ,FIELD09 ,FIELD10 , FIELD21 , FIELD11 , FIELD12 , FIELD13 , FIELD14 , FIELD25 ,FIELD26) values " +
				"('G00000017','Bank OCC a/c','','G000016A','G000016A','B','1','BK','L','11','','Bank OCC a/c','','','S','','')");

		db.execSQL("Insert into GroupMaster (FIELD01, FIELD02 , FIELD03 , FIELD04 ,FIELD05 ,FIELD06 ,FIELD07 ,FIELD08 ,FIELD09 ,FIELD10 , FIELD21 , FIELD11 , FIELD12 , FIELD13 , FIELD14 , FIELD25 ,FIELD26) values " +
				"('G0000018','Secured Loans','','G000016A','G0000003','B','1','SL','L','8','','Secured Loans','','','S','','')");

		db.execSQL("Insert into GroupMaster (FIELD01, FIELD02 , FIELD03 , FIELD04 ,FIELD05 ,FIELD06 ,FIELD07 ,FIELD08 ,FIELD09 ,FIELD10 , FIELD21 , FIELD11 , FIELD12 , FIELD13 , FIELD14 , FIELD25 ,FIELD26) values " +
				"('G0000019','Unsecured Loans','','G000016A','G0000003','B','1','UL','L','9','','Unsecured Loans','','','S','','')");

		// G0000021 is the group of the PROFLOSS account that onCreate and the oldVersion < 11
		// upgrade insert into AccountMaster. That account names G0000021 in both FIELD05 and
		// FIELD06, and its FIELD07 'PL' repeats this row's FIELD08.
		db.execSQL("Insert into GroupMaster (FIELD01, FIELD02 , FIELD03 , FIELD04 ,FIELD05 ,FIELD06 ,FIELD07 ,FIELD08 ,FIELD09 ,FIELD10 , FIELD21 , FIELD11 , FIELD12 , FIELD13 , FIELD14 , FIELD25 ,FIELD26) values " +
				"('G0000021','Profit & Loss A/c','','','G0000021','B','0','PL','A','99','','Profit & Loss A/c','','','S','','')");

		db.execSQL("Insert into GroupMaster (FIELD01, FIELD02 , FIELD03 , FIELD04 ,FIELD05 ,FIELD06 ,FIELD07 ,FIELD08 ,FIELD09 ,FIELD10 , FIELD21 , FIELD11 , FIELD12 , FIELD13 , FIELD14 , FIELD25 ,FIELD26) values " +
				"('G0000023','Expenses (Direct)','','','G0000023','T','0','ET','D','3','','Expenses (Direct)','','','S','','')");

		// G0000024 is the group of the default discount and round-off accounts, ADISCACT and
		// AROUNDAC, whose FIELD07 'PT' matches this row's FIELD08.
		db.execSQL("Insert into GroupMaster (FIELD01, FIELD02 , FIELD03 , FIELD04 ,FIELD05 ,FIELD06 ,FIELD07 ,FIELD08 ,FIELD09 ,FIELD10 , FIELD21 , FIELD11 , FIELD12 , FIELD13 , FIELD14 , FIELD25 ,FIELD26) values " +
				"('G0000024','Expense Account','','','G0000024','P','0','PT','E','1','','Expense Account','','','S','','')");

		db.execSQL("Insert into GroupMaster (FIELD01, FIELD02 , FIELD03 , FIELD04 ,FIELD05 ,FIELD06 ,FIELD07 ,FIELD08 ,FIELD09 ,FIELD10 , FIELD21 , FIELD11 , FIELD12 , FIELD13 , FIELD14 , FIELD25 ,FIELD26) values " +
				"('G0000025','Income','','','G0000025','P','0','IN','I','3','','Income','','','S','','')");

		// Every seeded purchase account names G0000026 in FIELD05 and FIELD06 and takes FIELD07
		// 'TP' from this row.
		db.execSQL("Insert into GroupMaster (FIELD01, FIELD02 , FIELD03 , FIELD04 ,FIELD05 ,FIELD06 ,FIELD07 ,FIELD08 ,FIELD09 ,FIELD10 , FIELD21 , FIELD11 , FIELD12 , FIELD13 , FIELD14 , FIELD25 ,FIELD26) values " +
				"('G0000026','Purchase Account','','','G0000026','P','0','TP','D','2','','Purchase Account','','','S','','')");

		// Every seeded sales account names G0000027 in FIELD05 and FIELD06 and takes FIELD07 'TS'
		// from this row, although this row's own FIELD05 names G0000026.
		db.execSQL("Insert into GroupMaster (FIELD01, FIELD02 , FIELD03 , FIELD04 ,FIELD05 ,FIELD06 ,FIELD07 ,FIELD08 ,FIELD09 ,FIELD10 , FIELD21 , FIELD11 , FIELD12 , FIELD13 , FIELD14 , FIELD25 ,FIELD26) values " +
				"('G0000027','Sales Account','','','G0000026','T','0','TS','C','1','','Sales Account','','','S','','')");

		db.execSQL("Insert into GroupMaster (FIELD01, FIELD02 , FIELD03 , FIELD04 ,FIELD05 ,FIELD06 ,FIELD07 ,FIELD08 ,FIELD09 ,FIELD10 , FIELD21 , FIELD11 , FIELD12 , FIELD13 , FIELD14 , FIELD25 ,FIELD26) values " +
				"('G0000028','Suspense Account','','','G0000028','B','0','SA','L','6','','Suspense Account','','','S','','')");

		db.execSQL("Insert into GroupMaster (FIELD01, FIELD02 , FIELD03 , FIELD04 ,FIELD05 ,FIELD06 ,FIELD07 ,FIELD08 ,FIELD09 ,FIELD10 , FIELD21 , FIELD11 , FIELD12 , FIELD13 , FIELD14 , FIELD25 ,FIELD26) values " +
				"('G0000031','Revenue Accounts','','','G0000031','P','0','ra','I','2','','Revenue Accounts','','','S','','')");

		// G0000030 is the only row with an empty FIELD10; every other row has a number there. It
		// is also the FIELD04 of G000030G below.
		db.execSQL("Insert into GroupMaster (FIELD01, FIELD02 , FIELD03 , FIELD04 ,FIELD05 ,FIELD06 ,FIELD07 ,FIELD08 ,FIELD09 ,FIELD10 , FIELD21 , FIELD11 , FIELD12 , FIELD13 , FIELD14 , FIELD25 ,FIELD26) values " +
				"('G0000030','Trading Account','','','G0000031','T','0','TR','N','','','Trading Account','','','S','','')");

		db.execSQL("Insert into GroupMaster (FIELD01, FIELD02 , FIELD03 , FIELD04 ,FIELD05 ,FIELD06 ,FIELD07 ,FIELD08 ,FIELD09 ,FIELD10 , FIELD21 , FIELD11 , FIELD12 , FIELD13 , FIELD14 , FIELD25 ,FIELD26) values " +
				"('G000002A','Income(Other Then Sale)','','','G000002A','P','0','JP','I','4','','Income(Other Then Sale)','','','S','','')");

		db.execSQL("Insert into GroupMaster (FIELD01, FIELD02 , FIELD03 , FIELD04 ,FIELD05 ,FIELD06 ,FIELD07 ,FIELD08 ,FIELD09 ,FIELD10 , FIELD21 , FIELD11 , FIELD12 , FIELD13 , FIELD14 , FIELD25 ,FIELD26) values " +
				"('G000001A','Capital Account','','','G000001A','B','0','CP','L','1','','Capital Account','','','S','','')");

		db.execSQL("Insert into GroupMaster (FIELD01, FIELD02 , FIELD03 , FIELD04 ,FIELD05 ,FIELD06 ,FIELD07 ,FIELD08 ,FIELD09 ,FIELD10 , FIELD21 , FIELD11 , FIELD12 , FIELD13 , FIELD14 , FIELD25 ,FIELD26) values " +
				"('G000014A','Fixed Assets','','','G000014A','B','0','FA','A','2','','Fixed Assets','','','S','','')");

		db.execSQL("Insert into GroupMaster (FIELD01, FIELD02 , FIELD03 , FIELD04 ,FIELD05 ,FIELD06 ,FIELD07 ,FIELD08 ,FIELD09 ,FIELD10 , FIELD21 , FIELD11 , FIELD12 , FIELD13 , FIELD14 , FIELD25 ,FIELD26) values " +
				"('G000015A','Investments','','','G000015A','B','0','IV','A','3','','Investments','','','S','','')");

		db.execSQL("Insert into GroupMaster (FIELD01, FIELD02 , FIELD03 , FIELD04 ,FIELD05 ,FIELD06 ,FIELD07 ,FIELD08 ,FIELD09 ,FIELD10 , FIELD21 , FIELD11 , FIELD12 , FIELD13 , FIELD14 , FIELD25 ,FIELD26) values " +
				"('G000016A','Loans (Liability)','','','G000016A','B','0','LI','L','7','','Loans (Liability)','','','S','','')");

		db.execSQL("Insert into GroupMaster (FIELD01, FIELD02 , FIELD03 , FIELD04 ,FIELD05 ,FIELD06 ,FIELD07 ,FIELD08 ,FIELD09 ,FIELD10 , FIELD21 , FIELD11 , FIELD12 , FIELD13 , FIELD14 , FIELD25 ,FIELD26) values " +
				"('G000020A','Misc. Expenses (Asset)','','','G000020A','B','0','ME','A','6','','Misc. Expenses (Asset)','','','S','','')");

		db.execSQL("Insert into GroupMaster (FIELD01, FIELD02 , FIELD03 , FIELD04 ,FIELD05 ,FIELD06 ,FIELD07 ,FIELD08 ,FIELD09 ,FIELD10 , FIELD21 , FIELD11 , FIELD12 , FIELD13 , FIELD14 , FIELD25 ,FIELD26) values " +
				"('G000023A','Income (Trading)','','','G000023A','T','0','TI','C','2','','Income (Trading)','','','S','','')");

		db.execSQL("Insert into GroupMaster (FIELD01, FIELD02 , FIELD03 , FIELD04 ,FIELD05 ,FIELD06 ,FIELD07 ,FIELD08 ,FIELD09 ,FIELD10 , FIELD21 , FIELD11 , FIELD12 , FIELD13 , FIELD14 , FIELD25 ,FIELD26) values " +
				"('G0000008','Stock-in-hand','','','G0000008','B','0','XC','A','10','','Stock-in-hand','','','S','','')");

		// G000030G is the only row with a non-empty FIELD25. The seeded GST and tax-free sales and
		// purchase accounts put its code in AccountMaster FIELD18.
		db.execSQL("Insert into GroupMaster (FIELD01, FIELD02 , FIELD03 , FIELD04 ,FIELD05 ,FIELD06 ,FIELD07 ,FIELD08 ,FIELD09 ,FIELD10 , FIELD21 , FIELD11 , FIELD12 , FIELD13 , FIELD14 , FIELD25 ,FIELD26) values " +
				"('G000030G','General Trading Account','','G0000030','G000030G','T','1','GT','N','100','','General Trading Account','','','S','CL_STOCK','')");

		db.execSQL("Insert into GroupMaster (FIELD01, FIELD02 , FIELD03 , FIELD04 ,FIELD05 ,FIELD06 ,FIELD07 ,FIELD08 ,FIELD09 ,FIELD10 , FIELD21 , FIELD11 , FIELD12 , FIELD13 , FIELD14 , FIELD25 ,FIELD26) values " +
				"('G000024A','Partner Interest','','','G000024A','P','0','PI','E','2','','Partner Interest','','','S','','')");

		db.execSQL("Insert into GroupMaster (FIELD01, FIELD02 , FIELD03 , FIELD04 ,FIELD05 ,FIELD06 ,FIELD07 ,FIELD08 ,FIELD09 ,FIELD10 , FIELD21 , FIELD11 , FIELD12 , FIELD13 , FIELD14 , FIELD25 ,FIELD26) values " +
				"('G000024B','Partner Remuneration','','','G000024B','P','0','PN','E','3','','Partner Remuneration','','','S','','')");

		db.execSQL("Insert into GroupMaster (FIELD01, FIELD02 , FIELD03 , FIELD04 ,FIELD05 ,FIELD06 ,FIELD07 ,FIELD08 ,FIELD09 ,FIELD10 , FIELD21 , FIELD11 , FIELD12 , FIELD13 , FIELD14 , FIELD25 ,FIELD26) values " +
				"('G00002AT','Jobwork Income (Trading)','','','G00002AT','T','0','JT','I','4','','Jobwork Income (Trading)','','','S','','')");

		// G00002DT and the next row are the two children of G0000013. They carry FIELD07 '2' and
		// repeat its FIELD08 'PR' and FIELD09 'L', while their FIELD05 holds their own code.
		db.execSQL("Insert into GroupMaster (FIELD01, FIELD02 , FIELD03 , FIELD04 ,FIELD05 ,FIELD06 ,FIELD07 ,FIELD08 ,FIELD09 ,FIELD10 , FIELD21 , FIELD11 , FIELD12 , FIELD13 , FIELD14 , FIELD25 ,FIELD26) values " +
				"('G00002DT','Brokers','','G0000013','G00002DT','B','2','PR','L','11','','Brokers','','','S','','')");
		db.execSQL("Insert into GroupMaster (FIELD01, FIELD02 , FIELD03 , FIELD04 ,FIELD05 ,FIELD06 ,FIELD07 ,FIELD08 ,FIELD09 ,FIELD10 , FIELD21 , FIELD11 , FIELD12 , FIELD13 , FIELD14 , FIELD25 ,FIELD26) values " +
				"('G00002CT','Creditors For Jobwork','','G0000013','G00002CT','B','2','PR','L','11','','Creditors For Jobwork','','','S','','')");
		db.execSQL("Insert into GroupMaster (FIELD01, FIELD02 , FIELD03 , FIELD04 ,FIELD05 ,FIELD06 ,FIELD07 ,FIELD08 ,FIELD09 ,FIELD10 , FIELD21 , FIELD11 , FIELD12 , FIELD13 , FIELD14 , FIELD25 ,FIELD26) values " +
				"('G00002BT','Jobwork Expense (Trading)','','','G00002BT','T','0','JE','I','4','','Jobwork Expense (Trading)','','','S','','')");



	}
	/**
	 * Opens the file at databasePath + databaseName directly, outside SQLiteOpenHelper, and stores
	 * the handle in the shared database field. CREATE_IF_NECESSARY makes an empty file when none
	 * exists, but no onCreate runs on this path. Such a file keeps schema version 0, so the next
	 * getReadableDatabase or getWritableDatabase on it treats it as new and runs onCreate. A file
	 * that cannot be opened makes openDatabase throw instead of returning, so true is the normal
	 * result.
	 */
	public boolean openDatabaseFile() {

		boolean lSuccess = false;
		database = SQLiteDatabase.openDatabase(databasePath + databaseName,
						null, SQLiteDatabase.CREATE_IF_NECESSARY);

		if (database != null) {
			lSuccess = true;
		}
		return lSuccess;

	}
	/**
	 * Closes the shared static handle before letting SQLiteOpenHelper close its own. That handle
	 * may have been opened by another instance, since the field is shared. The next lookupField,
	 * executeWrite, rawQuery or queryTable call reopens the file through getReadableDatabase or
	 * getWritableDatabase.
	 */
	@Override
	public synchronized void close() {

		if (database != null) {
			database.close();
		}

		// super.close runs even when database is null, so the helper's own connection is released
		// in every case.
		super.close();

	}

    /**
     * Rebuilds T41 with a fixed 36-column layout and copies every row across. onUpgrade calls it
     * for files older than version 6, inside the upgrade transaction. The copy is positional, so
     * the old table must have exactly 36 columns in the order the INSERT lists. With a different
     * count SQLite rejects the INSERT, the exception leaves onUpgrade, and the transaction is
     * rolled back, leaving t41 under its old name. The new layout ends with INVOICETYPE and has
     * none of the four tax columns that the oldVersion < 17 block adds afterwards.
     */
    public void migrateT41(SQLiteDatabase db){
        // SQLite matches table names without regard to case, so t41 here is the T41 that onCreate
        // creates. The rename frees that name for the new table.
        db.execSQL("ALTER TABLE t41 RENAME TO _t41");
        // IF NOT EXISTS never skips here, because the rename has just removed T41.
        db.execSQL("CREATE TABLE IF NOT EXISTS T41 (" +
                "FIELD01 TEXT,FIELD02 TEXT,FIELD03 INTEGER," +
                "FIELD04 TEXT,FIELD05 TEXT,FIELD06 NUMERIC," +
                "FIELD07 NUMERIC,FIELD12 TEXT," +
                "tottax NUMERIC,totdiscount NUMERIC," +
                "FIELD08 INTEGER,FIELD09 NUMERIC," +
                "FIELD10 TEXT,FIELD11 TEXT," +
                "FIELD13 TEXT,FIELD14 TEXT," +
                "FIELD15 TEXT,FIELD16 TEXT," +
                "FIELD17 TEXT,FIELD18 NUMERIC," +
                "FIELD20 INTEGER," +
                "FIELD21 TEXT,FIELD22 TEXT," +
                "FIELD23 TEXT,FIELD30 TEXT," +
                "FIELD31 TEXT,FIELD32 TEXT," +
                "FIELD33 TEXT,FIELD51 TEXT,FIELD70 TEXT," +
                "FIELD71 TEXT,FIELD72 TEXT,FIELD75 TEXT," +
                "FIELD80 TEXT,FIELD99 TEXT," +
                "INVOICETYPE TEXT)");
        // Select * feeds the old columns, in their stored order, into the listed columns one by
        // one. For example, the eighth old column lands in FIELD12 whatever its old name was.
        db.execSQL("Insert into T41 (FIELD01 ,FIELD02 ,FIELD03,"+
                "FIELD04 ,FIELD05 ,FIELD06,"+
                "FIELD07 ,FIELD12,"+
                "tottax ,totdiscount,"+
                "FIELD08 ,FIELD09 ,FIELD10,"+
                "FIELD11,FIELD13,FIELD14,"+
                "FIELD15 ,FIELD16 ,FIELD17,"+
                "FIELD18 ,FIELD20 ,FIELD21,"+
                "FIELD22 ,FIELD23,FIELD30 ," +
                "FIELD31 ,FIELD32,FIELD33,"+
                "FIELD51 ,FIELD70,FIELD71,"+
                "FIELD72 ,FIELD75,FIELD80,"+
                "FIELD99,INVOICETYPE ) Select * from _t41");
        // The old copy is dropped only after the INSERT has succeeded, because any earlier failure
        // throws out of this method first.
        db.execSQL("DROP TABLE _t41");

	}

	/**
	 * Runs one SQL statement on the writable handle, stored in the shared database field, and
	 * returns nothing. Any SQL error surfaces as an exception from execSQL. Statements that return
	 * rows belong in rawQuery instead.
	 */
	public void executeWrite(String sqlCommand){
		database=this.getWritableDatabase();
		database.execSQL(sqlCommand);
	}

	/**
	 * Reports whether tableName has a column named columnName. The oldVersion < 17 upgrade uses it
	 * before adding INVOICETYPE to T41.
	 */
	private boolean hasColumn(SQLiteDatabase db, String tableName, String columnName) {
		// limit 0 returns no rows, but the cursor still carries the column names, so the check
		// reads no rows. tableName is pasted in unquoted and must name an existing table, or
		// rawQuery throws.
		Cursor cur = db.rawQuery("select * from " + tableName + " limit 0", null);
		try {
			// getColumnIndex gives -1 for an unknown name, so any index of 0 or more means the
			// column exists. The finally block closes the cursor on both outcomes.
			return cur.getColumnIndex(columnName) >= 0;
		} finally {
			cur.close();
		}
	}
    /**
     * Returns the column names of tableName in table order. The list is empty only if the cursor
     * comes back null. When the query throws, for example for a table that does not exist, the
     * method hands the table name, message and exception to Logger.verbose and returns null, so
     * callers must tell null apart from an empty list.
     */
    public ArrayList<String> getColumnNames(String tableName) {
        try {
            ArrayList<String> lColumn = new ArrayList<>();

            // With every argument but the table set to null, query reads SELECT * FROM tableName.
            // Only the cursor's column metadata is used; no row is stepped through.
            Cursor cur = this.getReadableDatabase().query(tableName, null, null, null, null, null, null);

            int i;
            if (cur != null) {
                int totalColumn = cur.getColumnCount(); //the total columns of the table
                // Names come back in the table's stored order. On a freshly created GroupMaster,
                // FIELD21 follows FIELD10 and comes before FIELD11; on a T41 upgraded through the
                // oldVersion < 17 block, the four tax columns sit after INVOICETYPE.
                for (i = 0; i < totalColumn; i++) {
                    lColumn.add(cur.getColumnName(i));
                }
                cur.close();
            }
            return lColumn;
        } catch (Exception e) {
            Logger.verbose(tableName, e.getMessage(), e);
            e.printStackTrace();

            return null;
        }
    }
	/**
	 * Creates the file only when it is absent. Opening it through the helper makes
	 * SQLiteOpenHelper run onCreate, with the current seedDefaults, and record version 18, after
	 * which close() releases both handles. An existing file is left untouched here, so any pending
	 * onUpgrade waits until the next open through the helper.
	 */
	public void createDatabaseIfMissing() {
        if (!this.databaseExists()) {
            // The call is made for its side effect: opening a missing file through the helper
            // creates it and runs onCreate.
            SQLiteDatabase db = this.getReadableDatabase();
            // close() shuts the shared static handle too, so whatever handle the database field
            // holds at this point is closed as well.
            close();
        }

	}

	/**
	 * Prepares the T92 counters and the lot numbers in T41, so both tables must exist before it
	 * runs. onCreate calls it on every run, including the re-runs from onUpgrade, whatever
	 * seedDefaults holds. Its final statement prefixes with R every T41.FIELD12 not already
	 * starting with R, so 12 becomes R12 once, while NULL stays NULL.
	 */
	public void seedNumberingTables(SQLiteDatabase db){
		String insertT92 = "";
		// Inser default Entry for T92 table
		Cursor cursor = db.rawQuery("select rowid _id,* from T92", null);

		// Seeding happens only when T92 is completely empty, which keeps the repeated calls from
		// onCreate re-runs from duplicating rows. Once any row exists, none of the fourteen
		// defaults is added again, so a file that lost one counter row does not get it back here.
		if (cursor.getCount() <= 0) {
			// The SS and PP codes each get three rows, pairing field02 T, R or O with field04 TB,
			// RB or OB. Only the two RB rows are later moved to the highest lot number.
			insertT92 = "insert into t92 (field01,field02,field03,field04) values('SS','T','0','TB')";
			db.execSQL(insertT92);
			insertT92 = "insert into t92 (field01,field02,field03,field04) values('SS','R','0','RB')";
			db.execSQL(insertT92);
			insertT92 = "insert into t92 (field01,field02,field03,field04) values('SS','O','0','OB')";
			db.execSQL(insertT92);
			insertT92 = "insert into t92 (field01,field02,field03,field04) values('PP','R','0','RB')";
			db.execSQL(insertT92);
            insertT92 = "insert into t92 (field01,field02,field03,field04) values('PP','T','0','TB')";
            db.execSQL(insertT92);
            insertT92 = "insert into t92 (field01,field02,field03,field04) values('PP','O','0','OB')";
            db.execSQL(insertT92);
            // The remaining eight codes, OS to JR, leave field02 empty and all use field04 TB.
            // Every row starts field03 at '0', which the integer column stores as the number 0.
            insertT92 = "insert into t92 (field01,field02,field03,field04) values('OS','','0','TB')";
            db.execSQL(insertT92);
            insertT92 = "insert into t92 (field01,field02,field03,field04) values('OP','','0','TB')";
            db.execSQL(insertT92);
            insertT92 = "insert into t92 (field01,field02,field03,field04) values('CR','','0','TB')";
            db.execSQL(insertT92);
            insertT92 = "insert into t92 (field01,field02,field03,field04) values('CP','','0','TB')";
			db.execSQL(insertT92);
            insertT92 = "insert into t92 (field01,field02,field03,field04) values('BR','','0','TB')";
            db.execSQL(insertT92);
            insertT92 = "insert into t92 (field01,field02,field03,field04) values('BP','','0','TB')";
            db.execSQL(insertT92);
            insertT92 = "insert into t92 (field01,field02,field03,field04) values('BC','','0','TB')";
            db.execSQL(insertT92);
            insertT92 = "insert into t92 (field01,field02,field03,field04) values('JR','','0','TB')";
            db.execSQL(insertT92);
        }
		// LTRIM strips every leading R, not just one, and CAST then reads the leading digits. So
		// 'R12', '12' and 'RR12' all count as 12, and a value with no leading digits counts as 0.
		// The maximum is taken before the R prefix is added at the end of this method, so both the
		// old and new formats take part: for 'R7', 'R12' and '15' the result is 15.
		String maxReclotnoquery = "select MAX(CAST(LTRIM(FIELD12, 'R') AS INTEGER)) as maxno from T41";
		// The T92 cursor is closed before the variable is reused for the maximum query.
		cursor.close();
		cursor = db.rawQuery(maxReclotnoquery, null);
		// An aggregate without GROUP BY always yields exactly one row, so moveToFirst lands on it.
		// maxno is NULL when T41 has no rows or every FIELD12 is NULL.
		cursor.moveToFirst();

		if (cursor.getCount() > 0) {
			// Checking for NULL first leaves the counters untouched when there is no lot number at
			// all, for example on a fresh file where T41 is still empty.
			if (cursor.getString(cursor.getColumnIndex("maxno")) != null) {
				int imaxno = cursor.getInt(cursor.getColumnIndex("maxno"));

				// The number is written inside quotes, but field03 is an integer column, so SQLite
				// stores 15 as the integer 15. Only the row with field01 'SS' and field04 'RB'
				// changes here.
				db.execSQL("Update t92 set field03 = '" + imaxno
						+ "' where field01 = 'SS' and field04 = 'RB'");

				// The PP/RB row takes the same maximum, so both RB counters continue from one
				// shared value.
				db.execSQL("Update t92 set field03 = '" + imaxno
						+ "' where field01 = 'PP' and field04 = 'RB'");

			}
		}

		cursor.close();
		// Maintain old lotno as in new format,prefix R
			db.execSQL("UPDATE T41 SET FIELD12 = 'R' || FIELD12 WHERE FIELD12 NOT GLOB 'R*'");
	}

	/**
	 * Runs a row-returning query on the readable handle and hands the open cursor to the caller,
	 * who must close it. An empty string returns null instead of a cursor, so callers need a null
	 * check. A null string throws at isEmpty before any database work.
	 */
	public Cursor rawQuery(String sqlQuery){
		if (!sqlQuery.isEmpty()) {
			database = this.getReadableDatabase();
			return  database.rawQuery(sqlQuery, null);
		}
		return  null;
	}

	/**
	 * Returns every row of tableName with rowid exposed as _id, the column name Android's
	 * CursorAdapter classes require. The table name is pasted into the SQL unquoted, and the
	 * caller owns and must close the returned cursor.
	 */
	public Cursor queryTable(String tableName) {
		database = this.getReadableDatabase();
		return database.rawQuery("select rowid _id,* from "
				+ tableName, null);
	}

	/**
	 * Builds the full current schema and, while seedDefaults is true, the default data.
	 * SQLiteOpenHelper calls it once for a new file, and onUpgrade calls it again directly for
	 * files older than version 7. Every CREATE uses IF NOT EXISTS, so a re-run adds only the
	 * tables that are missing. A table that already exists keeps its old columns, and any new
	 * columns reach it only through the ALTER statements in onUpgrade.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
        String execStr;

        try {
            //create tables
            execStr = "create table IF NOT EXISTS SmsMaster (" +
                    "SmsCode integer primary key AUTOINCREMENT, " +
                    "Sms text)";
            // SmsMaster's AUTOINCREMENT key means the codes of deleted rows are not handed out
            // again. onUpgrade creates the same table for files older than version 9.
            db.execSQL(execStr);

            //Counters for inventory, orders etc.
            execStr = "create table IF NOT EXISTS T92 (" +
                    "FIELD01 TEXT, " +
                    "FIELD02 TEXT, " +
                    "FIELD03 integer, " +
                    "FIELD04 TEXT," +
                    "FIELD11 text," +
                    "FIELD12 text," +
                    "FIELD13 text," +
                    "FIELD14 text," +
                    "FIELD15 text," +
                    "FIELD16 integer)";
            // T92 holds the counters that seedNumberingTables fills through field01 to field04,
            // and it moves field03 of the RB rows. FIELD11 to FIELD16 stay empty in every seeded
            // row.
            db.execSQL(execStr);


            execStr = "create table IF NOT EXISTS TableMaster (" +
                    "TableCode integer primary key, "+
                    "TableName text)";
            // TableMaster's integer primary key is an alias of rowid, so an insert without
            // TableCode gets the next rowid.
            db.execSQL(execStr);

            execStr = "create table IF NOT EXISTS btsetting (" +
                    "id integer primary key, "+
                    "name text," +
                    "btaddress text)";
            // btsetting gets no seeded row, and its integer primary key id follows the same rowid
            // rule.
            db.execSQL(execStr);

            execStr = "CREATE TABLE IF NOT EXISTS CategoryMaster (" +
                    "CategoryCode INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "CategoryName TEXT)";
            // No category is seeded, and AUTOINCREMENT codes start at 1, so the seeded product's
            // CategoryCode 0 matches no row here.
            db.execSQL(execStr);

            execStr = "CREATE TABLE IF NOT EXISTS MethodMaster (" +
                    "MethodCode INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "MethodName TEXT," +
                    "ldefault INTEGER,"+
                    "AccCode TEXT)";
            // MethodMaster receives CASH and DEBIT during seeding. CASH links through AccCode to
            // the ACASHACT account inserted afterwards; DEBIT has no account code.
            db.execSQL(execStr);

            execStr = "CREATE TABLE IF NOT EXISTS ProductMaster (" +
                    "ProductCode INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "ProductName TEXT," +
                    "ProductId TEXT," +
                    "ProdImageName TEXT," +
                    "ProdDesc TEXT," +
                    "SalePrice NUMERIC," +
                    "PurchasePrice NUMERIC," +
                    "mrp NUMERIC," +
                    "OpeningStock NUMERIC," +
                    "CategoryCode INTEGER," +
                    "TaxCode INTEGER," +
                    "SchemeCode INTEGER," +
                    "SeqCode INTEGER," +
                    "CreditQty NUMERIC," +
                    "CreditAmt NUMERIC," +
                    "DebitQty NUMERIC," +
                    "DebitAmt NUMERIC," +
                    "ClosingQty NUMERIC," +
                    "ClosingAmt NUMERIC," +
                    "defbillqty NUMERIC," +
                    "ldefault INTEGER," +
                    "Packing TEXT," +
                    "ProductType TEXT," +
                    "FIELD04 TEXT)";

            // Packing reaches older files through the oldVersion < 6 block, and ProductType and
            // FIELD04 through the oldVersion < 17 block. The one seeded row, CUSTOMITEM, sets
            // every numeric column to 0.
            db.execSQL(execStr);

            execStr = "CREATE TABLE IF NOT EXISTS SchemeMaster (" +
                    "SchemeCode INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "SchemeName TEXT," +
                    "Percentage INTEGER)";
            // SchemeMaster and TaxMaster get no seeded rows, so the seeded product's SchemeCode
            // and TaxCode of 0 match no row in them.
            db.execSQL(execStr);

            execStr = "CREATE TABLE IF NOT EXISTS TaxMaster (" +
                    "TaxCode INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "TaxName TEXT," +
                    "TaxPercent INTEGER)";
            db.execSQL(execStr);

            execStr = "CREATE TABLE IF NOT EXISTS TaxScheme (" +
                    "ItemCode INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "ItemName TEXT," +
                    "ItemType TEXT," +
                    "Percentage NUMERIC," +
                    "AccCode TEXT," +
                    "InputAccCode TEXT," +
                    "ldefault INTEGER," +
                    "CGST NUMERIC," +
                    "SGST NUMERIC," +
                    "IGST NUMERIC," +
                    "CESS NUMERIC," +
                    "ADDICESS NUMERIC," +
                    "CESSCONV NUMERIC," +
                    "CGSTAccCode TEXT," +
                    "CGSTInputAccCode TEXT," +
                    "IGSTAccCode TEXT," +
                    "IGSTInputAccCode TEXT," +
                    "CessAccCode TEXT," +
                    "CessInputAccCode TEXT)";
            // In the seeded GST rows, AccCode and InputAccCode take the SGST output and input
            // account codes, and the CGST, IGST and Cess pairs have their own columns. ldefault
            // reaches version 1 files at the start of onUpgrade; CGST through CessInputAccCode
            // reach older files in the oldVersion < 17 block.
            db.execSQL(execStr);

            execStr = "CREATE TABLE IF NOT EXISTS TSSequence (" +
                    "ItemCode INTEGER ," +
                    "ProductCode TEXT," +
                    "TSCode TEXT," +
                    "Sequence INTEGER)";
            db.execSQL(execStr);

            execStr = "CREATE TABLE IF NOT EXISTS ItemEntry (" +
                    "prdid INTEGER ," +
                    "prdname TEXT," +
                    "prdqty NUMERIC," +
                    "prdrate NUMERIC)";
            db.execSQL(execStr);

            execStr = "CREATE TABLE IF NOT EXISTS T41(" +
                    "FIELD01 TEXT," +
                    "FIELD02 TEXT," +
                    "FIELD03 INTEGER," +
                    "FIELD04 TEXT," +
                    "FIELD05 TEXT," +
                    "FIELD06 NUMERIC," +
                    "FIELD07 NUMERIC," +
                    "FIELD12 TEXT," +
                    "tottax NUMERIC," +
                    "totdiscount NUMERIC," +
                    "FIELD08 INTEGER," +
                    "FIELD09 NUMERIC," +
                    "FIELD10 TEXT," +
                    "FIELD11 TEXT," +
                    "FIELD13 TEXT," +
                    "FIELD14 TEXT," +
                    "FIELD15 TEXT," +
                    "FIELD16 TEXT," +
                    "FIELD17 TEXT," +
                    "FIELD18 NUMERIC," +
                    "FIELD20 INTEGER," +
                    "FIELD21 TEXT," +
                    "FIELD22 TEXT," +
                    "FIELD23 TEXT," +
                    "FIELD30 TEXT," +
                    "FIELD31 TEXT," +
                    "FIELD32 TEXT," +
                    "FIELD33 TEXT," +
                    "FIELD51 TEXT," +
                    "FIELD70 TEXT," +
                    "FIELD71 TEXT," +
                    "FIELD72 TEXT," +
                    "FIELD75 TEXT," +
                    "FIELD80 TEXT," +
                    "FIELD99 TEXT," +
                    "SGSTTAX NUMERIC," +
                    "CGSTTAX NUMERIC," +
                    "IGSTTAX NUMERIC," +
                    "CESSTAX NUMERIC," +
                    "INVOICETYPE TEXT)";
            // A fresh T41 has 40 columns, with SGSTTAX, CGSTTAX, IGSTTAX and CESSTAX before
            // INVOICETYPE. Upgraded files have the 36-column layout from migrateT41, or their
            // older one, plus those four columns appended last by the oldVersion < 17 block. The
            // same columns therefore sit at different positions in fresh and upgraded files, and
            // code that reads T41 by position instead of by name sees that difference.
            db.execSQL(execStr);

            execStr = "CREATE TABLE IF NOT EXISTS T02 (" +
                    "FIELD01 TEXT," +
                    "FIELD02 TEXT," +
                    "FIELD03 TEXT," +
                    "FIELD04 TEXT," +
                    "FIELD05 TEXT," +
                    "FIELD06 NUMERIC," +
                    "FIELD07 NUMERIC," +
                    "FIELD08 NUMERIC," +
                    "FIELD09 INTEGER," +
                    "FIELD10 INTEGER," +
                    "taxamt NUMERIC," +
                    "discountamt NUMERIC," +
                    "FIELD30 TEXT," +
                    "FIELD11 TEXT," +
                    "FIELD12 TEXT," +
                    "FIELD13 TEXT," +
                    "FIELD14 TEXT," +
                    "FIELD15 TEXT," +
                    "FIELD16 TEXT," +
                    "FIELD17 TEXT," +
                    "FIELD18 TEXT," +
                    "FIELD19 TEXT," +
                    "FIELD20 TEXT," +
                    "FIELD21 NUMERIC," +
                    "FIELD22 NUMERIC," +
                    "FIELD23 NUMERIC," +
                    "FIELD24 TEXT," +
                    "FIELD25 NUMERIC," +
                    "FIELD26 TEXT," +
                    "FIELD27 TEXT," +
                    "FIELD28 TEXT," +
                    "FIELD29 NUMERIC," +
                    "FIELD31 NUMERIC," +
                    "FIELD32 TEXT," +
                    "FIELD33 TEXT," +
                    "FIELD41 TEXT," +
                    "FIELD50 NUMERIC," +
                    "FIELD51 TEXT," +
                    "FIELD52 NUMERIC," +
                    "FIELD71 TEXT," +
                    "FIELD81 NUMERIC," +
                    "FIELD82 TEXT," +
                    "FIELD83 TEXT," +
                    "FIELD84 TEXT," +
                    "FIELD85 TEXT," +
                    "FIELD86 TEXT," +
                    "FIELD61 NUMERIC," +
                    "FIELD62 NUMERIC," +
                    "FIELD63 TEXT," +
                    "FIELD64 NUMERIC," +
                    "FIELD65 TEXT,"+
                    "TAXDISCSTR TEXT," +
                    "SGSTAMT NUMERIC," +
                    "CGSTAMT NUMERIC," +
                    "IGSTAMT NUMERIC," +
                    "CESSAMT NUMERIC," +
                    "GSTTAXCODE TEXT)";
            // T02 ends with the tax amounts SGSTAMT to CESSAMT and GSTTAXCODE. Older files receive
            // those five columns from the oldVersion < 17 block, while TAXDISCSTR reaches version
            // 1 files at the start of onUpgrade.
            db.execSQL(execStr);

            execStr = "CREATE TABLE IF NOT EXISTS T01 (" +
                    "FIELD01 TEXT," +
                    "FIELD02 TEXT," +
                    "FIELD03 TEXT," +
                    "FIELD04 TEXT," +
                    "FIELD05 NUMERIC," +
                    "FIELD06 TEXT," +
                    "FIELD09 NUMERIC," +
                    "FIELD11 NUMERIC," +
                    "FIELD12 TEXT," +
                    "FIELD15 TEXT," +
                    "FIELD16 TEXT," +
                    "FIELD20 TEXT," +
                    "FIELD21 TEXT," +
                    "FIELD22 TEXT," +
                    "FIELD25 TEXT," +
                    "FIELD26 NUMERIC," +
                    "FIELD75 TEXT)";
            db.execSQL(execStr);

            execStr = "CREATE TABLE IF NOT EXISTS T41Type (" +
                    "VouNumber TEXT ," +
                    "MethodCode INTEGER," +
                    "Amount NUMERIC)";
            db.execSQL(execStr);

            execStr = "CREATE TABLE IF NOT EXISTS GenSetting (" +
                    "InvTitle TEXT," +
                    "Invheader1 TEXT," +
                    "Invheader2 TEXT," +
                    "tinno TEXT," +
                    "posno TEXT," +
                    "InvPrefix TEXT," +
                    "MinStockLevel INTEGER," +
                    "StorageDir TEXT," +
                    "billformatcode TEXT," +
                    "fqrequired TEXT," +
                    "cmplogo TEXT," +
                    "defaultaction INTEGER," +
                    "printlogo TEXT," +
                    "defactionrec INTEGER," +
                    "defactionpay INTEGER," +
                    "smsno TEXT," +
                    "pagetype TEXT," +
                    "printertype TEXT," +
                    "printerip TEXT," +
                    "qtydecimal INTEGER," +
                    "ratedecimal INTEGER," +
                    "amountdecimal INTEGER," +
                    "upassword TEXT," +
                    "pwdhint TEXT," +
                    "lMono TEXT," +
                    "lPrintInvNo TEXT," +
                    "InvFooter TEXT," +
                    "laddcustomer TEXT," +
                    "lcashscroll TEXT," +
                    "defbilltype TEXT," +
                    "lPrintMRP TEXT," +
                    "lEscPOS TEXT," +
                    "CutterCmd TEXT," + //Cutter command sequence
                    "DrawerCmd TEXT," + //Drawer command sequence
                    "FontSize TEXT," +
                    "CharTable TEXT," +
                    "defactionorder INTEGER," +
                    "defactionjournal INTEGER," +
                    "AskQty TEXT," +
                    "PrintRate TEXT," +
                    "RateType TEXT," +
                    "SmsType TEXT," +
                    "UsbPrinter TEXT," +
                    "lPrintTax TEXT," +
                    "gstinrequied TEXT," +
                    "calfreeqty TEXT," +
                    "invtype TEXT," +
                    "composition TEXT," +
                    "compound TEXT," +
                    "compounddt TEXT," +
                    "normalgstdt TEXT," +
                    "gstSummary TEXT," +
                    "PrintHSN TEXT," +
                    "TotSummary TEXT)";
            // On a fresh file GenSetting holds the single settings row inserted by the seeding
            // below. onUpgrade adds most of the columns after InvPrefix with defaults, so an
            // upgraded file and a fresh one can start with different values in the same column.
            db.execSQL(execStr);

            execStr = "create table IF NOT EXISTS AccountMaster (" +
                    "FIELD01 text, " +
                    "FIELD02 text,"+
                    "FIELD03 text,"+
                    "FIELD04 text," +
                    "FIELD05 TEXT," +
                    "FIELD06 TEXT," +
                    "FIELD07 TEXT," +
                    "FIELD08 TEXT," +
                    "FIELD09 TEXT," +
                    "FIELD10 numeric," +
                    "FIELD11 numeric," +
                    "FIELD12 TEXT," +
                    "FIELD13 numeric," +
                    "FIELD14 numeric," +
                    "FIELD15 numeric," +
                    "FIELD16 text," +
                    "FIELD17 text," +
                    "FIELD18 text," +
                    "FIELD19 text," +
                    "FIELD20 text," +
                    "FIELD21 NUMERIC," +
                    "FIELD22 text, " +
                    "FIELD31 TEXT," +
                    "FIELD32 TEXT," +
                    "FIELD33 TEXT," +
                    "FIELD34 TEXT," +
                    "FIELD51 TEXT, " +
                    "FIELD52 text," +
                    "FIELD80 NUMERIC," +
                    "FIELD90 NUMERIC," +
                    "FIELD97 NUMERIC," +
                    "FIELD98 NUMERIC," +
                    "FIELD99 NUMERIC,"+
                    "ADDRESS TEXT," +
                    "MOBILE TEXT," +
                    "PINCODE TEXT," +
                    "EMAIL TEXT," +
                    "WEBSITE TEXT," +
                    "ldefault INTEGER," +
                    "Licence1 TEXT," +
                    "Licence2 TEXT," +
                    "PanNo TEXT," +
                    "GSTNo TEXT," +
                    "RegisterType TEXT)";
            // Seeded rows carry a text code in FIELD01, the name in FIELD02 and a GroupMaster code
            // in FIELD05. No column is declared unique, so nothing stops two rows from sharing a
            // code or a name. Licence1 and Licence2 reach older files in the oldVersion < 15
            // block, and PanNo, GSTNo and RegisterType in the < 17 block.
            db.execSQL(execStr);

            execStr = "create table IF NOT EXISTS GroupMaster (" +
                    "FIELD01 TEXT, "+
                    "FIELD02 text, " +
                    "FIELD03 text, " +
                    "FIELD04 text, " +
                    "FIELD05 text," +
                    "FIELD06 text," +
                    "FIELD07 INTEGER," +
                    "FIELD08 text," +
                    "FIELD09 text," +
                    "FIELD10 INTEGER, " +
                    "FIELD21 text, " +
                    "FIELD11 text, " +
                    "FIELD12 text, " +
                    "FIELD13 text, " +
                    "FIELD14 text, " +
                    "FIELD25 text," +
                    "FIELD26 TEXT )";
            // GroupMaster is created without any key, so the 38 rows from insertGroupMasters are
            // told apart only by their FIELD01 codes.
            db.execSQL(execStr);

            execStr = "create table IF NOT EXISTS StateMaster (" +
                    "StateCode integer PRIMARY KEY autoincrement," +
                    "StateName text," +
                    "StateCodeDis integer," +
                    "FIELD03 Text," +
                    "FIELD04 Text," +
                    "FIELD05 Text)";
            // StateMaster gets its rows from StateDatabaseHelper.insertStates, called with the
            // StateName and StateCodeDis columns. FIELD03 to FIELD05 reach older files only
            // through the oldVersion < 18 block.
            db.execSQL(execStr);

            execStr = "create table IF NOT EXISTS CityMaster (" +
                    "CityCode integer PRIMARY KEY autoincrement, " +
                    "CityName text)";
            db.execSQL(execStr);

            execStr = "create table IF NOT EXISTS AreaMaster (" +
                    "AreaCode integer PRIMARY KEY autoincrement, "+
                    "AreaName text)";
            db.execSQL(execStr);

            // This runs before the seedDefaults branch, so on a fresh file T41 is still empty and
            // the lot counters keep the '0' just inserted.
            seedNumberingTables(db);

            if (seedDefaults == true) { //Use this flag to insert initial default entries only in case of new installation
                //and not when upgrading from older version.

                // Insert group master
                insertGroupMasters(db);

                // Inserts the single GenSetting row, matching 54 columns to 54 values by position.
                // The first 19 values are empty except billformatcode '0', and qtydecimal,
                // ratedecimal and amountdecimal each start at '2'. A column added to the list
                // needs its value at the same position, or every later value lands in the wrong
                // column.
                execStr = "Insert Into GenSetting (InvTitle,Invheader1,Invheader2,tinno,posno,InvPrefix,MinStockLevel,StorageDir,billformatcode,fqrequired,cmplogo,defaultaction,printlogo,defactionrec,defactionpay,smsno,pagetype,printertype, printerip," +
                        "qtydecimal,ratedecimal,amountdecimal,upassword,pwdhint,lMono,lPrintInvNo,InvFooter,laddcustomer,lcashscroll, defbilltype," +
                        "lPrintMRP,lEscPOS,CutterCmd,DrawerCmd,FontSize,CharTable,defactionorder," +
                        "defactionjournal,AskQty,PrintRate, RateType,SmsType,UsbPrinter,lPrintTax," +
                        "gstinrequied,calfreeqty,invtype,composition,compound,compounddt,normalgstdt," +
                        "gstSummary,PrintHSN,TotSummary)" +
                        " Values('','','','','','','','','0','','','','','','','','','',''," +
                        "'2','2','2','','','1','0','','0','0','0'," +
                        "'1','0','1B,64,05,1D,56,01','1B,70,00,19,FA','1','','0'," +
                        "'0','1','1','0','0','','1'," +
                        "'0','1','0','1','','',''," +
                        "'1','1','1')";

                // A fresh file gets gstinrequied '0' from this row, while a file upgraded through
                // the oldVersion < 17 block gets the column default '1'. The oldVersion < 18 block
                // reloads StateMaster only when that value is '0'. composition likewise starts at
                // '1' here but at '' after an upgrade.
                db.execSQL(execStr);

                //Defaults
                execStr = "Insert into TaxScheme (ItemName,ItemType,Percentage,AccCode,InputAccCode,ldefault,CGST,SGST,IGST,CESS,ADDICESS,CESSCONV,CGSTAccCode,IGSTAccCode,CGSTInputAccCode,IGSTInputAccCode,CessAccCode,CessInputAccCode) values ('ExtraDiscount','S','0','ADISCACT','ADISCACT','0','','','','','','','','','','','','')";
                // The ExtraDiscount scheme points both AccCode and InputAccCode at ADISCACT, the
                // Discount Account inserted a few statements later. The order does not matter
                // because no constraint checks the link, and the scheme's GST columns stay empty.
                db.execSQL(execStr);

                // CASH links to ACASHACT, the Cash Account code inserted below. Both payment
                // methods start with ldefault '0'.
                execStr = "Insert into MethodMaster (MethodName,ldefault,AccCode) values ('CASH','0','ACASHACT')";
                db.execSQL(execStr);

                execStr = "Insert into MethodMaster (MethodName,ldefault,AccCode) values ('DEBIT','0','')";
                db.execSQL(execStr);

                // These eight codes are filled from AccountMaster once the tax accounts exist. Any
                // that a lookup cannot find stays empty, and the TaxScheme rows below then store
                // an empty account code in its place.
                String cgstInAccount = "";
                String cgstOutAccount = "";
                String igstInAccount = "";
                String igstOutAccount = "";
                String sgstInAccount = "";
                String sgstOutAccount = "";
                String cessOutAccount = "";
                String cessInAccount = "";

                // ProductName and ProductId are set, the other five text columns are empty, and
                // all sixteen numeric columns are '0'.
                execStr = "Insert into ProductMaster (ProductName,ProductId,ProdImageName,ProdDesc,SalePrice,PurchasePrice,mrp,OpeningStock,CategoryCode,TaxCode,SchemeCode,SeqCode,CreditQty,CreditAmt,DebitQty,DebitAmt,ClosingQty,ClosingAmt,defbillqty,ldefault,Packing,ProductType,FIELD04) values" +
                        "('Custom Product','CUSTOMITEM','','','0','0','0','0','0','0','0','0','0','0','0','0','0','0','0','0','','','')";

                db.execSQL(execStr);

                // Write default account

                execStr = "Insert into AccountMaster " +
                        "(FIELD01 , " +
                        "FIELD02 ," +
                        "FIELD03 ," +
                        "FIELD04 ," +
                        "FIELD05 ," +
                        "FIELD06 ," +
                        "FIELD07 ," +
                        "FIELD08 ," +
                        "FIELD09 ," +
                        "FIELD10 ," +
                        "FIELD11 ," +
                        "FIELD12 ," +
                        "FIELD13 ," +
                        "FIELD14 ," +
                        "FIELD15 ," +
                        "FIELD16," +
                        "FIELD17 ," +
                        "FIELD18 ," +
                        "FIELD19 ," +
                        "FIELD20 ," +
                        "FIELD21 ," +
                        "FIELD22," +
                        "FIELD31 ," +
                        "FIELD32 ," +
                        "FIELD33 ," +
                        "FIELD34 ," +
                        "FIELD51 , " +
                        "FIELD52," +
                        "FIELD80 ," +
                        "FIELD90 ," +
                        "FIELD97 ," +
                        "FIELD98 ," +
                        "FIELD99," +
                        "ADDRESS ," +
                        "MOBILE ," +
                        "PINCODE ," +
                        "EMAIL ," +
                        "WEBSITE," +
                        "ldefault," +
                        "Licence1," +
                        "Licence2," +
                        "PanNo," +
                        "GSTNo," +
                        "RegisterType) " +
                        "VALUES ('PROFLOSS','Profit & Loss A/c','','B','G0000021','G0000021','PL','','0','0','0','','0','0','0','','','','','','0','','','','','','','','0','0','0','0','0','','','','','','0','','','','','')";
                // PROFLOSS is the first account with a fixed code: FIELD04 'B', G0000021 in both
                // FIELD05 and FIELD06, FIELD07 'PL'. All 44 columns get a value in list order,
                // with the five after ldefault empty. The oldVersion < 11 block inserts the same
                // row with a 39-column list that stops at ldefault, since Licence1 to RegisterType
                // arrive only in later blocks.
                db.execSQL(execStr);


                execStr = "Insert into AccountMaster " +
                        "(FIELD01 , " +
                        "FIELD02 ," +
                        "FIELD03 ," +
                        "FIELD04 ," +
                        "FIELD05 ," +
                        "FIELD06 ," +
                        "FIELD07 ," +
                        "FIELD08 ," +
                        "FIELD09 ," +
                        "FIELD10 ," +
                        "FIELD11 ," +
                        "FIELD12 ," +
                        "FIELD13 ," +
                        "FIELD14 ," +
                        "FIELD15 ," +
                        "FIELD16," +
                        "FIELD17 ," +
                        "FIELD18 ," +
                        "FIELD19 ," +
                        "FIELD20 ," +
                        "FIELD21 ," +
                        "FIELD22," +
                        "FIELD31 ," +
                        "FIELD32 ," +
                        "FIELD33 ," +
                        "FIELD34 ," +
                        "FIELD51 , " +
                        "FIELD52," +
                        "FIELD80 ," +
                        "FIELD90 ," +
                        "FIELD97 ," +
                        "FIELD98 ," +
                        "FIELD99," +
                        "ADDRESS ," +
                        "MOBILE ," +
                        "PINCODE ," +
                        "EMAIL ," +
                        "WEBSITE," +
                        "ldefault," +
                        "Licence1," +
                        "Licence2," +
                        "PanNo," +
                        "GSTNo," +
                        "RegisterType) " +
                        "VALUES ('ACASHACT','Cash Account','','B','G0000005','G0000003','CS','','0','0','0','','0','0','0','','','','','','0','V','','','','','','','0','0','0','0','0','','','','','','0','','','','','')";
                // ACASHACT sits in group G0000005 with G0000003 in FIELD06 and is the AccCode of
                // the CASH payment method. Like the other fixed-code accounts except PROFLOSS, it
                // sets FIELD22 to 'V'.
                db.execSQL(execStr);


                execStr = "Insert into AccountMaster " +
                        "(FIELD01 , " +
                        "FIELD02 ," +
                        "FIELD03 ," +
                        "FIELD04 ," +
                        "FIELD05 ," +
                        "FIELD06 ," +
                        "FIELD07 ," +
                        "FIELD08 ," +
                        "FIELD09 ," +
                        "FIELD10 ," +
                        "FIELD11 ," +
                        "FIELD12 ," +
                        "FIELD13 ," +
                        "FIELD14 ," +
                        "FIELD15 ," +
                        "FIELD16," +
                        "FIELD17 ," +
                        "FIELD18 ," +
                        "FIELD19 ," +
                        "FIELD20 ," +
                        "FIELD21 ," +
                        "FIELD22," +
                        "FIELD31 ," +
                        "FIELD32 ," +
                        "FIELD33 ," +
                        "FIELD34 ," +
                        "FIELD51 , " +
                        "FIELD52," +
                        "FIELD80 ," +
                        "FIELD90 ," +
                        "FIELD97 ," +
                        "FIELD98 ," +
                        "FIELD99," +
                        "ADDRESS ," +
                        "MOBILE ," +
                        "PINCODE ," +
                        "EMAIL ," +
                        "WEBSITE," +
                        "ldefault," +
                        "Licence1," +
                        "Licence2," +
                        "PanNo," +
                        "GSTNo," +
                        "RegisterType) " +
                        "VALUES ('ASALEACT','Sales Account','','T','G0000027','G0000027','TS','E','0','0','0','','0','0','0','','','','','','0','V','','','','','','','0','0','0','0','0','','','','','','0','','','','','')";
                // ASALEACT and APURCACT differ from the cash and discount accounts by FIELD04 'T'
                // and FIELD08 'E'. Each puts its group, G0000027 or G0000026, in both FIELD05 and
                // FIELD06.
                db.execSQL(execStr);


                execStr = "Insert into AccountMaster " +
                        "(FIELD01 , " +
                        "FIELD02 ," +
                        "FIELD03 ," +
                        "FIELD04 ," +
                        "FIELD05 ," +
                        "FIELD06 ," +
                        "FIELD07 ," +
                        "FIELD08 ," +
                        "FIELD09 ," +
                        "FIELD10 ," +
                        "FIELD11 ," +
                        "FIELD12 ," +
                        "FIELD13 ," +
                        "FIELD14 ," +
                        "FIELD15 ," +
                        "FIELD16," +
                        "FIELD17 ," +
                        "FIELD18 ," +
                        "FIELD19 ," +
                        "FIELD20 ," +
                        "FIELD21 ," +
                        "FIELD22," +
                        "FIELD31 ," +
                        "FIELD32 ," +
                        "FIELD33 ," +
                        "FIELD34 ," +
                        "FIELD51 , " +
                        "FIELD52," +
                        "FIELD80 ," +
                        "FIELD90 ," +
                        "FIELD97 ," +
                        "FIELD98 ," +
                        "FIELD99," +
                        "ADDRESS ," +
                        "MOBILE ," +
                        "PINCODE ," +
                        "EMAIL ," +
                        "WEBSITE," +
                        "ldefault," +
                        "Licence1," +
                        "Licence2," +
                        "PanNo," +
                        "GSTNo," +
                        "RegisterType) " +
                        "VALUES ('APURCACT','Purchase Account','','T','G0000026','G0000026','TP','E','0','0','0','','0','0','0','','','','','','0','V','','','','','','','0','0','0','0','0','','','','','','0','','','','','')";
                db.execSQL(execStr);

                execStr = "Insert into AccountMaster " +
                        "(FIELD01 , " +
                        "FIELD02 ," +
                        "FIELD03 ," +
                        "FIELD04 ," +
                        "FIELD05 ," +
                        "FIELD06 ," +
                        "FIELD07 ," +
                        "FIELD08 ," +
                        "FIELD09 ," +
                        "FIELD10 ," +
                        "FIELD11 ," +
                        "FIELD12 ," +
                        "FIELD13 ," +
                        "FIELD14 ," +
                        "FIELD15 ," +
                        "FIELD16," +
                        "FIELD17 ," +
                        "FIELD18 ," +
                        "FIELD19 ," +
                        "FIELD20 ," +
                        "FIELD21 ," +
                        "FIELD22," +
                        "FIELD31 ," +
                        "FIELD32 ," +
                        "FIELD33 ," +
                        "FIELD34 ," +
                        "FIELD51 , " +
                        "FIELD52," +
                        "FIELD80 ," +
                        "FIELD90 ," +
                        "FIELD97 ," +
                        "FIELD98 ," +
                        "FIELD99," +
                        "ADDRESS ," +
                        "MOBILE ," +
                        "PINCODE ," +
                        "EMAIL ," +
                        "WEBSITE," +
                        "ldefault," +
                        "Licence1," +
                        "Licence2," +
                        "PanNo," +
                        "GSTNo," +
                        "RegisterType) " +
                        "VALUES ('ADISCACT','Discount Account','','P','G0000024','G0000024','PT','1','0','0','0','','0','0','0','','','','','','0','V','','','','','','','0','0','0','0','0','','','','','','0','','','','','')";
                // ADISCACT and AROUNDAC share group G0000024 and FIELD08 '1'. ADISCACT is the
                // account code the ExtraDiscount TaxScheme row already refers to.
                db.execSQL(execStr);

                execStr = "Insert into AccountMaster " +
                        "(FIELD01 , " +
                        "FIELD02 ," +
                        "FIELD03 ," +
                        "FIELD04 ," +
                        "FIELD05 ," +
                        "FIELD06 ," +
                        "FIELD07 ," +
                        "FIELD08 ," +
                        "FIELD09 ," +
                        "FIELD10 ," +
                        "FIELD11 ," +
                        "FIELD12 ," +
                        "FIELD13 ," +
                        "FIELD14 ," +
                        "FIELD15 ," +
                        "FIELD16," +
                        "FIELD17 ," +
                        "FIELD18 ," +
                        "FIELD19 ," +
                        "FIELD20 ," +
                        "FIELD21 ," +
                        "FIELD22," +
                        "FIELD31 ," +
                        "FIELD32 ," +
                        "FIELD33 ," +
                        "FIELD34 ," +
                        "FIELD51 , " +
                        "FIELD52," +
                        "FIELD80 ," +
                        "FIELD90 ," +
                        "FIELD97 ," +
                        "FIELD98 ," +
                        "FIELD99," +
                        "ADDRESS ," +
                        "MOBILE ," +
                        "PINCODE ," +
                        "EMAIL ," +
                        "WEBSITE," +
                        "ldefault," +
                        "Licence1," +
                        "Licence2," +
                        "PanNo," +
                        "GSTNo," +
                        "RegisterType) " +
                        "VALUES ('AROUNDAC','Roundoff A/c.','','P','G0000024','G0000024','PT','1','0','0','0','','0','0','0','','','','','','0','V','','','','','','','0','0','0','0','0','','','','','','0','','','','','')";
                db.execSQL(execStr);



                // From here on, each account code is a fixed six-letter prefix followed by the
                // string BillPrinter.randomDigits(2) returns, using a new BillPrinter built on the
                // stored context. The TaxScheme rows further down do not use these variables; they
                // read the codes back from AccountMaster by account name.
                String cgstInCode = "CGSTIN" + new BillPrinter(context).randomDigits(2);

                // Tax accounts sit in group G0000011 with G0000010 in FIELD06, FIELD07 'TX' and
                // FIELD22 'G'. The input side sets FIELD08 to 'I', and FIELD13 differs per tax:
                // '2' here.
                execStr = "Insert into AccountMaster " +
                        "(FIELD01 , " +
                        "FIELD02 ," +
                        "FIELD03 ," +
                        "FIELD04 ," +
                        "FIELD05 ," +
                        "FIELD06 ," +
                        "FIELD07 ," +
                        "FIELD08 ," +
                        "FIELD09 ," +
                        "FIELD10 ," +
                        "FIELD11 ," +
                        "FIELD12 ," +
                        "FIELD13 ," +
                        "FIELD14 ," +
                        "FIELD15 ," +
                        "FIELD16," +
                        "FIELD17 ," +
                        "FIELD18 ," +
                        "FIELD19 ," +
                        "FIELD20 ," +
                        "FIELD21 ," +
                        "FIELD22," +
                        "FIELD31 ," +
                        "FIELD32 ," +
                        "FIELD33 ," +
                        "FIELD34 ," +
                        "FIELD51 , " +
                        "FIELD52," +
                        "FIELD80 ," +
                        "FIELD90 ," +
                        "FIELD97 ," +
                        "FIELD98 ," +
                        "FIELD99," +
                        "ADDRESS ," +
                        "MOBILE ," +
                        "PINCODE ," +
                        "EMAIL ," +
                        "WEBSITE," +
                        "ldefault," +
                        "Licence1," +
                        "Licence2," +
                        "PanNo," +
                        "GSTNo," +
                        "RegisterType) " +
                        "Values('" + cgstInCode + "','CGST Input A/C.','','B','G0000011','G0000010','TX','I','0','0','0','','2','0','0','','','','','','0','G','','','','','','','0','0','0','0','0','','','','','','0','','','','','')";
                db.execSQL(execStr);

                String cgstOutCode = "CGSTOP" + new BillPrinter(context).randomDigits(2);


                // The output CGST account differs from the input one in its code, its name,
                // FIELD08 and the FIELD13 text.
                execStr = "Insert into AccountMaster " +
                        "(FIELD01 , " +
                        "FIELD02 ," +
                        "FIELD03 ," +
                        "FIELD04 ," +
                        "FIELD05 ," +
                        "FIELD06 ," +
                        "FIELD07 ," +
                        "FIELD08 ," +
                        "FIELD09 ," +
                        "FIELD10 ," +
                        "FIELD11 ," +
                        "FIELD12 ," +
                        "FIELD13 ," +
                        "FIELD14 ," +
                        "FIELD15 ," +
                        "FIELD16," +
                        "FIELD17 ," +
                        "FIELD18 ," +
                        "FIELD19 ," +
                        "FIELD20 ," +
                        "FIELD21 ," +
                        "FIELD22," +
                        "FIELD31 ," +
                        "FIELD32 ," +
                        "FIELD33 ," +
                        "FIELD34 ," +
                        "FIELD51 , " +
                        "FIELD52," +
                        "FIELD80 ," +
                        "FIELD90 ," +
                        "FIELD97 ," +
                        "FIELD98 ," +
                        "FIELD99," +
                        "ADDRESS ," +
                        "MOBILE ," +
                        "PINCODE ," +
                        "EMAIL ," +
                        "WEBSITE," +
                        "ldefault," +
                        "Licence1," +
                        "Licence2," +
                        "PanNo," +
                        "GSTNo," +
                        "RegisterType) " +
                        "Values('" + cgstOutCode + "','CGST Output A/C.','','B','G0000011','G0000010','TX','0','0','0','0','',' 2','0','0','','','','','','0','G','','','','','','','0','0','0','0','0','','','','','','0','','','','','')";
                db.execSQL(execStr);

                // Inserting entry for IGST Account
                String igstInCode = "IGSTIN" + new BillPrinter(context).randomDigits(2);


                // The IGST pair follows the same pattern, with ' 3' in FIELD13 on both sides.
                execStr = "Insert into AccountMaster " +
                        "(FIELD01 , " +
                        "FIELD02 ," +
                        "FIELD03 ," +
                        "FIELD04 ," +
                        "FIELD05 ," +
                        "FIELD06 ," +
                        "FIELD07 ," +
                        "FIELD08 ," +
                        "FIELD09 ," +
                        "FIELD10 ," +
                        "FIELD11 ," +
                        "FIELD12 ," +
                        "FIELD13 ," +
                        "FIELD14 ," +
                        "FIELD15 ," +
                        "FIELD16," +
                        "FIELD17 ," +
                        "FIELD18 ," +
                        "FIELD19 ," +
                        "FIELD20 ," +
                        "FIELD21 ," +
                        "FIELD22," +
                        "FIELD31 ," +
                        "FIELD32 ," +
                        "FIELD33 ," +
                        "FIELD34 ," +
                        "FIELD51 , " +
                        "FIELD52," +
                        "FIELD80 ," +
                        "FIELD90 ," +
                        "FIELD97 ," +
                        "FIELD98 ," +
                        "FIELD99," +
                        "ADDRESS ," +
                        "MOBILE ," +
                        "PINCODE ," +
                        "EMAIL ," +
                        "WEBSITE," +
                        "ldefault," +
                        "Licence1," +
                        "Licence2," +
                        "PanNo," +
                        "GSTNo," +
                        "RegisterType) " +
                        "Values('" + igstInCode + "','IGST Input A/C.','','B','G0000011','G0000010','TX','I','0','0','0','',' 3','0','0','','','','','','0','G','','','','','','','0','0','0','0','0','','','','','','0','','','','','')";
                db.execSQL(execStr);

                String igstOutCode = "IGSTOP" + new BillPrinter(context).randomDigits(2);

                execStr = "Insert into AccountMaster " +
                        "(FIELD01 , " +
                        "FIELD02 ," +
                        "FIELD03 ," +
                        "FIELD04 ," +
                        "FIELD05 ," +
                        "FIELD06 ," +
                        "FIELD07 ," +
                        "FIELD08 ," +
                        "FIELD09 ," +
                        "FIELD10 ," +
                        "FIELD11 ," +
                        "FIELD12 ," +
                        "FIELD13 ," +
                        "FIELD14 ," +
                        "FIELD15 ," +
                        "FIELD16," +
                        "FIELD17 ," +
                        "FIELD18 ," +
                        "FIELD19 ," +
                        "FIELD20 ," +
                        "FIELD21 ," +
                        "FIELD22," +
                        "FIELD31 ," +
                        "FIELD32 ," +
                        "FIELD33 ," +
                        "FIELD34 ," +
                        "FIELD51 , " +
                        "FIELD52," +
                        "FIELD80 ," +
                        "FIELD90 ," +
                        "FIELD97 ," +
                        "FIELD98 ," +
                        "FIELD99," +
                        "ADDRESS ," +
                        "MOBILE ," +
                        "PINCODE ," +
                        "EMAIL ," +
                        "WEBSITE," +
                        "ldefault," +
                        "Licence1," +
                        "Licence2," +
                        "PanNo," +
                        "GSTNo," +
                        "RegisterType) " +
                        "Values('" + igstOutCode + "','IGST Output A/C.','','B','G0000011','G0000010','TX','0','0','0','0','',' 3','0','0','','','','','','0','G','','','','','','','0','0','0','0','0','','','','','','0','','','','','')";
                db.execSQL(execStr);

                // Inserting entry for SGST Account
                String sgstInCode = "SGSTIN" + new BillPrinter(context).randomDigits(2);



                // The SGST pair carries FIELD13 '4.00' on the input side and ' 4.00' on the output
                // side, where FIELD08 is 'O'.
                execStr = "Insert into AccountMaster " +
                        "(FIELD01 , " +
                        "FIELD02 ," +
                        "FIELD03 ," +
                        "FIELD04 ," +
                        "FIELD05 ," +
                        "FIELD06 ," +
                        "FIELD07 ," +
                        "FIELD08 ," +
                        "FIELD09 ," +
                        "FIELD10 ," +
                        "FIELD11 ," +
                        "FIELD12 ," +
                        "FIELD13 ," +
                        "FIELD14 ," +
                        "FIELD15 ," +
                        "FIELD16," +
                        "FIELD17 ," +
                        "FIELD18 ," +
                        "FIELD19 ," +
                        "FIELD20 ," +
                        "FIELD21 ," +
                        "FIELD22," +
                        "FIELD31 ," +
                        "FIELD32 ," +
                        "FIELD33 ," +
                        "FIELD34 ," +
                        "FIELD51 , " +
                        "FIELD52," +
                        "FIELD80 ," +
                        "FIELD90 ," +
                        "FIELD97 ," +
                        "FIELD98 ," +
                        "FIELD99," +
                        "ADDRESS ," +
                        "MOBILE ," +
                        "PINCODE ," +
                        "EMAIL ," +
                        "WEBSITE," +
                        "ldefault," +
                        "Licence1," +
                        "Licence2," +
                        "PanNo," +
                        "GSTNo," +
                        "RegisterType) " +
                        "Values('" + sgstInCode + "','SGST Input A/C.','','B','G0000011','G0000010','TX','I','0','0','0','','4.00','0','0','','','','','','0','G','','','','','','','0','0','0','0','0','','','','','','0','','','','','')";
                db.execSQL(execStr);

                // Insert for SGST Output Account
                String sgstOutCode = "SGSTOP" + new BillPrinter(context).randomDigits(2);

                execStr = "Insert into AccountMaster " +
                        "(FIELD01 , " +
                        "FIELD02 ," +
                        "FIELD03 ," +
                        "FIELD04 ," +
                        "FIELD05 ," +
                        "FIELD06 ," +
                        "FIELD07 ," +
                        "FIELD08 ," +
                        "FIELD09 ," +
                        "FIELD10 ," +
                        "FIELD11 ," +
                        "FIELD12 ," +
                        "FIELD13 ," +
                        "FIELD14 ," +
                        "FIELD15 ," +
                        "FIELD16," +
                        "FIELD17 ," +
                        "FIELD18 ," +
                        "FIELD19 ," +
                        "FIELD20 ," +
                        "FIELD21 ," +
                        "FIELD22," +
                        "FIELD31 ," +
                        "FIELD32 ," +
                        "FIELD33 ," +
                        "FIELD34 ," +
                        "FIELD51 , " +
                        "FIELD52," +
                        "FIELD80 ," +
                        "FIELD90 ," +
                        "FIELD97 ," +
                        "FIELD98 ," +
                        "FIELD99," +
                        "ADDRESS ," +
                        "MOBILE ," +
                        "PINCODE ," +
                        "EMAIL ," +
                        "WEBSITE," +
                        "ldefault," +
                        "Licence1," +
                        "Licence2," +
                        "PanNo," +
                        "GSTNo," +
                        "RegisterType) " +
                        "Values('" + sgstOutCode + "','SGST Output A/C.','','B','G0000011','G0000010','TX','O','0','0','0','',' 4.00','0','0','','','','','','0','G','','','','','','','0','0','0','0','0','','','','','','0','','','','','')";
                db.execSQL(execStr);


                String pgstCode = "PGSTAC" + new BillPrinter(context).randomDigits(2);


                // The GST purchase and sales accounts use the trading groups, G0000026 or
                // G0000027, in FIELD05 and FIELD06 and name G000030G in FIELD18. They set FIELD22
                // to '3' for the GST pair and '4' for the IGST pair.
                execStr = "Insert into AccountMaster " +
                        "(FIELD01 , " +
                        "FIELD02 ," +
                        "FIELD03 ," +
                        "FIELD04 ," +
                        "FIELD05 ," +
                        "FIELD06 ," +
                        "FIELD07 ," +
                        "FIELD08 ," +
                        "FIELD09 ," +
                        "FIELD10 ," +
                        "FIELD11 ," +
                        "FIELD12 ," +
                        "FIELD13 ," +
                        "FIELD14 ," +
                        "FIELD15 ," +
                        "FIELD16," +
                        "FIELD17 ," +
                        "FIELD18 ," +
                        "FIELD19 ," +
                        "FIELD20 ," +
                        "FIELD21 ," +
                        "FIELD22," +
                        "FIELD31 ," +
                        "FIELD32 ," +
                        "FIELD33 ," +
                        "FIELD34 ," +
                        "FIELD51 , " +
                        "FIELD52," +
                        "FIELD80 ," +
                        "FIELD90 ," +
                        "FIELD97 ," +
                        "FIELD98 ," +
                        "FIELD99," +
                        "ADDRESS ," +
                        "MOBILE ," +
                        "PINCODE ," +
                        "EMAIL ," +
                        "WEBSITE," +
                        "ldefault," +
                        "Licence1," +
                        "Licence2," +
                        "PanNo," +
                        "GSTNo," +
                        "RegisterType) " +
                        "Values('" + pgstCode + "','Purchase (GST) A/c.','','T','G0000026','G0000026','TP','E','0','0','0','','0','0','0','','','G000030G','','','0','3','','','','','','','0','0','0','0','0','','','','','','0','','','','','')";
                db.execSQL(execStr);

                String pigstCode = "PIGSTA" + new BillPrinter(context).randomDigits(2);


                execStr = "Insert into AccountMaster " +
                        "(FIELD01 , " +
                        "FIELD02 ," +
                        "FIELD03 ," +
                        "FIELD04 ," +
                        "FIELD05 ," +
                        "FIELD06 ," +
                        "FIELD07 ," +
                        "FIELD08 ," +
                        "FIELD09 ," +
                        "FIELD10 ," +
                        "FIELD11 ," +
                        "FIELD12 ," +
                        "FIELD13 ," +
                        "FIELD14 ," +
                        "FIELD15 ," +
                        "FIELD16," +
                        "FIELD17 ," +
                        "FIELD18 ," +
                        "FIELD19 ," +
                        "FIELD20 ," +
                        "FIELD21 ," +
                        "FIELD22," +
                        "FIELD31 ," +
                        "FIELD32 ," +
                        "FIELD33 ," +
                        "FIELD34 ," +
                        "FIELD51 , " +
                        "FIELD52," +
                        "FIELD80 ," +
                        "FIELD90 ," +
                        "FIELD97 ," +
                        "FIELD98 ," +
                        "FIELD99," +
                        "ADDRESS ," +
                        "MOBILE ," +
                        "PINCODE ," +
                        "EMAIL ," +
                        "WEBSITE," +
                        "ldefault," +
                        "Licence1," +
                        "Licence2," +
                        "PanNo," +
                        "GSTNo," +
                        "RegisterType) " +
                        "Values('" + pigstCode + "','Purchase (IGST) A/c','','T','G0000026','G0000026','TP','E','0','0','0','','0','0','0','','','G000030G','','','0','4','','','','','','','0','0','0','0','0','','','','','','0','','','','','')";
                db.execSQL(execStr);



                String sgstAccountnew = "SGSTAC" + new BillPrinter(context).randomDigits(2);


                // Sales (GST) A/c. mirrors the purchase GST account, in group G0000027 with
                // FIELD07 'TS'.
                execStr = "Insert into AccountMaster " +
                        "(FIELD01 , " +
                        "FIELD02 ," +
                        "FIELD03 ," +
                        "FIELD04 ," +
                        "FIELD05 ," +
                        "FIELD06 ," +
                        "FIELD07 ," +
                        "FIELD08 ," +
                        "FIELD09 ," +
                        "FIELD10 ," +
                        "FIELD11 ," +
                        "FIELD12 ," +
                        "FIELD13 ," +
                        "FIELD14 ," +
                        "FIELD15 ," +
                        "FIELD16," +
                        "FIELD17 ," +
                        "FIELD18 ," +
                        "FIELD19 ," +
                        "FIELD20 ," +
                        "FIELD21 ," +
                        "FIELD22," +
                        "FIELD31 ," +
                        "FIELD32 ," +
                        "FIELD33 ," +
                        "FIELD34 ," +
                        "FIELD51 , " +
                        "FIELD52," +
                        "FIELD80 ," +
                        "FIELD90 ," +
                        "FIELD97 ," +
                        "FIELD98 ," +
                        "FIELD99," +
                        "ADDRESS ," +
                        "MOBILE ," +
                        "PINCODE ," +
                        "EMAIL ," +
                        "WEBSITE," +
                        "ldefault," +
                        "Licence1," +
                        "Licence2," +
                        "PanNo," +
                        "GSTNo," +
                        "RegisterType " +
                        ") " +
                        "Values('" + sgstAccountnew + "','Sales (GST) A/c.','','T','G0000027','G0000027','TS','E','0','0','0','','0','0','0','','','G000030G','','','0','3','','','','','','','0','0','0','0','0','','','','','','0','','','','','')";
                db.execSQL(execStr);


                String sigstCode = "SIGSTA" + new BillPrinter(context).randomDigits(2);


                execStr = "Insert into AccountMaster " +
                        "(FIELD01 , " +
                        "FIELD02 ," +
                        "FIELD03 ," +
                        "FIELD04 ," +
                        "FIELD05 ," +
                        "FIELD06 ," +
                        "FIELD07 ," +
                        "FIELD08 ," +
                        "FIELD09 ," +
                        "FIELD10 ," +
                        "FIELD11 ," +
                        "FIELD12 ," +
                        "FIELD13 ," +
                        "FIELD14 ," +
                        "FIELD15 ," +
                        "FIELD16," +
                        "FIELD17 ," +
                        "FIELD18 ," +
                        "FIELD19 ," +
                        "FIELD20 ," +
                        "FIELD21 ," +
                        "FIELD22," +
                        "FIELD31 ," +
                        "FIELD32 ," +
                        "FIELD33 ," +
                        "FIELD34 ," +
                        "FIELD51 , " +
                        "FIELD52," +
                        "FIELD80 ," +
                        "FIELD90 ," +
                        "FIELD97 ," +
                        "FIELD98 ," +
                        "FIELD99," +
                        "ADDRESS ," +
                        "MOBILE ," +
                        "PINCODE ," +
                        "EMAIL ," +
                        "WEBSITE," +
                        "ldefault," +
                        "Licence1," +
                        "Licence2," +
                        "PanNo," +
                        "GSTNo," +
                        "RegisterType) " +
                        "Values('" + sigstCode + "','Sales (IGST) A/c.','','T','G0000027','G0000027','TS','E','0','0','0','','0','0','0','','','G000030G','','','0','4','','','','','','','0','0','0','0','0','','','','','','0','','','','','')";
                db.execSQL(execStr);


                String stxfreCode = "STXFRE" + new BillPrinter(context).randomDigits(2);

                // The two tax-free accounts add 'VIB00005' in FIELD20 and set FIELD22 to 'T';
                // otherwise they match the GST trading account on the same side.
                execStr = "Insert into AccountMaster " +
                        "(FIELD01 , " +
                        "FIELD02 ," +
                        "FIELD03 ," +
                        "FIELD04 ," +
                        "FIELD05 ," +
                        "FIELD06 ," +
                        "FIELD07 ," +
                        "FIELD08 ," +
                        "FIELD09 ," +
                        "FIELD10 ," +
                        "FIELD11 ," +
                        "FIELD12 ," +
                        "FIELD13 ," +
                        "FIELD14 ," +
                        "FIELD15 ," +
                        "FIELD16," +
                        "FIELD17 ," +
                        "FIELD18 ," +
                        "FIELD19 ," +
                        "FIELD20 ," +
                        "FIELD21 ," +
                        "FIELD22," +
                        "FIELD31 ," +
                        "FIELD32 ," +
                        "FIELD33 ," +
                        "FIELD34 ," +
                        "FIELD51 , " +
                        "FIELD52," +
                        "FIELD80 ," +
                        "FIELD90 ," +
                        "FIELD97 ," +
                        "FIELD98 ," +
                        "FIELD99," +
                        "ADDRESS ," +
                        "MOBILE ," +
                        "PINCODE ," +
                        "EMAIL ," +
                        "WEBSITE," +
                        "ldefault," +
                        "Licence1," +
                        "Licence2," +
                        "PanNo," +
                        "GSTNo," +
                        "RegisterType ) " +
                        "Values('" + stxfreCode + "','Sales A/c. (Tax Free)','','T','G0000027','G0000027','TS','E','0','0','0','','0','0','0','','','G000030G','','VIB00005','0','T','','','','','','','0','0','0','0','0','','','','','','0','','','','','')";

                db.execSQL(execStr);


                String ptxfreCode = "PTXFRE" + new BillPrinter(context).randomDigits(2);

                execStr = "Insert into AccountMaster " +
                        "(FIELD01 , " +
                        "FIELD02 ," +
                        "FIELD03 ," +
                        "FIELD04 ," +
                        "FIELD05 ," +
                        "FIELD06 ," +
                        "FIELD07 ," +
                        "FIELD08 ," +
                        "FIELD09 ," +
                        "FIELD10 ," +
                        "FIELD11 ," +
                        "FIELD12 ," +
                        "FIELD13 ," +
                        "FIELD14 ," +
                        "FIELD15 ," +
                        "FIELD16," +
                        "FIELD17 ," +
                        "FIELD18 ," +
                        "FIELD19 ," +
                        "FIELD20 ," +
                        "FIELD21 ," +
                        "FIELD22," +
                        "FIELD31 ," +
                        "FIELD32 ," +
                        "FIELD33 ," +
                        "FIELD34 ," +
                        "FIELD51 , " +
                        "FIELD52," +
                        "FIELD80 ," +
                        "FIELD90 ," +
                        "FIELD97 ," +
                        "FIELD98 ," +
                        "FIELD99," +
                        "ADDRESS ," +
                        "MOBILE ," +
                        "PINCODE ," +
                        "EMAIL ," +
                        "WEBSITE," +
                        "ldefault," +
                        "Licence1," +
                        "Licence2," +
                        "PanNo," +
                        "GSTNo," +
                        "RegisterType ) " +
                        "Values('" + ptxfreCode + "','Purchase A/c. (Taxfree)','','T','G0000026','G0000026','TP','E','0','0','0','','0','0','0','','','G000030G','','VIB00005','0','T','','','','','','','0','0','0','0','0','','','','','','0','','','','','')";

                db.execSQL(execStr);


                //Cess Account Output

                String cessOutCode = "CESSOP" + new BillPrinter(context).randomDigits(2);

                // The cess accounts return to the tax group G0000011, with FIELD13 '1.00' and
                // FIELD08 'O' for output or 'I' for input. They are the last rows inserted before
                // the lookups.
                execStr = "Insert into AccountMaster " +
                        "(FIELD01 , " +
                        "FIELD02 ," +
                        "FIELD03 ," +
                        "FIELD04 ," +
                        "FIELD05 ," +
                        "FIELD06 ," +
                        "FIELD07 ," +
                        "FIELD08 ," +
                        "FIELD09 ," +
                        "FIELD10 ," +
                        "FIELD11 ," +
                        "FIELD12 ," +
                        "FIELD13 ," +
                        "FIELD14 ," +
                        "FIELD15 ," +
                        "FIELD16," +
                        "FIELD17 ," +
                        "FIELD18 ," +
                        "FIELD19 ," +
                        "FIELD20 ," +
                        "FIELD21 ," +
                        "FIELD22," +
                        "FIELD31 ," +
                        "FIELD32 ," +
                        "FIELD33 ," +
                        "FIELD34 ," +
                        "FIELD51 , " +
                        "FIELD52," +
                        "FIELD80 ," +
                        "FIELD90 ," +
                        "FIELD97 ," +
                        "FIELD98 ," +
                        "FIELD99," +
                        "ADDRESS ," +
                        "MOBILE ," +
                        "PINCODE ," +
                        "EMAIL ," +
                        "WEBSITE," +
                        "ldefault," +
                        "Licence1," +
                        "Licence2," +
                        "PanNo," +
                        "GSTNo," +
                        "RegisterType) " +
                        "Values('" + cessOutCode + "','Cess A/c.(Output)','','B','G0000011','G0000010','TX','O','0','0','0','','1.00','0','0','','','','','','0','G','','','','','','','0','0','0','0','0','','','','','','0','','','','','')";
                db.execSQL(execStr);



                //Cess Account Input

                String cessInCode = "CESSIN" + new BillPrinter(context).randomDigits(2);

                execStr = "Insert into AccountMaster " +
                        "(FIELD01 , " +
                        "FIELD02 ," +
                        "FIELD03 ," +
                        "FIELD04 ," +
                        "FIELD05 ," +
                        "FIELD06 ," +
                        "FIELD07 ," +
                        "FIELD08 ," +
                        "FIELD09 ," +
                        "FIELD10 ," +
                        "FIELD11 ," +
                        "FIELD12 ," +
                        "FIELD13 ," +
                        "FIELD14 ," +
                        "FIELD15 ," +
                        "FIELD16," +
                        "FIELD17 ," +
                        "FIELD18 ," +
                        "FIELD19 ," +
                        "FIELD20 ," +
                        "FIELD21 ," +
                        "FIELD22," +
                        "FIELD31 ," +
                        "FIELD32 ," +
                        "FIELD33 ," +
                        "FIELD34 ," +
                        "FIELD51 , " +
                        "FIELD52," +
                        "FIELD80 ," +
                        "FIELD90 ," +
                        "FIELD97 ," +
                        "FIELD98 ," +
                        "FIELD99," +
                        "ADDRESS ," +
                        "MOBILE ," +
                        "PINCODE ," +
                        "EMAIL ," +
                        "WEBSITE," +
                        "ldefault," +
                        "Licence1," +
                        "Licence2," +
                        "PanNo," +
                        "GSTNo," +
                        "RegisterType ) " +
                        "Values('" + cessInCode + "','Cess A/c.(Input)','','B','G0000011','G0000010','TX','I','0','0','0','','1.00','0','0','','','','','','0','G','','','','','','','0','0','0','0','0','','','','','','0','','','','','')";

                // All fourteen accounts with generated codes now exist, which the name lookups
                // below depend on.
                db.execSQL(execStr);

                //_________________Get Default Account Code For SGST Output
                Cursor cursorsgstoutput = db.rawQuery("select * from AccountMaster where Field02='" + "SGST Output A/C." + "'", null);
                // Each lookup matches FIELD02 exactly, so these names must stay identical to the
                // ones in the inserts above, trailing full stop included. On a fresh file each
                // name exists once, so the code read back is the one generated above.
                if (cursorsgstoutput.moveToFirst()) {
                    sgstOutAccount = cursorsgstoutput.getString(cursorsgstoutput.getColumnIndex("FIELD01"));
                }

                //_________________Get Default Account Code for CGST Output
                Cursor cursorcgstoutput = db.rawQuery("select * from AccountMaster where Field02='" + "CGST Output A/C." + "'", null);
                if (cursorcgstoutput.moveToFirst()) {
                    cgstOutAccount = cursorcgstoutput.getString(cursorcgstoutput.getColumnIndex("FIELD01"));
                }

                //_________________Get Default Account Code for IGST Output
                Cursor cursorigstoutput = db.rawQuery("select * from AccountMaster where Field02='" + "IGST Output A/C." + "'", null);
                if (cursorigstoutput.moveToFirst()) {
                    igstOutAccount = cursorigstoutput.getString(cursorigstoutput.getColumnIndex("FIELD01"));
                    cursorigstoutput.getString(cursorigstoutput.getColumnIndex("FIELD07"));
                }

                //_________________Get Default Account Code For SGST Input
                Cursor cursorsgstinput = db.rawQuery("select * from AccountMaster where Field02='" + "SGST Input A/C." + "'", null);
                if (cursorsgstinput.moveToFirst()) {
                    sgstInAccount = cursorsgstinput.getString(cursorsgstinput.getColumnIndex("FIELD01"));
                }

                //_________________Get Default Account Code for CGST Input
                Cursor cursorcgstinput = db.rawQuery("select * from AccountMaster where Field02='" + "CGST Input A/C." + "'", null);
                if (cursorcgstinput.moveToFirst()) {
                    cgstInAccount = cursorcgstinput.getString(cursorcgstinput.getColumnIndex("FIELD01"));
                }

                //_________________Get Default Account Code for IGST Input
                Cursor cursorigstinput = db.rawQuery("select * from AccountMaster where Field02='" + "IGST Input A/C." + "'", null);
                if (cursorigstinput.moveToFirst()) {
                    igstInAccount = cursorigstinput.getString(cursorigstinput.getColumnIndex("FIELD01"));
                }

                //_________________Get Default Account Code for Cess  | OUTPUT
                Cursor cursorCessOutput = db.rawQuery("select * from AccountMaster where Field02='" + "Cess A/c.(Output)" + "'", null);
                // The cess names use the forms 'Cess A/c.(Output)' and 'Cess A/c.(Input)', with no
                // space before the parenthesis, matching their inserts.
                if (cursorCessOutput.moveToFirst()) {
                    cessOutAccount = cursorCessOutput.getString(cursorCessOutput.getColumnIndex("FIELD01"));
                }

                //_________________Get Default Account Code for Cess  | INPUT
                Cursor cursorCessInput = db.rawQuery("select * from AccountMaster where Field02='" + "Cess A/c.(Input)" + "'", null);
                if (cursorCessInput.moveToFirst()) {
                    cessInAccount = cursorCessInput.getString(cursorCessInput.getColumnIndex("FIELD01"));
                }
                // The eight cursors stay open until every code has been read and are closed
                // together here, before the TaxScheme inserts that use the codes.
                cursorsgstoutput.close();
                cursorcgstoutput.close();
                cursorigstoutput.close();
                cursorsgstinput.close();
                cursorcgstinput.close();
                cursorigstinput.close();
                cursorCessOutput.close();
                cursorCessInput.close();


                // **************************************************************
                // Inserting the tax rate scheme
                //sgstOutaccount is sgstaccount for output
                //cgstOutaccount is cgstaccount for output
                //igstOutaccount is igstaccount for output
                //sgstInaccount is sgstaccount for input
                //cgstInaccount is cgstaccount for input
                //igstInaccount is igstaccount for input
                //cessOutAccount Cess Account for output
                //cessInAccount Cess Account for input
                // **************************************************************


                db.execSQL("Insert into TaxScheme (ItemName,ItemType,Percentage,ldefault,CGST,SGST,IGST,CESS,ADDICESS,CESSCONV,AccCode,CGSTAccCode,IGSTAccCode,InputAccCode,CGSTInputAccCode,IGSTInputAccCode,CessAccCode,CessInputAccCode) values " +
                        "('GST 3%','G','','0',' 1.5',' 1.5','3','0','0','0','" + sgstOutAccount + "','" + cgstOutAccount + "','" + igstOutAccount + "','" + sgstInAccount + "','" + cgstInAccount + "','" + igstInAccount + "','" + cessOutAccount + "','" + cessInAccount + "')");

                // Every GST row maps the codes the same way. AccCode, CGSTAccCode and IGSTAccCode
                // take the SGST, CGST and IGST output accounts; InputAccCode, CGSTInputAccCode and
                // IGSTInputAccCode take the input ones; CessAccCode and CessInputAccCode take the
                // cess pair. In each row CGST plus SGST equals IGST: 2.5 + 2.5 = 5.0 here, and 1.5
                // + 1.5 = 3 in the row above.
                db.execSQL("Insert into TaxScheme (ItemName,ItemType,Percentage,ldefault,CGST,SGST,IGST,CESS,ADDICESS,CESSCONV,AccCode,CGSTAccCode,IGSTAccCode,InputAccCode,CGSTInputAccCode,IGSTInputAccCode,CessAccCode,CessInputAccCode) values " +
                        "('GST 5%','G','','0','2.5','2.5','5.0','0','0','0','" + sgstOutAccount + "','" + cgstOutAccount + "','" + igstOutAccount + "','" + sgstInAccount + "','" + cgstInAccount + "','" + igstInAccount + "','" + cessOutAccount + "','" + cessInAccount + "')");

                db.execSQL("Insert into TaxScheme (ItemName,ItemType,Percentage,ldefault,CGST,SGST,IGST,CESS,ADDICESS,CESSCONV,AccCode,CGSTAccCode,IGSTAccCode,InputAccCode,CGSTInputAccCode,IGSTInputAccCode,CessAccCode,CessInputAccCode) values " +
                        "('GST 12% ','G','','0','6.00','6.00','12.00','0','0','0','" + sgstOutAccount + "','" + cgstOutAccount + "','" + igstOutAccount + "','" + sgstInAccount + "','" + cgstInAccount + "','" + igstInAccount + "','" + cessOutAccount + "','" + cessInAccount + "')");

                // The 18% row splits as 9 + 9 = 18, just as the 12% row above splits 6 + 6 = 12
                // and the 28% row below splits 14 + 14 = 28.
                db.execSQL("Insert into TaxScheme (ItemName,ItemType,Percentage,ldefault,CGST,SGST,IGST,CESS,ADDICESS,CESSCONV,AccCode,CGSTAccCode,IGSTAccCode,InputAccCode,CGSTInputAccCode,IGSTInputAccCode,CessAccCode,CessInputAccCode) values " +
                        "('GST 18%','G','','0','9.00','9.00','18.00','0','0','0','" + sgstOutAccount + "','" + cgstOutAccount + "','" + igstOutAccount + "','" + sgstInAccount + "','" + cgstInAccount + "','" + igstInAccount + "','" + cessOutAccount + "','" + cessInAccount + "')");

                db.execSQL("Insert into TaxScheme (ItemName,ItemType,Percentage,ldefault,CGST,SGST,IGST,CESS,ADDICESS,CESSCONV,AccCode,CGSTAccCode,IGSTAccCode,InputAccCode,CGSTInputAccCode,IGSTInputAccCode,CessAccCode,CessInputAccCode) values " +
                        "('GST 28%','G','','0','14.00','14.00','28.00','0','0','0','" + sgstOutAccount + "','" + cgstOutAccount + "','" + igstOutAccount + "','" + sgstInAccount + "','" + cgstInAccount + "','" + igstInAccount + "','" + cessOutAccount + "','" + cessInAccount + "')");

                // TaxFree and Nil Rated set every rate to 0 but still carry the full set of
                // account codes, like the rated schemes.
                db.execSQL("Insert into TaxScheme (ItemName,ItemType,Percentage,ldefault,CGST,SGST,IGST,CESS,ADDICESS,CESSCONV,AccCode,CGSTAccCode,IGSTAccCode,InputAccCode,CGSTInputAccCode,IGSTInputAccCode,CessAccCode,CessInputAccCode) values " +
                        "('GST TaxFree','G','','0','0','0','0','0','0','0','" + sgstOutAccount + "','" + cgstOutAccount + "','" + igstOutAccount + "','" + sgstInAccount + "','" + cgstInAccount + "','" + igstInAccount + "','" + cessOutAccount + "','" + cessInAccount + "')");

                db.execSQL("Insert into TaxScheme (ItemName,ItemType,Percentage,ldefault,CGST,SGST,IGST,CESS,ADDICESS,CESSCONV,AccCode,CGSTAccCode,IGSTAccCode,InputAccCode,CGSTInputAccCode,IGSTInputAccCode,CessAccCode,CessInputAccCode) values " +
                        "('Nil Rated','G','','0','0','0','0','0','0','0','" + sgstOutAccount + "','" + cgstOutAccount + "','" + igstOutAccount + "','" + sgstInAccount + "','" + cgstInAccount + "','" + igstInAccount + "','" + cessOutAccount + "','" + cessInAccount + "')");

                // GST CESS repeats the 28% split, 14 + 14 = 28, and is the only seeded scheme with
                // a non-zero CESS value, 160. ADDICESS and CESSCONV stay 0 in every row.
                db.execSQL("Insert into TaxScheme (ItemName,ItemType,Percentage,ldefault,CGST,SGST,IGST,CESS,ADDICESS,CESSCONV,AccCode,CGSTAccCode,IGSTAccCode,InputAccCode,CGSTInputAccCode,IGSTInputAccCode,CessAccCode,CessInputAccCode) values " +
                        "('GST CESS','G','','0','14','14','28','160','0','0','" + sgstOutAccount + "','" + cgstOutAccount + "','" + igstOutAccount + "','" + sgstInAccount + "','" + cgstInAccount + "','" + igstInAccount + "','" + cessOutAccount + "','" + cessInAccount + "')");

                // ***************************************************************

                StateDatabaseHelper.insertStates(db, "StateMaster", "StateName", "StateCodeDis");

            } //if Seeding is required

        } catch (Exception ex) {

            // A failure in any statement above lands here and is thrown on, so SQLiteOpenHelper
            // rolls back the transaction and does not record the version.
            ex.getMessage();
            throw new RuntimeException(ex);

        }
    }

	/**
	 * Brings a file from oldVersion up to 18 in one pass. The blocks are cumulative: each tests
	 * oldVersion against its own threshold, and all that apply run in ascending order. A file at
	 * version 1 goes through every block, one at 17 only through the last. The blocks look only at
	 * oldVersion. SQLiteOpenHelper runs this inside a transaction and stores 18 only when it
	 * returns, so any exception undoes all blocks.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	    // This is the only block with an equality test. It and the blocks up to oldVersion < 7
	    // each end by re-running onCreate, so a version 1 file runs onCreate, and with it
	    // seedNumberingTables, six times.
	    if (oldVersion == 1) {
               // TAXDISCSTR and ldefault are added before the ExtraDiscount insert, which names
               // ldefault and so needs that column to exist.
               db.execSQL("alter table T02 Add Column TAXDISCSTR TEXT");

               db.execSQL("alter table TaxScheme Add Column ldefault INTEGER");

                // The insert lists columns only up to ldefault, since CGST and the other GST
                // columns are added later, in the oldVersion < 17 block.
                db.execSQL("Insert into TaxScheme (ItemName,ItemType,Percentage,AccCode,InputAccCode,ldefault) values " +
                        "('ExtraDiscount','S','0','ADISCACT','ADISCACT','0')");

                //Reexecute on Create for getting all the new tables if required and implementing global structural changes
                seedDefaults = false;
                // seedDefaults is cleared just above, so this re-run only creates missing tables
                // and refreshes the counters. It does not insert a second set of defaults into
                // tables that already hold data.
                this.onCreate(db);
        }

        // Covers versions 1 and 2. ALTER TABLE ADD COLUMN with a DEFAULT applies to existing rows
        // too, so an existing GenSetting row reads qtydecimal 2 right after this block.
        if (oldVersion < 3) {

                // Upgrade Table structure for GenSetting_______________________________________________
                db.execSQL("alter table GenSetting Add Column pagetype TEXT Default '0'");
                db.execSQL("alter table GenSetting Add Column printertype TEXT Default '0'");
                db.execSQL("alter table GenSetting Add Column printerip TEXT Default ''");
                db.execSQL("alter table GenSetting add column qtydecimal INTEGER Default 2");
                db.execSQL("alter table GenSetting add column ratedecimal INTEGER Default 2");
                db.execSQL("alter table GenSetting add column amountdecimal INTEGER Default 2");

                //Reexecute on Create for getting all the new tables if required and implementing global structural changes
                seedDefaults = false;
                this.onCreate(db);
        }

        // Both password columns start empty on existing rows.
        if (oldVersion < 4) {
                //Modify GenSetting table add a attributes, upassword and pwdhint_____________________

                db.execSQL("alter table GenSetting Add Column upassword TEXT Default ''");
                db.execSQL("alter table GenSetting Add Column pwdhint TEXT Default ''");

                //Reexecute on Create for getting all the new tables if required and implementing global structural changes
                seedDefaults = false;
                this.onCreate(db);
        }

        // lMono starts at '1' and lPrintInvNo at '0' on existing rows, the same values a fresh
        // file's GenSetting row gets.
        if (oldVersion < 5) {
                db.execSQL("alter table GenSetting Add Column lMono TEXT Default '1'");
                db.execSQL("alter table GenSetting Add Column lPrintInvNo TEXT Default '0'");

                //Reexecute on Create for getting all the new tables if required and implementing global structural changes
                seedDefaults = false;
                this.onCreate(db);
        }

        // Besides four GenSetting columns and Packing, this block rebuilds T41 through migrateT41
        // before the onCreate re-run. The rebuilt table is therefore in place when
        // seedNumberingTables reads T41.FIELD12.
        if (oldVersion < 6) {
                //Modify GenSetting table add a attribute, InvFooter TEXT for invoice Footer
                db.execSQL("alter table GenSetting Add Column InvFooter TEXT Default ''");
                db.execSQL("alter table GenSetting Add Column laddcustomer TEXT Default '0'");
                db.execSQL("alter table GenSetting Add Column lcashscroll TEXT Default '0'");
                db.execSQL("alter table GenSetting Add Column defbilltype TEXT Default '0'");

                db.execSQL("alter table ProductMaster Add Column Packing TEXT Default ''");

                // migrateT41 runs inside the same upgrade transaction. If its positional copy
                // fails, every earlier block of this pass is undone with it.
                migrateT41(db);

                //Reexecute on Create for getting all the new tables if required and implementing global structural changes
                seedDefaults = false;
                this.onCreate(db);
        }

        // lPrintMRP starts at '1', the same as on a fresh file. This is the last block that
        // re-runs onCreate; from here on, each schema change comes only from the block's own ALTER
        // statements.
        if (oldVersion < 7) {
                db.execSQL("alter table GenSetting Add Column lPrintMRP TEXT Default '1'");

                //Reexecute on Create for getting all the new tables if required and implementing global structural changes
                seedDefaults = false;
                this.onCreate(db);
        }

        // The cutter and drawer defaults match the values the fresh GenSetting row receives, and
        // existing rows take them from the column DEFAULT.
        if (oldVersion < 8) {
                db.execSQL("alter table GenSetting Add Column lEscPOS TEXT Default '0'");
                db.execSQL("alter table GenSetting Add Column CutterCmd TEXT Default '1B,64,05,1D,56,01'");
                db.execSQL("alter table GenSetting Add Column DrawerCmd TEXT Default '1B,70,00,19,FA'");
                db.execSQL("alter table GenSetting Add Column FontSize TEXT Default '1'");
                db.execSQL("alter table GenSetting Add Column CharTable TEXT Default ''");
        }

        // For files at version 6 or lower, the onCreate re-runs have already made SmsMaster, so IF
        // NOT EXISTS skips it. Files at version 7 or 8 that lack it get it here.
        if (oldVersion < 9) {
                String createtable = "create table IF NOT EXISTS SmsMaster (" +
                                    "SmsCode integer primary key AUTOINCREMENT, " +
                                    "Sms text)";
                db.execSQL(createtable);
                db.execSQL("alter table GenSetting Add Column defactionorder INTEGER Default '0'");
        }

        if (oldVersion < 10) {
                db.execSQL("alter table GenSetting Add Column defactionjournal INTEGER Default '0'");
        }

        // Inserts the PROFLOSS account with a 39-column list ending at ldefault, because Licence1
        // and the later AccountMaster columns arrive only in the oldVersion < 15 and < 17 blocks.
        // Nothing checks for an existing PROFLOSS row first, so a file that already has one ends
        // up with two.
        if (oldVersion < 11) {
                db.execSQL("Insert into AccountMaster (FIELD01 , " +
                        "FIELD02 ," +
                        "FIELD03 ," +
                        "FIELD04 ," +
                        "FIELD05 ," +
                        "FIELD06 ," +
                        "FIELD07 ," +
                        "FIELD08 ," +
                        "FIELD09 ," +
                        "FIELD10 ," +
                        "FIELD11 ," +
                        "FIELD12 ," +
                        "FIELD13 ," +
                        "FIELD14 ," +
                        "FIELD15 ," +
                        "FIELD16," +
                        "FIELD17 ," +
                        "FIELD18 ," +
                        "FIELD19 ," +
                        "FIELD20 ," +
                        "FIELD21 ," +
                        "FIELD22," +
                        "FIELD31 ," +
                        "FIELD32 ," +
                        "FIELD33 ," +
                        "FIELD34 ," +
                        "FIELD51 , " +
                        "FIELD52," +
                        "FIELD80 ," +
                        "FIELD90 ," +
                        "FIELD97 ," +
                        "FIELD98 ," +
                        "FIELD99," +
                        "ADDRESS ," +
                        "MOBILE ," +
                        "PINCODE ," +
                        "EMAIL ," +
                        "WEBSITE," +
                        "ldefault ) " +
                        "VALUES ('PROFLOSS','Profit & Loss A/c','','B','G0000021','G0000021','PL','','0',"+
                        "'0','0','','0','0','0','','','','','','0','','','','','','','','0','0','0','0','0','','','','','','0')");
                //Missing values
                db.execSQL("insert into t92 (field01,field02,field03,field04) values('OS','','0','TB')");
                // OS and OP are added as plain inserts, without the empty-table check
                // seedNumberingTables uses. Each pass through this block therefore adds one row of
                // each, whatever T92 already holds.
                db.execSQL("insert into t92 (field01,field02,field03,field04) values('OP','','0','TB')");
        }

        // AskQty starts at '1' on existing rows, as on a fresh file.
        if (oldVersion < 12) {
                db.execSQL("alter table GenSetting Add Column AskQty TEXT Default '1'");
        }

        if (oldVersion < 13) {
                db.execSQL("alter table GenSetting Add Column PrintRate TEXT Default '1'"); //Default 1 meaning true change to 0 for making it false
                // RateType and SmsType start at '0' and UsbPrinter empty, the same values the
                // fresh GenSetting row holds.
                db.execSQL("alter table GenSetting Add Column RateType TEXT Default '0'");
                db.execSQL("alter table GenSetting Add Column SmsType TEXT Default '0'");
                db.execSQL("alter table GenSetting Add Column UsbPrinter TEXT Default '' ");
        }

        // No block tests oldVersion < 14, so files at version 13 and 14 both continue here.
        // Licence1 and Licence2 start empty on every existing account.
        if (oldVersion < 15) {
               db.execSQL("alter table AccountMaster Add Column Licence1 TEXT Default ''");
               db.execSQL("alter table AccountMaster Add Column Licence2 TEXT Default ''");
        }

        // lPrintTax starts at '1', matching the fresh row.
        if (oldVersion < 16) {
                db.execSQL("alter table GenSetting Add Column lPrintTax TEXT Default '1'");
        }

        // The largest step. It adds the GST columns to GenSetting, ProductMaster, AccountMaster
        // and TaxScheme, inserts the fourteen tax and trading accounts with generated codes, reads
        // their codes back by name, adds eight GST TaxScheme rows, and finally extends T02 and
        // T41. The column additions come first because the inserts name PanNo, GSTNo, RegisterType
        // and the TaxScheme GST columns.
        if (oldVersion < 17) {
                String execStr;

                // gstSummary, PrintHSN, TotSummary and gstinrequied all start at '1' on existing
                // rows. A fresh file gives gstinrequied '0' instead, and the oldVersion < 18 block
                // checks for that value.
                db.execSQL("Alter table GenSetting Add Column gstSummary TEXT Default '1'");
                db.execSQL("Alter table GenSetting Add Column PrintHSN TEXT Default '1'");
                db.execSQL("Alter table GenSetting Add Column TotSummary TEXT Default '1'");
                db.execSQL("alter table GenSetting Add Column gstinrequied TEXT Default '1'");
                db.execSQL("alter table ProductMaster Add Column ProductType TEXT Default ''");
                db.execSQL("Alter Table ProductMaster Add Column FIELD04 TEXT Default ''");

                // PanNo, GSTNo and RegisterType must exist before the account inserts below, which
                // list them. Licence1 and Licence2 already exist from the oldVersion < 15 block.
                db.execSQL("alter table AccountMaster Add Column PanNo TEXT Default ''");
                db.execSQL("Alter table AccountMaster Add Column GSTNo TEXT Default ''");
                db.execSQL("Alter table AccountMaster Add Column RegisterType TEXT Default ''");
                db.execSQL("Alter Table GenSetting Add Column calfreeqty TEXT Default '1'");

                db.execSQL("Alter Table GenSetting Add Column invtype TEXT Default '0'");

                // The four composition columns start empty, whereas a fresh file sets composition
                // to '1'.
                db.execSQL("Alter Table GenSetting Add Column composition TEXT Default ''");
                db.execSQL("Alter Table GenSetting Add Column compound TEXT Default ''");
                db.execSQL("Alter Table GenSetting Add Column compounddt TEXT Default ''");
                db.execSQL("Alter Table GenSetting Add Column normalgstdt TEXT Default ''");

                // The TaxScheme GST columns are added here, before the TaxScheme inserts at the
                // end of this block fill them. Existing schemes such as ExtraDiscount keep the
                // column default in each.
                db.execSQL("Alter table TaxScheme Add Column CGST NUMERIC Default ''");
                db.execSQL("Alter table TaxScheme Add column SGST NUMERIC Default ''");
                db.execSQL("Alter Table TaxScheme Add Column IGST NUMERIC Default ''");
                db.execSQL("Alter Table TaxScheme Add Column CESS NUMERIC Default ''");
                db.execSQL("Alter Table TaxScheme Add Column ADDICESS NUMERIC Default ''"); //Additional cess
                db.execSQL("Alter Table TaxScheme Add Column CESSCONV NUMERIC Default ''"); //Cess Conversion Factor

                db.execSQL("Alter Table TaxScheme Add Column CGSTAccCode TEXT Default ''");
                db.execSQL("Alter Table TaxScheme Add Column CGSTInputAccCode TEXT Default ''");
                db.execSQL("Alter Table TaxScheme Add Column IGSTAccCode TEXT Default ''");
                db.execSQL("Alter Table TaxScheme Add Column IGSTInputAccCode TEXT Default ''");
                db.execSQL("Alter Table TaxScheme Add Column CessAccCode TEXT Default ''");
                db.execSQL("Alter Table TaxScheme Add Column CessInputAccCode TEXT Default ''");

                // Inserting entry for Account Master of CGST Input

                String cgstInAccount = "";
                // The *Account variables receive codes read back from AccountMaster by name, and
                // the *Code variables hold the generated codes for the inserts; all start empty.
                String cgstOutAccount = "";
                String igstInAccount = "";
                String igstOutAccount = "";
                String sgstInAccount = "";
                String sgstOutAccount = "";
                String cgstInCode = "";
                String cgstOutCode = "";
                String igstInCode = "";
                String igstOutCode = "";
                String sgstInCode = "";
                String sgstOutCode = "";
                String pgstCode = "";
                String pigstCode = "";
                String sigstCode = "";

                String sgstAccountcode = "";
                String stxfreCode = "";
                String ptxfreCode = "";
                String cessOutCode = "";
                String cessInCode = "";

                // As in onCreate, each code is a prefix plus BillPrinter.randomDigits(2). The
                // fourteen inserts that follow write the same column values as the onCreate
                // seeding, so both paths produce the same accounts apart from the generated parts
                // of the codes.
                cgstInCode = "CGSTIN" + new BillPrinter(context).randomDigits(2);

                execStr = "Insert into AccountMaster " +
                        "(FIELD01 , "+
                        "FIELD02 ," +
                        "FIELD03 ," +
                        "FIELD04 ," +
                        "FIELD05 ,"+
                        "FIELD06 ,"+
                        "FIELD07 ,"+
                        "FIELD08 ,"+
                        "FIELD09 ,"+
                        "FIELD10 ,"+
                        "FIELD11 ,"+
                        "FIELD12 ,"+
                        "FIELD13 ,"+
                        "FIELD14 ,"+
                        "FIELD15 ,"+
                        "FIELD16,"+
                        "FIELD17 ,"+
                        "FIELD18 ,"+
                        "FIELD19 ,"+
                        "FIELD20 ,"+
                        "FIELD21 ,"+
                        "FIELD22,"+
                        "FIELD31 ,"+
                        "FIELD32 ,"+
                        "FIELD33 ,"+
                        "FIELD34 ,"+
                        "FIELD51 , "+
                        "FIELD52,"+
                        "FIELD80 ,"+
                        "FIELD90 ,"+
                        "FIELD97 ,"+
                        "FIELD98 ,"+
                        "FIELD99,"+
                        "ADDRESS ,"+
                        "MOBILE ,"+
                        "PINCODE ,"+
                        "EMAIL ,"+
                        "WEBSITE,"+
                        "ldefault,"+
                        "Licence1,"+
                        "Licence2,"+
                        "PanNo,"+
                        "GSTNo,"+
                        "RegisterType) "+
                        "Values('"+ cgstInCode +"','CGST Input A/C.','','B','G0000011','G0000010','TX','I','0','0','0','','2','0','0','','','','','','0','G','','','','','','','0','0','0','0','0','','','','','','0','','','','','')";
                db.execSQL(execStr);


                cgstOutCode = "CGSTOP" + new BillPrinter(context).randomDigits(2);

                execStr = "Insert into AccountMaster " +
                        "(FIELD01 , "+
                        "FIELD02 ," +
                        "FIELD03 ," +
                        "FIELD04 ," +
                        "FIELD05 ,"+
                        "FIELD06 ,"+
                        "FIELD07 ,"+
                        "FIELD08 ,"+
                        "FIELD09 ,"+
                        "FIELD10 ,"+
                        "FIELD11 ,"+
                        "FIELD12 ,"+
                        "FIELD13 ,"+
                        "FIELD14 ,"+
                        "FIELD15 ,"+
                        "FIELD16,"+
                        "FIELD17 ,"+
                        "FIELD18 ,"+
                        "FIELD19 ,"+
                        "FIELD20 ,"+
                        "FIELD21 ,"+
                        "FIELD22,"+
                        "FIELD31 ,"+
                        "FIELD32 ,"+
                        "FIELD33 ,"+
                        "FIELD34 ,"+
                        "FIELD51 , "+
                        "FIELD52,"+
                        "FIELD80 ,"+
                        "FIELD90 ,"+
                        "FIELD97 ,"+
                        "FIELD98 ,"+
                        "FIELD99,"+
                        "ADDRESS ,"+
                        "MOBILE ,"+
                        "PINCODE ,"+
                        "EMAIL ,"+
                        "WEBSITE,"+
                        "ldefault,"+
                        "Licence1,"+
                        "Licence2,"+
                        "PanNo,"+
                        "GSTNo,"+
                        "RegisterType) "+
                        "Values('"+cgstOutCode+"','CGST Output A/C.','','B','G0000011','G0000010','TX','0','0','0','0','',' 2','0','0','','','','','','0','G','','','','','','','0','0','0','0','0','','','','','','0','','','','','')";
                db.execSQL(execStr);

                // Inserting entry for IGST Account
                igstInCode = "IGSTIN" + new BillPrinter(context).randomDigits(2);

                execStr = "Insert into AccountMaster " +
                        "(FIELD01 , "+
                        "FIELD02 ," +
                        "FIELD03 ," +
                        "FIELD04 ," +
                        "FIELD05 ,"+
                        "FIELD06 ,"+
                        "FIELD07 ,"+
                        "FIELD08 ,"+
                        "FIELD09 ,"+
                        "FIELD10 ,"+
                        "FIELD11 ,"+
                        "FIELD12 ,"+
                        "FIELD13 ,"+
                        "FIELD14 ,"+
                        "FIELD15 ,"+
                        "FIELD16,"+
                        "FIELD17 ,"+
                        "FIELD18 ,"+
                        "FIELD19 ,"+
                        "FIELD20 ,"+
                        "FIELD21 ,"+
                        "FIELD22,"+
                        "FIELD31 ,"+
                        "FIELD32 ,"+
                        "FIELD33 ,"+
                        "FIELD34 ,"+
                        "FIELD51 , "+
                        "FIELD52,"+
                        "FIELD80 ,"+
                        "FIELD90 ,"+
                        "FIELD97 ,"+
                        "FIELD98 ,"+
                        "FIELD99,"+
                        "ADDRESS ,"+
                        "MOBILE ,"+
                        "PINCODE ,"+
                        "EMAIL ,"+
                        "WEBSITE,"+
                        "ldefault,"+
                        "Licence1,"+
                        "Licence2,"+
                        "PanNo,"+
                        "GSTNo,"+
                        "RegisterType) "+
                        "Values('"+igstInCode+"','IGST Input A/C.','','B','G0000011','G0000010','TX','I','0','0','0','',' 3','0','0','','','','','','0','G','','','','','','','0','0','0','0','0','','','','','','0','','','','','')";
                db.execSQL(execStr);


                igstOutCode = "IGSTOP" + new BillPrinter(context).randomDigits(2);

                execStr = "Insert into AccountMaster " +
                        "(FIELD01 , "+
                        "FIELD02 ," +
                        "FIELD03 ," +
                        "FIELD04 ," +
                        "FIELD05 ,"+
                        "FIELD06 ,"+
                        "FIELD07 ,"+
                        "FIELD08 ,"+
                        "FIELD09 ,"+
                        "FIELD10 ,"+
                        "FIELD11 ,"+
                        "FIELD12 ,"+
                        "FIELD13 ,"+
                        "FIELD14 ,"+
                        "FIELD15 ,"+
                        "FIELD16,"+
                        "FIELD17 ,"+
                        "FIELD18 ,"+
                        "FIELD19 ,"+
                        "FIELD20 ,"+
                        "FIELD21 ,"+
                        "FIELD22,"+
                        "FIELD31 ,"+
                        "FIELD32 ,"+
                        "FIELD33 ,"+
                        "FIELD34 ,"+
                        "FIELD51 , "+
                        "FIELD52,"+
                        "FIELD80 ,"+
                        "FIELD90 ,"+
                        "FIELD97 ,"+
                        "FIELD98 ,"+
                        "FIELD99,"+
                        "ADDRESS ,"+
                        "MOBILE ,"+
                        "PINCODE ,"+
                        "EMAIL ,"+
                        "WEBSITE,"+
                        "ldefault,"+
                        "Licence1,"+
                        "Licence2,"+
                        "PanNo,"+
                        "GSTNo,"+
                        "RegisterType) "+
                        "Values('"+ igstOutCode +"','IGST Output A/C.','','B','G0000011','G0000010','TX','0','0','0','0','',' 3','0','0','','','','','','0','G','','','','','','','0','0','0','0','0','','','','','','0','','','','','')";
                db.execSQL(execStr);

                // Inserting entry for SGST Account
                sgstInCode = "SGSTIN" + new BillPrinter(context).randomDigits(2);


                execStr = "Insert into AccountMaster " +
                        "(FIELD01 , "+
                        "FIELD02 ," +
                        "FIELD03 ," +
                        "FIELD04 ," +
                        "FIELD05 ,"+
                        "FIELD06 ,"+
                        "FIELD07 ,"+
                        "FIELD08 ,"+
                        "FIELD09 ,"+
                        "FIELD10 ,"+
                        "FIELD11 ,"+
                        "FIELD12 ,"+
                        "FIELD13 ,"+
                        "FIELD14 ,"+
                        "FIELD15 ,"+
                        "FIELD16,"+
                        "FIELD17 ,"+
                        "FIELD18 ,"+
                        "FIELD19 ,"+
                        "FIELD20 ,"+
                        "FIELD21 ,"+
                        "FIELD22,"+
                        "FIELD31 ,"+
                        "FIELD32 ,"+
                        "FIELD33 ,"+
                        "FIELD34 ,"+
                        "FIELD51 , "+
                        "FIELD52,"+
                        "FIELD80 ,"+
                        "FIELD90 ,"+
                        "FIELD97 ,"+
                        "FIELD98 ,"+
                        "FIELD99,"+
                        "ADDRESS ,"+
                        "MOBILE ,"+
                        "PINCODE ,"+
                        "EMAIL ,"+
                        "WEBSITE,"+
                        "ldefault,"+
                        "Licence1,"+
                        "Licence2,"+
                        "PanNo,"+
                        "GSTNo,"+
                        "RegisterType) "+
                        "Values('"+sgstInCode+"','SGST Input A/C.','','B','G0000011','G0000010','TX','I','0','0','0','','4.00','0','0','','','','','','0','G','','','','','','','0','0','0','0','0','','','','','','0','','','','','')";
                db.execSQL(execStr);


                // Insert for SGST Output Account
                sgstOutCode = "SGSTOP" + new BillPrinter(context).randomDigits(2);


                execStr = "Insert into AccountMaster " +
                        "(FIELD01 , "+
                        "FIELD02 ," +
                        "FIELD03 ," +
                        "FIELD04 ," +
                        "FIELD05 ,"+
                        "FIELD06 ,"+
                        "FIELD07 ,"+
                        "FIELD08 ,"+
                        "FIELD09 ,"+
                        "FIELD10 ,"+
                        "FIELD11 ,"+
                        "FIELD12 ,"+
                        "FIELD13 ,"+
                        "FIELD14 ,"+
                        "FIELD15 ,"+
                        "FIELD16,"+
                        "FIELD17 ,"+
                        "FIELD18 ,"+
                        "FIELD19 ,"+
                        "FIELD20 ,"+
                        "FIELD21 ,"+
                        "FIELD22,"+
                        "FIELD31 ,"+
                        "FIELD32 ,"+
                        "FIELD33 ,"+
                        "FIELD34 ,"+
                        "FIELD51 , "+
                        "FIELD52,"+
                        "FIELD80 ,"+
                        "FIELD90 ,"+
                        "FIELD97 ,"+
                        "FIELD98 ,"+
                        "FIELD99,"+
                        "ADDRESS ,"+
                        "MOBILE ,"+
                        "PINCODE ,"+
                        "EMAIL ,"+
                        "WEBSITE,"+
                        "ldefault,"+
                        "Licence1,"+
                        "Licence2,"+
                        "PanNo,"+
                        "GSTNo,"+
                        "RegisterType) "+
                        "Values('"+ sgstOutCode +"','SGST Output A/C.','','B','G0000011','G0000010','TX','O','0','0','0','',' 4.00','0','0','','','','','','0','G','','','','','','','0','0','0','0','0','','','','','','0','','','','','')";
                db.execSQL(execStr);



                // The trading accounts name G000030G in FIELD18, a GroupMaster row that exists
                // only where insertGroupMasters ran. The insert succeeds either way, because
                // nothing checks the reference.
                pgstCode = "PGSTAC" + new BillPrinter(context).randomDigits(2);

                execStr = "Insert into AccountMaster " +
                        "(FIELD01 , "+
                        "FIELD02 ," +
                        "FIELD03 ," +
                        "FIELD04 ," +
                        "FIELD05 ,"+
                        "FIELD06 ,"+
                        "FIELD07 ,"+
                        "FIELD08 ,"+
                        "FIELD09 ,"+
                        "FIELD10 ,"+
                        "FIELD11 ,"+
                        "FIELD12 ,"+
                        "FIELD13 ,"+
                        "FIELD14 ,"+
                        "FIELD15 ,"+
                        "FIELD16,"+
                        "FIELD17 ,"+
                        "FIELD18 ,"+
                        "FIELD19 ,"+
                        "FIELD20 ,"+
                        "FIELD21 ,"+
                        "FIELD22,"+
                        "FIELD31 ,"+
                        "FIELD32 ,"+
                        "FIELD33 ,"+
                        "FIELD34 ,"+
                        "FIELD51 , "+
                        "FIELD52,"+
                        "FIELD80 ,"+
                        "FIELD90 ,"+
                        "FIELD97 ,"+
                        "FIELD98 ,"+
                        "FIELD99,"+
                        "ADDRESS ,"+
                        "MOBILE ,"+
                        "PINCODE ,"+
                        "EMAIL ,"+
                        "WEBSITE,"+
                        "ldefault,"+
                        "Licence1,"+
                        "Licence2,"+
                        "PanNo,"+
                        "GSTNo,"+
                        "RegisterType) "+
                        "Values('"+pgstCode+"','Purchase (GST) A/c.','','T','G0000026','G0000026','TP','E','0','0','0','','0','0','0','','','G000030G','','','0','3','','','','','','','0','0','0','0','0','','','','','','0','','','','','')";
                db.execSQL(execStr);


                pigstCode = "PIGSTA" + new BillPrinter(context).randomDigits(2);


                execStr = "Insert into AccountMaster " +
                        "(FIELD01 , "+
                        "FIELD02 ," +
                        "FIELD03 ," +
                        "FIELD04 ," +
                        "FIELD05 ,"+
                        "FIELD06 ,"+
                        "FIELD07 ,"+
                        "FIELD08 ,"+
                        "FIELD09 ,"+
                        "FIELD10 ,"+
                        "FIELD11 ,"+
                        "FIELD12 ,"+
                        "FIELD13 ,"+
                        "FIELD14 ,"+
                        "FIELD15 ,"+
                        "FIELD16,"+
                        "FIELD17 ,"+
                        "FIELD18 ,"+
                        "FIELD19 ,"+
                        "FIELD20 ,"+
                        "FIELD21 ,"+
                        "FIELD22,"+
                        "FIELD31 ,"+
                        "FIELD32 ,"+
                        "FIELD33 ,"+
                        "FIELD34 ,"+
                        "FIELD51 , "+
                        "FIELD52,"+
                        "FIELD80 ,"+
                        "FIELD90 ,"+
                        "FIELD97 ,"+
                        "FIELD98 ,"+
                        "FIELD99,"+
                        "ADDRESS ,"+
                        "MOBILE ,"+
                        "PINCODE ,"+
                        "EMAIL ,"+
                        "WEBSITE,"+
                        "ldefault,"+
                        "Licence1,"+
                        "Licence2,"+
                        "PanNo,"+
                        "GSTNo,"+
                        "RegisterType) "+
                        "Values('"+pigstCode+"','Purchase (IGST) A/c','','T','G0000026','G0000026','TP','E','0','0','0','','0','0','0','','','G000030G','','','0','4','','','','','','','0','0','0','0','0','','','','','','0','','','','','')";
                db.execSQL(execStr);


                sgstAccountcode = "SGSTAC" + new BillPrinter(context).randomDigits(2);

                execStr = "Insert into AccountMaster " +
                        "(FIELD01 , "+
                        "FIELD02 ," +
                        "FIELD03 ," +
                        "FIELD04 ," +
                        "FIELD05 ,"+
                        "FIELD06 ,"+
                        "FIELD07 ,"+
                        "FIELD08 ,"+
                        "FIELD09 ,"+
                        "FIELD10 ,"+
                        "FIELD11 ,"+
                        "FIELD12 ,"+
                        "FIELD13 ,"+
                        "FIELD14 ,"+
                        "FIELD15 ,"+
                        "FIELD16,"+
                        "FIELD17 ,"+
                        "FIELD18 ,"+
                        "FIELD19 ,"+
                        "FIELD20 ,"+
                        "FIELD21 ,"+
                        "FIELD22,"+
                        "FIELD31 ,"+
                        "FIELD32 ,"+
                        "FIELD33 ,"+
                        "FIELD34 ,"+
                        "FIELD51 , "+
                        "FIELD52,"+
                        "FIELD80 ,"+
                        "FIELD90 ,"+
                        "FIELD97 ,"+
                        "FIELD98 ,"+
                        "FIELD99,"+
                        "ADDRESS ,"+
                        "MOBILE ,"+
                        "PINCODE ,"+
                        "EMAIL ,"+
                        "WEBSITE,"+
                        "ldefault,"+
                        "Licence1,"+
                        "Licence2,"+
                        "PanNo,"+
                        "GSTNo,"+
                        "RegisterType "+
                        ") "+
                        "Values('"+sgstAccountcode+"','Sales (GST) A/c.','','T','G0000027','G0000027','TS','E','0','0','0','','0','0','0','','','G000030G','','','0','3','','','','','','','0','0','0','0','0','','','','','','0','','','','','')";
                db.execSQL(execStr);


                sigstCode = "SIGSTA" + new BillPrinter(context).randomDigits(2);

                execStr = "Insert into AccountMaster " +
                        "(FIELD01 , "+
                        "FIELD02 ," +
                        "FIELD03 ," +
                        "FIELD04 ," +
                        "FIELD05 ,"+
                        "FIELD06 ,"+
                        "FIELD07 ,"+
                        "FIELD08 ,"+
                        "FIELD09 ,"+
                        "FIELD10 ,"+
                        "FIELD11 ,"+
                        "FIELD12 ,"+
                        "FIELD13 ,"+
                        "FIELD14 ,"+
                        "FIELD15 ,"+
                        "FIELD16,"+
                        "FIELD17 ,"+
                        "FIELD18 ,"+
                        "FIELD19 ,"+
                        "FIELD20 ,"+
                        "FIELD21 ,"+
                        "FIELD22,"+
                        "FIELD31 ,"+
                        "FIELD32 ,"+
                        "FIELD33 ,"+
                        "FIELD34 ,"+
                        "FIELD51 , "+
                        "FIELD52,"+
                        "FIELD80 ,"+
                        "FIELD90 ,"+
                        "FIELD97 ,"+
                        "FIELD98 ,"+
                        "FIELD99,"+
                        "ADDRESS ,"+
                        "MOBILE ,"+
                        "PINCODE ,"+
                        "EMAIL ,"+
                        "WEBSITE,"+
                        "ldefault,"+
                        "Licence1,"+
                        "Licence2,"+
                        "PanNo,"+
                        "GSTNo,"+
                        "RegisterType) "+
                        "Values('"+ sigstCode +"','Sales (IGST) A/c.','','T','G0000027','G0000027','TS','E','0','0','0','','0','0','0','','','G000030G','','','0','4','','','','','','','0','0','0','0','0','','','','','','0','','','','','')";
                db.execSQL(execStr);


                stxfreCode = "STXFRE" + new BillPrinter(context).randomDigits(2);

                execStr = "Insert into AccountMaster " +
                        "(FIELD01 , "+
                        "FIELD02 ," +
                        "FIELD03 ," +
                        "FIELD04 ," +
                        "FIELD05 ,"+
                        "FIELD06 ,"+
                        "FIELD07 ,"+
                        "FIELD08 ,"+
                        "FIELD09 ,"+
                        "FIELD10 ,"+
                        "FIELD11 ,"+
                        "FIELD12 ,"+
                        "FIELD13 ,"+
                        "FIELD14 ,"+
                        "FIELD15 ,"+
                        "FIELD16,"+
                        "FIELD17 ,"+
                        "FIELD18 ,"+
                        "FIELD19 ,"+
                        "FIELD20 ,"+
                        "FIELD21 ,"+
                        "FIELD22,"+
                        "FIELD31 ,"+
                        "FIELD32 ,"+
                        "FIELD33 ,"+
                        "FIELD34 ,"+
                        "FIELD51 , "+
                        "FIELD52,"+
                        "FIELD80 ,"+
                        "FIELD90 ,"+
                        "FIELD97 ,"+
                        "FIELD98 ,"+
                        "FIELD99,"+
                        "ADDRESS ,"+
                        "MOBILE ,"+
                        "PINCODE ,"+
                        "EMAIL ,"+
                        "WEBSITE,"+
                        "ldefault,"+
                        "Licence1,"+
                        "Licence2,"+
                        "PanNo,"+
                        "GSTNo,"+
                        "RegisterType ) "+
                        "Values('"+stxfreCode+"','Sales A/c. (Tax Free)','','T','G0000027','G0000027','TS','E','0','0','0','','0','0','0','','','G000030G','','VIB00005','0','T','','','','','','','0','0','0','0','0','','','','','','0','','','','','')";

                db.execSQL(execStr);

                ptxfreCode = "PTXFRE" + new BillPrinter(context).randomDigits(2);

                execStr = "Insert into AccountMaster " +
                        "(FIELD01 , "+
                        "FIELD02 ," +
                        "FIELD03 ," +
                        "FIELD04 ," +
                        "FIELD05 ,"+
                        "FIELD06 ,"+
                        "FIELD07 ,"+
                        "FIELD08 ,"+
                        "FIELD09 ,"+
                        "FIELD10 ,"+
                        "FIELD11 ,"+
                        "FIELD12 ,"+
                        "FIELD13 ,"+
                        "FIELD14 ,"+
                        "FIELD15 ,"+
                        "FIELD16,"+
                        "FIELD17 ,"+
                        "FIELD18 ,"+
                        "FIELD19 ,"+
                        "FIELD20 ,"+
                        "FIELD21 ,"+
                        "FIELD22,"+
                        "FIELD31 ,"+
                        "FIELD32 ,"+
                        "FIELD33 ,"+
                        "FIELD34 ,"+
                        "FIELD51 , "+
                        "FIELD52,"+
                        "FIELD80 ,"+
                        "FIELD90 ,"+
                        "FIELD97 ,"+
                        "FIELD98 ,"+
                        "FIELD99,"+
                        "ADDRESS ,"+
                        "MOBILE ,"+
                        "PINCODE ,"+
                        "EMAIL ,"+
                        "WEBSITE,"+
                        "ldefault,"+
                        "Licence1,"+
                        "Licence2,"+
                        "PanNo,"+
                        "GSTNo,"+
                        "RegisterType ) "+
                        "Values('"+ptxfreCode+"','Purchase A/c. (Taxfree)','','T','G0000026','G0000026','TP','E','0','0','0','','0','0','0','','','G000030G','','VIB00005','0','T','','','','','','','0','0','0','0','0','','','','','','0','','','','','')";

                db.execSQL(execStr);




                // Cess Account for Output
                cessOutCode = "CESSOP" + new BillPrinter(context).randomDigits(2);

                execStr = "Insert into AccountMaster " +
                        "(FIELD01 , "+
                        "FIELD02 ," +
                        "FIELD03 ," +
                        "FIELD04 ," +
                        "FIELD05 ,"+
                        "FIELD06 ,"+
                        "FIELD07 ,"+
                        "FIELD08 ,"+
                        "FIELD09 ,"+
                        "FIELD10 ,"+
                        "FIELD11 ,"+
                        "FIELD12 ,"+
                        "FIELD13 ,"+
                        "FIELD14 ,"+
                        "FIELD15 ,"+
                        "FIELD16,"+
                        "FIELD17 ,"+
                        "FIELD18 ,"+
                        "FIELD19 ,"+
                        "FIELD20 ,"+
                        "FIELD21 ,"+
                        "FIELD22,"+
                        "FIELD31 ,"+
                        "FIELD32 ,"+
                        "FIELD33 ,"+
                        "FIELD34 ,"+
                        "FIELD51 , "+
                        "FIELD52,"+
                        "FIELD80 ,"+
                        "FIELD90 ,"+
                        "FIELD97 ,"+
                        "FIELD98 ,"+
                        "FIELD99,"+
                        "ADDRESS ,"+
                        "MOBILE ,"+
                        "PINCODE ,"+
                        "EMAIL ,"+
                        "WEBSITE,"+
                        "ldefault,"+
                        "Licence1,"+
                        "Licence2,"+
                        "PanNo,"+
                        "GSTNo,"+
                        "RegisterType) "+
                        "Values('"+ cessOutCode +"','Cess A/c.(Output)','','B','G0000011','G0000010','TX','O','0','0','0','','1.00','0','0','','','','','','0','G','','','','','','','0','0','0','0','0','','','','','','0','','','','','')";
                db.execSQL(execStr);


                // Cess Account for Input
                cessInCode = "CESSIN" + new BillPrinter(context).randomDigits(2);

                execStr = "Insert into AccountMaster " +
                        "(FIELD01 , "+
                        "FIELD02 ," +
                        "FIELD03 ," +
                        "FIELD04 ," +
                        "FIELD05 ,"+
                        "FIELD06 ,"+
                        "FIELD07 ,"+
                        "FIELD08 ,"+
                        "FIELD09 ,"+
                        "FIELD10 ,"+
                        "FIELD11 ,"+
                        "FIELD12 ,"+
                        "FIELD13 ,"+
                        "FIELD14 ,"+
                        "FIELD15 ,"+
                        "FIELD16,"+
                        "FIELD17 ,"+
                        "FIELD18 ,"+
                        "FIELD19 ,"+
                        "FIELD20 ,"+
                        "FIELD21 ,"+
                        "FIELD22,"+
                        "FIELD31 ,"+
                        "FIELD32 ,"+
                        "FIELD33 ,"+
                        "FIELD34 ,"+
                        "FIELD51 , "+
                        "FIELD52,"+
                        "FIELD80 ,"+
                        "FIELD90 ,"+
                        "FIELD97 ,"+
                        "FIELD98 ,"+
                        "FIELD99,"+
                        "ADDRESS ,"+
                        "MOBILE ,"+
                        "PINCODE ,"+
                        "EMAIL ,"+
                        "WEBSITE,"+
                        "ldefault,"+
                        "Licence1,"+
                        "Licence2,"+
                        "PanNo,"+
                        "GSTNo,"+
                        "RegisterType ) "+
                        "Values('"+ cessInCode +"','Cess A/c.(Input)','','B','G0000011','G0000010','TX','I','0','0','0','','1.00','0','0','','','','','','0','G','','','','','','','0','0','0','0','0','','','','','','0','','','','','')";
                // On a file that already held accounts with these exact names, the lookups below
                // may return an older row's code instead of one generated in this block, since
                // each reads the first match the query returns.
                db.execSQL(execStr);




                //_________________Get Default Account Code For SGST Output
                String sgstOutputAccC = "SGST Output A/C.";
                // The names sit in local strings here, but they must still equal the FIELD02 texts
                // inserted above character for character.
                Cursor cursorsgstoutput = db.rawQuery("select * from AccountMaster where Field02='" + sgstOutputAccC + "'", null);
                if (cursorsgstoutput.moveToFirst()) {
                    sgstOutAccount = cursorsgstoutput.getString(cursorsgstoutput.getColumnIndex("FIELD01"));
                }

                //_________________Get Default Account Code for CGST Output
                String cgstOutputAccC = "CGST Output A/C.";
                Cursor cursorcgstoutput = db.rawQuery("select * from AccountMaster where Field02='" + cgstOutputAccC + "'", null);
                if (cursorcgstoutput.moveToFirst()) {
                    cgstOutAccount = cursorcgstoutput.getString(cursorcgstoutput.getColumnIndex("FIELD01"));
                }

                //_________________Get Default Account Code for IGST Output
                String igstOutputAccC = "IGST Output A/C.";
                Cursor cursorigstoutput = db.rawQuery("select * from AccountMaster where Field02='" + igstOutputAccC + "'", null);
                if (cursorigstoutput.moveToFirst()) {
                    igstOutAccount = cursorigstoutput.getString(cursorigstoutput.getColumnIndex("FIELD01"));
                    cursorigstoutput.getString(cursorigstoutput.getColumnIndex("FIELD07"));
                }

                //_________________Get Default Account Code For SGST Input
                String sgstInputAccc = "SGST Input A/C.";
                Cursor cursorsgstinput = db.rawQuery("select * from AccountMaster where Field02='" + sgstInputAccc + "'", null);
                if (cursorsgstinput.moveToFirst()) {
                    sgstInAccount = cursorsgstinput.getString(cursorsgstinput.getColumnIndex("FIELD01"));
                }

                //_________________Get Default Account Code for CGST Input
                String cgstInputAccc = "CGST Input A/C.";
                Cursor cursorcgstinput = db.rawQuery("select * from AccountMaster where Field02='" + cgstInputAccc + "'", null);
                if (cursorcgstinput.moveToFirst()) {
                    cgstInAccount = cursorcgstinput.getString(cursorcgstinput.getColumnIndex("FIELD01"));
                }

                //_________________Get Default Account Code for IGST Input
                String igstInputAccC = "IGST Input A/C.";
                Cursor cursorigstinput = db.rawQuery("select * from AccountMaster where Field02='" + igstInputAccC + "'", null);
                if (cursorigstinput.moveToFirst()) {
                    igstInAccount = cursorigstinput.getString(cursorigstinput.getColumnIndex("FIELD01"));
                }


                //_____________________________ Get Default Account Code For Cess Ouput
                String cessOutputAcc = "Cess A/c.(Output)";
                // The cess codes are declared here, unlike the other six, and likewise stay empty
                // if no account with that name is found.
                String cessOutAccount="";
                Cursor cursorcessoutput = db.rawQuery("select * from AccountMaster where Field02='" + cessOutputAcc + "'", null);
                if (cursorcessoutput.moveToFirst()) {
                    cessOutAccount = cursorcessoutput.getString(cursorcessoutput.getColumnIndex("FIELD01"));
                }


                //______________________________ Get Default Account Code For Cess Input
                String cessInputAcc = "Cess A/c.(Input)";
                String cessInAccount="";
                Cursor cursorcessinput = db.rawQuery("select * from AccountMaster where Field02='" + cessInputAcc + "'", null);
                if (cursorcessinput.moveToFirst()) {
                    cessInAccount = cursorcessinput.getString(cursorcessinput.getColumnIndex("FIELD01"));
                }


                // **************************************************************
                // Inserting the tax rate scheme
                // **************************************************************

                db.execSQL("Insert into TaxScheme (ItemName,ItemType,Percentage,ldefault,CGST,SGST,IGST,CESS,ADDICESS,CESSCONV,AccCode,CGSTAccCode,IGSTAccCode,InputAccCode,CGSTInputAccCode,IGSTInputAccCode,CessAccCode,CessInputAccCode) values " +
                        "('GST 3%','G','','0',' 1.5',' 1.5','3','0','0','0','" + sgstOutAccount + "','" + cgstOutAccount + "','" + igstOutAccount + "','" + sgstInAccount + "','" + cgstInAccount + "','" + igstInAccount + "','" + cessOutAccount + "','" + cessInAccount + "')");

                // The eight TaxScheme rows repeat the onCreate ones value for value, with the same
                // mapping of output and input accounts to columns.
                db.execSQL("Insert into TaxScheme (ItemName,ItemType,Percentage,ldefault,CGST,SGST,IGST,CESS,ADDICESS,CESSCONV,AccCode,CGSTAccCode,IGSTAccCode,InputAccCode,CGSTInputAccCode,IGSTInputAccCode,CessAccCode,CessInputAccCode) values " +
                        "('GST 5%','G','','0','2.5','2.5','5.0','0','0','0','" + sgstOutAccount + "','" + cgstOutAccount + "','" + igstOutAccount + "','" + sgstInAccount + "','" + cgstInAccount + "','" + igstInAccount + "','" + cessOutAccount + "','" + cessInAccount + "')");

                db.execSQL("Insert into TaxScheme (ItemName,ItemType,Percentage,ldefault,CGST,SGST,IGST,CESS,ADDICESS,CESSCONV,AccCode,CGSTAccCode,IGSTAccCode,InputAccCode,CGSTInputAccCode,IGSTInputAccCode,CessAccCode,CessInputAccCode) values " +
                        "('GST 12% ','G','','0','6.00','6.00','12.00','0','0','0','" + sgstOutAccount + "','" + cgstOutAccount + "','" + igstOutAccount + "','" + sgstInAccount + "','" + cgstInAccount + "','" + igstInAccount + "','" + cessOutAccount + "','" + cessInAccount + "')");

                db.execSQL("Insert into TaxScheme (ItemName,ItemType,Percentage,ldefault,CGST,SGST,IGST,CESS,ADDICESS,CESSCONV,AccCode,CGSTAccCode,IGSTAccCode,InputAccCode,CGSTInputAccCode,IGSTInputAccCode,CessAccCode,CessInputAccCode) values " +
                        "('GST 18%','G','','0','9.00','9.00','18.00','0','0','0','" + sgstOutAccount + "','" + cgstOutAccount + "','" + igstOutAccount + "','" + sgstInAccount + "','" + cgstInAccount + "','" + igstInAccount + "','" + cessOutAccount + "','" + cessInAccount + "')");

                db.execSQL("Insert into TaxScheme (ItemName,ItemType,Percentage,ldefault,CGST,SGST,IGST,CESS,ADDICESS,CESSCONV,AccCode,CGSTAccCode,IGSTAccCode,InputAccCode,CGSTInputAccCode,IGSTInputAccCode,CessAccCode,CessInputAccCode) values " +
                        "('GST 28%','G','','0','14.00','14.00','28.00','0','0','0','" + sgstOutAccount + "','" + cgstOutAccount + "','" + igstOutAccount + "','" + sgstInAccount + "','" + cgstInAccount + "','" + igstInAccount + "','" + cessOutAccount + "','" + cessInAccount + "')");

                db.execSQL("Insert into TaxScheme (ItemName,ItemType,Percentage,ldefault,CGST,SGST,IGST,CESS,ADDICESS,CESSCONV,AccCode,CGSTAccCode,IGSTAccCode,InputAccCode,CGSTInputAccCode,IGSTInputAccCode,CessAccCode,CessInputAccCode) values " +
                        "('GST TaxFree','G','','0','0','0','0','0','0','0','" + sgstOutAccount + "','" + cgstOutAccount + "','" + igstOutAccount + "','" + sgstInAccount + "','" + cgstInAccount + "','" + igstInAccount + "','" + cessOutAccount + "','" + cessInAccount + "')");

                db.execSQL("Insert into TaxScheme (ItemName,ItemType,Percentage,ldefault,CGST,SGST,IGST,CESS,ADDICESS,CESSCONV,AccCode,CGSTAccCode,IGSTAccCode,InputAccCode,CGSTInputAccCode,IGSTInputAccCode,CessAccCode,CessInputAccCode) values " +
                        "('Nil Rated','G','','0','0','0','0','0','0','0','" + sgstOutAccount + "','" + cgstOutAccount + "','" + igstOutAccount + "','" + sgstInAccount + "','" + cgstInAccount + "','" + igstInAccount + "','" + cessOutAccount + "','" + cessInAccount + "')");

                // Nothing looks for existing schemes with these names, so a file that already has
                // them gets a second copy.
                db.execSQL("Insert into TaxScheme (ItemName,ItemType,Percentage,ldefault,CGST,SGST,IGST,CESS,ADDICESS,CESSCONV,AccCode,CGSTAccCode,IGSTAccCode,InputAccCode,CGSTInputAccCode,IGSTInputAccCode,CessAccCode,CessInputAccCode) values " +
                        "('GST CESS','G','','0','14','14','28','160','0','0','" + sgstOutAccount + "','" + cgstOutAccount + "','" + igstOutAccount + "','" + sgstInAccount + "','" + cgstInAccount + "','" + igstInAccount + "','" + cessOutAccount + "','" + cessInAccount + "')");

                // Added last in the block, after the seeding. T41 gains INVOICETYPE, unless
                // migrateT41 already added it, and four tax columns, and T02 gains four tax amounts
                // and GSTTAXCODE, all of which onCreate gives fresh files directly.
                if (!hasColumn(db, "T41", "INVOICETYPE")) {
                    db.execSQL("Alter table T41 Add Column INVOICETYPE TEXT ");
                }
                // The T02 additions have no DEFAULT, so existing rows read NULL in all five new
                // columns until something writes them.
                db.execSQL("Alter Table T02 Add Column SGSTAMT NUMERIC ");
                db.execSQL("Alter Table T02 Add Column CGSTAMT NUMERIC");
                db.execSQL("Alter Table T02 Add Column IGSTAMT NUMERIC");
                db.execSQL("Alter Table T02 Add Column CESSAMT NUMERIC");
                db.execSQL("Alter Table T02 Add Column GSTTAXCODE TEXT");
                // The T41 tax columns are appended after every existing column, INVOICETYPE
                // included, and existing invoices read NULL in them.
                db.execSQL("Alter Table T41 Add Column SGSTTAX  NUMERIC");
                db.execSQL("Alter Table T41 Add Column CGSTTAX  NUMERIC");
                db.execSQL("Alter Table T41 Add Column IGSTTAX  NUMERIC");
                db.execSQL("Alter Table T41 Add Column CESSTAX  NUMERIC");
        }

        // Adds three StateMaster columns and, depending on GenSetting, reloads the state list.
        if (oldVersion < 18) {
                db.execSQL("alter table StateMaster Add Column FIELD03  TEXT Default ''");
                // FIELD04 and FIELD05 are declared with no type, so SQLite gives them no type
                // affinity and keeps each value in the form it is written; FIELD03 is TEXT.
                db.execSQL("alter table StateMaster Add Column  FIELD04 Default ''");
                db.execSQL("alter table StateMaster Add Column  FIELD05 Default ''");
                
                // Reads every GenSetting row. By now gstinrequied exists, either from the fresh
                // table or from the oldVersion < 17 block.
                Cursor cur = db.rawQuery("Select  * from  GenSetting", null);
                if ( cur.getCount()>0)
                {                
                    cur.moveToFirst();
                    // Walks the rows by count after moveToFirst. Each row whose gstinrequied is
                    // the text '0' clears StateMaster and refills it, so several such rows repeat
                    // the same reload and still end with one set of states.
                    for(int k=0;k<cur.getCount();k++ ){
                        // The comparison is exact: '0' triggers the reload, while '1', '' or ' 0'
                        // do not.
                        String gstnoreq=cur.getString(cur.getColumnIndex("gstinrequied"));                  

                            if (gstnoreq.equals("0"))
                            {
                               // The delete removes every state row, whatever its origin, before
                               // insertStates writes the list again into StateName and
                               // StateCodeDis.
                               db.execSQL("delete from StateMaster");
                               StateDatabaseHelper.insertStates(db, "StateMaster", "StateName", "StateCodeDis");
                            }
                        cur.moveToNext();
                        }
                    
                }
                // The cursor is closed whether or not any row was read.
                cur.close();
        }

	}
}
