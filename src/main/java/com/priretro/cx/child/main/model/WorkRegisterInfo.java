/*
 * Keeps six private String values behind plain getters and setters. It implements Serializable so
 * an instance can be written and read with Java object serialization.
 */
package com.priretro.cx.child.main.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding or removing
 * members changes that value, and copies serialized before the change no longer read back.
 */
public class WorkRegisterInfo implements Serializable{

    private String certPath;
    private String certPathBig;
    private String lyricPath;
    private String mvPath;
    private String songWord;
    private String tunePath;

    public String getCertPath() {
        return certPath;
    }

    public void setCertPath(String certPath) {
        this.certPath = certPath;
    }

    public String getCertPathBig() {
        return certPathBig;
    }

    public void setCertPathBig(String certPathBig) {
        this.certPathBig = certPathBig;
    }

    public String getLyricPath() {
        return lyricPath;
    }

    public void setLyricPath(String lyricPath) {
        this.lyricPath = lyricPath;
    }

    public String getMvPath() {
        return mvPath;
    }

    public void setMvPath(String mvPath) {
        this.mvPath = mvPath;
    }

    public String getSongWord() {
        return songWord;
    }

    public void setSongWord(String songWord) {
        this.songWord = songWord;
    }

    public String getTunePath() {
        return tunePath;
    }

    public void setTunePath(String tunePath) {
        this.tunePath = tunePath;
    }

}
