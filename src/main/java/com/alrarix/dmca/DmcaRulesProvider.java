package com.alrarix.dmca;

/** The DMCA rules of the user's plan. */
public class DmcaRulesProvider {

    private final int skipsPerHour;

    public DmcaRulesProvider(int skipsPerHour) {
        this.skipsPerHour = skipsPerHour;
    }

    /** How many skips an hour the plan allows; -1 for no limit. */
    public int getSkipsPerHour() {
        return skipsPerHour;
    }
}
