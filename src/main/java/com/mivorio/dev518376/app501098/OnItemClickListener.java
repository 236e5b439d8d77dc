/*
 * Callback asking its owner to open the detail at an index.
 */
package com.mivorio.dev518376.app501098;

public interface OnItemClickListener {

	public void openDetail(int index);
}
