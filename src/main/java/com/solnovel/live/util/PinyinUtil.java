/*
 * Shared converter that holds one pinyin4j output format, set once in the constructor to lowercase
 * without tones. Every character is looked up through PinyinHelper with that format.
 */
package com.solnovel.live.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Chinese characters to toneless lowercase pinyin.
 */
public class PinyinUtil {

    private static final PinyinUtil instance = new PinyinUtil();

    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private PinyinUtil() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static PinyinUtil getInstance() {
        return instance;
    }

    /**
     * Each character becomes its first reading, e.g. 北京 gives "beijing"; other characters stay.
     */
    public String toPinyin(String text) {
        StringBuilder pinyin = new StringBuilder();
        // A null text throws NullPointerException; an empty text gives an empty string.
        for (char c : text.toCharArray()) {
            String[] readings = null;
            try {
                // This returns null for characters with no reading, such as Latin letters and
                // digits, and those go to the else branch.
                readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // When this exception is thrown, readings stays null and the character is appended
                // unchanged.
                e.printStackTrace();
            }
            if (readings != null && readings.length > 0) {
                // A character with several readings keeps only the first one the library returns.
                pinyin.append(readings[0]);
            } else {
                pinyin.append(c);
            }
        }
        return pinyin.toString();
    }
}
