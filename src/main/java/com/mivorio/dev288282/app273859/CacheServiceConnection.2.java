package com.mivorio.dev288282.app273859;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection
    implements ServiceConnection
{
    final Radio54270 radio;

    CacheServiceConnection(Radio54270 radio)
    {
        this.radio = radio;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder)
    {
        this.radio.audioCacheService = ((AudioCacheService)((CacheBinder)binder).getService());
        this.radio.cacheBound = true;
        this.radio.audioCacheService.playItem("Radio54270_cache.dat");
        Radio54270.access$4400();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name)
    {
        // cacheBound is cleared before the other calls run.
        this.radio.cacheBound = false;
        Radio54270.access$7100(this.radio);
        Radio54270.access$4400();
    }
}
