/*
 * Callback through which SongLoadTask delivers the loaded track list once loading ends.
 */
package com.dalneno.smartcontrolos11.toMusic;

import java.util.ArrayList;

public interface SongsCallback {
    void onSongsLoaded(ArrayList<ItemMusic> mp3Infos);
}
