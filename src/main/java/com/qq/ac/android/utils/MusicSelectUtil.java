package com.qq.ac.android.utils;

import com.qq.ac.android.bean.Music;

/**
 * Background music chosen while making a video: the music selected on the record screen (source
 * one) and the music saved on the edit screen (source two).
 */
public class MusicSelectUtil {
    private static Music selectedMusic;
    private static Music savedMusic;

    public static void initMusicSelection() {
        selectedMusic = null;
        savedMusic = null;
    }

    public static Music getSelectedMusic() { return selectedMusic; }
    public static void setSelectedMusic(Music music) { selectedMusic = music; }
    public static void applySelectedMusic(Music music) { selectedMusic = music; }
    public static void clearSelectedMusic() { selectedMusic = null; }

    /** Drops the selection when it is this music. */
    public static void releaseSelectedMusic(Music music) {
        if (selectedMusic == music) {
            selectedMusic = null;
        }
    }

    public static Music getSavedMusic() { return savedMusic; }
    public static void saveMusic(Music music) { savedMusic = music; }
    public static void clearSavedMusic() { savedMusic = null; }

    public static Music getSourceOneMusic() { return selectedMusic; }
    public static void clearSourceOneMusic() { selectedMusic = null; }
    public static Music getSourceTwoMusic() { return savedMusic; }
}
