/*
 * Tests of small helpers under Robolectric: the audio receiver's state handling, the indexed
 * object pool, a flag bit check, the clearing target and the detaching recycler view. Pool is a
 * minimal subclass that records every released element, so tests can see when the pool takes a
 * slot from its earlier position.
 */
package com.mivorio.dev518376.app501098;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.bumptech.glide.request.Request;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {

	/**
	 * Creates plain Objects and records releases in order, the only visible sign of eviction.
	 */
	static final class Pool extends IndexedObjectPool<Object> {
		final List<Object> released = new ArrayList<Object>();

		@Override
		protected Object create() {
			return new Object();
		}

		@Override
		protected Object[] newArray(int size) {
			return new Object[size];
		}

		@Override
		protected void release(Object toRelease) {
			released.add(toRelease);
		}
	}

	private static void receive(String state) {
		// Sends the receiver an intent whose single extra carries the state name.
		new InterstitialHelperBase.AudioServiceReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent("").putExtra("", state));
	}

	@Test
	public void audioReceiverTakesAPausedItemOnceWhilePending() {
		AudioItem earlier = new AudioItem();
		InterstitialHelperBase.currentAudio = earlier;
		InterstitialHelperBase.audioPending = true;
		// Playing leaves both the pending flag and the current item alone.
		receive(AudioService.AudioState.Playing.name());
		assertTrue(InterstitialHelperBase.audioPending);
		assertSame(earlier, InterstitialHelperBase.currentAudio);

		receive(AudioService.AudioState.Paused.name());
		// The first Paused while pending clears the flag and replaces currentAudio with a new
		// item.
		assertFalse(InterstitialHelperBase.audioPending);
		assertNotSame(earlier, InterstitialHelperBase.currentAudio);

		InterstitialHelperBase.currentAudio = earlier;
		receive(AudioService.AudioState.Paused.name());
		// A further Paused with the flag already cleared changes nothing.
		assertSame(earlier, InterstitialHelperBase.currentAudio);
	}

	@Test
	public void poolHandsOutTheSameElementForAPositionInLinearMode() {
		Pool pool = new Pool();
		// Capacity equal to the range of 8 gives linear mode: each position keeps its own element
		// and nothing is released.
		pool.ensureCapacity(8, 8);
		Object third = pool.get(3);
		assertNotNull(third);
		assertSame(third, pool.get(3));
		assertNotSame(third, pool.get(4));
		assertTrue(pool.released.isEmpty());
	}

	@Test
	public void poolWrapsPositionsInRandomAccessModeReleasingTheEarlierOwner() {
		Pool pool = new Pool();
		// Capacity 4 for 100 positions gives random-access mode, where positions share slots.
		pool.ensureCapacity(4, 100);
		Object first = pool.get(1);
		assertSame(first, pool.get(1));
		assertTrue(pool.released.isEmpty());
		// Position 5 lands on slot 1 like position 1 (5 mod 4 = 1), so the element is released
		// from 1 and handed back for 5.
		assertSame(first, pool.get(5));
		assertEquals(1, pool.released.size());
		assertSame(first, pool.released.get(0));
	}

	@Test
	public void poolGrowsToAMultipleOfItsFirstCapacity() {
		Pool pool = new Pool();
		pool.ensureCapacity(4, 100);
		// Under modulus 4, position 13 takes slot 1.
		Object thirteenth = pool.get(13);
		// Growing to 10 rounds up to 12, three times the first capacity 4.
		pool.ensureCapacity(10, 100);
		// Modulus 12: position 13 keeps slot 1, and position 5 now has a slot of its own.
		assertSame(thirteenth, pool.get(13));
		assertNotSame(thirteenth, pool.get(5));
		assertTrue(pool.released.isEmpty());
		// Position 1 shares slot 1 with 13 under modulus 12, so it reuses that element and
		// releases it once.
		assertSame(thirteenth, pool.get(1));
		assertEquals(1, pool.released.size());
	}

	@Test
	public void flagIsBitThree() {
		// Bit 3, value 8, decides: 0xFF has it, 7 and 16 do not.
		assertTrue(FlagUtils.isFlagSet(8));
		assertTrue(FlagUtils.isFlagSet(0xFF));
		assertFalse(FlagUtils.isFlagSet(7));
		assertFalse(FlagUtils.isFlagSet(16));
	}

	@Test
	public void clearingTargetKeepsItsRequestInTheHolderAndRefusesSizing() {
		RequestHolder holder = new RequestHolder();
		ClearingTarget<Object> target = new ClearingTarget<Object>(holder);
		// A proxy Request whose methods all return null is enough to check where it is stored.
		Request request = (Request) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Request.class}, (proxy, method, args) -> null);
		target.setRequest(request);
		assertSame(request, holder.getRequest());
		assertSame(request, target.getRequest());
		int[] reported = new int[1];
		try {
			// getSize reports Integer.MIN_VALUE to the callback before throwing
			// IllegalArgumentException.
			target.getSize((width, height) -> reported[0] = width);
			fail();
		} catch (IllegalArgumentException expected) {
			assertEquals(Integer.MIN_VALUE, reported[0]);
		}
	}

	@Test
	public void detachingRecyclerViewDropsItsAdapterWhenItLeavesTheWindow() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		DetachingRecyclerView recycler = new DetachingRecyclerView(activity);
		recycler.setLayoutManager(new LinearLayoutManager(activity));
		recycler.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
			@Override
			public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
				return null;
			}

			@Override
			public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			}

			@Override
			public int getItemCount() {
				return 0;
			}
		});
		activity.setContentView(recycler);
		assertNotNull(recycler.getAdapter());
		((ViewGroup) recycler.getParent()).removeView(recycler);
		assertNull(recycler.getAdapter());
	}
}
