/*
 * Serializable row for one country in a medal table, with rank, label, icon and nullable gold,
 * silver and bronze counts.
 */
package com.evrerel.flagship.json;

import java.io.Serializable;

public final class CountryMedalItem implements Serializable {
    public Integer rank;
    public String label;
    public String icon;
    public Integer gold;
    public Integer silver;
    public Integer bronze;
}
