/*
 * Loads audio tracks from the external MediaStore on a background thread and hands them to a
 * SongsCallback on the UI thread. doInBackground calls loadInBackground, which runs
 * queryMediaStore to fill the songs list. onPostExecute then passes the null result through
 * deliverResult, which notifies the listener. The songs list is the state shared between the two
 * threads: only the background step writes it, and it is read after that step completes.
 */
package com.dalneno.smartcontrolos11.toMusic;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;

import java.util.ArrayList;

public class SongLoadTask extends AsyncTask {
    private Context context;
    private ArrayList<ItemMusic> songs = new ArrayList<>();
    private SongsCallback listener;

    public SongLoadTask(Context context, SongsCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    protected String loadInBackground(String... args) {
        queryMediaStore();
        return null;
    }


    /**
     * The six-argument query with a cancellation signal exists from API 16, which is why the
     * method is annotated with that target.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void queryMediaStore() {
        String[] projection = {
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ALBUM_ID,
        };

        // There is no selection and no sort order, so every external audio row comes back in
        // provider order, limited to the six projected columns.
        Cursor c = context.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, null, null);
        c.moveToFirst();

        // Clearing first makes a second run replace earlier results instead of appending to them.
        songs.clear();
        // Column indexes are looked up once from the same projection entries, rather than for
        // every row.
        int indexData = c.getColumnIndex(projection[0]);
        int indexDisName = c.getColumnIndex(projection[1]);
        int indexDur = c.getColumnIndex(projection[2]);
        int indexArtist = c.getColumnIndex(projection[3]);
        int indexTitle = c.getColumnIndex(projection[4]);
        int indexAlbumId = c.getColumnIndex(projection[5]);

        while (!c.isAfterLast()) {
            // skip tracks shorter than ten seconds
            if (c.getInt(indexDur) < 10_000) {
                // The cursor must advance before continue; otherwise the loop would test the same
                // row forever.
                c.moveToNext();
                continue;
            }

            // Passes title, path, duration as text, artist, display name and album id, in that
            // order, then null as the last argument.
            songs.add(new ItemMusic(
                    c.getString(indexTitle),
                    c.getString(indexData),
                    c.getString(indexDur),
                    c.getString(indexArtist),
                    c.getString(indexDisName),
                    c.getInt(indexAlbumId),
                    null
            ));
            c.moveToNext();
        }
        c.close();
    }

    protected void deliverResult(String data) {
        // Runs the base onPostExecute, then hands the filled list to the listener; with a null
        // listener the result is simply dropped.
        super.onPostExecute(data);
        if (this.listener != null) {
            this.listener.onSongsLoaded(songs);
        }
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // loadInBackground always returns null, so the String cast in onPostExecute succeeds.
        return loadInBackground();
    }

    @Override
    protected void onPostExecute(Object o) {
        deliverResult((String) o);
    }
}
