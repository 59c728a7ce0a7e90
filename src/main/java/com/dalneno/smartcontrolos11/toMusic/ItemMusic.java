/*
 * Holds one song's name, file path, author and album id; the constructor also takes duration,
 * display name and album art, keeps none of them, and the getters return only the kept four.
 */
package com.dalneno.smartcontrolos11.toMusic;

public class ItemMusic {
    private String songName;
    private String path;
    private String author;
    private int albumID;

    public ItemMusic(String songName, String path, String duration, String author, String displayName, int albumID, String albumArt) {
        this.songName = songName;
        this.path = path;
        this.author = author;
        this.albumID = albumID;
    }

    public String getSongName() {
        return songName;
    }

    public String getPath() {
        return path;
    }

    public String getAuthor() {
        return author;
    }

    public int getAlbumID() {
        return albumID;
    }
}
