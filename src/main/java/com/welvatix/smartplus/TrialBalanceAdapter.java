/*
 * Feeds an ExpandableListView with trial balance rows: groups is the ordered title list, and
 * children maps each title to its row maps. Account rows show the name and one closing balance in
 * the debit or credit column. Total rows and group headers appear only when the static showTotals
 * flag is yes. Each group with rows is expanded as its header is drawn, so the list appears fully
 * open.
 */
package com.welvatix.smartplus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.welvatix.smartplus.util.AppConfig;

import java.util.HashMap;
import java.util.List;

public class TrialBalanceAdapter extends BaseExpandableListAdapter {
    /**
     * Shared by all instances; it must be yes when rows are drawn for headers and totals to
     * appear.
     */
    public static String showTotals = "no";
    private Context context;
    private HashMap<String, List<HashMap<String, String>>> children;
    private List<String> groups;

    public TrialBalanceAdapter(Context context, List<String> groups, HashMap<String, List<HashMap<String, String>>> children) {
        this.context = context;
        this.groups = groups;
        this.children = children;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Every title in groups needs a list in children; for a missing title, get returns null
        // and this call throws.
        return ((List) this.children.get(this.groups.get(groupPosition))).get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, and hasStableIds returns false, so ids shift when rows move.
        return (long) childPosition;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        try {
            HashMap<String, String> arrData = (HashMap) getChild(groupPosition, childPosition);
            if (convertView == null) {
                // A recycled view is reused as is; otherwise row_trialbalance is inflated without
                // a parent.
                convertView = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.row_trialbalance, null);
            }
            TextView txtaccnm = (TextView) convertView.findViewById(R.id.accname);
            TextView txtCredit = (TextView) convertView.findViewById(R.id.credit);
            TextView txtDebit = (TextView) convertView.findViewById(R.id.debit);
            // Total rows carry lTotal YES and read total, debit and credit; account rows read Name
            // and finalclbal instead.
            if (((String) arrData.get("lTotal")).equals("YES")) {
                if (showTotals == "yes") {
                    txtaccnm.setText((CharSequence) arrData.get("total"));
                    txtDebit.setText(String.valueOf(AppConfig.numberFormat.format(Math.abs(Double.valueOf((String) arrData.get("debit")).doubleValue()))));
                    txtCredit.setText(String.valueOf(AppConfig.numberFormat.format(Math.abs(Double.valueOf((String) arrData.get("credit")).doubleValue()))));
                    // A zero side is blanked after formatting, so a total with debit 150 and
                    // credit 0 shows 150 and an empty credit column.
                    if (Double.valueOf((String) arrData.get("credit")).doubleValue() == 0.0d) {
                        txtCredit.setText("");
                    }
                    if (Double.valueOf((String) arrData.get("debit")).doubleValue() == 0.0d) {
                        txtDebit.setText("");
                    }
                } else {
                    txtaccnm.setText("");
                    txtDebit.setText("");
                    txtCredit.setText("");
                }
            } else {
                txtaccnm.setText((CharSequence) arrData.get("Name"));
                // A negative balance goes in debit as its absolute value, a positive one in
                // credit, and zero leaves both empty. For example, -250 shows as 250, formatted,
                // under debit.
                if (Double.valueOf((String) arrData.get("finalclbal")).doubleValue() < 0.0d) {
                    txtCredit.setText("");
                    txtDebit.setText(String.valueOf(AppConfig.numberFormat.format(Math.abs(Double.valueOf((String) arrData.get("finalclbal")).doubleValue()))));
                } else {
                    txtDebit.setText("");
                    if (Double.valueOf((String) arrData.get("finalclbal")).doubleValue() > 0.0d) {
                        txtCredit.setText(String.valueOf(AppConfig.numberFormat.format(Math.abs(Double.valueOf((String) arrData.get("finalclbal")).doubleValue()))));
                    } else {
                        txtCredit.setText("");
                    }
                }
            }
        } catch (Exception e) {
            // Any error, such as a non-numeric balance, is logged, and the view is returned with
            // whatever text was already set.
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return ((List) this.children.get(this.groups.get(groupPosition))).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return (long) groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        try {
            String groupTitle = (String) getGroup(groupPosition);
            if (convertView == null) {
                convertView = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.list_group, null);
            }
            // Groups without rows keep the inflated header untouched and are not expanded. Groups
            // with rows are expanded here, so they stay open without a tap.
            if (getChildrenCount(groupPosition) != 0) {
                TextView lblListHeader = (TextView) convertView.findViewById(R.id.lblListHeader);
                // A title of a single space counts as untitled, so its header stays hidden even
                // with totals on.
                if (showTotals == "yes" && !groupTitle.equals(" ")) {
                    lblListHeader.setVisibility(View.VISIBLE);
                    // Style 1 is bold.
                    lblListHeader.setTypeface(null, 1);
                    lblListHeader.setText(groupTitle);
                } else {
                    lblListHeader.setVisibility(View.GONE);
                }
                ((ExpandableListView) parent).expandGroup(groupPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
