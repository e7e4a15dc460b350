/*
 * Plain mutable holder written through setters and read through getters; no field is checked or
 * defaulted, so any may be null. toString prints all four fields in the order type, content,
 * images, contact.
 */
package com.torritor.sy.sdk.core.fun.extra.entity;

import java.util.List;

/**
 * A player's feedback: its type, text, image URLs and how to reach the player.
 */
public class SyFeedBackBean {

    private String content;
    private String type;
    /**
     * setImages keeps the caller's list reference, so later changes to that list show through
     * here.
     */
    private List<String> images;
    private String contact;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    @Override
    public String toString() {
        return "SyFeedBackBean{type=" + type + ", content=" + content + ", images=" + images + ", contact=" + contact + "}";
    }
}
