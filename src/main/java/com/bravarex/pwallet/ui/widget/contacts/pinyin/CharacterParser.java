/*
 * Holds one shared converter whose pinyin4j output format is set once, in the private constructor,
 * to lowercase with no tone marks. Every getSelling call reuses that format.
 */
package com.bravarex.pwallet.ui.widget.contacts.pinyin;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Spells Chinese text in pinyin, to sort and index contacts by their names.
 */
public class CharacterParser {
    private static final CharacterParser instance = new CharacterParser();
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private CharacterParser() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static CharacterParser getInstance() {
        return instance;
    }

    /** Each Chinese character as its first pinyin reading, other characters as they are. */
    public String getSelling(String chs) {
        StringBuilder sb = new StringBuilder();
        // A null chs throws here. Syllables are joined with no separator.
        for (char c : chs.toCharArray()) {
            String[] readings = null;
            try {
                // A null or empty result, as for a Latin letter or digit, keeps the character
                // unchanged. For a character with several readings, only the first is used.
                readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // On this exception the character is kept as it is.
                e.printStackTrace();
            }
            sb.append(readings == null || readings.length == 0 ? String.valueOf(c) : readings[0]);
        }
        return sb.toString();
    }
}
