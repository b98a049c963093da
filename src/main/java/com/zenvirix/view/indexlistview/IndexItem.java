/*
 * Contract for list entries: a section letter, a display name, and ordering.
 */
package com.zenvirix.view.indexlistview;

public interface IndexItem extends Comparable<IndexItem>{
    String getIndex();
    String getIndexName();
}
