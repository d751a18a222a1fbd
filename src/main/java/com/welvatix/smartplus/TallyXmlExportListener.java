/*
 * Builds an XML import envelope from four database tables and writes it to a chosen file when a
 * dialog button is clicked. The constructor only stores the owning screen, which supplies the
 * query helper, and the target file. onClick opens the file and writes a fixed HEADER and
 * REQUESTDESC. It then streams one TALLYMESSAGE per row into REQUESTDATA, taking groups first,
 * then states, then ledgers joined to their group and state, then stock items, with each value
 * going straight from its cursor into the serializer. A success toast appears only after the
 * document is complete and the stream closed, and the finally block closes whichever cursors were
 * opened and the stream.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;
import android.database.Cursor;
import android.util.Xml;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

/**
 * Dialog click listener that performs the whole export. Its only state is the two final
 * references, so one instance can serve repeated clicks, and each click rewrites the complete
 * file.
 */
class TallyXmlExportListener implements DialogInterface.OnClickListener{
    /**
     * Owner screen. Its exporter field runs the four queries, and it is also passed as the Context
     * for the completion toast, so it must be a Context.
     */
    final ExportMenu exportMenu ;
    /**
     * Destination of the XML. It is opened on every click with the one-argument FileOutputStream
     * constructor, which truncates, so earlier contents are replaced rather than appended to.
     */
    final  File outputFile;
    /**
     * Stores both references as given. Nothing is opened or queried here, so the tables are read
     * and the file written at click time, not at construction.
     */
    TallyXmlExportListener(ExportMenu  exportMenu,File outputFile)
    {
        this.exportMenu=exportMenu;
        this.outputFile=outputFile;
    }
    /**
     * Runs the export synchronously on the thread that delivers the dialog click, which is the
     * main thread for dialog buttons, and all four queries and file writes finish before it
     * returns. Elements are written strictly in document order. XmlSerializer needs every startTag
     * matched by an endTag of the same name in reverse order, so any element added here must be
     * closed before its parent's endTag.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Declared outside the try so the finally block can reach it. It stays null if the
        // constructor throws, and the null check there then skips closing.
        FileOutputStream fos = null;
        // All four cursors start null so that finally closes only those whose query actually ran.
        // For example, a failure in the state section leaves c2 and c3 null.
        Cursor c = null, c1 = null, c2 = null, c3 = null;
        try {
            // Every tag below is written with a null namespace, which is the same as passing null
            // directly. Names are emitted exactly as spelled with no prefix lookup, which is why
            // colon names such as UDF:VATCOMMODITYNAME go out unchanged.
            String namespace=null;
            // Creates the file or truncates an existing one. If the path can't be opened, the
            // FileNotFoundException is an IOException, so it lands in the catch and no toast is
            // shown.
            fos = new FileOutputStream(outputFile);
            // A new serializer is built for each click, and nothing about it is kept after onClick
            // returns.
            XmlSerializer serializer = Xml.newSerializer();
            // Binds the serializer to the file stream with UTF-8, so non-ASCII group, state,
            // account and product names are encoded as UTF-8 bytes. This must come before
            // startDocument and any tag call.
            serializer.setOutput(fos, "UTF-8");
            // Writes the XML declaration, with the true flag marking the document standalone. It
            // must come after setOutput and before the first tag.
            serializer.startDocument(null, Boolean.valueOf(true));
            // Enables the indent-output feature so nested elements go on separate indented lines.
            // This affects only whitespace between elements, not the strings passed to text.
            serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
            // Root element. It is closed only at the end of the try, after all four loops, so an
            // exception anywhere leaves the file without its closing tags.
            serializer.startTag(null, "ENVELOPE");

            // HEADER carries a single TALLYREQUEST whose fixed text is the same on every export.
            serializer.startTag(null, "HEADER");

            serializer.startTag(namespace, "TALLYREQUEST");
            serializer.text("Import Data");
            serializer.endTag(namespace, "TALLYREQUEST");

            serializer.endTag(null, "HEADER");

            // BODY wraps IMPORTDATA, which splits into a REQUESTDESC part with fixed values and a
            // REQUESTDATA part holding the table rows.
            serializer.startTag(namespace, "BODY");

            serializer.startTag(namespace, "IMPORTDATA");

            // REQUESTDESC is constant. REPORTNAME and STATICVARIABLES get fixed text and nothing
            // here reads the database, so this part is identical on every export.
            serializer.startTag(namespace, "REQUESTDESC");
            serializer.startTag(namespace, "REPORTNAME");
            serializer.text("All Masters");
            serializer.endTag(namespace, "REPORTNAME");

            serializer.startTag(namespace, "STATICVARIABLES");
            serializer.text("Test");
            serializer.endTag(namespace, "STATICVARIABLES");
            serializer.endTag(namespace, "REQUESTDESC");

            // REQUESTDATA receives every TALLYMESSAGE. The four loops below write groups, states,
            // ledgers and stock items in that order. The ledger rows draw their PARENT and
            // STATENAME from the same GroupMaster and StateMaster tables that the first two loops
            // read.
            serializer.startTag(namespace, "REQUESTDATA");




            // Reads two columns per group: FIELD02 becomes the name and FIELD10 the sort position.
            // There is no WHERE or ORDER BY, so every row is exported in whatever order the
            // database returns.
            c=exportMenu.exporter.rawQuery("select FIElD02,FIELD10 from GroupMaster");
            // Positions on the first row. On an empty table this returns false and getCount is 0,
            // so the loop body never runs and no GROUP messages are written.
            c.moveToFirst();
            // The loop runs on the row count rather than on moveToNext, so exactly getCount
            // messages are written; with 3 groups the body runs for rows 0, 1 and 2. The name i1
            // avoids clashing with the parameter i, which Java would reject.
            for(int i1=0;i1<c.getCount();i1++){
                // Each GROUP is wrapped in its own TALLYMESSAGE.
                serializer.startTag(namespace,"TALLYMESSAGE");
                // Writes a literal attribute named xmlns:UDF. With a null namespace the serializer
                // just prints it, and in the output it binds the UDF prefix for any UDF: element
                // nested inside. Attributes must be added right after startTag and before any text
                // or child, or the serializer throws IllegalStateException.
                serializer.attribute(namespace, "xmlns:UDF", "TallyUDF");
                    // GROUP's two attributes must likewise follow its startTag immediately, before
                    // GUID is opened.
                    serializer.startTag(namespace, "GROUP");
                    // NAME and RESERVEDNAME both take FIELD02, and it is read again from the
                    // current row for each call.
                    serializer.attribute(namespace, "NAME", c.getString(c.getColumnIndex("FIELD02")));
                    serializer.attribute(namespace, "RESERVEDNAME", c.getString(c.getColumnIndex("FIELD02")));
                        // GUID text is a constant, so every group written carries the same value.
                        serializer.startTag(namespace,"GUID");
                        serializer.text("fcd28540-fca5-4798-b72d-8a44b634caa4-00000001");
                         serializer.endTag(namespace,"GUID");
                         // PARENT, GRPDEBITPARENT and GRPCREDITPARENT are opened and closed with
                         // no text, so every group is written with these elements empty.
                         serializer.startTag(namespace,"PARENT");
                         serializer.endTag(namespace,"PARENT");
                         serializer.startTag(namespace,"GRPDEBITPARENT");
                         serializer.endTag(namespace,"GRPDEBITPARENT");
                         serializer.startTag(namespace,"GRPCREDITPARENT");
                         serializer.endTag(namespace,"GRPCREDITPARENT");
                         // The flags from here through ISINVDETAILSENABLE are fixed No values. No
                         // column affects them, and each group repeats the same set.
                         serializer.startTag(namespace,"ISBILLWISEON");
                         serializer.text("No");
                         serializer.endTag(namespace,"ISBILLWISEON");
                         serializer.startTag(namespace,"ISCOSTCENTRESON");
                         serializer.text("No");
                         serializer.endTag(namespace,"ISCOSTCENTRESON");
                         serializer.startTag(namespace,"ISADDABLE");
                         serializer.text("No");
                         serializer.endTag(namespace,"ISADDABLE");
                         serializer.startTag(namespace,"ISUPDATINGTARGETID");
                         serializer.text("No");
                         serializer.endTag(namespace,"ISUPDATINGTARGETID");
                         serializer.startTag(namespace,"SORIGINAL");
                         serializer.text("No");
                         serializer.endTag(namespace,"SORIGINAL");
                         serializer.startTag(namespace,"ISSUBLEDGER");
                         serializer.text("No");
                         serializer.endTag(namespace,"ISSUBLEDGER");
                         serializer.startTag(namespace,"ISREVENUE");
                         serializer.text("No");
                         serializer.endTag(namespace,"ISREVENUE");
                         serializer.startTag(namespace,"AFFECTSGROSSPROFIT");
                         serializer.text("No");
                         serializer.endTag(namespace,"AFFECTSGROSSPROFIT");
                         serializer.startTag(namespace,"ISDEEMEDPOSITIVE");
                         serializer.text("No");
                         serializer.endTag(namespace,"ISDEEMEDPOSITIVE");
                         serializer.startTag(namespace,"TRACKNEGATIVEBALANCES");
                         serializer.text("No");
                         serializer.endTag(namespace,"TRACKNEGATIVEBALANCES");
                         serializer.startTag(namespace,"ISCONDENSED");
                         serializer.text("No");
                         serializer.endTag(namespace,"ISCONDENSED");
                         serializer.startTag(namespace,"AFFECTSSTOCK");
                         serializer.text("No");
                         serializer.endTag(namespace,"AFFECTSSTOCK");
                         serializer.startTag(namespace,"ISGROUPFORLOANRCPT");
                         serializer.text("No");
                         serializer.endTag(namespace,"ISGROUPFORLOANRCPT");
                         serializer.startTag(namespace,"ISGROUPFORLOANPYMNT");
                         serializer.text("No");
                         serializer.endTag(namespace,"ISGROUPFORLOANPYMNT");
                         serializer.startTag(namespace,"ISRATEINCLUSIVEVAT");
                         serializer.text("No");
                         serializer.endTag(namespace,"ISRATEINCLUSIVEVAT");
                         serializer.startTag(namespace,"ISINVDETAILSENABLE");
                         serializer.text("No");
                         serializer.endTag(namespace,"ISINVDETAILSENABLE");
                         // The only row value besides the name. FIELD10 is read with getString, so
                         // whatever the column holds is written as text.
                         serializer.startTag(namespace,"SORTPOSITION");
                         serializer.text(c.getString(c.getColumnIndex("FIELD10")));
                         serializer.endTag(namespace,"SORTPOSITION");
                         // These .LIST elements are placeholders with no row data. Some receive an
                         // empty string and some a single space, and the serializer writes the
                         // text exactly, so their bytes differ even though neither carries a
                         // value.
                         serializer.startTag(namespace,"SERVICETAXDETAILS.LIST");
                         serializer.text("");
                         serializer.endTag(namespace,"SERVICETAXDETAILS.LIST");
                         serializer.startTag(namespace,"VATDETAILS.LIST");
                         serializer.text(" ");
                         serializer.endTag(namespace,"VATDETAILS.LIST");
                         serializer.startTag(namespace,"SALESTAXCESSDETAILS.LIST");
                         serializer.text(" ");
                         serializer.endTag(namespace,"SALESTAXCESSDETAILS.LIST");
                         serializer.startTag(namespace,"GSTDETAILS.LIST");
                         serializer.text(" ");
                         serializer.endTag(namespace,"GSTDETAILS.LIST");
                         // Name block: LANGUAGENAME.LIST holds a NAME.LIST typed String, which
                         // holds one NAME equal to FIELD02. The group name therefore appears three
                         // times in each message: as NAME, as RESERVEDNAME, and here.
                         serializer.startTag(namespace,"LANGUAGENAME.LIST");
                              serializer.startTag(namespace,"NAME.LIST");
                              serializer.attribute(namespace,"TYPE","String");
                                   serializer.startTag(namespace,"NAME");
                                   serializer.text(c.getString(c.getColumnIndex("FIELD02")));
                                   serializer.endTag(namespace,"NAME");
                              serializer.endTag(namespace,"NAME.LIST");
                         serializer.endTag(namespace,"LANGUAGENAME.LIST");
                         serializer.startTag(namespace,"XBRLDETAIL.LIST");
                         serializer.text(" ");
                         serializer.endTag(namespace,"XBRLDETAIL.LIST");
                         serializer.startTag(namespace,"SCHVIDETAILS.LIST");
                         serializer.text(" ");
                         serializer.endTag(namespace,"SCHVIDETAILS.LIST");
                         serializer.startTag(namespace,"EXCISETARIFFDETAILS.LIST");
                         serializer.text(" ");
                         serializer.endTag(namespace,"EXCISETARIFFDETAILS.LIST");
                         serializer.startTag(namespace,"TCSCATEGORYDETAILS.LIST");
                         serializer.text(" ");
                         serializer.endTag(namespace,"TCSCATEGORYDETAILS.LIST");
                         serializer.startTag(namespace,"TDSCATEGORYDETAILS.LIST");
                         serializer.text(" ");
                         serializer.endTag(namespace,"TDSCATEGORYDETAILS.LIST");
                         serializer.startTag(namespace,"GSTCLASSFNIGSTRATES");
                         serializer.text(" ");
                         serializer.endTag(namespace,"GSTCLASSFNIGSTRATES");
                         serializer.startTag(namespace,"EXTARIFFDUTYHEADDETAILS.LIST");
                         serializer.text(" ");
                         serializer.endTag(namespace,"EXTARIFFDUTYHEADDETAILS.LIST");
                    // GROUP is closed before TALLYMESSAGE to mirror the open order. Swapping them
                    // would make endTag fail, because the name would not match the innermost open
                    // element.
                    serializer.endTag(namespace, "GROUP");
                serializer.endTag(namespace, "TALLYMESSAGE");
                // Advances the cursor at the end of the body; without this, every iteration would
                // read row 0 again. After the last row the cursor sits past the end, but the count
                // check ends the loop before another read.
                c.moveToNext();
            }

            // Fetches every StateMaster column, but only StateName and StateCodeDis are read
            // below.
            c1=exportMenu.exporter.rawQuery("select * from StateMaster");
            c1.moveToFirst();

            // Uses the same count-driven walk as the group loop, so an empty table writes no STATE
            // messages.
            for (int i1=0;i1<c1.getCount();i1++){
                serializer.startTag(namespace,"TALLYMESSAGE");
                serializer.attribute(namespace, "xmlns:UDF", "TallyUDF");
                    serializer.startTag(namespace,"STATE");
                    // NAME takes StateName, while RESERVEDNAME is always empty for states, unlike
                    // groups, where it repeats the name.
                    serializer.attribute(namespace, "NAME",c1.getString(c1.getColumnIndex("StateName")));
                    serializer.attribute(namespace, "RESERVEDNAME","");
                        // GUID and, further down, ISCOUNTRY are written empty for every state.
                        serializer.startTag(namespace,"GUID");
                        serializer.endTag(namespace,"GUID");
                        serializer.startTag(namespace,"STATECODE");
                        // STATECODE comes from StateCodeDis. The ledger join below matches
                        // accounts to states on the statecode column, which is a different column
                        // from the one written here.
                        serializer.text(c1.getString(c1.getColumnIndex("StateCodeDis")));
                        serializer.endTag(namespace,"STATECODE");
                        // The remaining state flags are fixed No values, the same for every state.
                        serializer.startTag(namespace,"ISUPDATINGTARGETID");
                        serializer.text("No");
                        serializer.endTag(namespace,"ISUPDATINGTARGETID");
                        serializer.startTag(namespace,"ASORIGINAL");
                        serializer.text("No");
                        serializer.endTag(namespace,"ASORIGINAL");
                        serializer.startTag(namespace,"MARKFORDELETION");
                        serializer.text("No");
                        serializer.endTag(namespace,"MARKFORDELETION");
                        serializer.startTag(namespace,"ISCOUNTRY");
                        serializer.endTag(namespace,"ISCOUNTRY");
                        serializer.startTag(namespace,"ISZONE");
                        serializer.text("No");
                        serializer.endTag(namespace,"ISZONE");
                        // Name block for states. Besides the NAME repeating StateName, it carries
                        // an empty LANGUAGEID, which group messages lack.
                        serializer.startTag(namespace,"LANGUAGENAME.LIST");
                               serializer.startTag(namespace,"NAME.LIST");
                               serializer.attribute(namespace,"TYPE","String");
                                  serializer.startTag(namespace,"NAME");
                                  serializer.text(c1.getString(c1.getColumnIndex("StateName")));
                                  serializer.endTag(namespace,"NAME");
                               serializer.endTag(namespace,"NAME.LIST");
                               serializer.startTag(namespace,"LANGUAGEID");
                               serializer.text("");
                               serializer.endTag(namespace,"LANGUAGEID");
                        serializer.endTag(namespace,"LANGUAGENAME.LIST");
                        // STATEPERIOD.LIST holds one PERIODFROM with a fixed value, the same for
                        // every state.
                        serializer.startTag(namespace,"STATEPERIOD.LIST");
                           serializer.startTag(namespace,"PERIODFROM");
                           serializer.text("20040401");
                           serializer.endTag(namespace,"PERIODFROM");
                        serializer.endTag(namespace,"STATEPERIOD.LIST");

                    serializer.endTag(namespace, "STATE");
                serializer.endTag(namespace, "TALLYMESSAGE");
                // Moves to the next state; skipping this would write the first row for every
                // iteration.
                c1.moveToNext();

            }

            // Each account row is left-joined to its group (GroupMaster.FIELD01 =
            // AccountMaster.FIELD05) and its state (StateMaster.statecode =
            // AccountMaster.Field51). AccName aliases am.FIELD02 because select * also returns
            // GroupMaster's FIELD02, and the alias gives one unambiguous name. Parent is the
            // group's FIELD11, and it is null when no group matches. Example: an account with
            // FIELD05 7 and Field51 27, where no state 27 exists, still yields one row, with
            // Parent from group 7 and stnm ''. A group or state key stored twice yields the
            // account twice.
            String script="select *,am.FIELD02 as AccName,gm.FIELD11 as Parent,ifnull(sm.statename ,'') as stnm from AccountMaster am left join GroupMaster gm on gm.FIELD01=am.FIELD05 left join StateMaster sm  on sm.statecode=am.Field51";
            // Runs the join through the same exporter as the other queries. Each cursor stays open
            // until the finally block, so all four are open together by the time the stock loop
            // runs.
            c2=exportMenu.exporter.rawQuery(script);
            c2.moveToFirst();

            // One LEDGER message is written per joined row. When a join key matches several groups
            // or states, the message count can exceed the number of accounts.
            for (int i1=0;i1<c2.getCount();i1++){
                 serializer.startTag(namespace,"TALLYMESSAGE");
                 serializer.attribute(namespace, "xmlns:UDF", "TallyUDF");
                      serializer.startTag(namespace,"LEDGER");
                      // NAME uses the AccName alias rather than FIELD02, for the reason given at
                      // the query.
                      serializer.attribute(namespace, "NAME",c2.getString(c2.getColumnIndex("AccName")));
                      serializer.attribute(namespace, "RESERVEDNAME", "");
                      // The address is read by column name from the joined row, so it comes from
                      // whichever joined table has an ADDRESS column.
                      serializer.startTag(namespace,"ADDRESS.LIST");
                      serializer.attribute(namespace, "TYPE", "String");
                        serializer.startTag(namespace,"ADDRESS");
                        // isNull turns a null address into empty text, so the serializer is never
                        // handed null for this element.
                        serializer.text(c2.isNull(c2.getColumnIndex("ADDRESS")) ? "" : c2.getString(c2.getColumnIndex("ADDRESS")));
                        serializer.endTag(namespace,"ADDRESS");
                      serializer.endTag(namespace,"ADDRESS.LIST");
                      // MAILINGNAME is always written empty, whatever the row holds.
                      serializer.startTag(namespace,"MAILINGNAME.LIST");
                      serializer.attribute(namespace, "TYPE", "String");
                        serializer.startTag(namespace,"MAILINGNAME");
                        serializer.text("");
                        serializer.endTag(namespace,"MAILINGNAME");
                      serializer.endTag(namespace,"MAILINGNAME.LIST");
                      // ALTEREDON carries a fixed value, not one read from the row.
                      serializer.startTag(namespace,"ALTEREDON");
                      serializer.text("20170401");
                      serializer.endTag(namespace,"ALTEREDON");
                      // GUID and CURRENCYNAME get a single space for every ledger.
                      serializer.startTag(namespace,"GUID");
                      serializer.text(" ");
                      serializer.endTag(namespace,"GUID");
                      serializer.startTag(namespace,"CURRENCYNAME");
                      serializer.text(" ");
                      serializer.endTag(namespace,"CURRENCYNAME");
                      // No isNull check is needed here, because ifnull in the query turns both an
                      // unmatched state and a null statename into ''. getString therefore always
                      // returns text.
                      serializer.startTag(namespace,"STATENAME");
                      serializer.text(c2.getString(c2.getColumnIndex("stnm")));
                      serializer.endTag(namespace,"STATENAME");
                      // Parent is null for an account whose FIELD05 matches no group, and isNull
                      // turns that into empty PARENT text.
                      serializer.startTag(namespace,"PARENT");
                      serializer.text(c2.isNull(c2.getColumnIndex("Parent")) ? "" : c2.getString(c2.getColumnIndex("Parent")));
                      serializer.endTag(namespace,"PARENT");
                      // ALTEREDBY and TAXTYPE get empty text, while the descriptor elements from
                      // TAXCLASSIFICATIONNAME to LEDGERFBTCATEGORY get no text call at all.
                      serializer.startTag(namespace,"ALTEREDBY");
                      serializer.text("");
                      serializer.endTag(namespace,"ALTEREDBY");
                      serializer.startTag(namespace,"TAXCLASSIFICATIONNAME");
                      serializer.endTag(namespace,"TAXCLASSIFICATIONNAME");
                      serializer.startTag(namespace,"TAXTYPE");
                      serializer.text("");
                      serializer.endTag(namespace,"TAXTYPE");
                      serializer.startTag(namespace,"GSTTYPE");
                      serializer.endTag(namespace,"GSTTYPE");
                      serializer.startTag(namespace,"APPROPRIATEFOR");
                      serializer.endTag(namespace,"APPROPRIATEFOR");
                      serializer.startTag(namespace,"SERVICECATEGORY");
                      serializer.endTag(namespace,"SERVICECATEGORY");
                      serializer.startTag(namespace,"EXCISELEDGERCLASSIFICATION");
                      serializer.endTag(namespace,"EXCISELEDGERCLASSIFICATION");
                      serializer.startTag(namespace,"EXCISEDUTYTYPE");
                      serializer.endTag(namespace,"EXCISEDUTYTYPE");
                      serializer.startTag(namespace,"EXCISENATUREOFPURCHASE");
                      serializer.endTag(namespace,"EXCISENATUREOFPURCHASE");
                      serializer.startTag(namespace,"LEDGERFBTCATEGORY");
                      serializer.endTag(namespace,"LEDGERFBTCATEGORY");
                      // ISBILLWISEON is written with no text, unlike the run of NO flags that
                      // follows.
                      serializer.startTag(namespace,"ISBILLWISEON");
                      serializer.endTag(namespace,"ISBILLWISEON");
                      // From here to AUDITED every ledger flag is a constant in upper-case NO,
                      // except ASORIGINAL, which is YES. Groups and states use No, and the
                      // serializer writes each spelling exactly as given.
                      serializer.startTag(namespace,"ISCOSTCENTRESON");
                      serializer.text("NO");
                      serializer.endTag(namespace,"ISCOSTCENTRESON");
                      serializer.startTag(namespace,"ISINTERESTON");
                      serializer.text("NO");
                      serializer.endTag(namespace,"ISINTERESTON");
                      serializer.startTag(namespace,"ALLOWINMOBILE");
                      serializer.text("NO");
                      serializer.endTag(namespace,"ALLOWINMOBILE");
                      serializer.startTag(namespace,"ISCOSTTRACKINGON");
                      serializer.text("NO");
                      serializer.endTag(namespace,"ISCOSTTRACKINGON");
                      serializer.startTag(namespace,"ISBENEFICIARYCODEON");
                      serializer.text("NO");
                      serializer.endTag(namespace,"ISBENEFICIARYCODEON");
                      serializer.startTag(namespace,"ISUPDATINGTARGETID");
                      serializer.text("NO");
                      serializer.endTag(namespace,"ISUPDATINGTARGETID");
                      // The only YES among the ledger flags.
                      serializer.startTag(namespace,"ASORIGINAL");
                      serializer.text("YES");
                      serializer.endTag(namespace,"ASORIGINAL");
                      serializer.startTag(namespace,"ISCONDENSED");
                      serializer.text("NO");
                      serializer.endTag(namespace,"ISCONDENSED");
                      serializer.startTag(namespace,"AFFECTSSTOCK");
                      serializer.text("NO");
                      serializer.endTag(namespace,"AFFECTSSTOCK");
                      serializer.startTag(namespace,"ISRATEINCLUSIVEVAT");
                      serializer.text("NO");
                      serializer.endTag(namespace,"ISRATEINCLUSIVEVAT");
                      serializer.startTag(namespace, "FORPAYROLL");
                      serializer.text("NO");
                      serializer.endTag(namespace, "FORPAYROLL");
                      serializer.startTag(namespace,"ISABCENABLED");
                      serializer.text("NO");
                      serializer.endTag(namespace,"ISABCENABLED");
                      serializer.startTag(namespace,"INTERESTONBILLWISE");
                      serializer.text("NO");
                      serializer.endTag(namespace,"INTERESTONBILLWISE");
                      serializer.startTag(namespace,"OVERRIDEINTEREST");
                      serializer.text("NO");
                      serializer.endTag(namespace,"OVERRIDEINTEREST");
                      serializer.startTag(namespace,"OVERRIDEADVINTEREST");
                      serializer.text("NO");
                      serializer.endTag(namespace,"OVERRIDEADVINTEREST");
                      serializer.startTag(namespace,"USEFORVAT");
                      serializer.text("NO");
                      serializer.endTag(namespace,"USEFORVAT");
                      serializer.startTag(namespace,"IGNORETDSEXEMPT");
                      serializer.text("NO");
                      serializer.endTag(namespace,"IGNORETDSEXEMPT");
                      serializer.startTag(namespace,"ISTCSAPPLICABLE");
                      serializer.text("NO");
                      serializer.endTag(namespace,"ISTCSAPPLICABLE");
                      serializer.startTag(namespace,"ISTDSAPPLICABLE");
                      serializer.text("NO");
                      serializer.endTag(namespace,"ISTDSAPPLICABLE");
                      serializer.startTag(namespace,"ISFBTAPPLICABLE");
                      serializer.text("NO");
                      serializer.endTag(namespace,"ISFBTAPPLICABLE");
                      serializer.startTag(namespace,"ISGSTAPPLICABLE");
                      serializer.text("NO");
                      serializer.endTag(namespace,"ISGSTAPPLICABLE");
                      serializer.startTag(namespace,"ISEXCISEAPPLICABLE");
                      serializer.text("NO");
                      serializer.endTag(namespace,"ISEXCISEAPPLICABLE");
                      serializer.startTag(namespace,"ISTDSEXPENSE");
                      serializer.text("NO");
                      serializer.endTag(namespace,"ISTDSEXPENSE");
                      serializer.startTag(namespace,"ISEDLIAPPLICABLE");
                      serializer.text("NO");
                      serializer.endTag(namespace,"ISEDLIAPPLICABLE");
                      serializer.startTag(namespace,"ISRELATEDPARTY");
                      serializer.text("NO");
                      serializer.endTag(namespace,"ISRELATEDPARTY");
                      serializer.startTag(namespace,"USEFORESIELIGIBILITY");
                      serializer.text("NO");
                      serializer.endTag(namespace,"USEFORESIELIGIBILITY");
                      serializer.startTag(namespace,"ISINTERESTINCLLASTDAY");
                      serializer.text("NO");
                      serializer.endTag(namespace,"ISINTERESTINCLLASTDAY");
                      serializer.startTag(namespace,"APPROPRIATETAXVALUE");
                      serializer.text("NO");
                      serializer.endTag(namespace,"APPROPRIATETAXVALUE");
                      serializer.startTag(namespace,"ISBEHAVEASDUTY");
                      serializer.text("NO");
                      serializer.endTag(namespace,"ISBEHAVEASDUTY");
                      serializer.startTag(namespace,"INTERESTINCLDAYOFADDITION");
                      serializer.text("NO");
                      serializer.endTag(namespace,"INTERESTINCLDAYOFADDITION");
                      serializer.startTag(namespace,"ISOTHTERRITORYASSESSEE");
                      serializer.text("NO");
                      serializer.endTag(namespace,"ISOTHTERRITORYASSESSEE");
                      serializer.startTag(namespace,"OVERRIDECREDITLIMIT");
                      serializer.text("NO");
                      serializer.endTag(namespace,"OVERRIDECREDITLIMIT");
                      serializer.startTag(namespace,"ISAGAINSTFORMC");
                      serializer.text("NO");
                      serializer.endTag(namespace,"ISAGAINSTFORMC");
                      serializer.startTag(namespace,"ISCHEQUEPRINTINGENABLED");
                      serializer.text("NO");
                      serializer.endTag(namespace,"ISCHEQUEPRINTINGENABLED");
                      serializer.startTag(namespace,"ISPAYUPLOAD");
                      serializer.text("NO");
                      serializer.endTag(namespace,"ISPAYUPLOAD");
                      serializer.startTag(namespace,"ISPAYBATCHONLYSAL");
                      serializer.text("NO");
                      serializer.endTag(namespace,"ISPAYBATCHONLYSAL");
                      serializer.startTag(namespace,"ISBNFCODESUPPORTED");
                      serializer.text("NO");
                      serializer.endTag(namespace,"ISBNFCODESUPPORTED");
                      serializer.startTag(namespace,"ALLOWEXPORTWITHERRORS");
                      serializer.text("NO");
                      serializer.endTag(namespace,"ALLOWEXPORTWITHERRORS");
                      serializer.startTag(namespace,"CONSIDERPURCHASEFOREXPORT");
                      serializer.text("NO");
                      serializer.endTag(namespace,"CONSIDERPURCHASEFOREXPORT");
                      serializer.startTag(namespace,"ISTRANSPORTER");
                      serializer.text("NO");
                      serializer.endTag(namespace,"ISTRANSPORTER");
                      serializer.startTag(namespace,"USEFORNOTIONALITC");
                      serializer.text("NO");
                      serializer.endTag(namespace,"USEFORNOTIONALITC");
                      serializer.startTag(namespace,"ISECOMMOPERATOR");
                      serializer.text("NO");
                      serializer.endTag(namespace,"ISECOMMOPERATOR");
                      serializer.startTag(namespace,"SHOWINPAYSLIP");
                      serializer.text("NO");
                      serializer.endTag(namespace,"SHOWINPAYSLIP");
                      serializer.startTag(namespace,"USEFORGRATUITY");
                      serializer.text("NO");
                      serializer.endTag(namespace,"USEFORGRATUITY");
                      serializer.startTag(namespace,"ISTDSPROJECTED");
                      serializer.text("NO");
                      serializer.endTag(namespace,"ISTDSPROJECTED");
                      serializer.startTag(namespace,"ISTDSPROJECTED");
                      serializer.text("NO");
                      serializer.endTag(namespace,"ISTDSPROJECTED");
                      serializer.startTag(namespace,"FORSERVICETAX");
                      serializer.text("NO");
                      serializer.endTag(namespace,"FORSERVICETAX");
                      serializer.startTag(namespace,"ISINPUTCREDIT");
                      serializer.text("NO");
                      serializer.endTag(namespace,"ISINPUTCREDIT");
                      serializer.startTag(namespace,"ISEXEMPTED");
                      serializer.text("NO");
                      serializer.endTag(namespace,"ISEXEMPTED");
                      serializer.startTag(namespace,"ISABATEMENTAPPLICABLE");
                      serializer.text("NO");
                      serializer.endTag(namespace,"ISABATEMENTAPPLICABLE");
                      serializer.startTag(namespace,"ISSTXPARTY");
                      serializer.text("NO");
                      serializer.endTag(namespace,"ISSTXPARTY");
                      serializer.startTag(namespace,"ISSTXNONREALIZEDTYPE");
                      serializer.text("NO");
                      serializer.endTag(namespace,"ISSTXNONREALIZEDTYPE");
                      serializer.startTag(namespace,"ISUSEDFORCVD");
                      serializer.text("NO");
                      serializer.endTag(namespace,"ISUSEDFORCVD");
                      serializer.startTag(namespace,"LEDBELONGSTONONTAXABLE");
                      serializer.text("NO");
                      serializer.endTag(namespace,"LEDBELONGSTONONTAXABLE");
                      serializer.startTag(namespace,"ISEXCISEMERCHANTEXPORTER");
                      serializer.text("NO");
                      serializer.endTag(namespace,"ISEXCISEMERCHANTEXPORTER");
                      serializer.startTag(namespace,"ISPARTYEXEMPTED");
                      serializer.text("NO");
                      serializer.endTag(namespace,"ISPARTYEXEMPTED");
                      serializer.startTag(namespace,"ISSEZPARTY");
                      serializer.text("NO");
                      serializer.endTag(namespace,"ISSEZPARTY");
                      serializer.startTag(namespace,"TDSDEDUCTEEISSPECIALRATE");
                      serializer.text("NO");
                      serializer.endTag(namespace,"TDSDEDUCTEEISSPECIALRATE");
                      serializer.startTag(namespace,"ISECHEQUESUPPORTED");
                      serializer.text("NO");
                      serializer.endTag(namespace,"ISECHEQUESUPPORTED");
                      serializer.startTag(namespace,"ISEDDSUPPORTED");
                      serializer.text("NO");
                      serializer.endTag(namespace,"ISEDDSUPPORTED");
                      serializer.startTag(namespace,"HASECHEQUEDELIVERYMODE");
                      serializer.text("NO");
                      serializer.endTag(namespace,"HASECHEQUEDELIVERYMODE");
                      serializer.startTag(namespace,"HASECHEQUEDELIVERYTO");
                      serializer.text("NO");
                      serializer.endTag(namespace,"HASECHEQUEDELIVERYTO");
                      serializer.startTag(namespace,"HASECHEQUEPRINTLOCATION");
                      serializer.text("NO");
                      serializer.endTag(namespace,"HASECHEQUEPRINTLOCATION");
                      serializer.startTag(namespace,"HASECHEQUEPAYABLELOCATION");
                      serializer.text("NO");
                      serializer.endTag(namespace,"HASECHEQUEPAYABLELOCATION");
                      serializer.startTag(namespace, "HASEDDDELIVERYMODE");
                      serializer.text("NO");
                      serializer.endTag(namespace,"HASEDDDELIVERYMODE");
                      serializer.startTag(namespace,"HASEDDDELIVERYTO");
                      serializer.text("NO");
                      serializer.endTag(namespace,"HASEDDDELIVERYTO");
                      serializer.startTag(namespace,"HASEDDPRINTLOCATION");
                      serializer.text("NO");
                      serializer.endTag(namespace,"HASEDDPRINTLOCATION");
                      serializer.startTag(namespace,"HASEDDPAYABLELOCATION");
                      serializer.text("NO");
                      serializer.endTag(namespace,"HASEDDPAYABLELOCATION");
                      serializer.startTag(namespace, "HASEDDBANKLOCATION");
                      serializer.text("NO");
                      serializer.endTag(namespace,"HASEDDBANKLOCATION");
                      serializer.startTag(namespace,"ISEBANKINGENABLED");
                      serializer.text("NO");
                      serializer.endTag(namespace,"ISEBANKINGENABLED");
                      serializer.startTag(namespace,"ISEXPORTFILEENCRYPTED");
                      serializer.text("NO");
                      serializer.endTag(namespace,"ISEXPORTFILEENCRYPTED");
                      serializer.startTag(namespace,"ISBATCHENABLED");
                      serializer.text("NO");
                      serializer.endTag(namespace,"ISBATCHENABLED");
                      serializer.startTag(namespace,"ISPRODUCTCODEBASED");
                      serializer.text("NO");
                      serializer.endTag(namespace,"ISPRODUCTCODEBASED");
                      serializer.startTag(namespace,"HASEDDCITY");
                      serializer.text("NO");
                      serializer.endTag(namespace,"HASEDDCITY");
                      serializer.startTag(namespace,"ISFILENAMEFORMATSUPPORTED");
                      serializer.text("NO");
                      serializer.endTag(namespace,"ISFILENAMEFORMATSUPPORTED");
                      serializer.startTag(namespace,"HASCLIENTCODE");
                      serializer.text("NO");
                      serializer.endTag(namespace,"HASCLIENTCODE");
                      serializer.startTag(namespace,"PAYINSISBATCHAPPLICABLE");
                      serializer.text("NO");
                      serializer.endTag(namespace,"PAYINSISBATCHAPPLICABLE");
                      serializer.startTag(namespace,"PAYINSISFILENUMAPP");
                      serializer.text("NO");
                      serializer.endTag(namespace,"PAYINSISFILENUMAPP");
                      serializer.startTag(namespace,"ISSALARYTRANSGROUPEDFORBRS");
                      serializer.text("NO");
                      serializer.endTag(namespace,"ISSALARYTRANSGROUPEDFORBRS");
                      serializer.startTag(namespace,"ISEBANKINGSUPPORTED");
                      serializer.text("NO");
                      serializer.endTag(namespace,"ISEBANKINGSUPPORTED");
                      serializer.startTag(namespace,"ISSCBUAE");
                      serializer.text("NO");
                      serializer.endTag(namespace,"ISSCBUAE");
                      serializer.startTag(namespace,"ISSALARYGROUPED");
                      serializer.text("NO");
                      serializer.endTag(namespace,"ISSALARYGROUPED");
                      serializer.startTag(namespace,"USEFORPURCHASETAX");
                      serializer.text("NO");
                      serializer.endTag(namespace,"USEFORPURCHASETAX");
                      serializer.startTag(namespace,"AUDITED");
                      serializer.text("NO");
                      serializer.endTag(namespace,"AUDITED");
                      serializer.startTag(namespace,"SORTPOSITION");
                      serializer.text("NO");
                      serializer.endTag(namespace,"SORTPOSITION");
                      // Placeholder lists again, with an empty string or one to three spaces as
                      // text. None of them depends on the row.
                      serializer.startTag(namespace,"SERVICETAXDETAILS.LIST");
                      serializer.text("  ");
                      serializer.endTag(namespace,"SERVICETAXDETAILS.LIST");
                      serializer.startTag(namespace,"LBTREGNDETAILS.LIST");
                      serializer.text(" ");
                      serializer.endTag(namespace,"LBTREGNDETAILS.LIST");
                      serializer.startTag(namespace,"VATDETAILS.LIST");
                         serializer.text("");
                     serializer.endTag(namespace,"VATDETAILS.LIST");
                      serializer.startTag(namespace,"SALESTAXCESSDETAILS.LIST");
                      serializer.text(" ");
                      serializer.endTag(namespace,"SALESTAXCESSDETAILS.LIST");
                      serializer.startTag(namespace,"GSTDETAILS.LIST");
                      serializer.text(" ");
                      serializer.endTag(namespace,"GSTDETAILS.LIST");
                      // Name block for ledgers: it repeats AccName and adds a constant LANGUAGEID.
                      serializer.startTag(namespace,"LANGUAGENAME.LIST");
                          serializer.startTag(namespace,"NAME.LIST");
                           serializer.attribute(namespace,"TYPE","String");
                             serializer.startTag(namespace,"NAME");
                             serializer.text(c2.getString(c2.getColumnIndex("AccName")));
                            serializer.endTag(namespace,"NAME");
                          serializer.endTag(namespace,"NAME.LIST");
                          serializer.startTag(namespace,"LANGUAGEID");
                          serializer.text("1033");
                          serializer.endTag(namespace,"LANGUAGEID");
                      serializer.endTag(namespace,"LANGUAGENAME.LIST");
                      // The remaining .LIST elements through VOUCHERTYPEPRODUCTCODES.LIST are
                      // fixed, mostly three-space placeholders in a set order. A new one needs its
                      // own startTag, text and endTag calls placed before LEDGER is closed.
                      serializer.startTag(namespace,"XBRLDETAIL.LIST");
                      serializer.text(" ");
                      serializer.endTag(namespace,"XBRLDETAIL.LIST");
                      serializer.startTag(namespace,"XBRLDETAIL.LIST");
                      serializer.text("   ");
                      serializer.endTag(namespace,"XBRLDETAIL.LIST");
                      serializer.startTag(namespace,"AUDITDETAILS.LIST");
                      serializer.text("   ");
                      serializer.endTag(namespace,"AUDITDETAILS.LIST");
                      serializer.startTag(namespace,"SCHVIDETAILS.LIST");
                      serializer.text("   ");
                      serializer.endTag(namespace,"SCHVIDETAILS.LIST");
                      serializer.startTag(namespace,"EXCISETARIFFDETAILS.LIST");
                      serializer.text("   ");
                      serializer.endTag(namespace,"EXCISETARIFFDETAILS.LIST");
                      serializer.startTag(namespace,"TCSCATEGORYDETAILS.LIST");
                      serializer.text("   ");
                      serializer.endTag(namespace,"TCSCATEGORYDETAILS.LIST");
                      serializer.startTag(namespace,"TDSCATEGORYDETAILS.LIST");
                      serializer.text("   ");
                      serializer.endTag(namespace,"TDSCATEGORYDETAILS.LIST");
                      serializer.startTag(namespace,"SLABPERIOD.LIST");
                      serializer.text("   ");
                      serializer.endTag(namespace,"SLABPERIOD.LIST");
                      serializer.startTag(namespace,"ADDITIONALCOMPUTATIONS.LIST");
                      serializer.text("   ");
                      serializer.endTag(namespace,"ADDITIONALCOMPUTATIONS.LIST");
                      serializer.startTag(namespace,"EXCISEJURISDICTIONDETAILS.LIST");
                      serializer.text("   ");
                      serializer.endTag(namespace,"EXCISEJURISDICTIONDETAILS.LIST");
                      serializer.startTag(namespace,"EXCLUDEDTAXATIONS.LIST");
                      serializer.text("   ");
                      serializer.endTag(namespace,"EXCLUDEDTAXATIONS.LIST");
                      serializer.startTag(namespace,"BANKALLOCATIONS.LIST");
                      serializer.text("   ");
                      serializer.endTag(namespace,"BANKALLOCATIONS.LIST");
                      serializer.startTag(namespace,"PAYMENTDETAILS.LIST");
                      serializer.text("   ");
                      serializer.endTag(namespace,"PAYMENTDETAILS.LIST");
                      serializer.startTag(namespace,"BANKEXPORTFORMATS.LIST");
                      serializer.text("   ");
                      serializer.endTag(namespace,"BANKEXPORTFORMATS.LIST");
                      serializer.startTag(namespace,"INTERESTCOLLECTION.LIST");
                      serializer.text("   ");
                      serializer.endTag(namespace,"INTERESTCOLLECTION.LIST");
                      serializer.startTag(namespace,"LEDGERCLOSINGVALUES.LIST");
                      serializer.text("   ");
                      serializer.endTag(namespace,"LEDGERCLOSINGVALUES.LIST");
                      serializer.startTag(namespace,"LEDGERAUDITCLASS.LIST");
                      serializer.text("   ");
                      serializer.endTag(namespace,"LEDGERAUDITCLASS.LIST");
                      serializer.startTag(namespace,"OLDAUDITENTRIES.LIST");
                      serializer.text("   ");
                      serializer.endTag(namespace,"OLDAUDITENTRIES.LIST");
                      serializer.startTag(namespace,"TDSEXEMPTIONRULES.LIST");
                      serializer.text("   ");
                      serializer.endTag(namespace,"TDSEXEMPTIONRULES.LIST");
                      serializer.startTag(namespace,"DEDUCTINSAMEVCHRULES.LIST");
                      serializer.text("   ");
                      serializer.endTag(namespace,"DEDUCTINSAMEVCHRULES.LIST");
                      serializer.startTag(namespace,"LOWERDEDUCTION.LIST");
                      serializer.text("   ");
                      serializer.endTag(namespace,"LOWERDEDUCTION.LIST");
                      serializer.startTag(namespace,"STXABATEMENTDETAILS.LIST");
                      serializer.text("   ");
                      serializer.endTag(namespace,"STXABATEMENTDETAILS.LIST");
                      serializer.startTag(namespace,"LEDMULTIADDRESSLIST.LIST");
                      serializer.text("   ");
                      serializer.endTag(namespace,"LEDMULTIADDRESSLIST.LIST");
                      serializer.startTag(namespace,"STXTAXDETAILS.LIST");
                      serializer.text("   ");
                      serializer.endTag(namespace,"STXTAXDETAILS.LIST");
                      serializer.startTag(namespace,"DEFAULTVCHCHEQUEDETAILS.LIST");
                      serializer.text("   ");
                      serializer.endTag(namespace,"DEFAULTVCHCHEQUEDETAILS.LIST");
                      serializer.startTag(namespace,"ACCOUNTAUDITENTRIES.LIST");
                      serializer.text("   ");
                      serializer.endTag(namespace,"ACCOUNTAUDITENTRIES.LIST");
                      serializer.startTag(namespace,"AUDITENTRIES.LIST");
                      serializer.text("   ");
                      serializer.endTag(namespace,"AUDITENTRIES.LIST");
                      serializer.startTag(namespace,"BRSIMPORTEDINFO.LIST");
                      serializer.text("   ");
                      serializer.endTag(namespace,"BRSIMPORTEDINFO.LIST");
                      serializer.startTag(namespace,"AUTOBRSCONFIGS.LIST");
                      serializer.text("   ");
                      serializer.endTag(namespace,"AUTOBRSCONFIGS.LIST");
                      serializer.startTag(namespace,"BANKURENTRIES.LIST");
                      serializer.text("   ");
                      serializer.endTag(namespace,"BANKURENTRIES.LIST");
                      serializer.startTag(namespace,"DEFAULTCHEQUEDETAILS.LIST");
                      serializer.text("   ");
                      serializer.endTag(namespace,"DEFAULTCHEQUEDETAILS.LIST");
                      serializer.startTag(namespace,"DEFAULTOPENINGCHEQUEDETAILS.LIST");
                      serializer.text("   ");
                      serializer.endTag(namespace,"DEFAULTOPENINGCHEQUEDETAILS.LIST");
                      serializer.startTag(namespace,"CANCELLEDPAYALLOCATIONS.LIST");
                      serializer.text("   ");
                      serializer.endTag(namespace,"CANCELLEDPAYALLOCATIONS.LIST");
                      serializer.startTag(namespace,"ECHEQUEPRINTLOCATION.LIST");
                      serializer.text("   ");
                      serializer.endTag(namespace,"ECHEQUEPRINTLOCATION.LIST");
                      serializer.startTag(namespace,"ECHEQUEPAYABLELOCATION.LIST");
                      serializer.text("   ");
                      serializer.endTag(namespace,"ECHEQUEPAYABLELOCATION.LIST");
                      serializer.startTag(namespace,"EDDPRINTLOCATION.LIST");
                      serializer.text("   ");
                      serializer.endTag(namespace,"EDDPRINTLOCATION.LIST");
                      serializer.startTag(namespace, "EDDPAYABLELOCATION.LIST");
                      serializer.text("   ");
                      serializer.endTag(namespace,"EDDPAYABLELOCATION.LIST");
                      serializer.startTag(namespace,"AVAILABLETRANSACTIONTYPES.LIST");
                      serializer.text("   ");
                      serializer.endTag(namespace,"AVAILABLETRANSACTIONTYPES.LIST");
                      serializer.startTag(namespace,"LEDPAYINSCONFIGS.LIST");
                      serializer.text("   ");
                      serializer.endTag(namespace,"LEDPAYINSCONFIGS.LIST");
                      serializer.startTag(namespace,"TYPECODEDETAILS.LIST");
                      serializer.text("   ");
                      serializer.endTag(namespace,"TYPECODEDETAILS.LIST");
                      serializer.startTag(namespace,"FIELDVALIDATIONDETAILS.LIST");
                      serializer.text("   ");
                      serializer.endTag(namespace, "FIELDVALIDATIONDETAILS.LIST");
                      serializer.startTag(namespace,"INPUTCRALLOCS.LIST");
                      serializer.text("   ");
                      serializer.endTag(namespace,"INPUTCRALLOCS.LIST");
                      serializer.startTag(namespace,"GSTCLASSFNIGSTRATES.LIST");
                      serializer.text("   ");
                      serializer.endTag(namespace,"GSTCLASSFNIGSTRATES.LIST");
                      serializer.startTag(namespace,"VOUCHERTYPEPRODUCTCODES.LIST");
                      serializer.text("   ");
                      serializer.endTag(namespace,"VOUCHERTYPEPRODUCTCODES.LIST");
                      // Closes LEDGER and then TALLYMESSAGE, mirroring the open order.
                      serializer.endTag(namespace,"LEDGER");
                 serializer.endTag(namespace,"TALLYMESSAGE");
                // Advances to the next joined row.
                c2.moveToNext();
            }

            // Fetches every ProductMaster column, but only ProductName is read below.
            c3=exportMenu.exporter.rawQuery("select * From ProductMaster");

            // As in the earlier sections, an empty product table makes the loop below write
            // nothing.
            c3.moveToFirst();


            // One STOCKITEM message is written per product row, walked by count.
            for (int i1=0;i1<c3.getCount();i1++){
            serializer.startTag(namespace,"TALLYMESSAGE");
            // This xmlns:UDF attribute binds the prefix used by the UDF: elements at the end of
            // each stock item.
            serializer.attribute(namespace, "xmlns:UDF", "TallyUDF");
                serializer.startTag(namespace,"STOCKITEM");
                // NAME comes from ProductName, while RESERVEDNAME is always empty.
                serializer.attribute(namespace, "NAME",c3.getString(c3.getColumnIndex("ProductName")));
                serializer.attribute(namespace, "RESERVEDNAME", "");
                 // GUID gets empty text, while PARENT through EXCISEITEMCLASSIFICATION get no text
                 // call at all.
                 serializer.startTag(namespace,"GUID");
                 serializer.text("");
                 serializer.endTag(namespace,"GUID");
                 serializer.startTag(namespace,"PARENT");
                 serializer.endTag(namespace,"PARENT");
                 serializer.startTag(namespace,"CATEGORY");
                 serializer.endTag(namespace,"CATEGORY");
                 serializer.startTag(namespace,"TAXCLASSIFICATIONNAME");
                 serializer.endTag(namespace,"TAXCLASSIFICATIONNAME");
                 serializer.startTag(namespace,"COSTINGMETHOD");
                 serializer.endTag(namespace,"COSTINGMETHOD");
                 serializer.startTag(namespace,"VALUATIONMETHOD");
                 serializer.endTag(namespace,"VALUATIONMETHOD");
                 serializer.startTag(namespace,"BASEUNITS");
                 serializer.endTag(namespace,"BASEUNITS");
                 serializer.startTag(namespace,"ADDITIONALUNITS");
                 serializer.endTag(namespace,"ADDITIONALUNITS");
                 serializer.startTag(namespace,"EXCISEITEMCLASSIFICATION");
                 serializer.endTag(namespace,"EXCISEITEMCLASSIFICATION");
                 // Stock flags are all constants, mixing NO and No, and only ASORIGINAL is Yes.
                 serializer.startTag(namespace,"ISCOSTCENTRESON");
                 serializer.text("NO");
                 serializer.endTag(namespace,"ISCOSTCENTRESON");
                 serializer.startTag(namespace,"ISBATCHWISEON");
                 serializer.text("NO");
                 serializer.endTag(namespace,"ISBATCHWISEON");
                 serializer.startTag(namespace,"ISPERISHABLEON");
                 serializer.text("NO");
                 serializer.endTag(namespace,"ISPERISHABLEON");
                 serializer.startTag(namespace,"ISENTRYTAXAPPLICABLE");
                 serializer.text("NO");
                 serializer.endTag(namespace,"ISENTRYTAXAPPLICABLE");
                 serializer.startTag(namespace,"ISCOSTTRACKINGON");
                 serializer.text("NO");
                 serializer.endTag(namespace,"ISCOSTTRACKINGON");
                 serializer.startTag(namespace,"ISUPDATINGTARGETID");
                 serializer.text("NO");
                 serializer.endTag(namespace,"ISUPDATINGTARGETID");
                 serializer.startTag(namespace,"ASORIGINAL");
                 serializer.text("Yes");
                 serializer.endTag(namespace,"ASORIGINAL");
                 serializer.startTag(namespace,"ISRATEINCLUSIVEVAT");
                 serializer.text("No");
                 serializer.endTag(namespace,"ISRATEINCLUSIVEVAT");
                 serializer.startTag(namespace,"IGNOREPHYSICALDIFFERENCE");
                 serializer.text("No");
                 serializer.endTag(namespace,"IGNOREPHYSICALDIFFERENCE");
                 serializer.startTag(namespace,"IGNORENEGATIVESTOCK");
                 serializer.text("No");
                 serializer.endTag(namespace,"IGNORENEGATIVESTOCK");
                 serializer.startTag(namespace,"TREATSALESASMANUFACTURED");
                 serializer.text("No");
                 serializer.endTag(namespace,"TREATSALESASMANUFACTURED");
                 serializer.startTag(namespace,"TREATPURCHASESASCONSUMED");
                 serializer.text("No");
                 serializer.endTag(namespace,"TREATPURCHASESASCONSUMED");
                 serializer.startTag(namespace,"TREATREJECTSASSCRAP");
                 serializer.text("No");
                 serializer.endTag(namespace,"TREATREJECTSASSCRAP");
                 serializer.startTag(namespace,"HASMFGDATE");
                 serializer.text("No");
                 serializer.endTag(namespace,"HASMFGDATE");
                 serializer.startTag(namespace,"ALLOWUSEOFEXPIREDITEMS");
                 serializer.text("No");
                 serializer.endTag(namespace,"ALLOWUSEOFEXPIREDITEMS");
                 serializer.startTag(namespace,"IGNOREBATCHES");
                 serializer.text("No");
                 serializer.endTag(namespace,"IGNOREBATCHES");
                 serializer.startTag(namespace,"IGNOREGODOWNS");
                 serializer.text("No");
                 serializer.endTag(namespace,"IGNOREGODOWNS");
                 serializer.startTag(namespace,"CALCONMRP");
                 serializer.text("No");
                 serializer.endTag(namespace,"CALCONMRP");
                 serializer.startTag(namespace,"EXCLUDEJRNLFORVALUATION");
                 serializer.text("No");
                 serializer.endTag(namespace,"EXCLUDEJRNLFORVALUATION");
                 serializer.startTag(namespace,"ISMRPINCLOFTAX");
                 serializer.text("No");
                 serializer.endTag(namespace,"ISMRPINCLOFTAX");
                 serializer.startTag(namespace,"ISADDLTAXEXEMPT");
                 serializer.text("No");
                 serializer.endTag(namespace,"ISADDLTAXEXEMPT");
                 serializer.startTag(namespace,"ISSUPPLEMENTRYDUTYON");
                 serializer.text("No");
                 serializer.endTag(namespace,"ISSUPPLEMENTRYDUTYON");
                 serializer.startTag(namespace,"GVATISEXCISEAPPL");
                 serializer.text("No");
                 serializer.endTag(namespace,"GVATISEXCISEAPPL");
                 serializer.startTag(namespace,"REORDERASHIGHER");
                 serializer.text("No");
                 serializer.endTag(namespace,"REORDERASHIGHER");
                 serializer.startTag(namespace,"MINORDERASHIGHER");
                 serializer.text("No");
                 serializer.endTag(namespace,"MINORDERASHIGHER");
                 serializer.startTag(namespace,"ISEXCISECALCULATEONMRP");
                 serializer.text("No");
                 serializer.endTag(namespace,"ISEXCISECALCULATEONMRP");
                 serializer.startTag(namespace,"INCLUSIVETAX");
                 serializer.text("No");
                 serializer.endTag(namespace,"INCLUSIVETAX");
                 serializer.startTag(namespace,"GSTCALCSLABONMRP");
                 serializer.text("No");
                 serializer.endTag(namespace,"GSTCALCSLABONMRP");
                 serializer.startTag(namespace,"MODIFYMRPRATE");
                 serializer.text("No");
                 serializer.endTag(namespace,"MODIFYMRPRATE");
                 // ALTERID, DENOMINATOR and RATEOFVAT carry a single space, not a value from the
                 // row.
                 serializer.startTag(namespace,"ALTERID");
                 serializer.text(" ");
                 serializer.endTag(namespace,"ALTERID");
                 serializer.startTag(namespace,"DENOMINATOR");
                 serializer.text(" ");
                 serializer.endTag(namespace,"DENOMINATOR");
                 serializer.startTag(namespace,"RATEOFVAT");
                 serializer.text(" ");
                 serializer.endTag(namespace,"RATEOFVAT");
                 serializer.startTag(namespace,"SERVICETAXDETAILS.LIST");
                 serializer.text(" ");
                 serializer.endTag(namespace,"SERVICETAXDETAILS.LIST");
                 serializer.startTag(namespace,"VATDETAILS.LIST");
                 serializer.text(" ");
                 serializer.endTag(namespace,"VATDETAILS.LIST");
                 serializer.startTag(namespace,"SALESTAXCESSDETAILS.LIST");
                 serializer.text(" ");
                 serializer.endTag(namespace,"SALESTAXCESSDETAILS.LIST");
                 serializer.startTag(namespace,"GSTDETAILS.LIST");
                 serializer.text(" ");
                 serializer.endTag(namespace, "GSTDETAILS.LIST");
                 // Name block repeating ProductName. It has no LANGUAGEID, unlike states and
                 // ledgers.
                 serializer.startTag(namespace, "LANGUAGENAME.LIST");
                 serializer.startTag(namespace,"NAME.LIST");
                 serializer.attribute(namespace,"TYPE","String");
                 serializer.startTag(namespace,"NAME");
                 serializer.text(c3.getString(c3.getColumnIndex("ProductName")));
                 serializer.endTag(namespace,"NAME");
                 serializer.endTag(namespace,"NAME.LIST");
                 serializer.endTag(namespace,"LANGUAGENAME.LIST");
                 // Placeholder lists, each with two spaces of text and no row data.
                 serializer.startTag(namespace,"SCHVIDETAILS.LIST");
                 serializer.text("  ");
                 serializer.endTag(namespace,"SCHVIDETAILS.LIST");
                 serializer.startTag(namespace,"SCHVIDETAILS.LIST");
                 serializer.text("  ");
                 serializer.endTag(namespace,"SCHVIDETAILS.LIST");
                 serializer.startTag(namespace,"EXCISETARIFFDETAILS.LIST");
                 serializer.text("  ");
                 serializer.endTag(namespace,"EXCISETARIFFDETAILS.LIST");
                 serializer.startTag(namespace,"TCSCATEGORYDETAILS.LIST");
                 serializer.text("  ");
                 serializer.endTag(namespace,"TCSCATEGORYDETAILS.LIST");
                 serializer.startTag(namespace,"TDSCATEGORYDETAILS.LIST");
                 serializer.text("  ");
                 serializer.endTag(namespace, "TDSCATEGORYDETAILS.LIST");
                 serializer.startTag(namespace,"EXCLUDEDTAXATIONS.LIST");
                 serializer.text("  ");
                 serializer.endTag(namespace,"EXCLUDEDTAXATIONS.LIST");
                 serializer.startTag(namespace,"OLDAUDITENTRIES.LIST");
                 serializer.text("  ");
                 serializer.endTag(namespace, "OLDAUDITENTRIES.LIST");
                 serializer.startTag(namespace,"ACCOUNTAUDITENTRIES.LIST");
                 serializer.text("  ");
                 serializer.endTag(namespace,"ACCOUNTAUDITENTRIES.LIST");
                 serializer.startTag(namespace,"MRPDETAILS.LIST");
                 serializer.text("  ");
                 serializer.endTag(namespace,"MRPDETAILS.LIST");
                     serializer.startTag(namespace,"VATCLASSIFICATIONDETAILS.LIST");
                     serializer.text("  ");
                     serializer.endTag(namespace,"VATCLASSIFICATIONDETAILS.LIST");
                     serializer.startTag(namespace,"COMPONENTLIST.LIST");
                     serializer.text("  ");
                     serializer.endTag(namespace,"COMPONENTLIST.LIST");
                     serializer.startTag(namespace,"ADDITIONALLEDGERS.LIST");
                     serializer.text("  ");
                     serializer.endTag(namespace,"ADDITIONALLEDGERS.LIST");
                     serializer.startTag(namespace,"SALESLIST.LIST");
                     serializer.text("  ");
                     serializer.endTag(namespace,"SALESLIST.LIST");
                     serializer.startTag(namespace,"PURCHASELIST.LIST");
                     serializer.text("  ");
                     serializer.endTag(namespace,"PURCHASELIST.LIST");
                     serializer.startTag(namespace,"FULLPRICELIST.LIST");
                     serializer.text("  ");
                     serializer.endTag(namespace,"FULLPRICELIST.LIST");
                     serializer.startTag(namespace,"BATCHALLOCATIONS.LIST");
                     serializer.text("  ");
                     serializer.endTag(namespace,"BATCHALLOCATIONS.LIST");
                     serializer.startTag(namespace,"TRADEREXCISEDUTIES.LIST");
                     serializer.text("  ");
                     serializer.endTag(namespace,"TRADEREXCISEDUTIES.LIST");
                     serializer.startTag(namespace,"STANDARDCOSTLIST.LIST");
                     serializer.text("  ");
                     serializer.endTag(namespace,"STANDARDCOSTLIST.LIST");
                     serializer.startTag(namespace,"STANDARDPRICELIST.LIST");
                     serializer.text("  ");
                     serializer.endTag(namespace,"STANDARDPRICELIST.LIST");
                     serializer.startTag(namespace,"EXCISEITEMGODOWN.LIST");
                     serializer.text("  ");
                     serializer.endTag(namespace,"EXCISEITEMGODOWN.LIST");
                     serializer.startTag(namespace,"MULTICOMPONENTLIST.LIST");
                     serializer.text("  ");
                     serializer.endTag(namespace,"MULTICOMPONENTLIST.LIST");
                     serializer.startTag(namespace,"LBTDETAILS.LIST");
                     serializer.text("  ");
                     serializer.endTag(namespace,"LBTDETAILS.LIST");
                     serializer.startTag(namespace,"PRICELEVELLIST.LIST");
                     serializer.text("  ");
                     serializer.endTag(namespace,"PRICELEVELLIST.LIST");
                     serializer.startTag(namespace,"GSTCLASSFNIGSTRATES.LIST");
                     serializer.text("  ");
                     serializer.endTag(namespace,"GSTCLASSFNIGSTRATES.LIST");
                     serializer.startTag(namespace,"EXTARIFFDUTYHEADDETAILS.LIST");
                     serializer.text("  ");
                     serializer.endTag(namespace,"EXTARIFFDUTYHEADDETAILS.LIST");
                     serializer.startTag(namespace,"TEMPGSTITEMSLABRATES.LIST");
                     serializer.text("  ");
                     serializer.endTag(namespace,"TEMPGSTITEMSLABRATES.LIST");
                     // An element named with the UDF prefix. With the null namespace the colon is
                     // simply part of the name, and the prefix binding in the output comes from
                     // the xmlns:UDF attribute on the enclosing TALLYMESSAGE. All four of its
                     // attributes are fixed.
                     serializer.startTag(namespace,"UDF:VATCOMMODITYNAME.LIST");
                     serializer.attribute(namespace, "DESC", "`VATCommodityName`");
                     serializer.attribute(namespace, "ISLIST", "YES");
                     serializer.attribute(namespace, "TYPE", "String");
                     serializer.attribute(namespace, "INDEX", "10034");
                        // The inner element repeats the DESC attribute and carries fixed text, the
                        // same for every product.
                        serializer.startTag(namespace,"UDF:VATCOMMODITYNAME");
                        serializer.attribute(namespace, "DESC", "`VATCommodityName`");
                        serializer.text("Other");
                        serializer.endTag(namespace,"UDF:VATCOMMODITYNAME");
                     serializer.endTag(namespace,"UDF:VATCOMMODITYNAME.LIST");
                    // Closes STOCKITEM and then TALLYMESSAGE.
                    serializer.endTag(namespace, "STOCKITEM");
                serializer.endTag(namespace, "TALLYMESSAGE");
            // Advances to the next product.
            c3.moveToNext();
            }
            // Closes the wrappers in the reverse of their opening order: REQUESTDATA, IMPORTDATA,
            // BODY, then ENVELOPE.
            serializer.endTag(namespace, "REQUESTDATA");
            serializer.endTag(namespace, "IMPORTDATA");
            serializer.endTag(namespace, "BODY");

            serializer.endTag(namespace, "ENVELOPE");

            // Ends the document; by this point every element opened above has been closed.
            serializer.endDocument();
            // Pushes any output the serializer still holds into fos. It must run before the stream
            // is closed, or the tail of the document could be missing from the file.
            serializer.flush();
            // Closes the stream on the success path before the toast. The finally block closes it
            // again, and closing an already closed FileOutputStream has no effect.
            fos.close();
            // Reached only when all four sections were written without an exception. The message
            // is fixed and does not include the path.
            Toast.makeText(exportMenu,"Xml File Created SuccessFully",Toast.LENGTH_LONG).show();
        }catch (IOException e)
        {
            // An IOException from opening, writing or closing only prints its stack trace; no
            // toast is shown and any partly written file stays on disk. Runtime exceptions, such
            // as a column name missing from a cursor or a serializer call made out of order, are
            // not caught here. They leave onClick after the finally block runs.
            e.printStackTrace();
        }
        finally
        {
            // Each cursor whose query ran is closed, whether or not the export succeeded.
            if (c != null) c.close();
            if (c1 != null) c1.close();
            if (c2 != null) c2.close();
            if (c3 != null) c3.close();
            // Closes the stream on every path. On success it is already closed, and on failure
            // this is what releases the file. An error here only prints its trace.
            if (fos != null) {
                try { fos.close(); } catch (IOException e) { e.printStackTrace(); }
            }
        }
    }
}
