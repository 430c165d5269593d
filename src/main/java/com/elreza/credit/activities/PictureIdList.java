/*
 * Fixed list of four drawable ids, kept in the order they were added at construction; the
 * PictureActivity reference is stored but not read here.
 */
package com.elreza.credit.activities;

import com.elreza.credit.R;

import java.util.ArrayList;

class PictureIdList extends ArrayList<Integer> {

    final PictureActivity activity;

    PictureIdList(PictureActivity activity) {
        this.activity = activity;

        add(R.drawable.hello_1);
        add(R.drawable.hello_2);
        add(R.drawable.hello_3);
        add(R.drawable.hello_4);
    }
}
