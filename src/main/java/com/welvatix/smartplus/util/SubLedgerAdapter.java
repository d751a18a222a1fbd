/*
 * List adapter for voucher rows that shows date, voucher type, voucher number, amount and account
 * name, colouring the amount by credit or debit. Full rows are kept in items and shown rows in
 * visibleItems, which start as the same list. getCount, getItem and getView read visibleItems, so
 * once it is replaced, positions refer to the new rows.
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

public class SubLedgerAdapter extends ArrayAdapter<LedgerRow> {
  private int accentColor = Color.rgb(40, 24, 140);
  
  /**
   * Full row set, left unchanged when visibleItems is replaced.
   */
  List<LedgerRow> items;
  
  String[][] columns;
  
  LinearLayout container;
  
  /**
   * Rows currently shown; every count, lookup and row view is taken from here.
   */
  List<LedgerRow> visibleItems;
  
  public SubLedgerAdapter(Context paramContext, List<LedgerRow> paramList, String[][] paramArrayOfString, LinearLayout paramLinearLayout) {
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
    // Builds a new VoucherFilter on each call.
    return new VoucherFilter(this);
  }
  
  public LedgerRow getItem(int paramInt) {
    return this.visibleItems.get(paramInt);
  }
  
  public long getItemId(int paramInt) {
    // The id is just the position, so it shifts when the shown rows change.
    return paramInt;
  }
  
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
    LinearLayout linearLayout = new LinearLayout(getContext());
    // A fresh row is inflated on every call rather than reusing the passed-in view, so each row
    // starts with the layout's default colours.
    paramView = ((LayoutInflater)getContext().getSystemService("layout_inflater")).inflate(R.layout.row_subledger, paramViewGroup, false);
    LedgerRow item = getItem(paramInt);
    // Variable names do not match their fields: viouno shows the date, voucode the type, vounumb
    // the voucher number, vouamt the amount and vouqty the account name.
    TextView viouno = (TextView)paramView.findViewById(R.id.voudate);
    TextView voucode = (TextView)paramView.findViewById(R.id.voutype);
    TextView vounumb = (TextView)paramView.findViewById(R.id.vouno);
    TextView vouamt = (TextView)paramView.findViewById(R.id.spamount);
    TextView vouqty = (TextView)paramView.findViewById(R.id.acname);
    viouno.setText((String)item.values.get("voudate"));
    voucode.setText((String)item.values.get("voutype"));
    vounumb.setText((String)item.values.get("uvouno"));
    vouamt.setText((String)item.values.get("nspamt"));
    vouqty.setText((String)item.values.get("accname"));
      // Credit amounts in blue, debit amounts in red
      if ("C".equals(item.values.get("cord"))) {
        vouamt.setTextColor(paramView.getResources().getColor(R.color.blue));
      } else if ("D".equals(item.values.get("cord"))) {
        vouamt.setTextColor(paramView.getResources().getColor(R.color.tile_red));
      } 
    return paramView;
    
  }
}
