/*
 * Small checks of the utilities: great-circle distances, a preference default, and comparing index
 * letters.
 */
package com.solnovel.live.util;

import static org.junit.Assert.assertEquals;

import com.baidu.mapapi.model.LatLng;
import com.solnovel.live.model.SortModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void distancesHoldOnAndSouthOfTheEquator() {
        // A degree of a great circle is 111,319.5 m on this sphere.
        assertEquals(111319.5, GeoUtils.calculateDistance(new LatLng(0, 116), new LatLng(1, 116)), 1);
        // Thirty degrees along one meridian south of the equator. The 30 m tolerance allows one
        // metre per degree.
        assertEquals(30 * 111319.5, GeoUtils.calculateDistance(new LatLng(-30, 151), new LatLng(-60, 151)), 30);
    }

    @Test
    public void aPrefNeverSavedGivesTheDefault() {
        assertEquals("北京", PrefsHelper.getPrefWithDefault(RuntimeEnvironment.getApplication(), "never_saved", "北京"));
    }

    @Test
    public void cityInitialsThatAreEqualCompareEqual() {
        SortModel a = new SortModel(), b = new SortModel();
        // Two non-letter symbols and one letter, each compared with the same value. Every pair
        // must compare as 0.
        for (String letter : new String[] { "#", "@", "B" }) {
            a.setSortLetters(letter);
            b.setSortLetters(letter);
            assertEquals(0, new SortModelComparator().compare(a, b));
        }
    }
}
