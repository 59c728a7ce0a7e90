/*
 * Binder returned by MusicService.onBind; bound clients call getService to reach that service
 * instance and call its playback methods directly.
 */
package com.dalneno.smartcontrolos11.myservice;

import android.os.Binder;

public class MusicBinder extends Binder{
    final MusicService service;

    public MusicBinder(MusicService service) {
        this.service = service;
    }

    public MusicService getService()
    {
        return service;
    }
}
