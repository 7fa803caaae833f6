/*
 * Orders Contacts by sort letters: equal letters tie, "@" comes first, "#" comes last, and all
 * others use String.compareTo. Sort letters must not be null.
 */
package com.bravarex.pwallet.ui.widget.contacts.pinyin;

import com.bravarex.pwallet.db.entity.Contacts;

import java.util.Comparator;

public class PinyinComparator implements Comparator<Contacts> {
    @Override
    public int compare(Contacts o1, Contacts o2) {
        if (o1.getSortLetters().equals(o2.getSortLetters())) {
            return 0;
        } else if (o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")) {
            return -1;
        } else if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")) {
            return 1;
        } else {
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }

}
