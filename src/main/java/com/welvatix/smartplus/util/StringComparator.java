/*
 * Orders strings with String.compareTo, which is case-sensitive, so "Zeta" sorts before "alpha".
 */
package com.welvatix.smartplus.util;

import java.util.Comparator;

class StringComparator implements Comparator<String> {

    final FolderChooser browser;

    StringComparator(FolderChooser browser) {
        this.browser = browser;
    }

    @Override
    public int compare(String a, String b) {
        return a.compareTo(b);
    }
}
