/*
 * Handles the "STOP" broadcast the controller registers for: it stops the music service, unbinds
 * the controller's connection and unregisters itself.
 */
package com.dalneno.smartcontrolos11.Broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dalneno.smartcontrolos11.myservice.MusicService;

class MusicStopReceiver extends BroadcastReceiver {

    final PagerMusicController host;

    MusicStopReceiver(PagerMusicController host){
        this.host = host;
    }

    @Override
    public void onReceive(Context context, Intent i) {
        // If the connection or this receiver is not registered, Android throws
        // IllegalArgumentException. It is logged, and any later step in the try is skipped.
        try {
            host.context.stopService(new Intent(host.context, MusicService.class));
            host.context.unbindService(host.serviceConnection);
            context.unregisterReceiver(this);
        } catch (IllegalArgumentException iex) {
            Log.e(host.logTag, "onReceive: ", iex);
        }
    }

}
