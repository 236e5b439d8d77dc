/*
 * Reads and writes StoredItem values by integer position.
 */
package com.mivorio.dev518376.app501098;

public interface IndexedStore {

	public StoredItem get(int pos);

	public void put(int pos, StoredItem item);
}
