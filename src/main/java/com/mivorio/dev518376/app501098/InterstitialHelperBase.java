/*
 * Holds static audio state that a broadcast receiver updates. When a broadcast with the matching
 * action reports the Paused state while audioPending is set, the receiver stores that broadcast's
 * audio item in currentAudio and clears audioPending. All other states are ignored.
 */
package com.mivorio.dev518376.app501098;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.mivorio.dev518376.app501098.AudioService.AudioState;

public abstract class InterstitialHelperBase
{
	static boolean audioPending;
	static AudioItem currentAudio;
	
	static LocalBroadcastManager localBroadcastManager;
	
    static AudioServiceReceiver audioReceiver;

    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "".equals(intent.getAction())) {
                String audioStateString = intent.getStringExtra("");
                // AudioState.valueOf needs the extra to name a constant exactly; any other string
                // makes it throw.
                switch(AudioState.valueOf(audioStateString)) {
                    case Paused:
                        if(audioPending) {
                            currentAudio = intent.getParcelableExtra("");
                            audioPending = false;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
