// Stand-in for com.fernandocejas:arrow (not served by any registry here): the one helper BaseActivity calls.
package com.fernandocejas.arrow.collections;

import java.util.ArrayList;

public final class Lists {

    private Lists() {
    }

    public static <E> ArrayList<E> newArrayList() {
        return new ArrayList<>();
    }
}
