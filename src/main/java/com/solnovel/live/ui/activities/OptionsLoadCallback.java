/*
 * Fills the groupon activity's filter option lists from a server reply, with the code choosing the
 * parser: 12 for districts and 11 for categories. Other codes are ignored.
 */
package com.solnovel.live.ui.activities;

import com.solnovel.live.ResponseCallback;
import com.solnovel.live.model.GrupnSort;
import com.solnovel.live.util.JsonParser;

import java.util.List;

class OptionsLoadCallback implements ResponseCallback {

    final GrouponActivity activity;

    OptionsLoadCallback(final GrouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int code) {

    }

    @Override
    public void onSuccess(String result, int code) {
        if (code == 12) {
            List<GrupnSort> districts = JsonParser.parseDistrictList(result);
            // The old options are replaced only by a non-empty parse, so an empty or unparseable
            // reply keeps the previous list.
            if (districts != null && !districts.isEmpty()) {
                activity.districtOptions.clear();
                activity.districtOptions.addAll(districts);
            }
        } else if (code == 11) {
            List<GrupnSort> categories = JsonParser
                    .parseGrupnSortList(result);
            if (categories != null && !categories.isEmpty()) {
                activity.categoryOptions.clear();
                activity.categoryOptions.addAll(categories);
            }
        }
    }
}
