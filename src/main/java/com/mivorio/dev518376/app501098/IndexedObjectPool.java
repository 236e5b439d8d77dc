package com.mivorio.dev518376.app501098;

import java.util.Arrays;

/**
 * A pool of lazily created elements addressed by integer position. When capacity is at least the
 * required size, position indexes the array directly; otherwise the position is taken modulo the
 * length and a parallel array records which position owns each slot.
 */
public abstract class IndexedObjectPool<E> {

	private E[] elements;
	private int[] positions;
	private int minSize;
	private int minCapacity;
	private int requiredSize;

	protected abstract E create();

	/**
	 * Only grows the storage, never shrinks it. The requiredSize field is always overwritten with
	 * minSize.
	 */
	public final void ensureCapacity(int minCapacity, int minSize) {
		boolean hasElements, hasPositions;

		if (this.elements != null && minCapacity > this.elements.length) {
			// Re-size the buffer to the requested capacity, using modulus to wrap elements around.
			int modulus = this.minCapacity * (minCapacity / this.minCapacity + 1);

			hasPositions = this.positions != null;
			if (hasPositions) {
				hasElements = this.elements != null;
				if (hasElements && this.elements.length >= this.positions.length) {
					E[] newArray = newArray(modulus);
					int[] newPositions = new int[modulus];
					Arrays.fill(newPositions, -1);

					// Rehashed entries that map to the same slot overwrite one another without
					// release. Slots with no owner are released.
					for (int i = 0; i < this.positions.length; i++) {
						int position = this.positions[i];
						if (position != -1) {
							// For example, with a stored minCapacity of 4 and a request of 10,
							// modulus = 4 * (10 / 4 + 1) = 12, so position 13 moves to slot 1.
							int arrayIndex = position % modulus;
							newArray[arrayIndex] = this.elements[i];
							newPositions[arrayIndex] = position;
						} else {
							E e = this.elements[i];
							if (e != null)
								release(e);
						}
					}

					this.elements = newArray;
					this.positions = newPositions;
				} else {
					throw new IllegalStateException("positions.length > elements.length");
				}
			} else {
				hasElements = this.elements != null;
				if (hasElements) {
					E[] newArray = newArray(modulus);
					System.arraycopy(this.elements, 0, newArray, 0, this.elements.length);
					this.elements = newArray;
				}
			}
		}

		if (this.elements == null) {
			// Allocate the initial array.
			if (minSize <= Math.max(minCapacity, this.minSize)) {
				// Linear array with no position records.
				this.elements = newArray(Math.max(minSize, minCapacity));
				this.positions = null;
			} else {
				// Random access mode. Set the size of the array (modulus).

				int modulus = Math.max(minCapacity, this.minCapacity);
				this.elements = newArray(modulus);
				this.positions = new int[modulus];
				Arrays.fill(this.positions, -1);
			}
			// Kept as the base that later growth rounds the modulus up to.
			this.minCapacity = minCapacity;
		}

		this.requiredSize = minSize;
	}

	protected abstract E[] newArray(int size);

	protected abstract void release(E toRelease);

	public final E get(int pos) {
		// Called again with the current length, so the storage is allocated on first use without
		// resizing.
		ensureCapacity(this.elements != null ? this.elements.length : this.minCapacity, this.requiredSize);

		if (this.elements != null) {
			if (this.elements.length >= this.requiredSize) {
				// Length array is large enough to contain all records, regardless of position.
				if (this.elements[pos] == null) {
					this.elements[pos] = create();
				}
				return this.elements[pos];
			} else {
				// Random access mode. Need to modulus the position to the array size and record
				// which record the entry is for. If there is no position record or a mismatch,
				// the existing item is released.
				int arrayPos = pos % this.elements.length;

				if (this.elements[arrayPos] != null) {
					// A slot owned by a different position has its element released, but the same
					// object stays in the slot and is reused for the new position.
					if (this.positions == null || this.positions[arrayPos] != pos) {
						release(this.elements[arrayPos]);
					}
				} else {
					// No item exists. Create a new one.
					this.elements[arrayPos] = create();
				}

				if (this.positions != null) {
					this.positions[arrayPos] = pos;
				}
				return this.elements[arrayPos];

			}
		}
		return null;
	}
}
