/*
 * Empty class: it declares no fields, methods or constructors.
 */
package com.mivorio.dev518376.app501098;

public class StoredItem {
}
