/*
 * List adapter for voucher rows that shows date, voucher number, amount and quantity, coloured by
 * credit or debit. Full rows sit in items and shown rows in visibleItems; they start as one list,
 * and SubLedgerFilter later replaces visibleItems with a filtered copy. getCount, getItem and
 * getView read visibleItems, so positions refer to the filtered rows.
 */
package com.welvatix.smartplus.util;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvatix.smartplus.R;

import java.util.List;

public class PlLedgerAdapter extends ArrayAdapter<LedgerRow> {
  private int accentColor = Color.rgb(40, 24, 140);
  
  /**
   * Full row set; each filter pass searches this list, never the filtered one.
   */
  List<LedgerRow> items;
  
  String[][] columns;
  
  LinearLayout container;
  
  /**
   * Rows currently shown; replaced by SubLedgerFilter.publishResults after each query.
   */
  List<LedgerRow> visibleItems;
  
  public PlLedgerAdapter(Context paramContext, List<LedgerRow> paramList, String[][] paramArrayOfString, LinearLayout paramLinearLayout) {
    super(paramContext, R.layout.row_grid, paramList);
    this.items = paramList;
    this.visibleItems = paramList;
    this.columns = paramArrayOfString;
    this.container = paramLinearLayout;
  }
  
  public int getCount() {
    return this.visibleItems.size();
  }
  
  public Filter getFilter() {
    // A new filter on each call; it matches date, voucher number and amount, but not quantity.
    return new SubLedgerFilter(this);
  }
  
  public LedgerRow getItem(int paramInt) {
    return this.visibleItems.get(paramInt);
  }
  
  public long getItemId(int paramInt) {
    // The id is just the position, so it shifts when a filter drops rows.
    return paramInt;
  }
  
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
    new LinearLayout(getContext());
    // A fresh row is inflated on every call rather than reusing the passed-in view, so each row
    // starts with the layout's default colours.
    paramView = ((LayoutInflater)getContext().getSystemService("layout_inflater")).inflate(R.layout.row_plledger, paramViewGroup, false);
    LedgerRow item = getItem(paramInt);
    // Variable names do not match their fields: viouno shows the date, voucode the voucher number,
    // vounumb the amount and vouamt the quantity.
    TextView viouno = (TextView)paramView.findViewById(R.id.voudate);
    TextView voucode = (TextView)paramView.findViewById(R.id.vouno);
    TextView vounumb = (TextView)paramView.findViewById(R.id.spamount);
    TextView vouamt = (TextView)paramView.findViewById(R.id.spqty);
    viouno.setText((String)item.values.get("voudate"));
    voucode.setText((String)item.values.get("uvouno"));
    vounumb.setText((String)item.values.get("nspamt"));
    vouamt.setText((String)item.values.get("nspqty"));
      // Amount is blue for credit and red for debit; quantity is blue either way
      if (item.values.get("cord").equals("C")) {
        vounumb.setTextColor(paramView.getResources().getColor(R.color.blue));
        vouamt.setTextColor(paramView.getResources().getColor(R.color.blue));
      } else if (item.values.get("cord").equals("D")) {
        vounumb.setTextColor(paramView.getResources().getColor(R.color.tile_red));
        vouamt.setTextColor(paramView.getResources().getColor(R.color.blue));
      }
    return paramView; 
    
  }
}
