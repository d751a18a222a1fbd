/*
 * On each page change, records the new tab title. If a takeaway entry is selected, it restores
 * that entry into the invoice on the INVOICE tab, or holds it as a bill on any other tab. It then
 * refreshes the invoice title.
 */
package com.welvatix.smartplus;

import androidx.viewpager.widget.ViewPager;

import com.welvatix.smartplus.fragment.TakeawayFragment;

class TabInvoicePageChangeListener implements ViewPager.OnPageChangeListener {
    final tab_invoice tab;

    TabInvoicePageChangeListener(tab_invoice tab) { this.tab = tab; }

    @Override public void onPageScrollStateChanged(int state) {}
    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
    @Override public void onPageSelected(int position) {
        tab.selectedTitle = tab.tabAdapter.getPageTitle(position).toString();
        // With a negative selectedIndex the title is still recorded, but the invoice fragment is
        // left alone.
        if(TakeawayFragment.selectedIndex>=0){
            if(tab.selectedTitle .toUpperCase().equals("INVOICE")){
                tab_invoice.invoiceFragment.restoreTable(TakeawayFragment.selectedIndex);
            }else{
                tab_invoice.invoiceFragment.holdBill(TakeawayFragment.selectedIndex);
            }
            tab_invoice.invoiceFragment.updateTitle();
        }
    }
}
