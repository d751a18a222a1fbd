/*
 * List adapter for voucher rows that shows number, date, amount and account name and can be
 * text-filtered. Full rows stay in items and shown rows in visibleItems; both start as the same
 * list, and PlLedgerFilter later swaps in a filtered copy. getCount, getItem and getView all read
 * visibleItems, so positions refer to the filtered rows.
 */
package com.welvatix.smartplus.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvatix.smartplus.R;

import java.util.List;

public class InventoryListAdapter extends ArrayAdapter<LedgerRow> {
  List<LedgerRow> items;

  String[] columns;
  
  /**
   * Rows currently displayed; replaced wholesale by PlLedgerFilter.publishResults.
   */
  List<LedgerRow> visibleItems;
  
  public InventoryListAdapter(Context paramContext, List<LedgerRow> paramList, String[] paramArrayOfString) {
    super(paramContext, R.layout.row_grid, paramList);
    this.items = paramList;
    this.visibleItems = paramList;
    this.columns = paramArrayOfString;
  }
  
  public int getCount() {
    return this.visibleItems.size();
  }
  
  public Filter getFilter() {
    return new PlLedgerFilter(this);
  }
  
  public LedgerRow getItem(int paramInt) {
    return this.visibleItems.get(paramInt);
  }
  
  /**
   * The id is just the position, so it shifts when a filter drops rows.
   */
  public long getItemId(int paramInt) {
    return paramInt;
  }
  
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
    LinearLayout linearLayout = new LinearLayout(getContext());
    // A new row is inflated on every call and the passed-in view is not reused, so each row starts
    // from the layout's defaults.
    paramView = ((LayoutInflater)getContext().getSystemService("layout_inflater")).inflate(R.layout.row_lst_inv, paramViewGroup, false);
    LedgerRow item = getItem(paramInt);
    TextView viouno = (TextView)paramView.findViewById(R.id.vouno);
    TextView voucode = (TextView)paramView.findViewById(R.id.voudate);
    TextView vounumb = (TextView)paramView.findViewById(R.id.spamount);
    TextView vouamt = (TextView)paramView.findViewById(R.id.acname);
    viouno.setText((String)item.values.get("uvouno"));
    voucode.setText((String)item.values.get("voudate"));
    vounumb.setText((String)item.values.get("nspamt"));
    vouamt.setText((String)item.values.get("accname"));
    return paramView;
  }
}
