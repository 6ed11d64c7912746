/*
 * Represents a ban duration in milliseconds, where -1 means indefinite, and offers predefined
 * choices both as shared constants and as a list. The constructor splits the milliseconds once
 * into days, hours, minutes and seconds, and toString prints in French from the largest nonzero
 * unit down. equals treats any two negative durations as equal, and compareTo orders by the
 * difference in milliseconds.
 */
package cylenor.ihm.lobby;

import java.util.ArrayList;

/**
 * Durée de bannissement d'un joueur
 * 
 */
public class DureeBan implements Comparable<DureeBan> {

    public static DureeBan INDEFINITE = new DureeBan(-1);
    /**
     * Computed in int arithmetic; the largest value, 15 days, is 1,296,000,000 ms, which fits
     * below Integer.MAX_VALUE.
     */
    public static DureeBan FIVE_MINUTES = new DureeBan(1000 * 60 * 5);
    public static DureeBan TEN_MINUTES = new DureeBan(1000 * 60 * 10);
    public static DureeBan FIFTEEN_MINUTES = new DureeBan(1000 * 60 * 15);
    public static DureeBan THIRTY_MINUTES = new DureeBan(1000 * 60 * 30);
    public static DureeBan FORTY_FIVE_MINUTES = new DureeBan(1000 * 60 * 45);
    public static DureeBan ONE_HOUR = new DureeBan(1000 * 60 * 60);
    public static DureeBan TWO_HOURS = new DureeBan(1000 * 60 * 60 * 2);
    public static DureeBan FOUR_HOURS = new DureeBan(1000 * 60 * 60 * 4);
    public static DureeBan SIX_HOURS = new DureeBan(1000 * 60 * 60 * 6);
    public static DureeBan TWELVE_HOURS = new DureeBan(1000 * 60 * 60 * 12);
    public static DureeBan ONE_DAY = new DureeBan(1000 * 60 * 60 * 24);
    public static DureeBan TWO_DAYS = new DureeBan(1000 * 60 * 60 * 24 * 2);
    public static DureeBan FIVE_DAYS = new DureeBan(1000 * 60 * 60 * 24 * 5);
    public static DureeBan TEN_DAYS = new DureeBan(1000 * 60 * 60 * 24 * 10);
    public static DureeBan FIFTEEN_DAYS = new DureeBan(1000 * 60 * 60 * 24 * 15);
    /**
     * The four unit fields are derived once in the constructor and stay 0 for zero or negative
     * durations.
     */
    long millis;
    int seconds = 0;
    int minutes = 0;
    int hours = 0;
    int days = 0;

    /**
     * Crée une nouvelle instance de DureeBan
     * 
     * @param millis nombre de millisecondes
     */
    public DureeBan(long millis) {
        this.millis = millis;
        if (millis > 0) {
            // The cast applies to millis before the division, so the split assumes millis fits in
            // an int.
            seconds = (int) millis / 1000;
            minutes = seconds / 60;
            // Each remainder is taken only when the next larger unit is at least 1. Example:
            // 90,061,000 ms gives 90061 s, then 1501 min and 1 s, then 25 h and 1 min, then 1 day
            // and 1 h.
            if (minutes >= 1) {
                seconds = seconds % 60;
                hours = minutes / 60;
                if (hours >= 1) {
                    minutes = minutes % 60;
                    days = hours / 24;
                    if (days >= 1) {
                        hours = hours % 24;
                    }
                }
            }
        }
    }

    /**
     * Renvoie les periodes predefinies de bannissement
     * 
     * @return liste des periodes predefinies
     */
    static ArrayList<DureeBan> getDefaults() {
        // Returns a new list on each call, with INDEFINITE first and then the shared constants
        // from shortest to longest.
        ArrayList<DureeBan> list = new ArrayList<DureeBan>();
        list.add(DureeBan.INDEFINITE);
        list.add(DureeBan.FIVE_MINUTES);
        list.add(DureeBan.TEN_MINUTES);
        list.add(DureeBan.FIFTEEN_MINUTES);
        list.add(DureeBan.THIRTY_MINUTES);
        list.add(DureeBan.FORTY_FIVE_MINUTES);
        list.add(DureeBan.ONE_HOUR);
        list.add(DureeBan.TWO_HOURS);
        list.add(DureeBan.FOUR_HOURS);
        list.add(DureeBan.SIX_HOURS);
        list.add(DureeBan.TWELVE_HOURS);
        list.add(DureeBan.ONE_DAY);
        list.add(DureeBan.TWO_DAYS);
        list.add(DureeBan.FIVE_DAYS);
        list.add(DureeBan.TEN_DAYS);
        list.add(DureeBan.FIFTEEN_DAYS);
        return list;
    }

    @Override
    public String toString() {
        String s = "";
        // Any negative duration prints as indefinite.
        if (millis <= -1) {
            s = "Indéterminée";
            return s;
        }
        // From one day upward, all lower units are printed even when zero, so FIFTEEN_DAYS prints
        // 15 days followed by 0 hours, 0 minutes and 0 seconds.
        if (days >= 1) {
            s = days + " jour(s) " + hours + " heure(s) "
                    + minutes + " minute(s) et " + seconds + " seconde(s)";
            return s;
        }
        if (hours >= 1) {
            s = hours + " heure(s) "
                    + minutes + " minute(s) et " + seconds + " seconde(s)";
            return s;
        }
        if (minutes >= 1) {
            s = minutes + " minute(s) et " + seconds + " seconde(s)";
            return s;
        }
        // Below one minute, including 0 ms, only the seconds are printed.
        s = seconds + " seconde(s)";
        return s;
    }

    public static void main(String[] args) {
        System.out.println(FIFTEEN_DAYS);
    }

    /**
     * Compare à un autre temps de bannissement
     * 
     * @param arg0 période à comparer
     * @return difference des durées en millisecondes
     */
    public int compareTo(DureeBan arg0) {
        // The difference is narrowed to an int, and its sign orders the durations. INDEFINITE (-1)
        // sorts before every positive duration, and FIVE_MINUTES against TEN_MINUTES gives
        // -300000.
        return (int) (millis - arg0.millis);
    }

    /**
     * Test l'égalité entre deux périodes de bannissement
     * 
     * @param obj objet à comparer
     * @return vrai si les deux durées sont égales ou toutes deux indéterminées
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof DureeBan) {
            DureeBan dureeBan = (DureeBan) obj;
            // Any two negative durations count as equal, whatever their exact values.
            if (dureeBan.millis < 0 && millis < 0) {
                return true;
            } else {
                return dureeBan.millis == millis;
            }
        } else {
            return false;
        }
    }
}
