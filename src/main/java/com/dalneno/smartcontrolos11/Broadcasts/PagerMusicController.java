/*
 * Drives the music page. It wires the widgets to itself and to helper listeners, loads songs in
 * the background, and binds MusicService once the list arrives through SongListCallback. After
 * MusicServiceConnection stores the service, clicks call into it and a background ProgressUpdater
 * thread posts tick counts to a handler. State is shared through package-private fields that the
 * listeners, the connection and the receiver read and write directly, so musicService and songs
 * stay null until their callbacks run. The repeat toggle persists in the "MyPref" shared
 * preferences.
 */
package com.dalneno.smartcontrolos11.Broadcasts;

import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dalneno.smartcontrolos11.R;
import com.dalneno.smartcontrolos11.myservice.MusicService;
import com.dalneno.smartcontrolos11.toMusic.ItemMusic;
import com.dalneno.smartcontrolos11.toMusic.SongLoadTask;

import java.util.ArrayList;

public class PagerMusicController implements View.OnClickListener {

    private ImageView cardBackground, repeatButton, prevButton, nextButton, playlistButton;
    ImageView  albumArt, playPauseButton;
    TextView songTitle, songAuthor, startTime, endTime;
    SeekBar playSeekBar, volumeSeekBar;

    /**
     * Package-private so the listener, receiver and connection classes in this package can use
     * these fields without accessors.
     */
    Context context;
    String logTag = "PagerControlMusic_1";
    /**
     * isBound is flipped by MusicServiceConnection; repeatEnabled mirrors the last repeat toggle.
     */
    boolean isBound = false, repeatEnabled;
    ArrayList<ItemMusic> songs;

    AudioManager audioManager;
    Intent serviceIntent;
    /**
     * Null until MusicServiceConnection receives the binder; any call through it before then
     * throws NullPointerException.
     */
    MusicService musicService;
    ServiceConnection serviceConnection;

    /**
     * Registered in the constructor for the "STOP" action; it unregisters itself when it fires.
     */
    private BroadcastReceiver stopReceiver  = new MusicStopReceiver(this);
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    private View rootView;

    public PagerMusicController(View root, Context c){
        // Registered before context is assigned, which works because the receiver reads
        // host.context only when a broadcast arrives.
        c.registerReceiver(stopReceiver, new IntentFilter("STOP"));
        rootView = root; context = c;
        // initViews needs rootView and context set first. prefs are assigned afterwards, which
        // onClick tolerates because it runs only on a later click.
        initViews(); createConnection();

        prefs = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
    }

    /**
     * Counts half-second ticks, not seconds. ProgressUpdater resets it to 0, adds 1 per 500 ms
     * sleep and sends it as the message's what, so a value of 6 means about 3 s.
     */
    int elapsedSeconds;
    /**
     * A single Runnable is shared. Each start wraps it in a new Thread, and each run resets
     * elapsedSeconds.
     */
    Runnable progressUpdater = new ProgressUpdater(this);
    Thread progressThread;
    Handler progressHandler = new CountdownHandler(this);

    private void initViews(){
        cardBackground = (ImageView) rootView.findViewById(R.id.iv_bg_cardview);


        albumArt = (ImageView) rootView.findViewById(R.id.iv_pager_music_icon);
        songTitle = (TextView) rootView.findViewById(R.id.tv_pager_music_title);
         // A TextView scrolls with marquee ellipsizing only while it is selected.
         songTitle.setSelected(true);
        songAuthor = (TextView) rootView.findViewById(R.id.tv_pager_music_author);
         songAuthor.setSelected(true);

        playSeekBar = (SeekBar) rootView.findViewById(R.id.skb_pager_music_play);
        startTime = (TextView) rootView.findViewById(R.id.tv_pager_music_start);
        endTime = (TextView) rootView.findViewById(R.id.tv_pager_music_stop);

        repeatButton = (ImageView) rootView.findViewById(R.id.iv_pager_music_repeat);
        prevButton = (ImageView) rootView.findViewById(R.id.iv_pager_music_prev);
        playPauseButton = (ImageView) rootView.findViewById(R.id.iv_pager_music_play_pause);
        nextButton = (ImageView) rootView.findViewById(R.id.iv_pager_music_next);
        playlistButton = (ImageView) rootView.findViewById(R.id.iv_pager_music_list_music);

        volumeSeekBar = (SeekBar) rootView.findViewById(R.id.skb_pager_music_volume);

        // Seeking happens only when the drag ends; see ProgressSeekListener.
        playSeekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));
        albumArt.setOnClickListener(this);
        repeatButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        playlistButton.setOnClickListener(this);
        volumeSeekBar.setOnClickListener(this);

        setupVolume();
    }

    private void setupVolume(){
        try{
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // The bar's range equals the music stream's maximum, for example 0..15 when the
            // maximum is 15, so progress maps one-to-one to volume steps.
            volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            // The listener is attached after the initial setProgress, so that first sync does not
            // write the volume back.
            volumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekListener(this));
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    public Uri getAlbumArtUri(Context context, Long albumId) {
        Uri uri = null, albumArtUri = null;
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        try {
            albumArtUri = Uri.parse("content://media/external/audio/albumart");
            uri = ContentUris.withAppendedId(albumArtUri, albumId);
            ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r");
            // The full decode only proves that usable art exists; the bitmap itself is discarded.
            bitmap = (pfd != null) ? BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor(), null, options) : null;
            if (pfd != null) pfd.close();
        } catch (Error | Exception ignored) {
        }
        return ((bitmap != null)) ? uri : null;
    }

    // time is given in milliseconds
    public String formatTime(int time) {
        String timerString = "";
        // Integer division drops remainders. For 3725000 ms this gives 3725 s, so sec is 5, min is
        // 62 % 60 = 2 and hrs is 1, giving "01:02:05". For 65000 ms the result is "01:05", because
        // the hour part appears only when nonzero.
        int totalSeconds = time / 1000;
        int sec = totalSeconds % 60;
        int min = (totalSeconds / 60) % 60;
        int hrs = (totalSeconds / 60) / 60;
        if (hrs > 0)
            timerString = String.format("%02d", hrs) + ":";
        timerString += String.format("%02d", min) + ":";
        timerString += String.format("%02d", sec);
        return timerString;
    }

    public void loadSongs(){
        SongLoadTask loadSongs = new SongLoadTask(context, new SongListCallback(this));
        // THREAD_POOL_EXECUTOR lets this load run alongside other AsyncTasks instead of queuing
        // serially. Results come back through SongListCallback, which binds the service, and each
        // call starts a new load and a new bind.
        loadSongs.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,"");
    }

    /**
     * Needs songs loaded; onClick calls this only for a non-empty list. Entries are added in list
     * order, so a position maps straight to songs and to the service index.
     */
    public void showPlaylist() {
        android.a.a.d playlist = new android.a.a.d(context, 23);
        playlist.c(5);
        playlist.a(new PlaylistItemClickListener(this));
        playlist.a(new PlaylistDismissListener(this));
        for (ItemMusic song : songs) {
            String songName = song.getSongName();
            String author = song.getAuthor();
            // Names over 25 chars keep 20 plus "...", so a 30-char title becomes 23 chars. Authors
            // over 15 chars keep 13 plus "...".
            if (songName.length() > 25)
                songName = songName.substring(0, 20) + "...";
            if (author.length() > 15)
                author = author.substring(0, 13) + "...";
            android.a.a.a item = new android.a.a.a(1, songName + " - " + author, "#363636", context.getResources().getDrawable(R.drawable.ic_note_music));
            playlist.a(item);
        }
        playlist.b(playlistButton);
    }

    /**
     * Must run before SongListCallback binds, because bindService receives this field; the
     * constructor calls it.
     */
    public void createConnection(){
        serviceConnection = new MusicServiceConnection(this);
    }

    /**
     * Needs a bound service and a current index inside songs. Seek bar units are milliseconds
     * because the max is set to the duration.
     */
    public void updateSongInfo(){
        endTime.setText(formatTime(musicService.getDuration()));
        startTime.setText(formatTime(musicService.getCurrentPosition()));
        playSeekBar.setMax(musicService.getDuration());
        playSeekBar.setProgress(musicService.getCurrentPosition());
        ItemMusic playingSong = songs.get(musicService.getCurrentIndex());
        songAuthor.setText(playingSong.getAuthor());
        songTitle.setText(playingSong.getSongName());
    }

    @Override
    public void onClick(View view) {
        // Every branch except repeat calls musicService. A click before the service connects
        // throws NullPointerException, which the catch prints.
        try {
        switch (view.getId()) {
            case R.id.iv_pager_music_repeat:
                // A missing key reads as true, so the first tap turns repeat off; after that, each
                // tap flips the stored value.
                if (prefs.getBoolean(PrefKeys.REPEAT_KEY, true)) {
                    repeatEnabled = false;
                    repeatButton.setImageResource(R.drawable.ic_repeat_normal);
                    prefsEditor.putBoolean(PrefKeys.REPEAT_KEY, false);
                }
                else {
                    repeatEnabled = true;
                    repeatButton.setImageResource(R.drawable.ic_repeat_checked);
                    prefsEditor.putBoolean(PrefKeys.REPEAT_KEY, true);
                }
                // apply queues the write; commit then writes it synchronously.
                prefsEditor.apply();
                prefsEditor.commit();
                break;
            case R.id.iv_pager_music_prev:
                // An empty list skips the service call entirely.
                if (songs.size() != 0) {
                    musicService.previous();
                    updateSongInfo();
                }
                break;
            case R.id.iv_pager_music_play_pause:
                if (songs.size() != 0) {
                    // Three-way choice on player state: 0 pauses, 1 resumes, and anything else
                    // starts index 0 and fills the UI from songs.get(0).
                    if (musicService.getPlayerState() == 0) {
                        musicService.pause();
                        playPauseButton.setImageResource(R.drawable.ic_play_normal);
                        // Player State : PAUSED
                    } else if (musicService.getPlayerState() == 1) {
                        musicService.resume();
                        playPauseButton.setImageResource(R.drawable.ic_pause_normal);
                        // Player State : PLAYING
                    } else {
                        musicService.playAt(0);
                        playPauseButton.setImageResource(R.drawable.ic_pause_normal);
                        // Player state : STOPPED
                        // Play First Song
                        ItemMusic firstSong = songs.get(0);
                        Picasso.with(context).load(getAlbumArtUri(context, Long.valueOf(firstSong.getAlbumID()))).placeholder(R.drawable.ic_icon_music).into(albumArt);
                        (progressThread = new Thread(progressUpdater)).start();
                        endTime.setText(formatTime(musicService.getDuration()));
                        songTitle.setText(firstSong.getSongName());
                        songAuthor.setText(firstSong.getAuthor());
                        playSeekBar.setMax(musicService.getDuration());
                    }
                }
                break;
            case R.id.iv_pager_music_next:
                if (songs.size() != 0) {
                    musicService.next();
                    updateSongInfo();
                }
                break;
            case R.id.iv_pager_music_list_music:
                if (songs.size() != 0)
                    showPlaylist();
                break;
        }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
}
