/*
 * Holds an uploaded image's path, height and width as strings; only the path can be read back,
 * while height and width have setters but no getters.
 */
package com.jalvano.onebook.module.global.moudle;

/**
 * An uploaded image.
 */
public class ImageBean {
    private String img_path;
    private String img_height;
    private String img_width;

    public String getImg_path() {
        return img_path;
    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }

    public void setImg_height(String img_height) {
        this.img_height = img_height;
    }

    public void setImg_width(String img_width) {
        this.img_width = img_width;
    }
}
