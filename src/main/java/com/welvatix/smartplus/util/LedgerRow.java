package com.welvatix.smartplus.util;

import java.util.HashMap;

/**
 * One row of a ledger, voucher or invoice list: the row's column values by key.
 */
public class LedgerRow {
    public HashMap<String, String> values;

    public LedgerRow(HashMap<String, String> values) {
        this.values = values;
    }
}
