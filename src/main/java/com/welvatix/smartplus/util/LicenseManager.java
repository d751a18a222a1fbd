/*
 * Keeps a shared static Context and database helper and serves several screens with voucher
 * counters and labels, an account balance text, CSV import of account and product masters, zip and
 * unzip, and licence checks. The licence path runs from checkLicenseOnStartup to checkLicense,
 * which decrypts sp.lic, splits it on '#' and fills the static liccmp fields; validateLicense then
 * unscrambles the first field and checks its key, date window and count. For status "2" or "4" on
 * a registered device, LicenseCheckTask asks the server, may rewrite the file and checks again.
 * myContext must be assigned before any method runs, and most database methods replace myDbHelper
 * with a new DatabaseHelper.
 */
package com.welvatix.smartplus.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.welvatix.smartplus.BillPrinter;
import com.welvatix.smartplus.R;
import com.welvatix.smartplus.c.Logger;
import com.welvatix.smartplus.lcReg;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;
import androidx.core.content.ContextCompat;

public class LicenseManager {

	/**
	 * Static, so it is shared by every instance; each database method assigns a fresh helper here
	 * before querying.
	 */
	static DatabaseHelper myDbHelper;
	/**
	 * Used for string resources, database access, toasts, permission checks and starting
	 * activities; it must be set before any other call.
	 */
	public static Context myContext;
	/**
	 * Set by validateLicense when a check fails: "1" key mismatch, "2" outside the date window,
	 * "3" count over the limit; statusMessage holds the matching text.
	 */
	public String statusCode = "";
	public String statusMessage = "";
	/**
	 * Written by LicenseCheckTask.doInBackground and read by onPostExecute, which runs after it.
	 */
	String serverResponse = "";
	LicenseClient myClient = new LicenseClient();
	String lastFileText = "";
	/**
	 * Parses the yyyy-MM-dd transaction dates in updateBalanceText.
	 */
	static SimpleDateFormat myDateFormatiso = new SimpleDateFormat("yyyy-MM-dd");
	final Random myRandom = new Random();
	/**
	 * Cells of the first CSV line, set by importCsv before indexOfHeader reads them.
	 */
	String[] headers;
	/**
	 * tableName and columnList are chosen by import type; columnList is placed directly into the
	 * INSERT statement.
	 */
	String tableName = "";
	String columnList = "";
	String qry = "";
	String pstatus = "";
	String msg = "";

	// AccCode(0), AccName(1), Effect(2), AccGrp(3), AccGrpS(4), Type(5), CityCode(6), CityName(7),
	// AreaCode(8), AreaName(9), StateCode(10), StateName(11), OpBalance(12)
	String[] accValues = new String[13];
	/**
	 * Slots follow prodHeaders, e.g. CategoryCode(2) and CategoryName(3). Both value arrays keep
	 * their contents from one CSV row to the next, and a slot changes only where the import code
	 * writes it.
	 */
	String[] prodValues = new String[8];
	String[] accHeaders = { "AccCode", "AccName", "Effect", "AccGrp", "AccGrpS", "Type", "CityCode", "CityName",
			"AreaCode", "AreaName", "StateCode", "StateName", "OpBalance" };
	String[] prodHeaders = { "PrdName", "PrdId", "CategoryCode", "CategoryName", "OpeningStock", "PurchasePrice",
			"SalesPrice", "Mrp" };
	/**
	 * Filled by checkLicense from fields 3 to 8 of the licence text; LicenseCheckTask reads them
	 * to query the server and to rebuild the file.
	 */
	public static String liccmpSerial = "";
	public static String liccmpKey = "";
	public static String liccmpHolder = "";
	public static String liccmpProduct = "";
	public static String liccmpStDt = "";
	public static String liccmpBaseDt = "";
	/**
	 * Inputs to updateBalanceText set by callers: toDate as dd-MM-yyyy, fromDate as yyyy-MM-dd,
	 * accountCode as the AccountMaster FIELD01.
	 */
	public static String toDate = "";
	public static String accountCode = "";
	public static String fromDate = "";

	// doubles single quotes so the text stays a literal inside the statement
	private static String sqlText(String text) {
		// Example: it's becomes it''s; null passes through as null.
		return text == null ? null : text.replace("'", "''");
	}

	/**
	 * True when GroupMaster has a row whose FIELD01 equals gc; the account import uses it to check
	 * group codes.
	 */
	public boolean isGroupExists(String gc) {
		myDbHelper = new DatabaseHelper(myContext);
		Cursor crs = myDbHelper.rawQuery("Select * from GroupMaster where FIELD01 = '" + sqlText(gc) + "'");
		crs.moveToFirst();
		boolean found = crs.getCount() > 0;
		crs.close();
		return found;
	}

	/**
	 * Returns the stored FIELD03 of the t92 row for this pair plus one, or 0 when no row exists;
	 * e.g. a stored 41 gives 42. Nothing is written here.
	 */
	public static int nextCounter(String bc, String vt) {

		myDbHelper = new DatabaseHelper(myContext);
		Cursor splitCursor = myDbHelper
				.rawQuery("select * from t92 where FIELD01='" + bc + "' AND FIELD04='" + vt + "'");
		splitCursor.moveToFirst();
		int no = 0;
		if (splitCursor.getCount() > 0) {
			no = splitCursor.getInt(splitCursor.getColumnIndex("FIELD03")) + 1;
		}
		return no;
	}

	/**
	 * Joins the row's FIELD02 prefix with the next counter, e.g. prefix "INV" and a stored 9 give
	 * "INV10"; no row gives "". It does not advance the counter, which updateCounter does
	 * separately.
	 */
	public static String nextVoucherNumber(String bc, String vt) {
		String vno = "";
		myDbHelper = new DatabaseHelper(myContext);
		int cnt;
		Cursor splitCursor = myDbHelper
				.rawQuery("select * from t92 where FIELD01='" + bc + "' AND FIELD04='" + vt + "'");
		splitCursor.moveToFirst();
		if (splitCursor.getCount() > 0) {
			cnt = splitCursor.getInt(splitCursor.getColumnIndex("FIELD03")) + 1;
			vno = splitCursor.getString(splitCursor.getColumnIndex("FIELD02")) + cnt;
		}
		return vno;
	}

	/**
	 * Java's % keeps the sign of n, so the result is shifted into 0..i-1; e.g. n=-3, i=36 gives
	 * -3+36=33.
	 */
	private int positiveMod(int n, int i) {
		int result = n % i;
		return result < 0 ? result + i : result;
	}

	/**
	 * The first digit comes from char codes 49..57, so it is 1..9, and the rest from 48..57; a
	 * six-digit code therefore never starts with 0. len must be at least 1.
	 */
	private String randomCode(int len) {
		final char[] chars = new char[len];
		chars[0] = (char) (myRandom.nextInt(9) + 49);
		for (int i = 1; i < len; ++i) {
			chars[i] = (char) (myRandom.nextInt(10) + 48);
		}
		return new String(chars);
	}

	/**
	 * For each position i of dk, sums the char codes of dk at every index j below kA.length except
	 * i (indexes past dk's end add 0), adds kB's char at i when present, maps the sum into 1..b
	 * with 0 becoming b, and appends kA's char at that 1-based position. Example: kA "ABC", kB "",
	 * dk "ab": i=0 sums 98, 98 mod 3=2 gives 'B'; i=1 sums 97, 97 mod 3=1 gives 'A'; result "BA".
	 * Any exception returns the text built so far.
	 */
	private String deriveKey(String kA, String kB, String dk) {
		String kc = "";
		try {
			int a = 0, b = kA.length();
			for (int i = 0; i < dk.length(); i++) {
				int p = 0;
				for (int j = 0; j < b; j++) {
					if (j != i) {
						if (j <= (dk.length() - 1))
							p = p + (int) (dk.charAt(j));
						else
							p = p + 0;
					}
				}
				if ((kB.length() - 1) >= i)
					p = p + (kB.charAt(i));
				else
					p = p + 0;
				a = positiveMod(p, b);
				if (a == 0) {
					a = b;
				}
				if (b >= a) {
					char dc = kA.charAt(a - 1);
					kc = kc + String.valueOf(dc);
				}
			}
		} catch (Exception e) {
			e.getMessage();
		}
		return kc;
	}

	/**
	 * Each char is looked up in kB, shifted back by its own position i, wrapped into kA's length
	 * and read from kA at that 1-based position, with 0 mapped to 36, the last slot of a
	 * 36-character table. Example: a char at kB index 5 in position 2 gives k=3 and kA's third
	 * character. Errors return the part decoded so far.
	 */
	private String unscrambleKey(String sc, String kA, String kB) {
		int k;
		String nk = "";
		try {
			for (int i = 0; i < sc.length(); i++) {
				k = kB.indexOf(String.valueOf(sc.charAt(i))) - i;
				k = positiveMod(k + kA.length(), kA.length());
				if (k == 0) {
					k = 36;
				}
				nk = nk + String.valueOf(kA.charAt(k - 1));
			}
		} catch (Exception e) {
			e.getMessage();
		}
		return nk;
	}

	/**
	 * Two-digit st is parsed, raised to 4 when below 4 and set to 20 when above 23; kc-4 then
	 * indexes 20 entries in which each table is shared by three consecutive codes, e.g. "10" picks
	 * da[6] and "30" picks da[16]. Non-numeric text throws NumberFormatException.
	 */
	private String getKeyTableA(String st) {
		int kc = Integer.parseInt(st);
		if (kc < 4)
			kc = 4;
		if (kc < 4 || kc > 23) {
			kc = 20;
		}
		String[] da = new String[20];
		da[0] = "12WY79HF03LSAM4GJVK8ZT5EPDO6UNBCXRIQ";
		da[1] = da[0];
		da[2] = da[0];
		da[3] = "UBL4KAI8EF2ZDWV6JSTRG1PQX9073NCMYHO5";
		da[4] = da[3];
		da[5] = da[3];
		da[6] = "J2DAUBTXWQZOLS3I6PM14Y0E5RNKGFH978VC";
		da[7] = da[6];
		da[8] = da[6];
		da[9] = "86R5EZBJCG1DAHPL0SQY3XOM7UVWT9IKF4N2";
		da[10] = da[9];
		da[11] = da[9];
		da[12] = "9UYDH4CJLX0RVP1G5EZM37FW8OI26ASTKNQB";
		da[13] = da[12];
		da[14] = da[12];
		da[15] = "G286HX0JAYBOTU5DFSWI1EVNM3Q47LKRPCZ9";
		da[16] = da[15];
		da[17] = da[15];
		da[18] = "RZC6Y8KBWLS49Q31P0H2OVTF7EI5DJMAUGXN";
		da[19] = da[18];
		return da[kc - 4];
	}

	/**
	 * Same selection rule as getKeyTableA, so the same code picks the paired table from each
	 * method.
	 */
	private String getKeyTableB(String st) {
		int kc = Integer.parseInt(st);
		if (kc < 4)
			kc = 4;
		if (kc < 4 || kc > 23) {
			kc = 20;
		}
		String[] da = new String[20];
		da[0] = "OMVGC3N40L6RX5AEFZ9Y1P8DU2IWBSK7THQJ";
		da[1] = da[0];
		da[2] = da[0];
		da[3] = "7C1JUGRPO4AN0IL6MSZEY8K3TXH59WQ2FBDV";
		da[4] = da[3];
		da[5] = da[3];
		da[6] = "TL04OIJ96CG8XQVKWRH17DEUMN5BS3PFZYA2";
		da[7] = da[6];
		da[8] = da[6];
		da[9] = "MET9SJC8731RBA546LHQU2KFGO0VYWNPXIDZ";
		da[10] = da[9];
		da[11] = da[9];
		da[12] = "M72U1WFBYPOVNZTSRQ9EAK8J50IHGLD4X63C";
		da[13] = da[12];
		da[14] = da[12];
		da[15] = "26CJ7PZRVSUBFG0Y3XATH95O4ML1EIWQK8DN";
		da[16] = da[15];
		da[17] = da[15];
		da[18] = "TMU7G8P5JSZ2CFYXQ6OEDA1KLWNR0IH3V94B";
		da[19] = da[18];
		return da[kc - 4];
	}

	/**
	 * Returns true only on the paths below; status fields are set for the key, date and count
	 * failures. Any exception not caught by an inner block, such as a field shorter than 20
	 * characters or a non-numeric table code, ends in the outer catch and returns false.
	 */
	private boolean validateLicense(String clc, String ck, Date currentDate, int ar) {
		try {

			clc = unscrambleKey(clc, "R6JU2NSHDQXI7MAYKLC9F8T3E51PVGO40WZB", "ZARL7M5DEHQIBUT286G0YWFO1P43J9XCSVNK");
			// Characters at positions 3-4, 8-9 and 13-14 form a six-character part; the remaining
			// positions, up to 17 and from 20 onward, form the key part, while 18-19 are read
			// later for the count limit.
			String ssrk = clc.substring(3, 5) + clc.substring(8, 10) + clc.substring(13, 15);
			String ccrk = clc.substring(0, 3) + clc.substring(5, 8) + clc.substring(10, 13) + clc.substring(15, 18)
					+ clc.substring(20);
			ssrk = unscrambleKey(ssrk, "L2XDYPZV946EU8KHGBWSCQFI0J1NAR573MOT",
					"F2WAY3T98DZNGKXV5LQR47SIUEBC1JM6HOP0");
			// The first two characters of the decoded six-character part choose the tables that
			// decode the key part, which must equal the key derived in checkLicense.
			ccrk = unscrambleKey(ccrk, getKeyTableA(ssrk.substring(0, 2)), getKeyTableB(ssrk.substring(0, 2)));

			if (!ck.equals(ccrk)) {
				statusMessage = myContext.getString(R.string.msg_invalidlicense);
				statusCode = "1";
				return false;
			}
			// The same six characters are decoded again and read as a date.
			String Date = clc.substring(3, 5) + clc.substring(8, 10) + clc.substring(13, 15);
			Date = unscrambleKey(Date, "L2XDYPZV946EU8KHGBWSCQFI0J1NAR573MOT",
					"F2WAY3T98DZNGKXV5LQR47SIUEBC1JM6HOP0");
			boolean errFound;
			try {
				errFound = false;
				// errFound is true when the last two characters form a day from 1 to 31; only then
				// do the date and count checks run, and otherwise the method ends returning false
				// with no status set.
				int day = Integer.parseInt(Date.substring(Date.length() - 2));
				if (day >= 1 && day <= 31)
					errFound = true;
			} catch (Exception e) {
				// an unreadable day is accepted
				e.getMessage();
				return true;
			}
			try {
				// Reorders yyMMdd into dd-MM-20yy, e.g. "240315" becomes "15-03-2024".
				if (errFound)
					Date = Date.substring(Date.length() - 2) + "-" + Date.substring(2, 4) + "-20"
							+ Date.substring(0, 2);
				// The date text is stored in AppConfig.reportTitle whether or not it was
				// reordered.
				AppConfig.reportTitle = Date;
				Date licenseDate = null;
				try {
					licenseDate = new SimpleDateFormat("dd-MM-yyyy").parse(Date);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				if (errFound) {
					// Both bounds are strict. With a licence date of 15-03-2024, addDays gives
					// 14-04-2024 00:00, so a current time of 15-03-2024 10:00 passes and
					// 14-04-2024 00:00 or later fails.
					if (currentDate.after(licenseDate) && currentDate.before(addDays(Date, 30))) {
						// OK
					} else {
						statusMessage = myContext.getString(R.string.msg_renewlicense);
						statusCode = "2";
						return false;
					}
				}
			} catch (Exception e) {
				e.getMessage();
				return errFound;
			}

			if (errFound) {
				try {
					// Positions 18-19 decode to the highest count allowed; ar must not exceed it,
					// and the callers in this class pass 1.
					Date = clc.substring(18, 20);
					Date = unscrambleKey(Date, "L2XDYPZV946EU8KHGBWSCQFI0J1NAR573MOT",
							"F2WAY3T98DZNGKXV5LQR47SIUEBC1JM6HOP0");
					if (ar <= Integer.parseInt(Date)) {
						// OK
					} else {
						statusMessage = myContext.getString(R.string.msg_cmplimitover);
						statusCode = "3";
						return false;
					}
				} catch (Exception e) {
					e.getMessage();
					return true;
				}
			}
			return errFound;
		} catch (Exception e) {
			e.getMessage();
		}
		return false;
	}

	/**
	 * Maps a two-letter voucher code to its long or short string resource; "BC" uses one label for
	 * both, an unknown code gives "", and a null code throws from the switch.
	 */
	public static String getVoucherLabel(String vc, boolean isFull) {
		String l = "";
		switch (vc) {
		case "SS":
			l = isFull ? myContext.getString(R.string.title_invoice) : myContext.getString(R.string.label_sale);
			break;
		case "OS":
			l = isFull ? myContext.getString(R.string.btnorderreports) : myContext.getString(R.string.lable_sorder);
			break;
		case "OP":
			l = isFull ? myContext.getString(R.string.btnorderreportp) : myContext.getString(R.string.label_porder);
			break;
		case "PP":
			l = isFull ? myContext.getString(R.string.btnpurchase) : myContext.getString(R.string.label_purch);
			break;
		case "CR":
			l = isFull ? myContext.getString(R.string.label_cr) : myContext.getString(R.string.label_crcpt);
			break;
		case "CP":
			l = isFull ? myContext.getString(R.string.label_cp) : myContext.getString(R.string.label_cpymt);
			break;
		case "BR":
			l = isFull ? myContext.getString(R.string.label_br) : myContext.getString(R.string.label_brcpt);
			break;
		case "BP":
			l = isFull ? myContext.getString(R.string.label_bp) : myContext.getString(R.string.label_bpymt);
			break;
		case "JR":
			l = isFull ? myContext.getString(R.string.label_jr) : myContext.getString(R.string.label_jrnl);
			break;
		case "BC":
			l = myContext.getString(R.string.label_ctra);
			break;
		default:
			break;
		}
		return l;
	}

	/**
	 * Stores nextCounter's result back into FIELD03. When no row exists nextCounter returns 0 and
	 * the UPDATE matches nothing, so no row is created.
	 */
	public static void updateCounter(String bc, String vt) {
		int no = nextCounter(bc, vt);
		final String sql = "Update t92 set FIELD03 = '" + no + "' where FIELD01='" + bc + "' AND FIELD04='" + vt + "'";
		myDbHelper = new DatabaseHelper(myContext);
		myDbHelper.executeWrite(sql);
	}

	/**
	 * Both sides are upper-cased, so "Cash" and "CASH" count as the same name; true when no row
	 * matches.
	 */
	public static boolean isAccountNameUnique(String accountName) {
		myDbHelper = new DatabaseHelper(myContext);
		Cursor crs = myDbHelper.rawQuery(
				"select * from AccountMaster where upper(FIELD02) = '" + sqlText(accountName.toUpperCase()) + "'");
		crs.moveToFirst();
		if (crs.getCount() > 0)
			return false;
		else
			return true;
	}

	/**
	 * Same case-insensitive rule as isAccountNameUnique, applied to ProductMaster.ProductName.
	 */
	public static boolean isProductNameUnique(String pname) {
		myDbHelper = new DatabaseHelper(myContext);
		Cursor crs = myDbHelper.rawQuery(
				"select * from ProductMaster where upper(ProductName) = '" + sqlText(pname.toUpperCase()) + "'");
		crs.moveToFirst();
		if (crs.getCount() > 0)
			return false;
		else
			return true;
	}

	/**
	 * String.split drops trailing empty parts, so "a/b/c.zip" gives "c.zip" and "a/b/" gives "b".
	 */
	public static String getFileName(String filePath) {
		String[] parts = filePath.split("/");
		return parts[parts.length - 1];
	}

	/**
	 * Writes the balance of accountCode up to toDate into BillPrinter.previousBalance as "<amount>
	 * DB" or "<amount> CR", leaving "" when it is zero or on any error. Example: FIELD90 100, a C
	 * entry of 50 before fromDate and a D entry of 200 inside the range give opening 150 and debit
	 * 200, so "50.0 DB".
	 */
	public static void updateBalanceText() {
		double debitSum = 0, creditSum = 0;
		double dbl = 0, dbl1 = 0;
		Date dateOfTransaction, bfrdt, afrdt;

		try {
			BillPrinter.previousBalance = "";
			DatabaseHelper openingBalHelper = new DatabaseHelper(myContext);
			SimpleDateFormat smpl = new SimpleDateFormat("dd-MM-yyyy");
			// toDate is parsed as dd-MM-yyyy here, while fromDate is parsed below as yyyy-MM-dd.
			Date tDate = smpl.parse(LicenseManager.toDate);
			String expression = "Select * from AccountMaster where FIELD01 = '" + accountCode + "'";
			Cursor cseloc = openingBalHelper.rawQuery(expression);
			cseloc.moveToFirst();
			if (cseloc.getCount() > 0) {
				// A positive FIELD90 opens on the credit side (dbl) and any other value on the
				// debit side (dbl1), each rounded through AppConfig.numberFormat.
				if (cseloc.getDouble(cseloc.getColumnIndex("FIELD90")) > 0)
					dbl = dbl + Double.valueOf(AppConfig.numberFormat
							.format(cseloc.getDouble(cseloc.getColumnIndex("FIELD90"))));
				else
					dbl1 = dbl1 + Double.valueOf(
							AppConfig.numberFormat.format(Math.abs(cseloc.getDouble(cseloc.getColumnIndex("FIELD90")))));
			}
			cseloc.close();

			// The query spans the whole year from AppConfig.yearStartDate to toDate; rows come in
			// date order and amounts are split by the C/D flag in FIELD06.
			expression = "select T01.*,CASE(T01.field06) WHEN 'D' THEN T01.field05 * -1 ELSE T01.field05 END as VAMT,T41.FIELD21"
					+ " as T41FIELD21,T41.FIELD06 as T41FIELD06,T41.FIELD04 as T41FIELD04,T41.FIELD12,"
					+ "T41.FIELD16 as T41FIELD16,T41.FIELD30 AS T41FIELD30,T41.FIELD31 as T41FIELD31,"
					+ "AM.FIELD02 as ANAME,T41.FIELD51 as T41FIELD51 "
					+ "from T01 inner join T41 on T41.FIELD01 = T01.FIELD01 "
					+ "inner join AccountMaster AM on AM.FIELD01 = T01.FIELD04 "
					+ "where T01.FIELD03 = '" + accountCode + "' and " + "(T41.FIELD02 between date('"
					+ AppConfig.yearStartDate + "') and date('" + AppConfig.isoDateFormat.format(tDate) + "'))"
					+ " order by T01.FIELD02 ASC," + "ABS(SUBSTR(T41.FIELD12,2))";
			Cursor myCurs = openingBalHelper.rawQuery(expression);
			myCurs.moveToFirst();
			while (!myCurs.isAfterLast()) {
				dateOfTransaction = myDateFormatiso.parse(myCurs.getString(myCurs.getColumnIndex("T01.FIELD02")));
				bfrdt = new SimpleDateFormat("yyyy-MM-dd").parse(fromDate);
				afrdt = tDate;
				// Entries dated before fromDate join the opening totals; entries from fromDate to
				// toDate inclusive go to the period sums unrounded.
				if (dateOfTransaction.before(bfrdt)) {
					if (myCurs.getString(myCurs.getColumnIndex("T01.FIELD06")).equals("C"))
						dbl = dbl + Double
								.valueOf(AppConfig.numberFormat.format(myCurs.getDouble(myCurs.getColumnIndex("T01.FIELD05"))));
					else
						dbl1 = dbl1 + Double.valueOf(
								AppConfig.numberFormat.format(Math.abs(myCurs.getDouble(myCurs.getColumnIndex("T01.FIELD05")))));
				} else if (dateOfTransaction.equals(bfrdt) || dateOfTransaction.after(bfrdt)) {
					if (dateOfTransaction.before(afrdt) || dateOfTransaction.equals(afrdt)) {
						myCurs.getDouble(myCurs.getColumnIndex("T01.FIELD05"));
						if (myCurs.getString(myCurs.getColumnIndex("T01.FIELD06")).equals("C"))
							creditSum = creditSum + myCurs.getDouble(myCurs.getColumnIndex("T01.FIELD05"));
						else
							debitSum = debitSum + myCurs.getDouble(myCurs.getColumnIndex("T01.FIELD05"));
					}
				}
				myCurs.moveToNext();
			}
			myCurs.close();

			// the opening balance goes to the credit or debit side
			double opening = dbl - dbl1;
			if (opening > 0)
				creditSum = creditSum + opening;
			else if (opening < 0)
				debitSum = debitSum + Double.valueOf(Math.abs(opening));
			double dbalance = creditSum - debitSum;
			if (Double.valueOf(dbalance) < 0)
				BillPrinter.previousBalance = (Math.abs(Double.valueOf(dbalance)) + " " + "DB");
			else if (Double.valueOf(dbalance) > 0)
				BillPrinter.previousBalance = (dbalance + " " + "CR");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * True unless billdate parses to a date after tdate; equal dates and unparsable text both
	 * leave true.
	 */
	public static boolean isDateOnOrBefore(String billdate, String tdate) {
		boolean isOK = true;
		try {
			Date sdate = AppConfig.shortDateFormat.parse(billdate);
			Date edate = AppConfig.shortDateFormat.parse(tdate);
			if (sdate.after(edate))
				isOK = false;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return isOK;
	}

	/**
	 * Compares each header cell with myHeader case-insensitively and returns the first match, or
	 * -1; cells are compared without trimming, so " AccName" does not match.
	 */
	private int indexOfHeader(String myHeader) {
		int cnt = -1;

		for (int i = 0; i < headers.length; i++) {
			if (headers[i].toUpperCase().equals(myHeader.toUpperCase())) {
				cnt = i;
				break;
			}
		}
		return cnt;
	}

	/**
	 * Tries the market: URI first, then the Play Store web page, and shows a toast when neither
	 * can be opened.
	 */
	public static void openMarketPage() {
		try {
			Intent marketIntent = new Intent(Intent.ACTION_VIEW);
			marketIntent.setData(Uri.parse("market://details?id=" + "com.example.accounts"));
			if (!tryStartActivity(marketIntent)) {
				// Market (Google Play) app seems not installed, let's try to
				// open a web browser
				marketIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id="
						+ "com.example.accounts"));
				if (!tryStartActivity(marketIntent)) {
					// Well if this also fails, we have run out of options,
					// inform the user.
					Toast.makeText(myContext, "Could not open Android market, please install the market app.",
							Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception exception) {
			Toast.makeText(myContext, exception.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Only ActivityNotFoundException gives false; other exceptions reach the caller's catch.
	 */
	private static boolean tryStartActivity(Intent aIntent) {
		try {
			myContext.startActivity(aIntent);
			return true;
		} catch (ActivityNotFoundException e) {
			// if not found an exception is thrown
			return false;
		}
	}

	private boolean isDeviceRegistered() {
		DeviceRegistry registry = new DeviceRegistry(myContext);
		return registry.isRegistered();
	}

	/**
	 * Encrypts clData with AppConfig.appSecret into SmartPlus/sp.lic under external storage; a
	 * CryptoException is printed and not rethrown, so a later checkLicense reads whatever file is
	 * already there.
	 */
	private void saveLicenseFile(String clData) {
		File folderName = new File(Environment.getExternalStorageDirectory() + "/SmartPlus");
		File myFile = new File(folderName, "sp.lic");
		try {
			FileCipher.writeEncryptedFile(AppConfig.appSecret, clData, myFile);
		} catch (CryptoException ex) {
			System.out.println(ex.getMessage());
			ex.printStackTrace();
		}
	}

	/**
	 * True only when all six permissions are granted; && stops checking after the first missing
	 * one.
	 */
	public static boolean hasAllPermissions() {
		boolean hasPermission = (ContextCompat.checkSelfPermission(myContext,
				"android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED);
		hasPermission = hasPermission && (ContextCompat.checkSelfPermission(myContext,
				"android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED);
		hasPermission = hasPermission && (ContextCompat.checkSelfPermission(myContext,
				"android.permission.BLUETOOTH") == PackageManager.PERMISSION_GRANTED);
		hasPermission = hasPermission && (ContextCompat.checkSelfPermission(myContext,
				"android.permission.ACCESS_NETWORK_STATE") == PackageManager.PERMISSION_GRANTED);
		hasPermission = hasPermission && (ContextCompat.checkSelfPermission(myContext,
				"android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED);
		hasPermission = hasPermission && (ContextCompat.checkSelfPermission(myContext,
				"android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED);
		return hasPermission;
	}

	/**
	 * Shows an error dialog whose single OK button dismisses it through DismissClickListener; the
	 * button text comes from myContext, not from activity.
	 */
	public static void showAlert(final Activity activity, String message, String title) {

		final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		alertDialog.setIcon(R.drawable.error);
		alertDialog.setButton(myContext.getString(R.string.msg_ok), new DismissClickListener(alertDialog));
		alertDialog.show();
	}

	/**
	 * Calendar.add rolls over months and years, e.g. "15-03-2024" plus 30 gives 14-04-2024.
	 * Formatting and reparsing drops the time of day; unparsable input leaves the calendar at the
	 * current time, so the result is today plus days at midnight.
	 */
	public Date addDays(String strDate, int days) {
		Calendar cal = Calendar.getInstance();
		try {
			cal.setTime(new SimpleDateFormat("dd-MM-yyyy").parse(strDate.toString()));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		cal.add(Calendar.DATE, days);
		new SimpleDateFormat("dd-MM-yyyy");
		try {
			String strDat = new SimpleDateFormat("dd-MM-yyyy").format(cal.getTime());
			return new SimpleDateFormat("dd-MM-yyyy").parse(strDat);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Walks folders recursively and names each file entry by cutting basePathLength characters off
	 * its path. With the source folder "/x/data", "/x/data/a/b.db" becomes "/a/b.db"; folders get
	 * no entries of their own, so empty ones are left out.
	 */
	private static void addFolderToZip(ZipOutputStream zip, File folder, int basePathLength) throws IOException {
		for (File file : folder.listFiles()) {
			if (file.isDirectory()) {
				addFolderToZip(zip, file, basePathLength);
			} else {
				String filePath = file.getPath();
				// Make file path relative
				String relativeFilePath = filePath.substring(basePathLength);
				Logger.info("ZIP SUBFOLDER", "Relative Path : " + relativeFilePath);
				// add new entry to zip and pull contents from file pointed to
				// by current
				// file object.
				final int BUFFER = 2048;
				FileInputStream fi = new FileInputStream(filePath);
				BufferedInputStream origin = new BufferedInputStream(fi, BUFFER);
				ZipEntry entry = new ZipEntry(relativeFilePath);
				entry.setComment(AppConfig.invoiceTitle);
				zip.putNextEntry(entry);
				int count;
				byte data[] = new byte[BUFFER];
				while ((count = origin.read(data, 0, BUFFER)) != -1) {
					zip.write(data, 0, count);
				}
				origin.close();
			}
		}
	}

	/**
	 * A single file becomes one entry named by its last path segment, and a folder is added
	 * through addFolderToZip. Closing zos in finally finishes the archive; any exception returns
	 * false.
	 */
	public static boolean zipFileOrFolder(String srcFileOrFolder, String destZipFile) {
		File inpFile = new File(srcFileOrFolder);
		try {
			FileOutputStream fos = new FileOutputStream(destZipFile);
			ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(fos));
			zos.setComment(AppConfig.invoiceTitle);
			try {
				if (!inpFile.isDirectory()) {
					final int BUFFER = 2048;
					byte data[] = new byte[BUFFER];
					FileInputStream fi = new FileInputStream(srcFileOrFolder);
					BufferedInputStream origin = new BufferedInputStream(fi, BUFFER);
					try {
						ZipEntry entry = new ZipEntry(getFileName(srcFileOrFolder));
						entry.setComment(AppConfig.invoiceTitle);
						zos.putNextEntry(entry);
						int count;
						while ((count = origin.read(data, 0, BUFFER)) != -1) {
							zos.write(data, 0, count);
						}
					} finally {
						origin.close();
					}
				} else {
					addFolderToZip(zos, inpFile, inpFile.getPath().length());
				}
			} finally {
				zos.close();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * An empty string shows a toast and gives false; otherwise true unless the ISO date falls
	 * before yearStartDate or after yearEndDate. Both ends count as inside, and a parse failure
	 * leaves true.
	 */
	public static boolean isDateInRange(String data) {

		if (data.isEmpty()) {
			Toast.makeText(myContext, myContext.getString(R.string.msg_invaliddate), Toast.LENGTH_SHORT).show();
			return false;
		}
		Date start;
		Date end;
		Date selectedDate;
		boolean ok = true;
		try {
			start = AppConfig.isoDateFormat.parse(AppConfig.yearStartDate);
			end = AppConfig.isoDateFormat.parse(AppConfig.yearEndDate);
			selectedDate = AppConfig.isoDateFormat.parse(data);
			if (selectedDate.after(end) || selectedDate.before(start))
				ok = false;
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return ok;
	}

	/**
	 * Entry names are appended directly to destinationPath, so it needs a trailing separator, e.g.
	 * "/x/out/" plus "a/b.txt". The first entry outside the destination raises IOException and the
	 * method returns false, keeping files already written.
	 */
	public static boolean unzipFile(String zipFilePath, String destinationPath) {
		int BUFFER_SIZE = 1024;
		try {
			FileInputStream fis = new FileInputStream(zipFilePath);
			ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis));
			File destinationDir;
			String destinationDirPath;
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				String fileNameFromList = entry.getName();
				if (!isInsideDestination(destinationPath, fileNameFromList)) {
					throw new IOException("Zip entry is outside of the destination folder: " + fileNameFromList);
				}
				// Takes the part before the last "/", e.g. "a/b.txt" gives "a" and "c.txt" gives
				// "", which leaves the destination itself as the folder.
				destinationDirPath = fileNameFromList.substring(0, Math.max(0, fileNameFromList.lastIndexOf("/")));
				destinationDir = new File(destinationPath + destinationDirPath);
				if (!destinationDir.exists()) {
					destinationDir.mkdirs();
				}

				FileOutputStream fos = new FileOutputStream(destinationPath + fileNameFromList);
				int count;
				byte[] buffer = new byte[BUFFER_SIZE];
				while ((count = zis.read(buffer)) != -1) {
					fos.write(buffer, 0, count);
				}
				fos.close();
				zis.closeEntry();
			}
			zis.close();
			return true;

		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * The base is destinationPath when it is empty or ends with a separator, otherwise its parent.
	 * Canonical paths resolve ".." and links, and the added separator keeps "/x/out" from matching
	 * "/x/outside"; e.g. "/x/out/" with "../e.txt" resolves to "/x/e.txt" and gives false.
	 */
	private static boolean isInsideDestination(String destinationPath, String entryName) throws IOException {
		File base = (destinationPath.isEmpty() || destinationPath.endsWith("/")
				|| destinationPath.endsWith(File.separator)) ? new File(destinationPath)
						: new File(destinationPath).getAbsoluteFile().getParentFile();
		String basePath = base.getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		String targetPath = new File(destinationPath + entryName).getCanonicalPath();
		return targetPath.startsWith(basePath);
	}

	/**
	 * False when the device has no adapter or it is off; the result is also stored in
	 * AppConfig.bluetoothEnabled.
	 */
	public static boolean isBluetoothEnabled() {
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		boolean bl = false;
		if (bluetoothAdapter == null) {
			// Device does not support Bluetooth
			bl = false;
		} else {
			if (!bluetoothAdapter.isEnabled()) {
				bl = false;
			}
			if (bluetoothAdapter.isEnabled())
				bl = true;
		}
		AppConfig.bluetoothEnabled = bl;
		return bl;
	}

	/**
	 * Looks for sp.lic in SmartPlus, or in /sdcard when that folder is missing. With no file or an
	 * invalid licence, sync is turned on; with a valid licence it is turned off. The check runs on
	 * a new instance lm, but LicenseCheckTask belongs to this instance and reads the static liccmp
	 * fields that lm just filled.
	 */
	public void checkLicenseOnStartup() {
		File folderName = new File(Environment.getExternalStorageDirectory() + "/SmartPlus");
		if (!folderName.exists()) {
			folderName = new File("/sdcard");
		}
		File f = new File(folderName, "sp.lic");
		boolean exists = (f.exists());
		if (exists) {
			LicenseManager lm = new LicenseManager();
			boolean isLicensed = (lm.checkLicense(new Date(), 1));
			if (isLicensed) {
				AppConfig.syncEnabled = false;
			} else {
				AppConfig.syncEnabled = true;
				switch (lm.statusCode) {
				case "1":
					break;
				case "2":
				case "4":
					if (lm.isDeviceRegistered()) {
						LicenseCheckTask licCheckTask = new LicenseCheckTask();
						licCheckTask.execute();
					}
					break;
				}
				if (!lm.statusMessage.isEmpty()) {
					Toast.makeText(myContext, lm.statusMessage, Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			AppConfig.syncEnabled = true;
		}

	}

	/**
	 * The expected key is derived from a fixed table, "MOBSMART" and AppConfig.appSecret, then
	 * compared in validateLicense with the first '#' field of the decrypted text. Text without '#'
	 * makes substring throw StringIndexOutOfBoundsException, which this method does not catch.
	 */
	public boolean checkLicense(Date currentDate, int ar) {
		String ck = "STWIJUVQRYZCDGHKLXMNOPEFAB"; // 26
		String dk = "MOBSMART";
		ck = deriveKey(ck, dk, AppConfig.appSecret);
		File dirname = new File(Environment.getExternalStorageDirectory() + "/SmartPlus");
		if (!dirname.exists()) {
			dirname = new File("/sdcard");
		}
		File f = new File(dirname, "sp.lic");
		try {
			String clc = FileCipher.readEncryptedFile(f);
			lcReg.licenseData = clc;
			if (clc.isEmpty())
				return false;
			else {
				String clc1 = clc.substring(0, clc.indexOf("#"));
				if (clc1.isEmpty())
					return false;
				else {
					// Splits on '#' and the spaces around it; fields 3 to 8 are kept only when at
					// least nine fields exist, otherwise blanks overwrite the static fields.
					List<String> cData = Arrays.asList(lcReg.licenseData.split("\\s*#\\s*"));
					String liccmpSerial = "";
					String liccmpKey = "";
					String liccmpHolder = "";
					String liccmpProduct = "";
					String liccmpStDt = "";
					String liccmpBaseDt = "";
					if (cData.size() >= 9) {
						liccmpSerial = cData.get(3);
						liccmpKey = cData.get(4);
						liccmpHolder = cData.get(5);
						liccmpProduct = cData.get(6);
						liccmpStDt = cData.get(7);
						liccmpBaseDt = cData.get(8);
					}
					LicenseManager.liccmpSerial = liccmpSerial;
					LicenseManager.liccmpKey = liccmpKey;
					LicenseManager.liccmpHolder = liccmpHolder;
					LicenseManager.liccmpProduct = liccmpProduct;
					LicenseManager.liccmpStDt = liccmpStDt;
					LicenseManager.liccmpBaseDt = liccmpBaseDt;
					// The footer date is the base date plus 365 days; a blank base date makes
					// addDays count from today.
					AppConfig.reportFooter = new SimpleDateFormat("dd-MM-yyyy")
							.format(addDays(LicenseManager.liccmpBaseDt.toString(), 365));
				}
				return validateLicense(clc1, ck, currentDate, ar);
			}
		} catch (CryptoException ex) {
			ex.printStackTrace();
		}
		return false;
	}

	/**
	 * Reads the header line, then maps each data row into accValues or prodValues, builds an
	 * INSERT when the name is unknown or an UPDATE keyed by its code, and runs it. Cells are split
	 * on every comma and quotes are not read as field marks. A missing name column returns on the
	 * first data row, and an empty file ends in the outer catch, so neither writes anything.
	 */
	public void importCsv(String path, String importMType) {
		BufferedReader br = null;
		try {
			FileReader fr = new FileReader(path);
			br = new BufferedReader(fr);
			String line = "";
			boolean isNew = true;
			String value = "";
			String mcode = "";
			if (importMType.equals("ACCOUNT")) {
				tableName = "AccountMaster";
				columnList = "FIELD01 , FIELD02 ,FIELD04 ,FIELD05 ,FIELD06 ,FIELD07 ,FIELD16,FIELD17 ,FIELD18 ,FIELD19 ,FIELD51 , FIELD52,FIELD90,FIELD97,FIELD98,FIELD99,ldefault,Licence1,Licence2 ";
			}
			if (importMType.equals("PRODUCT")) {
				tableName = "ProductMaster";
				columnList = "ProductName,ProductId,OpeningStock,PurchasePrice,SalePrice,mrp,ldefault,ProdImageName,CategoryCode";
			}

			line = br.readLine();
			headers = line.split(",");

			myDbHelper = new DatabaseHelper(myContext);
			while ((line = br.readLine()) != null) {
				// use comma as separator
				String[] vals = line.split(",");
				Log.d("mytag", line);
				if (importMType.equals("ACCOUNT")) {
					if (indexOfHeader("ACCNAME") < 0)
						return;
					for (int j = 0; j < accHeaders.length; j++) {
						int i = indexOfHeader(accHeaders[j]);
						switch (i) {
						// Column absent from the file: ACCCODE gets "AM" plus six digits, EFFECT
						// gets "B", ACCGRP fills slots 3 to 5 with default group codes and type
						// "PR", and an empty TYPE is taken from the group's FIELD08.
						case -1:
							switch (accHeaders[j].toUpperCase()) {
							case "ACCCODE":
								try {
									accValues[0] = "AM" + randomCode(6);
								} catch (Exception ex) {
									Toast.makeText(myContext, ex.getMessage(), Toast.LENGTH_SHORT).show();
								}
								break;
							case "ACCNAME":
								isNew = false;
								break;
							case "EFFECT":
								accValues[j] = "B";
								break;
							case "ACCGRP":
								accValues[j] = "G0000013";
								accValues[j + 1] = "G0000010";
								accValues[j + 2] = "PR";
								break;
							case "TYPE":
								if (accValues[j] == null)
									accValues[j] = "";
								if (accValues[j].isEmpty()) {
									if (!accValues[4].isEmpty())
										accValues[j] = lookupOrCreateMaster(accValues[4].toString(), "GroupMaster",
												"FIELD01", "FIELD08", false);
									else
										accValues[j] = "PR";
								}
								break;
							default:
								if (accValues[j] == null)
									accValues[j] = "";
								break;
							}
							break;
						default:
							// A row shorter than the header yields "" for the missing cells.
							value = i < vals.length ? vals[i] : "";
							accValues[j] = value;
							switch (accHeaders[j].toUpperCase()) {
							// ACCCODE is slot 0 and ACCNAME slot 1, so the code found by name
							// overwrites mcode; the UPDATE is keyed by that code.
							case "ACCCODE":
								mcode = accValues[j].toString();
								mcode = lookupOrCreateMaster(mcode, "AccountMaster", "FIELD01", "FIELD02", false);
								break;
							case "ACCNAME":
								mcode = accValues[j];
								if (mcode.toUpperCase().equals("".toUpperCase()))
									mcode = "";
								mcode = lookupOrCreateMaster(mcode.toString(), "AccountMaster", "FIELD02", "FIELD01",
										false);
								// isNew is true only when no account with this name exists.
								isNew = (mcode.isEmpty());
								break;
							// CityName, AreaName and StateName each sit right after their code
							// slot, so the code found or created by name is stored at j-1.
							case "CITYNAME":
								if (!accValues[j].isEmpty())
									accValues[j - 1] = lookupOrCreateMaster(accValues[j].toString(), "CityMaster",
											"CityName", "CityCode", true);
								else
									accValues[j - 1] = "";
								break;
							case "AREANAME":
								if (!accValues[j].isEmpty())
									accValues[j - 1] = lookupOrCreateMaster(accValues[j].toString(), "AreaMaster",
											"AreaName", "AreaCode", true);
								else
									accValues[j - 1] = "";
								break;
							case "STATENAME":
								if (!accValues[j].isEmpty())
									accValues[j - 1] = lookupOrCreateMaster(accValues[j].toString(), "StateMaster",
											"StateName", "StateCode", true);
								else
									accValues[j - 1] = "";
								break;
							// An unknown group code is replaced by the default codes in slots 3
							// and 4.
							case "ACCGRP":
								if (!isGroupExists(accValues[j])) {
									accValues[j] = "G0000013";
									accValues[j + 1] = "G0000010";
								}
								break;

							// Values containing none of B, T or P in any case become "B", e.g. "x"
							// becomes "B" while "bt" is kept.
							case "EFFECT":
								if (!accValues[j].toUpperCase().contains("B")
										&& !accValues[j].toUpperCase().contains("T")
										&& !accValues[j].toUpperCase().contains("P"))
									accValues[j] = "B";
								break;
							case "TYPE":
								if (accValues[j].isEmpty()) {
									if (!accValues[4].isEmpty())
										accValues[j] = lookupOrCreateMaster(accValues[4].toString(), "GroupMaster",
												"FIELD01", "FIELD08", false);
									else
										accValues[j] = "PR";
								}
								break;
							case "OPBALANCE":
								break;
							default:
								if (accValues[j] == null)
									accValues[j] = "";
								break;
							}
							break;
						}
					}
					// The 13 mapped values are followed by '0','0','0','1','','' for FIELD97,
					// FIELD98, FIELD99, ldefault, Licence1 and Licence2, matching the 19 names in
					// columnList.
					if (isNew) {
						qry = "INSERT INTO AccountMaster (" + columnList + ") values('" + sqlText(accValues[0]) + "','"
								+ sqlText(accValues[1]) + "','" + sqlText(accValues[2]) + "','" + sqlText(accValues[3])
								+ "','" + sqlText(accValues[4]) + "','" + sqlText(accValues[5]) + "','"
								+ sqlText(accValues[6]) + "','" + sqlText(accValues[7]) + "','" + sqlText(accValues[8])
								+ "','" + sqlText(accValues[9]) + "','" + sqlText(accValues[10]) + "','"
								+ sqlText(accValues[11]) + "','" + sqlText(accValues[12]) + "','0','0','0','1','','')";
					} else {
						qry = "Update AccountMaster set FIELD02 = '" + sqlText(accValues[1]) + "',FIELD04 = '"
								+ sqlText(accValues[2]) + "',FIELD05 = '" + sqlText(accValues[3]) + "',FIELd06 = '"
								+ sqlText(accValues[4]) + "',FIELD07 = '" + sqlText(accValues[5]) + "',FIELD16 = '"
								+ sqlText(accValues[6]) + "',FIELD17 = '" + sqlText(accValues[7]) + "',FIELD18 = '"
								+ sqlText(accValues[8]) + "',FIELD19 = '" + sqlText(accValues[9]) + "',FIELD51 = '"
								+ sqlText(accValues[10]) + "',FIELD52 = '" + sqlText(accValues[11]) + "',FIELD90 = '"
								+ sqlText(accValues[12]) + "' where FIELD01 = '" + sqlText(mcode) + "'";
					}
				}
				if (importMType.equals("PRODUCT")) {
					if (indexOfHeader("PRDNAME") < 0)
						return; // No column found with this name
					mcode = "";
					for (int j = 0; j < prodHeaders.length; j++) {
						int i = indexOfHeader(prodHeaders[j]);
						// A missing column or a short row keeps the slot's earlier value, or ""
						// when it was null.
						if (i < 0 || vals.length < i + 1) {
							switch (prodHeaders[j].toUpperCase()) {
							case "PRDNAME":
								isNew = false;
								break;
							default:
								if (prodValues[j] == null)
									prodValues[j] = "";
								break;
							}
						} else {
							value = vals[i];
							prodValues[j] = value;
							switch (prodHeaders[j].toUpperCase()) {
							case "PRDNAME":
								mcode = prodValues[j].toString();
								// Looks up ProductCode by name; an empty result marks the row as
								// new.
								mcode = lookupOrCreateMaster(mcode, "ProductMaster", "ProductName", "ProductCode",
										false);
								isNew = mcode.isEmpty();
								break;
							case "CATEGORYNAME":
								// CategoryName (slot 3) resolves to a code in slot 2, adding the
								// category when missing.
								if (!prodValues[j].isEmpty())
									prodValues[j - 1] = lookupOrCreateMaster(prodValues[j].toString(), "CategoryMaster",
											"CategoryName", "CategoryCode", true);
								else
									prodValues[j - 1] = "";
								break;
							default:
								if (prodValues[j] == null)
									prodValues[j] = "";
								break;
							}
						}
					}
					if (isNew) {
						// Values follow columnList order: name, id, opening stock, purchase, sale,
						// mrp, ldefault '1', empty image name, category code, plus defbillqty 1.
						qry = "INSERT INTO ProductMaster (" + columnList + ",defbillqty) values('" + sqlText(prodValues[0])
								+ "','" + sqlText(prodValues[1]) + "','" + sqlText(prodValues[4]) + "','"
								+ sqlText(prodValues[5]) + "','" + sqlText(prodValues[6]) + "','" + sqlText(prodValues[7])
								+ "','1','','" + sqlText(prodValues[2]) + "',1);";
					} else {
						qry = "Update ProductMaster set ProductId = '" + sqlText(prodValues[1]) + "',OpeningStock = '"
								+ sqlText(prodValues[4]) + "',PurchasePrice = '" + sqlText(prodValues[5])
								+ "',SalePrice = '" + sqlText(prodValues[6]) + "',mrp = '" + sqlText(prodValues[7])
								+ "',CategoryCode = '" + sqlText(prodValues[2]) + "' where ProductCode = '"
								+ sqlText(mcode) + "'";
					}
				}
				try {
					myDbHelper.executeWrite(qry);
					// Recomputes FIELD99 as FIELD90 + FIELD97 - FIELD98 for every account after
					// each row, for both import types.
					myDbHelper.executeWrite("Update AccountMaster set FIELD99 = ((FIELD90 + FIELD97) - FIELD98)");
				} catch (Exception ex) {
					// A failed write shows a toast and the loop goes on to the next row.
					Toast.makeText(myContext, ex.getMessage(), Toast.LENGTH_SHORT).show();
				}

			}

		} catch (Exception e) {
			e.getMessage();

		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns columnName from the first row whose whereName equals value, or "" when none matches.
	 * With canAdd, the four named masters get a row holding only the name, which is read back to
	 * get its code; any other master returns "". masterName, whereName and columnName go into the
	 * SQL unquoted, so they must be column and table names.
	 */
	public String lookupOrCreateMaster(String value, String masterName, String whereName, String columnName,
			boolean canAdd) {
		myDbHelper = new DatabaseHelper(myContext);
		Cursor crs = myDbHelper
				.rawQuery("Select * from " + masterName + " where " + whereName + " = '" + sqlText(value) + "'");
		crs.moveToFirst();
		String code = "";
		if (crs.getCount() > 0) {
			code = crs.getString(crs.getColumnIndex(columnName));
			crs.close();
		} else {
			crs.close();
			if (canAdd) {
				Cursor cursor;
				switch (masterName.toUpperCase()) {
				case "CITYMASTER":
					myDbHelper.executeWrite("Insert Into CityMaster (CityName) Values('" + sqlText(value) + "')");
					cursor = myDbHelper
							.rawQuery("Select * From CityMaster where CityName = '" + sqlText(value) + "'");
					cursor.moveToFirst();
					if (cursor.getCount() > 0)
						code = cursor.getString(cursor.getColumnIndex(columnName));
					break;
				case "AREAMASTER":
					myDbHelper.executeWrite("Insert Into AreaMaster (AreaName) Values('" + sqlText(value) + "')");
					cursor = myDbHelper
							.rawQuery("Select * From AreaMaster where AreaName = '" + sqlText(value) + "'");
					cursor.moveToFirst();
					if (cursor.getCount() > 0)
						code = cursor.getString(cursor.getColumnIndex(columnName));
					break;
				case "STATEMASTER":
					myDbHelper.executeWrite("Insert Into StateMaster (StateName) Values('" + sqlText(value) + "')");
					cursor = myDbHelper
							.rawQuery("Select * From StateMaster where StateName = '" + sqlText(value) + "'");
					cursor.moveToFirst();
					if (cursor.getCount() > 0)
						code = cursor.getString(cursor.getColumnIndex(columnName));
					break;
				case "CATEGORYMASTER":
					myDbHelper.executeWrite(
							"Insert Into CategoryMaster (CategoryName) Values('" + sqlText(value) + "')");
					cursor = myDbHelper
							.rawQuery("Select * From CategoryMaster where CategoryName = '" + sqlText(value) + "'");
					cursor.moveToFirst();
					if (cursor.getCount() > 0)
						code = cursor.getString(cursor.getColumnIndex(columnName));
					break;
				default:
					return code;
				}
				cursor.close();
			}
		}
		return code;
	}

	/**
	 * doInBackground queries the server on a worker thread; onPostExecute runs afterwards on the
	 * main thread and reads serverResponse.
	 */
	private class LicenseCheckTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Void doInBackground(Void... params) {
			// Fetches the licence status from the server
			serverResponse = myClient.requestLicenseStatus(liccmpSerial, liccmpKey, liccmpHolder, AppConfig.appSecret,
					liccmpStDt, "", "MOBSMART", liccmpProduct);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Toast mToast;
			try {
				if (!serverResponse.isEmpty()) {
					// PIS, LEXP and MNNA each show their own message. Any other non-empty reply is
					// taken as the new licence field and written with "01" and the stored fields,
					// then checkLicense runs again and sets the sync flag.
					switch (serverResponse.toUpperCase()) {
					case "PIS":
						mToast = Toast.makeText(myContext, myContext.getString(R.string.msg_payonline),
								Toast.LENGTH_SHORT);
						mToast.show();
						break;
					case "LEXP":
						mToast = Toast.makeText(myContext, myContext.getString(R.string.msg_licexpired),
								Toast.LENGTH_SHORT);
						mToast.show();
						break;
					case "MNNA":
						mToast = Toast.makeText(myContext, myContext.getString(R.string.msg_mobnotautho),
								Toast.LENGTH_SHORT);
						mToast.show();
						break;
					case "":
						// blank
						break;
					default:
						String licData = serverResponse + '#' + "01" + '#' + liccmpSerial + '#' + liccmpKey + '#'
								+ liccmpHolder + '#' + liccmpProduct + '#' + liccmpStDt + '#' + liccmpBaseDt;
						saveLicenseFile(licData);
						boolean isLicensed = (checkLicense(new Date(), 1));
						if (isLicensed) {
							AppConfig.syncEnabled = false;
						} else {
							AppConfig.syncEnabled = true;
						}
						break;
					}
				} else {
					// An empty reply shows that the licence details could not be found.
					mToast = Toast.makeText(myContext, myContext.getString(R.string.msg_notfindlicdetail),
							Toast.LENGTH_SHORT);
					mToast.show();
				}
			} catch (Exception e) {
				Toast.makeText(myContext, e.getMessage(), Toast.LENGTH_LONG);
			}
		}
	}
}
