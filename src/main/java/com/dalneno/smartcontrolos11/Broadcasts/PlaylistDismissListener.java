/*
 * Implements android.a.a.g with an empty a(), so invoking it has no effect.
 */
package com.dalneno.smartcontrolos11.Broadcasts;

class PlaylistDismissListener  implements android.a.a.g {

    final PagerMusicController host;

    PlaylistDismissListener(PagerMusicController host){
        this.host = host;
    }

    @Override
    public void a() {

    }
}
