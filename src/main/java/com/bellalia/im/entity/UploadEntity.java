package com.bellalia.im.entity;

import java.util.List;

/**
 * Reply of the file server to an upload: how many files came in, how many were stored, and
 * the stored files by kind, each with its thumbnail (tUrl) and original (oUrl) address.
 */
public class UploadEntity {

    private int resultCode;
    private int success;
    private int total;
    private Data data;

    public int getResultCode() {
        return resultCode;
    }

    public int getSuccess() {
        return success;
    }

    public int getTotal() {
        return total;
    }

    public Data getData() {
        return data;
    }

    /**
     * The stored files by kind.
     */
    public static class Data {

        private List<FileUrl> files;
        private List<FileUrl> images;
        private List<FileUrl> audios;
        private List<FileUrl> videos;

        public List<FileUrl> getFiles() {
            return files;
        }

        public List<FileUrl> getImages() {
            return images;
        }

        public List<FileUrl> getAudios() {
            return audios;
        }

        public List<FileUrl> getVideos() {
            return videos;
        }
    }

    /**
     * The addresses of one stored file.
     */
    public static class FileUrl {

        private String tUrl;
        private String oUrl;

        public String gettUrl() {
            return tUrl;
        }

        public String getoUrl() {
            return oUrl;
        }
    }
}
