/*
 * Indexed entry with a city code, a sort letter and a display name. It can be compared with other
 * entries for ordering.
 */
package merry.koreashopbuyer.imp;

public interface Indexables extends Comparable<Indexables> {
    String getCityCode();

    /**
     * 排序字母
     */
    String getIndex();

    String getIndexName();

}
