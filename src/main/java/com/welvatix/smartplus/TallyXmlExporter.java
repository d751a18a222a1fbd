/*
 * Writes a Tally import XML file when a dialog button is clicked. The file is an ENVELOPE whose
 * REQUESTDATA holds one TALLYMESSAGE/VOUCHER for each T41 row of form BR, BP, CP, CR, SS or PP,
 * followed by one COMPANY message. Each voucher's header comes from its T41 row left-joined to
 * AccountMaster. Its ledger lines come from T01 rows and its inventory lines from T02 rows whose
 * FIELD01 equals the voucher's full TYpe value. All three queries go through menu.exporter, and
 * menu also supplies the describeType text and is the Context for the result Toast. The serializer
 * writes strictly in document order, so each startTag needs its endTag in reverse nesting order
 * before endDocument runs.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;
import android.database.Cursor;
import android.util.Xml;
import android.widget.Toast;

import com.welvatix.smartplus.util.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;

import org.xmlpull.v1.XmlSerializer;

class TallyXmlExporter implements DialogInterface.OnClickListener {

	/**
	 * Runs the queries through its exporter, provides the voucher type text through describeType,
	 * and is passed to Toast.makeText, so it must be a Context.
	 */
	final ExportMenu menu;
	/**
	 * Opened for writing on every click, which replaces any earlier content, and deleted again if
	 * the export fails after it was opened.
	 */
	final File outputFile;

	/**
	 * Only stores the two references. Nothing is opened or queried until onClick runs.
	 */
	TallyXmlExporter(ExportMenu exportMenu, File toFile) {
		menu = exportMenu;
		outputFile = toFile;
	}

	/**
	 * The dialog and id arguments are not read, so any button wired to this listener runs the full
	 * export. The whole file is built in one pass inside this call, with a Toast at the end in
	 * either outcome.
	 */
	@Override
	public void onClick(DialogInterface dialog, int id) {
		// Declared outside the try so the catch block can tell whether the file was opened. It is
		// still null if the FileOutputStream constructor itself threw.
		FileOutputStream outputStream = null;
		try {
			outputStream = new FileOutputStream(outputFile);
			// Create serializer
			XmlSerializer serializer = Xml.newSerializer();
			// Binds the serializer to the file stream with UTF-8 encoding. All tag and text calls
			// below go straight into this stream.
			serializer.setOutput(outputStream, "UTF-8");
			// Starts the XML declaration with standalone set to true. The encoding argument is
			// left null here.
			serializer.startDocument(null, Boolean.valueOf(true));

			// Indentation is switched on before the first tag, so the whole tree below is written
			// indented.
			serializer.setFeature(
					"http://xmlpull.org/v1/doc/features.html#indent-output",
					true);
			// ENVELOPE, BODY, IMPORTDATA and REQUESTDATA stay open through the voucher loop and
			// are closed in reverse order after the company message.
			serializer.startTag(null, "ENVELOPE");
			serializer.startTag(null, "HEADER");
			// The HEADER holds only the request kind. The request description that follows names
			// the report and the target company.
			serializer.startTag(null, "TALLYREQUEST");
			serializer.text("Import Data");
			serializer.endTag(null, "TALLYREQUEST");
			serializer.endTag(null, "HEADER");
			serializer.startTag(null, "BODY");
			serializer.startTag(null, "IMPORTDATA");
			serializer.startTag(null, "REQUESTDESC");
			serializer.startTag(null, "REPORTNAME");
			serializer.text("All Masters");
			serializer.endTag(null, "REPORTNAME");
			serializer.startTag(null, "STATICVARIABLES");
			serializer.startTag(null, "SVCURRENTCOMPANY");
			// The company slot is filled from AppConfig.invoiceTitle, the same value written as
			// REMOTECMPNAME at the end. Change both together.
			serializer.text(AppConfig.invoiceTitle);
			serializer.endTag(null, "SVCURRENTCOMPANY");
			serializer.endTag(null, "STATICVARIABLES");
			serializer.endTag(null, "REQUESTDESC");
			// REQUESTDATA is the parent of every TALLYMESSAGE written below, the vouchers first
			// and the company block last.
			serializer.startTag(null, "REQUESTDATA");

			// The left join keeps vouchers without a matching account, but their party columns
			// then come back null. Address and tinno are tested for null before isEmpty().
			Cursor cs = menu.exporter
					.rawQuery("Select *,t41.FIELD02 as Date,t41.FIELD12 as Vouno,t41.FIELD01 as TYpe,t41.FIELD21 as vouType,am.FieLD02  as  partyname,am.Address as Address,am.FIELD52 as state,am.GSTNo as gstNo,am.FIELD33 as tinno from T41 t41 Left Join AccountMaster  am on am.Field01=T41.FIELD04");
			// rows_num drives the loop instead of moveToNext's return value. The cursor is placed
			// on its first row here and moved on at the end of every iteration.
			int rows_num = 0;
			cs.moveToFirst();
			rows_num = cs.getCount();
			for (int i = 0; i < rows_num; i++) {
				// Only the first two characters of TYpe pick the form. A value such as "SS..."
				// gives "SS". A value shorter than two characters, or null, throws and ends the
				// export in the catch block.
				String formType = cs.getString(cs.getColumnIndex("TYpe"))
						.substring(0, 2);
				// Rows whose prefix is not one of these six write nothing. They are still stepped
				// over by the moveToNext after this if.
				if (formType.equals("BR") || formType.equals("BP")
						|| formType.equals("CP") || formType.equals("CR")
						|| formType.equals("SS") || formType.equals("PP")) {
					// isSale is true for SS and PP. It later picks the view name, the ledger list
					// tag and the ISDEEMEDPOSITIVE value.
					boolean isSale = false;
					if (formType.equals("SS") || formType.equals("PP")) {
						isSale = true;
					}

					// vouType is tested against "R" and "T" below to pick the optional party and
					// GST blocks. Any other value, including empty, gets none of them. A null
					// value throws at its first equals call.
					String voutype = cs.getString(cs
							.getColumnIndex("vouType"));
					// Dt keeps the raw T41 date text. It is written with hyphens removed for DATE
					// and EFFECTIVEDATE, and it is parsed again for the invoice date fields.
					String Dt = cs.getString(cs.getColumnIndex("Date"));
					serializer.startTag(null, "TALLYMESSAGE");
					// The namespace is null, so xmlns:UDF is written as a plain attribute. It
					// declares the UDF prefix that the UDF: tags near the end of the voucher use.
					serializer.attribute(null, "xmlns:UDF", "TallyUDF");
					serializer.startTag(null, "VOUCHER");
					// REMOTEID and VCHKEY are written with empty values for every voucher.
					serializer.attribute(null, "REMOTEID", "");
					serializer.attribute(null, "VCHKEY", "");
					// VCHTYPE here and VOUCHERTYPENAME below both come from menu.describeType with the
					// same arguments, so the two always agree.
					serializer.attribute(null, "VCHTYPE",
							menu.describeType(formType, voutype));
					serializer.attribute(null, "ACTION", "Create");
					// Uses the same SS/PP test as isSale, so OBJVIEW always matches PERSISTEDVIEW
					// below.
					serializer
							.attribute(
									null,
									"OBJVIEW",
									(formType.equals("SS") || formType
											.equals("PP")) ? "Invoice Voucher View"
											: "Accounting Voucher View");
					// Both address lists carry the same Address text. The null check comes first,
					// so the isEmpty call is never made on a null value.
					if (!cs.isNull(cs.getColumnIndex("Address"))
							&& !cs.getString(cs.getColumnIndex("Address"))
									.isEmpty()) {
						serializer.startTag(null, "ADDRESS.LIST");
						serializer.attribute(null, "TYPE", "String");
						serializer.startTag(null, "ADDRESS");
						serializer.text(cs.getString(cs
								.getColumnIndex("Address")));
						serializer.endTag(null, "ADDRESS");
						serializer.endTag(null, "ADDRESS.LIST");
						serializer.startTag(null, "BASICBUYERADDRESS.LIST");
						serializer.attribute(null, "TYPE", "String");
						serializer.startTag(null, "BASICBUYERADDRESS");
						serializer.text(cs.getString(cs
								.getColumnIndex("Address")));
						serializer.endTag(null, "BASICBUYERADDRESS");
						serializer.endTag(null, "BASICBUYERADDRESS.LIST");
					}

					// A single OLDAUDITENTRYIDS entry of -1 is written for every voucher. Each
					// ledger and inventory allocation below writes the same entry again with TYPE
					// String.
					serializer.startTag(null, "OLDAUDITENTRYIDS.LIST");
					serializer.attribute(null, "TYPE", "Number");
					serializer.startTag(null, "OLDAUDITENTRYIDS");
					serializer.text("-1");
					serializer.endTag(null, "OLDAUDITENTRYIDS");
					serializer.endTag(null, "OLDAUDITENTRYIDS.LIST");
					serializer.startTag(null, "DATE");
					// Every hyphen is removed, so hyphen-separated date text becomes one run of
					// digits in the same order.
					serializer.text(Dt.replace("-", ""));
					serializer.endTag(null, "DATE");
					serializer.startTag(null, "GUID");
					serializer.endTag(null, "GUID");
					// For R sale or purchase vouchers, the party's state, RegisterType and name
					// are written. RegisterType reaches the cursor only through the Select * part
					// of the query. The same column is written for both the GST and the VAT
					// registration tags.
					if (voutype.equals("R")
							&& (formType.equals("SS") || formType
									.equals("PP"))) {
						serializer.startTag(null, "STATENAME");
						serializer.text(cs.getString(cs
								.getColumnIndex("state")));
						serializer.endTag(null, "STATENAME");
						serializer.startTag(null, "GSTREGISTRATIONTYPE");
						serializer.text(cs.getString(cs
								.getColumnIndex("RegisterType")));
						serializer.endTag(null, "GSTREGISTRATIONTYPE");
						serializer.startTag(null, "VATDEALERTYPE");
						serializer.text(cs.getString(cs
								.getColumnIndex("RegisterType")));
						serializer.endTag(null, "VATDEALERTYPE");
						serializer.startTag(null, "PARTYNAME");
						serializer.text(cs.getString(cs
								.getColumnIndex("partyname")));
						serializer.endTag(null, "PARTYNAME");
					}
					// For T sale or purchase vouchers, the party's state, GSTIN and name are
					// written. GST registration type and VAT dealer type are left out here.
					if (voutype.equals("T")
							&& (formType.equals("SS") || formType
									.equals("PP"))) {

						serializer.startTag(null, "STATENAME");
						serializer.text(cs.getString(cs
								.getColumnIndex("state")));
						serializer.endTag(null, "STATENAME");

						serializer.startTag(null, "PARTYGSTIN");
						serializer.text(cs.getString(cs
								.getColumnIndex("gstNo")));
						serializer.endTag(null, "PARTYGSTIN");
						serializer.startTag(null, "PARTYNAME");
						serializer.text(cs.getString(cs
								.getColumnIndex("partyname")));
						serializer.endTag(null, "PARTYNAME");

					}
					// Uses the same describeType call as the VCHTYPE attribute above.
					serializer.startTag(null, "VOUCHERTYPENAME");
					serializer.text(menu.describeType(formType, voutype));
					serializer.endTag(null, "VOUCHERTYPENAME");
					// Drops the first character of Vouno. For example, "S105" becomes "105", and
					// an empty value stays empty. A null Vouno throws on isEmpty.
					serializer.startTag(null, "VOUCHERNUMBER");
					serializer
							.text(cs.getString(cs.getColumnIndex("Vouno"))
									.isEmpty() ? "" : cs.getString(
									cs.getColumnIndex("Vouno"))
									.substring(1));
					serializer.endTag(null, "VOUCHERNUMBER");
					// partyname comes from the left join, so it is null when the voucher's FIELD04
					// matches no AccountMaster row.
					serializer.startTag(null, "PARTYLEDGERNAME");
					serializer.text(cs.getString(cs
							.getColumnIndex("partyname")));
					serializer.endTag(null, "PARTYLEDGERNAME");
					serializer.startTag(null, "CSTFORMISSUETYPE");
					serializer.endTag(null, "CSTFORMISSUETYPE");
					serializer.startTag(null, "CSTFORMRECVTYPE");
					serializer.endTag(null, "CSTFORMRECVTYPE");
					serializer.startTag(null, "FBTPAYMENTTYPE");
					serializer.text("Default");
					serializer.endTag(null, "FBTPAYMENTTYPE");
					serializer.startTag(null, "PERSISTEDVIEW");
					serializer.text(isSale ? "Invoice Voucher View"
							: "Accounting Voucher View");
					serializer.endTag(null, "PERSISTEDVIEW");
					// PLACEOFSUPPLY is written for R and T sale or purchase vouchers and is taken
					// from the party's state column.
					if ((voutype.equals("R") || voutype.equals("T")) && (formType
							.equals("SS") || formType.equals("PP"))) {

						serializer.startTag(null, "PLACEOFSUPPLY");
						serializer.text(cs.getString(cs
								.getColumnIndex("state")));
						serializer.endTag(null, "PLACEOFSUPPLY");
					}

					// For T sale or purchase vouchers, CONSIGNEEGSTIN is written with the literal
					// text Default, not with the party's gstNo.
					if (voutype.equals("T")
							&& (formType.equals("SS") || formType
									.equals("PP"))) {
						serializer.startTag(null, "CONSIGNEEGSTIN");
						serializer.text("Default");
						serializer.endTag(null, "CONSIGNEEGSTIN");
					}

					if (voutype.equals("R")
							|| (voutype.equals("T") || formType
									.equals("SS") || formType.equals("PP"))) {
						serializer.startTag(null, "BASICBUYERNAME");
						serializer.text(cs.getString(cs
								.getColumnIndex("partyname")));
						serializer.endTag(null, "BASICBUYERNAME");
					}

					// The buyer's sales tax number is also written as the literal text Default for
					// T sale or purchase vouchers.
					if (voutype.equals("T")
							&& (formType.equals("SS") || formType
									.equals("PP"))) {
						serializer.startTag(null, "BASICBUYERSSALESTAXNO");
						serializer.text("Default");
						serializer.endTag(null, "BASICBUYERSSALESTAXNO");
					}

					if ((voutype.equals("R") || voutype.equals("T")) && (formType
							.equals("SS") || formType.equals("PP"))) {
						// Built for each voucher that reaches this branch. The one-argument
						// constructor uses the device's default locale, so the month abbreviation
						// in dd-MMM-yyyy follows that locale.
						SimpleDateFormat StrToDate = new SimpleDateFormat(
								"dd-MMM-yyyy");

						serializer
								.startTag(null, "BASICDATETIMEOFINVOICE");
						// The Date column is parsed with AppConfig.isoDateFormat and then
						// reformatted. Text that does not parse throws ParseException and ends the
						// export in the catch block.
						serializer.text(StrToDate.format(AppConfig.isoDateFormat
								.parse(cs.getString(cs
										.getColumnIndex("Date")))));
						serializer.endTag(null, "BASICDATETIMEOFINVOICE");

						// The removal time gets the same value as the invoice time, because both
						// are parsed from the one Date column.
						serializer.startTag(null, "BASICDATETIMEOFREMOVAL");
						serializer.text(StrToDate.format(AppConfig.isoDateFormat
								.parse(cs.getString(cs
										.getColumnIndex("Date")))));
						serializer.endTag(null, "BASICDATETIMEOFREMOVAL");
					}

					serializer.startTag(null, "VCHGSTCLASS");
					serializer.endTag(null, "VCHGSTCLASS");
					// For T sale or purchase vouchers, the consignee's PIN is a single space and
					// the consignee's state is the party's state.
					if (voutype.equals("T")
							&& (formType.equals("SS") || formType
									.equals("PP"))) {

						serializer.startTag(null, "CONSIGNEEPINNUMBER");
						serializer.text(" ");
						serializer.endTag(null, "CONSIGNEEPINNUMBER");
						serializer.startTag(null, "CONSIGNEESTATENAME");
						serializer.text(cs.getString(cs
								.getColumnIndex("state")));
						serializer.endTag(null, "CONSIGNEESTATENAME");
					}

					// These flags are written as the fixed value No for every voucher and do not
					// depend on the row.
					serializer.startTag(null, "DIFFACTUALQTY");
					serializer.text("No");
					serializer.endTag(null, "DIFFACTUALQTY");
					serializer.startTag(null, "ISMSTFROMSYNC");
					serializer.text("No");
					serializer.endTag(null, "ISMSTFROMSYNC");
					serializer.startTag(null, "ASORIGINAL");
					serializer.text("No");
					serializer.endTag(null, "ASORIGINAL");
					serializer.startTag(null, "AUDITED");
					serializer.text("No");
					serializer.endTag(null, "AUDITED");
					serializer.startTag(null, "FORJOBCOSTING");
					serializer.text("No");
					serializer.endTag(null, "FORJOBCOSTING");
					serializer.startTag(null, "ISOPTIONAL");
					serializer.text("No");
					serializer.endTag(null, "ISOPTIONAL");
					serializer.startTag(null, "EFFECTIVEDATE");
					serializer.text(Dt.replace("-", ""));
					serializer.endTag(null, "EFFECTIVEDATE");
					serializer.startTag(null, "USEFOREXCISE");
					serializer.text("No");
					serializer.endTag(null, "USEFOREXCISE");
					serializer.startTag(null, "ISFORJOBWORKIN");
					serializer.text("No");
					serializer.endTag(null, "ISFORJOBWORKIN");
					serializer.startTag(null, "ALLOWCONSUMPTION");
					serializer.text("No");
					serializer.endTag(null, "ALLOWCONSUMPTION");
					serializer.startTag(null, "USEFORINTEREST");
					serializer.text("No");
					serializer.endTag(null, "USEFORINTEREST");
					serializer.startTag(null, "USEFORGAINLOSS");
					serializer.text("No");
					serializer.endTag(null, "USEFORGAINLOSS");
					serializer.startTag(null, "USEFORGODOWNTRANSFER");
					serializer.text("No");
					serializer.endTag(null, "USEFORGODOWNTRANSFER");
					serializer.startTag(null, "USEFORCOMPOUND");
					serializer.text("No");
					serializer.endTag(null, "USEFORCOMPOUND");
					serializer.startTag(null, "USEFORSERVICETAX");
					serializer.text("No");
					serializer.endTag(null, "USEFORSERVICETAX");
					serializer.startTag(null, "ISEXCISEVOUCHER");
					serializer.text("No");
					serializer.endTag(null, "ISEXCISEVOUCHER");
					serializer.startTag(null, "EXCISETAXOVERRIDE");
					serializer.text("No");
					serializer.endTag(null, "EXCISETAXOVERRIDE");
					serializer.startTag(null, "EXCISEOPENING");
					serializer.text("No");
					serializer.endTag(null, "EXCISEOPENING");
					serializer.startTag(null, "USEFORFINALPRODUCTION");
					serializer.text("No");
					serializer.endTag(null, "USEFORFINALPRODUCTION");
					serializer.startTag(null, "ISTDSOVERRIDDEN");
					serializer.text("No");
					serializer.endTag(null, "ISTDSOVERRIDDEN");
					serializer.startTag(null, "ISTCSOVERRIDDEN");
					serializer.text("No");
					serializer.endTag(null, "ISTCSOVERRIDDEN");
					serializer.startTag(null, "ISTDSTCSCASHVCH");
					serializer.text("No");
					serializer.endTag(null, "ISTDSTCSCASHVCH");
					serializer.startTag(null, "INCLUDEADVPYMTVCH");
					serializer.text("No");
					serializer.endTag(null, "INCLUDEADVPYMTVCH");
					serializer.startTag(null, "ISSUBWORKSCONTRACT");
					serializer.text("No");
					serializer.endTag(null, "ISSUBWORKSCONTRACT");
					serializer.startTag(null, "ISVATOVERRIDDEN");
					serializer.text("No");
					serializer.endTag(null, "ISVATOVERRIDDEN");
					serializer.startTag(null, "IGNOREORIGVCHDATE");
					serializer.text("No");
					serializer.endTag(null, "IGNOREORIGVCHDATE");
					serializer.startTag(null, "ISVATPAIDATCUSTOMS");
					serializer.text("No");
					serializer.endTag(null, "ISVATPAIDATCUSTOMS");
					serializer.startTag(null, "ISDECLAREDTOCUSTOMS");
					serializer.text("No");
					serializer.endTag(null, "ISDECLAREDTOCUSTOMS");
					serializer.startTag(null, "ISSERVICETAXOVERRIDDEN");
					serializer.text("No");
					serializer.endTag(null, "ISSERVICETAXOVERRIDDEN");
					serializer.startTag(null, "ISISDVOUCHER");
					serializer.text("No");
					serializer.endTag(null, "ISISDVOUCHER");
					serializer.startTag(null, "ISEXCISEOVERRIDDEN");
					serializer.text("No");
					serializer.endTag(null, "ISEXCISEOVERRIDDEN");
					serializer.startTag(null, "ISEXCISESUPPLYVCH");
					serializer.text("No");
					serializer.endTag(null, "ISEXCISESUPPLYVCH");
					serializer.startTag(null, "ISGSTOVERRIDDEN");
					serializer.text("No");
					serializer.endTag(null, "ISGSTOVERRIDDEN");
					serializer.startTag(null, "GSTNOTEXPORTED");
					serializer.text("No");
					serializer.endTag(null, "GSTNOTEXPORTED");
					serializer.startTag(null, "ISVATPRINCIPALACCOUNT");
					serializer.text("No");
					serializer.endTag(null, "ISVATPRINCIPALACCOUNT");
					serializer.startTag(null, "ISBOENOTAPPLICABLE");
					serializer.text("No");
					serializer.endTag(null, "ISBOENOTAPPLICABLE");
					serializer.startTag(null, "ISSHIPPINGWITHINSTATE");
					serializer.text("No");
					serializer.endTag(null, "ISSHIPPINGWITHINSTATE");
					serializer.startTag(null, "ISOVERSEASTOURISTTRANS");
					serializer.text("No");
					serializer.endTag(null, "ISOVERSEASTOURISTTRANS");
					serializer.startTag(null, "ISCANCELLED");
					serializer.text("No");
					serializer.endTag(null, "ISCANCELLED");
					serializer.startTag(null, "HASCASHFLOW");
					serializer.text("No");
					serializer.endTag(null, "HASCASHFLOW");
					serializer.startTag(null, "ISPOSTDATED");
					serializer.text("No");
					serializer.endTag(null, "ISPOSTDATED");
					serializer.startTag(null, "USETRACKINGNUMBER");
					serializer.text("No");
					serializer.endTag(null, "USETRACKINGNUMBER");
					serializer.startTag(null, "ISINVOICE");
					serializer.text("No");
					serializer.endTag(null, "ISINVOICE");
					serializer.startTag(null, "MFGJOURNAL");
					serializer.text("No");
					serializer.endTag(null, "MFGJOURNAL");
					serializer.startTag(null, "HASDISCOUNTS");
					serializer.text("No");
					serializer.endTag(null, "HASDISCOUNTS");
					serializer.startTag(null, "ASPAYSLIP");
					serializer.text("No");
					serializer.endTag(null, "ASPAYSLIP");
					serializer.startTag(null, "ISCOSTCENTRE");
					serializer.text("No");
					serializer.endTag(null, "ISCOSTCENTRE");
					serializer.startTag(null, "ISSTXNONREALIZEDVCH");
					serializer.text("No");
					serializer.endTag(null, "ISSTXNONREALIZEDVCH");
					serializer.startTag(null, "ISEXCISEMANUFACTURERON");
					serializer.text("No");
					serializer.endTag(null, "ISEXCISEMANUFACTURERON");
					serializer.startTag(null, "ISBLANKCHEQUE");
					serializer.text("No");
					serializer.endTag(null, "ISBLANKCHEQUE");
					serializer.startTag(null, "ISVOID");
					serializer.text("No");
					serializer.endTag(null, "ISVOID");
					serializer.startTag(null, "ISONHOLD");
					serializer.text("No");
					serializer.endTag(null, "ISONHOLD");
					serializer.startTag(null, "ORDERLINESTATUS");
					serializer.text("No");
					serializer.endTag(null, "ORDERLINESTATUS");
					serializer.startTag(null, "VATISAGNSTCANCSALES");
					serializer.text("No");
					serializer.endTag(null, "VATISAGNSTCANCSALES");
					serializer.startTag(null, "VATISPURCEXEMPTED");
					serializer.text("No");
					serializer.endTag(null, "VATISPURCEXEMPTED");
					serializer.startTag(null, "VATISPURCEXEMPTED");
					serializer.text("No");
					serializer.endTag(null, "VATISPURCEXEMPTED");
					// This flag is Yes only when vouType is T. Every other voucher gets No.
					serializer.startTag(null, "VATISASSESABLECALCVCH");
					serializer.text(voutype.equals("T") ? "Yes" : "No");
					serializer.endTag(null, "VATISASSESABLECALCVCH");
					// These flags are written as the fixed value Yes for every voucher, whatever
					// the row holds.
					serializer.startTag(null, "ISVATDUTYPAID");
					serializer.text("Yes");
					serializer.endTag(null, "ISVATDUTYPAID");
					serializer.startTag(null, "ISDELIVERYSAMEASCONSIGNEE");
					serializer.text("Yes");
					serializer.endTag(null, "ISDELIVERYSAMEASCONSIGNEE");
					serializer.startTag(null, "ISDISPATCHSAMEASCONSIGNOR");
					serializer.text("Yes");
					serializer.endTag(null, "ISDISPATCHSAMEASCONSIGNOR");
					serializer.startTag(null, "ISDELETED");
					serializer.text("Yes");
					serializer.endTag(null, "ISDELETED");
					serializer.startTag(null, "CHANGEVCHMODE");
					serializer.text("Yes");
					serializer.endTag(null, "CHANGEVCHMODE");
					// ALTERID, MASTERID and VOUCHERKEY each get a single space, not a value from
					// the database.
					serializer.startTag(null, "ALTERID");
					serializer.text(" ");
					serializer.endTag(null, "ALTERID");
					serializer.startTag(null, "MASTERID");
					serializer.text(" ");
					serializer.endTag(null, "MASTERID");
					serializer.startTag(null, "VOUCHERKEY");
					serializer.text(" ");
					serializer.endTag(null, "VOUCHERKEY");

					// These voucher-level lists are written with whitespace text only, so they
					// carry no entries.
					serializer.startTag(null, "EXCLUDEDTAXATIONS.LIST");
					serializer.text("   ");
					serializer.endTag(null, "EXCLUDEDTAXATIONS.LIST");

					serializer.startTag(null, "OLDAUDITENTRIES.LIST");
					serializer.text("  ");
					serializer.endTag(null, "OLDAUDITENTRIES.LIST");

					serializer.startTag(null, "ACCOUNTAUDITENTRIES.LIST");
					serializer.text("  ");
					serializer.endTag(null, "ACCOUNTAUDITENTRIES.LIST");

					serializer.startTag(null, "AUDITENTRIES.LIST");
					serializer.text("  ");
					serializer.endTag(null, "AUDITENTRIES.LIST");

					serializer.startTag(null, "DUTYHEADDETAILS.LIST");
					serializer.text("  ");
					serializer.endTag(null, "DUTYHEADDETAILS.LIST");

					serializer
							.startTag(null, "SUPPLEMENTARYDUTYHEADDETAILS.LIST");
					serializer.text("  ");
					serializer
							.endTag(null, "SUPPLEMENTARYDUTYHEADDETAILS.LIST");

					serializer.startTag(null, "EWAYBILLDETAILS.LIST");
					serializer.text("  ");
					serializer.endTag(null, "EWAYBILLDETAILS.LIST");

					serializer.startTag(null, "INVOICEDELNOTES.LIST");
					serializer.text("  ");
					serializer.endTag(null, "INVOICEDELNOTES.LIST");

					serializer.startTag(null, "INVOICEORDERLIST.LIST");
					serializer.text("  ");
					serializer.endTag(null, "INVOICEORDERLIST.LIST");

					serializer.startTag(null, "INVOICEINDENTLIST.LIST");
					serializer.text("  ");
					serializer.endTag(null, "INVOICEINDENTLIST.LIST");

					serializer.startTag(null, "ATTENDANCEENTRIES.LIST");
					serializer.text("  ");
					serializer.endTag(null, "ATTENDANCEENTRIES.LIST");

					serializer.startTag(null, "ORIGINVOICEDETAILS.LIST");
					serializer.text("  ");
					serializer.endTag(null, "ORIGINVOICEDETAILS.LIST");

					serializer.startTag(null, "INVOICEEXPORTLIST.LIST");
					serializer.text("  ");
					serializer.endTag(null, "INVOICEEXPORTLIST.LIST");

					// The full TYpe value, not just its two-character prefix, is the key into T01
					// and T02.
					String voc = cs.getString(cs.getColumnIndex("TYpe"));
					// Loads the voucher's ledger lines from T01, with the ledger name taken from
					// AccountMaster through T01.FIELD03. Single quotes in voc are doubled so the
					// value stays inside the SQL string literal.
					Cursor cs2 = menu.exporter
							.rawQuery("Select *,am.FIELD02 as accname,t01.FIELD05 as f05, t01.FIELD06 as f06 from T01  t01 Left Join AccountMaster  am on am.Field01=T01.FIELD03 where t01.FIELD01='"
									+ voc.replace("'", "''") + "'");

					// The cursor is positioned first, and the count-driven loop advances it once
					// at the end of each pass. With zero rows the loop body never runs.
					cs2.moveToFirst();
					int rows_am = 0;
					rows_am = cs2.getCount();
					for (int d = 0; d < rows_am; d++) {
						// Sale and purchase vouchers use LEDGERENTRIES.LIST and the others use
						// ALLLEDGERENTRIES.LIST. The closing tag must use the same choice.
						String lname = isSale ? "LEDGERENTRIES.LIST"
								: "ALLLEDGERENTRIES.LIST";
						serializer.startTag(null, lname);

						serializer.startTag(null, "OLDAUDITENTRYIDS.LIST");
						serializer.attribute(null, "TYPE", "String");
						serializer.startTag(null, "OLDAUDITENTRYIDS");
						serializer.text("-1");
						serializer.endTag(null, "OLDAUDITENTRYIDS");
						serializer.endTag(null, "OLDAUDITENTRYIDS.LIST");
						serializer.startTag(null, "LEDGERNAME");
						// accname is null when T01.FIELD03 matches no AccountMaster row, because
						// of the left join.
						serializer.text(cs2.getString(cs2
								.getColumnIndex("accname")));
						serializer.endTag(null, "LEDGERNAME");
						serializer.startTag(null, "GSTCLASS");
						serializer.endTag(null, "GSTCLASS");
						serializer.startTag(null, "ISDEEMEDPOSITIVE");
						// Sale and purchase lines are marked not deemed positive. Receipt and
						// payment lines are marked deemed positive.
						serializer.text((isSale ? "No" : "Yes"));
						serializer.endTag(null, "ISDEEMEDPOSITIVE");
						serializer.startTag(null, "ISCAPVATTAXALTERED");
						serializer.endTag(null, "ISCAPVATTAXALTERED");

						serializer.startTag(null, "AMOUNT");
						// A debit marker of D in f06 prefixes f05 with a minus sign. For example,
						// f05 "250.00" with f06 "D" gives "-250.00", and any other f06 gives
						// "250.00". A null f06 throws on equals.
						serializer
								.text(cs2.getString(
										cs2.getColumnIndex("f06"))
										.equals("D") ? "-"
										+ cs2.getString(cs2
												.getColumnIndex("f05"))
										: cs2.getString(cs2
												.getColumnIndex("f05")));
						serializer.endTag(null, "AMOUNT");

						serializer.startTag(null, "SERVICETAXDETAILS.LIST");
						serializer.text("  ");
						serializer.endTag(null, "SERVICETAXDETAILS.LIST");
						serializer.startTag(null, "BANKALLOCATIONS.LIST");
						serializer.text("  ");
						serializer.endTag(null, "BANKALLOCATIONS.LIST");

						serializer.startTag(null, "BILLALLOCATIONS.LIST");
						if ((formType.equals("SS") && formType
								.equals("PP"))) {
							serializer.text("  ");
						} else {
							serializer.startTag(null, "NAME");
							serializer.endTag(null, "NAME");
							serializer.startTag(null, "BILLTYPE");
							serializer.endTag(null, "BILLTYPE");
							serializer
									.startTag(null,
											"TDSDEDUCTEEISSPECIALRATE");
							serializer
									.endTag(null, "TDSDEDUCTEEISSPECIALRATE");
							// The bill allocation amount uses the same sign rule on f05 and f06 as
							// the ledger AMOUNT above, so the two values match.
							serializer.startTag(null, "AMOUNT");
							serializer
									.text(cs2.getString(
											cs2.getColumnIndex("f06"))
											.equals("D") ? "-"
											+ cs2.getString(cs2
													.getColumnIndex("f05"))
											: cs2.getString(cs2
													.getColumnIndex("f05")));
							serializer.endTag(null, "AMOUNT");

							serializer
									.startTag(null,
											"INTERESTCOLLECTION.LIST");
							serializer.text("  ");
							serializer
									.endTag(null, "INTERESTCOLLECTION.LIST");

							serializer
									.startTag(null,
											"STBILLCATEGORIES.LIST");
							serializer.text("  ");
							serializer.endTag(null,
									"STBILLCATEGORIES.LIST");
						}
						serializer.endTag(null, "BILLALLOCATIONS.LIST");

						// These per-ledger lists are written with whitespace text only, so they
						// carry no entries.
						serializer
								.startTag(null, "INTERESTCOLLECTION.LIST");
						serializer.text("  ");
						serializer.endTag(null, "INTERESTCOLLECTION.LIST");

						serializer.startTag(null, "OLDAUDITENTRIES.LIST");
						serializer.text("  ");
						serializer.endTag(null, "OLDAUDITENTRIES.LIST");

						serializer
								.startTag(null, "ACCOUNTAUDITENTRIES.LIST");
						serializer.text("  ");
						serializer
								.endTag(null, "ACCOUNTAUDITENTRIES.LIST");

						serializer.startTag(null, "AUDITENTRIES.LIST");
						serializer.text("  ");
						serializer.endTag(null, "AUDITENTRIES.LIST");

						serializer.startTag(null, "INPUTCRALLOCS.LIST");
						serializer.text("  ");
						serializer.endTag(null, "INPUTCRALLOCS.LIST");

						serializer.startTag(null, "DUTYHEADDETAILS.LIST");
						serializer.text("  ");
						serializer.endTag(null, "DUTYHEADDETAILS.LIST");

						serializer
								.startTag(null,
										"EXCISEDUTYHEADDETAILS.LIST");
						serializer.text("  ");
						serializer
								.endTag(null, "EXCISEDUTYHEADDETAILS.LIST");

						serializer
								.startTag(null, "TAXBILLALLOCATIONS.LIST");
						serializer.text("  ");
						serializer
								.endTag(null, "TAXBILLALLOCATIONS.LIST");

						serializer
								.startTag(null,
										"TAXOBJECTALLOCATIONS.LIST");
						serializer.text("  ");
						serializer
								.endTag(null, "TAXOBJECTALLOCATIONS.LIST");

						serializer
								.startTag(null,
										"TDSEXPENSEALLOCATIONS.LIST");
						serializer.text("  ");
						serializer
								.endTag(null, "TDSEXPENSEALLOCATIONS.LIST");

						serializer
								.startTag(null,
										"VATSTATUTORYDETAILS.LIST");
						serializer.text("  ");
						serializer
								.endTag(null, "VATSTATUTORYDETAILS.LIST");

						serializer
								.startTag(null,
										"COSTTRACKALLOCATIONS.LIST");
						serializer.text("  ");
						serializer
								.endTag(null, "COSTTRACKALLOCATIONS.LIST");

						serializer.startTag(null,
								"REFVOUCHERDETAILS.LIST");
						serializer.text("  ");
						serializer.endTag(null, "REFVOUCHERDETAILS.LIST");

						serializer.startTag(null,
								"INVOICEWISEDETAILS.LIST");
						serializer.text("  ");
						serializer.endTag(null, "INVOICEWISEDETAILS.LIST");

						serializer.startTag(null, "VATITCDETAILS.LIST");
						serializer.text("  ");
						serializer.endTag(null, "VATITCDETAILS.LIST");

						serializer
								.startTag(null,
										"ADVANCETAXDETAILS.LIST");
						serializer.text("  ");
						serializer.endTag(null, "ADVANCETAXDETAILS.LIST");

						// Repeats the isSale choice made for lname, so this closing tag always
						// matches the one opened for this line.
						serializer.endTag(
								null,
								isSale ? "LEDGERENTRIES.LIST"
										: "ALLLEDGERENTRIES.LIST");
						// Moves to the next T01 row at the end of each pass, which the
						// count-driven loop depends on.
						cs2.moveToNext();
					}
					// Closed before the T02 query opens a new cursor for the same voucher.
					cs2.close();

					// One inventory entry per T02 line, so a product on two lines is exported
					// twice.
					Cursor cs3 = menu.exporter
							.rawQuery("select *,t02.FIELD01 as Type,am.FIELd02 as accnm,pm.ProductName as Prdnm,t02.FIELD07 as  f07 ,t02.FIELD08 as  f08,t02.FIELD06 as  f06,t02.FIELD41 as  f41 ,t02.FIELD05 as f05,t02.FIELD08 as FIELD08  from T02  t02 left join ProductMaster pm on pm.PRODuctCode=t02.field03 left join AccountMaster am on am.FIELD01=t02.FIELD16  where t02.FIELD01='"
									+ voc.replace("'", "''")
									+ "'");

					// rows_am is reused for the T02 count. The loop has the same position-first,
					// advance-last form as the ledger loop.
					cs3.moveToFirst();
					rows_am = 0;
					rows_am = cs3.getCount();
					for (int d = 0; d < rows_am; d++) {

						serializer.startTag(null, "ALLINVENTORYENTRIES.LIST");
						// Prdnm is null when T02.FIELD03 matches no ProductMaster row, because of
						// the left join.
						serializer.startTag(null, "STOCKITEMNAME");
						serializer.text(cs3.getString(cs3
								.getColumnIndex("Prdnm")));
						serializer.endTag(null, "STOCKITEMNAME");
						serializer.startTag(null, "ISDEEMEDPOSITIVE");
						serializer.text("No");
						serializer.endTag(null, "ISDEEMEDPOSITIVE");
						serializer.startTag(null, "ISDEEMEDPOSITIVE");
						serializer.text("No");
						serializer.endTag(null, "ISDEEMEDPOSITIVE");
						serializer
								.startTag(null, "ISLASTDEEMEDPOSITIVE");
						serializer.text("No");
						serializer.endTag(null, "ISLASTDEEMEDPOSITIVE");
						serializer.startTag(null, "ISAUTONEGATE");
						serializer.text("No");
						serializer.endTag(null, "ISAUTONEGATE");
						serializer.startTag(null, "ISCUSTOMSCLEARANCE");
						serializer.text("No");
						serializer.endTag(null, "ISCUSTOMSCLEARANCE");
						serializer.startTag(null, "ISTRACKCOMPONENT");
						serializer.text("No");
						serializer.endTag(null, "ISTRACKCOMPONENT");
						serializer
								.startTag(null, "ISTRACKPRODUCTION");
						serializer.text("No");
						serializer.endTag(null, "ISTRACKPRODUCTION");
						serializer.startTag(null, "ISPRIMARYITEM");
						serializer.text("No");
						serializer.endTag(null, "ISPRIMARYITEM");
						serializer.startTag(null, "ISSCRAP");
						serializer.text("No");
						serializer.endTag(null, "ISSCRAP");

						// Rate, amount and quantity are copied as raw column text without any
						// reformatting. The quantity in f06 goes into both ACTUALQTY and
						// BILLEDQTY.
						serializer.startTag(null, "RATE");
						serializer.text(cs3
								.getString(cs3.getColumnIndex("f07")));
						serializer.endTag(null, "RATE");
						serializer.startTag(null, "AMOUNT");
						serializer.text(cs3
								.getString(cs3.getColumnIndex("f08")));
						serializer.endTag(null, "AMOUNT");
						serializer.startTag(null, "ACTUALQTY");
						serializer.text(cs3.getString(cs3
								.getColumnIndex("f06")));
						serializer.endTag(null, "ACTUALQTY");
						serializer.startTag(null, "BILLEDQTY");
						serializer.text(cs3.getString(cs3
								.getColumnIndex("f06")));
						serializer.endTag(null, "BILLEDQTY");

						// The batch allocation repeats the line's f08 amount and f06 quantity. The
						// godown name is left empty and the batch name comes from f41.
						serializer.startTag(null, "BATCHALLOCATIONS.LIST");

						serializer.startTag(null, "GODOWNNAME");
						serializer.endTag(null, "GODOWNNAME");
						serializer.startTag(null, "BATCHNAME");
						serializer.text(cs3.getString(cs3
								.getColumnIndex("f41")));
						serializer.endTag(null, "BATCHNAME");
						serializer.startTag(null, "INDENTNO");
						serializer.endTag(null, "INDENTNO");
						serializer.startTag(null, "ORDERNO");
						serializer.endTag(null, "ORDERNO");
						serializer.startTag(null, "TRACKINGNUMBER");
						serializer.endTag(null, "TRACKINGNUMBER");
						serializer.startTag(null, "DYNAMICCSTISCLEARED");
						serializer.text("No");
						serializer.endTag(null, "DYNAMICCSTISCLEARED");
						serializer.startTag(null, "AMOUNT");
						serializer.text(cs3.getString(cs3
								.getColumnIndex("f08")));
						serializer.endTag(null, "AMOUNT");
						serializer.startTag(null, "ACTUALQTY");
						serializer.text(cs3.getString(cs3
								.getColumnIndex("f06")));
						serializer.endTag(null, "ACTUALQTY");
						serializer.startTag(null, "BILLEDQTY");
						serializer.text(cs3.getString(cs3
								.getColumnIndex("f06")));
						serializer.endTag(null, "BILLEDQTY");

						serializer.startTag(null, "ADDITIONALDETAILS");
						serializer.text("  ");
						serializer.endTag(null, "ADDITIONALDETAILS");

						serializer
								.startTag(null,
										"VOUCHERCOMPONENTLIST.LIST");
						serializer.text("  ");
						serializer.endTag(null, "VOUCHERCOMPONENTLIST.LIST");

						serializer.endTag(null, "BATCHALLOCATIONS.LIST");

						// Each inventory line carries its own accounting allocation, posted to the
						// ledger named by T02.FIELD16 through AccountMaster.
						serializer
								.startTag(null, "ACCOUNTINGALLOCATIONS.LIST");

						serializer.startTag(null, "OLDAUDITENTRYIDS.LIST");
						serializer.attribute(null, "TYPE", "String");
						serializer.startTag(null, "OLDAUDITENTRYIDS");
						serializer.text("-1");
						serializer.endTag(null, "OLDAUDITENTRYIDS");
						serializer.endTag(null, "OLDAUDITENTRYIDS.LIST");

						serializer.startTag(null, "LEDGERNAME");
						serializer.text(cs3.getString(cs3
								.getColumnIndex("accnm")));
						serializer.endTag(null, "LEDGERNAME");

						serializer.startTag(null, "GSTCLASS");
						serializer.endTag(null, "GSTCLASS");
						serializer.startTag(null, "ISDEEMEDPOSITIVE");
						// Uses the same isSale rule as the ledger lines above.
						serializer.text((isSale ? "No" : "Yes"));
						serializer.endTag(null, "ISDEEMEDPOSITIVE");
						serializer.startTag(null, "ISCAPVATTAXALTERED");
						serializer.endTag(null, "ISCAPVATTAXALTERED");

						serializer.startTag(null, "AMOUNT");
						// Here the debit marker is T02's f05 and the value is f08. For example,
						// f08 "90.00" with f05 "D" gives "-90.00". A null f05 throws on equals.
						serializer
								.text(cs3.getString(
										cs3.getColumnIndex("f05"))
										.equals("D") ? "-"
										+ cs3.getString(cs3
												.getColumnIndex("f08"))
										: cs3.getString(cs3
												.getColumnIndex("f08")));
						serializer.endTag(null, "AMOUNT");

						serializer.startTag(null, "SERVICETAXDETAILS.LIST");
						serializer.text("  ");
						serializer.endTag(null, "SERVICETAXDETAILS.LIST");
						serializer.startTag(null, "BANKALLOCATIONS.LIST");
						serializer.text("  ");
						serializer.endTag(null, "BANKALLOCATIONS.LIST");

						serializer.startTag(null, "BILLALLOCATIONS.LIST");

						serializer.startTag(null, "NAME");
						serializer.endTag(null, "NAME");
						serializer.startTag(null, "BILLTYPE");
						serializer.endTag(null, "BILLTYPE");
						serializer.startTag(null,
								"TDSDEDUCTEEISSPECIALRATE");
						serializer
								.endTag(null, "TDSDEDUCTEEISSPECIALRATE");
						// The bill allocation amount repeats the signed allocation amount above.
						serializer.startTag(null, "AMOUNT");
						serializer
								.text(cs3.getString(
										cs3.getColumnIndex("f05"))
										.equals("D") ? "-"
										+ cs3.getString(cs3
												.getColumnIndex("f08"))
										: cs3.getString(cs3
												.getColumnIndex("f08")));
						serializer.endTag(null, "AMOUNT");

						serializer
								.startTag(null, "INTERESTCOLLECTION.LIST");
						serializer.text("  ");
						serializer
								.endTag(null, "INTERESTCOLLECTION.LIST");

						serializer.startTag(null, "STBILLCATEGORIES.LIST");
						serializer.text("  ");
						serializer.endTag(null, "STBILLCATEGORIES.LIST");

						serializer.endTag(null, "BILLALLOCATIONS.LIST");

						serializer
								.startTag(null, "INTERESTCOLLECTION.LIST");
						serializer.text("  ");
						serializer
								.endTag(null, "INTERESTCOLLECTION.LIST");

						serializer.startTag(null, "OLDAUDITENTRIES.LIST");
						serializer.text("  ");
						serializer.endTag(null, "OLDAUDITENTRIES.LIST");

						serializer
								.startTag(null, "ACCOUNTAUDITENTRIES.LIST");
						serializer.text("  ");
						serializer
								.endTag(null, "ACCOUNTAUDITENTRIES.LIST");

						serializer.startTag(null, "AUDITENTRIES.LIST");
						serializer.text("  ");
						serializer.endTag(null, "AUDITENTRIES.LIST");

						serializer.startTag(null, "INPUTCRALLOCS.LIST");
						serializer.text("  ");
						serializer.endTag(null, "INPUTCRALLOCS.LIST");

						serializer.startTag(null, "DUTYHEADDETAILS.LIST");
						serializer.text("  ");
						serializer.endTag(null, "DUTYHEADDETAILS.LIST");

						serializer.startTag(null,
								"EXCISEDUTYHEADDETAILS.LIST");
						serializer.text("  ");
						serializer
								.endTag(null, "EXCISEDUTYHEADDETAILS.LIST");

						serializer
								.startTag(null, "TAXBILLALLOCATIONS.LIST");
						serializer.text("  ");
						serializer
								.endTag(null, "TAXBILLALLOCATIONS.LIST");

						serializer
								.startTag(null, "TAXOBJECTALLOCATIONS.LIST");
						serializer.text("  ");
						serializer
								.endTag(null, "TAXOBJECTALLOCATIONS.LIST");

						serializer
								.startTag(null,
										"TDSEXPENSEALLOCATIONS.LIST");
						serializer.text("  ");
						serializer
								.endTag(null, "TDSEXPENSEALLOCATIONS.LIST");

						serializer
								.startTag(null,
										"VATSTATUTORYDETAILS.LIST");
						serializer.text("  ");
						serializer
								.endTag(null, "VATSTATUTORYDETAILS.LIST");

						serializer.startTag(null,
								"COSTTRACKALLOCATIONS.LIST");
						serializer.text("  ");
						serializer
								.endTag(null, "COSTTRACKALLOCATIONS.LIST");

						serializer
								.startTag(null, "REFVOUCHERDETAILS.LIST");
						serializer.text("  ");
						serializer.endTag(null, "REFVOUCHERDETAILS.LIST");

						serializer
								.startTag(null, "INVOICEWISEDETAILS.LIST");
						serializer.text("  ");
						serializer.endTag(null, "INVOICEWISEDETAILS.LIST");

						serializer.startTag(null, "VATITCDETAILS.LIST");
						serializer.text("  ");
						serializer.endTag(null, "VATITCDETAILS.LIST");

						serializer.startTag(null,
								"ADVANCETAXDETAILS.LIST");
						serializer.text("  ");
						serializer.endTag(null, "ADVANCETAXDETAILS.LIST");

						// Closes the accounting allocation. The remaining lists belong to the
						// inventory entry itself.
						serializer
								.endTag(null, "ACCOUNTINGALLOCATIONS.LIST");

						// These inventory-level lists are written with whitespace text only, so
						// they carry no entries.
						serializer.startTag(null, "DUTYHEADDETAILS.LIST");
						serializer.text("  ");
						serializer.endTag(null, "DUTYHEADDETAILS.LIST");

						serializer
								.startTag(null, "SUPPLEMENTARYDUTYHEADDETAILS.LIST");
						serializer.text("  ");
						serializer
								.endTag(null, "SUPPLEMENTARYDUTYHEADDETAILS.LIST");

						serializer
								.startTag(null,
										"TAXOBJECTALLOCATIONS.LIST");
						serializer.text("  ");
						serializer
								.endTag(null, "TAXOBJECTALLOCATIONS.LIST");

						serializer.startTag(null,
								"REFVOUCHERDETAILS.LIST");
						serializer.text("  ");
						serializer.endTag(null, "REFVOUCHERDETAILS.LIST");

						serializer
								.startTag(null, "EXCISEALLOCATIONS.LIST");
						serializer.text("  ");
						serializer.endTag(null, "EXCISEALLOCATIONS.LIST");

						serializer.startTag(null, "EXPENSEALLOCATIONS.LIST");
						serializer.text("  ");
						serializer.endTag(null, "EXPENSEALLOCATIONS.LIST");
						// Closes the inventory entry opened at the top of this loop pass, after
						// all its nested lists.
						serializer.endTag(null, "ALLINVENTORYENTRIES.LIST");

						// Moves to the next T02 row at the end of each pass, which the
						// count-driven loop depends on.
						cs3.moveToNext();
					}
					cs3.close();

					// These voucher-level lists come after all ledger and inventory entries and
					// carry no entries.
					serializer.startTag(null, "PAYROLLMODEOFPAYMENT.LIST");
					serializer.text("  ");
					serializer.endTag(null, "PAYROLLMODEOFPAYMENT.LIST");

					serializer.startTag(null, "ATTDRECORDS.LIST");
					serializer.text("  ");
					serializer.endTag(null, "ATTDRECORDS.LIST");

					serializer.startTag(null, "TEMPGSTRATEDETAILS.LIST");
					serializer.text("  ");
					serializer.endTag(null, "TEMPGSTRATEDETAILS.LIST");

					serializer.startTag(null,
							"GSTEWAYCONSIGNORADDRESS.LIST");
					serializer.text("  ");
					serializer
							.endTag(null, "GSTEWAYCONSIGNORADDRESS.LIST");

					serializer.startTag(null,
							"GSTEWAYCONSIGNEEADDRESS.LIST");
					serializer.text("  ");
					serializer.endTag(null,
							"GSTEWAYCONSIGNEEADDRESS.LIST");
					// For SS and PP rows, a non-empty tinno marks the party as a registered dealer
					// and adds the number. An empty or missing one marks it unregistered. Other
					// forms get neither block.
					String ptin = cs.isNull(cs.getColumnIndex("tinno")) ? ""
							: cs.getString(cs.getColumnIndex("tinno"));

					if (!ptin.isEmpty()
							&& (formType.equals("SS") || formType
									.equals("PP"))) {
						// The list and its single entry carry the same DESC attribute. The TIN
						// text goes inside the inner tag.
						serializer.startTag(null,
								"UDF:TRADERCONSVATTINNO.LIST");
						serializer.attribute(null, "DESC",
								"`TraderConsVATTINNo`");
						serializer.attribute(null, "ISLIST", "YES");
						serializer.attribute(null, "TYPE", "String");
						serializer.attribute(null, "INDEX", "");

						serializer.startTag(null,
								"UDF:TRADERCONSVATTINNO");
						serializer.attribute(null, "DESC",
								"`TraderConsVATTINNo`");

						serializer.text(ptin);
						serializer
								.endTag(null, "UDF:TRADERCONSVATTINNO");

						serializer
								.endTag(null, "UDF:TRADERCONSVATTINNO.LIST");

						// A registered party gets both the TIN list above and this dealer nature
						// list.
						serializer.startTag(null,
								"UDF:VATDEALERNATURE.LIST");
						serializer.attribute(null, "DESC",
								"`VATDealerNature`");
						serializer.attribute(null, "ISLIST", "YES");
						serializer.attribute(null, "TYPE", "String");
						serializer.attribute(null, "INDEX", "");

						serializer.startTag(null,
								"UDF:VATDEALERNATURE");
						serializer.attribute(null, "DESC",
								"`VATDealerNature`");

						serializer.text("Registered Dealer");
						serializer
								.endTag(null, "UDF:VATDEALERNATURE");

						serializer
								.endTag(null, "UDF:VATDEALERNATURE.LIST");

					} else if ((ptin.isEmpty() && (formType.equals("SS") || formType
							.equals("PP")))) {
						// An unregistered party gets only the dealer nature list and no TIN list.
						serializer.startTag(null,
								"UDF:VATDEALERNATURE.LIST");
						serializer.attribute(null, "DESC",
								"`VATDealerNature`");
						serializer.attribute(null, "ISLIST", "YES");
						serializer.attribute(null, "TYPE", "String");
						serializer.attribute(null, "INDEX", "");

						serializer.startTag(null,
								"UDF:VATDEALERNATURE");
						serializer.attribute(null, "DESC",
								"`VATDealerNature`");

						serializer.text("Unregistered Dealer");
						serializer
								.endTag(null, "UDF:VATDEALERNATURE");

						serializer
								.endTag(null, "UDF:VATDEALERNATURE.LIST");

					}

					// Closes the VOUCHER and TALLYMESSAGE opened for this row. Both are inside the
					// form check, so skipped rows leave no trace in the file.
					serializer.endTag(null, "VOUCHER");
					serializer.endTag(null, "TALLYMESSAGE");
				}
				// This advance sits outside the form check, so skipped rows also move the cursor.
				// Without it the loop would read the same row rows_num times.
				cs.moveToNext();
			}
			// Closed only after the loop, because each pass reads the current row until just
			// before this advance.
			cs.close();

			// company info at the end
			serializer.startTag(null, "TALLYMESSAGE");
			// A single company message follows all vouchers and uses the same UDF prefix
			// declaration as the voucher messages.
			serializer.attribute(null, "xmlns:UDF", "TallyUDF");
			serializer.startTag(null, "COMPANY");
			serializer.startTag(null, "REMOTECMPINFO.LIST");
			// MERGE is YES. NAME holds whitespace only, and the company is identified by the
			// REMOTECMPNAME and REMOTECMPSTATE tags that follow.
			serializer.attribute(null, "MERGE", "YES");
			serializer.startTag(null, "NAME");
			serializer.text("  ");
			serializer.endTag(null, "NAME");
			serializer.startTag(null, "REMOTECMPNAME");
			// Same value as SVCURRENTCOMPANY in the header. The state comes from
			// AppConfig.companyStateName.
			serializer.text(AppConfig.invoiceTitle);
			serializer.endTag(null, "REMOTECMPNAME");
			serializer.startTag(null, "REMOTECMPSTATE");
			serializer.text(AppConfig.companyStateName);
			serializer.endTag(null, "REMOTECMPSTATE");
			serializer.endTag(null, "REMOTECMPINFO.LIST");
			serializer.endTag(null, "COMPANY");
			serializer.endTag(null, "TALLYMESSAGE");

			// close REQUESTDATA, IMPORTDATA, BODY and ENVELOPE
			serializer.endTag(null, "REQUESTDATA");
			serializer.endTag(null, "IMPORTDATA");
			serializer.endTag(null, "BODY");

			serializer.endTag(null, "ENVELOPE");

			// Ends the document and flushes the serializer, so all buffered text reaches the
			// stream before the stream is closed.
			serializer.endDocument();
			serializer.flush();
			outputStream.close();

			// Shown only when every step above completed without an exception.
			Toast.makeText(menu, "Xml File Created SuccessFully",
					Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			// Any failure, from a short TYpe to a parse error, lands here. The success message is
			// skipped, the stream is closed, the partly written file is removed and a failure
			// message is shown.
			e.printStackTrace();
			// When the stream was never opened there is nothing to close or delete, so only the
			// failure Toast is shown.
			if (outputStream != null) {
				try {
					// An IOException from close is swallowed so that the file delete and the
					// failure Toast still run.
					outputStream.close();
				} catch (IOException ignored) {
				}
				outputFile.delete();
			}
			// The failure text is read from the app's string resources through menu.
			Toast.makeText(menu, menu.getString(R.string.msg_xmlfilefailed),
					Toast.LENGTH_LONG).show();
		}
	}
}
