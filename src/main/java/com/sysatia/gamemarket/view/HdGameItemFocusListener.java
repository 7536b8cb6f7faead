/*
 * Empty marker type that HdGameListView only stores and returns through its setter and getter.
 */
package com.sysatia.gamemarket.view;

public interface HdGameItemFocusListener {
}
