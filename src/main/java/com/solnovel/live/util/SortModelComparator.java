/*
 * Orders SortModel items by their sort letters, with "@" first, "#" last and all other letters
 * compared by String.compareTo.
 */
package com.solnovel.live.util;

import com.solnovel.live.model.SortModel;

import java.util.Comparator;

public class SortModelComparator implements Comparator<SortModel> {

    public int compareModels(SortModel o1, SortModel o2) {
        // 按首字母排序，"@"排在最前，"#"排在最后
        if(o1.getSortLetters().equals(o2.getSortLetters())){
            return 0;
        } else if(o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")){
            return -1;
        } else if(o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")){
            return 1;
        } else {
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }   
    }

    @Override
    public int compare(SortModel lhs, SortModel rhs) {
        return compareModels(lhs,rhs);
    }   
}
