/*
 * Holds four chart strings and two arrays, jsons and jsons2, that repeat them in the order 1, 2,
 * 3, 4, so a song index picks its chart by that cycle. Every entry in either array is one of the
 * four constants.
 */
package com.quanotra.core.utils;

/**
 * Song charts by index, in the format ResourceLoader parses: placeholder charts, shared by several
 * songs.
 */
public class JsonData {
    /**
     * The four charts share one layout: a musics array whose single element has a baseBeats value
     * and two score strings.
     */
    private static final String CHART_1 = "{\"musics\":[{\"baseBeats\":0.5,\"scores\":[\"e1[L],d1[L],c1[L],d1[L],e1[L],e1[L],e1[K];d1[L],d1[L],d1[K],e1[L],g1[L],g1[K]\",\"c1[L],g1[L],c1[L],g1[L],c1[L],g1[L],c1[K];g1[L],g1[L],g1[K],c1[L],e1[L],e1[K]\"]}]}";
    private static final String CHART_2 = "{\"musics\":[{\"baseBeats\":0.4,\"scores\":[\"(c1.e1)[L],g1[L],(c1~e1)[L],g1[L],c2[J];a1[L],g1[L],f1[L],e1[L],d1[K]\",\"c1[L],e1[L],g1[L],e1[L],c1[L],e1[L],g1[L],c2[L];f1[L],U,d1[L],U,g1[L],b1[L]\"]}]}";
    private static final String CHART_3 = "{\"musics\":[{\"baseBeats\":0.6,\"scores\":[\"e1[L],b1[K],f1[L],g1[L],a1[L];c2[L],b1[L],a1[L],g1[L],f1[L],e1[L],d1[L],c1[L]\",\"c1[L],g1[L],b1[L],c1[L],g1[L],c1[L];c1[L],g1[L],c1[L],g1[L],f1[L],e1[L],d1[L],c1[L]\"]}]}";
    private static final String CHART_4 = "{\"musics\":[{\"baseBeats\":0.45,\"scores\":[\"g1[L],g1[L],a1[L],g1[L],c2[L],b1[K];g1[L],U,a1[L],g1[L],d1[L],(c1.e1.g1)[K]\",\"c1[J],e1[L],d1[L],d1[L];e1[L],U,f1[L],e1[L],g1[L],c1[K]\"]}]}";

    /**
     * 67 entries; entry i is CHART_(i mod 4 + 1), so index 5 gets CHART_2 and the last index, 66,
     * gets CHART_3. A larger index throws ArrayIndexOutOfBoundsException.
     */
    public static final String[] jsons = {
            CHART_1, CHART_2, CHART_3, CHART_4, CHART_1, CHART_2, CHART_3, CHART_4,
            CHART_1, CHART_2, CHART_3, CHART_4, CHART_1, CHART_2, CHART_3, CHART_4,
            CHART_1, CHART_2, CHART_3, CHART_4, CHART_1, CHART_2, CHART_3, CHART_4,
            CHART_1, CHART_2, CHART_3, CHART_4, CHART_1, CHART_2, CHART_3, CHART_4,
            CHART_1, CHART_2, CHART_3, CHART_4, CHART_1, CHART_2, CHART_3, CHART_4,
            CHART_1, CHART_2, CHART_3, CHART_4, CHART_1, CHART_2, CHART_3, CHART_4,
            CHART_1, CHART_2, CHART_3, CHART_4, CHART_1, CHART_2, CHART_3, CHART_4,
            CHART_1, CHART_2, CHART_3, CHART_4, CHART_1, CHART_2, CHART_3, CHART_4,
            CHART_1, CHART_2, CHART_3
    };

    /**
     * 42 entries in the same cycle, so its last index, 41, gets CHART_2.
     */
    public static final String[] jsons2 = {
            CHART_1, CHART_2, CHART_3, CHART_4, CHART_1, CHART_2, CHART_3, CHART_4,
            CHART_1, CHART_2, CHART_3, CHART_4, CHART_1, CHART_2, CHART_3, CHART_4,
            CHART_1, CHART_2, CHART_3, CHART_4, CHART_1, CHART_2, CHART_3, CHART_4,
            CHART_1, CHART_2, CHART_3, CHART_4, CHART_1, CHART_2, CHART_3, CHART_4,
            CHART_1, CHART_2, CHART_3, CHART_4, CHART_1, CHART_2, CHART_3, CHART_4,
            CHART_1, CHART_2
    };
}
