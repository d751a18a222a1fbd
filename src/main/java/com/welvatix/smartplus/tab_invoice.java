/*
 * Hosts the bill and the table list in a two-page ViewPager and routes the layout's button clicks
 * to the bill fragment. onCreate copies the voucher type, resets the selected table index, creates
 * both fragments, and attaches TabAdapter and the page-change listener. The fragments live in
 * public static fields, which TabAdapter updates whenever the pager instantiates a page, so the
 * click handlers and other classes reach the fragment that is shown.
 */
package com.welvatix.smartplus;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welvatix.smartplus.fragment.InvoiceFragment;
import com.welvatix.smartplus.fragment.TakeawayFragment;

/**
 * Touch billing screen. Page 0 is the bill (InvoiceFragment), page 1 the tables and takeaways
 * (TakeawayFragment). Leaving the bill holds it in the selected table; coming back restores the
 * selected table's bill (TabInvoicePageChangeListener).
 */
public class tab_invoice extends AppCompatActivity {
    public static InvoiceFragment invoiceFragment;
    public static TakeawayFragment tableList;
    String selectedTitle = "";
    TabAdapter tabAdapter;
    ViewPager viewPager;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_invoice);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The dashboard and the transaction screen set the type on Invoice before starting
        // this screen; the bill fragment prefixes its voucher numbers with it.
        InvoiceFragment.voucherType = Invoice.voucherType;
        // Reset on each start, before the fragments are built, so a selection from an earlier
        // visit is not carried over.
        TakeawayFragment.selectedIndex = -1;
        invoiceFragment = new InvoiceFragment();
        tableList = new TakeawayFragment();
        tabAdapter = new TabAdapter(getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(tabAdapter);
        viewPager.addOnPageChangeListener(new TabInvoicePageChangeListener(this));
        // Starts as the title of the bill page.
        selectedTitle = tabAdapter.getPageTitle(0).toString();
    }

    /**
     * Lets other code switch pages, with or without animation.
     */
    public void selectTab(int position, boolean smoothScroll) {
        viewPager.setCurrentItem(position, smoothScroll);
    }

    /**
     * This and the handlers below are click targets named in the layout. Each only forwards to
     * invoiceFragment, which must already be set.
     */
    public void payclick(View view) {
        invoiceFragment.onPayClicked();
    }

    public void checkoutclick(View view) {
        invoiceFragment.goToCheckout();
    }

    public void customclick(View view) {
        invoiceFragment.showCustomItemDialog();
    }

    public void debitclick(View view) {
        invoiceFragment.showAccountDialog();
    }

    public void scanclick(View view) {
        invoiceFragment.startBarcodeScan();
    }

    public void seltaxscheme(View view) {
        invoiceFragment.seltaxscheme(view);
    }

    class TabAdapter extends FragmentPagerAdapter {
        TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The fragments created in onCreate are used only when the FragmentManager holds no
            // saved fragment for the position.
            return (position == 0) ? invoiceFragment : tableList;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After the activity is recreated, FragmentPagerAdapter returns the fragment the
            // FragmentManager restored instead of calling getItem. The static fields are pointed
            // at it here so that clicks reach the page on screen.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (position == 0) {
                invoiceFragment = (InvoiceFragment) fragment;
            } else {
                tableList = (TakeawayFragment) fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString((position == 0) ? R.string.msg_invoice : R.string.tab_tables);
        }
    }
}
